/*
 * Replaces the locally stored user accounts with a freshly downloaded list; UserStoreCallback runs
 * it inside a user-table transaction. It first loads the old rows by id, then wipes the user table
 * and its four link tables. This lets supervisor flags and local login details survive for users
 * other than the one logging in. For the account that matches the login name, it records the login
 * name and a SHA-256 hash of the entered password. It returns that account's name so the caller
 * learns which user logged in.
 */
package com.welvavex.unity.ws;

import android.util.Log;
import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.sql.UserTable;
import com.welvavex.unity.json.config.UserJson;
import com.welvavex.unity.model.common.UserAccount_IdentityProvider;
import com.welvavex.unity.model.common.UserAccount_LicensedFeature;
import com.welvavex.unity.model.common.UserAccount_OrganisationalUnit;
import com.welvavex.unity.model.common.UserWorkOrderType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class StoreUsersCallable implements Callable<String>
{
    final UserStoreCallback callback;
    /**
     * Raw list whose elements are cast to UserJson one by one in call().
     */
    final List              newValues;

    StoreUsersCallable(UserStoreCallback callback, List newValues)
    {
        this.callback = callback;
        this.newValues = newValues;
    }

    @Override
    public String call() throws Exception
    {
        // create map of existing user data
        BaseDao userTable = UserTable.instance;
        // The old rows must be read before the deletes below, because they are the only source of
        // each user's supervisor flag and remembered local credentials.
        Map<Long, UserData> existingData =
                userTable.loadKeyedMap(new HashMap<Long, UserData>(),
                    false, null, null, new UserDataKeyExtractor(StoreUsersCallable.this));

        // An empty where-clause with no arguments clears the whole table. The same pattern empties
        // each link table, whose rows are rebuilt per user below.
        userTable.deleteRows(false, "", new String[0]);
        UserAccount_IdentityProvider.TABLE.deleteRows(false, "", new String[0]);
        UserAccount_LicensedFeature.TABLE.deleteRows(false, "", new String[0]);
        UserAccount_OrganisationalUnit.TABLE.deleteRows(false, "", new String[0]);
        UserWorkOrderType.getTABLE().deleteRows(false, "", new String[0]);

        String userName = null;

        for (Object value : newValues)
        {
            if (AppLog.isLoggable(Log.DEBUG))
            {
                AppLog.logDebug("Successfully retrieved details for users " + value);
            }

            UserJson user = (UserJson) value;

            // Inactive users are skipped, so after the wipe they no longer exist locally.
            if (!user.isActive())
            {
                AppLog.logFatal("Ignoring inactive user " + user + " from successful login task for '"
                        + callback.username
                        + "'");
                continue;
            }

            UserData oldData = existingData.get(user.getId());
            boolean isSupervisor = oldData == null ? false : oldData.isSupervisor();
            String newPasswordHash = null;
            String newLocalUser = null;

            OrganisationManager organisationManager = OrganisationManager.instance;

            // For an SSO organisation only the part before '@' is compared, so a login of
            // tech1@site matches account tech1. Otherwise the whole login must equal the account
            // name, ignoring case.
            boolean isSsoMatch = organisationManager.getCurrentOrganisation() != null
                    && organisationManager.getCurrentOrganisation().isSso()
                    && callback.username != null
                    && user.getUserName().equalsIgnoreCase(callback.username.split("@")[0]);

            if (callback.username != null && (isSsoMatch || user.getUserName().equalsIgnoreCase(callback.username)))
            {
                // learn user name
                userName = user.getUserName();

                newLocalUser = callback.username;
                // The hash comes from the password just entered. Other users keep their old hash
                // and local name, or get null if they had no earlier row.
                newPasswordHash = TextUtils2.sha256Hex(callback.password);
            }
            else
            {
                if (oldData != null)
                {
                    newLocalUser = oldData.getLocalFullUsername();
                    newPasswordHash = oldData.getLocalPasswordHash();
                }
            }

            List<Long> domainItemTypeList = user.getAllowedDomainItemTypes();
            if (domainItemTypeList != null)
            {
                for (Long allowedDomainItemType : domainItemTypeList)
                {
                    UserWorkOrderType userWorkOrderType = new UserWorkOrderType(allowedDomainItemType,
                            Long.valueOf(user.getId()));
                    // Each allowed domain item type gets one row linking the user to that work
                    // order type.
                    UserWorkOrderType.getTABLE().insertSafe(false, userWorkOrderType);
                }
            }

            long id = -1;
            UserData userData = new UserData(user.getId(), user.getUserName(), user.getPerson().getDisplayName(),
                    user.getPasswordExpiry(), newPasswordHash, newLocalUser,
                    user.getIdentityProviders(), user.getLicensedFeatures(),
                    user.getOrganisationalUnits(), user.getApplications(),
                    user.isActive(), isSupervisor, UserTask.isTechnicianUser(user), user.getIsRTUManager(), user.getHaveLoggedIn());

            try
            {
                // If insert throws, id stays at -1 and the check below stops the whole loop.
                id = userData.insert(false);
            }
            catch (DataStoreException e)
            {
                AppLog.logFatalWithException("Error inserting user: " + e.getMessage(), e);
            }

            // Clear all the logged in user details
            FormDefinitionStore.clearUserCaches();

            // Bail if a DB error is encountered
            if (id == -1)
            {
                // Returning null stops processing the remaining users, and the caller receives
                // null just as when no login user matched.
                return null;
            }
        }

        if (userName == null)
        {
            // No stored account matched the login name, so the method returns null.
            AppLog.logFatal("Wrong user returned from successful login task for '" + callback.username + "'");
        }
        else
        {
            // The logged-in user's roles are refreshed from the current token string only once the
            // login user is found.
            TokenManager.getInstance().updateLoggedInUserRoles(TokenManager.getInstance().getTokenString());
        }
        // return user name
        return userName;
    }
}
