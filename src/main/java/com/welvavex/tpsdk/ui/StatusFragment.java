/*
 * Shows receiver, battery, position, tilt and correction data as rows in an InfoListAdapter, keyed
 * by Key or BasePositionMetaData.Field names. populateRows creates the labelled rows, and every
 * update writes a value to a row by its key. Position readings come from a listener that hands
 * them to the UI thread and arms a 5-second timer that blanks the fields if no newer reading
 * arrives. EventBus events fill the receiver, battery, tilt and NTRIP rows. A Handler loop
 * refreshes the elapsed-time rows every 2 seconds. onCreateView sets up the listener, the EventBus
 * registration and the loop, and onDestroyView removes them.
 */
package com.welvavex.tpsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasario.px.mobile.BrasarioPX;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.TiltEvent;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.tpsdk.LayoutRes;
import com.welvavex.tpsdk.StringRes;
import com.welvavex.tpsdk.TPSDKManager;
import com.welvavex.tpsdk.events.BatteryEvent;
import com.welvavex.unity.location.PositionProvider;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import events.DeviceConnectionEvent;
import events.NtripEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import text.StringUtils2;

/**
 * Displays position statistics in a list.
 */
public class StatusFragment extends Fragment {

	/**
	 * One background thread runs every 5-second clear task; it is cancelled only in onDestroy, so
	 * it serves every view this retained instance creates.
	 */
	private final Timer timer = new Timer();
	/**
	 * Refreshes the elapsed-time rows from the stored timestamps and posts itself again, so one
	 * post keeps the loop running until the handler's callbacks are removed.
	 */
	private final Runnable updateTimes = new Runnable() {
		@Override
		public void run() {
			updateTimeLabels(lastCorrectionNanos, connectionNanos);
			handler.postDelayed(this, 2000L);
		}
	};

	private PositionProvider.PositionChangedListener onPositionChangedListener;
	private TimerTask timerTask;
	private InfoListAdapter listAdapter;
	private boolean settingsScreen;
	private Handler handler;
	/**
	 * System.nanoTime() value at which the last correction was received, or 0 when the latest
	 * reading had no correction age.
	 */
	private long lastCorrectionNanos;
	/**
	 * Connection start in nanoTime units, copied from the latest NtripEvent.
	 */
	private long connectionNanos;
	private Context applicationContext;

	/**
	 * The flag goes into the arguments bundle so it survives recreation; onCreate reads it back.
	 */
	public static StatusFragment newInstance(boolean isSettingsScreen) {
		Bundle args = new Bundle();
		args.putBoolean("ARG_SETTINGS_SCREEN", isSettingsScreen);

		StatusFragment fragment = new StatusFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Get the application Context.
		if ((applicationContext == null) && (context != null)) {
			applicationContext = context.getApplicationContext();
		}
	}

	/**
	 * Screen name that onResume reports to BrasarioPX.
	 */
	public String getBrasarioScreenName() {
		return "GPSStatusInfoScreen";
	}

