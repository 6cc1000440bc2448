package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup helper that the driver classes use to reach classes and methods they name only by numeric
 * key (hidden names). Its tables are not in this tree and nothing is decoded here: every lookup
 * finds nothing and fails with ClassNotFoundException, which the callers catch and rethrow as
 * they do for any failed reflective call. The map caches what callers resolve, under their keys.
 */
public final class ReflectionCache {
    public static final Map methodCache = new HashMap();

    private ReflectionCache() {
    }

    public static Object loadClass(int id, char key, int length) {
        throw notFound(id);
    }

    public static Object loadClass(int id, int length, char key) {
        throw notFound(id);
    }

    public static Object loadClass(char key, int id, int length) {
        throw notFound(id);
    }

    private static RuntimeException notFound(int id) {
        return ReflectionCache.<RuntimeException>rethrow(new ClassNotFoundException("hidden class " + id));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
