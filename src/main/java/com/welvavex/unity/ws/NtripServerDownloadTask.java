/*
 * Syncs NTRIP server configurations through JsonDataSyncTask. fetchItems requests "ntripservers"
 * with the running platform's id through TelogJsonWebServiceTask and validates every item before
 * returning the list. The serializer passed to the base class stores the list with
 * NtripServer.insertAll and returns the saved ids joined into one string.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.location.NtripServer;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NtripServerDownloadTask extends JsonDataSyncTask<NtripServer> {
  public NtripServerDownloadTask(String taskName, final TaskIdProvider taskIdProvider,
      TaskResultStore<SimpleTaskResult> resultStore)
          throws TaskCreateException {
    super(taskName, taskIdProvider, resultStore, new JsonListSerializer<NtripServer>() {
      @Override
      public String toJson(List<NtripServer> list) {
        String result = null;
        List<Long> savedIds = null;
        try {
          savedIds = NtripServer.insertAll(true, list);
        } catch (DataStoreException e) {
            // On a store failure the error is logged and savedIds stays null, and that null is
            // what reaches joinLongs.
            AppLog.logFatalWithException("Error saving positioning configurations: " + e.getMessage(), e);
        }
        result = TextUtils2.joinLongs(savedIds);
        return result;
      }
    });
  }

  @Override
  protected List<NtripServer> fetchItems(String baseUrl, Credentials credentials)
      throws WebServiceException, DataValidationException {
    Map<String, String> params = new HashMap<>();
    // The "platform" parameter carries the numeric id of the running platform's name.
    params.put("platform", String.valueOf(Platform.getInstance().getPlatformName().getId()));
    TelogJsonWebServiceTask<NtripServer> ntripServerTask = new TelogJsonWebServiceTask<>(
        NtripServer.class, taskName, baseUrl,
        "ntripservers", credentials);
    List<NtripServer> configurations = ntripServerTask.fetchList(params, null, 0L);
    // Perform validation on all fetched items here.
    for (IJsonObject configuration : configurations) {
      // An exception from any item's validation ends fetchItems, so no part of the fetched list is
      // returned.
      configuration.validate();
    }
    return configurations;
  }
}
