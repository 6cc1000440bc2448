/*
 * Builder whose factory never returns a client: it casts the options, reads a static field, and
 * ends by throwing.
 */
package signin;

import android.content.Context;
import android.os.Looper;

/** Client builder whose build always fails. */
final class UnsupportedClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {

  @Override
  public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper,
      com.google.android.gms.common.internal.d_2 clientSettings,
      Object options, com.google.android.gms.common.api.e_2.a_2 connectionCallbacks,
      com.google.android.gms.common.api.e_2.b_2 connectionFailedListener) {
    UnsupportedClientOptions clientOptions = (UnsupportedClientOptions) options;
    int ignored = com.google.android.gms.signin.internal.a_2.c;
    // Throwing null raises NullPointerException, unless the cast above already threw
    // ClassCastException.
    throw null;
  }
}
