/*
 * Collects written text in a StringBuilder so it can be read back with toString. close and flush
 * do nothing, so the writer keeps accepting text after close.
 */
package welvavex.licensing.internal;

/**
 * A java.io.Writer which is based on a java.lang.StringBuilder.
 */
public final class StringBuilderWriter extends java.io.Writer implements java.io.Serializable {
    /**
     * Holds everything written so far; toString returns its current contents.
     */
    private final StringBuilder mBuilder;

    public StringBuilderWriter() {
        this.mBuilder = new StringBuilder();
    }

    public void close() {
    }

    public void flush() {
    }

    /**
     * A null string is ignored, not appended; the append runs through reflection, and the cause of
     * any failure is rethrown unchecked.
     */
    public void write(String string) {
        try {
            if (string != null) {
                StringBuilder builder = mBuilder;
                try {
                    Object[] args = {string};
                    StringBuilder.class.getMethod("append", String.class).invoke(builder, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void write(char[] chars, int offset, int length) {
        // A null array is ignored; offset and length go straight to StringBuilder, which throws if
        // they fall outside the array.
        if (chars != null) {
            mBuilder.append(chars, offset, length);
        }
    }

    public StringBuilderWriter(byte b) {
    	// Starts with a builder of capacity 4, which grows as text is appended; Status uses this
    	// form for its single line-separator write.
    	this.mBuilder = new StringBuilder(4);
    }

    public java.io.Writer append(char c) {
      this.mBuilder.append(c);
      return this;
    }

    public java.io.Writer append(java.lang.CharSequence charSequence) {
      this.mBuilder.append(charSequence);
      return this;
    }

    /**
     * Appends the characters from start up to, but not including, end, following StringBuilder's
     * bounds rules.
     */
    public java.io.Writer append(java.lang.CharSequence charSequence, int start, int end) {
      this.mBuilder.append(charSequence, start, end);
      return this;
    }

    public java.lang.String toString() {
      return this.mBuilder.toString();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
}
