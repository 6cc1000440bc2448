/*
 * Builds a typed holder for a screen rooted at a DrawerLayout, collecting its floating action
 * button, five ComposeView hosts, a ListView, a NavigationView and two nested bindings. inflate
 * inflates the layout and delegates to bind. bind looks up each child beneath the root in a fixed
 * order and stops at the first one that is absent. Two children are not stored as raw views; they
 * are passed to their own binding classes, so their inner children are checked too, and a failure
 * inside SortAndFilterHeaderBinding.bind surfaces with that class's own message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.welvavex.unity.R;

public final class DomainItemListScreenBinding {
  /**
   * Same object as drawer; both fields reference the root passed to bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FloatingActionButton addDomainItemFab;

  @NonNull
  public final ComposeView downloadInProgressComposeView;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final ComposeView drawerComposeView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ComposeView expandableListComposeView;

  @NonNull
  public final ComposeView lastSyncComposeView;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final NoRtuBinding noRtuItemsContainer;

  @NonNull
  public final SortAndFilterHeaderBinding sortAndFilterHeader;

  @NonNull
  public final ComposeView toolbarComposeView;

  @NonNull
  public final View topContainerMask;

  @NonNull
  public final ListView workOrderList;

  private DomainItemListScreenBinding(@NonNull DrawerLayout rootView,
      @NonNull FloatingActionButton addDomainItemFab,
      @NonNull ComposeView downloadInProgressComposeView, @NonNull DrawerLayout drawer,
      @NonNull ComposeView drawerComposeView, @NonNull TextView empty,
      @NonNull ComposeView expandableListComposeView, @NonNull ComposeView lastSyncComposeView,
      @NonNull LinearLayout mainContent, @NonNull NavigationView navView,
      @NonNull NoRtuBinding noRtuItemsContainer,
      @NonNull SortAndFilterHeaderBinding sortAndFilterHeader,
      @NonNull ComposeView toolbarComposeView, @NonNull View topContainerMask,
      @NonNull ListView workOrderList) {
    this.rootView = rootView;
    this.addDomainItemFab = addDomainItemFab;
    this.downloadInProgressComposeView = downloadInProgressComposeView;
    this.drawer = drawer;
    this.drawerComposeView = drawerComposeView;
    this.empty = empty;
    this.expandableListComposeView = expandableListComposeView;
    this.lastSyncComposeView = lastSyncComposeView;
    this.mainContent = mainContent;
    this.navView = navView;
    this.noRtuItemsContainer = noRtuItemsContainer;
    this.sortAndFilterHeader = sortAndFilterHeader;
    this.toolbarComposeView = toolbarComposeView;
    this.topContainerMask = topContainerMask;
    this.workOrderList = workOrderList;
  }

  @NonNull
  public DrawerLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DomainItemListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout_* attributes have no parent to produce
    // LayoutParams, and the view stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomainItemListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled manually after inflating with false, so a true flag requires a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.domain_item_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomainItemListScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.add_domain_item_fab;
      FloatingActionButton addDomainItemFab = ViewBindings.findChildViewById(rootView, id);
      if (addDomainItemFab == null) {
        break missingId;
      }

      id = R.id.download_in_progress_compose_view;
      ComposeView downloadInProgressComposeView = ViewBindings.findChildViewById(rootView, id);
      if (downloadInProgressComposeView == null) {
        break missingId;
      }

      // The drawer is the root itself, taken by cast rather than searched for, because
      // findChildViewById only looks beneath rootView and would not return the root even if it
      // carries this ID. A root that is not a DrawerLayout throws ClassCastException here, before
      // the later lookups run.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.drawer_compose_view;
      ComposeView drawerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (drawerComposeView == null) {
        break missingId;
      }

      // Uses the platform android.R.id.empty, not the app's R, so the layout must declare that
      // framework ID for this lookup to succeed.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.expandable_list_compose_view;
      ComposeView expandableListComposeView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListComposeView == null) {
        break missingId;
      }

      id = R.id.last_sync_compose_view;
      ComposeView lastSyncComposeView = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncComposeView == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.no_rtu_items_container;
      // Looked up as a plain View; its children are typed by NoRtuBinding.bind on the next line,
      // and the field stores the resulting binding, not the view.
      View noRtuItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noRtuItemsContainer == null) {
        break missingId;
      }
      NoRtuBinding binding_noRtuItemsContainer = NoRtuBinding.bind(noRtuItemsContainer);

      id = R.id.sort_and_filter_header;
      View sortAndFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (sortAndFilterHeader == null) {
        break missingId;
      }
      // SortAndFilterHeaderBinding.bind casts this view to ConstraintLayout and checks its own
      // children, throwing its own missing-view exception. That exception escapes this method
      // directly instead of going through the missingId break.
      SortAndFilterHeaderBinding binding_sortAndFilterHeader = SortAndFilterHeaderBinding.bind(sortAndFilterHeader);

      id = R.id.toolbar_compose_view;
      ComposeView toolbarComposeView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarComposeView == null) {
        break missingId;
      }

      id = R.id.top_container_mask;
      View topContainerMask = ViewBindings.findChildViewById(rootView, id);
      if (topContainerMask == null) {
        break missingId;
      }

      id = R.id.work_order_list;
      ListView workOrderList = ViewBindings.findChildViewById(rootView, id);
      if (workOrderList == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawer, so getRootView() and the
      // drawer field return the same instance.
      return new DomainItemListScreenBinding((DrawerLayout) rootView, addDomainItemFab,
          downloadInProgressComposeView, drawer, drawerComposeView, empty,
          expandableListComposeView, lastSyncComposeView, mainContent, navView,
          binding_noRtuItemsContainer, binding_sortAndFilterHeader, toolbarComposeView,
          topContainerMask, workOrderList);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup returned
    // null; a missing nav_view, for example, leaves id at R.id.nav_view even though all earlier
    // IDs matched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
