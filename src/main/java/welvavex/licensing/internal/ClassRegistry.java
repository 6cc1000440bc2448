package welvavex.licensing.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup helper for the classes of the V1 licensing implementations, which LicensingFactory names
 * only by numeric key (hidden names); nothing is decoded here. The V1 licence implementation is
 * loaded at run time and is not in this tree: its lookup (the key createV1Licensing passes first,
 * 42) gives its stand-in, {@link welvavex.licensing.v1.V1LicensingStandIn}, which refuses every
 * licence. Any other lookup finds nothing and fails with ClassNotFoundException, which the factory
 * rethrows.
 */
public final class ClassRegistry {
    public static final Map cache = new HashMap();

    private static final int V1_LICENSING = 42;

    private ClassRegistry() {
    }

    public static Object loadClass(int id, int offset, char key) {
        if (id == V1_LICENSING) {
            return welvavex.licensing.v1.V1LicensingStandIn.class;
        }
        throw ClassResolver.notFound(id);
    }
}
