/*
 * Fetches the positioning configurations for this platform and validates each one before handing
 * the list on. The serializer given to the parent task stores the list when converting it to text
 * and returns the stored ids joined, so saving happens as part of serialization.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.JsonWebServiceTask;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositioningConfigTask extends JsonDataSyncTask<PositioningConfig> {

	public PositioningConfigTask(String param_taskId, TaskIdProvider param_idProvider, TaskResultStore<SimpleTaskResult> param_taskResults) throws TaskCreateException {
		super(param_taskId, param_idProvider, param_taskResults, new JsonListSerializer<PositioningConfig>() {
			
			// The serializer stores the list as it converts it and returns the inserted ids joined
			// as text. On DataStoreException, the error is logged and rethrown so the sync fails.
			@Override
			public String toJson(List<PositioningConfig> param_obj) {				
				List<Long> ids = null;
				try {
					ids = PositioningConfig.insertAll(true, param_obj);
				} catch(DataStoreException dsex) {
					AppLog.logFatalWithException("Error saving positioning configurations: " + dsex.getMessage(), dsex);
					throw new IllegalStateException("Error saving positioning configurations", dsex);
				}
				// The text holds the ids returned by insertAll, in the order that call returns
				// them.
				return TextUtils2.joinLongs(ids);
			}
		});		
	}

	/**
	 * The platform id travels as a "platform" request header rather than a query parameter.
	 */
	@Override
	protected List<PositioningConfig> fetchItems(String param_serverUrl, Credentials param_credentials) throws WebServiceException, DataValidationException {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		
		extraHeaders.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));
		
		List<PositioningConfig> configs = new JsonWebServiceTask<PositioningConfig>(PositioningConfig.class, taskName, param_serverUrl, "positioningconfigs", param_credentials).fetchList(extraHeaders, null, 0L);
		
		// Validation runs on the whole list before it is returned, so the first invalid
		// configuration throws DataValidationException. In that case no item from this fetch
		// reaches the serializer.
		for(IJsonObject config : configs) {
			config.validate();
		}
		
		return configs;
	}		

}
