package com.welvavex.tpsdk;

import com.welvavex.unity.R;

/** The texts of the receiver manager and its screens, under the names the tpsdk code uses. */
public final class StringRes {
    public static final int CONNECTED = R.string.tpsdk_connected;
    public static final int CONNECTING = R.string.tpsdk_connecting;
    public static final int INIT_FAILED = R.string.tpsdk_init_failed;
    public static final int NOT_LICENSED = R.string.tpsdk_not_licensed;
    public static final int SCANNING = R.string.tpsdk_scanning;
    public static final int SCAN_FINISHED = R.string.tpsdk_scan_finished;
    public static final int SCAN_START = R.string.tpsdk_scan_start;
    public static final int battery = R.string.tpsdk_battery;
    public static final int calibrationExpiredResId = R.string.tpsdk_calibration_expired;
    public static final int charging = R.string.tpsdk_charging;
    public static final int connection_time = R.string.tpsdk_connection_time;
    public static final int data_received = R.string.tpsdk_data_received;
    public static final int ebubble_tilt = R.string.tpsdk_ebubble_tilt;
    public static final int ebubble_tilt_x = R.string.tpsdk_ebubble_tilt_x;
    public static final int ebubble_tilt_y = R.string.tpsdk_ebubble_tilt_y;
    public static final int fix_type = R.string.tpsdk_fix_type;
    public static final int fix_type_default = R.string.tpsdk_fix_type_default;
    public static final int hae = R.string.tpsdk_hae;
    public static final int hamsl = R.string.tpsdk_hamsl;
    public static final int horizontal_accuracy = R.string.tpsdk_horizontal_accuracy;
    public static final int last_correction = R.string.tpsdk_last_correction;
    public static final int messageResId = R.string.tpsdk_survey_failed_message;
    public static final int needsCalibrationResId = R.string.tpsdk_needs_calibration;
    public static final int option_code_install_failed = R.string.tpsdk_option_code_install_failed;
    public static final int option_code_installed = R.string.tpsdk_option_code_installed;
    public static final int position = R.string.tpsdk_position;
    public static final int position_x = R.string.tpsdk_position_x;
    public static final int position_y = R.string.tpsdk_position_y;
    public static final int realtime_status = R.string.tpsdk_realtime_status;
    public static final int receiver = R.string.tpsdk_receiver;
    public static final int rtk_status = R.string.tpsdk_rtk_status;
    public static final int satellites = R.string.tpsdk_satellites;
    public static final int subscription_active = R.string.tpsdk_subscription_active;
    public static final int subscription_inactive = R.string.tpsdk_subscription_inactive;
    public static final int subscription_type_title = R.string.tpsdk_subscription_type_title;
    public static final int tiltWarningTitleResId = R.string.tpsdk_tilt_warning_title;
    public static final int titleResId = R.string.tpsdk_survey_failed_title;
    public static final int vertical_accuracy = R.string.tpsdk_vertical_accuracy;
}
