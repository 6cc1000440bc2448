/*
 * Synchronises user group definitions. fetchItems reads the usergroups endpoint with an
 * authenticated REST template and treats a 404 as an empty list. The serializer from
 * createResultConverter saves the groups through FormDefinitionStore and returns their record ids
 * joined into one string. This task neither publishes progress nor is sticky.
 */
package com.welvavex.unity.ws;

import android.util.Log;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.json.config.UserGroup;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Downloads UserGroup definitions from the server.
 */
public class UserGroupTask extends JsonDataSyncTask<UserGroup>
{
    public UserGroupTask() throws TaskCreateException
    {
        super("UserGroup",
              State.getSession().getTaskStore(),
              State.getSession().lazyTaskPersistence(),
              createResultConverter());
    }

    /**
     * An empty list returns null without saving anything. Otherwise the saved ids become the
     * result, and a count shortfall is logged but the ids are still returned.
     */
    private static JsonListSerializer<UserGroup> createResultConverter()
    {
        return new JsonListSerializer<UserGroup>()
        {
            @Override
            public String toJson(List<UserGroup> newValues)
            {
                if (newValues.isEmpty())
                {
                    AppLog.logFatal("Unexpected empty result from successful user group task");
                    return null;
                }
                else if (AppLog.isLoggable(Log.DEBUG))
                {
                    AppLog.logDebug("Retrieved details of " + newValues.size() + " user groups");
                }

                // The returned set can hold fewer ids than the groups received; for example, 8 ids
                // for 10 groups logs a DB error below.
                Set<Long> newRecordIds = FormDefinitionStore.saveUserGroups(true, newValues);

                if (newRecordIds.size() != newValues.size())
                {
                    AppLog.logFatal("DB error inserting user groups. " + newValues.size() + " expected but "
                            + newRecordIds.size() + " added");
                }
                return TextUtils2.joinLongs(newRecordIds);
            }
        };
    }

    @Override
    protected List<UserGroup> fetchItems(String baseUrl, Credentials credentials)
            throws WebServiceException, DataValidationException
    {
        String userGroupUrl = baseUrl + "usergroups/";
        AppLog.logError("Fetching user groups from URL: " + userGroupUrl);

        // Built from the caller's credentials with the same 10000 and 120000 values that UserTask
        // passes.
        RestTemplate template = WebServiceRequest.createAuthenticatedTemplate(
                credentials,
                null,
                10000,
                120000);

        List<UserGroup> userGroups;
        try
        {
            userGroups = template.getForObject(userGroupUrl, UserGroup.UserGroupList.class, 3L);
        }
        catch (HttpClientErrorException e)
        {
            // Only a 404 is absorbed, for servers without this endpoint; every other client error
            // is rethrown and fails the fetch.
            if (e.getStatusCode() == HttpStatus.NOT_FOUND)
            {
                AppLog.logInfo("Looks like old server which doesn't support user groups, ignoring 404 for /usergroups endpoint.");
            }
            else
            {
                throw e;
            }
            // Reached only in the 404 case, because every other error leaves through the rethrow.
            userGroups = new ArrayList<UserGroup>();
        }

        return userGroups;
    }

    @Override
    public String getMessage()
    {
        return Platform.getInstance().getStringById(StringResources.userGroupTaskMessage);
    }

    @Override
    protected boolean shouldPublishProgress()
    {
        // Runs without progress events, unlike UserTask, which publishes them when told to.
        return false;
    }

    @Override
    protected boolean isSticky()
    {
        // Not sticky, whereas UserTask returns true here.
        return false;
    }
}
