/*
 * Resolves, caches and stores organisation records and their active SSO configurations in the
 * local tables. Lookups by organisation name go through two loaders, one for organisations and one
 * for SSO configs, and the loaders fall back to the table queries below. The current organisation
 * name is worked out fresh on each call from the table, the saved login preference or the
 * device-user table. saveOrganisation normalises the incoming record before it writes it. logout
 * wipes local data only when no unity configuration can be read.
 */
package com.welvavex.unity.data

import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.model.global.Organisation
import com.welvavex.common.model.global.OrganisationSsoConfig
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.AuthExceptionHandler
import java.util.Date
import java.util.Locale

object OrganisationManager {

    /** The manager, under the name its Java callers read it by. */
    @JvmField
    val instance: OrganisationManager = this

    /**
     * The lambda is the loader the cache uses to load a key, so configs for a given organisation
     * description come from querySsoConfigs.
     */
    private val ssoConfigCache = CachingLoader<String, List<OrganisationSsoConfig>> { organisationName: String ->
        querySsoConfigs(organisationName)
    }


    /**
     * The value type is inferred as Organisation?, so a name with no matching row yields null
     * rather than failing.
     */
    private val organisationCache = CachingLoader { organisationName: String ->
        lookupOrganisation(organisationName)
    }

    private fun insertOrganisation(org: Organisation): Long{
        return Organisation.TABLE.insert(false, org)
    }

    private fun querySsoConfigs(id: String): List<OrganisationSsoConfig> {
        // Only rows with active = 1 come back, and the description is matched with the plain "="
        // operator, so it must equal the lowercased value that saveOrganisation tagged the configs
        // with.
        return OrganisationSsoConfig.TABLE.findList(false, "organisation_desc = ? AND active = 1", arrayOf(id))
    }

    private fun lookupOrganisation(id: String): Organisation? {
        return queryOrganisationByDescription(id)
    }

    private fun queryOrganisationByDescription(description: String): Organisation? {
        // COLLATE NOCASE lets a mixed-case name such as "Acme" match the lowercased description
        // that saveOrganisation stores.
        return Organisation.TABLE.findSingle(false, "description = ? COLLATE NOCASE", arrayOf(description))
    }

    /**
     * When a unity configuration can be read this does nothing. Otherwise it deletes the
     * databases, the device user, the stored directory and then raises the auth-required event, in
     * that order. The `!!` throws if no organisation name can be resolved, and a missing username
     * preference is passed as "".
     */
    fun logout(){
        if (FormDefinitionStore.getUnityConfigSync() == null) {
            // no config available, so wipe everything...
            // delete all organisation databases
            DatabaseManager.getInstance().deleteDatabases(false)
            // remove user device information from global database
            DeviceUsers.deleteUser(getCurrentOrganisationName()!!,SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name,""))
            // clear old directory path
            DatabaseHelper.resetDirectory()
            // fire event to handle new login
            AuthExceptionHandler.getInstance().onAuthRequired()
        }
    }


    /**
     * Returns null when no current name resolves; otherwise the lookup goes through the
     * organisation cache.
     */
    fun getCurrentOrganisation(): Organisation? {
        val orgName = getCurrentOrganisationName()

        orgName?.let { name->
            return organisationCache.get(name)
        }
        return null
    }

    fun getOrganisationByName(orgName: String): Organisation? {
        return organisationCache.get(orgName)
    }

    /**
     * Reads every organisation row on each call. With exactly one row its description wins. With
     * zero or two rows and no saved preference, the answer is the organisation of the device user
     * flagged last_logged_in = 1, or null if there is none.
     */
    fun getCurrentOrganisationName(): String? {
        val organisations = Organisation.TABLE.findList(false,null,null)
        //Name collection resolution order:
        // 1. Single row in Organisations
        // 2. Shared preference entry from a recent login attempt
        // 3. Most recent entry from local user table
        return when {
            organisations.size == 1 -> organisations[0].description
            else -> SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_organisation.name, null)
                ?: DeviceUsers.TABLE.findSingle(false, "last_logged_in = 1", null)?.organisationName
        }
    }

    fun getSsoConfigs(organisationDesc: String): List<OrganisationSsoConfig> {
        return ssoConfigCache[organisationDesc]
    }

    fun getSsoConfigCache(): ValueCache<String, List<OrganisationSsoConfig>>{
        return ssoConfigCache
    }

    fun getOrganisationCache(): ValueCache<String, Organisation?>{
        return organisationCache
    }

    /**
     * Lowercases the description and tenant with Locale.ENGLISH, so the stored keys do not depend
     * on the device locale, and stamps the current time in milliseconds. The SSO configs are
     * written before the organisation row, and the return value is the organisation insert's
     * result.
     */
    fun saveOrganisation(organisationJson: Organisation) :Long {

        val organisation = Organisation(
            organisationJson.id,
            organisationJson.description?.lowercase(Locale.ENGLISH),
            organisationJson.url,
            organisationJson.tenant?.lowercase(Locale.ENGLISH),
            organisationJson.isSso(),
            organisationJson.clientId,
            organisationJson.authorityUrl,
            organisationJson.ssoTokenExchangeUrl,
            organisationJson.ssoResource,
            Date().time
        )

        organisationJson.ssoConfig?.let { ssoConfig->
            if(ssoConfig.isNotEmpty()) {
                ssoConfig.forEach {
                    // Configs are tagged with the lowercased description saved on the organisation
                    // row, which the readers look them up by; a null description becomes "".
                    it.organisationDesc =  organisation.description ?: ""

                    it.baseUrl?.let { baseUrl->
                       if(!baseUrl.endsWith("/")){
                           it.baseUrl = "${it.baseUrl}/"
                       }
                    }

                    OrganisationSsoConfig.TABLE.insertSafe(false, it)
                }
            }
        }

        return insertOrganisation(organisation)
    }

    fun getAllOrganisations(): List<Organisation>
    {
        // An empty where clause with no arguments is used to fetch every organisation row.
        return Organisation.TABLE.findList(false,"", arrayOf())
    }

}
