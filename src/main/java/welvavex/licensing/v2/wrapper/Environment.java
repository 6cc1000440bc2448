/*
 * Defines four fixed environment constants. Each pairs a display name with an integer code that
 * native code supplies when the class initializes. toString returns the name and getCode returns
 * the native code.
 */
package welvavex.licensing.v2.wrapper;

public final class Environment {
    /**
     * The codes come from native getters, so the native library must be loaded before this class
     * initializes.
     */
    public final static Environment PRODUCTION = new Environment("Production", WelvavexLicensingJNI.Production_get());
    public final static Environment PREPRODUCTION = new Environment("Preproduction", WelvavexLicensingJNI.Preproduction_get());
    public final static Environment STAGING = new Environment("Staging", WelvavexLicensingJNI.Staging_get());
    public final static Environment DEVELOPMENT = new Environment("Development", WelvavexLicensingJNI.Development_get());

    private final int code;
    private final String name;

    private Environment(String str, int code) {
        name = str;
        this.code = code;
    }

    @Override
    public final String toString() {
        return name;
    }

    public final int getCode() {
        return code;
    }
}
