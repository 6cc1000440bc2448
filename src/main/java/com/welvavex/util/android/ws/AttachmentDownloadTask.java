/*
 * Asks the file server for a download URL for one attachment and returns it to the inherited
 * download flow. It builds an authenticated RestTemplate that holds only a JSON converter, calls
 * the attachment's downloadUrl endpoint and fails when no URL comes back.
 */
package com.welvavex.util.android.ws;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.task.DownloadUrlResponse;

import java.util.Collections;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class AttachmentDownloadTask extends AttachmentDownloadTask2
{
	public AttachmentDownloadTask()
	{
		super("Attachment Download");
	}

	@Override
	protected String buildDownloadUrl(Credentials credentials, String fileServerBaseUrl, AttachmentFile attachmentFile) throws Exception
	{
		AppLog.logInfo(String.format("Fetching attachment download URL %1$s %2$s", fileServerBaseUrl, attachmentFile));
		RestTemplate template = WebServiceRequest.createAuthenticatedTemplate(credentials, null, 10000, 120000);
		template.setMessageConverters(Collections.<HttpMessageConverter<?>>singletonList(WebServiceRequest.createJsonConverter()));
		String urlTemplate = fileServerBaseUrl.endsWith("/") ? fileServerBaseUrl : (fileServerBaseUrl + "/");
		urlTemplate += "{globalid}/downloadUrl";
		String proName = "";
		// The template has a single placeholder, filled by the first value, the attachment's
		// global id.
		Object[] uriVariables = new Object[] {
		attachmentFile.getGlobalId(),
		attachmentFile.getFilename(),
		attachmentFile.getContentType(),
		proName,
		attachmentFile.getType()};
		DownloadUrlResponse response = template.getForObject(urlTemplate, DownloadUrlResponse.class, uriVariables);
		// A response without a URL is logged and turned into an exception, so callers never
		// receive a null URL.
		if (response.getUrl() == null)
		{
			AppLog.logError("Failed to retrieve download URL.");
			throw new Exception("Failed to retrieve download URL.");
		}
		AppLog.logInfo(String.format("Fetching download URL complete: %1$s", response.getUrl()));
		return response.getUrl();
	}
}
