/*
 * Lets the user set shadow, glow, outline width, colour and image scale type for the app's text.
 * Each setting lives both in a static field of GlobalColorTextMessages and in SharedPreferences
 * under PREFS_NAME. Seek-bar listeners update the static field on each step and write to
 * preferences when the touch ends. onResume fills the controls and previews again from the static
 * fields, and reads the shadow flag and scale type from preferences. Lifecycle events are
 * forwarded to the shared ad helper.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

public class OptionsActivity extends Activity
{
	private SharedPreferences myPrefs;
	private SeekBar seekBarGlow, seekBarOutline;
	private TextView tvShadow, tvGlow, tvOutline;
	private ImageView ivGlowShadowColor;
	private ToggleButton toggleShadow;
	private Spinner spinnerScaleType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		// ads
		GlobalColorTextMessages.adHelper.creatAd(this);

		myPrefs = getSharedPreferences(GlobalColorTextMessages.PREFS_NAME, Activity.MODE_PRIVATE);
		toggleShadow = (ToggleButton) findViewById(R.id.toggleShadow);
		ivGlowShadowColor = (ImageView) findViewById(R.id.ivGlowShadowColor);
		tvShadow = (TextView) findViewById(R.id.tvShadow);
		tvGlow = (TextView) findViewById(R.id.tvGlow);
		tvOutline = (TextView) findViewById(R.id.tvOutline);
		spinnerScaleType = (Spinner) findViewById(R.id.spinnerScaleType);
		spinnerScaleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				// The spinner position is stored as the scale type with no mapping, and onResume
				// selects the same index from preferences.
				GlobalColorTextMessages.selectedImgScaleType = pos;
				myPrefs.edit().putInt(GlobalColorTextMessages.IMG_SCALE_TYPE, pos).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{}
		});
		// glow radius seekbar
		seekBarGlow = (SeekBar) findViewById(R.id.seekBarGlow);
		seekBarGlow.setMax(10);
		seekBarGlow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seek)
			{
				// Preferences are written once, when the finger lifts, while onProgressChanged
				// updates the static field on every step.
				myPrefs.edit().putInt(GlobalColorTextMessages.GLOW_RADIUS, GlobalColorTextMessages.selectedGlowRadius).commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seek)
			{}
			@Override
			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser)
			{
				// The radius (0 to 10) goes straight into a shadow with no offset, so the label
				// preview looks like a glow around the text.
				GlobalColorTextMessages.selectedGlowRadius = progress;
				tvGlow.setText("Glow: " + GlobalColorTextMessages.selectedGlowRadius);
				tvGlow.setShadowLayer(GlobalColorTextMessages.selectedGlowRadius, 0, 0, GlobalColorTextMessages.selectedGlowShadowColor);
			}
		});
		// outline seekbar
		seekBarOutline = (SeekBar) findViewById(R.id.seekBarOutline);
		seekBarOutline.setMax(10);
		seekBarOutline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seek)
			{
				myPrefs.edit().putInt(GlobalColorTextMessages.BORDER_WIDTH, GlobalColorTextMessages.selectedBorderWidth).commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seek)
			{}
			@Override
			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser)
			{
				// Each step is worth 2, so progress 3 gives a width of 6 and the range is 0 to 20;
				// onResume halves the width to set the bar.
				GlobalColorTextMessages.selectedBorderWidth = progress * 2;
				tvOutline.setText("Outline size: " + GlobalColorTextMessages.selectedBorderWidth);
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// ads
		GlobalColorTextMessages.adHelper.onAdPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// ads
		GlobalColorTextMessages.adHelper.onAdDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
		// ads
		GlobalColorTextMessages.adHelper.onAdConfigurationChanged();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// ads
		GlobalColorTextMessages.adHelper.onAdResume();

		// The shadow flag defaults to false, so the toggle is checked and the preview drawn only
		// when it was saved as true.
		if (myPrefs.getBoolean(GlobalColorTextMessages.CHK_SHADOW, false))
		{
			toggleShadow.setChecked(true);
			tvShadow.setShadowLayer(5, -5, 5, GlobalColorTextMessages.selectedGlowShadowColor);
		}
		seekBarGlow.setProgress(GlobalColorTextMessages.selectedGlowRadius);
		seekBarOutline.setProgress(GlobalColorTextMessages.selectedBorderWidth / 2);
		ivGlowShadowColor.setBackgroundColor(GlobalColorTextMessages.selectedGlowShadowColor);
		tvGlow.setText("Glow: " + GlobalColorTextMessages.selectedGlowRadius);
		tvOutline.setText("Outline size: " + GlobalColorTextMessages.selectedBorderWidth);
		tvGlow.setShadowLayer(GlobalColorTextMessages.selectedGlowRadius, 0, 0, GlobalColorTextMessages.selectedGlowShadowColor);

		// Defaults to the first entry when no scale type has been saved.
		spinnerScaleType.setSelection(myPrefs.getInt(GlobalColorTextMessages.IMG_SCALE_TYPE, 0));
	}

	/**
	 * 
	 * back from xml
	 * 
	 */
	public void onHeaderBarClick(View v)
	{
		String tag = v.getTag().toString();
		if (tag.equals("back"))
		{
			finish();
		}
	}

	/**
	 * all options from xml
	 * 
	 */
	public void onOptionsItemClick(View v)
	{
		String tag = v.getTag().toString();
		if (tag.equals("toggle_shadow"))
		{
			// ToggleButton has already flipped its state before this handler runs, so isChecked()
			// is the state the user just chose.
			myPrefs.edit().putBoolean(GlobalColorTextMessages.CHK_SHADOW, toggleShadow.isChecked()).commit();
			if (toggleShadow.isChecked())
			{
				tvShadow.setShadowLayer(5, -5, 5, GlobalColorTextMessages.selectedGlowShadowColor);
			}
			else
			{
				// A radius of 0 removes the shadow layer from the preview.
				tvShadow.setShadowLayer(0, 0, 0, 0);
			}
		}
		// open the color picker
		else if (tag.equals("choose_color"))
		{
			// No result is read back here; onResume applies selectedGlowShadowColor to the swatch
			// and glow preview again whenever this screen returns to the front.
			Intent intentColor = new Intent(OptionsActivity.this, SelectColorActivity.class);
			intentColor.putExtra("chk_text_bg", 3);
			startActivity(intentColor);
		}
		else if (tag.equals("sharing"))
		{
		}
	}
	
}
