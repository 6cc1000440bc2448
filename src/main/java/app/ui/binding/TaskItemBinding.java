/*
 * Wraps an already inflated task item layout and exposes its card, header, content areas, expand
 * arrow, start and stop buttons and labels as typed fields. It has no inflate method, so the
 * caller supplies the root, typically when creating an item view. bind checks each child id in a
 * fixed order and returns only when all are present. Otherwise it throws with the resource name of
 * the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.welvavex.unity.R;

import androidx.viewbinding.ViewBindings;

public final class TaskItemBinding {
  /**
   * Stored after the cast in bind and returned by getRoot, so callers that want the item's
   * top-level view get it as a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final CardView baseCardView;

  public final LinearLayout childContent;

  public final LinearLayout content;

  public final ImageView expandArrow;

  /**
   * Typed as plain View because the lookup result is assigned to View, so no specific widget class
   * is assumed for it.
   */
  public final View headerDivider;

  public final LinearLayout headerSection;

  public final TextView taskCompleteLabel;

  public final MaterialButton taskStartButton;

  public final MaterialButton taskStopButton;

  public final TextView taskTemplateTitle;

  /**
   * Private, and called only from bind once every lookup has returned non-null, so no field of a
   * constructed binding is null.
   */
  private TaskItemBinding(ConstraintLayout rootView, CardView baseCardView,
      LinearLayout childContent, LinearLayout content,
      ImageView expandArrow, View headerDivider,
      LinearLayout headerSection, TextView taskCompleteLabel,
      MaterialButton taskStartButton, MaterialButton taskStopButton,
      TextView taskTemplateTitle) {
    this.rootView = rootView;
    this.baseCardView = baseCardView;
    this.childContent = childContent;
    this.content = content;
    this.expandArrow = expandArrow;
    this.headerDivider = headerDivider;
    this.headerSection = headerSection;
    this.taskCompleteLabel = taskCompleteLabel;
    this.taskStartButton = taskStartButton;
    this.taskStopButton = taskStopButton;
    this.taskTemplateTitle = taskTemplateTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout containing all ten ids below it. On the first absent id,
   * control skips to the throw at the end.
   */
  public static TaskItemBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in the order written. If both expand_arrow and task_stop_button were absent,
      // the error would name expand_arrow because it is checked first.
      id = R.id.base_card_view;
      CardView baseCardView = ViewBindings.findChildViewById(rootView, id);
      if (baseCardView == null) {
        break missingId;
      }

      id = R.id.child_content;
      LinearLayout childContent = ViewBindings.findChildViewById(rootView, id);
      if (childContent == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expand_arrow;
      ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.header_section;
      LinearLayout headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.task_complete_label;
      TextView taskCompleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (taskCompleteLabel == null) {
        break missingId;
      }

      id = R.id.task_start_button;
      MaterialButton taskStartButton = ViewBindings.findChildViewById(rootView, id);
      if (taskStartButton == null) {
        break missingId;
      }

      id = R.id.task_stop_button;
      MaterialButton taskStopButton = ViewBindings.findChildViewById(rootView, id);
      if (taskStopButton == null) {
        break missingId;
      }

      id = R.id.task_template_title;
      TextView taskTemplateTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTemplateTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all ten lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new TaskItemBinding((ConstraintLayout) rootView, baseCardView, childContent, content,
          expandArrow, headerDivider, headerSection, taskCompleteLabel, taskStartButton,
          taskStopButton, taskTemplateTitle);
    }
    // id still holds the value assigned just before the failed lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
