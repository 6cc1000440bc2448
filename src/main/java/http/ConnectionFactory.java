/*
 * Hands back the held cached connection when one is present, recording the requested URL;
 * otherwise opens a fresh connection for that URL.
 */
package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ConnectionFactory {

  private static URL lastUrl;

  // When set, returned instead of opening a new connection
  private static HttpURLConnection cachedConnection;

  public static HttpURLConnection openConnection(URL url) throws IOException {
    if (cachedConnection != null) {
      lastUrl = url;
      return cachedConnection;
    }

    // A URL with a non-HTTP scheme fails this cast with ClassCastException.
    return (HttpURLConnection) url.openConnection();
  }
}
