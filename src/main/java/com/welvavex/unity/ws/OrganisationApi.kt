package com.welvavex.unity.ws

import com.welvavex.common.Platform
import com.welvavex.common.model.global.Organisation
import com.welvavex.common.model.global.OrganisationSsoConfig
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.ui.AppUiHelper
import java.util.Locale

/**
 * The bootstrap URL API ("deployments?name=<organisationName>"). Used to get information about the
 * organisation deployment.
 */
class OrganisationApi(organisationName: String) {

    private var organisationName: String = organisationName

    /**
     * Handle the result from a successful organisation WS call. Save and return the organisation
     * description (used as token to verify that it matches the user's organisation), or return
     * null if there was a critical error.
     */
    private fun handleOrganisationResult(organisationList: List<Organisation>?): String? {
        // A null or empty list counts as a critical error, and the caller turns it into error code
        // 4.
        if (organisationList.isNullOrEmpty()) {
            AppLog.logFatal("Unexpected empty result from successful organisation task")
            return null
        }

        // Parse the result, making sure all expected fields were present
        val organisation = organisationList[0]
        // SSO organisations are rejected unless all four SSO fields are non-empty, since a partial
        // record would be saved and used for login.
        if (organisation.isSso()) {
            if (organisation.ssoResource.isNullOrEmpty() ||
                organisation.authorityUrl.isNullOrEmpty() ||
                organisation.ssoTokenExchangeUrl.isNullOrEmpty() ||
                organisation.clientId.isNullOrEmpty()) {
                AppLog.logFatal("Unexpected missing or empty SSO related fields for and SSO-enabled " +
                        "organisation from successful organisation task (required fields: " +
                        "ssoResource, authorityUrl, ssoTokenExchangeUrl, clientId)")
                return null
            }
        }

        // Log the result
        AppLog.logInfo("Successfully retrieved details for organisation $organisation")

        // Save the result to the local DB, replacing anything which was already there
        val organisationManager = OrganisationManager
        // The saved row is looked up by the name the user entered, not by any name in the returned
        // organisation, so the branch depends on what was stored under that name.
        val existingOrganisation = organisationManager.getOrganisationByName(organisationName)
        if (existingOrganisation == null) {
            // No existing saved organisation, delete any old SSO config and save the new organisation details
            OrganisationSsoConfig.TABLE.deleteRows(false, "organisation_desc = ?", arrayOf(organisationName))
            organisationManager.saveOrganisation(organisation)
            // clear the SSO config cache, so we don't continue to use the old values
            organisationManager.getSsoConfigCache().clear()
        } else {
            // We need to update some configuration values if the url has changed.
            val urlChanged = (existingOrganisation.url != organisation.url)
            if (urlChanged) {
                // Warn the user that the server URL has changed
                AppLog.logErrorToUser(Platform.getInstance<Platform>().getStringById(StringResources.organisationUrlChangedWarning))
            }
            // Wrap in a try-catch so a failure here doesn't stop us continuing with the login flow
            try {
                // The catch keeps a failed DB or config update from aborting login; the user is
                // shown the failure instead.
                updateOrganisation(organisation, urlChanged, existingOrganisation)
            } catch (e: Exception) {
                AppLog.logFatalWithExceptionToUser(Platform.getInstance<Platform>().getStringById(StringResources.organisationUpdateFailed), e)
            }
        }

        // The description is returned even when updateOrganisation threw, because that failure is
        // logged and the login flow is allowed to continue.
        return organisation.description
    }

    private fun updateOrganisation(organisation: Organisation, urlChanged: Boolean, existingOrganisation: Organisation) {
        // Delete any old SSO config and save the new organisation details
        OrganisationSsoConfig.TABLE.deleteRows(false, "organisation_desc = ?", arrayOf(organisationName))
        OrganisationManager
            .saveOrganisation(organisation)
        // clear the SSO config cache, so we don't continue to use the old values
        OrganisationManager.getSsoConfigCache().clear()
        if (urlChanged) {
            // update any info derived from the server URL, i.e. base map config
            com.welvavex.unity.model.common.MapService.updateServerUrls(existingOrganisation.url, organisation.url)
            FormDefinitionStore.replaceFeatureLayerUrlPrefix(
                existingOrganisation.url,
                organisation.url
            )
            // Cached config is dropped after the URL prefix swap so values built from the old URL
            // are not reused.
            FormDefinitionStore.clearCache()
        }
        if (urlChanged) {
            AppLog.logErrorToUser(Platform.getInstance<Platform>().getStringById(StringResources.organisationUrlUpdated))
        }
    }

    /**
     * Fetches the organisation details from the bootstrap URL and saves them.
     *
     * @return the organisation description, or an error answer
     */
    suspend fun getOrganisationDetails(): Answer<String> {
        // Locale.ROOT keeps lowercasing the same on every device, so names with letters like 'I'
        // build the same query whatever the device language.
        val organisationApiUrl = "deployments?name=${organisationName.lowercase(Locale.ROOT)}"
        val bootstrapUrl: String = State.getSession().directoryServerUrl
        AppLog.logError("Fetching org from URL: $bootstrapUrl")
        AppUiHelper.getInstance().startTask(Platform.getInstance<Platform>().getStringById(StringResources.fetchingOrganisation), -1, false)

        val answer = UnityService(bootstrapUrl)
            .getOrganisationDetails(organisationApiUrl)
        if (answer.isFailure) {
            AppUiHelper.getInstance().refresh()
            // A transport failure passes its own error code and message through unchanged.
            return Answer(answer.errorCode, answer.message)
        } else {
            val token = handleOrganisationResult(answer.value)
            if (token == null) {
                // An error will have been logged by handleOrganisationResult, return a no-op error response
                AppUiHelper.getInstance().refresh()
                return Answer(4, "ERROR SAVING ORGANISATION")
            } else {
                AppUiHelper.getInstance().refresh()
                return Answer(token)
            }
        }
    }
}
