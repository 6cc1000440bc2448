/*
 * Binds a screen with a CameraX PreviewView, an app-defined ViewFinderOverlay, a flash
 * ToggleButton, a description label and a Toolbar, all under a ConstraintLayout root. It can
 * inflate its own layout or bind an existing root. Either way, construction goes through bind,
 * which fails fast on the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.welvavex.unity.R;
import com.welvavex.unity.mlkitbarcodescanner.ui.ViewFinderOverlay;

public final class MlkitLiveBarcodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final ToggleButton flashButton;

  @NonNull
  public final ViewFinderOverlay overlay;

  @NonNull
  public final TextView scannerDescLabel;

  @NonNull
  public final Toolbar toolbar;

  private MlkitLiveBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull ConstraintLayout coordinatorLayout,
      @NonNull ToggleButton flashButton, @NonNull ViewFinderOverlay overlay,
      @NonNull TextView scannerDescLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.coordinatorLayout = coordinatorLayout;
    this.flashButton = flashButton;
    this.overlay = overlay;
    this.scannerDescLabel = scannerDescLabel;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static MlkitLiveBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent LayoutParams, for callers that place the view
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlkitLiveBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches afterwards, so bind always receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_mlkit_live_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlkitLiveBarcodeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // coordinatorLayout is the root itself, not a child. The lookup helper would not find the
      // root, so it is cast here, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.flash_button;
      ToggleButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.overlay;
      // The overlay's declared class must match the view in the layout, or the generic lookup's
      // implicit cast throws ClassCastException instead of reporting a missing view.
      ViewFinderOverlay overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.scanner_desc_label;
      TextView scannerDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (scannerDescLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MlkitLiveBarcodeBinding((ConstraintLayout) rootView, cameraPreview,
          coordinatorLayout, flashButton, overlay, scannerDescLabel, toolbar);
    }
    // Example: if flash_button is absent, the block exits right after its lookup with id set to
    // R.id.flash_button, and overlay, label and toolbar are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
