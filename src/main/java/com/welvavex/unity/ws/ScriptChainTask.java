/*
 * Synchronises the scripts of one script chain. fetchItems downloads them from a chain-specific
 * endpoint and validates each one. The serializer handed to the parent stores the list under the
 * chain id and returns the new row ids joined into one string.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.model.config.Script;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.List;

public class ScriptChainTask extends JsonDataSyncTask<Script>
{
    /**
     * Chain whose scripts are fetched. The serializer uses the constructor argument of the same
     * value, because this field is not yet assigned while super runs.
     */
    private final long scriptChainId;

    public ScriptChainTask(String name,
                           TaskIdProvider taskIdProvider,
                           TaskResultStore<SimpleTaskResult> taskResultStore,
                           long scriptChainId) throws TaskCreateException
    {
        super(name, taskIdProvider, taskResultStore, new JsonListSerializer<Script>()
        {
            @Override
            public String toJson(List<Script> basemapArtifacts)
            {
                List<Long> idList = null;
                try
                {
                    // Inserts every fetched script tied to this chain. A store failure is logged
                    // and rethrown unchecked, because toJson cannot declare DataStoreException.
                    idList = Script.insertAll(true, basemapArtifacts, scriptChainId);
                }
                catch (DataStoreException e)
                {
                    AppLog.logFatalWithException("Error saving positioning configurations: " + e.getMessage(), e);
                    throw new RuntimeException("Error saving scripts: " + e.getMessage(), e);
                }
                return TextUtils2.joinLongs(idList);
            }
        });
        this.scriptChainId = scriptChainId;
    }

    @Override
    protected List<Script> fetchItems(String baseUrl, Credentials credentials) throws WebServiceException, DataValidationException
    {
        // For example, chain 42 gives the path scripts/scriptChain=42, which is passed alongside
        // baseUrl.
        String url = "scripts/scriptChain=" + scriptChainId;
        TelogJsonWebServiceTask<Script> task = new TelogJsonWebServiceTask<>(Script.class, taskName, baseUrl, url, credentials);

        List<Script> scripts = task.fetchList(null, null, 0L);

        // Validate Scripts
        for(IJsonObject obj : scripts)
        {
            // Every script goes through validate before the list is returned, so a failure thrown
            // here ends the fetch without returning a list.
            obj.validate();
        }

        return scripts;
    }
}
