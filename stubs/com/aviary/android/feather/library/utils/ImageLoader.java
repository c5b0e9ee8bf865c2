// Stand-in for the Aviary editor's image loader (not served here): decodes the picture at a URI,
// scaled down to fit the given size.
package com.aviary.android.feather.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    /**
     * Decodes the picture at uri so that it fits in maxWidth x maxHeight, keeping its aspect
     * ratio; a smaller picture keeps its size. options, when given, are the decoding options.
     */
    public static Bitmap loadFromUri(Context context, Uri uri, int maxWidth, int maxHeight,
            BitmapFactory.Options options) throws IOException {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
