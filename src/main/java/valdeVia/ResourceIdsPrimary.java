/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package valdeVia;

public final class ResourceIdsPrimary {
    public static final int resourceId;

    static {
        resourceId = 2131297352;
    }
}
