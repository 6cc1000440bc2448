/*
 * Stores downloadable artifacts through ConfigDao: name, release version, type, status, URL, size
 * and a download mode for each of wifi and mobile networks. It decides which artifacts to fetch by
 * comparing server versions with files already in each type's directory. Local file names follow
 * the pattern simplifiedName[@extra]_version.extension. The static helpers that build names, parse
 * versions and extras, and build matching regexes must agree with each other, because the update
 * finders, getLatestFiles and deleteOlderArtifacts all rely on them. TempArtifact rebuilds
 * metadata from an existing file name. refreshArtifact pulls a fresh URL from the server, and
 * insert also stores the referenced ArtifactType.
 */
package com.welvavex.unity.model.config;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils.NetworkType;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.config.ArtifactType.Type;
import com.welvavex.util.android.AndroidBaseUtils;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.FileNameRegexFilter;
import com.welvavex.util.android.task.GenericTaskResult;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import schema.Column;

import text.StringUtils2;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.sqlite.database.SQLException;

/**
 * Model object which represents a downloadable software artifact together with its release
 * version, type, status and download settings for wifi and mobile networks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Artifact extends AbstractModel implements IJsonObject {
    private static final long serialVersionUID = -1L;

    public static final ConfigDao<Artifact> TABLE = new ConfigDao<Artifact>(Artifact.class);

    public static final String TYPE_SEPARATOR = ".";
    public static final String VERSION_SEPARATOR = "_";

    public static final String EXTRA_SEPARATOR = "@";

    public enum DownloadType {
        auto,
        manual,
        none,
        unknown;
        /**
         * Here this is the artifact's configured mode and p is the requested mode. Because &&
         * binds tighter than ||, an auto artifact also accepts a manual request, but a manual
         * artifact rejects an auto request; none and unknown match only themselves.
         */
        public boolean canDownload(DownloadType p) {
            return p == this || p == manual && this == auto;
        }

        /**
         * Convert the supplied string to an enum value: 'manual' if the string is empty, 'unknown'
         * if the value is not a valid enum type name.
         *
         * @param str string value to convert
         * @return enum value
         */
        static DownloadType fromString( final String str ) {
            if (StringUtils2.isEmpty(str)) {
                return manual;
            }
            try {
                // valueOf is case-sensitive, so "Auto" or "AUTO" becomes unknown, which then
                // allows download only for an unknown request.
                return valueOf( str );
            }
            catch( IllegalArgumentException e ) {
                return unknown;
            }
            catch( NullPointerException e ) {
                return unknown;
            }
        }
    }

    /** Status values */
    public enum Status {Available, Dismissed, Installed}

    /** Name of the artifact */
    @Column
    private String name = null;

    /** URL from which the file can be downloaded */
    @Column
    private String url = null;

    /** Release version of the artifact */
    @Column
    private String releaseVersion = null;

    /** Size of file in bytes, or {@code -1} if size is unknown. */
    @Column(type = SqliteType.INTEGER)
    private long size = -1;

    /** Reference to the artifact type of the distribution */
    @Column(type = SqliteType.INTEGER)
    private ArtifactType type;

    /** Status of the artifact */
    @Column
    private Status status;

    /**
     * Stored as an INTEGER flag; rows written without a value read back as false because of the
     * default 0.
     */
    @Column(type = SqliteType.INTEGER, config = " NOT NULL DEFAULT 0 ")
    private boolean external ;

    /**
     * Holds a DownloadType name as free text that is parsed on each read by getDownloadTypeWifi:
     * empty text gives manual, unrecognised text gives unknown.
     */
    @Column(type = SqliteType.TEXT)
    private String wifi;

    /**
     * Parsed the same way by getDownloadTypeMobile and used for every network type other than
     * wifi.
     */
    @Column(type = SqliteType.TEXT)
    private String mobile;

    /**
     * Needed by Jackson when refreshArtifact deserialises the server response.
     */
    public Artifact() {
    }

    /**
     * The wifi and mobile arguments must be non-null, since only their names are stored; the Type
     * is wrapped in a new ArtifactType.
     */
    public Artifact(
            final long id,
            final String name,
            final String description,
            final String releaseVersion,
            final Type type,
            final Artifact.Status status,
            final boolean external,
            final Artifact.DownloadType wifi,
            final Artifact.DownloadType mobile) {
        setId( id );
        this.name = name;
        this.description = description;
        this.releaseVersion = releaseVersion;
        this.type = new ArtifactType(type);
        this.status = status;
        this.external = external;
        this.wifi = wifi.name();
        this.mobile = mobile.name();
    }

    /**
     * Stores the text unchecked and returns this, so calls can be chained.
     */
    public Artifact setWifi(final String wifi) {
        this.wifi = wifi;
        return this;
    }

    public Artifact setMobile(final String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Pattern.quote makes the dot and extension literal, so body "a" becomes a\Q.ext\E and matches
     * only that exact ending.
     */
    protected static String _getFileNameRegex(final Type type, final String regexBody) {
        return regexBody + Pattern.quote(TYPE_SEPARATOR + type.getFileExtension());
    }

    /**
     * The first pass records, for each file-name regex, the highest version among local files of
     * the requested type. The second pass keeps a listed artifact only if its regex already has a
     * local entry and its version is strictly higher. Artifacts with no local copy are never
     * chosen. For example, local maps_1.0 and maps_1.2 record 1.2, so a listed maps 1.3 is chosen
     * and maps 1.2 is not.
     */
    public static List<Artifact> findArtifactsForAutoUpdate( final Type artifactType,
                                                             final List<Artifact> artifacts,
                                                             final File[] artifactsOnFileSystem ) {
        final Map<String, String> filesToIgnore = new HashMap<String, String>();
        // artifactsOnFileSystem must not be null, because it is iterated directly.
        for( final File file: artifactsOnFileSystem ) {
            final Artifact artifact = getArtifactForFileName( file.getName() );
            // Files whose extension maps to no known type, or to a different type, are not
            // counted.
            if (artifact != null && artifact.getArtifactType() == artifactType) {
                final String existing = filesToIgnore.get( artifact.getFileNameRegex() );
                if (existing == null
                        || AndroidBaseUtils.compareVersions(artifact.getReleaseVersion(), existing) > 0) {
                    filesToIgnore.put( artifact.getFileNameRegex(), artifact.getReleaseVersion() );
                }
            }
        }
        final List<Artifact> artifactsForDownload = new ArrayList<Artifact>();
        String versionToIgnore;
        for( final Artifact artifact: artifacts ) {
            versionToIgnore = filesToIgnore.get( artifact.getFileNameRegex() );
            if (versionToIgnore != null
                    && AndroidBaseUtils.compareVersions( artifact.getReleaseVersion(), versionToIgnore) > 0 ) {
                artifactsForDownload.add( artifact );
            }
        }
        return artifactsForDownload;
    }

    /**
     * Each server artifact goes through up to three checks. It is skipped when dismissed and
     * applyReleaseStatus is set, or when a local file for the same name and extra already has an
     * equal or higher version. Otherwise it is added if its download mode for the current network
     * accepts the requested downloadType.
     */
    public static List<Artifact> findArtifactsForUpdate(
            Collection<Artifact> artifactsOnServer,
            final boolean applyReleaseStatus,
            NetworkType networkType,
            DownloadType downloadType) {

        AppLog.logDebug("findArtifactsForUpdate, networkType: " + networkType + " downloadType: " + downloadType);

        if (artifactsOnServer.isEmpty()) {
            return new ArrayList<Artifact>();
        }

        final List<Artifact> artifactsForDownload = new ArrayList<Artifact>();
        // The label lets the inner file loop skip straight to the next server artifact.
        nextArtifact:
        for (Artifact artifact : artifactsOnServer) {
            //Disregard if not in the required status
            if ( applyReleaseStatus && artifact.getStatus() == Status.Dismissed ) {
                AppLog.logDebug("Artifact " + artifact + " is " + artifact.getStatus());
                continue;
            }

            //Check file system for newer / same version, and if so, skip downloading
            File[] filesOnFileSystem = artifact.getArtifactType().getDir().listFiles(
                    new FileNameRegexFilter(artifact.getFileNameRegexWithExtra()));
            // listFiles returns null when the type directory is missing or cannot be read, and
            // that case counts as having no local copy.
            if (filesOnFileSystem != null && filesOnFileSystem.length > 0) {
                for (File fileOnFileSystem : filesOnFileSystem)
                    if (AndroidBaseUtils.compareVersions(getFileReleaseVersion(fileOnFileSystem.getName()), artifact.getReleaseVersion()) >= 0) {
                        AppLog.logDebug("Found newer or same file on filesystem for artifact: " + fileOnFileSystem.getName());
                        continue nextArtifact;
                    }
            }

            //Does the device's network type (i.e. wifi/mobile) support automatic updates?
            boolean download = false;
            AppLog.logInfo("Newer artifact exists for download, now check if we should download it based on wifi / mobile and auto / manual: " + artifact);

            // Any network type other than wifi, including null, is judged by the mobile setting.
            if (networkType == NetworkType.wifi)
                download = artifact.getDownloadTypeWifi().canDownload(downloadType);
             else
                download = artifact.getDownloadTypeMobile().canDownload(downloadType);

            AppLog.logInfo("Download artifact " + artifact.name + ": " + download);

            if (download) {
                artifactsForDownload.add(artifact);
            }
        }

        return artifactsForDownload;
    }

    /**
     * Returns an active artifact object for the specified artifact ID.
     *
     * @param artifactId id of the artifact to retrieve
     * @return {@code Artifact} object for the specified artifact ID
     */
    public static Artifact findById(long artifactId) {
        return TABLE.findSingle(false, "active = ? AND id = ?", new String[] {"1", String.valueOf(artifactId)});
    }

    /**
     * Only active rows are returned.
     */
    public static List<Artifact> findByStatus(final Status s) {
        return TABLE.findList(false, "active = ? AND status = ?", new String[] {"1", String.valueOf(s)});
    }

    /**
     * A null type drops the type filter and returns every active artifact.
     */
    public static List<Artifact> findByType(final Type type) {
        String where;
        String[] params;
        if (type != null) {
            where = "active = ? AND type = ?";
            params = new String[] {"1", String.valueOf(type.getId())};
        }
        else {
            where = "active = ?";
            params = new String[] {"1"};
        }
        return TABLE.findList(false, where, params);
    }

    /**
     * Unlike the other finders, this one does not filter on the active flag. The first row of the
     * descending releaseVersion order is returned, or null when there are none; type must not be
     * null.
     */
    public static Artifact findByTypeAndName(final Type type, final String name) {
        List<Artifact> list =
                TABLE.loadCollectionOrdered(new ArrayList<Artifact>(),
                false, "type = ? AND name = ?", new String[] { String.valueOf(type.getId()), name }, "releaseVersion DESC");
        return list.isEmpty() ? null : list.get(0);
    }

    private static Artifact getArtifactForFileName(final String fileName) {
        final String fileNameWithoutType;
        String type = null;
        Type artifactType = Type.Unknown;
        final String[] typeSplit = fileName.split( Pattern.quote(TYPE_SEPARATOR) );
        // A name without a dot has no extension, so the type stays Unknown and null is returned.
        if (typeSplit.length >= 2) {
            type = typeSplit[typeSplit.length - 1];
            artifactType = Type.fromString(type);
        }
        final String version = getFileReleaseVersion(fileName);
        if (artifactType != Type.Unknown) {
            final int releaseIdx =fileName.lastIndexOf("_" + version + TYPE_SEPARATOR + type);
            // When "_version.type" is not found, the name is cut at the last ".type" instead.
            fileNameWithoutType = fileName.substring(0, releaseIdx == -1
                    ? fileName.lastIndexOf(TYPE_SEPARATOR + type) : releaseIdx);
            // The file's real name is kept so that getFileName reports it unchanged instead of
            // rebuilding it.
            final TempArtifact artifact = new TempArtifact();
            artifact.setReleaseVersion(version);
            artifact.setType(new ArtifactType(artifactType));
            artifact.setName(fileNameWithoutType);
            artifact.setFileName(fileName);
            return artifact;
        }
        return null;
    }

    public static String getFileReleaseVersion(File file) {
        return getFileReleaseVersion(file.getName());
    }

    /**
     * When several extra groups exist, the file returned depends on HashMap order, so it is only
     * the latest of one of those groups.
     */
    public static File getLatestFile(File dir, String fileNameRegex) {
        final Collection<File> files = Artifact.getLatestFiles(dir, fileNameRegex);
        if (files.isEmpty()) {
            return null;
        }
        return files.iterator().next();
    }

    public static Collection<File> getLatestFiles(File dir, String fileNameRegex) {
        Map<String, File> files = new HashMap<String, File>();
        if (dir.exists()) {
            File[] fileArray = dir.listFiles(new FileNameRegexFilter(fileNameRegex));
            if (fileArray != null) {
                for (File file : fileArray) {
                    final String version = getFileReleaseVersion(file);
                    final String extra = getExtra(file.getName());
                    final File existing = files.get( extra );
                    if (existing == null) {
                        files.put(extra, file);
                    } else  {
                        if (AndroidBaseUtils.compareVersions(version, getFileReleaseVersion(existing)) > 0) {
                            files.put(extra, file);
                        }
                    }
                }
            }
        }
        return files.values();
    }

    /**
     * Replica names are first resolved against the session's server URL, and other types go
     * straight to hostKey. If resolution fails, the error is logged and the raw name is used.
     */
    private static String getSimplifiedName(Type type, String name) {
        if (type == Type.ArcgisMobileReplica) {
            //Resolve the name against the server URL before simplifying it
            try {
                return TextUtils2.hostKey(GisFeatureLookup.resolveUri(
                        State.getSession().getServerUrl(), name));
            } catch (URISyntaxException e) {
                AppLog.logFatalWithException("Error parsing URL: " + e.getMessage(), e);
                return TextUtils2.hostKey(name);
            }
        }
        return TextUtils2.hostKey(name);
    }

    /**
     * Fetches this artifact by id from the session's artifacts URL, which is given a trailing
     * slash first. Only the returned URL is copied into the passed artifact, which is then
     * returned; its other fields are left unchanged.
     */
    public static GenericTaskResult<Artifact> refreshArtifact(Credentials credentials, Artifact artifact) {
        String url = State.getSession().getArtifactsUrl(null);
        if ( ! url.endsWith("/") ) {
            url = url + "/";
        }

        final RestTemplate template =
                WebServiceRequest.createAuthenticatedTemplate(
                        credentials, null, 10000, 30000);
        MappingJackson2HttpMessageConverter jsonConverter = WebServiceRequest.createJsonConverter();
        // Only the JSON converter is registered, so the response must be JSON to be read.
        template.setMessageConverters(Collections.singletonList(jsonConverter));
        try {
            Artifact updatedArtifact = template.getForObject(url + "artifacts/" + artifact.getId(), Artifact.class);
            artifact.setUrl(updatedArtifact.getUrl());

            return new GenericTaskResult<Artifact>(artifact);
        } catch (Exception e) {
            AppLog.logFatalWithException("Failed to fetch latest artifact details: " + e.getMessage(), e);
            return new GenericTaskResult<Artifact>(new Date(),  WebServiceException.ErrorStatus.FAILURE, null, null, null);
        }
    }

    public static int updateAllArtifactsStatus(Status newStatus) {
        ContentValues contentValues = new ContentValues();
        DbUtils.putString(contentValues, TABLE.getColumn("status"), newStatus.toString());
        // The null where clause updates every row, inactive ones included.
        return TABLE.updateRows(false, null, (String[])null, contentValues);
    }

    /**
     * Delete older versions of this artifact from the device
     * <p/><strong>Note:</strong> This method does not clean up any Artifact DB records
     * @param artifactsDir artifacts directory
     */
    public void deleteOlderArtifacts( File artifactsDir ) {
        String nameRegex = getFileNameRegex();
        if (getExtra(getFileName()) != null) {
            nameRegex = getFileNameRegexWithExtra();
        }
        // The listFiles result is iterated directly, so artifactsDir must be a readable directory.
        for( File olderFile : artifactsDir.listFiles(new FileNameRegexFilter(nameRegex) ) ) {
            // Only strictly older versions are removed, so the current version's file is kept.
            if( AndroidBaseUtils.compareVersions( getFileReleaseVersion( olderFile ), getReleaseVersion()) < 0 ) {
                AppLog.logInfo("Deleting old artifact: " + olderFile.getAbsolutePath());
                if( ! olderFile.delete() ) {
                    AppLog.logError( "Failed to delete older version of artifact: " + olderFile.getName() );
                }
                // Replica files are SQLite databases that can leave "-shm" and "-wal" companion
                // files. These are removed as well, even when the main delete failed, and their
                // results are not checked.
                if (getArtifactType() == Type.ArcgisMobileReplica) {
                    new File(olderFile.getParentFile(), olderFile.getName() + "-shm").delete();
                    new File(olderFile.getParentFile(), olderFile.getName() + "-wal").delete();
                }
            }
        }
    }

    /**
     * Returns the absolute URL of this artifact, falling back to the transfers URL if no valid URL
     * is configured.
     *
     * @param baseUrl base URL used for relative or missing URLs
     * @return URL of this artifact
     */
    public String getAbsoluteUrl(String baseUrl) {
        // A relative URL is added to baseUrl, e.g. "files/a.ext" becomes "B/files/a.ext", while an
        // absolute URL is used as is. A null or unparseable URL falls back to, e.g.,
        // "B/transfers/42", so baseUrl should end with '/'.
        String absoluteUrl = null;

        // If configured URL is available, then use it
        if (getUrl() != null) {
            try {
                if (new URI(getUrl()).isAbsolute()) {
                    absoluteUrl = getUrl();
                } else {
                    absoluteUrl = baseUrl + getUrl();
                }
            } catch (URISyntaxException e) {
                AppLog.logErrorWithException("Failed to parse URL: " + getUrl() + e.getMessage(), e);
            }
        }

        // Fallback to the default URL
        if (absoluteUrl == null) {
            return baseUrl + "transfers/" + getId();
        } else {
            return absoluteUrl;
        }
    }

    public Type getArtifactType() {
        // Maps the stored type id back to its enum constant; a missing type reads as Unknown.
        return type != null ? Type.fromId(type.getId()) : Type.Unknown;
    }

    public String getDisplayText() {
        // The name is shown only when the description is empty and the name is not; otherwise the
        // description is returned, even if empty.
        return StringUtils2.isEmpty(description) && !StringUtils2.isEmpty(name) ? name : description;
    }

    public DownloadType getDownloadTypeMobile() {
        return DownloadType.fromString(mobile);
    }

    public DownloadType getDownloadTypeWifi() {
        return DownloadType.fromString(wifi);
    }

    public String getExtra() {
        // Taken from the simplified name, so it runs from the '@' to the last '_' or the end, or
        // is null when there is no '@'.
        return getExtra(getSimplifiedName(getArtifactType(), name));
    }

    public String getFileName() {
        return getFileName(getArtifactType(), getName(), getReleaseVersion());
    }

    public String getFileNameRegex() {
        return getFileNameRegex( getArtifactType(), getName());
    }

    public String getFileNameRegexWithExtra() {
        return getFileNameRegexWithExtra( getArtifactType(), getName());
    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.ARTIFACT;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public long getSize() {
        return size;
    }

    public Status getStatus() {
        return status;
    }

    public ArtifactType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWifi() {
        return wifi;
    }

    /**
     * The referenced type is marked active and inserted before this row, so the row never points
     * at a type that was not stored. SQLExceptions are rethrown as DataStoreException.
     */
    public long insert(boolean transactional) throws DataStoreException {
        try {
            if (getType() != null) {
                getType().setActive( true );
                ArtifactType.TABLE.insertSafe(transactional, getType());
            }
            return TABLE.insertSafe(transactional, this);
        }
        catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setType(ArtifactType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Artifact{" +
                "type=" + getArtifactType() +
                ", releaseVersion='" + releaseVersion + '\'' +
                ", name='" + name + '\'' +
                ", wifi='" + wifi + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    public void update(boolean transactional) throws DataStoreException {
        try {
            // Overwrites every mapped column of the row with this id.
            TABLE.updateOne(transactional, "id = ?", new String[] { String.valueOf(getId()) }, TABLE.toContentValues(this));
        }
        catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }


    @Override
    public void validate() throws DataValidationException {
        // Validate the record
        List<String> errors = new ArrayList<String>();

        if (StringUtils2.isEmpty(name)) {
            errors.add("name");
        }

        if (StringUtils2.isEmpty(releaseVersion)) {
            errors.add("releaseVersion");
        }

        if (type == null) {
            errors.add("type");
        }

        if (!errors.isEmpty()) {
            throw new DataValidationException(this, errors);
        }
    }
    public static String getExtra(String key) {
        int extraIdx = key.lastIndexOf(EXTRA_SEPARATOR);
        int versionIdx = key.lastIndexOf(VERSION_SEPARATOR);
        if (extraIdx == -1) {
            return null;
        }
        if (versionIdx != -1) {
            return key.substring( extraIdx, versionIdx);
        }
        return key.substring( extraIdx, key.length());
    }

    /**
     * Builds the simplified name, "_", the version and ".", then the extension, e.g. hostKey of
     * "maps" plus "_1.2.ext". A null version is written as "0".
     */
    public static String getFileName(Type type, String name, String releaseVersion) {
        return getSimplifiedName(type, name) + VERSION_SEPARATOR
                + (releaseVersion == null ? "0" : releaseVersion) + TYPE_SEPARATOR
                + type.getFileExtension();
    }

    /**
     * Defaults to simplifying the name, so the resulting regex lines up with the names produced by
     * getFileName.
     */
    public static String getFileNameRegex(Type type, String name) {
        return getFileNameRegex(type, name, true);
    }

    /**
     * A null name matches any name with this type's extension. Otherwise the whole simplified
     * name, including any extra, must match exactly, followed by an optional version, as in
     * \Qmaps@east\E(_[^_]+)?\Q.ext\E.
     */
    public static String getFileNameRegexWithExtra(Type type, String name) {
        if (name == null) {
            return _getFileNameRegex(type, ".*");
        }

        String regexBody = getSimplifiedName(type, name);
        regexBody = Pattern.quote(regexBody);
        // The version group excludes '_', so only one version segment can follow the name.
        regexBody += "(" + VERSION_SEPARATOR + "[^" + VERSION_SEPARATOR + "]+)?";
        return _getFileNameRegex(type, regexBody);
    }

    /**
     * Returns the text between the last '_' and the last '.', e.g. "maps_1.2.ext" gives "1.2". It
     * returns "" when the last '.' comes before the last '_'. With no '_', it returns everything
     * before the last dot, e.g. "maps.ext" gives "maps".
     */
    public static String getFileReleaseVersion(String fileName) {
        final int beginIndex = fileName.lastIndexOf( VERSION_SEPARATOR ) + 1;
        final int endIndex = fileName.lastIndexOf(TYPE_SEPARATOR );
        if ( beginIndex < 0 || endIndex < beginIndex) {
            return "";
        }
        return fileName.substring(beginIndex, endIndex);
    }

    /**
     * @param simplifyName true if the name should be simplified before the pattern is built
     */
    public static String getFileNameRegex(Type type, String name, boolean simplifyName) {
        if (name == null)  {
            return _getFileNameRegex(type, ".*");
        }
        String regexBody = name;
        if (simplifyName) {
            regexBody = getSimplifiedName(type, name);
        }
        int extraPos = regexBody.indexOf( EXTRA_SEPARATOR);
        if (extraPos != -1) {
            regexBody = regexBody.substring( 0, extraPos);
        }
        regexBody = Pattern.quote(regexBody);
        regexBody += "(" + EXTRA_SEPARATOR + "[^" + VERSION_SEPARATOR + "]+)?";
        regexBody += "(" + VERSION_SEPARATOR + "[^" + VERSION_SEPARATOR + "]+)?";
        return _getFileNameRegex(type, regexBody);
    }

    /**
     * TempArtifact: metadata for existing artifacts on the file system, for auto-update processing.
     */
    private static class TempArtifact extends Artifact {

        private static final long serialVersionUID = 1195742129397499524L;
        private String fileName;

        @Override
        public String getFileName() {
            // Returns the name of the file this instance was built from whenever one was set,
            // instead of one rebuilt from name and version.
            if (fileName != null) {
                return fileName;
            }
            return super.getFileName();
        }

        @Override
        public String getFileNameRegex() {
            // The name here comes from a file on disk, so it is used as is rather than passed
            // through getSimplifiedName again.
            return Artifact.getFileNameRegex(getArtifactType(), getName(), false);
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
