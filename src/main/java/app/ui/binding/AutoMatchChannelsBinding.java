/*
 * Gives typed access to a TextView label, a RecyclerView and a MaterialButton found beneath a
 * supplied root view. Only bind is offered, so the caller must already hold an inflated root, and
 * the class exposes no getter for that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.welvavex.unity.R;

public final class AutoMatchChannelsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assignChannelLabel;

  @NonNull
  public final RecyclerView assignChannelsRecyclerview;

  @NonNull
  public final MaterialButton autoMatchButton;

  private AutoMatchChannelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assignChannelLabel, @NonNull RecyclerView assignChannelsRecyclerview,
      @NonNull MaterialButton autoMatchButton) {
    this.rootView = rootView;
    this.assignChannelLabel = assignChannelLabel;
    this.assignChannelsRecyclerview = assignChannelsRecyclerview;
    this.autoMatchButton = autoMatchButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static AutoMatchChannelsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.assign_channel_label;
      TextView assignChannelLabel = ViewBindings.findChildViewById(rootView, id);
      if (assignChannelLabel == null) {
        break missingId;
      }

      id = R.id.assign_channels_recyclerview;
      // If the view found has a class other than the declared type, the generic lookup's implicit
      // cast throws ClassCastException rather than reaching the missing-view branch.
      RecyclerView assignChannelsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (assignChannelsRecyclerview == null) {
        break missingId;
      }

      id = R.id.auto_match_button;
      MaterialButton autoMatchButton = ViewBindings.findChildViewById(rootView, id);
      if (autoMatchButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all three children exist.
      return new AutoMatchChannelsBinding((ConstraintLayout) rootView, assignChannelLabel,
          assignChannelsRecyclerview, autoMatchButton);
    }
    // getResourceName returns the qualified resource name, so the message reads like
    // package:id/auto_match_button rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
