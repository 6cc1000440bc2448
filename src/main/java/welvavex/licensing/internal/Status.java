/*
 * Stream helpers. readAllBytes gathers an InputStream into a FastByteArrayOutputStream, transferTo
 * copies into any OutputStream and reports the byte count, and write encodes a String with the
 * default charset, as resolved by CharsetResolver, and writes it reflectively.
 */
package welvavex.licensing.internal;

public final class Status {
  static {
    // Writes a line separator into a throwaway writer; the result is not kept.
    StringBuilderWriter writer = new StringBuilderWriter((byte) 0);
    java.io.PrintWriter printWriter = new java.io.PrintWriter(writer);
    printWriter.println();
    printWriter.close();
  }

  public static byte[] readAllBytes(java.io.InputStream inputStream) throws java.io.IOException {
    FastByteArrayOutputStream fastByteArrayOutputStream = new FastByteArrayOutputStream();
    copy(inputStream, fastByteArrayOutputStream);
    return fastByteArrayOutputStream.toByteArray();
  }

  /**
   * Reads in 4096-byte chunks until read returns -1 and counts in a long so totals past 2 GiB do
   * not overflow; neither stream is closed here.
   */
  private static long copy(java.io.InputStream inputStream, java.io.OutputStream outputStream) throws java.io.IOException {
    byte[] buffer = new byte[4096];
    long count = 0;
    while (true) {
      int n = inputStream.read(buffer);
      if (-1 != n) {
        outputStream.write(buffer, 0, n);
        count += n;
      } else {
        return count;
      }
    }
  }

  public static int transferTo(java.io.InputStream inputStream, java.io.OutputStream outputStream) throws java.io.IOException {
    long copy = copy(inputStream, outputStream);
    // A total above Integer.MAX_VALUE cannot fit in an int and is reported as -1; for example
    // 3,000,000,000 bytes gives -1, while 4096 bytes gives 4096.
    if (copy > 0x7fffffff) {
      return -1;
    } else {
      return (int) copy;
    }
  }

  @Deprecated
  public static void write(java.lang.String string, java.io.OutputStream outputStream) throws java.io.IOException {
    try {
      java.nio.charset.Charset defaultCharset = java.nio.charset.Charset.defaultCharset();
      // A null string writes nothing and does not throw.
      if (string != null) {
        byte[] bytes = string.getBytes(CharsetResolver.resolve(defaultCharset));
        try {
          Object[] args = {bytes};
          java.io.OutputStream.class.getMethod("write", byte[].class).invoke(outputStream, args);
        } catch (Throwable e) {
          // Rethrows the exception from the stream's own write, not the reflection wrapper.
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

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
