/*
 * Reports whether the app runs as an instant app and caches the answer per application context. On
 * Android O and later it asks the package manager. On earlier versions it checks whether a given
 * runtime class can be loaded.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class a_2 {

  private static Context a = null;
  private static Boolean b = null;

  /**
   * Synchronized, so concurrent callers never see the cached context and cached answer out of
   * step.
   */
  public static synchronized boolean a(Context context) {
    Context applicationContext = context.getApplicationContext();
    // Compares by reference, so a different application context forces a fresh check.
    if (a != null && b != null && a == applicationContext) {
      return b.booleanValue();
    }

    b = null;

    if (PlatformVersion.isAtLeastO()) {
      b = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
    } else {
      try {
        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
        b = Boolean.TRUE;
      } catch (ClassNotFoundException unused) {
        b = Boolean.FALSE;
      }
    }

    a = applicationContext;

    return b.booleanValue();
  }
}
