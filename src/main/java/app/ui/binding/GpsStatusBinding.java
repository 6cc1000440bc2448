/*
 * Binds a GPS status panel rooted at a LinearLayout, exposing its fix-type, accuracy and
 * satellite-count text views, two icons and a RelativeLayout receiver container as typed fields.
 * Only bind is provided, so the root must already be inflated elsewhere. bind checks eight
 * children beneath the root in declaration order before it builds the holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import com.welvavex.unity.R;

public final class GpsStatusBinding {
  /**
   * Holds the same LinearLayout as gpsStatus; no getter exposes it in this class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout externalReceiver;

  @NonNull
  public final ImageView externalReceiverIcon;

  @NonNull
  public final TextView gpsFixType;

  @NonNull
  public final TextView gpsHorizontalAccuracy;

  @NonNull
  public final TextView gpsSatelliteCount;

  @NonNull
  public final ImageView gpsSatelliteIcon;

  @NonNull
  public final LinearLayout gpsStatus;

  @NonNull
  public final TextView gpsTiltAccuracy;

  @NonNull
  public final TextView gpsVerticalAccuracy;

  private GpsStatusBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout externalReceiver, @NonNull ImageView externalReceiverIcon,
      @NonNull TextView gpsFixType, @NonNull TextView gpsHorizontalAccuracy,
      @NonNull TextView gpsSatelliteCount, @NonNull ImageView gpsSatelliteIcon,
      @NonNull LinearLayout gpsStatus, @NonNull TextView gpsTiltAccuracy,
      @NonNull TextView gpsVerticalAccuracy) {
    this.rootView = rootView;
    this.externalReceiver = externalReceiver;
    this.externalReceiverIcon = externalReceiverIcon;
    this.gpsFixType = gpsFixType;
    this.gpsHorizontalAccuracy = gpsHorizontalAccuracy;
    this.gpsSatelliteCount = gpsSatelliteCount;
    this.gpsSatelliteIcon = gpsSatelliteIcon;
    this.gpsStatus = gpsStatus;
    this.gpsTiltAccuracy = gpsTiltAccuracy;
    this.gpsVerticalAccuracy = gpsVerticalAccuracy;
  }

  @NonNull
  public static GpsStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.external_receiver;
      // The RelativeLayout type is enforced through the generic lookup, so a view with this ID but
      // another class throws ClassCastException instead of reaching the null check.
      RelativeLayout externalReceiver = ViewBindings.findChildViewById(rootView, id);
      if (externalReceiver == null) {
        break missingId;
      }

      id = R.id.external_receiver_icon;
      ImageView externalReceiverIcon = ViewBindings.findChildViewById(rootView, id);
      if (externalReceiverIcon == null) {
        break missingId;
      }

      id = R.id.gps_fix_type;
      TextView gpsFixType = ViewBindings.findChildViewById(rootView, id);
      if (gpsFixType == null) {
        break missingId;
      }

      id = R.id.gps_horizontal_accuracy;
      TextView gpsHorizontalAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (gpsHorizontalAccuracy == null) {
        break missingId;
      }

      id = R.id.gps_satellite_count;
      TextView gpsSatelliteCount = ViewBindings.findChildViewById(rootView, id);
      if (gpsSatelliteCount == null) {
        break missingId;
      }

      id = R.id.gps_satellite_icon;
      ImageView gpsSatelliteIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsSatelliteIcon == null) {
        break missingId;
      }

      // The root itself serves as gpsStatus because findChildViewById searches only descendants of
      // rootView. Casting here means a root that is not a LinearLayout fails with
      // ClassCastException midway through the checks, after six successful lookups.
      LinearLayout gpsStatus = (LinearLayout) rootView;

      id = R.id.gps_tilt_accuracy;
      TextView gpsTiltAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (gpsTiltAccuracy == null) {
        break missingId;
      }

      id = R.id.gps_vertical_accuracy;
      TextView gpsVerticalAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (gpsVerticalAccuracy == null) {
        break missingId;
      }

      // rootView and gpsStatus end up as the same instance, so changes made through either field
      // affect the same view.
      return new GpsStatusBinding((LinearLayout) rootView, externalReceiver, externalReceiverIcon,
          gpsFixType, gpsHorizontalAccuracy, gpsSatelliteCount, gpsSatelliteIcon, gpsStatus,
          gpsTiltAccuracy, gpsVerticalAccuracy);
    }
    // Reached only through a break, when id holds the failing lookup's ID; for a missing tilt view
    // the message names gps_tilt_accuracy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
