package http;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * The request factory of the REST templates: HttpURLConnection requests with the connect and
 * read timeouts (and proxy) that WebServiceRequest and TokenManager set on it.
 */
public class TimeoutRequestFactory extends SimpleClientHttpRequestFactory {
}
