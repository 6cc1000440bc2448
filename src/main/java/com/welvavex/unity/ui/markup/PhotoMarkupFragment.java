/*
 * Shows the attachment's photo in an ImageView with a transparent CanvasView above it for pen
 * strokes, plus undo and a palette button. A colour choice goes from the palette button to
 * showColourPalette, then the bottom sheet, then onActivityResult, then setPaintColour, which
 * keeps the button and the pen in step. On save, it decodes the photo again, scales the stroke
 * layer to the photo's size and draws it on top. The result is written as a JPEG with the original
 * EXIF, orientation reset to normal, and the activity finishes with RESULT_OK. The fragment is
 * retained across configuration changes.
 */
package com.welvavex.unity.ui.markup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.ui.DialogHelper;
import com.welvavex.util.android.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fragment that provides a canvas layer of annotations on top of the original photo.
 */
public class PhotoMarkupFragment extends Fragment {

  private PhotoAttachmentInfo photoAttachment;

  private ImageView originalPhoto;
  private CanvasView canvasView;
  private ColourPaletteButton paletteButton;

  /**
   * Both layers are drawn at the origin with identity matrices, so the annotation must already
   * match the photo's size; the save path scales the canvas bitmap to fit before calling this.
   */
  private Bitmap composeAnnotation(@NonNull Bitmap photo, @NonNull Bitmap annotation) {
    // Create a new bitmap based on the base photo size
    Bitmap composedImage = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), photo.getConfig());

    // Draw the layers to the canvas
    Canvas canvas = new Canvas(composedImage);
    canvas.drawBitmap(photo, new Matrix(), null);
    canvas.drawBitmap(annotation, new Matrix(),
        new Paint(Paint.FILTER_BITMAP_FLAG));

    return composedImage;
  }

  public static PhotoMarkupFragment newInstance(PhotoAttachmentInfo photoAttachment) {
    PhotoMarkupFragment fragment = new PhotoMarkupFragment();

    Bundle args = new Bundle();
    // The attachment is stored under "photoAttachment" in the arguments, and onCreate reads it
    // back under the same key.
    args.putSerializable("photoAttachment", photoAttachment);
    fragment.setArguments(args);

    return fragment;
  }

  private void showColourPalette() {
    ColourPaletteBottomSheet fragment = new ColourPaletteBottomSheet();
    // Activity.RESULT_OK is passed as the request code, and onActivityResult compares requestCode
    // against that same constant.
    fragment.setTargetFragment(this, Activity.RESULT_OK);
    // The tag passed belongs to a fragment that has not been added yet, so the sheet is shown
    // without a tag.
    fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
  }

  /**
   * Overwrites the file rather than appending, writes the bitmap as a quality-100 JPEG, then
   * copies the EXIF attributes onto the file's path. It returns false when the file cannot be
   * opened or closing fails; on true the file is marked modified.
   */
  private boolean saveAnnotatedBitmap(String filename, Bitmap bitmap, ExifInterface exif) {
    final File file = new File(filename);
    FileOutputStream outputStream = null;

    boolean result = true;

    try {
      outputStream = new FileOutputStream(file, false);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

      // Copy original EXIF attributes to the annotated JPEG
      if (exif != null) {
        MediaUtils.copyExifAttributes(exif, file.getAbsolutePath());
      }
    } catch (Exception exception) {
      AppLog.logFatalWithException("Exception saving the annotated bitmap", exception);
      // Only a file that could not be opened counts as not saved
      if (outputStream == null) {
        result = false;
      }
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException exception) {
          AppLog.logFatalWithException("IOException closing the output stream while saving annotated bitmap", exception);
          result = false;
        }
      }
    }

    // Notify application that the photo has been modified
    if (result) {
      AttachmentFile.setModified(file);
    }

    return result;
  }

  /**
   * Sets up pen drawing on a transparent base, so the photo below shows through. Strokes are
   * outlines only, start in the palette's default colour, and are 6 dp wide, converted to pixels.
   */
  private void configureCanvas() {
    canvasView.setMode(CanvasView.Mode.DRAW);
    canvasView.setDrawer(CanvasView.Drawer.PEN);

    // Have canvas have a transparent background
    canvasView.setBaseColor(Color.TRANSPARENT);

    // Draw outline of the shapes
    canvasView.setPaintStyle(Paint.Style.STROKE);

    // Configure default paint configurations to match the palette button's colour
    canvasView.setPaintStrokeColor(getResources().getColor(R.color.colour_palette_default));

    // Set default paint brush size here
    canvasView.setPaintStrokeWidth(DialogHelper.dpToPx(getActivity(), 6));
  }

  /**
   * Updating both in one place keeps the swatch on the button and the pen colour the same.
   */
  private void setPaintColour(int colour) {
    paletteButton.setFillColor(colour);
    canvasView.setPaintStrokeColor(colour);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // On result, get the selected colour's integer value and re-colour the fill button
    // Assume that Activity.RESULT_OK necessarily returns here!
    if (requestCode == Activity.RESULT_OK) {
      // The palette's default colour is used when the Intent has no "EXTRA_COLOUR" extra.
      int defaultColour = getResources().getColor(R.color.colour_palette_default);
      int colour = data.getIntExtra("EXTRA_COLOUR", defaultColour);
      setPaintColour(colour);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Force re-layout for photo
    ViewGroup.LayoutParams params;
    // In landscape the photo wraps its width and fills the height; in portrait it fills the width
    // and wraps the height. The new RelativeLayout params carry no rules from the layout file.
    int orientation = getResources().getConfiguration().orientation;
    if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    } else {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    originalPhoto.setLayoutParams(params);
    originalPhoto.getParent().requestLayout();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps photoAttachment across activity recreation, while the views are
    // still rebuilt in onCreateView.
    setRetainInstance(true);
    // This routes the save menu item to onOptionsItemSelected.
    setHasOptionsMenu(true);

    if (getArguments() != null) {
      photoAttachment = (PhotoAttachmentInfo)getArguments().getSerializable("photoAttachment");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_photo_markup, container, false);

    originalPhoto = view.findViewById(R.id.original_photo);
    Bitmap placeHolderImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumbnail_placeholder);
    // photoAttachment must be non-null here. If decoding returns null, the placeholder drawable is
    // shown instead.
    Bitmap originalPhotoImage = MediaUtils.decodeBitmapToFit(photoAttachment.getFile(), 1024);
    if (originalPhotoImage == null) {
      originalPhoto.setImageBitmap(placeHolderImage);
    }
    else {
      originalPhoto.setImageBitmap(originalPhotoImage);
    }

    canvasView = view.findViewById(R.id.canvas_view);
    configureCanvas();

    ImageButton undoButton = view.findViewById(R.id.undo_button);
    undoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        canvasView.undo();
      }
    });

    paletteButton = view.findViewById(R.id.palette_button);
    paletteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showColourPalette();
      }
    });

    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.photo_markup_menu_save) {
      // The item is disabled to block repeat taps during the save; every path that handles save
      // enables it again.
      item.setEnabled(false);

      // Get original photo, as a bitmap image
      Bitmap photoBitmap = MediaUtils.decodeBitmapToFit(photoAttachment.getFile(), 1024);
      // If the photo cannot be decoded, nothing is written and the screen stays open.
      if (photoBitmap == null) {
        item.setEnabled(true);
        return true;
      }

      // Get the canvas layer, and its final bitmap image
      Bitmap canvasBitmap = canvasView.getScaledBitmap(photoBitmap.getWidth(), photoBitmap.getHeight());

      // Compose the image and save it to file
      Bitmap composedImage = composeAnnotation(photoBitmap, canvasBitmap);

      // Get EXIF info
      ExifInterface exifInterface = null;
      try {
        // Only the in-memory EXIF copy gets a normal orientation tag before its attributes are
        // copied. If reading fails, exifInterface stays null and the file is saved without copied
        // EXIF.
        exifInterface = new ExifInterface(photoAttachment.getFile().getAbsolutePath());
        exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
      } catch (Exception exception) {
        AppLog.logFatalWithException("Attempted to copy EXIF info from original attachment failed!", exception);
      }

      // The original is read from getFile(), but the composed image is written to the attachment
      // data's filename. If saving fails, the activity stays open.
      if (saveAnnotatedBitmap(photoAttachment.getAttachmentData().getFilename(), composedImage, exifInterface)) {

        // Return selection to parent activity
        Intent data = new Intent();
        data.putExtra("photoAttachment", photoAttachment);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
      }

      item.setEnabled(true);

      return true;
    }
    else {
      return super.onOptionsItemSelected(item);
    }
  }

}
