package welvavex.licensing.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup helper for classes the licensing streams and ciphers name only by numeric key (hidden
 * names). Its table is not in this tree and nothing is decoded here: a lookup finds nothing and
 * fails with ClassNotFoundException, which the callers catch and rethrow like any failed
 * reflective call. methodCache caches what the callers resolve, under their keys.
 */
public final class ClassResolver {
    public static final Map methodCache = new HashMap();

    private ClassResolver() {
    }

    public static Object resolveClass(char key, int offset, int length) {
        throw notFound(offset);
    }

    public static Object resolve(char key, int offset, int length) {
        throw notFound(offset);
    }

    static RuntimeException notFound(int offset) {
        return ClassResolver.<RuntimeException>rethrow(new ClassNotFoundException("hidden class " + offset));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