	/**
	 * Sticky, so registering in onCreateView delivers the last battery event at once. On the
	 * settings screen the battery gets its own row. Elsewhere the battery is attached to the
	 * Receiver row. A null event clears whichever of these is used.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onBatteryEvent(BatteryEvent event) {
		if (event != null) {
			// Update the battery level when it changes.
			if (settingsScreen) {
				listAdapter.updateValue(Key.Battery.name(), new InfoListAdapter.ListItem(null, null, -1, event).getDisplayText(getResources()));
			} else {
				listAdapter.updateBattery(Key.Receiver.name(), event);
			}
		} else {
			// No battery event, so clear the battery level indicator.
			if (settingsScreen) {
				listAdapter.updateValue(Key.Battery.name(), "");
			} else {
				listAdapter.updateBattery(Key.Receiver.name(), null);
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps this instance, with its adapter, handler, timer and timestamps, across
		// configuration changes, so a recreated view reuses the existing rows.
		setRetainInstance(true);

		handler = new Handler();

		if (getArguments() != null) {
			settingsScreen = getArguments().getBoolean("ARG_SETTINGS_SCREEN", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(LayoutRes.fragment_status, container,false);

		// The adapter is built and filled once per instance; later views reuse it with its current
		// values.
		if (listAdapter == null) {
			listAdapter = new InfoListAdapter(settingsScreen);
			populateRows();
		}

		WindowInsetsPadding.applyVerticalInsets(layout);

		RecyclerView recyclerView = layout.findViewById(android.R.id.list);
		recyclerView.setAdapter(listAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Populate the receiver model based on the sticky event, if any.
		DeviceConnectionEvent deviceConnectionEvent = EventBus.getDefault().getStickyEvent(DeviceConnectionEvent.class);
		// A null sticky event, or any status other than CONNECTED, resets the rows through
		// populateRows.
		onDeviceConnectionEvent(deviceConnectionEvent);

		onPositionChangedListener = new PositionProvider.PositionChangedListener() {
			@Override
			public void onPositionChanged(final BasePositionMetaData positionMetaData) {
				// Cancels the pending clear task so only the newest reading's deadline stands.
				// Example: readings at 0 s and 3 s cancel the first task at 3 s, so the fields
				// blank at 8 s unless another reading arrives.
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}

				// getActivity is null while detached; the reading is then not shown, but the clear
				// timer is still armed.
				Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updatePosition(positionMetaData);
						}
					});
				}

				timerTask = new TimerTask() {
					@Override
					public void run() {
						Activity activity = getActivity();
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									updatePosition(null);
								}
							});
						}
					}
				};

				// Schedule a timer to clear the display if no position reading comes in 5 seconds.
				timer.schedule(timerTask, 5000);
			}
		};

		// Paired with the removal in onDestroyView, so each view has exactly one listener
		// registered.
		TPSDKManager.getInstance2().addPositionChangedListener(onPositionChangedListener);

		// Registration happens after listAdapter exists because sticky battery and tilt events are
		// delivered during register and write into the adapter.
		EventBus.getDefault().register(this);

		// Starts the 2-second elapsed-time loop for this view.
		handler.postDelayed(updateTimes, 2000);

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling here rather than in onDestroyView lets pending clear tasks outlive view
		// recreation of the retained instance.
		timer.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Reverses each registration from onCreateView. Removing all handler callbacks stops the
		// updateTimes loop until the next view starts it again.
		TPSDKManager.getInstance2().removePositionChangedListener(onPositionChangedListener);

		EventBus.getDefault().unregister(this);

		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Also called directly from onCreateView with the sticky event, which may be null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceConnectionEvent(DeviceConnectionEvent event) {
		// Connected to a receiver, update the model value.
		if ((event != null) && (event.status == TPSDKManager.Status.CONNECTED)) {
			listAdapter.updateValue(Key.Receiver.name(), event.device.getName());
		} else {
			// Start with a clean slate.
			populateRows();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNtripEvent(NtripEvent event) {
		// Drops the pending loop post before re-posting below, so each event restarts the single
		// loop instead of adding a second one.
		handler.removeCallbacksAndMessages(null);
		connectionNanos = event.getConnectedSinceNanos();
		updateTimeLabels(lastCorrectionNanos, connectionNanos);

		// Data received so far
		String dataReceived = StringUtils2.formatBytes(event.getBytesReceived());
		// formatBytes turns the running byte count into display text for the DataReceived row.
		listAdapter.updateValue(Key.DataReceived.name(), dataReceived);
		listAdapter.notifyDataSetChanged();

		handler.postDelayed(updateTimes, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();

		BrasarioPX.with().screen(getBrasarioScreenName());
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onTiltEvent(TiltEvent event) {
		// Formats to four decimals with locale grouping. For example, 1234.5 shows as "1,234.5000"
		// in an English locale.
		listAdapter.updateValue(Key.eBubbleTiltX.name(), String.format(Locale.getDefault(), "%1$,.4f", event.getX()));
		listAdapter.updateValue(Key.eBubbleTiltY.name(), String.format(Locale.getDefault(), "%1$,.4f", event.getY()));
		listAdapter.updateValue(Key.eBubbleTilt.name(), String.format(Locale.getDefault(), "%1$,.4f", event.combinedTilt()));
	}

	/**
	 * @param adapter  Adapter storing the values.
	 * @param field    Field to read from metaData and write to adapter.
	 * @param metaData Contains the new value.
	 */
	protected void setFieldValue(InfoListAdapter adapter, BasePositionMetaData.Field field, BasePositionMetaData metaData) {
		// A null metaData writes an empty string, which is how updatePosition(null) blanks every
		// field.
		if (metaData != null) {
			adapter.updateValue(field.name(), metaData.getDisplayValue(field.name()));
		} else {
			adapter.updateValue(field.name(), "");
		}
	}

