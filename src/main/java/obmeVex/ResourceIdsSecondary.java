/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package obmeVex;

public final class ResourceIdsSecondary {
    public static final int resourceId;

    static {
        resourceId = 2131230947;
    }
}
