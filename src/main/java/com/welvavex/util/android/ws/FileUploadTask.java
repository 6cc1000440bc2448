/*
 * Uploads one file as a multipart/form-data POST with a single part named "file". The constructor
 * builds the part header and closing footer once around a shared boundary. upload opens the file,
 * totals header, file and footer as the content length and calls execute. writeRequestBody then
 * streams header, file contents and footer in that order.
 */
package com.welvavex.util.android.ws;

import com.welvavex.common.util.Cancellable;
import com.welvavex.common.util.StreamUtils;
import com.welvavex.unity.data.Credentials;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;

/** The FileUploadTask uploads a file as a multipart/form-data POST.
 * */
public class FileUploadTask extends WebServiceRequest
{
	private static byte[] buildFooter(String boundary)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\r\n");
		sb.append("--").append(boundary).append("--\r\n");
		// The footer's leading CRLF ends the file data before the closing delimiter
		// "--boundary--". getBytes uses the platform default charset, and upload counts these same
		// bytes.
		return sb.toString().getBytes();
	}

	private static byte[] buildHeader(File file, String contentType, String boundary)
	{
		StringBuilder sb = new StringBuilder();
		if (contentType == null)
		{
			// If the type can't be guessed from the name, the generic binary type is used.
			contentType = URLConnection.guessContentTypeFromName(file.getName());
			// A null from the name guess falls back to the generic binary type.
			if (contentType == null)
			{
				contentType = "application/octet-stream";
			}
		}
		sb.append("--").append(boundary).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n");
		sb.append("Content-Type: ").append(contentType).append("\r\n");
		sb.append("Content-Transfer-Encoding: binary").append("\r\n");
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

	private final String baseUrl;
	private final File file;
	private final byte[] bodyHeader;
	private final byte[] bodyFooter;
	/**
	 * Hex of the construction time in milliseconds. Field initializers run before the constructor
	 * body, so this is set before buildHeader and buildFooter use it.
	 */
	private final String boundary = Long.toHexString(System.currentTimeMillis());
	private final Cancellable taskCanceller;

	public FileUploadTask(String taskName,
			String baseUrl,
			File file,
			Cancellable taskCanceller)
	{
		this(taskName, baseUrl, file, null, taskCanceller);
	}

	public FileUploadTask(String taskName,
			String baseUrl,
			File file,
			String contentType,
			Cancellable taskCanceller)
	{
		super(taskName);
		this.baseUrl = baseUrl;
		this.file = file;
		this.taskCanceller = taskCanceller;
		this.bodyHeader = buildHeader(file, contentType, boundary);
		this.bodyFooter = buildFooter(boundary);
	}

	@Override
	protected String getBaseUrl()
	{
		return baseUrl;
	}

	@Override
	protected String getMethod()
	{
		return "POST";
	}

	@Override
	protected void configureConnection(HttpURLConnection conn)
	{
		super.configureConnection(conn);
		// Must name the same boundary that the header and footer bytes contain, or the server
		// cannot split the parts.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	protected void writeRequestBody(HttpURLConnection conn, InputStream content) throws IOException
	{
		OutputStream os = conn.getOutputStream();

		// Write the prefix of our "post body"
		StreamUtils.copyStream(new ByteArrayInputStream(this.bodyHeader), os, 16 * 1024, this.taskCanceller, null);
		// Write the contents of the file we are uploading
		StreamUtils.copyStream(content, os, 16 * 1024, this.taskCanceller, null);
		// Write the suffix of our "post body"
		StreamUtils.copyStream(new ByteArrayInputStream(this.bodyFooter), os, 16 * 1024, this.taskCanceller, null);
		// The stream is closed after all three pieces have been written.
		os.close();
	}

	public String upload(Map<String, String> parameters, Credentials credentials) throws IOException
	{
		@SuppressWarnings("resource")
		InputStream is = new FileInputStream(this.file);
		// For a 150-byte header, a 1000-byte file and a 20-byte footer, the length is 1170; it
		// matches writeRequestBody because the same arrays are written.
		long contentLength = this.bodyHeader.length + this.file.length();
		contentLength += this.bodyFooter.length;
		// String.valueOf turns a null result into the text "null".
		return String.valueOf(execute(parameters, credentials, is, contentLength));
	}

}
