/*
 * Lets the user pick one color and writes it into one of three GlobalColorTextMessages colors,
 * chosen by the int extra "chk_text_bg". onCreate seeds the picker and the preview from the stored
 * color, and each picker change is mirrored into the preview. On confirm the preview's color is
 * read back and stored, while any other click closes without saving.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvavik.mycolorpickerdialog.ColorDisplayImageView;
import com.alvavik.mycolorpickerdialog.ColorPickerView;

public class SelectColorActivity extends Activity implements ColorPickerView.OnColorChangedListener,
		View.OnClickListener {

	private ColorPickerView mColorPicker;
	private ImageView ivCancel, ivChoose;
	private ColorDisplayImageView ivDisplayColor;
	/**
	 * 1 selects the text color, 2 the background color and 3 the glow or shadow color. It stays 0
	 * without extras, and 0 or any other value leaves color at 0 and saves nothing.
	 */
	private int chk_text_bg_glow;
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_color);

		GlobalColorTextMessages.adHelper.creatAd(SelectColorActivity.this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			chk_text_bg_glow = extras.getInt("chk_text_bg");
		}

		if (chk_text_bg_glow == 1) {
			color = GlobalColorTextMessages.selectedTextColor;
		} else if (chk_text_bg_glow == 2) {
			color = GlobalColorTextMessages.selectedBGColor;
		} else if (chk_text_bg_glow == 3) {
			color = GlobalColorTextMessages.selectedGlowShadowColor;
		}

		mColorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
		ivChoose = (ImageView) findViewById(R.id.ivChoose);
		ivDisplayColor = (ColorDisplayImageView) findViewById(R.id.ivDisplayColor);

		ivCancel.setOnClickListener(this);
		ivChoose.setOnClickListener(this);
		mColorPicker.setOnColorChangedListener(this);

		// The preview starts on the stored color, so pressing choose without touching the picker
		// writes the same color back.
		ivDisplayColor.setBackgroundColor(color);
		mColorPicker.setColor(color, true);
		setAlphaSliderVisible(true);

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

	@Override
	public void onColorChanged(int color) {
		// The preview holds the working color; onClick reads it from here rather than from the
		// picker.
		ivDisplayColor.setBackgroundColor(color);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivChoose) {
			if (chk_text_bg_glow == 1) {
				GlobalColorTextMessages.selectedTextColor = ivDisplayColor.getBackGroundColor();
			} else if (chk_text_bg_glow == 2) {
				// Choosing a background color switches to a plain background, the same flag value
				// the clip art list sets for its removal row.
				GlobalColorTextMessages.chkBackground = 1;
				GlobalColorTextMessages.selectedBGColor = ivDisplayColor.getBackGroundColor();
			} else if (chk_text_bg_glow == 3) {
				GlobalColorTextMessages.selectedGlowShadowColor = ivDisplayColor.getBackGroundColor();
				// Only the glow or shadow color is also persisted. commit writes synchronously,
				// before the activity finishes.
				getSharedPreferences(GlobalColorTextMessages.PREFS_NAME, MODE_PRIVATE).edit()
						.putInt(GlobalColorTextMessages.GLOW_SHADOW_COLOR, GlobalColorTextMessages.selectedGlowShadowColor).commit();
			}
		}
		// Reached for cancel as well as choose, so cancel only closes.
		SelectColorActivity.this.finish();
	}

	private void setAlphaSliderVisible(boolean visible) {
		mColorPicker.setAlphaSliderVisible(visible);
	}
}
