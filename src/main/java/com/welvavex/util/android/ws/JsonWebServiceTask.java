/*
 * Fetches JSON from a base URL plus suffix and parses it into a single T, a List<T> or a
 * Map<String, List<T>>. Each public fetch method sets resultType and then runs the request through
 * executeAndLog. parseResponse reads that field to choose the JsonMapper call. Because resultType
 * is shared instance state, it holds the value of the most recent fetch call. Failures reach
 * callers as WebServiceException, whatever IOException caused them.
 */
package com.welvavex.util.android.ws;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import text.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The JsonWebServiceTask can fetch a T, List<T> or Map<String, List<T>>
 * */
public class JsonWebServiceTask<T> extends WebServiceRequest
{
	/**
	 * Element type handed to JsonMapper for every result shape.
	 */
	private final Class<T> clazz;
	private final String webappBaseUrl;
	private final String urlSuffix;
	private final String token;
	private final Credentials credentials;

	private enum ResultType
	{
		OBJECT,
		ARRAY,
		MAP_OF_OBJECT,
		MAP_OF_ARRAY
	}

	/**
	 * Null until a fetch method runs; parseResponse throws if it is still unset.
	 */
	private ResultType resultType;

	public JsonWebServiceTask(Class<T> clazz,
			String taskName,
			String webappBaseUrl,
			String pageName,
			Credentials credentials)
	{
		// No token and a timeout of -1 are passed on.
		this(clazz, taskName, webappBaseUrl, pageName, credentials, null, -1);
	}

	public JsonWebServiceTask(Class<T> clazz,
			String taskName,
			String baseUrl,
			String urlSuffix,
			Credentials credentials,
			String token,
			long taskTimeout)
	{
		super(taskName, taskTimeout);
		this.clazz = clazz;
		this.webappBaseUrl = baseUrl;
		this.urlSuffix = urlSuffix;
		this.token = token;
		this.credentials = credentials;
	}

	/**
	 * WebServiceException extends IOException, so its catch must come before the IOException one:
	 * it is rethrown as is. Socket timeouts become TIMEOUT and any other IOException becomes
	 * ERROR_PERMANENT.
	 */
	private Object executeAndLog(Map<String, String> parameters,
			InputStream requestBody,
			long requestContentLength) throws WebServiceException
	{
		try
		{
			return execute(parameters, credentials, requestBody, requestContentLength);
		}
		catch (WebServiceException wse)
		{
			AppLog.logErrorWithException("Error communicating with web service: "
					+ wse.getErrorStatus() + " - "
					+ wse.getMessage(), wse);
			throw wse;
		}
		catch (SocketTimeoutException ste)
		{
			String errorMessage = "Timeout communicating with web service: "
					+ ste.getMessage();
			AppLog.logErrorWithException(errorMessage, ste);
			throw new WebServiceException(ErrorStatus.TIMEOUT, errorMessage);
		}
		catch (IOException ioe)
		{
			String errorMessage = "IOException " + ioe.getClass().getName()
					+ " communicating with web service: " + ioe.getMessage();
			AppLog.logErrorWithException(errorMessage, ioe);
			throw new WebServiceException(
					ErrorStatus.ERROR_PERMANENT,
					errorMessage);
		}
	}

	public List<T> fetchList(Map<String, String> parameters,
			InputStream requestBody,
			long requestContentLength)
			throws WebServiceException
	{
		this.resultType = ResultType.ARRAY;
		@SuppressWarnings("unchecked")
		List<T> result = (List<T>) executeAndLog(parameters,
				requestBody,
				requestContentLength);
		return result;
	}

	public Map<String, List<T>> fetchMap(Map<String, String> parameters,
			InputStream requestBody,
			long requestContentLength)
			throws WebServiceException
	{
		this.resultType = ResultType.MAP_OF_ARRAY;
		@SuppressWarnings("unchecked")
		Map<String, List<T>> result = (Map<String, List<T>>) executeAndLog(parameters,
				requestBody,
				requestContentLength);
		return result;
	}

	public T fetchObject(Map<String, String> parameters,
			InputStream requestBody,
			long requestContentLength)
			throws WebServiceException
	{
		this.resultType = ResultType.OBJECT;
		@SuppressWarnings("unchecked")
		T result = (T) executeAndLog(parameters,
				requestBody,
				requestContentLength);
		return result;
	}
	
	@Override
	protected String getBaseUrl()
	{
		// Plain concatenation with no slash added, so the suffix must supply its own separator.
		return this.webappBaseUrl + this.urlSuffix;
	}

	@Override
	protected Object parseResponse(HttpURLConnection conn) throws IOException
	{
		Object result;
		int responseCode = conn.getResponseCode();
		InputStream is = null;
		try
		{
			// Status codes of 400 and above are read from the error stream and parsed with the
			// same result type.
			if (responseCode < 400)
			{
				is = conn.getInputStream();
			}
			else
			{
				is = conn.getErrorStream();
			}
			// Jackson parsing of the JSON response
			try (JsonParser jp = new JsonFactory().createParser(is))
			{
				long beforeTimestamp = System.currentTimeMillis();
				// One object is counted for OBJECT results.
				int count = 1;
				if (this.resultType == null)
				{
					throw new IllegalArgumentException("resultType must be set");
				}
				switch (this.resultType)
				{
					case OBJECT:
						result = JsonMapper.parseValue(jp, clazz);
						break;
	
					case ARRAY:
					{
						List<T> list = JsonMapper.parseList(jp, clazz);
						count = list.size();
						result = list;
					}
					break;
	
					case MAP_OF_ARRAY:
					{
						Map<String, List<T>> map = JsonMapper.parseKeyedLists(jp, clazz);
						// Counts elements across all lists: {"a":[x,y],"b":[z]} gives 3.
						count = 0;
						for (List<T> list : map.values())
						{
							count += list.size();
						}
						result = map;
					}
					break;
	
					default:
						throw new IllegalArgumentException("Unexpected resultType "
								+ this.resultType);
				}
				if (AppLog.isLoggable(Log.DEBUG))
				{
					AppLog.logDebug("JSON " + taskName
							+ " task read "
							+ count
							+ " object(s) in "
							+ (System
									.currentTimeMillis()
									- beforeTimestamp)
							+ " ms");
				}
			}
		}
		finally
		{
			// The stream is closed in every case, and close errors are ignored so they cannot
			// replace the parse result or its exception.
			try
			{
				if (is != null)
				{
					is.close();
				}
			}
			catch (Exception ignore)
			{
				// Ignore exceptions closing the stream.
			}
		}
		return result;
	}

	@Override
	protected void configureConnection(HttpURLConnection conn)
	{
		super.configureConnection(conn);
		conn.setRequestProperty("Accept", "application/json");
		// The extra headers are only set when a non-empty token was supplied.
		if (!StringUtils2.isEmpty(token))
		{
			conn.setRequestProperty("Referer", "ArcGIS_AndroidSDK");
			conn.setRequestProperty("User-Agent", "ArcGIS.Android.10.1.1");

			String urlStr = conn.getURL().toString();
			// only add this header to connections to our server
			if (urlStr.startsWith(State.getSession().getServerUrl()))
			{
				conn.setRequestProperty("Authorization", "Bearer " + token);
			}
		}
	}

}
