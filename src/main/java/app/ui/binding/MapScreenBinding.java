/*
 * Turns the map screen layout into an object with one typed public field per named child view.
 * Either inflate overload creates the view tree and passes it to bind; bind can also wrap a tree
 * that is already inflated. bind looks up each id in a fixed order and stops at the first one that
 * is absent, throwing with that id's resource name. The included GPS status section is found as a
 * plain view and then wrapped in its own GpsStatusBinding. The constructor is private and only
 * bind calls it, so every instance holds a non-null reference for every field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvavex.unity.R;

import androidx.viewbinding.ViewBindings;

/**
 * Root layout for the map screen.
 */
public final class MapScreenBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it is given to
   * CoordinatorLayout before storing it here.
   */
  private final CoordinatorLayout rootView;

  public final FloatingActionButton addDomainItemFab;

  public final CoordinatorLayout bottomSheetContainer;

  public final ImageView bottomSheetDragHandle;

  public final RelativeLayout captureLocationBar;

  public final LinearLayout captureLocationButton;

  public final FloatingActionButton clearGeometry;

  public final Button copyDistance;

  public final RelativeLayout distancePane;

  public final Button distanceSpinner;

  public final ComposeView expListComposeView;

  public final RelativeLayout filterBar;

  public final TextView filterDismiss;

  public final TextView filterNotification;

  /**
   * Holds the nested binding for the included section rather than the section's root view, so
   * callers reach its children through this object.
   */
  public final GpsStatusBinding includeGpsStatus;

  public final MapView map;

  public final FloatingActionButton mapBasemap;

  public final RelativeLayout mapContainer;

  public final FloatingActionButton mapCoordinates;

  public final FloatingActionButton mapLayerSwitcher;

  public final ImageView mapScaleBar;

  public final TextView mapScaleText;

  public final FloatingActionButton mapSelect;

  public final FloatingActionButton mapStreamCoordinates;

  public final ImageButton measurementUndo;

  public final LinearLayout persistentBottomSheet;

  public final ComposeView searchTypeComposeView;

  public final ComposeView toolbarComposeView;

  public final LinearLayout workOrderActionsContainer;

  public final Button workOrderActionsOverflow;

  /**
   * Reached only from bind, which has already null-checked every argument, so each field of a
   * constructed binding is guaranteed to be set.
   */
  private MapScreenBinding(CoordinatorLayout rootView,
      FloatingActionButton addDomainItemFab,
      CoordinatorLayout bottomSheetContainer,
      ImageView bottomSheetDragHandle, RelativeLayout captureLocationBar,
      LinearLayout captureLocationButton, FloatingActionButton clearGeometry,
      Button copyDistance, RelativeLayout distancePane,
      Button distanceSpinner, ComposeView expListComposeView,
      RelativeLayout filterBar, TextView filterDismiss,
      TextView filterNotification, GpsStatusBinding includeGpsStatus,
      MapView map, FloatingActionButton mapBasemap,
      RelativeLayout mapContainer, FloatingActionButton mapCoordinates,
      FloatingActionButton mapLayerSwitcher, ImageView mapScaleBar,
      TextView mapScaleText, FloatingActionButton mapSelect,
      FloatingActionButton mapStreamCoordinates, ImageButton measurementUndo,
      LinearLayout persistentBottomSheet, ComposeView searchTypeComposeView,
      ComposeView toolbarComposeView, LinearLayout workOrderActionsContainer,
      Button workOrderActionsOverflow) {
    this.rootView = rootView;
    this.addDomainItemFab = addDomainItemFab;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.captureLocationBar = captureLocationBar;
    this.captureLocationButton = captureLocationButton;
    this.clearGeometry = clearGeometry;
    this.copyDistance = copyDistance;
    this.distancePane = distancePane;
    this.distanceSpinner = distanceSpinner;
    this.expListComposeView = expListComposeView;
    this.filterBar = filterBar;
    this.filterDismiss = filterDismiss;
    this.filterNotification = filterNotification;
    this.includeGpsStatus = includeGpsStatus;
    this.map = map;
    this.mapBasemap = mapBasemap;
    this.mapContainer = mapContainer;
    this.mapCoordinates = mapCoordinates;
    this.mapLayerSwitcher = mapLayerSwitcher;
    this.mapScaleBar = mapScaleBar;
    this.mapScaleText = mapScaleText;
    this.mapSelect = mapSelect;
    this.mapStreamCoordinates = mapStreamCoordinates;
    this.measurementUndo = measurementUndo;
    this.persistentBottomSheet = persistentBottomSheet;
    this.searchTypeComposeView = searchTypeComposeView;
    this.toolbarComposeView = toolbarComposeView;
    this.workOrderActionsContainer = workOrderActionsContainer;
    this.workOrderActionsOverflow = workOrderActionsOverflow;
  }

  /**
   * Returns the same CoordinatorLayout that was passed to bind. This is the view a caller adds to
   * a window or returns as a fragment's content.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container to resolve the root element's layout
   * attributes against, and the new tree is not attached anywhere.
   */
  public static MapScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MapScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes parent while forcing attach to false, so the root's layout params are built for that
    // parent without adding the view yet. Attaching is then done separately by the next step.
    View root = inflater.inflate(R.layout.map_screen, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout that contains every required id below it. Otherwise the
   * method throws ClassCastException or NullPointerException instead of returning a partial
   * binding.
   */
  public static MapScreenBinding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed, and the error message can name it.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so the return at the end is
    // reached only when every lookup succeeded. If both copy_distance and map were missing, the
    // message would name copy_distance, because it is checked first.
    missingId: {
      id = R.id.add_domain_item_fab;
      FloatingActionButton addDomainItemFab = ViewBindings.findChildViewById(rootView, id);
      if (addDomainItemFab == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_drag_handle;
      ImageView bottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandle == null) {
        break missingId;
      }

      id = R.id.capture_location_bar;
      RelativeLayout captureLocationBar = ViewBindings.findChildViewById(rootView, id);
      if (captureLocationBar == null) {
        break missingId;
      }

      id = R.id.capture_location_button;
      LinearLayout captureLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (captureLocationButton == null) {
        break missingId;
      }

      id = R.id.clear_geometry;
      FloatingActionButton clearGeometry = ViewBindings.findChildViewById(rootView, id);
      if (clearGeometry == null) {
        break missingId;
      }

      id = R.id.copy_distance;
      Button copyDistance = ViewBindings.findChildViewById(rootView, id);
      if (copyDistance == null) {
        break missingId;
      }

      id = R.id.distance_pane;
      RelativeLayout distancePane = ViewBindings.findChildViewById(rootView, id);
      if (distancePane == null) {
        break missingId;
      }

      id = R.id.distance_spinner;
      Button distanceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (distanceSpinner == null) {
        break missingId;
      }

      id = R.id.exp_list_compose_view;
      ComposeView expListComposeView = ViewBindings.findChildViewById(rootView, id);
      if (expListComposeView == null) {
        break missingId;
      }

      id = R.id.filter_bar;
      RelativeLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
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

      id = R.id.include_gps_status;
      // Looked up as a plain View because only its own binding knows the concrete types inside it.
      View includeGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (includeGpsStatus == null) {
        break missingId;
      }
      // Runs only after the null check above, so GpsStatusBinding.bind never receives a null view.
      GpsStatusBinding binding_includeGpsStatus = GpsStatusBinding.bind(includeGpsStatus);

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_basemap;
      FloatingActionButton mapBasemap = ViewBindings.findChildViewById(rootView, id);
      if (mapBasemap == null) {
        break missingId;
      }

      id = R.id.map_container;
      RelativeLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_coordinates;
      FloatingActionButton mapCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (mapCoordinates == null) {
        break missingId;
      }

      id = R.id.map_layer_switcher;
      FloatingActionButton mapLayerSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mapLayerSwitcher == null) {
        break missingId;
      }

      id = R.id.map_scale_bar;
      ImageView mapScaleBar = ViewBindings.findChildViewById(rootView, id);
      if (mapScaleBar == null) {
        break missingId;
      }

      id = R.id.map_scale_text;
      TextView mapScaleText = ViewBindings.findChildViewById(rootView, id);
      if (mapScaleText == null) {
        break missingId;
      }

      id = R.id.map_select;
      FloatingActionButton mapSelect = ViewBindings.findChildViewById(rootView, id);
      if (mapSelect == null) {
        break missingId;
      }

      id = R.id.map_stream_coordinates;
      FloatingActionButton mapStreamCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (mapStreamCoordinates == null) {
        break missingId;
      }

      id = R.id.measurement_undo;
      ImageButton measurementUndo = ViewBindings.findChildViewById(rootView, id);
      if (measurementUndo == null) {
        break missingId;
      }

      id = R.id.persistent_bottom_sheet;
      LinearLayout persistentBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (persistentBottomSheet == null) {
        break missingId;
      }

      id = R.id.search_type_compose_view;
      ComposeView searchTypeComposeView = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeComposeView == null) {
        break missingId;
      }

      id = R.id.toolbar_compose_view;
      ComposeView toolbarComposeView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarComposeView == null) {
        break missingId;
      }

      id = R.id.work_order_actions_container;
      LinearLayout workOrderActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (workOrderActionsContainer == null) {
        break missingId;
      }

      id = R.id.work_order_actions_overflow;
      Button workOrderActionsOverflow = ViewBindings.findChildViewById(rootView, id);
      if (workOrderActionsOverflow == null) {
        break missingId;
      }

      // The cast happens only here, after all lookups have succeeded. A root of another type
      // therefore fails with ClassCastException rather than a missing-id error.
      return new MapScreenBinding((CoordinatorLayout) rootView, addDomainItemFab,
          bottomSheetContainer, bottomSheetDragHandle, captureLocationBar, captureLocationButton,
          clearGeometry, copyDistance, distancePane, distanceSpinner, expListComposeView, filterBar,
          filterDismiss, filterNotification, binding_includeGpsStatus, map, mapBasemap,
          mapContainer, mapCoordinates, mapLayerSwitcher, mapScaleBar, mapScaleText, mapSelect,
          mapStreamCoordinates, measurementUndo, persistentBottomSheet, searchTypeComposeView,
          toolbarComposeView, workOrderActionsContainer, workOrderActionsOverflow);
    }
    // getResourceName turns the integer id into its package-qualified resource name, which makes
    // the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with a message instead of returning null, so callers never
    // need a null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
