/*
 * Builds and starts the Android intents that open the feature and work-order edit screens,
 * script-driven actions and a form picker dialog, and turns selected assets into asset details by
 * querying their offline geodatabase tables. Edit-screen intents carry the session's current user
 * and module IDs and are started for request code 2, script actions for request code 3.
 * mergeAssetDetails works in passes: it loads geodatabases per service URL, groups the selections
 * by map layer, and links each offline layer to its tables. It then runs one synchronous feature
 * query and passes the features to matchAssetDetails.
 */
package com.welvavex.unity.forms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDefinitionListItem;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.map.FeatureListQuery;
import com.welvavex.unity.map.MapFeatureTaskResult;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.script.json.scriptchain.Action;
import com.welvavex.unity.ui.ActivityLauncher;
import com.welvavex.unity.ui.DialogHelper;
import com.welvavex.unity.ui.FeatureEditScreen;
import com.welvavex.unity.ui.FormDefinitionTarget;
import com.welvavex.unity.ui.WorkOrderEditScreen;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.dialog.ListPickerDialogFragment;
import com.welvavex.util.android.dialog.SerializableListPickerCallback;
import com.welvavex.util.arcgis.GeodatabaseCache;
import com.welvavex.util.arcgis.GeodatabaseWrapper;
import com.welvavex.util.arcgis.TableLayerBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Launches forms and related activities.
 */
public class FormHelper extends AssetListItemFactory<Activity> {

	/**
	 * The action name is first tried as a class name. If the class loads, an explicit intent is
	 * built and the session IDs and child-work-order flag are added. Otherwise the name becomes
	 * the action of an implicit intent.
	 */
	@Override
	public void handleScriptAction(Action action, Bundle extras, Activity context, FormResultCallback callback) {
		AppLog.logInfo("FormHelper.launchAction: " + this);
		Intent intent = null;
		String actionName = action.getName();
		// we need to handle it, to get it to fit with our naming
		if(actionName.equals("com.welvavex.unity.IsolateNetwork")) {
			actionName = "com.welvavex.unity.ui.MapIsolateNetworkActivity";
		}
		boolean selectChildWorkOrders = false;
		try {
			// A name that is not a loadable class throws ClassNotFoundException, which leads to
			// the implicit intent in the catch block.
			Class clazz = Class.forName(actionName);
			intent = new Intent(context, clazz);
			selectChildWorkOrders = true;
		} catch (ClassNotFoundException ex) {
			// This uses action.getName(), not actionName, so the alias rewrite above never reaches
			// an implicit intent.
			intent = new Intent(action.getName());
		}

		if(action.getData() != null) {
			for(Map.Entry<String, Object> e : action.getData().entrySet()) {
				// Each data value is cast to Serializable, so a value of any other type throws
				// ClassCastException here.
				intent.putExtra(e.getKey(), (Serializable)e.getValue());
			}
		}
		// Extras are added after the action data, so when a key appears in both, the value from
		// extras wins.
		intent.putExtras(extras);

		// Only explicit intents get these entries. They are written last, so they replace any
		// same-named keys from the action data or extras.
		if (selectChildWorkOrders) {
			intent.putExtra("EXTRA_CURRENT_USER_ID", State.getSession().getCurrentUserId());
			intent.putExtra("EXTRA_CURRENT_MODULE_ID", State.getSession().getCurrentModuleId());
			intent.putExtra("EXTRA_SELECT_CHILD_WORK_ORDERS", true);
		}

		try {
			AppLog.logInfo("FormHelper.launchAction starting activity for action: " + action);
			// A callback that is also an ActivityLauncher starts the activity itself, so the
			// result goes to it rather than to context.
			if ( callback instanceof ActivityLauncher )
			{
				ActivityLauncher activityLauncher = ( ActivityLauncher ) callback;
				activityLauncher.startActivityForResult(intent, 3);
			}
			else
			{
				context.startActivityForResult(intent, 3);
			}

		} catch (ActivityNotFoundException ex) {
			// This runs when no activity resolves the intent. The failure is logged and shown as a
			// toast instead of being thrown to the caller.
			AppLog.logFatalWithException("Failed to launch activity: " + action.getName() + " " + ex.getMessage(), ex);
			Platform.getInstance().showToast(com.welvavex.unity.R.string.err_failed_to_launch_activity, Toast.LENGTH_LONG);
		}
	}





