/*
 * Wraps an already inflated measurements dialog layout and exposes its cancel button, recycler
 * view and title as typed fields. The class has no inflate method, so the caller inflates the
 * layout and passes the root to bind. bind fails with the name of the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.unity.R;

import androidx.viewbinding.ViewBindings;

public final class MeasurementsDialogBinding {
  private final RelativeLayout rootView;

  public final Button cancelButton;

  public final RecyclerView measurementsRecyclerView;

  public final TextView titleTextView;

  private MeasurementsDialogBinding(RelativeLayout rootView,
      Button cancelButton, RecyclerView measurementsRecyclerView,
      TextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.measurementsRecyclerView = measurementsRecyclerView;
    this.titleTextView = titleTextView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up cancel_button, measurements_recycler_view and title_text_view in that order. The
   * first one that returns null decides the id named in the exception.
   */
  public static MeasurementsDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.measurements_recycler_view;
      RecyclerView measurementsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (measurementsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed, so a wrong root
      // type fails here.
      return new MeasurementsDialogBinding((RelativeLayout) rootView, cancelButton,
          measurementsRecyclerView, titleTextView);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
