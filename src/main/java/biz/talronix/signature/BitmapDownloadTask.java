/*
 * Downloads one image from a URL string on a background thread and hands the decoded Bitmap to a
 * callback on the main thread. doInBackground uses only its first argument, and readBitmap returns
 * null instead of throwing when the connection, read or decode fails.
 */
package biz.talronix.signature;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {

    public interface ImageLoadCallback {

        void onImageLoaded(Bitmap bitmap);
    }

    private ImageLoadCallback callback;

    public BitmapDownloadTask(ImageLoadCallback callback) {
        super();

        this.callback = callback;
    }

    private Bitmap readBitmap(String downloadLocation) {
        Bitmap bitmap = null;

        try {
            URL url = new URL(downloadLocation);

            URLConnection connection = url.openConnection();

            connection.connect();

            InputStream inputStream = connection.getInputStream();

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            // decodeStream returns null when the bytes are not a decodable image, so a successful
            // download can still give a null result.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);

            bufferedInputStream.close();

            inputStream.close();
        }
        catch (IOException ignored) { }

        // An IOException anywhere above is swallowed, leaving the null result.
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap result = null;

        if (urls.length > 0) {
            result = readBitmap(urls[0]);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread, so the callback may touch views; bitmap is null when no URL was
        // given or the download or decode failed.
        callback.onImageLoaded(bitmap);
    }
}
