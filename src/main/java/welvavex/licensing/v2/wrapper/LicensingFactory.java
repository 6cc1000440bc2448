/*
 * Creates a Licensing wrapper from an API key and endpoint, returning null when native code yields
 * pointer 0.
 */
package welvavex.licensing.v2.wrapper;

public final class LicensingFactory {
    public static Licensing create(String apiKey, String apiEndpoint) {
        long cPtr = WelvavexLicensingJNI.LicensingFactoryProxy_createV2Licensing__SWIG_1(apiKey, apiEndpoint);
        return cPtr == 0L?null:new Licensing(cPtr);
    }
}
