package welvavex.licensing.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup helper for the class of the V2 licensing implementation, which the factory names only by
 * numeric key (hidden name). Nothing is decoded here and that implementation is not in this tree:
 * a lookup finds nothing and fails with ClassNotFoundException, which the factory rethrows.
 */
public final class ClassDirectory {
    public static final Map cache = new HashMap();

    private ClassDirectory() {
    }

    public static Object loadClass(char key, int offset, int length) {
        throw ClassResolver.notFound(offset);
    }
}
