/*
 * Shows the signed-in user's modules as a grid of buttons with lock icons, module icons, and total
 * and priority work-order counts. Tapping an allowed module launches its map or list screen.
 * Module rows are rebuilt by reloadModules when resuming after a module switch or when a finished
 * sync requires a refresh. Counts are fetched on a background task and pushed into the grid by
 * rebinding the adapter. An overflow menu restores update notices and requests a work sync; a sync
 * that cannot start because one is running is remembered, retried from refresh, and kept across
 * instance state saving.
 */
package com.welvavex.unity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasario.px.mobile.BrasarioPX;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.App;
import com.welvavex.unity.ClassificationCounts;
import com.welvavex.unity.CountSummary;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.config.AndroidModuleIconData;
import com.welvavex.unity.db.config.ModuleIconData;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.common.ModuleWebMapConfig;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.util.android.CrashHandler;
import com.welvavex.util.android.MediaUtils;
import com.welvavex.util.android.data.FilterableListAdapter;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.arcgis.GeodatabaseCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class ModuleListScreen extends BaseFragmentActivity {

	private boolean manualSyncPending;
	private transient boolean reloadPending;
	private long userId;

	private ClassificationCounts appCounts;
	private GridView gridView;
	private View notificationPaneView;
	private final AppSwitcher appChooserManager = AppSwitcher.getInstance();

	/**
	 * Opens the map only when the module's default screen is "map" (in any case) and
	 * directToWorkOrderList is not TRUE, so null behaves like false. Otherwise it builds a
	 * list-screen intent carrying the user and module ids, with CLEAR_TOP.
	 */
	public static Intent getLaunchIntent(Context context, Module module, long userId, Boolean directToWorkOrderList) {
		String defaultScreen = module.getDefaultScreen();
		final boolean launchToMap = "map".equalsIgnoreCase(defaultScreen)
				&& !Boolean.TRUE.equals(directToWorkOrderList);
		AppLog.logInfo("User selected module " + module + " with default " + (launchToMap ? "map"
				: "list") + " screen");
		long app = module.getId();
		Intent intent;
		if (launchToMap) {
			return  App.newMapIntent(context, userId, app, null,
					false, Long.MIN_VALUE, null, false, false, false, null, null);
		} else {
			intent = new Intent(context, DomainItemListScreen.class);
			intent.putExtra("EXTRA_CURRENT_USER_ID", userId);
			intent.putExtra("EXTRA_CURRENT_MODULE_ID", app);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			return  intent;
		}
	}

	private void setupExitButton() {
		final ModuleListScreen finalThis = this;
		findViewById(R.id.nav_exit).setOnClickListener(finalThis::handleExit);
	}

	/**
	 * Declared static, so the anonymous listeners capture no screen instance and receive the
	 * activity as a call argument, which suits their serializable interface.
	 */
	private static void showOverflowMenu(final FragmentActivity activity, final long userId) {
		List<OverflowListItem> overflowList = new ArrayList<>();
		overflowList.add(new OverflowButtonItem(R.drawable.ic_action_restore_notification_grey, null,
				activity.getString(R.string.restore_notifications), new OverflowListItemClickListener<ModuleListScreen>() {

			@Override
			public void onItemClick(ModuleListScreen activity, View view) {
				Artifact.updateAllArtifactsStatus(Artifact.Status.Available);
				activity.showUpdateNotices();
			}
		}));

		// The sync icon reflects pending changes at the moment the menu is built.
		int syncIcon = State.getSession().hasPendingChanges() ? R.drawable.ic_action_trigger_sync_grey_active
				: R.drawable.ic_action_trigger_sync_grey;
		overflowList.add(new OverflowButtonItem(syncIcon, null, activity.getString(R.string.trigger_sync),
				new OverflowListItemClickListener<ModuleListScreen>() {

			@Override
			public void onItemClick(ModuleListScreen activity, View view) {
				// Requesting a sync while one is running throws. The flag set in the catch lets
				// refresh issue the sync after the running one completes.
				try {
					SyncStateManager.getInstance().requestWorkSync();
				} catch (SyncInProgressException e) {
					AppLog.logInfo("Failed ot trigger manual sync, flag that a manual sync is pending, to be triggered when existing sync completes.");
					activity.manualSyncPending = true;
				}
			}
		}));
		DialogHelper.setupOverflowMenu(activity, overflowList);
	}

	private void clearExitButton() {
		findViewById(R.id.nav_exit).setOnClickListener(null);
	}

	private void handleExit(View v) {
		// For the three listed login types the app exits directly; other logins go through the
		// logout confirmation.
		if (State.getSession().getLoginType().equals("Azure SSO") || (State.getSession().getLoginType().equals(
				"Arcgis Online") || (State.getSession().getLoginType().equals("Arcgis Enterprise")))) {
			AppSwitcher.exitApp();
		} else {
			logoutAfterConfirm();
		}
	}

	public String getScreenName() {
		return "AppChooserScreen";
	}

	@Override
	public void onBackPressed() {
		// Same login-type split as handleExit, except that other logins also continue with the
		// default back handling after asking to log out.
		if (State.getSession().getLoginType().equals("Azure SSO") || (State.getSession().getLoginType().equals(
				"Arcgis Online") || (State.getSession().getLoginType().equals("Arcgis Enterprise")))) {
			AppSwitcher.exitApp();
		} else {
			logoutAfterConfirm();
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets process-wide state (crash handler, geodatabase cache, shared map) before building
		// the screen. Modules themselves are loaded later through reloadModules, not here.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
		GeodatabaseCache.resetInstance();
		App.map = null;
		setContentView(R.layout.module_list_screen);
		userId = State.getSession().getUserId();
		notificationPaneView = findViewById(R.id.module_notification_pane);
		WindowInsetsHelperKt.applyTopInsets(notificationPaneView);
		gridView = findViewById(android.R.id.list);
		WindowInsetsHelperKt.applyTopInsets(gridView);
		WindowInsetsHelperKt.applyBottomInsets(findViewById(R.id.nav_bar));

		setupExitButton();
		showOverflowMenu(this, userId);
	}

	@Override
	protected void onDestroy() {
		// Detaches listeners and drops gridView, which also makes a late count update from the
		// background task skip the adapter refresh.
		clearExitButton();
		if (gridView != null) {
			gridView.setOnItemClickListener(null);
		}
		gridView = null;
		findViewById(R.id.module_notification_dismiss_button).setOnClickListener(null);
		findViewById(R.id.basemap_notification_item).setOnClickListener(null);

		if (notificationPaneView != null) {
			notificationPaneView.setOnTouchListener(null);
		}
		notificationPaneView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Must use the same key as onSaveInstanceState.
		manualSyncPending = savedInstanceState.getBoolean("ICICLE_MANUAL_SYNC_PENDING");
	}

	@Override
	protected void onResume() {
		AppLog.ignore(this, getClass().getSimpleName());
		super.onResume();
		BrasarioPX.with().screen(getScreenName());
		// The grid is rebuilt only when switching to no module reports a change. The reload is
		// skipped if the screen is already finishing.
		boolean changed = appChooserManager.switchAppForModule(null);
		if (isFinishing())
			return;

		if (changed) {
			reloadModules(true, true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("ICICLE_MANUAL_SYNC_PENDING", manualSyncPending);
	}

	/**
	 * As a sticky subscriber it also receives the last holder posted before registration. Only
	 * counts are reloaded; the module rows stay as they are.
	 */
	@Subscribe(sticky = true)
	public void onWorkOrdersUpdated(WorkOrderHolder workOrderHolder) {
		reloadModules(false, true);
	}

	@Override public void refresh(final long syncedUserId, final SimpleTaskResult result,
			SyncSummary syncSummary, boolean isBackground) {
		super.refresh(syncedUserId, result, syncSummary, isBackground);

		// A deferred manual sync is started here first. When it starts, the method returns early,
		// so reloading and update notices wait for the next refresh, and a refresh needed by the
		// finished sync is kept in reloadPending. If starting fails, the flag stays set and the
		// method carries on.
		if (manualSyncPending) {
			AppLog.logInfo("Manual sync is pending, triggering it now...");
			try {
				if (result.isRefreshRequired()) {
					AppLog.logInfo("Completed sync flagged that a refresh is required. Set reloadPending flag to refresh when manual sync completes.");
					reloadPending = true;
				}
				SyncStateManager.getInstance().requestWorkSync();
				manualSyncPending = false;
				return;
			} catch (SyncInProgressException e) {
				AppLog.logError("Didn't expect sync to be pending when refresh called?");
			}
		}

		// Rows are rebuilt when this sync needs it, or when an earlier sync asked for it while a
		// manual sync was being chained.
		if (result.isRefreshRequired() || reloadPending) {
			reloadModules(true, true);
		}

		showUpdateNotices();
	}

	private void reloadModules(boolean reloadModules, boolean reloadAppCounts) {
		if (reloadModules) {
			// Copies this user's modules into the switcher; the grid shows only its visible
			// subset.
			appChooserManager.setModules(
					new ArrayList<>(FormDefinitionStore.modulesByUser.get(userId).values())
			);

			AppLog.logInfo("Found modules to load: " + appChooserManager.getModules().size() + " visible " + appChooserManager.getVisibleModules().size());

			// With no visible module, an error dialog is shown and the method returns. Counts are
			// then not reloaded and the grid keeps its old adapter.
			if (appChooserManager.getVisibleModules().size() == 0) {
				AppUiHelper.getInstance().showDialog(
						new DialogArgs<>(Platform.getInstance().getStringById(R.string.er_no_modules_title),
								Platform.getInstance().getStringById(
										R.string.er_no_applications)));
				return;
			}

			SimpleAdapter simpleAdapter = new FilterableListAdapter<>(this, appChooserManager.getVisibleModules(),
					R.layout.module_list_item, new int[]{R.id.module_button, R.id.module_text, R.id.module_icon,
					R.id.work_order_count, R.id.work_order_priority_count, R.id.lock_icon},
					new int[]{R.id.module_button});

			// Each listed view id is bound with the Module itself as the value. Returning true
			// marks the view as handled, while false falls back to SimpleAdapter's default
			// binding.
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, final Object object, String textRepresentation) {
					final Module module = (Module) object;
					switch (view.getId()) {
						case R.id.lock_icon:
							ModuleWebMapConfig mapConfig = ModuleWebMapConfig.get(module.getId());
							// The lock also shows for disabled modules; with neither condition it
							// is hidden.
							if (!module.isEnabled()) {
								view.setVisibility(View.VISIBLE);
							} else if (mapConfig != null) {
								//Show lock icon on all modules configured for web maps except for WebGIS
								if (!Module.isWebGISModule(module.getId())) {
									view.setVisibility(View.VISIBLE);
								} else {
									view.setVisibility(View.INVISIBLE);
								}
							} else {
								view.setVisibility(View.INVISIBLE);
							}
							return true;
						case R.id.module_icon:
							ImageView imageView = (ImageView) view;
							ModuleIconData iconData = FormDefinitionStore.moduleIconsById.get(module.getId());
							// The icon is replaced only when icon data and a normal bitmap exist,
							// giving a state drawable that switches to the selected bitmap.
							// Otherwise the layout's image stays.
							if (iconData != null) {
								AndroidModuleIconData androidIconData = (AndroidModuleIconData) iconData;
								Bitmap normalBitmap = androidIconData.getNormalBitmap();
								if (normalBitmap != null) {
									Bitmap selectedBitmap = androidIconData.getSelectedBitmap();
									imageView.setImageDrawable(MediaUtils
											.createStateDrawable(getResources(), normalBitmap, selectedBitmap));
								}
							}
							return true;
						case R.id.module_text:
							TextView textView = (TextView) view;
							textView.setText(module.getDescription());
							return true;
						case R.id.work_order_count:
							// The total badge shows only for counts above zero and stays hidden
							// until counts have loaded. A module missing from the counts is logged
							// and its badge visibility is left unchanged.
							if (appCounts != null) {
								CountSummary appCount = appCounts.getCount(module.getId());
								if (appCount != null) {
									long count = appCount.getTotalCount();
									if (count > 0L) {
										((TextView) view).setText(String.format(Locale.getDefault(), "%1$d", count));
										view.setVisibility(View.VISIBLE);
									} else {
										view.setVisibility(View.INVISIBLE);
									}
								} else {
									AppLog.logError("App not found (maybe removed from user account?): " + module.getId());
								}
							} else {
								view.setVisibility(View.INVISIBLE);
							}
							return true;
						case R.id.work_order_priority_count:
							// Same rules as the total badge, plus the priority colour when one is
							// set.
							if (appCounts != null) {
								CountSummary appCount = appCounts.getCount(module.getId());
								if (appCount != null) {
									if (appCount.getPriorityCount() > 0) {
										((TextView) view).setText(
												String.format(Locale.getDefault(), "%1$d", appCount.getPriorityCount()));
										view.setVisibility(View.VISIBLE);
										if (appCount.getPriorityColour() != null) {
											setColour(view, appCount.getPriorityColour());
										}
									} else {
										view.setVisibility(View.INVISIBLE);
									}
								} else {
									AppLog.logError("App not found (maybe removed from user account?): " + module.getId());
								}
							} else {
								view.setVisibility(View.INVISIBLE);
							}
							return true;
						case R.id.module_button:
							// The default classification is looked up when the row binds, so the
							// click handler uses that bound value until the next rebind. Full
							// opacity means the module is enabled and has a default
							// classification; anything else is dimmed to half.
							final DomainItemClassification dic = DomainItemClassification.getDefaultForApp(module.getId());
							if (module.isEnabled()) {
								view.setEnabled(module.isEnabled());
								if (dic != null) {
									view.setAlpha(1.0f);
								} else {
									view.setAlpha(0.5f);
								}
							} else {
								view.setAlpha(0.5f);
							}
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Enabled modules with a non-WebGIS web map config are
									// refused. Otherwise a default classification is required, and
									// the launch happens only if the switcher accepts the module.
									// Disabled modules show the denied message when
									// AppSwitcher.hasCwiClassification is true for them, and the
									// disabled-app dialog otherwise.
									if (module.isEnabled()) {
										ModuleWebMapConfig mapConfig = ModuleWebMapConfig.get(module.getId());
										if (mapConfig != null) {
											if (!Module.isWebGISModule(module.getId())) {
												String title = getString(R.string.webmap_config_error_title);
												String message = getString(R.string.webmap_config_error_message);
												showDeniedDialog(title, message);
												return;
											}
										}

										final String title = getString(R.string.er_generic_title);
										String message = getString(R.string.domain_item_classification_denied_message);
										if (dic != null) {
											if (appChooserManager.switchAppForModule(module)) {
												final Intent intent = getLaunchIntent(ModuleListScreen.this, module, userId, null);
												startActivity(intent);
											}
										} else {
											showDeniedDialog(title, message);
										}
									} else {
										if (!module.isEnabled() && AppSwitcher.hasCwiClassification(module.getId())) {
											String title = getString(R.string.er_generic_title);
											String message = getString(R.string.domain_item_classification_denied_message);
											showDeniedDialog(title, message);
										} else {
											DisabledAppDialog.newInstance().show(getSupportFragmentManager(), "DisabledAppDialog");
										}
									}
								}
							});
							return true;
						default:
							return false;
					}
				}
			});

			gridView.setAdapter(simpleAdapter);
		}

		if (reloadAppCounts) {
			reloadAppCountsAsync();
		}
	}

	private void showDeniedDialog(String title, final String message) {
		String okText = getString(R.string.ok);
		final String requestIdentifier = "TAG_DIC_DENIED";
		// Shows the message with an OK label and the alert icon, under the request identifier
		// TAG_DIC_DENIED.
		ConfirmDialogFragment.newInstance(requestIdentifier, null,
				null, title, message, okText, null,
				null,
				true, false,
				R.drawable.ic_dialog_alert).show(getSupportFragmentManager(), null);
	}
	private void reloadAppCountsAsync() {
		// Counts are computed on a background task and then handed to updateAppCounts through
		// Platform.post, so appCounts and the adapter are updated there rather than on the worker.
		Platform.getInstance().runInBackground(this::loadAppCounts);
	}

	private void loadAppCounts() {
		final ClassificationCounts cc = State.getSession().refreshAppCounts(userId);
		Platform.getInstance().post(() -> updateAppCounts(cc));
	}

	private void updateAppCounts(ClassificationCounts cc) {
		// notifyDataSetChanged rebinds the rows, so the view binder reads the new appCounts for
		// both badges.
		appCounts = cc;
		//Refresh UI on Screen
		if (gridView != null && gridView.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
	}
}
