/*
 * Renders the bitmap into an in-memory PNG via PngWriter, then POSTs those bytes as the raw
 * request body to the stored URL. upload() returns false on any exception or on a status outside
 * 200–299. It records the status for getResponseCode(), which callers read after upload() returns.
 */
package biz.talronix.signature.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import biz.talronix.signature.util.SignatureEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SignatureUploader {

	public SignatureUploader(
		String                 url,
		Bitmap                 bitmap,
		SignatureEncryptor encryptor,
		Activity               activity
	) {

		this.url        = url;
		this.bitmap     = bitmap;
		this.activity   = activity;
		this.encryptor = encryptor;
	}

	private void setResponseCode(int responseCode) {

		this.responseCode = responseCode;
	}

	public int getResponseCode() {

		return responseCode;
	}

	public Boolean upload() {

		boolean result = true;

		ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();

		// The whole PNG, including encryption, is built before any connection is opened.
		PngWriter.writePng(bitmap, encryptor, byteArrayOS);

		byte[] data = byteArrayOS.toByteArray();

		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "binary/octet-stream");

			os = conn.getOutputStream();
			os.write(data, 0, data.length);
			os.flush();
			os.close();

			// responseCode is set only once a response arrives; if an exception occurs earlier it
			// keeps its default of 0.
			setResponseCode(conn.getResponseCode());
			if (responseCode < 200 || responseCode >= 300) {
				Log.e(activity.getPackageName(), "Error uploading signature, response code " + responseCode);
				result = false;
			}
		} catch (Exception e) {
			Log.e(activity.getPackageName(), "Error uploading signature", e);
			result = false;
		}

		return new Boolean(result);
	}

	private int                responseCode;
	private String             url;
	private Bitmap             bitmap;
	private SignatureEncryptor encryptor;
	private Activity           activity;
}
