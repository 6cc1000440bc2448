package welvavex.jssi.driver.proxydriver.wrapped;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class CountryCodeProxy {

  public static CountryCodeProxy swigToEnum(int swigValue) {
    // Counter bookkeeping shared by the members of this class
    int base = writeToParcel;
    ApplicationId1 = (base + 45) % 128;
    // Constants are expected at the index equal to their value, so try direct lookup first; the
    // bounds check comes before indexing to avoid an out-of-range read.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      {
        ApplicationId1 = (base + 115) % 128;
        return swigValues[swigValue];
      }
    // Linear scan covers values that do not match their index, such as aliases or gaps.
    for (int i=0; i < swigValues.length; i++)
      {
        int step = ApplicationId1 + 1;
        writeToParcel = step % 128;
        if (step % 2 == 0)
          {
            throw new NullPointerException();
          }
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      }
    // Both parts of the message text are stored encoded
    Object[] prefix = new Object[1];
    decodeString((char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 57815),
        7 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), Color.argb(0, 0, 0, 0), prefix);
    Object[] suffix = new Object[1];
    decodeString((char) (Long.signum(SystemClock.uptimeMillis()) + 42766),
        ((android.os.Process.getThreadPriority(0) + 20) >> 6) + 12, 8 - Color.blue(0), suffix);
    throw new IllegalArgumentException(((String) prefix[0]).intern() + CountryCodeProxy.class +
        ((String) suffix[0]).intern() + swigValue);
  }

  private CountryCodeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Static, so the last constructed constant wins; value 4 leaves swigNext at 5.
    swigNext = swigValue+1;
  }

  /**
   * Alias constant: shares another constant's value, so it cannot also sit at that index.
   */
  private CountryCodeProxy(String swigName, CountryCodeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  public final int swigValue() {
    int step = ApplicationId1 + 91;
    writeToParcel = step % 128;
    if (step % 2 == 0)
      {
        throw new NullPointerException();
      }
    ApplicationId1 = (step % 128 + 111) % 128;
    return swigValue;
  }

  @Override
  public final String toString() {
    int step = writeToParcel + 87;
    ApplicationId1 = step % 128;
    if (step % 2 != 0)
      {
        int failure = 5 / 0;
      }
    return swigName;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static CountryCodeProxy[] swigValues;
  private static int swigNext;
  private final int swigValue;
  private final String swigName;
  private static int ApplicationId1;
  private static int writeToParcel;
}
