package biz.talronix.signature.tasks;

import android.graphics.Bitmap;

import ar.com.hjg.pngj.c_2;
import ar.com.hjg.pngj.chunks.j_2;
import ar.com.hjg.pngj.d_2;
import ar.com.hjg.pngj.f_2;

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

		c_2              info = new c_2(width, height, 8, true);
		f_2             png = new f_2(stream, info);
		j_2        metadata = new j_2(info);
		d_2 imageLine   = new d_2(info);

		metadata.m(8);
		metadata.n(8, 8, 8);

		png.l(metadata);

		int offset = 0;
		int[] scanLine = imageLine.b(); // Alias to Scan Line data
		int[] argbData = new int[width];

		for (int i = 0; i < height; i++) {

			bitmap.getPixels(argbData, 0, width, 0, i, width, 1);

			offset = 0;

			// ARGB pixels are written as R, G, B, A samples
			for (int j = 0; j < width; j++) {
				scanLine[offset++] = (argbData[j] & 0x00FF0000) >> 16;
				scanLine[offset++] = (argbData[j] & 0x0000FF00) >> 8;
				scanLine[offset++] = (argbData[j] & 0x000000FF);
				scanLine[offset++] = (argbData[j] & 0xFF000000) >> 24;
			}

			png.n(imageLine, i);
		}

		png.k().c(
			"biz.talronix.signature.biometric.key",
			encryptor.getEncryptedKey()
		);


		png.k().c(
			"biz.talronix.signature.biometric.data",
			encryptor.encryptData()
		);

		png.h();
	}
}
