package signin;

/**
 * Client for the sign-in API.
 */
public interface SignInClient extends com.google.android.gms.common.api.a_2.f_2 {
  /**
   * Adds connect and setCallbacks on top of f_2.
   */
  void connect();

  void setCallbacks(com.google.android.gms.signin.internal.f_2 callbacks);
}
