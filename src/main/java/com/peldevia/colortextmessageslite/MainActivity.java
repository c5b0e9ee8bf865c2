/*
 * Runs the main editing screen of a coloured-text message maker. It shows the typed message over a
 * colour, clip-art or photo background, and opens other screens to choose colour, font, size,
 * symbols, options, clip art and image edits. All editing choices live in static fields of
 * GlobalColorTextMessages: other screens write them, and this activity reads them back in onResume
 * through updateAll, so the preview is rebuilt each time the user returns. The send button
 * snapshots the drawing area into a bitmap and a PNG file, which the share dialog posts to
 * Facebook, Twitter, another app or a gallery folder.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvavik.custom.AutoResizeTextView;
import com.alvavik.custom.MyImageView;
import com.alvavik.facebookshare.MyFBHelper;
import com.alvavik.twittershare.MyTwitterHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The OnGestureListener callbacks below all return false or do nothing; the class implements the
 * interface so that it can be passed to the GestureDetector constructor, and the double-tap
 * listener does the real work.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * The layer behind the text. updateTextAndBackGround sets its colour or image and its border,
	 * and updateMyImageViewSize sizes it to fit the text.
	 */
	private MyImageView myImageView;
	// Gallery and Camera
	private static final int ACTION_REQUEST_GALLERY = 101;
	private static final int ACTION_REQUEST_CAMERA = 102;
	// Share
	private Bitmap bitmapForShare;
	/**
	 * The file URI of share_temp.png, used for the Twitter and other-app shares; it is null when
	 * the file could not be written.
	 */
	private Uri shareImgUri;

	// Layouts
	private FrameLayout flDrawingArea;
	/**
	 * llKeyboardBar is shown by MainSearchLayout.onMeasure when the window shrinks and hidden
	 * again by the done button.
	 */
	private LinearLayout llDrawingContant, llKeyboardBar;

	private EditText edtMsgBox;

	private TextView tvResult;

	private ImageView ivTextColor, ivBGColor;

	private Drawable textColorBtnDrawable, textColorBtnSelDrawable,
			bgColorBtnDrawable, bgColorBtnSelDrawable;

	/**
	 * 1 means palette and colour-screen choices go to the text, 2 means they go to the background;
	 * changeStatusOfColorBtn sets it.
	 */
	private int chk_text_bg = 1;

	private GestureDetector gd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A quit clears the font and the size: the start sets them again and loads the saved options.
		if (GlobalColorTextMessages.selectedSize == null) {
			GlobalColorTextMessages.selectedSize = "18";
		}
		if (GlobalColorTextMessages.selectedTypeface == null) {
			GlobalColorTextMessages.selectedTypeface = "Arial";
		}
		SharedPreferences prefs = getSharedPreferences(GlobalColorTextMessages.PREFS_NAME, MODE_PRIVATE);
		// A saved preference wins over the in-memory value, and a missing key keeps the current
		// static value; after a quit, for example, the glow radius is 0 unless a saved value
		// exists.
		GlobalColorTextMessages.selectedGlowRadius = prefs.getInt(GlobalColorTextMessages.GLOW_RADIUS,
				GlobalColorTextMessages.selectedGlowRadius);
		GlobalColorTextMessages.selectedBorderWidth = prefs.getInt(GlobalColorTextMessages.BORDER_WIDTH,
				GlobalColorTextMessages.selectedBorderWidth);
		GlobalColorTextMessages.selectedGlowShadowColor = prefs.getInt(GlobalColorTextMessages.GLOW_SHADOW_COLOR,
				GlobalColorTextMessages.selectedGlowShadowColor);
		GlobalColorTextMessages.selectedImgScaleType = prefs.getInt(GlobalColorTextMessages.IMG_SCALE_TYPE,
				GlobalColorTextMessages.selectedImgScaleType);
		// MainSearchLayout inflates R.layout.main into itself, so every findViewById below depends
		// on this call coming first.
		setContentView(new MainSearchLayout(this, null));
		// Ad Initializes
		Log.e("log_tag", "Ad created...");
		GlobalColorTextMessages.adHelper.creatAd(this);

		flDrawingArea = (FrameLayout) findViewById(R.id.flDrawingArea);
		llDrawingContant = (LinearLayout) findViewById(R.id.llDrawingContant);
		// initialize drawables
		textColorBtnDrawable = getResources().getDrawable(R.drawable.text_color_btn);
		textColorBtnSelDrawable = getResources().getDrawable(R.drawable.text_color_btn_sel);
		bgColorBtnDrawable = getResources().getDrawable(R.drawable.bg_color_btn);
		bgColorBtnSelDrawable = getResources().getDrawable(R.drawable.bg_color_btn_sel);
		// Edit Text
		llKeyboardBar = (LinearLayout) findViewById(R.id.llKeyboardBar);
		edtMsgBox = (EditText) findViewById(R.id.edtMsgBox);

		// The view is cast to AutoResizeTextView here but kept only as a TextView, so only
		// TextView methods are used on it.
		tvResult = (AutoResizeTextView) findViewById(R.id.tvResult);

		ivTextColor = (ImageView) findViewById(R.id.ivTextColor);
		ivBGColor = (ImageView) findViewById(R.id.ivBgColor);

		ivTextColor.requestFocusFromTouch();

		myImageView = (MyImageView) findViewById(R.id.myImageView);

		// set button statuses
		changeStatusOfColorBtn(1);

		initGestureDetector();

	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalColorTextMessages.adHelper.onAdPause();
		Log.e("log_tag", "Ad paused...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ad Destory
		GlobalColorTextMessages.adHelper.onAdDestroy();
		Log.e("log_tag", "Ad destroyed...");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GlobalColorTextMessages.adHelper.onAdConfigurationChanged();

	}

	/**
	 * Touches on llDrawingContant are fed to this detector, and only a double tap is acted on: it
	 * opens the image editor with the current background bitmap.
	 */
	private void initGestureDetector() {

		gd = new GestureDetector(this);
		gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				Log.i("log_tag", "The screen has been double tapped.");
				// chkBackground codes: 1 is a plain colour, 2 is a clip-art drawable looked up by
				// name, 3 is a photo from the camera or gallery, and 4 is bitmapEditedResult.
				if (GlobalColorTextMessages.chkBackground == 1) {
					new AlertDialog.Builder(MainActivity.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Warning")
							.setMessage("Color background is not compatible for Image Editor.")
							.setNeutralButton("Ok", null).show();
				} else {
					if (GlobalColorTextMessages.chkBackground == 2) {
						// The clip art is stored as a resource name, so its id is resolved at run
						// time and the bitmap is taken from its BitmapDrawable.
						int resId = getResources().getIdentifier(
								GlobalColorTextMessages.selectedClipArt,
								"drawable", getPackageName());
						GlobalColorTextMessages.bitmapForEditor = ((BitmapDrawable) getResources()
								.getDrawable(resId)).getBitmap();
					} else if (GlobalColorTextMessages.chkBackground == 3) {
						GlobalColorTextMessages.bitmapForEditor = GlobalColorTextMessages.bitmapForBackGround;
					} else if (GlobalColorTextMessages.chkBackground == 4) {
						GlobalColorTextMessages.bitmapForEditor = GlobalColorTextMessages.bitmapEditedResult;
					}

					Intent intentImageEditor = new Intent(MainActivity.this,
							ImageEditorActivity.class);
					// The editor receives the drawing area's current height in pixels as the
					// height extra.
					intentImageEditor.putExtra("height",
							flDrawingArea.getHeight());
					startActivity(intentImageEditor);
				}
				// Returning true consumes the double tap.
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Log.e("log_tag", "The single tap");
				return false;
			}
		});

		llDrawingContant.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's own result is returned; when it is false, the view's default
				// touch handling runs next.
				return gd.onTouchEvent(event);
			}
		});

		// Setting a long-click listener makes the view long-clickable. Its default touch handling
		// then claims the down event, so the later events of the gesture keep reaching the touch
		// listener and the detector can recognise a second tap.
		llDrawingContant.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Only 1 and 2 have an effect; any other value leaves the mode and both button images
	 * unchanged.
	 */
	private void changeStatusOfColorBtn(int i) {
		if (i == 1) {
			chk_text_bg = 1;
			ivTextColor.setImageDrawable(textColorBtnSelDrawable);
			ivBGColor.setImageDrawable(bgColorBtnDrawable);
		}
		if (i == 2) {
			chk_text_bg = 2;
			ivTextColor.setImageDrawable(textColorBtnDrawable);
			ivBGColor.setImageDrawable(bgColorBtnSelDrawable);
		}
	}

	public void onMsgBoxClick(View v) {

	}

	/**
	 * Dispatches on the tag string set on the button in the layout; a tag that matches none of the
	 * cases does nothing.
	 */
	public void onBtnClick(View v) {
		String s = v.getTag().toString();
		if (s.equals("text_color")) { // for text color
			changeStatusOfColorBtn(1);
		} else if (s.equals("bg_color")) {
			changeStatusOfColorBtn(2);
		} else if (s.equals("options")) { // to OptionsActivity.class
			Intent intentOptions = new Intent(MainActivity.this,
					OptionsActivity.class);
			startActivity(intentOptions);
		} else if (s.equals("clip_art")) { // to SelectClipArtActivity.class
			Intent intentClipArt = new Intent(MainActivity.this,
					SelectClipArtActivity.class);
			startActivity(intentClipArt);
		} else if (s.equals("camera")) { // choose dialog show
			findViewById(R.id.llChooseDialog).setVisibility(View.VISIBLE);
		} else if (s.equals("style")) { // to SelectStyleOrSizeActivity.class
										// for style
			Intent intentStyle = new Intent(MainActivity.this,
					SelectStyleOrSizeActivity.class);
			// chk_style_size tells the shared screen which list to show: 1 for style, 2 for size.
			intentStyle.putExtra("chk_style_size", 1);
			startActivity(intentStyle);
		} else if (s.equals("size")) { // to SelectStyleOrSizeActivity.class for
										// size
			Intent intentSize = new Intent(MainActivity.this,
					SelectStyleOrSizeActivity.class);
			intentSize.putExtra("chk_style_size", 2);
			startActivity(intentSize);
		} else if (s.equals("color")) { // to SelectColorActivity.class for
										// color
			Intent intentColor = new Intent(MainActivity.this,
					SelectColorActivity.class);
			// The colour screen gets the current mode, so its choice goes to the text or to the
			// background to match the highlighted button.
			intentColor.putExtra("chk_text_bg", chk_text_bg);
			startActivity(intentColor);
		} else if (s.equals("symbols")) { // to SelectSymbolsActivity.class
			Intent intentSymbols = new Intent(MainActivity.this,
					SelectSymbolsActivity.class);
			startActivity(intentSymbols);
		} else if (s.equals("send")) { // share dialog
			findViewById(R.id.llShareDialog).setVisibility(View.VISIBLE);
			findViewById(R.id.llShareDialog)
					.setAnimation(AnimationUtils.loadAnimation(MainActivity.this,
							R.anim.slidetop));
			// The snapshot is taken as the dialog opens, so each share option uses the picture as
			// it looked when send was pressed.
			saveImageForShare();
		}
	}

	private void saveImageForShare() {
		// The drawing cache is turned on only for this snapshot and turned off again once the
		// bitmap has been created from it.
		flDrawingArea.setDrawingCacheEnabled(true);
		flDrawingArea.buildDrawingCache(true);
		bitmapForShare = Bitmap.createBitmap(flDrawingArea
				.getDrawingCache());
		flDrawingArea.setDrawingCacheEnabled(false);
		// The same share_temp.png is overwritten on each share. If writing fails, shareImgUri
		// is cleared and the user is told, so no earlier picture is sent in its place.
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"share_temp.png");
			if (file.isFile()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file.getAbsoluteFile());
			try {
				bitmapForShare.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			shareImgUri = Uri.fromFile(file);
		} catch (Exception e) {
			shareImgUri = null;
			Toast.makeText(MainActivity.this, "The image could not be saved for sharing",
					Toast.LENGTH_SHORT).show();
			Log.e("log_tag",
					"Error at save image for share....see log cat...");
			e.printStackTrace();
		}
	}

	/**
	 * A quick palette. The other tag opens the full colour screen, and a named tag writes that
	 * colour to the text or the background depending on chk_text_bg. Picking a background colour
	 * also sets chkBackground to 1, so the colour replaces any image. The preview and edit box are
	 * refreshed at once, without the one-second resize in updateAll.
	 */
	public void onPencilClick(View v) {
		String tag = v.getTag().toString();
		if (tag.equals("other")) {
			Intent intentColor = new Intent(MainActivity.this,
					SelectColorActivity.class);
			intentColor.putExtra("chk_text_bg", chk_text_bg);
			startActivity(intentColor);
		} else {
			if (tag.equals("red")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.red);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.red);
				}
			} else if (tag.equals("green")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.green);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.green);
				}
			} else if (tag.equals("black")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.black);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.black);
				}
			} else if (tag.equals("blue")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.blue);

				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.blue);
				}
			} else if (tag.equals("orange")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.orange);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.orange);
				}
			} else if (tag.equals("white")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.white);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.white);
				}
			} else if (tag.equals("purpal")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.purpal);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.purpal);
				}
			} else if (tag.equals("yellow")) {
				if (chk_text_bg == 2) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedBGColor = getResources().getColor(
							R.color.yellow);
				} else {
					GlobalColorTextMessages.selectedTextColor = getResources().getColor(
							R.color.yellow);
				}
			}
			// This also runs for an unmatched tag, which then just redraws the current state.
			updateTextAndBackGround();
			updateEditTextAndBackground();
		}
	}

	public void onKeyboardBarClick(View v) {
		String s = v.getTag().toString();
		// clear empties only the edit box; the shared message keeps its old value until done is
		// pressed.
		if (s.equals("clear")) {
			edtMsgBox.setText("");
		} else if (s.equals("done")) {
			// The EditText's own Editable is stored, and updateAll then redraws the preview and
			// edit box from it.
			GlobalColorTextMessages.editable = edtMsgBox.getText();
			updateAll();
			if (llKeyboardBar.getVisibility() == View.VISIBLE) {
				llKeyboardBar.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtMsgBox.getWindowToken(), 0);
			}
		}
	}

	/**
	 * The dialog slides away first, then the tag picks the target: Facebook gets the bitmap, while
	 * Twitter and other apps get shareImgUri.
	 */
	public void onShareDialogClick(View v) {
		findViewById(R.id.llShareDialog)
				.setAnimation(AnimationUtils.loadAnimation(MainActivity.this,
						R.anim.slidedown));
		findViewById(R.id.llShareDialog).setVisibility(View.GONE);
		String tag = v.getTag().toString();
		if (tag.equals("facebook")) {
			new MyFBHelper(MainActivity.this, "YOUR_FACEBOOK_APP_ID",
					bitmapForShare);
		} else if (tag.equals("twitter")) {
			new MyTwitterHelper(
					MainActivity.this,
					shareImgUri,
					GlobalColorTextMessages.TWITTER_CONS_KEY,
					GlobalColorTextMessages.TWITTER_CONS_SECRET_KEY,
					"YOUR_API_KEY");
		} else if (tag.equals("others")) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_SUBJECT, "Color Text Messages !");
			share.putExtra(Intent.EXTRA_STREAM, shareImgUri);
			share.putExtra(Intent.EXTRA_TEXT, "Enjoy the attachment");
			startActivity(Intent.createChooser(share, "Share Image"));
		} else if (tag.equals("save_to_galley")) {
			// Saving happens only when external storage is mounted. The write runs on a worker
			// thread behind a progress dialog, which is dismissed on the UI thread after
			// saveImageOnSDcard returns.
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				final ProgressDialog progressDialog = ProgressDialog.show(
						MainActivity.this, "", "Saving image...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						saveImageOnSDcard();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								} catch (Exception e) {
								}
							}
						});
					}
				}).start();
			} else {
				new AlertDialog.Builder(MainActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Warning")
						.setMessage("At now you not mounted any SD card.")
						.setNeutralButton("Ok", null).show();
			}
		} else if (tag.equals("cancel")) {

		}
	}

	/**
	 * Runs on the worker thread started in onShareDialogClick. Each save makes a new file named
	 * Color_Text_ plus the current time in milliseconds, so earlier saves are kept, and the media
	 * scanner is then asked to index it.
	 */
	private void saveImageOnSDcard() {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File folder = new File(extStorageDirectory, "/Color Text Messages/");
		if (!folder.isDirectory()) {
			folder.mkdir();
		}
		final long t = System.currentTimeMillis();
		File file = new File(folder, "Color_Text_" + t + ".png");
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				bitmapForShare.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}
			new SingleMediaScanner(this, file);
			// A Toast must be shown from the UI thread, so it is posted there from the worker
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MainActivity.this,
							"Your Picture is saved as Color_Text_" + t + ".png",
							Toast.LENGTH_LONG).show();
				}
			});

		} catch (FileNotFoundException e) {
			// A failed write is only logged, so the user sees no toast in that case.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		GlobalColorTextMessages.adHelper.onAdResume();
		// Other screens change the shared state while this one is paused, so the whole preview is
		// rebuilt on every resume.
		updateAll();
	}

	/**
	 * The text and edit box are updated at once. The image view is sized one second later, so
	 * tvResult has been laid out with its new text and size before its height is read; the
	 * progress dialog covers that wait.
	 */
	private void updateAll() {
		updateTextAndBackGround();
		updateEditTextAndBackground();
		final ProgressDialog progressDialog = ProgressDialog.show(
				MainActivity.this, "", "Please wait...");
		new CountDownTimer(1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				updateMyImageViewSize();
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Fits the background to the text with a 10-pixel margin on each side. For example, content
	 * 720 wide and text 300 high give 700 by 320; if the content is only 400 high, the height is
	 * capped at 380.
	 */
	private void updateMyImageViewSize() {
		// for My Image View.
		int width = llDrawingContant.getWidth() - 20;
		int height = tvResult.getHeight() + 20;
		if (height > llDrawingContant.getHeight() - 20) {
			height = llDrawingContant.getHeight() - 20;
		}
		Log.e("log_tag", "flDrawingArea : width: " + width + " height: "
				+ height);
		if (height != 0) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					width, height);
			myImageView.setLayoutParams(layoutParams);
			myImageView.invalidate();
		}
	}

	/**
	 * An empty or null message shows the word Preview. The size string is parsed as a float, and
	 * the font is loaded from the assets file Fonts/<name>.ttf.
	 */
	private void updateTextAndBackGround() {

		tvResult.setVisibility(View.VISIBLE);
		if (GlobalColorTextMessages.editable != null) {
			if (GlobalColorTextMessages.editable.length() > 0) {
				tvResult.setText(GlobalColorTextMessages.editable);
			} else {
				tvResult.setText("Preview");
			}
		} else {
			tvResult.setText("Preview");
		}
		tvResult.setTextSize(Float
				.parseFloat(GlobalColorTextMessages.selectedSize));
		tvResult.setTypeface(Typeface.createFromAsset(getAssets(),
				"Fonts/" + GlobalColorTextMessages.selectedTypeface + ".ttf"));
		tvResult.setTextColor(GlobalColorTextMessages.selectedTextColor);
		/**
		 * For checking Shadow or Glow
		 **/
		SharedPreferences sharePrefs = getSharedPreferences(GlobalColorTextMessages.PREFS_NAME,
				MODE_PRIVATE);
		boolean chk_shadow = sharePrefs.getBoolean(GlobalColorTextMessages.CHK_SHADOW, false);
		// The shadow preference takes priority: it draws an offset shadow with radius 5, dx -5 and
		// dy 5. Otherwise a glow radius above 0 draws a centred glow, and a radius of 0 removes
		// the shadow layer.
		if (chk_shadow) {
			tvResult.setShadowLayer(5, -5, 5,
					GlobalColorTextMessages.selectedGlowShadowColor);
		} else if (GlobalColorTextMessages.selectedGlowRadius > 0) {
			tvResult.setShadowLayer(GlobalColorTextMessages.selectedGlowRadius, 0, 0,
					GlobalColorTextMessages.selectedGlowShadowColor);
		} else {
			tvResult.setShadowLayer(0, 0, 0, 0);
		}
		// To set Image Background or Color Background
		if (GlobalColorTextMessages.chkBackground == 1) {
			myImageView.setBackgroundColor(GlobalColorTextMessages.selectedBGColor);
			myImageView.setImageDrawable(null);
		} else {
			myImageView.setBackgroundDrawable(null);
			// selectedImgScaleType is an index from 0 to 6 into these scale types; any other value
			// falls back to CENTER.
			switch (GlobalColorTextMessages.selectedImgScaleType) {

			case 0:
				myImageView.setScaleType(ImageView.ScaleType.CENTER);
				break;
			case 1:
				myImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				break;
			case 2:
				myImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			case 3:
				myImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			case 4:
				myImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
			case 5:
				myImageView.setScaleType(ImageView.ScaleType.FIT_START);
				break;
			case 6:
				myImageView.setScaleType(ImageView.ScaleType.FIT_END);
				break;
			default:
				myImageView.setScaleType(ImageView.ScaleType.CENTER);
				break;
			}
			// Code 1 was handled above, so here 2 loads clip art by resource name, 3 shows the
			// picked photo and 4 shows the edited result; any other code leaves the image as it
			// was.
			if (GlobalColorTextMessages.chkBackground == 2) {
				int resId = getResources().getIdentifier(
						GlobalColorTextMessages.selectedClipArt,
						"drawable", getPackageName());
				myImageView.setImageResource(resId);
			} else if (GlobalColorTextMessages.chkBackground == 3) {
				myImageView.setImageBitmap(GlobalColorTextMessages.bitmapForBackGround);
			} else if (GlobalColorTextMessages.chkBackground == 4) {
				myImageView.setImageBitmap(GlobalColorTextMessages.bitmapEditedResult);
			}
		}
		// The border width is applied in every background mode.
		myImageView
				.setStrokeWidth(GlobalColorTextMessages.selectedBorderWidth);

	}

	/**
	 * The edit box mirrors the preview's text, size, font and colour, but not its shadow or
	 * background.
	 */
	private void updateEditTextAndBackground() {

		if (GlobalColorTextMessages.editable != null) {
			edtMsgBox.setText(GlobalColorTextMessages.editable);
		} else {
			edtMsgBox.setText("");
		}
		edtMsgBox.setTextSize(Float
				.parseFloat(GlobalColorTextMessages.selectedSize));
		edtMsgBox.setTypeface(Typeface.createFromAsset(getAssets(),
				"Fonts/" + GlobalColorTextMessages.selectedTypeface + ".ttf"));
		edtMsgBox.setTextColor(GlobalColorTextMessages.selectedTextColor);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Back asks to quit only while the keyboard bar is hidden; while it is visible, back does
	 * nothing here.
	 */
	public void onBack() {
		if (llKeyboardBar.getVisibility() != View.VISIBLE) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Warning")
					.setMessage("Are you really want to quit?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								// "Yes" clears all shared editing state so the next start begins
								// fresh: black text on a white colour background, as at a first
								// start. selectedSize and selectedTypeface become null here, and
								// onCreate sets them again before updateTextAndBackGround parses
								// them.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// to delete previous variables
									if (GlobalColorTextMessages.bitmapEditedResult != null) {
										GlobalColorTextMessages.bitmapEditedResult = null;
									}
									if (GlobalColorTextMessages.bitmapForBackGround != null) {
										GlobalColorTextMessages.bitmapForBackGround = null;
									}
									if (GlobalColorTextMessages.bitmapForEditor != null) {
										GlobalColorTextMessages.bitmapForEditor = null;
									}
									if (GlobalColorTextMessages.bitmapForEditorBackUp != null) {
										GlobalColorTextMessages.bitmapForEditorBackUp = null;
									}
									if (GlobalColorTextMessages.editable != null) {
										GlobalColorTextMessages.editable = null;
									}
									if (GlobalColorTextMessages.selectedClipArt != null) {
										GlobalColorTextMessages.selectedClipArt = null;
									}
									if (GlobalColorTextMessages.selectedSize != null) {
										GlobalColorTextMessages.selectedSize = null;
									}
									if (GlobalColorTextMessages.selectedTypeface != null) {
										GlobalColorTextMessages.selectedTypeface = null;
									}
									GlobalColorTextMessages.chkBackground = 1;
									GlobalColorTextMessages.selectedBGColor = Color.WHITE;
									GlobalColorTextMessages.selectedGlowRadius = 0;
									GlobalColorTextMessages.selectedTextColor = Color.BLACK;

									// Asks the runtime to collect the bitmaps that the lines above
									// no longer reference.
									System.gc();

									// finish Activity
									finish();
								}
							}).setNegativeButton("No", null).show();
		}
	}

	/**
	 * The chooser is hidden before the picker or camera starts, and the result comes back in
	 * onActivityResult.
	 */
	public void onChooseDialogClick(View v) {
		String s = v.getTag().toString();
		findViewById(R.id.llChooseDialog).setVisibility(View.GONE);
		if (s.equals("photo_gallery")) {
			Intent intentGallery = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentGallery, ACTION_REQUEST_GALLERY);
		} else if (s.equals("camera_capture")) {
			Intent intentCamera = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intentCamera, ACTION_REQUEST_CAMERA);
		}
	}

	/**
	 * Cancelled results are ignored. Both branches store the new image in bitmapForBackGround with
	 * chkBackground 3, and the onResume that follows shows it through updateAll.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTION_REQUEST_CAMERA) { // camera captured
				GlobalColorTextMessages.chkBackground = 3;
				// Without an output URI, the camera returns only a small bitmap in the data extra,
				// and that bitmap is used as the background as it is.
				Bundle extras = data.getExtras();
				GlobalColorTextMessages.bitmapForBackGround = (Bitmap) extras.get("data");
			} else if (requestCode == ACTION_REQUEST_GALLERY) { // from gallery
				// The gallery returns a content URI, and the MediaStore DATA column turns it into
				// a file path, which the EXIF reader and decodeFile both need.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				getBitmapFromUri(picturePath);
			}
		}
	}

	/**
	 * Despite its name, this takes a file path. It reads the EXIF orientation and turns 6 into a
	 * 90° turn, 8 into -90° and 3 into 180°. Any other value, including 1 or the 0 left when EXIF
	 * cannot be read, means no rotation.
	 */
	private void getBitmapFromUri(String filePath) {
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			orientation = exif
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			Log.i("log_tag", "orientation: " + orientation);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Matrix matrix = null;
		if (orientation == 6 || orientation == 8 || orientation == 3) {
			matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
			} else if (orientation == 8) {
				matrix.postRotate(-90);
			} else if (orientation == 3) {
				matrix.postRotate(180);
			}
		}
		// A camera photo is many times the screen's size. It is decoded at the largest
		// power-of-two reduction whose longer side still covers the screen's longer side.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int screenSide = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int photoSide = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles the factor while the next halving would still cover the screen. With a
		// 1920-pixel screen side and a 4000-pixel photo, 4000/2 = 2000 ≥ 1920 gives 2, and 4000/4
		// = 1000 < 1920 stops there. A photo smaller than the screen keeps the factor 1.
		while (photoSide / (options.inSampleSize * 2) >= screenSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap photo = BitmapFactory.decodeFile(filePath, options);
		if (matrix != null) {
			GlobalColorTextMessages.chkBackground = 3;
			// The rotated copy is drawn with filtering, and the decoded bitmap is rotated after
			// sampling, so the rotation works on the smaller image.
			GlobalColorTextMessages.bitmapForBackGround = Bitmap.createBitmap(photo, 0, 0,
					photo.getWidth(), photo.getHeight(), matrix, true);
		} else {
			GlobalColorTextMessages.chkBackground = 3;
			GlobalColorTextMessages.bitmapForBackGround = photo;
		}
	}

	/**
	 * Connects to the media scanner as it is built, scans the one file once connected, and
	 * disconnects when the scan completes. Passing a null MIME type lets the scanner infer the
	 * type from the file's extension.
	 */
	public class SingleMediaScanner implements
			MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			mMs.disconnect();
		}

	}

	/**
	 * The root view of the screen. Watching its own measured height lets it notice the soft
	 * keyboard opening, which shrinks the window.
	 */
	public class MainSearchLayout extends LinearLayout {

		public MainSearchLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.main, this);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// A proposed height smaller than the current one means the window shrank, and the
			// keyboard bar is then shown. On the first pass getHeight() is 0, so the bar is not
			// touched before onCreate has looked it up.
			int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
			int actualHeight = getHeight();
			if (actualHeight > proposedheight) {
				Log.e("log_tag", "Keyboard show : ");
				if (llKeyboardBar.getVisibility() == View.GONE) {
					llKeyboardBar.setVisibility(View.VISIBLE);
				}
			} else {
				// A growing window only logs here; the bar is hidden by the done button in
				// onKeyboardBarClick.
				Log.e("log_tag", "Keyboard hide");
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
