package welvavex.licensing.v2.wrapper;

/**
 * Status of the native licensing calls (SerialInfo.getStatus). Its codes are read from the native
 * library, so the library must be loaded before the class is first used.
 */
public final class ITIMLicenseServiceConnector {
    public final static ITIMLicenseServiceConnector S_OK = new ITIMLicenseServiceConnector("S_OK", WelvavexLicensingJNI.Status_S_OK_get());
    public final static ITIMLicenseServiceConnector E_FAIL = new ITIMLicenseServiceConnector("E_FAIL", WelvavexLicensingJNI.Status_E_FAIL_get());
    public final static ITIMLicenseServiceConnector E_INVALIDARG = new ITIMLicenseServiceConnector("E_INVALIDARG", WelvavexLicensingJNI.Status_E_INVALIDARG_get());
    public final static ITIMLicenseServiceConnector E_LICENSEFILE_INVALID = new ITIMLicenseServiceConnector("E_LICENSEFILE_INVALID", WelvavexLicensingJNI.Status_E_LICENSEFILE_INVALID_get());
    public final static ITIMLicenseServiceConnector E_LICENSEFILE_NOTFOUND = new ITIMLicenseServiceConnector("E_LICENSEFILE_NOTFOUND", WelvavexLicensingJNI.Status_E_LICENSEFILE_NOTFOUND_get());
    public final static ITIMLicenseServiceConnector E_LICENSEFILE_INVALIDSIGNATURE = new ITIMLicenseServiceConnector("E_LICENSEFILE_INVALIDSIGNATURE", WelvavexLicensingJNI.Status_E_LICENSEFILE_INVALIDSIGNATURE_get());
    public final static ITIMLicenseServiceConnector E_LICENSEFILE_INVALIDSERIALNUMBER = new ITIMLicenseServiceConnector("E_LICENSEFILE_INVALIDSERIALNUMBER", WelvavexLicensingJNI.Status_E_LICENSEFILE_INVALIDSERIALNUMBER_get());

    private static final ITIMLicenseServiceConnector[] values = {S_OK, E_FAIL, E_INVALIDARG, E_LICENSEFILE_INVALID,
            E_LICENSEFILE_NOTFOUND, E_LICENSEFILE_INVALIDSIGNATURE, E_LICENSEFILE_INVALIDSERIALNUMBER};

    private final String name;
    private final int code;

    private ITIMLicenseServiceConnector(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /** The status of a native code; an unknown code is an error. */
    public static ITIMLicenseServiceConnector valueOf(int code) {
        for (ITIMLicenseServiceConnector status : values) {
            if (status.code == code) {
                return status;
            }
        }
        throw new IllegalArgumentException("No licensing status with code " + code);
    }

    @Override
    public final String toString() {
        return name;
    }
}
