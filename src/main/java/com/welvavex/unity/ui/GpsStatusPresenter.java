/*
 * GpsStatusPresenter fills status-bar views with the position's fix type, satellite count,
 * horizontal and vertical accuracy, tilt, an external-source indicator and battery state. Position
 * updates enter through postStatusUpdate, which moves to the UI thread before any view is touched.
 * The constructor registers the presenter with the default EventBus, which delivers sticky
 * BatteryEvents on the main thread, so unregister must be called when the views go away.
 * Subclasses provide the remaining PositionListener callbacks.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.tpsdk.events.BatteryEvent;
import com.welvavex.unity.R;
import com.welvavex.unity.location.LocationFormatter;
import com.welvavex.unity.location.PositionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    An object suitable for displaying GPS status in the status bar
 */
public abstract class GpsStatusPresenter<T extends BasePositionMetaData> implements PositionListener<T>
{
    /**
     * Views supplied by the caller; only gpsFixType and batteryCharging are checked for null, so
     * the others must be non-null whenever they are reached.
     */
    private final TextView gpsFixType, gpsSatelliteCount, gpsHorizontalAccuracy, gpsVerticalAccuracy, gpsTiltAccuracy;
    private final View externalPositions, gpsSatelliteIcon, batteryLevel, batteryCharging;

    public GpsStatusPresenter(TextView gpsFixType, TextView gpsSatelliteCount, TextView gpsHorizontalAccuracy,
            TextView gpsVerticalAccuracy, TextView gpsTiltAccuracy, View externalPositions,
            View gpsSatelliteIcon, View batteryLevel,
            View batteryCharging)
    {
        this.gpsFixType = gpsFixType;
        this.gpsSatelliteCount = gpsSatelliteCount;
        this.gpsHorizontalAccuracy = gpsHorizontalAccuracy;
        this.gpsVerticalAccuracy = gpsVerticalAccuracy;
        this.gpsTiltAccuracy = gpsTiltAccuracy;
        this.externalPositions = externalPositions;
        this.gpsSatelliteIcon = gpsSatelliteIcon;
        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;

        // Because the battery subscription is sticky, the last BatteryEvent posted before
        // registration is still delivered once the presenter registers.
        EventBus.getDefault().register(this);
    }

    /**
     * Until this is called the EventBus keeps a reference to the presenter and, through it, its
     * views.
     */
    public void unregister()
    {
        EventBus.getDefault().unregister(this);
    }

	@Override
	public void onStatusTextChanged(String statusMessage)
	{
	    // Intentionally no-op
	}

	public void postStatusUpdate(final Activity activity, final T position)
    {
        // Views may only be changed on the UI thread, so the update is posted there whatever
        // thread the position came from.
        activity.runOnUiThread(()-> updateGpsStatus(activity, position));
    }

    private void updateGpsStatus(Activity activity, BasePositionMetaData position)
    {
        // A finishing activity gets no update; a null gpsFixType skips everything below.
        if (activity.isFinishing())
        {
            return;
        }

        if (gpsFixType != null)
        {
            // A null position or the "Android_Unknown_" fix type shows no-fix text, zero
            // satellites and cleared accuracies, while the tilt and external indicator keep their
            // last state.
            if (position == null || "Android_Unknown_".equals(position.getFixType()))
            {
                gpsFixType.setText(R.string.status_bar_no_gps_fix);
                gpsSatelliteCount.setText("0");
                gpsHorizontalAccuracy.setText(null);
                gpsVerticalAccuracy.setText(null);
            }
            else
            {
                // Positions from external sources show the indicator at full opacity; others are
                // dimmed to 0.3.
                if (position.getSource().startsWith("Android_External_") || position.getSource().startsWith("Android_External_TMM_"))
                    externalPositions.setAlpha(1.0f);
                else
                    externalPositions.setAlpha(0.3f);

                String fixType = LocationFormatter.fixTypeName(position.getFixTypeEnum());
                gpsFixType.setText(fixType);

                // A missing satellite count or horizontal accuracy leaves the previous text in
                // place, whereas missing vertical accuracy or tilt hides that view.
                if (position.getSatellites() != null)
                {
                    gpsSatelliteCount.setText(String.valueOf(position.getSatellites()));
                }

                // A NaN value is treated the same as a missing one.
                if (position.getHorizontalAccuracy() != null && !position.getHorizontalAccuracy().isNaN())
                {
                    String horizontalAccuracy = formatAccuracyHorizontal(position);
                    gpsHorizontalAccuracy.setText(horizontalAccuracy != null ?
                            activity.getString(R.string.status_bar_horizontal_accuracy,horizontalAccuracy) : null);
                }

                if (position.getVerticalAccuracy() != null && !position.getVerticalAccuracy().isNaN())
                {
                    String verticalAccuracy = formatAccuracyVertical(position);
                    gpsVerticalAccuracy.setVisibility(View.VISIBLE);
                    gpsVerticalAccuracy.setText(verticalAccuracy != null ?
                            activity.getString(R.string.status_bar_vertical_accuracy,verticalAccuracy) : null);
                }
                else
                {
                    gpsVerticalAccuracy.setVisibility(View.GONE);
                }

                if (position.getTilt() != null && !position.getTilt().isNaN())
                {
                    String tiltAccuracy = formatTiltAccuracy(position);
                    gpsTiltAccuracy.setVisibility(View.VISIBLE);
                    gpsTiltAccuracy.setText(tiltAccuracy != null ?
                            activity.getString(R.string.status_bar_tilt_accuracy,tiltAccuracy) : null);
                }
                else
                {
                    gpsTiltAccuracy.setVisibility(View.GONE);
                }
            }

            // The satellite icon is made visible after every update, with or without a fix.
            gpsSatelliteIcon.setVisibility(View.VISIBLE);
        }
    }

    private String formatAccuracyHorizontal(BasePositionMetaData position)
    {
        // The text for each field comes from the position's own getDisplayValue, keyed by the
        // field's name.
        return position.getDisplayValue(BasePositionMetaData.Field.horizontalAccuracy.toString());
    }

    private String formatAccuracyVertical(BasePositionMetaData position)
    {
        return position.getDisplayValue(BasePositionMetaData.Field.verticalAccuracy.toString());
    }

    private String formatTiltAccuracy(BasePositionMetaData position)
    {
        return position.getDisplayValue(BasePositionMetaData.Field.tilt.toString());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBatteryStateChange(BatteryEvent event)
    {
        if (event != null)
        {
            LinearLayout.LayoutParams weightParameters = (LinearLayout.LayoutParams) batteryLevel.getLayoutParams();

            // The level becomes the layout weight of the battery view, so its width is in
            // proportion to the sibling weights; level 40 gives weight 40, and a negative level
            // gives 0, an empty bar.
            if (event.getLevel() >= 0)
            {
                weightParameters.weight = event.getLevel();
            }
            else
            {
                // Set to 0 to show as just no battery level.
                weightParameters.weight = 0;
            }

            if (batteryCharging != null)
            {
                // Only the Charging state shows the charging icon; every other state hides it.
                switch (event.getState())
                {
                    case Charging:
                    {
                        batteryCharging.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                    {
                        batteryCharging.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            // The params are set again so the layout picks up the changed weight.
            batteryLevel.setLayoutParams(weightParameters);
        }
    }
}
