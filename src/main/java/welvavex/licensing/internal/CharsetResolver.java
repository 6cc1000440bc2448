package welvavex.licensing.internal;

import java.nio.charset.Charset;

/**
 * Charset choice of the licensing stream helpers.
 */
final class CharsetResolver {
    private CharsetResolver() {
    }

    /** The given charset, or the platform default when none is given. */
    static Charset resolve(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
