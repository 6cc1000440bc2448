/*
 * Lists the subscriptions fetched through TPSDKManager and lets the user install an option code.
 * loadSubscriptions empties the shared synchronized list and requests the subscriptions again;
 * each callback result carries at most one subscription, which is appended before the RecyclerView
 * is refreshed on the UI thread. Installing sends the typed code with installCallback. On success
 * the input is cleared, a toast is shown and the list reloads; on failure only a toast is shown.
 * The instance is retained, so the list persists across view recreation.
 */
package com.welvavex.tpsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.common.util.AppLog;
import com.welvavex.tpsdk.LayoutRes;
import com.welvavex.tpsdk.StringRes;
import com.welvavex.tpsdk.TPSDKIds;
import com.welvavex.tpsdk.TPSDKManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncResult;
import welvavex.jssi.interfaces.subscriptions.ISubscription;

public class SubscriptionsFragment extends Fragment {

	/**
	 * Written from fetch callbacks and read by the adapter on the UI thread, hence the
	 * synchronized wrapper.
	 */
	private final List<ISubscription> subscriptions = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Created once in the constructor, so every install reuses one callback that forwards results
	 * to the UI thread.
	 */
	private final AsyncCallback<Void> installCallback;

	private RecyclerView subscriptionsView;

	public SubscriptionsFragment() {
		installCallback = (AsyncResult<Void> result) -> postInstallResult(result);
	}

	public static SubscriptionsFragment newInstance() {
		return new SubscriptionsFragment();
	}

	private void loadSubscriptions() {
		// Clearing and notifying first removes stale rows before new results start to arrive.
		subscriptions.clear();
		if (subscriptionsView != null && subscriptionsView.getAdapter() != null) {
			subscriptionsView.getAdapter().notifyDataSetChanged();
		}

		TPSDKManager.getInstance2().fetchSubscriptions(new AsyncCallback<ISubscription>() {

			@Override
			public void onResult(AsyncResult<ISubscription> result) {
				AppLog.logInfo("subscription result...");
				ISubscription subscription = result.getResult();
				if (subscription != null) {
					AppLog.logInfo("subscription not null..." + subscription.getSubscriptionType());

					// Subscriptions without a type are skipped, but the adapter is refreshed
					// either way.
					if (subscription.getSubscriptionType() != null) {
						synchronized (this) {
							subscriptions.add(subscription);
						}
					}

					// While detached, results are still stored and appear when a view binds to the
					// list.
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(() -> refreshAdapter());
					}
				}
			}

			private void refreshAdapter() {
				if (subscriptionsView != null && subscriptionsView.getAdapter() != null) {
					subscriptionsView.getAdapter().notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logInfo("onCreate");
		super.onCreate(savedInstanceState);

		setRetainInstance(true);

		// Loading in onCreate rather than onCreateView makes the retained fragment fetch once, not
		// once per view. The view may not exist yet, which is why the refresh paths check
		// subscriptionsView.
		loadSubscriptions();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.logInfo("onCreateView");
		View view = inflater.inflate(LayoutRes.fragment_subscriptions, container, false);

		subscriptionsView = view.findViewById(TPSDKIds.subscriptions_list);
		// The adapter reads the fragment's list directly, so it needs only a notify after changes.
		subscriptionsView.setAdapter(new SubscriptionAdapter());

		TextView optionCodeInput = view.findViewById(TPSDKIds.option_code_input);
		View optionCodeInstallButton = view.findViewById(TPSDKIds.install_button);
		optionCodeInstallButton.setOnClickListener((View installButton) -> installOptionCode(optionCodeInput, installButton));

		return view;
	}

	/**
	 * Install results may arrive off the UI thread; they are dropped if the fragment is detached.
	 */
	private void postInstallResult(AsyncResult<Void> result) {
		Activity activity = getActivity();

		if (activity != null) {
			activity.runOnUiThread(() -> handleInstallResult(result, activity));
		}
	}

	private void handleInstallResult(AsyncResult<Void> result, Activity activity) {
		boolean succeeded = false;

		try {
			// getResult throws when the install failed, and this is the only failure signal used;
			// any exception leads to the failure toast.
			result.getResult();

			AppLog.logInfo("Successfully installed option code.");
			succeeded = true;
		} catch (Exception e) {
			AppLog.logErrorWithException("Failed to install option code: " + e.getMessage(), e);
		}

		if (succeeded) {
			// The input is looked up through the activity, so it is found even if the view was
			// recreated after the request.
			TextView optionCodeInput = activity.findViewById(TPSDKIds.option_code_input);

			if (optionCodeInput != null) {
				optionCodeInput.setText(null);
			}

			Toast.makeText(activity, activity.getString(StringRes.option_code_installed), Toast.LENGTH_LONG).show();

			loadSubscriptions();
		} else {
			Toast.makeText(activity, activity.getString(StringRes.option_code_install_failed), Toast.LENGTH_LONG).show();
		}
	}

	private void installOptionCode(TextView optionCodeInput, View installButton) {
		String optionCode = optionCodeInput.getText().toString();
		// Empty input is ignored without feedback.
		if (!TextUtils.isEmpty(optionCode)) {
			TPSDKManager.getInstance2().installOptionCode(optionCode, installCallback);
		}
	}

	private class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionViewHolder> {

		@Override
		public void onBindViewHolder(SubscriptionViewHolder subscriptionViewHolder, int position) {
			subscriptionViewHolder.bindSubscription(subscriptions.get(position));
		}

		@Override
		public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(LayoutRes.item_subscription, parent, false);

			return new SubscriptionViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return subscriptions.size();
		}
	}

	private class SubscriptionViewHolder extends RecyclerView.ViewHolder {

		TextView textView;
		TextView optionTitle;
		TextView optionText;
		TextView start;
		TextView end;
		TextView status;
		DateFormat dateFormat;

		public SubscriptionViewHolder(View itemView) {
			super(itemView);

			textView = itemView.findViewById(TPSDKIds.subscription_title);
			start = itemView.findViewById(TPSDKIds.subscription_start);
			end = itemView.findViewById(TPSDKIds.subscription_end);
			status = itemView.findViewById(TPSDKIds.subscription_status);
			optionTitle = itemView.findViewById(TPSDKIds.subscription_option_title);
			optionText = itemView.findViewById(TPSDKIds.subscription_option);

			// Uses the default locale's date style for the start and end dates.
			dateFormat = DateFormat.getDateInstance();
		}

		public void bindSubscription(ISubscription subscription) {
			textView.setText(getString(StringRes.subscription_type_title, subscription.getSubscriptionType()));

			start.setText(dateFormat.format(subscription.getStart()));
			end.setText(dateFormat.format(subscription.getEnd()));

			Date now = new Date();
			// Active only strictly between start and end, so a subscription viewed exactly at
			// either instant shows as inactive.
			if ((now.before(subscription.getEnd()) && now.after(subscription.getStart()))) {
				status.setText(StringRes.subscription_active);
			} else {
				status.setText(StringRes.subscription_inactive);
			}

			// The option rows are hidden when the option is null or empty.
			if (subscription.getOption() != null && !subscription.getOption().isEmpty()) {
				optionText.setText(subscription.getOption());
				optionTitle.setVisibility(View.VISIBLE);
				optionText.setVisibility(View.VISIBLE);
			} else {
				optionTitle.setVisibility(View.GONE);
				optionText.setVisibility(View.GONE);
			}
		}
	}
}
