/*
 * Saves a captured signature off the UI thread. onPreExecute shows a progress dialog, and
 * doInBackground may crop the bitmap. It then either uploads the PNG and opens a success or
 * failure page, or writes the PNG to a local file. onPostExecute dismisses the dialog and passes
 * the result and message to the callback. The callback must also be an Activity, since it is cast
 * to Activity and Context for logging, the dialog and starting viewers.
 */
package biz.talronix.signature.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import biz.talronix.signature.util.BitmapCropper;
import biz.talronix.signature.util.SignatureEncryptor;

import com.welvavex.unity.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SaveSignatureTask  extends AsyncTask<Object, Void, Boolean> {

	public interface ResultCallback {
		void onResult(Boolean result, String error);
	}

	private ProgressDialog progressDialog;
	protected String message = "";
	protected ResultCallback callback;

	public SaveSignatureTask(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hook for subclasses, run on the background thread after a file write or a successful upload;
	 * it does nothing here.
	 */
	protected void onSaved() {

	}

	@Override
	protected Boolean doInBackground(Object... params) {

		// The params order is fixed: filename, upload URL, bitmap, encryptor, crop flag, success
		// URL, failure URL, and an optional background colour; a wrong type fails with
		// ClassCastException.
		String filename  = (String) params[0];
		String urlString = (String) params[1];
		Bitmap bitmap    = (Bitmap) params[2];

		SignatureEncryptor encryptor =
			(SignatureEncryptor) params[3];

		boolean crop = (Boolean) params[4];

		String successUrl = (String) params[5];
		String failureUrl = (String) params[6];

		// The default 0 is fully transparent black in ARGB, so without a colour the cropper trims
		// transparent borders.
		int backgroundColor = 0;

		if (params.length > 7 && params[7] != null) {
			backgroundColor = (Integer) params[7];
		}

		if (crop) {
			bitmap = BitmapCropper.crop(bitmap, backgroundColor);
		}

		// A non-empty upload URL takes precedence, and the filename is then ignored.
		if (isNonEmpty(urlString)) {
			return uploadAndNotify(
				urlString,
				successUrl,
				failureUrl,
				bitmap,
				encryptor
			);
		}

		return saveToFile(filename, bitmap, encryptor);
	}

	private boolean saveToFile(
		String                 filename,
		Bitmap                 bitmap,
		SignatureEncryptor encryptor
	) {

		try {
			PngWriter.writePng(bitmap, encryptor, new FileOutputStream(filename));
			onSaved();
		}
		catch (FileNotFoundException e) {
			// This message reaches the callback through onPostExecute.
			message = "Error writing file (FileNotFoundException)";
			Log.e(((Activity) callback).getPackageName(), message, e);
			return false;
		}

		return true;
	}

	private Boolean uploadAndNotify(
		String                 urlString,
		String                 successUrl,
		String                 failureUrl,
		Bitmap                 bitmap,
		SignatureEncryptor encryptor
	) {

		SignatureUploader uploader = new SignatureUploader(
			urlString,
			bitmap,
			encryptor,
			(Activity) callback
		);

		Boolean ret = uploader.upload();

		if (ret) { onSaved(); }

		// The page choice checks only for status 200, while upload() accepts any 2xx. A 201
		// therefore returns true yet opens failureUrl, and an exception leaves the code at 0,
		// which also opens failureUrl.
		if (uploader.getResponseCode() == 200) {
			openUrl(successUrl);
		}
		else {
			openUrl(failureUrl);
		}

		return ret;
	}

	private void openUrl(String urlString) {

		// A null or empty URL means no page is opened.
		if ( ! isNonEmpty(urlString)) { return; }

		try {
			Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(urlString)
			);

			((Activity) callback).startActivity(intent);
		}
		catch (final Exception e) {

			Log.e(
				"Signature Capture",
				"No HTML viewer installed or URL is malformed",
				e
			);
		}
	}

	private boolean isNonEmpty(String string) {

		return (string != null && string.length() > 0);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		dismissProgress();
		callback.onResult(result, message);
	}

	@Override
	protected void onPreExecute() {

		showProgress();
	}

	private void showProgress() {

		Context context = (Context) callback;

		progressDialog = ProgressDialog.show(
			context,
			"",
			context.getString(R.string.signature_capture_please_wait),
			true
		);
	}

	private void dismissProgress() {

		if (progressDialog != null) {

			// Any exception from dismiss is ignored; the field is cleared either way, so repeated
			// calls do nothing.
			try {
				progressDialog.dismiss();
			} catch (Exception e) { }

			progressDialog = null;
		}
	}
}
