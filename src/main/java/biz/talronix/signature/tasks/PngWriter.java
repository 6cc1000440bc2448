/*
 * Encodes an Android bitmap as an 8-bit RGBA PNG with the PNGJ library and embeds two text entries
 * from a SignatureEncryptor: the wrapped key and the encrypted data. Rows are copied from the
 * bitmap one at a time into a single line buffer that is reused for every row.
 */
package biz.talronix.signature.tasks;

import android.graphics.Bitmap;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.chunks.PngChunkSBIT;

import biz.talronix.signature.util.SignatureEncryptor;

import java.io.OutputStream;

class PngWriter {

	public static void writePng(
		Bitmap                   bitmap,
		SignatureEncryptor   encryptor,
		OutputStream             stream
	) {

		int width    = bitmap.getWidth();
		int height   = bitmap.getHeight();

		ImageInfo        info = new ImageInfo(width, height, 8, true);
		ar.com.hjg.pngj.PngWriter png = new ar.com.hjg.pngj.PngWriter(stream, info);
		PngChunkSBIT metadata = new PngChunkSBIT(info);
		ImageLineInt imageLine = new ImageLineInt(info);

		metadata.setAlphasb(8);
		metadata.setRGB(8, 8, 8);

		png.queueChunk(metadata);

		int offset = 0;
		// scanLine is the line's own array, so filling it and then passing imageLine to writeRow
		// writes this row; each row overwrites the same buffer.
		int[] scanLine = imageLine.getScanline(); // Alias to Scan Line data
		int[] argbData = new int[width];

		for (int i = 0; i < height; i++) {

			bitmap.getPixels(argbData, 0, width, 0, i, width, 1);

			offset = 0;

			// ARGB pixels are written as R, G, B, A samples
			for (int j = 0; j < width; j++) {
				// Samples are taken by masking and shifting, e.g. pixel 0x80FF4020 yields R 255, G
				// 64, B 32.
				scanLine[offset++] = (argbData[j] & 0x00FF0000) >> 16;
				scanLine[offset++] = (argbData[j] & 0x0000FF00) >> 8;
				scanLine[offset++] = (argbData[j] & 0x000000FF);
				scanLine[offset++] = (argbData[j] & 0xFF000000) >> 24;
			}

			png.writeRow(imageLine, i);
		}

		// The key must be fetched before the data, because getEncryptedKey creates the AES key
		// that encryptData then uses.
		png.getMetadata().setText(
			"biz.talronix.signature.biometric.key",
			encryptor.getEncryptedKey()
		);


		png.getMetadata().setText(
			"biz.talronix.signature.biometric.data",
			encryptor.encryptData()
		);

		png.end();
	}
}
