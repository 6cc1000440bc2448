/*
 * Classifies the device's current connection for the shared network utilities using Android's
 * ConnectivityManager, and fills in the base class hooks by returning no proxy and logging an
 * error, rather than telling the user, when there is no connection.
 */
package com.welvavex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvavex.util.android.AndroidPlatform;

import java.net.Proxy;

// Android implementation of the network utilities

public class AndroidNetworkUtils extends BaseNetworkUtils {

    /**
     * @inheritDoc
     */
    @Override public NetworkType getNetworkType()
    {
     ConnectivityManager cm = (ConnectivityManager) AndroidPlatform.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
     NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); 
     NetworkType netType;

     // A missing active network and one that exists but is not connected both give none.
     if(activeNetwork != null && activeNetwork.isConnected()) {
         // Any connected type other than TYPE_WIFI, for example ethernet, is reported as mobile.
         boolean isWiFi = ConnectivityManager.TYPE_WIFI == activeNetwork.getType(); 
         if(isWiFi) { 
             netType = NetworkType.wifi; 
         } else { 
             netType = NetworkType.mobile;
         } 
     } else { 
         netType = NetworkType.none;
     }
     return netType;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected Proxy createProxy() {
        return null;
    }

    @Override
    protected void onNotConnected() {
        AppLog.logError("NetworkUtils.isNetworkOk: doesn't support notifying user!");
    }
}
