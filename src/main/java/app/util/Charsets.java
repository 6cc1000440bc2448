/*
 * Holds a shared UTF-8 Charset that is resolved once, when the class loads.
 */
package app.util;

import java.nio.charset.Charset;

public final class Charsets {

    public static final Charset utf8Charset = Charset.forName("UTF-8");

}
