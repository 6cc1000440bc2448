/*
 * Wraps an inflated list-item layout and holds typed references to its spinner text view and
 * title, which are resolved once when the holder is built. Callers either inflate the layout
 * through inflate or pass an existing view to bind. Both paths end in bind, which checks every
 * required child before constructing the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.welvavex.unity.R;

public final class AssignChannelsListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView spinnerTextView;

  @NonNull
  public final TextView title;

  private AssignChannelsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView spinnerTextView, @NonNull TextView title) {
    this.rootView = rootView;
    this.spinnerTextView = spinnerTextView;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static AssignChannelsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching
    // happens separately below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.assign_channels_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignChannelsListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.spinner_text_view;
      // Checks run in field order, so if both children are missing the message names
      // spinner_text_view, not title.
      AppCompatTextView spinnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AssignChannelsListItemBinding((ConstraintLayout) rootView, spinnerTextView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
