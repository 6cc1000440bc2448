/*
 * Turns encoded bytes into an X509Certificate through CertificateFactory. It uses the static
 * provider when one is set and the default lookup otherwise. parseCertificateOrNull turns parse
 * failures into null instead of throwing.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtils {

    private static Provider provider;

    public static X509Certificate parseCertificateOrNull(byte[] data) {
        try {
            return parseCertificate(data);
        } catch (CertificateException e) {
            return null;
        }
    }

    public static X509Certificate parseCertificate(byte[] data) throws CertificateException {
        // Null or empty input returns null rather than throwing, so callers of both methods must
        // handle a null result.
        if (data == null || data.length == 0)
            return null;
        CertificateFactory certificateFactory;
        // The static field is read into a local once, so the null check and the lookup see the
        // same value.
        Provider providerInstance = provider;
        if (providerInstance != null) {
            certificateFactory = CertificateFactory.getInstance("X.509", providerInstance);
        } else {
            certificateFactory = CertificateFactory.getInstance("X.509");
        }
        Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(data));
        // Any non-X.509 result is rejected with a CertificateException here, so the cast below
        // cannot fail.
        if (!(certificate instanceof X509Certificate)) {
            throw new CertificateException("Not a X.509 certificate: " + certificate.getType());
        }
        return (X509Certificate) certificate;
    }

}
