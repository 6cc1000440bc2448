/*
 * Builds the sign-in client: the overridden factory casts the options to SignInOptions, then
 * constructs the client from the context, the looper, the client settings, a value derived from
 * those settings and both connection listeners.
 */
package signin;

import android.content.Context;
import android.os.Looper;

/** Builds {@link com.google.android.gms.common.api.a_2.f_2} instances for sign-in clients. */
final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {

  @Override
  public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper,
      com.google.android.gms.common.internal.d_2 clientSettings,
      Object options, com.google.android.gms.common.api.e_2.a_2 connectionCallbacks,
      com.google.android.gms.common.api.e_2.b_2 connectionFailedListener) {
    // A non-null options object of another type throws ClassCastException here, while null passes
    // the cast.
    SignInOptions signInOptions = (SignInOptions) options;
    return new com.google.android.gms.signin.internal.a_2(context, looper, true, clientSettings,
        com.google.android.gms.signin.internal.a_2.i0(clientSettings), connectionCallbacks,
        connectionFailedListener);
  }
}
