package com.welvavex.unity.ui.markup;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.PhotoAttachmentInfo;

import java.io.File;
import java.io.IOException;

public class PhotoMarkupActivity extends AppCompatActivity {

  private PhotoAttachmentInfo attachment;

  /**
   * Locks the screen to the orientation the photo will be shown in. Width and height are raw
   * decoded bounds, and a 90 or 270 degree EXIF rotation swaps which side is longer. Example:
   * 4000x3000 with no rotation locks landscape; the same bounds with ROTATE_90 lock portrait.
   * Every other case, including square images, locks portrait.
   */
  private void updateOrientation(int width, int height, int orientation) {

    // Determine if in landscape mode from Exif data
    boolean orientationFlag = (orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270);

    // Determine if image will be landscape
    boolean isLandscapeImage = width > height;

    // Determine if image is not landscape when in landscape mode (and vice versa)
    boolean inCorrectOrientation = isLandscapeImage != orientationFlag;
    if (width != height && inCorrectOrientation) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Hands orientation back to the sensor so the lock from onResume does not outlast the
   * foreground.
   */
  private void unlockOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photo_markup);

    // Can be null when the extra is absent; the title then stays empty.
    attachment = (PhotoAttachmentInfo)getIntent().getSerializableExtra("EXTRA_ATTACHMENT");

    // Set action bar title
    Toolbar toolbar = (Toolbar)findViewById(R.id.photo_markup_toolbar);
    if (toolbar != null) {
      toolbar.setTitle("");

      //From intent get the serialized attachment info data. It has the label for the photo toolbar title
      if (null != attachment) {
        TextView mPhotoMarkupTitle = toolbar.findViewById(R.id.photo_markup_toolbar_title);
        mPhotoMarkupTitle.setText(attachment.label);
      }

      setSupportActionBar(toolbar);
    }

    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment, so adding again would stack a second one.
    if (savedInstanceState == null) {

      // Add photo markup fragment
      PhotoMarkupFragment fragment = PhotoMarkupFragment.newInstance(attachment);
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.photo_markup_content, fragment)
          .commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_markup_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves like back.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Re-enable screen orientation on exit
    unlockOrientation();
  }

  /**
   * Recomputed on every resume because onPause releases the lock.
   */
  @Override
  protected void onResume() {
    super.onResume();

    // Get photo attachment
    if (attachment == null) {
      return;
    }
    String attachmentName = attachment.getAttachmentData().getFilename();

    // Decode photo to get actual dimensions
    BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
    // Reads only header dimensions without allocating pixels; on a decode error the out sizes are
    // -1, which ends up locking portrait.
    sizeOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeFile((new File(attachmentName)).getAbsolutePath(), sizeOptions);
    int originalPhotoWidth = sizeOptions.outWidth;
    int originalPhotoHeight = sizeOptions.outHeight;

    // Update orientation based on image dimensions and EXIF info
    int orientation = 0;
    // If EXIF cannot be read, orientation stays 0 and the image is treated as unrotated.
    try {
      ExifInterface exifInterface = new ExifInterface(attachmentName);
      orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    } catch (IOException e) {
      AppLog.logErrorWithException("IOException reading EXIF info for file '" + attachmentName + "'", e);
    }
    updateOrientation(originalPhotoWidth, originalPhotoHeight, orientation);
  }

}
