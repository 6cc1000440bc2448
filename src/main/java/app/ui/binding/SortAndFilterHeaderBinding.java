/*
 * Binds a header of five TextViews, namely sort and filter notices, each with a dismiss view, plus
 * a saved-filter selector, inside a ConstraintLayout that also holds a Barrier and a Guideline.
 * Only bind exists. DomainItemListScreenBinding calls it on the view it finds for
 * sort_and_filter_header and stores the result, so an exception thrown here reaches that screen's
 * caller unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.welvavex.unity.R;

public final class SortAndFilterHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers rather than visible widgets, yet they are
   * still required, so removing either one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView filterDismiss;

  @NonNull
  public final TextView filterNotification;

  @NonNull
  public final Guideline guideline;

  /**
   * Not a RelativeLayout despite the name: it is the ConstraintLayout root, the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView selectSavedFilter;

  @NonNull
  public final TextView sortDismiss;

  @NonNull
  public final TextView sortNotification;

  private SortAndFilterHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView filterDismiss,
      @NonNull TextView filterNotification, @NonNull Guideline guideline,
      @NonNull ConstraintLayout relativeLayout, @NonNull TextView selectSavedFilter,
      @NonNull TextView sortDismiss, @NonNull TextView sortNotification) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.filterDismiss = filterDismiss;
    this.filterNotification = filterNotification;
    this.guideline = guideline;
    this.relativeLayout = relativeLayout;
    this.selectSavedFilter = selectSavedFilter;
    this.sortDismiss = sortDismiss;
    this.sortNotification = sortNotification;
  }

  @NonNull
  public static SortAndFilterHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.filter_dismiss;
      TextView filterDismiss = ViewBindings.findChildViewById(rootView, id);
      if (filterDismiss == null) {
        break missingId;
      }

      id = R.id.filter_notification;
      TextView filterNotification = ViewBindings.findChildViewById(rootView, id);
      if (filterNotification == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The cast happens at this position rather than up front, so a root that is not a
      // ConstraintLayout passes the first four lookups and then throws ClassCastException. The
      // helper would not find the root by ID, hence the cast.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.select_saved_filter;
      TextView selectSavedFilter = ViewBindings.findChildViewById(rootView, id);
      if (selectSavedFilter == null) {
        break missingId;
      }

      id = R.id.sort_dismiss;
      TextView sortDismiss = ViewBindings.findChildViewById(rootView, id);
      if (sortDismiss == null) {
        break missingId;
      }

      id = R.id.sort_notification;
      TextView sortNotification = ViewBindings.findChildViewById(rootView, id);
      if (sortNotification == null) {
        break missingId;
      }

      return new SortAndFilterHeaderBinding((ConstraintLayout) rootView, barrier, filterDismiss,
          filterNotification, guideline, relativeLayout, selectSavedFilter, sortDismiss,
          sortNotification);
    }
    // When this bind is called from DomainItemListScreenBinding, the message names this header's
    // missing child, such as sort_dismiss, not the header's own ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
