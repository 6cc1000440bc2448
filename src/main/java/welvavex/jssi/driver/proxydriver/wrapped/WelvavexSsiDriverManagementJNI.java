/*
 * Declares static native methods that return driver manager handles as long values and the SSI
 * version string.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class WelvavexSsiDriverManagementJNI {
  public final static native long getDriverManagerInstance();
  public final static native long createDriverManagerInstance();
  public final static native String getSsiVersion();
}
