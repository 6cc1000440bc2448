package com.welvavex.unity;

/**
 * Constant resource ids held as int literals rather than R references.
 */
public final class ResourceIds {

    public static final  int firstResId = 2131755031;
    public static final  int secondResId = 2131755040;
}
