package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.AuthCredentials;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.config.sql.MapServiceTable;
import com.welvavex.unity.ws.SyncServiceKt;

import text.StringUtils2;

import java.util.LinkedHashSet;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Model of a map service: rest and mobile urls, optional user name and password, a related
 * service, and flags for secured and identity provider use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapService extends AbstractModel {
    /**
     * Serial version
     */
    private static final long serialVersionUID = 1L;

    /**
     * User name
     */
    private String userName;

    /**
     * Password
     */
    private String password;

    /**
     * Tells whether the service is secured using identity provider
     */
    private Boolean isIdpEnabled;

    /**
     * Related map service
     */
    private MapService relatedService;

    /**
     * Auth credentials for the service
     */
    private transient AuthCredentials authCredentials;
    /**
     * Rest url
     */
    private String restUrl;

    /**
     * Mobile url
     */
    private String mobileUrl;

    private Boolean isSecured;

    /**
     * Finds by url
     *
     * @param url
     *            the url
     * @param useMaster
     *            {@code true} if read data from master tables, otherwise {@code false}.
     * @return the map service
     */
    public static MapService findByUrl(final String url, final boolean useMaster) {
        // Matches the rest url exactly. When several rows match, the first in the table's order is
        // returned.
        final Set<MapService> mapServices = MapServiceTable.INSTANCE.loadCollection(new LinkedHashSet<MapService>(), useMaster,
                MapServiceTable.MapServiceColumn.RESTURL + " = ?", new String[] { url });
        if (mapServices.size() >= 1) {
            return mapServices.iterator().next();
        } else {
            return null;
        }
    }

    /**
     * Rewrites rest urls on the non-master database. Only rows starting with oldServer change, and
     * replace swaps every occurrence of it in the url. For example, "srvA/rest" becomes
     * "srvB/rest".
     */
    public static void updateServerUrls(final String oldServer, final String newServer) {
        final SQLiteDatabase database = MapServiceTable.INSTANCE.getWriteDb(false);
        database.execSQL(" UPDATE mapservice"
         + " SET restURL = replace(restURL, ?, ?) "
         + " WHERE restURL LIKE ?", new String[] {oldServer, newServer, oldServer + "%"});
    }

    /**
     * @return the auth credentials for the user
     */
    public AuthCredentials getAuthCredentials() {
        // A successful result is cached. Null results are not cached, so every call retries until
        // credentials and an auth url are available.
        if (authCredentials == null) {
            if (StringUtils2.isEmpty(userName) || StringUtils2.isEmpty(password)) {
                return null;
            }
            final Credentials credentials = new Credentials(userName, password);

            String authUrl;
            // Token-auth services use the tokens url derived from restUrl. Other services ask the
            // api for their auth server.
            if (SyncServiceKt.syncService.usesTokenAuth(restUrl)) {
                authUrl = getAuthTokenUrl();
            } else {
                authUrl = SyncServiceKt.syncService.getTokenServicesUrl(restUrl);
            }

            if (StringUtils2.isEmpty(authUrl)) {
                AppLog.logFatal("Cannot get auth server for map layer " + this + " with credentials '" + credentials + "'");
                return null;
            }
            authCredentials = new AuthCredentials(authUrl, credentials);
        }
        return authCredentials;
    }

    /**
     * @return the auth server url
     */
    public String getAuthTokenUrl() {
        // restUrl must be set. For example, "host/arcgis/rest/services/x" gives
        // "host/arcgis/tokens/". A url without "/rest/services/" gives null.
        final int idx = restUrl.indexOf("/rest/services/");
        return idx < 0 ? null : restUrl.substring(0, idx) + "/tokens/";
    }

    /**
     * @return the mobileUrl
     */
    public String getMobileUrl() {
        return mobileUrl;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return the relatedService
     */
    public MapService getRelatedService() {
        return relatedService;
    }

    /**
     * @return the restUrl
     */
    public String getRestUrl() {
        return restUrl;
    }

    /**
     * @return the username
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return true if idp enabled, otherwise false
     */
    public boolean isIdpEnabled() {
        // An unset flag counts as false.
        return isIdpEnabled != null ? isIdpEnabled : false;
    }

    public Boolean isSecured() {
        // Never returns null: an unset flag counts as false.
        return isSecured != null ? isSecured : false;
    }

    /**
     * @param idp
     *            the idp to set
     */
    @JsonProperty("idp")
    public void setIdpEnabled(final JsonNode idp) {
        isIdpEnabled = idp != null;
    }

    public void setIdpEnabled(final boolean idpEnabled) {
        isIdpEnabled = idpEnabled;
    }

    /**
     * @param mobileUrl
     *            the mobileUrl to set
     */
    public void setMobileUrl(final String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    /**
     * @param password
     *            the new password
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * @param relatedService
     *            the relatedService to set
     */
    public void setRelatedService(final MapService relatedService) {
        this.relatedService = relatedService;
    }

    /**
     * @param restUrl
     *            the restUrl to set
     */
    public void setRestUrl(final String restUrl) {
        this.restUrl = restUrl;
    }

    /**
     * @param isSecured
     *            the isSecured
     */
    @JsonProperty("isSecured")
    public void setSecured(final Boolean isSecured) {
        this.isSecured = isSecured;
    }

    /**
     * @param userName
     *            the new userName
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * @param idpEnabled
     */
    public void setIdpEnabled(final Boolean idpEnabled) {
        isIdpEnabled = idpEnabled;

    }

}
