/*
 * Shows a set of symbol views. Tapping one appends that symbol as an inline image to the shared
 * editable message text and closes the screen. Lifecycle callbacks are forwarded to the shared ad
 * helper, in the same way as the style and size screen.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

public class SelectSymbolsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_symbols);

		GlobalColorTextMessages.adHelper.creatAd(this);
	}

	public void onBackBtnClick(View v) {
		finish();
	}

	public void onSmileyClick(View v) {

		// The tapped view's tag holds the name of a drawable resource, which is resolved to its id
		// at runtime through getIdentifier.
		String drawableName = v.getTag().toString();

		SpannableStringBuilder spnBuilder = new SpannableStringBuilder();

		int idSmiley = getResources().getIdentifier(drawableName, "drawable",
				this.getPackageName());

		Drawable smiley = getResources().getDrawable(idSmiley);
		// ImageSpan draws within the drawable's bounds, which default to zero size, so they are
		// set to the image's intrinsic size.
		smiley.setBounds(0, 0, smiley.getIntrinsicWidth(), smiley.getIntrinsicHeight());
		// placeholder character that the image span replaces
		spnBuilder.append(" ");
		// The span covers only the single placeholder character. EXCLUSIVE_EXCLUSIVE keeps text
		// inserted beside it from being pulled into the image span.
		spnBuilder.setSpan(new ImageSpan(smiley), spnBuilder.length() - 1,
				spnBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// insert into edittext; before any message was stored there is none to append to
		if (GlobalColorTextMessages.editable == null) {
			GlobalColorTextMessages.editable = new SpannableStringBuilder();
		}
		// The symbol is always added at the end of the shared text, not at any cursor position.
		GlobalColorTextMessages.editable.append(spnBuilder);

		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		GlobalColorTextMessages.adHelper.onAdPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		GlobalColorTextMessages.adHelper.onAdDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GlobalColorTextMessages.adHelper.onAdConfigurationChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		GlobalColorTextMessages.adHelper.onAdResume();
	}
}
