/*
 * Downloads a remote URL into a local file through the WebServiceRequest lifecycle and resumes a
 * partial file when it can. configureConnection compares the file on disk with the expected size
 * and may ask for a byte range, recording existingSize, requestBytes and overwrite. parseResponse
 * reads those fields, so the connection must be configured before the response is parsed. It
 * appends only when the server confirms the requested range, and otherwise rewrites the file.
 * Write errors become exceptions, with timeouts mapped to a TIMEOUT WebServiceException.
 */
package com.welvavex.util.android.ws;

import android.util.Log;

import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.Cancellable;
import com.welvavex.common.util.CopyProgressListener;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.StreamUtils;
import com.welvavex.unity.data.Credentials;
import com.welvavex.util.android.FileErrorCode;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import text.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The FileDownloadTask downloads a remote file to a local file, continuing a partial download when the server
 * supports byte ranges. It throws an IOException if the file cannot be written.
 */
public class FileDownloadTask extends WebServiceRequest
{
	private final String remoteUrl;
	private final File localFile;
	private final boolean nomedia;
	private final Cancellable taskCanceller;
	/**
	 * Null unless a byte range was requested, e.g. "bytes=400-999".
	 */
	private String requestBytes;
	/**
	 * Stays true until configureConnection finds a partial local file worth resuming.
	 */
	private boolean overwrite = true;
	private final CopyProgressListener streamProgressTracker;
	private final long expectedSize;
	private long existingSize;

	public void download(Map<String, String> parameters, Credentials credentials) throws IOException
	{
		// No request body and a zero content length are passed to execute.
		execute(parameters, credentials, null, 0);
	}

	public FileDownloadTask(String taskName,
			String remoteUrl,
			File localFile,
			Cancellable taskCanceller,
			CopyProgressListener streamProgressTracker,
			long expectedSize)
	{
		this(taskName, remoteUrl, localFile, false, taskCanceller, streamProgressTracker, expectedSize);
	}

	public FileDownloadTask(String taskName,
			String remoteUrl,
			File localFile,
			boolean nomedia,
			Cancellable taskCanceller,
			CopyProgressListener streamProgressTracker,
			long expectedSize)
	{
		super(taskName);
		this.remoteUrl = remoteUrl;
		this.localFile = localFile;
		this.nomedia = nomedia;
		this.taskCanceller = taskCanceller;
		this.streamProgressTracker = streamProgressTracker;
		this.expectedSize = expectedSize;
	}

	@Override
	protected String getBaseUrl()
	{
		return remoteUrl;
	}

	@Override
	protected Object parseResponse(HttpURLConnection conn) throws IOException
	{
		InputStream is = conn.getInputStream();
		boolean appended = false;
		// The range check is only made when a range was actually requested.
		if (!overwrite)
		{
			String acceptRanges = conn.getHeaderField("Accept-Ranges");
			if ("bytes".equals(acceptRanges))
			{
				AppLog.logInfo("Server accepts continuing partial downloads by specifying Accept-Ranges: bytes");
				String contentRange = conn.getHeaderField("Content-Range");
				// The request form "bytes=400-999" becomes "bytes 400-999", which a matching
				// Content-Range such as "bytes 400-999/1000" contains; if the server sent the
				// whole file instead, appended stays false and the file is rewritten.
				if (contentRange != null && requestBytes != null && contentRange.contains(requestBytes.replace("=", " ")))
				{
					AppLog.logInfo("Server appears to have provided us with partial download as requested, appending to existing file: " + contentRange);
					appended = true;
				}
			}
		}
		if (streamProgressTracker != null)
		{
			String contentLengthStr = conn.getHeaderField("Content-Length");
			// -1 marks a missing or unparsable Content-Length.
			long fileSize = -1;
			if (!StringUtils2.isEmpty(contentLengthStr))
			{
				try
				{
					fileSize = Long.parseLong(contentLengthStr);
				}
				catch (NumberFormatException nfe)
				{
					fileSize = -1;
				}
			}
			if (appended)
			{
				// When resuming, progress starts from the bytes already on disk.
				streamProgressTracker.onStart(existingSize);
			}
			// A known expected size goes to the tracker before copying starts; otherwise the
			// Content-Length is only logged and never passed on.
			if (expectedSize > 0)
			{
				streamProgressTracker.onFinish(expectedSize);
			}
			else if (fileSize > 0)
			{
				if (AppLog.isLoggable(Log.VERBOSE))
				{
					AppLog.logVerbose("Remote file '"
							+ remoteUrl + "' has size "
							+ contentLengthStr + " byte(s)");
				}
			}
		}
		// !appended means the existing file is kept and added to only when a confirmed partial
		// response arrived.
		FileErrorCode errCode = FileUtils.getInstance().writeStreamToFile(is, localFile, !appended, nomedia, this.taskCanceller, this.streamProgressTracker);
		// Cancellation is not an error: the method returns normally with whatever was written.
		if (errCode != FileErrorCode.SUCCESS && errCode != FileErrorCode.CANCELLED)
		{
			if (errCode == FileErrorCode.NETWORK_TIMEOUT)
			{
				throw new WebServiceException(ErrorStatus.TIMEOUT, "HTTP " + taskName);
			}
			else
			{
				throw new IOException("Error writing file '"
						+ localFile
						+ "': "
						+ errCode);
			}
		}
		return null;
	}
	
	@Override
	protected void writeRequestBody(HttpURLConnection conn, InputStream content) throws IOException
	{
		OutputStream os = conn.getOutputStream();

		// Copies the body in 16 KiB blocks, reporting progress to the tracker but with no
		// canceller.
		StreamUtils.copyStream(content, os, 16 * 1024, null, this.streamProgressTracker);
		os.close();
	}

	@Override
	protected void configureConnection(HttpURLConnection conn)
	{
		super.configureConnection(conn);
		// Overrides any read timeout set by the superclass with 30 seconds.
		conn.setReadTimeout(30 * 1000);
		if (expectedSize > 0 && localFile.exists())
		{
			existingSize = localFile.length();
			long expectedRemainingBytes = expectedSize - localFile.length();
			// With expectedSize 1000 and a 400-byte file, 600 bytes remain and "bytes=400-999" is
			// requested. An empty file, or one of 1000 bytes or more, gets no Range header and a
			// full download.
			if (expectedRemainingBytes > 0 && expectedRemainingBytes != expectedSize)
			{
				overwrite = false;
				long startByte = existingSize;
				long endByte = expectedSize - 1;
				requestBytes = "bytes=" + startByte + "-" + endByte;
				AppLog.logInfo("Requesting byte range: " + requestBytes);
				conn.setRequestProperty("Range", requestBytes);
			}
		}
	}

}
