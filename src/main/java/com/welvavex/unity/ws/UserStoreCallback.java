/*
 * Stores a downloaded user list by running StoreUsersCallable in a user-table transaction. It
 * carries the login name and password that the callable matches against, and its result is the
 * login account name or null.
 */
package com.welvavex.unity.ws;

import android.util.Log;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.db.config.sql.UserTable;
import com.welvavex.unity.json.config.UserJson;

import java.util.List;

class UserStoreCallback implements JsonListSerializer<UserJson>
{
    final String username;
    final String password;

    UserStoreCallback(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    @Override
    public String toJson(List<UserJson> newValues)
    {
        String result = null;

        // An empty list or any exception from the transaction yields null. The callable also
        // returns null when no user matched or an insert failed.
        if (newValues.isEmpty())
        {
            AppLog.logFatal("Unexpected empty result from successful login task");
        }
        else
        {
            if (AppLog.isLoggable(Log.DEBUG))
            {
                AppLog.logDebug("Retrieved details of " + newValues.size() + " users");
            }

            try
            {
                result = UserTable.instance.runInTransaction(false, new StoreUsersCallable(this, newValues));
            }
            catch (Exception e)
            {
                AppLog.logFatalWithException("UserTask.storeValues threw and exception", e);
            }
        }
        return result;
    }
}
