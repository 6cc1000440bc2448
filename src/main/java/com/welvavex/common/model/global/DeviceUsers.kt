package com.welvavex.common.model.global

import android.content.ContentValues
import com.welvavex.common.db.SqliteType
import com.welvavex.common.util.TextUtils2
import dao.TableDao
import schema.Column
import schema.Table
import java.io.Serializable

/**
 * Model object for database table device_users
 *
 * @property organisationName [String] - Organisation name
 * @property userName [String] - User name
 * @property lastLoggedIn [Int] - 1 If the user is last logged in or else 0
 * @property directoryName [String] - User directory name
 * @property ssoProviderName [String] - SSO provider name
 */
@Table(key = "PRIMARY KEY (organisation_name, user_name) ON CONFLICT REPLACE")
class DeviceUsers (
    orgName: String? = "",
    userName: String? = null,
    lastLoggedIn: Int = 0,
    ssoProviderName: String? = null,
) : Serializable {

    /**
     * The table key makes (organisation_name, user_name) unique. Inserting an existing pair
     * replaces the whole row.
     */
    @field:Column(name = ORGANISATION_NAME, nullable = false, type = SqliteType.TEXT)
    var organisationName: String? = orgName

    @field:Column(name = USER_NAME, type = SqliteType.TEXT)
    var userName: String? = userName

    @field:Column(name = LAST_LOGGED_IN, nullable = false, type = SqliteType.INTEGER)
    var lastLoggedIn: Int? = lastLoggedIn

    @field:Column(name = SSO_PROVIDER_NAME, type = SqliteType.TEXT)
    var ssoProviderName: String? = ssoProviderName

    @field:Column(name = DIRECTORY_NAME, type = SqliteType.TEXT)
    var directoryName: String? = if (orgName.isNullOrEmpty() || userName.isNullOrEmpty()) {
        null
    } else {
        TextUtils2.toSlug(orgName) + "_" + TextUtils2.toSlug(userName)
    }

    companion object {
        const val TABLE_NAME = "device_users"
        const val ORGANISATION_NAME = "organisation_name"
        const val USER_NAME = "user_name"
        const val LAST_LOGGED_IN = "last_logged_in"
        const val DIRECTORY_NAME = "directory_name"
        const val SSO_PROVIDER_NAME = "sso_provider_name"

        @JvmStatic
        val TABLE = TableDao(DeviceUsers::class.java, "", TABLE_NAME)

        /**
         * [DeviceUsers] Db check for existing user.
         *
         * @param orgName [String] - Organisation name
         * @param userName [String] - User name
         * @return [Boolean] -  true exist else false
         */
        fun isUserAlreadyExist(orgName: String, userName: String): Boolean {
            // COLLATE NOCASE binds only to the user_name comparison, so organisation_name is still
            // matched case-sensitively.
            val whereClause = "$ORGANISATION_NAME = ? AND $USER_NAME = ?  COLLATE NOCASE"
            val whereArg = arrayOf(orgName, userName)
            val users = TABLE.findList(false, whereClause, whereArg)
            return !users.isNullOrEmpty()
        }

        /**
         * Inserts new [DeviceUsers] object into [TABLE_NAME]
         *
         * @param orgName [String] - Organisation name
         * @param userName [String] - User name
         */
        fun insertNewUser(orgName: String, userName: String) {
            val users = DeviceUsers(orgName, userName)
            // Because the row is replaced on conflict, re-adding an existing user resets
            // ssoProviderName to null. The flag goes to 1 only through the update below.
            TABLE.insert(false, users)
            updateLastLoggedIn(orgName, userName)
        }

        /**
         * Help function to update the [LAST_LOGGED_IN] column from [TABLE_NAME].
         *
         * @param orgName [String] - Organisation name
         * @param userName [String] - User name
         * @return [Int] -  number of rows updated
         */
        fun updateLastLoggedIn(orgName: String, userName: String): Int {
            // Clearing every flag before setting one keeps at most one row at 1. If no row matches
            // the second update, it returns 0 and no user is left marked.
            val whereArg1 = arrayOf("1")
            val fields1 = ContentValues().apply {
                put(LAST_LOGGED_IN, 0)
            }
            TABLE.updateRows(false, "$LAST_LOGGED_IN = ?", whereArg1, fields1)
            val whereArg2 = arrayOf(orgName, userName)
            val fields2 = ContentValues().apply {
                put(LAST_LOGGED_IN, 1)
            }
            return TABLE.updateRows(false, "$ORGANISATION_NAME = ? AND $USER_NAME = ?  COLLATE NOCASE", whereArg2, fields2)
        }

        /**
         * Function to get the user [directoryName] for [TABLE_NAME]
         *
         * @param orgName [String] - Organisation name
         * @param userName [String] - User name
         * @return [String] -  containing the directory name
         */
        fun getUserDirectoryPath(orgName: String, userName: String): String {
            val whereArg = arrayOf(orgName, userName)
            val users = TABLE.findSingle(
                false,
                "$ORGANISATION_NAME = ? AND $USER_NAME = ?  COLLATE NOCASE",
                whereArg
            )
            // Returns an empty string when no row matches or the stored directory name is null.
            return users?.directoryName ?: ""
        }

        /**
         * Updates the SSO Provider name of the last logged-in user of the given organisation
         *
         * @param orgName [String] - Organisation name from the user profile information
         * @param ssoProviderName [String] - SSO Provider name from the user profile information
         */
        fun updateSsoProviderNameForOrg(orgName: String, ssoProviderName: String?) {
            val whereArg = arrayOf(orgName)
            val record = ContentValues().apply {
                put(SSO_PROVIDER_NAME, ssoProviderName)
            }
            // Only the org's row flagged last logged in is changed. If the flagged user belongs to
            // another organisation, nothing is updated.
            TABLE.updateRows(false, "$ORGANISATION_NAME = ? AND $LAST_LOGGED_IN = 1", whereArg, record)
        }

        /**
         * Retrieves SSO provider name for last logged-in user for the given organization name
         *
         * @param orgName [String?] - Organisation name
         * @return [String] -  containing the SSO Provider name
         */
        fun getSsoProviderNameForOrg(orgName: String?): String? {
            // A null organisation returns null without querying.
            return if (orgName != null) {
                val whereArg = arrayOf(orgName)
                val users = TABLE.findSingle(
                false,
                    // the organisation row's description is lowercased, the sign-in records the server's
                    "$ORGANISATION_NAME = ? COLLATE NOCASE AND $LAST_LOGGED_IN = 1",
                    whereArg
                )
                users?.ssoProviderName
            } else {
                null
            }
        }

        /**
         * Deletes the user from [TABLE_NAME].
         *
         * @param orgName [String] - Organisation name
         * @param userName [String] - User name
         */
        fun deleteUser(orgName: String, userName: String) {
            val whereArg = arrayOf(orgName, userName)
            TABLE.deleteRows(false, "$ORGANISATION_NAME = ? AND $USER_NAME = ?  COLLATE NOCASE", whereArg)
        }
    }
}