	/**
	 * Fill in the list of categories that a value will be displayed under.
	 */
	protected void populateRows() {
		// The settings screen adds a separate Battery row with item type 2. The other layout uses
		// type 3 and a SEPARATOR row, and carries the battery on the Receiver row instead.
		if (settingsScreen) {
			listAdapter.setItem(Key.Receiver.name(), new InfoListAdapter.ListItem(getString(StringRes.receiver), "", 2));
			listAdapter.setItem(Key.Battery.name(), new InfoListAdapter.ListItem(getString(StringRes.battery), "", 2));
			listAdapter.setItem(BasePositionMetaData.Field.satellites.name(), new InfoListAdapter.ListItem(getString(StringRes.satellites), "", 2));
		} else {
			listAdapter.setItem(Key.Receiver.name(), new InfoListAdapter.ListItem(getString(StringRes.receiver), "", 3));
			listAdapter.setItem("SEPARATOR", new InfoListAdapter.ListItem(null, null, 4));
			listAdapter.setItem(BasePositionMetaData.Field.satellites.name(), new InfoListAdapter.ListItem(getString(StringRes.satellites), "", 3));
		}
		// The Position and RealtimeStatus items are built with only a label, unlike the value rows
		// around them.
		listAdapter.setItem(Key.Position.name(), new InfoListAdapter.ListItem(getString(StringRes.position)));
		// Key names and Field names share one key space in the adapter, so a new Key constant must
		// not match a Field name.
		listAdapter.setItem(BasePositionMetaData.Field.fixType.name(), new InfoListAdapter.ListItem(getString(StringRes.fix_type), getString(StringRes.fix_type_default)));
		listAdapter.setItem(BasePositionMetaData.Field.y.name(), new InfoListAdapter.ListItem(getString(StringRes.position_y), ""));
		listAdapter.setItem(BasePositionMetaData.Field.x.name(), new InfoListAdapter.ListItem(getString(StringRes.position_x), ""));
		listAdapter.setItem(BasePositionMetaData.Field.hae.name(), new InfoListAdapter.ListItem(getString(StringRes.hae), ""));
		listAdapter.setItem(BasePositionMetaData.Field.hamsl.name(), new InfoListAdapter.ListItem(getString(StringRes.hamsl), ""));
		listAdapter.setItem(BasePositionMetaData.Field.verticalAccuracy.name(), new InfoListAdapter.ListItem(getString(StringRes.vertical_accuracy), ""));
		listAdapter.setItem(BasePositionMetaData.Field.horizontalAccuracy.name(), new InfoListAdapter.ListItem(getString(StringRes.horizontal_accuracy), ""));
		listAdapter.setItem(Key.eBubbleTilt.name(), new InfoListAdapter.ListItem(getString(StringRes.ebubble_tilt), ""));
		listAdapter.setItem(Key.eBubbleTiltX.name(), new InfoListAdapter.ListItem(getString(StringRes.ebubble_tilt_x), ""));
		listAdapter.setItem(Key.eBubbleTiltY.name(), new InfoListAdapter.ListItem(getString(StringRes.ebubble_tilt_y), ""));
		listAdapter.setItem(Key.RealtimeStatus.name(), new InfoListAdapter.ListItem(getString(StringRes.realtime_status)));
		listAdapter.setItem(BasePositionMetaData.Field.rtkStatus.name(), new InfoListAdapter.ListItem(getString(StringRes.rtk_status), ""));
		listAdapter.setItem(Key.LastCorrection.name(), new InfoListAdapter.ListItem(getString(StringRes.last_correction), ""));
		listAdapter.setItem(Key.ConnectionTime.name(), new InfoListAdapter.ListItem(getString(StringRes.connection_time), ""));
		listAdapter.setItem(Key.DataReceived.name(), new InfoListAdapter.ListItem(getString(StringRes.data_received), ""));
	}

	/**
	 * Updates all position fields with values from metaData, some of which may be null.
	 *
	 * @param metaData Values to display
	 */
	protected void updatePosition(BasePositionMetaData metaData) {
		setFieldValue(listAdapter, BasePositionMetaData.Field.satellites, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.fixType, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.y, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.x, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.hae, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.hamsl, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.verticalAccuracy, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.horizontalAccuracy, metaData);
		setFieldValue(listAdapter, BasePositionMetaData.Field.rtkStatus, metaData);

		// The correction age is treated as milliseconds and turned into a past nanoTime stamp.
		// Example: an age of 1500 gives nanoTime() minus 1,500,000,000, so the label starts at
		// about 1.5 s and keeps growing with the loop.
		if ((metaData != null) && (metaData.getCorrectionAge() != null)) {
			lastCorrectionNanos = System.nanoTime() - (metaData.getCorrectionAge() * 1000000L);
			updateTimeLabels(lastCorrectionNanos, connectionNanos);
		} else {
			lastCorrectionNanos = 0;
			updateTimeLabels(0, connectionNanos);
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Both labels are measured from one shared "now", so they advance together on every refresh.
	 */
	private void updateTimeLabels(long lastCorrection, long connection) {
		long currentNanos = System.nanoTime();
		String connectionTime = DateTimeUtils.formatElapsed(currentNanos, connection);
		String lastCorrectionTime = DateTimeUtils.formatElapsed(currentNanos, lastCorrection);

		listAdapter.updateValue(Key.ConnectionTime.name(), connectionTime);
		listAdapter.updateValue(Key.LastCorrection.name(), lastCorrectionTime);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Names of rows that have no BasePositionMetaData.Field; their name() values are the adapter
	 * keys.
	 */
	private enum Key {
		Receiver,
		Battery,
		Position,
		RealtimeStatus,
		LastCorrection,
		ConnectionTime,
		DataReceived,
		eBubbleTilt,
		eBubbleTiltX,
		eBubbleTiltY
	}
}
