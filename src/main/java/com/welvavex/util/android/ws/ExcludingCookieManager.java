/*
 * A CookieManager that accepts every cookie, keeps session cookies as if they never expire, and
 * sends no cookies to URIs registered as excluded. describeCookies gives a text dump of the store
 * for logging. Exclusion applies only when cookies are read for a request, so cookies set by
 * excluded URIs are still stored.
 */
package com.welvavex.util.android.ws;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExcludingCookieManager extends CookieManager
{
	/**
	 * Matched with URI equality, so a URI that differs in path or query from a registered one
	 * still gets cookies.
	 */
	private Set<URI> excludeUris = new HashSet<URI>();

	public ExcludingCookieManager()
	{
		super();
		// Accept every cookie; session cookies are kept indefinitely
		CookiePolicy myPolicy = new CookiePolicy() {

			@Override
			public boolean shouldAccept(URI uri, HttpCookie cookie)
			{
				// Per HttpCookie, -1 means a session cookie and 0 means discard. Session cookies
				// are turned into cookies that are kept indefinitely.
				if (cookie.getMaxAge() < 0)
				{
					// Long.MAX_VALUE seconds stops the store from treating the cookie as expired.
					cookie.setMaxAge(Long.MAX_VALUE);
				}
				return true;
			}
		};
		setCookiePolicy(myPolicy);
	}

	public void addExcludedUri(URI uri)
	{
		this.excludeUris.add(uri);
	}

	public String describeCookies()
	{
		// Stays null when there is no store or it returns no cookie list.
		String answer = null;
		CookieStore cookieStore = getCookieStore();
		if (cookieStore != null && cookieStore.getCookies() != null)
		{
			// A copy is iterated so the dump works on a snapshot of the store.
			Collection<HttpCookie> cookies = new ArrayList<HttpCookie>(cookieStore.getCookies());
			StringBuilder sb = new StringBuilder();
			sb.append("Cookies: ").append(cookies.size()).append(" [\n");
			for (HttpCookie cookie : cookies)
			{
				sb.append(cookie.toString()).append("\n");
			}
			sb.append("]");
			answer = sb.toString();
		}
		return answer;
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException
	{
		// No cookies are sent to excluded URIs
		if (excludeUris.contains(uri))
		{
			// The empty map means no Cookie header is added for this URI.
			return Collections.emptyMap();
		}
		return super.get(uri, requestHeaders);
	}

}
