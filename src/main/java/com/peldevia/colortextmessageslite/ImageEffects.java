package com.peldevia.colortextmessageslite;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Picture effects for the image editor. Each effect reads the pixels of the given bitmap and
 * returns a new bitmap of the same size; alpha is kept as it was.
 */
public class ImageEffects
{
	// Weights of red, green and blue in a pixel's brightness.
	private static final double RED_WEIGHT = 0.299, GREEN_WEIGHT = 0.587, BLUE_WEIGHT = 0.114;

	private static final double[][] EMBOSS_KERNEL = { { -1, 0, 0 }, { 0, 0, 0 }, { 0, 0, 1 } };
	private static final double[][] SHARPEN_KERNEL = { { 0, -1, 0 }, { -1, 5, -1 }, { 0, -1, 0 } };

	/** Each channel becomes 255 minus itself. */
	public Bitmap setNegativeEffect(Bitmap src)
	{
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), 255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p));
		}
		return toBitmap(src, pixels);
	}

	/** The usual sepia tone matrix, each channel capped at 255. */
	public Bitmap setSepiaEffect(Bitmap src)
	{
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
			pixels[i] = Color.argb(Color.alpha(p), clamp(0.393 * r + 0.769 * g + 0.189 * b),
					clamp(0.349 * r + 0.686 * g + 0.168 * b), clamp(0.272 * r + 0.534 * g + 0.131 * b));
		}
		return toBitmap(src, pixels);
	}

	/** The brightness, lifted by half, shows in green; red and blue keep a tenth of it. */
	public Bitmap setNightVisionEffect(Bitmap src)
	{
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			double gray = brightness(p);
			pixels[i] = Color.argb(Color.alpha(p), clamp(gray * 0.1), clamp(gray * 1.5), clamp(gray * 0.1));
		}
		return toBitmap(src, pixels);
	}

	/** A diagonal emboss kernel on each channel, around mid grey. */
	public Bitmap setEmbossEffect(Bitmap src)
	{
		return convolve(src, EMBOSS_KERNEL, 128);
	}

	/** Each pixel becomes white when its brightness is at least half, else black. */
	public Bitmap setBlackWhiteEffect(Bitmap src)
	{
		return toGray(src, true);
	}

	/** A sharpen kernel on each channel. */
	public Bitmap setSharpenEffect(Bitmap src)
	{
		return convolve(src, SHARPEN_KERNEL, 0);
	}

	/** Each channel takes the pixel's brightness. */
	public Bitmap setGrayScaleEffect(Bitmap src)
	{
		return toGray(src, false);
	}

	/** Each channel takes the pixel's brightness, or with blackOrWhite 0 or 255 by it. */
	private Bitmap toGray(Bitmap src, boolean blackOrWhite)
	{
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			int v = clamp(brightness(p));
			if (blackOrWhite)
			{
				v = v >= 128 ? 255 : 0;
			}
			pixels[i] = Color.argb(Color.alpha(p), v, v, v);
		}
		return toBitmap(src, pixels);
	}

	/**
	 * Applies a 3x3 kernel to red, green and blue, adding offset. Pixels past the edge repeat the
	 * nearest edge pixel.
	 */
	private Bitmap convolve(Bitmap src, double[][] kernel, int offset)
	{
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = getPixels(src);
		int[] result = new int[pixels.length];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				double r = offset, g = offset, b = offset;
				for (int ky = -1; ky <= 1; ky++)
				{
					for (int kx = -1; kx <= 1; kx++)
					{
						int px = Math.min(width - 1, Math.max(0, x + kx));
						int py = Math.min(height - 1, Math.max(0, y + ky));
						int p = pixels[py * width + px];
						double k = kernel[ky + 1][kx + 1];
						r += k * Color.red(p);
						g += k * Color.green(p);
						b += k * Color.blue(p);
					}
				}
				result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), clamp(r), clamp(g), clamp(b));
			}
		}
		return toBitmap(src, result);
	}

	private static double brightness(int p)
	{
		return RED_WEIGHT * Color.red(p) + GREEN_WEIGHT * Color.green(p) + BLUE_WEIGHT * Color.blue(p);
	}

	private static int clamp(double v)
	{
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static int[] getPixels(Bitmap src)
	{
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap toBitmap(Bitmap src, int[] pixels)
	{
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return result;
	}
}
