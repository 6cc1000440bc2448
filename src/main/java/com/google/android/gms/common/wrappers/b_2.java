/*
 * Thin wrapper that forwards package queries to the PackageManager of the context given at
 * construction. It covers a permission check, application info, the application label and package
 * info. PackageManager.NameNotFoundException for an unknown package is passed on to the caller.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public class b_2 {
  /**
   * The package manager is fetched from this context on every call, not stored.
   */
  protected final Context zza;

  public b_2(Context context) {
    this.zza = context;
  }

  @ResultIgnorabilityUnspecified
  public int a(String permission, String packageName) {
    // Returns PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
    return zza.getPackageManager().checkPermission(permission, packageName);
  }

  @ResultIgnorabilityUnspecified
  public ApplicationInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException {
    return zza.getPackageManager().getApplicationInfo(packageName, flags);
  }

  public CharSequence c(String packageName) throws PackageManager.NameNotFoundException {
    // Application info is fetched with flags 0 only to resolve the label.
    return zza.getPackageManager().getApplicationLabel(zza.getPackageManager().getApplicationInfo(packageName, 0));
  }

  @ResultIgnorabilityUnspecified
  public PackageInfo d(String packageName, int flags) throws PackageManager.NameNotFoundException {
    return zza.getPackageManager().getPackageInfo(packageName, flags);
  }
}
