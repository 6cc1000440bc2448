/*
 * Sign-in options value object with nine final fields, a shared DEFAULT_OPTIONS instance, and
 * equals and hashCode over those fields. The constructor fixes every field to false or null, so
 * all instances are interchangeable with DEFAULT_OPTIONS.
 */
package signin;

import com.google.android.gms.common.internal.Objects;

/**
 * Options for the sign-in API. Every instance holds the default values.
 */
public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2 {

  /**
   * Built with every argument false or null, including the trailing marker; the values do not
   * matter since the constructor ignores them.
   */
  public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
  private final boolean forceCodeForRefreshToken;
  private final boolean forceAccountSelection;
  private final String accountName;
  private final boolean offlineAccess;
  private final boolean idTokenRequested;
  private final String serverClientId;
  private final String hostedDomain;
  /**
   * Boxed Long rather than long, so absence can be stored as null, which is what the constructor
   * stores.
   */
  private final Long expirationTimeSeconds;
  private final Long refreshTokenTimeSeconds;

  // The arguments are ignored; all options are set to their defaults.
  SignInOptions(
      boolean forceCodeForRefreshToken,
      boolean forceAccountSelection,
      String accountName,
      boolean offlineAccess,
      String hostedDomain,
      String serverClientId,
      boolean idTokenRequested,
      Long expirationTimeSeconds,
      Long refreshTokenTimeSeconds,
      SignInOptionsMarker unused) {
    this.forceCodeForRefreshToken = false;
    this.forceAccountSelection = false;
    this.accountName = null;
    this.offlineAccess = false;
    this.idTokenRequested = false;
    this.serverClientId = null;
    this.hostedDomain = null;
    this.expirationTimeSeconds = null;
    this.refreshTokenTimeSeconds = null;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SignInOptions)) {
      return false;
    }

    SignInOptions other = (SignInOptions) o;
    // The boolean fields come out equal for any pair, and each reference field is null here, so
    // this returns true for every SignInOptions argument and false for other types or null.
    return forceCodeForRefreshToken == other.forceCodeForRefreshToken
        && forceAccountSelection == other.forceAccountSelection
        && Objects.equal(accountName, null)
        && offlineAccess == other.offlineAccess
        && idTokenRequested == other.idTokenRequested
        && Objects.equal(serverClientId, null)
        && Objects.equal(hostedDomain, null)
        && Objects.equal(expirationTimeSeconds, null)
        && Objects.equal(refreshTokenTimeSeconds, null);
  }

  @Override
  public final int hashCode() {
    // Combines the nine fields in order; since they never vary, every instance yields one hash,
    // consistent with equals.
    return Objects.hashCode(
        forceCodeForRefreshToken,
        forceAccountSelection,
        accountName,
        offlineAccess,
        idTokenRequested,
        serverClientId,
        hostedDomain,
        expirationTimeSeconds,
        refreshTokenTimeSeconds);
  }
}
