/*
 * Trims a bitmap to the smallest rectangle containing every pixel whose ARGB value differs from
 * the given background colour. Four separate scans find the first such row from the top and from
 * the bottom, and the first such column from the left and from the right. Each scan stops at its
 * first hit, and the comparison is exact, so a pixel off by one unit counts as content.
 */
package biz.talronix.signature.util;

import android.graphics.Bitmap;

public class BitmapCropper {

	public static Bitmap crop(Bitmap bitmap, int backgroundColor) {

		int top    = findTop(bitmap, backgroundColor);
		int bottom = findBottom(bitmap, backgroundColor);
		int left   = findLeft(bitmap, backgroundColor);
		int right  = findRight(bitmap, backgroundColor);

		// Bounds are inclusive, hence the +1: content spanning x 10..29 gives width 20. If every
		// pixel is background, the fallbacks of 0 and the last index return the full bitmap.
		int width  = right - left  + 1;
		int height = bottom - top + 1;

		return Bitmap.createBitmap(
			bitmap,
			left,
			top,
			width,
			height
		);
	}

	private static int findBottom(Bitmap bitmap, int backgroundColor) {

		int width  = bitmap.getWidth();
		int height = bitmap.getHeight();

		for (int y = height - 1; y >= 0; --y) {
			for (int x = 0; x < width; x++) {
				if (bitmap.getPixel(x, y) != backgroundColor) {
					return y;
				}
			}
		}

		return height - 1;
	}

	private static int findTop(Bitmap bitmap, int backgroundColor) {

		int width  = bitmap.getWidth();
		int height = bitmap.getHeight();

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bitmap.getPixel(x, y) != backgroundColor) {
					return y;
				}
			}
		}

		return 0;
	}

	private static int findLeft(Bitmap bitmap, int backgroundColor) {

		int width  = bitmap.getWidth();
		int height = bitmap.getHeight();

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (bitmap.getPixel(x, y) != backgroundColor) {
					return x;
				}
			}
		}

		return 0;
	}

	private static int findRight(Bitmap bitmap, int backgroundColor) {

		int width  = bitmap.getWidth();
		int height = bitmap.getHeight();

		for (int x = width - 1; x >= 0; --x) {
			for (int y = 0; y < height; y++) {
				if (bitmap.getPixel(x, y) != backgroundColor) {
					return x;
				}
			}
		}

		return width - 1;
	}
}
