/*
 * Saves the shared bitmapForEditor to a JPEG file and opens it in the Aviary FeatherActivity
 * editor. The result returns to the activity's onActivityResult with request code
 * ACTION_REQUEST_FEATHER. The file always has the same name, so each save overwrites the previous
 * one.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 100 - Aviary intent identifier

public class AviaryHelper {

	private Activity mActivity;

	/**
	 * Request code passed to startActivityForResult; the calling activity matches on it.
	 */
	public static final int ACTION_REQUEST_FEATHER = 100;

	// Aviary Photo Editor.
	private static final String AVIARY_API_KEY = "YOUR_AVIARY_API_KEY";
	private static final String AVIARY_API_SECRET = "YOUR_AVIARY_API_SECRET";

	public AviaryHelper(Activity activity) {
		mActivity = activity;
	}

	public void startAviaryForEdit() {
		if (GlobalColorTextMessages.bitmapForEditor != null) {
			Uri mImageUri = saveBitmapOnSdCard(GlobalColorTextMessages.bitmapForEditor);

			if (mImageUri != null) {
				startFeather(mImageUri);
			}
		} else {
			Toast.makeText(mActivity, "Bitmap is null", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes to a folder on external storage when it is mounted, else to the app's private images
	 * directory, and returns null if writing fails.
	 */
	private Uri saveBitmapOnSdCard(Bitmap bitmap) {
		final String albumName = "Photo Collage";

		File folder = null;
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			// Try to use external storage for saving temporary image.
			String sdDir = Environment.getExternalStorageDirectory().toString();

			// File Directory
			folder = new File(sdDir + "/" + albumName + "/");
			// mkdir's result is not checked; if the folder is missing, opening the stream throws
			// FileNotFoundException, which is caught and yields null.
			if (!folder.isDirectory()) {
				folder.mkdir();
			}
			// The variable now holds the image file path, not the folder.
			folder = new File(folder, "temp" + "PC" + ".jpg");
		} else {
			// Otherwise use the app's private images directory.
			String path = mActivity.getDir("images", Context.MODE_PRIVATE).getPath();
			// getDir creates the private directory if it does not yet exist.
			folder = new File(path, "temp" + "PC" + ".jpg");

		}

		Log.d("SAVE PATH", "" + folder.toString());
		try {
			FileOutputStream outputStream = new FileOutputStream(folder);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
			} finally {
				// Closing in finally also runs when compress or flush throws.
				outputStream.close();
			}
			// Set only after a full write, so a null return tells startAviaryForEdit to skip
			// launching the editor.
			uri = Uri.fromFile(folder);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	private void startFeather(Uri uri) {
		// Create new Intent
		Intent newIntent = new Intent(mActivity, FeatherActivity.class);

		// Set the source image uri
		newIntent.setData(uri);

		// Pass the API KEY
		newIntent.putExtra("API_KEY", AVIARY_API_KEY);
		newIntent.putExtra("API_SECRET", AVIARY_API_SECRET);

		// Set the desired image quality
		newIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG.name());
		// Output quality is 85, while the input was saved at 100.
		newIntent.putExtra("output-quality", 85);

		mActivity.startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
	}

}
