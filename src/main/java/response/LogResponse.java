/*
 * Value object holding the wait before the next request, with equality and hashing over that
 * single field.
 */
package response;

final class LogResponse extends AbstractLogResponse {

  private final long nextRequestWaitMillis;

  LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AbstractLogResponse with the same wait compares equal, not just a LogResponse.
    if (o instanceof AbstractLogResponse) {
      AbstractLogResponse that = (AbstractLogResponse) o;
      return nextRequestWaitMillis == that.getNextRequestWaitMillis();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the long into an int by XORing its high and low halves; for a wait of 5 this gives
    // 1000003 ^ 5 = 1000006.
    h ^= (int) ((nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis);
    return h;
  }

  @Override
  public String toString() {
    return "LogResponse{" +
        "nextRequestWaitMillis=" + nextRequestWaitMillis +
        "}";
  }

}
