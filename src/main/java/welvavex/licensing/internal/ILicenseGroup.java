package welvavex.licensing.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup helper for classes the licensing code names only by numeric key (hidden names). Its table
 * is not in this tree and nothing is decoded here: a lookup finds nothing and fails with
 * ClassNotFoundException, which the callers catch and rethrow like any failed reflective call.
 * toStatus caches what the callers resolve, under their keys.
 */
public final class ILicenseGroup {
    public static final Map toStatus = new HashMap();

    private ILicenseGroup() {
    }

    public static Object valueOf(char key, int offset, int length) {
        throw ClassResolver.notFound(offset);
    }
}
