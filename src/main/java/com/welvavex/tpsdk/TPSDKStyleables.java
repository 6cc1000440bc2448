package com.welvavex.tpsdk;

import com.welvavex.unity.R;

/** The attributes of ChargingView, under the names the tpsdk code uses. */
public final class TPSDKStyleables {
    public static final int[] CHARGING_VIEW_ATTRS = R.styleable.ChargingView;
    public static final int CHARGING_FILL_COLOR = R.styleable.ChargingView_chargingFillColor;
}
