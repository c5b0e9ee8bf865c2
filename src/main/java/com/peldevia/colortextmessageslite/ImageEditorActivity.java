/*
 * Lets the user edit the shared bitmap in GlobalColorTextMessages.bitmapForEditor, which is shown
 * as the first drawable of a PhotoSortrView. The bitmap can be tinted with a seek bar, changed by
 * ImageEffects filters, replaced by the Aviary editor's result, or given a frame. Filters
 * overwrite bitmapForEditor, so each filter works on the last one's output. The tint only swaps
 * the drawable that is shown. On "done" the view is drawn into a bitmap sized to the chosen big
 * frame resource. That bitmap is merged with the frame when one is showing and stored in
 * bitmapEditedResult.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.aviary.android.feather.library.utils.ImageLoader;
import com.alvavik.multitouch.PhotoSortrView;

public class ImageEditorActivity extends Activity
{
	public PhotoSortrView photoSortrView;
	private int width, height;
	private LinearLayout llEffects, llFrames, llRGBSeekbar;
	private ImageView ivFrameContent;
	private ImageEffects imageEffects = new ImageEffects();
	/**
	 * Defaults to "frame_1", so creatResulantantBitmap still has a "_big" resource to size its
	 * output when no frame was picked.
	 */
	private String frameName = "frame_1";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_editor);
		if (GlobalColorTextMessages.bitmapForEditor != null)
		{
			// Keeps the starting bitmap in bitmapForEditorBackUp so the "orgnl" effect button can
			// bring it back after filters have replaced bitmapForEditor.
			GlobalColorTextMessages.bitmapForEditorBackUp = Bitmap.createBitmap(GlobalColorTextMessages.bitmapForEditor);
		}
		llEffects = (LinearLayout) findViewById(R.id.llEffects);
		llFrames = (LinearLayout) findViewById(R.id.llFrames);
		llRGBSeekbar = (LinearLayout) findViewById(R.id.llRGBSeekbar);
		ivFrameContent = (ImageView) findViewById(R.id.ivFrameContent);
		photoSortrView = (PhotoSortrView) findViewById(R.id.photoSortrView);
		// An alpha of 0x00 makes the view's own background fully transparent.
		photoSortrView.setBackgroundColor(0x00FFFFFF);

		// get the height from the extras
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// getInt returns 0 when the "height" extra is absent, which makes width 0 as well.
			height = bundle.getInt("height");
			// Width is the height divided by 1.465 and truncated, e.g. a height of 586 gives a
			// width of 400.
			width = (int) (height / 1.465);
		}

		// show the bitmap to edit
		if (GlobalColorTextMessages.bitmapForEditor != null)
		{
			Drawable drawable = new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor);
			// Every later use of mImages.get(0) relies on this drawable, which is added only when
			// bitmapForEditor was non-null here.
			photoSortrView.addDrawable(drawable);
		}
		else
		{
			Log.e("log_tag", "GlobalColorTextMessages.bitmapForEditor is null.");
		}

		// seekbar rgb
		((SeekBar) findViewById(R.id.seekBarRGB)).setMax(400);
		((SeekBar) findViewById(R.id.seekBarRGB)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seek)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser)
			{
				// Maps progress 0..400 to red, green and blue percentages in four bands: 0 gives
				// (100,100,0), 100 gives (0,100,0), 200 gives (0,100,100), 300 gives (0,0,100) and
				// 400 gives (100,0,100).
				int red = 0;
				int green = 0;
				int blue = 0;
				if (progress <= 100)
				{
					red = 100 - progress;
					if (red < 0)
					{
						red = 0;
					}
					green = 100;
					blue = 0;
				}
				else if (progress > 100 && progress <= 200)
				{
					red = 0;
					green = 100;
					// Blue rises from 0 to 100 across this band.
					blue = progress - 100;
					if (blue > 100)
					{
						blue = 100;
					}
				}
				else if (progress > 200 && progress <= 300)
				{
					red = 0;
					// Green falls from 100 to 0 across this band.
					green = 100 - (progress - 200);
					if (green < 0)
					{
						green = 0;
					}
					blue = 100;
				}
				else if (progress > 300 && progress <= 400)
				{
					// Red rises from 0 to 100 across this band, so 350 gives a red scale of 0.5.
					red = progress - 300;
					green = 0;
					blue = 100;
				}

				// Turns percentages into channel scales from 0.0 to 1.0.
				final float redFinal = (float) red / 100;
				final float greenFinal = (float) green / 100;
				final float blueFinal = (float) blue / 100;
				final ColorMatrix cm = new ColorMatrix();
				// A 4x5 colour matrix whose diagonal scales R, G and B by the three factors, keeps
				// alpha at 1 and adds no offsets; at progress 150 the scales are (0, 1, 0.5), so a
				// pixel (200,200,200) becomes (0,200,100).
				cm.set(new float[] { redFinal, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, greenFinal, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
						blueFinal, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });

				// The tint always starts from bitmapForEditor rather than from the drawable on
				// screen, so moving the bar never stacks tints; the next filter also starts from
				// bitmapForEditor and drops the tint.
				Bitmap imageSrc = GlobalColorTextMessages.bitmapForEditor;
				// The output has the source's size and config, and with an identity Matrix the
				// source is drawn unscaled at the origin.
				Bitmap imageResult = Bitmap.createBitmap(imageSrc.getWidth(), imageSrc.getHeight(), imageSrc.getConfig());
				Canvas canvas = new Canvas(imageResult);
				Paint paint = new Paint();
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
				Matrix matrix = new Matrix();
				canvas.drawBitmap(imageSrc, matrix, paint);

				Drawable drawable = new BitmapDrawable(imageResult);
				photoSortrView.mImages.get(0).setDrawable(drawable);
				photoSortrView.invalidate();
				System.gc();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the editor's result with RESULT_OK is handled.
		if (resultCode == RESULT_OK && requestCode == AviaryHelper.ACTION_REQUEST_FEATHER)
		{
			Uri mImageUri=data.getData();
			setImageURI(mImageUri);
		}
	}

	private void setImageURI(Uri mImageUri)
	{
		try
		{
			// The new image is loaded at the intrinsic size of the drawable currently shown, so it
			// replaces the old one at the same dimensions.
			int imageWidth = photoSortrView.mImages.get(0).getDrawable().getIntrinsicWidth();
			int imageHeight = photoSortrView.mImages.get(0).getDrawable().getIntrinsicHeight();
			GlobalColorTextMessages.bitmapForEditor = ImageLoader.loadFromUri(this, mImageUri, imageWidth, imageHeight, null);
			if (photoSortrView.mImages.size() >0)
			{
				photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
			}
		}
		catch(Exception e)
		{
			Log.e("log_tag", "Error at setImageUri at aviary result...see log cat.");
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * btns from xml
	 * 
	 */
	public void onEditorBtnClick(View v)
	{
		// Buttons are told apart by their XML tag string, and an unknown tag does nothing.
		String tag = v.getTag().toString();
		if (tag.equals("back"))
		{
			finish();
		}
		else if (tag.equals("done"))
		{
			// bitmap
			creatResulantantBitmap();

			finish();
		}
		else if (tag.equals("aviary"))
		{
			AviaryHelper aviaryHelper = new AviaryHelper(this);
			aviaryHelper.startAviaryForEdit();
		}
		else if (tag.equals("frames"))
		{
			// The "frames", "effects" and "color" tags each hide the other two panels and then
			// toggle their own, so at most one panel is open after a click.
			if (llEffects.getVisibility() == View.VISIBLE)
			{
				llEffects.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
				llEffects.setVisibility(View.GONE);
			}
			if (llRGBSeekbar.getVisibility() == View.VISIBLE)
			{
				llRGBSeekbar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slidedown));
				llRGBSeekbar.setVisibility(View.GONE);
			}
			if (llFrames.getVisibility() == View.VISIBLE)
			{
				llFrames.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
				llFrames.setVisibility(View.GONE);
			}
			else
			{
				llFrames.setVisibility(View.VISIBLE);
				llFrames.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom));
			}
		}
		else if (tag.equals("effects"))
		{
			if (llFrames.getVisibility() == View.VISIBLE)
			{
				llFrames.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
				llFrames.setVisibility(View.GONE);
			}
			if (llRGBSeekbar.getVisibility() == View.VISIBLE)
			{
				llRGBSeekbar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slidedown));
				llRGBSeekbar.setVisibility(View.GONE);
			}
			if (llEffects.getVisibility() == View.VISIBLE)
			{
				llEffects.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
				llEffects.setVisibility(View.GONE);
			}
			else
			{
				llEffects.setVisibility(View.VISIBLE);
				llEffects.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom));
			}
		}
		else if (tag.equals("color"))
		{
			if (llFrames.getVisibility() == View.VISIBLE)
			{
				llFrames.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
				llFrames.setVisibility(View.GONE);
			}
			if (llEffects.getVisibility() == View.VISIBLE)
			{
				llEffects.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
				llEffects.setVisibility(View.GONE);
			}
			if (llRGBSeekbar.getVisibility() == View.VISIBLE)
			{
				llRGBSeekbar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slidedown));
				llRGBSeekbar.setVisibility(View.GONE);
			}
			else
			{
				llRGBSeekbar.setVisibility(View.VISIBLE);
				llRGBSeekbar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slidetop));
			}
		}
	}

	private void creatResulantantBitmap()
	{
		// Looks up frameName plus "_big", e.g. "frame_1_big"; getIdentifier returns 0 for an
		// unknown name, and getDrawable then throws.
		int resId = getResources().getIdentifier(frameName + "_big", "drawable", getPackageName());
		Bitmap bitmapFrame = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();
		//draw views
		Bitmap mainViewBitmap = Bitmap.createBitmap(bitmapFrame.getWidth(), bitmapFrame.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mainViewBitmap);
		photoSortrView.draw(canvas);
		// The frame is merged only when onFramesClick has made ivFrameContent visible.
		if (ivFrameContent.getVisibility() == View.VISIBLE)
		{
			//merge bitmap
			GlobalColorTextMessages.bitmapEditedResult = Bitmap.createBitmap(ivFrameContent.getWidth(), ivFrameContent.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvasOverlay = new Canvas(GlobalColorTextMessages.bitmapEditedResult);
			canvasOverlay.drawBitmap(mainViewBitmap, 0, 0, null);
			canvasOverlay.drawBitmap(bitmapFrame, 0, 0, null); // paint can be null
		}
		else
		{
			GlobalColorTextMessages.bitmapEditedResult = mainViewBitmap;
		}

		Log.i("log_tag", "width: " + GlobalColorTextMessages.bitmapEditedResult.getWidth() + " height: "
				+ GlobalColorTextMessages.bitmapEditedResult.getHeight());
		GlobalColorTextMessages.chkBackground = 4;
	}

	/**
	 * 
	 * effects btns from xml
	 * 
	 */
	public void onEffectsClick(View v)
	{
		// The panel closes before the tag is read, so "cancel" needs no code of its own.
		llEffects.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
		llEffects.setVisibility(View.GONE);
		String tag = v.getTag().toString();
		if (tag.equals("cancel"))
		{
		}
		else if (tag.equals("orgnl"))
		{
			// The starting image comes back, so the next effect applies to it, not to the edits.
			GlobalColorTextMessages.bitmapForEditor = GlobalColorTextMessages.bitmapForEditorBackUp;
			photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditorBackUp));
		}
		else if (tag.equals("negative"))
		{
			// The result replaces bitmapForEditor, so filters chain: "negative" and then
			// "grayscale" greys the negative image.
			GlobalColorTextMessages.bitmapForEditor = imageEffects.setNegativeEffect(GlobalColorTextMessages.bitmapForEditor);
			photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
		}
		else if (tag.equals("sepia"))
		{
			// show progress dialog
			final ProgressDialog progressDialog = ProgressDialog.show(ImageEditorActivity.this, "", "Please wait...");
			// Sepia, emboss and sharpen run on a worker thread behind a progress dialog, while the
			// other filters run directly on the UI thread.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// apply the effect off the UI thread
					GlobalColorTextMessages.bitmapForEditor = imageEffects.setSepiaEffect(GlobalColorTextMessages.bitmapForEditor);

					// The picture is shown and the dialog dismissed through runOnUiThread because
					// views and dialogs belong to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
							progressDialog.dismiss();
						}
					});
				}
			});
			thread.start(); // start thread
		}
		else if (tag.equals("nightvission"))
		{
			GlobalColorTextMessages.bitmapForEditor = imageEffects.setNightVisionEffect(GlobalColorTextMessages.bitmapForEditor);
			photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
		}
		else if (tag.equals("emboss"))
		{
			// show progress dialog
			final ProgressDialog progressDialog = ProgressDialog.show(ImageEditorActivity.this, "", "Please wait...");
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// apply the effect off the UI thread
					GlobalColorTextMessages.bitmapForEditor = imageEffects.setEmbossEffect(GlobalColorTextMessages.bitmapForEditor);

					runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
							progressDialog.dismiss();
						}
					});
				}
			});
			thread.start(); // start thread
		}
		else if (tag.equals("blackwhite"))
		{
			GlobalColorTextMessages.bitmapForEditor = imageEffects.setBlackWhiteEffect(GlobalColorTextMessages.bitmapForEditor);
			photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
		}
		else if (tag.equals("sharpen"))
		{
			// show progress dialog
			final ProgressDialog progressDialog = ProgressDialog.show(ImageEditorActivity.this, "", "Please wait...");
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// apply the effect off the UI thread
					GlobalColorTextMessages.bitmapForEditor = imageEffects.setSharpenEffect(GlobalColorTextMessages.bitmapForEditor);
					
					runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
							progressDialog.dismiss();
						}
					});
				}
			});
			thread.start(); // start thread
		}
		else if (tag.equals("grayscale"))
		{
			GlobalColorTextMessages.bitmapForEditor = imageEffects.setGrayScaleEffect(GlobalColorTextMessages.bitmapForEditor);
			photoSortrView.mImages.get(0).setDrawable(new BitmapDrawable(GlobalColorTextMessages.bitmapForEditor));
		}
	}
	
	

	/**
	 * frames from xml
	 * 
	 */
	public void onFramesClick(View v)
	{
		// The frames panel is closed before the tag is read, so "cancel" only closes it.
		llFrames.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
		llFrames.setVisibility(View.GONE);
		String tag = v.getTag().toString();
		if (tag.equals("cancel"))
		{
		}
		else
		{
			// The tag is the frame's base name, and both the on-screen overlay and the merge in
			// creatResulantantBitmap add "_big" to it.
			frameName = tag;
			ivFrameContent.setVisibility(View.VISIBLE);
			int resId = getResources().getIdentifier(tag + "_big", "drawable", getPackageName());
			ivFrameContent.setImageResource(resId);
		}
	}
}