	/**
	 * Creates the intent that will launch the form editor.
	 *
	 * @param mapFeatureItemId    the database ID of the item for which form data is being edited
	 * @param formDefinitionData  the form definition to edit
	 * @param singleFormOnly      flags whether only one type of form is available for edit
	 * @param isCreate            flags whether the data is being collected during feature creation (true) or editing (false)
	 * @param formResultCallback  an optional callback for the form result
	 * @param context             a context to use when creating the intent
	 *
	 * @return the intent that will launch the form
	 */
	public Intent createFeatureEditIntent(long mapFeatureItemId,
			FormDefinitionData formDefinitionData,
			boolean singleFormOnly,
			boolean isCreate,
			FormResultCallback formResultCallback,
			Context context)
	{
		long moduleId = State.getSession().getCurrentModuleId();

		AppLog.logInfo("Launching edit screen, "
			+ " appId: [" + moduleId + "]"
			+ " workOrder: [" + mapFeatureItemId + "]"
			+ " formDefinitionId: [" + formDefinitionData.getId() + " - " + formDefinitionData.getDisplayName() + "]"
			+ " isCreate: [" + isCreate + "]"
			+ " singleFormOnly: [" + singleFormOnly + "]"
		);

		// The form definition travels only as its ID, and mapFeatureItemId is passed under the
		// work-order key.
		Intent intent = new Intent(context, FeatureEditScreen.class);
		intent.putExtra("EXTRA_CURRENT_USER_ID", State.getSession().getCurrentUserId());
		intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId);
		intent.putExtra("EXTRA_WORK_ORDER_ID", mapFeatureItemId);
		intent.putExtra("EXTRA_FORM_DEFINITION", formDefinitionData.getId());
		intent.putExtra("EXTRA_IS_CREATE", isCreate);
		intent.putExtra("EXTRA_SINGLE_FORM_ONLY", singleFormOnly);
		return intent;
	}

	@Override
	public void openFeatureForm(long workOrderId, final FormResultCallback formResultCallback, BaseDomainItem.Status requestedStatus) {
		// Any previously captured location points are discarded before the edit screen opens.
		LocationManager2.getInstance(true).clearCapturedPoints();
		Activity activity = ActivityTrackingApplication.getCurrentActivity();
		Intent intent = new Intent(activity, WorkOrderEditScreen.class);
		intent.putExtra("EXTRA_CURRENT_USER_ID", State.getSession().getCurrentUserId());
		intent.putExtra("EXTRA_CURRENT_MODULE_ID", State.getSession().getCurrentModuleId());
		intent.putExtra("EXTRA_WORK_ORDER_ID", workOrderId);
		intent.putExtra("EXTRA_IS_CREATE", false);
		// requestedStatus travels as an extra, so the Status type must be serializable or
		// parcelable for the intent to accept it.
		intent.putExtra("EXTRA_REQUESTED_STATUS", requestedStatus);
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void launchFormEditor(long workOrderId, FormDefinitionData formDefinition, boolean singleFormOnly, boolean isCreate, FormExtras extras, FormResultCallback callback) {
		Activity activity = ActivityTrackingApplication.getCurrentActivity();
		Intent intent = createFeatureEditIntent(workOrderId, formDefinition, singleFormOnly, isCreate, callback, activity);
		// The form extras are added on top of the intent built by createFeatureEditIntent, and the
		// edit screen is started with request code 2.
		intent.putExtra("FORM_EXTRAS", extras);

		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void launchExternalProcess(String url, String params) {
	}

	@Override
	protected List<AssetDetail> mergeAssetDetails(List<AssetDetail> original, List<AssetListItem> selectedItems, long workOrderId) {
		// An empty selection returns original unchanged. This also keeps selectedItems.get(0)
		// below from running on an empty list.
		if(selectedItems.isEmpty()) {
			return original;
		}
		//first open the geodatabases underlying these items
		Multimap<String, GeodatabaseWrapper> geodatabases = LinkedListMultimap.create();
		for(AssetListItem item: selectedItems) {
			MapLayer mapLayer = item.getFeatureInfo().getMapLayer();
			String serviceUrl = mapLayer.getServiceUrl();
			// Online layers need no geodatabase. Each offline URL is loaded once. A URL that
			// yields no geodatabases is not stored, so it is looked up and logged again for each
			// later item on it.
			if(!mapLayer.isOnline() && !geodatabases.containsKey(serviceUrl)) {
				Collection<GeodatabaseWrapper> geodatabaseList = (Collection) GeodatabaseCache.getInstance().getTables(serviceUrl);
				if(!geodatabaseList.isEmpty()) {
					geodatabases.putAll(serviceUrl, geodatabaseList);
				} else {
					AppLog.logFatal("Unable to find geodatabase for URL: " + serviceUrl);
				}
			}
		}

		//now we need to organize the selected items
		Map<MapLayer, List<AssetListItem>> selectedByLayer = new HashMap<MapLayer, List<AssetListItem>>();
		for(AssetListItem item: selectedItems) {
		    MapLayer layer = item.getFeatureInfo().getMapLayer();
			// Items are grouped in a HashMap keyed by MapLayer, so the grouping depends on
			// MapLayer's equals and hashCode.
			List<AssetListItem> items = selectedByLayer.get(layer);
			if(items == null) {
				items = new ArrayList<AssetListItem>();
				selectedByLayer.put(layer, items);
			}
			items.add(item);
		}

		//we need to set up a multimap linking geodatabase layers to the selected layers from online maps
		Multimap<MapLayer, TableLayerBase<GeodatabaseFeatureTable, Feature>> layersWithTables = LinkedListMultimap.create();

		for(MapLayer layer: selectedByLayer.keySet()) {
			String serviceUrl = layer.getServiceUrl();
			if(!layer.isOnline()) {
				// Every geodatabase of the layer's service is searched for the table with the
				// layer's index. A layer can therefore collect tables from several geodatabases,
				// or none if only logging branches run.
				for(GeodatabaseWrapper wrapper: geodatabases.get(serviceUrl)) {
					if(wrapper != null) {
						int layerIndex = layer.getLayerIndex();
						TableLayerBase<GeodatabaseFeatureTable, Feature> table = wrapper.getTableByServiceLayerId(layerIndex);
						if(table != null) {
							layersWithTables.put(layer, table);
						} else {
							AppLog.logFatal("Cannot find geodatabase table layer " + layerIndex + " for " + layer + " on service " + serviceUrl);
						}
					} else {
						AppLog.logFatal("Geodatabase for " + serviceUrl + " was not initialised");
					}
				}
			}
		}

		//now we can query for the features
		SpatialReference geometrySR = selectedItems.get(0).getGeometry().getSpatialReference();
		// The first selected item's spatial reference is used for the whole query. Raw casts pass
		// the typed maps to FeatureListQuery, and runSynchronously blocks the calling thread until
		// the features are returned.
		MapFeatureTaskResult result = new FeatureListQuery<Object, Object, Object>((Map) selectedByLayer, (Multimap) layersWithTables, geometrySR, workOrderId).runSynchronously();

		//and finally we can match them up with their attribute schemas
		List<FeatureDetail> features = result.getFeatures();
		// matchAssetDetails pairs the queried features with the original details, using the same
		// per-layer grouping.
		return this.matchAssetDetails(original, selectedByLayer, features);
	}

	@Override
	public void showFormList(String title, FormDefinitionListItem[] items, final long targetId) {
		// Picking an item posts a sticky FormDefinitionTarget that holds targetId, so a subscriber
		// that registers later still receives the last choice.
		ListPickerDialogFragment dialog = ListPickerDialogFragment.newInstance(title, items, false, -1, new SerializableListPickerCallback<FormDefinitionListItem>() {
			@Override
			public void onItemSelected(FormDefinitionListItem formDefinitionItem) {
				EventBus.getDefault().postSticky(new FormDefinitionTarget(formDefinitionItem, targetId));
			}
		});
		Activity activity = ActivityTrackingApplication.getCurrentActivity();
		// The dialog needs a FragmentActivity's support fragment manager. Any other current
		// activity only logs the failure, and no dialog is shown.
		if(activity instanceof FragmentActivity) {
			FragmentActivity fragActivity = (FragmentActivity) ActivityTrackingApplication.getCurrentActivity();
			DialogHelper.showDialogIfNotFinishing(fragActivity, fragActivity.getSupportFragmentManager(), dialog, "ListPickerDialog");
		} else {
			AppLog.logFatal("Unable to show form picker, current activity is not a FragmentActivity: " + activity);
		}
	}



}
