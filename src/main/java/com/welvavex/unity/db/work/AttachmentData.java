/*
 * Stores attachment metadata rows in the "attachment" table and links each row, through
 * fileGlobalId, to an AttachmentFile holding the file's name, size, path, content type and upload
 * and download states. Rows are built from a server listing (the AvailableAttachmentJson
 * constructor and merge) or from a local capture (the long constructor), then persisted through
 * insert, update and the transactional delete helpers. The unique key (formId, id, status) lets a
 * DRAFT and a COMPLETE copy of one attachment share an id. SyncStatus ordinals are stored as
 * integers and compared in SQL, so unityNotifiedStatus and the file's states move between
 * UNSYNCED, RESYNC_REQUIRED and SYNCED as the server is notified or local edits occur.
 */
package com.welvavex.unity.db.work;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.json.config.AttachmentConfig;
import com.welvavex.unity.json.work.AvailableAttachmentJson;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.ws.AttachmentDownloadTask;
import com.welvavex.util.android.ws.CityworksAttachmentDownloadTask;
import com.welvavex.util.android.ws.TelogAttachmentDownloadTask;

import schema.Table;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.sqlite.database.SQLException;

import text.StringUtils2;
import dao.DataTable;
import schema.Column;

@Table(key = "CONSTRAINT uAttachmentFormIdIdStatus UNIQUE (formId, id, status)")
public class AttachmentData implements Serializable {
    private static final long serialVersionUID = -1L;
    /**
     * Value of the STORAGE_TYPE global parameter that isAmazonS3Storage reads as S3 storage; any
     * other value, or a missing parameter, means not S3.
     */
    private static final String AMAZON_S3_STORAGE_TYPE = "2";

    /**
     * Shared data access object for the "attachment" table, the name the hand-written SQL in this
     * class also uses; every finder, update and delete below goes through it.
     */
    public static final DataTable<AttachmentData> TABLE = new DataTable<>(AttachmentData.class, "id DESC", "attachment");

    private static final String ID = "id";
    private static final String SERVER_ID = "serverId";
    public static final String FORM_ID = "formId";
    private static final String STATUS = "status";
    private static final String UNITY_NOTIFIED_STATUS = "unityNotifiedStatus";

    @Column(name = ID, setOnUpdate = false, type = SqliteType.INTEGER, nullable = false)
    @JsonIgnore
    private long id;

    @Column(name = SERVER_ID, type = SqliteType.INTEGER, setOnUpdate = false)
    @JsonIgnore
    private Long serverId;

    /**
     * Write-only for JSON: the form id is read when deserialising but is left out of serialised
     * output.
     */
    @Column(name = FORM_ID, type = SqliteType.INTEGER, nullable = false)
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private long formId;

    /**
     * Stored and queried through toString, so the same id can have one row per status, for example
     * a DRAFT and a COMPLETE copy.
     */
    @Column(name = STATUS, nullable = false)
    @JsonIgnore
    private BaseDomainItem.Status status;

    @Column
    private String description;

    /**
     * Tracks whether the server has been told about this metadata; SQL compares it by ordinal, so
     * the stored integer is SyncStatus.ordinal().
     */
    @Column(name = UNITY_NOTIFIED_STATUS, type = SqliteType.INTEGER, nullable = false)
    @JsonIgnore
    private SyncStatus unityNotifiedStatus;

    /**
     * Join key to the attachmentFile table: queries here match fileGlobalId = globalId, and JSON
     * exposes it as "globalId".
     */
    @Column(nullable = false)
    @JsonProperty("globalId")
    private String fileGlobalId;

    /**
     * Soft-delete flag stored as 1 or 0; markForDelete clears it instead of removing the row, and
     * most finders filter on active = 1.
     */
    @Column(type = SqliteType.INTEGER)
    @JsonIgnore
    private boolean active;

    /**
     * Loaded lazily by getAttachmentFile; not a column, so after a row is read from the table it
     * is null until first use.
     */
    @JsonIgnore
    private AttachmentFile attachmentFile;

    /**
     * Scratch values used only while building a local path in the server constructor and in merge;
     * they have no column and are not persisted.
     */
    private File attachmentsBaseDir;
    private String unqualifiedName;

    public AttachmentData() {
    }

    /**
     * Builds a COMPLETE row for an attachment the server reports, with a fresh local id and no
     * server id yet. unityNotifiedStatus starts as SYNCED because the server already knows this
     * metadata.
     */
    public AttachmentData(AvailableAttachmentJson available) {
    	this.id = Sequence.getNextVal();
        this.serverId = null;
        AbstractIdentityModel.assertIds(id, serverId);
    	this.formId = available.getRelatedInternalAndroidId();
        this.status = BaseDomainItem.Status.COMPLETE;
        setUnityNotifiedStatus(SyncStatus.SYNCED);
        // The empty description is replaced by the server's description at the end of this block,
        // which may itself be null.
        this.description = "";
        this.active = true;
        this.fileGlobalId = available.getGlobalId();
        setDescription(available.getDescription());

        // Reuses a file record another row already shares with this global id; only when none
        // exists is a new file built from the listing.
        attachmentFile = AttachmentFile.findByGlobalId(available.getGlobalId());
        if (null == attachmentFile) {
            attachmentFile = new AttachmentFile();
            getAttachmentFile().setName(available.getName().trim());
            getAttachmentFile().setSize(available.getSize());
            getAttachmentFile().setGlobalId(available.getGlobalId());

            // The local path is the session attachments dir plus the sanitised unqualified name,
            // so a separator in the name cannot point outside that directory.
            unqualifiedName = attachmentFile.getUnqualifiedName();
            attachmentsBaseDir = State.getSession().getAttachmentsDir();
            getAttachmentFile().setFilename(new File(attachmentsBaseDir, toLocalFileName(unqualifiedName)).getAbsolutePath());

            // With a null content type the file type stays unset and the auto-download check below
            // is skipped, leaving downloaded as UNSYNCED.
            if (available.getContentType() != null) {
                if (available.getContentType().startsWith("image/")) {
                    getAttachmentFile().setType("photo");
                } else if (available.getContentType().startsWith("video/")) {
                    getAttachmentFile().setType("video");
                } else {
                    getAttachmentFile().setType("other");
                }
            }
            getAttachmentFile().setUnityNotifiedStatus(SyncStatus.SYNCED);
            getAttachmentFile().setContentType(available.getContentType());
            
            // Decodes the server's upload state by ordinal: 2 gives SYNCED, 1 gives
            // RESYNC_REQUIRED, and 0, 3, 4 or any unknown value give UNSYNCED. getSyncStatus
            // encodes the same ordinal on the way out.
            int syncStatus = available.getSyncStatus();
            if (syncStatus == SyncStatus.SYNCED.ordinal()) {
                setUploaded(SyncStatus.SYNCED);
            } else if (syncStatus == SyncStatus.RESYNC_REQUIRED.ordinal()) {
                setUploaded(SyncStatus.RESYNC_REQUIRED);
            } else {
                setUploaded(SyncStatus.UNSYNCED);
            }
            // Downloads are pending by default; configuration can turn that off per type, form
            // definition and size, as in the branches below.
            setDownloaded(SyncStatus.UNSYNCED);
            if (available.getContentType() != null) {
                if (available.getContentType().startsWith("image/")) {
                    if (!AttachmentConfig.autoDownloadAttachment("photo", available.getRelatedFormDefinitionId(), available.getSize())) {
                        setDownloaded(SyncStatus.DONT_AUTO_DOWNLOAD);
                    }
                } else if (available.getContentType().startsWith("video/")) {
                    if (!AttachmentConfig.autoDownloadAttachment("video", available.getRelatedFormDefinitionId(), available.getSize())) {
                        setDownloaded(SyncStatus.DONT_AUTO_DOWNLOAD);
                    }
                } else {
                    if (!AttachmentConfig.autoDownloadAttachment("other", available.getRelatedFormDefinitionId(), available.getSize())) {
                        setDownloaded(SyncStatus.DONT_AUTO_DOWNLOAD);
                    }
                }
            }
        } else {
            // Acts only when the server's size differs from a copy already fully downloaded; the
            // upload state decides whether the server copy may replace it. The change stays in
            // memory until getAttachmentFile().save() runs, as it does in insert.
            if (attachmentFile.getSize() != available.getSize() && attachmentFile.getDownloaded() == SyncStatus.SYNCED) {
                switch (attachmentFile.getUploaded()) {
                    case UNSYNCED:
                        AppLog.logError("Client local copy of file which was never uploaded, but server is providing us with new copy of same file!?!" + attachmentFile);
                        break;
                    case SYNCED:
                        //download file and overwrite our local copy
                        attachmentFile.setDownloaded(SyncStatus.RESYNC_REQUIRED);
                        break;
                    case RESYNC_REQUIRED:
                        AppLog.logInfo("Client has local changes to attachment, we won't download attachment form server and overwrite our local changes: " + attachmentFile);
                        break;
                }
            }
        }
    }

    public Long getServerId() {
        return serverId;
    }

    /**
     * Checks only the server id, so a null server id passes through the same assertion used for
     * local ids.
     */
    public void setServerId(Long serverId) {
        AbstractIdentityModel.assertIds(null, serverId);
        this.serverId = serverId;
    }

    public BaseDomainItem.Status getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        AbstractIdentityModel.assertIds(id, null);
        this.id = id;
    }

    public void setStatus(BaseDomainItem.Status status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public AttachmentData setDescription(String description) {
        this.description = description;
        return this;
    }
    
    public void setFormId(long formId) {
    	this.formId = formId;
    }
    
    public long getFormId() {
    	return this.formId;
    }

    public String getFileGlobalId() {
        return fileGlobalId;
    }

    /**
     * Links the file record to this global id when it has none. On a mismatch it logs a fatal
     * error but still keeps the new id on this row, leaving the file's id unchanged.
     */
    public AttachmentData setFileGlobalId(String fileGlobalId) {
        this.fileGlobalId = fileGlobalId;
        if (getAttachmentFile().getGlobalId() == null) {
            getAttachmentFile().setGlobalId(fileGlobalId);
        } else if (!getAttachmentFile().getGlobalId().equals(fileGlobalId)) {
            AppLog.logFatal("Attempt to overwrite file global id!!!! Existing id: " + getAttachmentFile().getGlobalId() + " new id: " + fileGlobalId);
        }
        return this;
    }

    /**
     * Changes only this row's reference, without touching or checking the file record, unlike
     * setFileGlobalId.
     */
    public AttachmentData updateFileGlobalId(String fileGlobalId) {
        this.fileGlobalId = fileGlobalId;
        return this;
    }

    /**
     * The getters and setters from here to setDownloaded delegate to the file record through
     * getAttachmentFile, so each one may trigger a database lookup on first use.
     */
    @JsonIgnore
    public String getFilename() {
        return getAttachmentFile().getFilename();
    }

    @JsonIgnore
    public AttachmentData setFilename(String filename) {
        getAttachmentFile().setFilename(filename);
        return this;
    }

    public String getName() {
        return getAttachmentFile().getName();
    }

    public void setName(String name) {
        getAttachmentFile().setName(name);
    }

    public String getContentType() {
        return getAttachmentFile().getContentType();
    }

    public AttachmentData setContentType(String contentType) {
        getAttachmentFile().setContentType(contentType);
        return this;
    }

    /**
     * Classifies the attachment by its content type; unknown or missing types are {@link AttachmentType#FILE}.
     */
    @JsonIgnore
    public AttachmentType getAttachmentType() {
        // Prefix checks run in order and the first match wins. For example
        // "application/vnd.ms-excel.sheet" gives SPREADSHEET, "text/plain" falls through to FILE,
        // and a null content type also gives FILE.
        if (getContentType() == null) {
            return AttachmentType.FILE;
        }
        if (getContentType().startsWith("image/")) {
            return AttachmentType.PHOTO;
        }
        if (getContentType().startsWith("video/")) {
            return AttachmentType.VIDEO;
        }
        if (getContentType().startsWith("audio/")) {
            return AttachmentType.AUDIO;
        }
        if (getContentType().startsWith("application/msword")
                || getContentType().startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
            return AttachmentType.DOCUMENT;
        }
        if (getContentType().startsWith("application/vnd.ms-excel")
                || getContentType().startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
            return AttachmentType.SPREADSHEET;
        }
        if (getContentType().startsWith("application/pdf")) {
            return AttachmentType.PDF;
        }
        if (getContentType().startsWith("application/vnd.ms-powerpoint")
                || getContentType().startsWith("application/vnd.openxmlformats-officedocument.presentationml")) {
            return AttachmentType.PRESENTATION;
        }
        if (getContentType().startsWith("application/zip")
                || getContentType().startsWith("application/x-zip")) {
            return AttachmentType.ARCHIVE;
        }
        return AttachmentType.FILE;
    }

    public long getSize() {
        return getAttachmentFile().getSize();
    }

    public AttachmentData setSize(long size) {
        getAttachmentFile().setSize(size);
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public AttachmentData setActive(boolean active) {
        this.active = active;
        return this;
    }

    public AttachmentData setType(String type) {
        getAttachmentFile().setType(type);
        return this;
    }

    public String getType() {
        return getAttachmentFile().getType();
    }

    public AttachmentData setUnityNotifiedStatus(SyncStatus unityNotifiedStatus) {
        this.unityNotifiedStatus = unityNotifiedStatus;
        return this;
    }

    public SyncStatus getUnityNotifiedStatus() {
        return unityNotifiedStatus;
    }

    public SyncStatus getUploaded() {
        return getAttachmentFile().getUploaded();
    }

    @JsonIgnore
    public AttachmentData setUploaded(SyncStatus status) {
        getAttachmentFile().setUploaded(status);
        return this;
    }

    @JsonIgnore
    public SyncStatus getDownloaded() {
        return getAttachmentFile().getDownloaded();
    }

    @JsonIgnore
    public AttachmentData setDownloaded(SyncStatus status) {
        getAttachmentFile().setDownloaded(status);
        return this;
    }

    @Override
    public String toString() {
        return "AttachmentData{" +
                "id=" + id +
                ", serverId=" + serverId +
                ", formId=" + formId +
                ", status=" + status +
                ", description='" + description + '\'' +
                ", unityNotifiedStatus=" + unityNotifiedStatus +
                ", fileGlobalId='" + fileGlobalId + '\'' +
                '}';
    }

    /**
     * Search for attachments of a completed form whose metadata has not yet been synced.
     *
     * @param value form data id
     * @return list of attachment data
     */
    public static List<AttachmentData> findAttachmentsPendingSync(long value) {
        // This form-scoped variant does not filter on active, so inactive rows that still need
        // notifying are returned too.
        return TABLE.findList(false, "unityNotifiedStatus <> ? AND status = ?  AND " + FORM_ID + " = ? ",
                new String[]{String.valueOf(SyncStatus.SYNCED.ordinal()),
                        BaseDomainItem.Status.COMPLETE.toString(),
                        String.valueOf(value)});	
    }

    /**
     * Search for active attachments of completed forms whose metadata has not yet been synced.
     *
     * @return list of attachment data
     */
    public static List<AttachmentData> findAttachmentsPendingSync() {
        return TABLE.findList(false, "unityNotifiedStatus <> ? AND status = ? AND active = 1",
                new String[]{String.valueOf(SyncStatus.SYNCED.ordinal()),
                        BaseDomainItem.Status.COMPLETE.toString()});
    }

    /**
     * Finds the form ids of completed attachments whose metadata has not yet been synced.
     *
     * @return list of form ids
     */
    public static List<Long> findAttachmentsPendingSyncIds() {
        // Returns the formId column of the matching rows rather than attachment ids.
        return TABLE.queryIds(false,"unityNotifiedStatus <> ? AND status = ?",
                new String[]{String.valueOf(SyncStatus.SYNCED.ordinal()),
                        BaseDomainItem.Status.COMPLETE.toString()},FORM_ID);
    }

    /**
     * Finds completed attachments which have not yet been fully downloaded.
     *
     * @return list of attachment data
     */
    public static List<AttachmentData> findAttachmentsPendingDownload() {
        // Download state lives on the attachment file, so the correlated subquery selects rows
        // whose linked file is not yet SYNCED, which includes DONT_AUTO_DOWNLOAD and DOWNLOADING.
        return TABLE.findList(false, "EXISTS (SELECT 1 FROM attachmentFile WHERE fileGlobalId = globalId AND downloaded <> ?) AND status = ?",
                new String[]{String.valueOf(SyncStatus.SYNCED.ordinal()),
                        BaseDomainItem.Status.COMPLETE.toString()});
    }

    /**
     * True when any row with this global id has a notified state other than UNSYNCED, whatever its
     * status or form.
     */
    public static boolean findAttachmentUnityNotified(String globalId) {
        return TABLE.queryInt(false, "select count(*) from attachment WHERE fileGlobalId = ? AND unityNotifiedStatus <> ?",
                new String[]{globalId, String.valueOf(SyncStatus.UNSYNCED.ordinal())}) > 0;
    }

    /**
	 * Retrieve the active attachment metadata of the specified form and status.
	 * 
	 * @param formId
	 *            Specifies which form the attachment metadata should be
	 *            obtained from
	 * @return a list of the active attachment metadata
	 */
    public static List<AttachmentData> findByFormIdAndStatusAndActive(long formId, BaseDomainItem.Status status) {
        // Validates formId as a local id before querying; the status is matched through its
        // toString form.
        AbstractIdentityModel.assertIds(formId, null);
        return TABLE.findList(false, FORM_ID + " = ? AND  ACTIVE = 1 AND " + STATUS + " = ? ", 
                new String[]{String.valueOf(formId), status.toString()});
    }

    /**
	 * Retrieve the inactive attachment metadata of the specified form and status.
	 * 
	 * @param formId
	 *            Specifies which form the attachment metadata should be
	 *            obtained from
	 * @return a list of the inactive attachment metadata
	 */
    public static List<AttachmentData> findByFormIdAndStatusAndInactive(long formId, BaseDomainItem.Status status) {
        AbstractIdentityModel.assertIds(formId, null);
        return TABLE.findList(false, FORM_ID + " = ? AND  active = 0 AND " + STATUS + " = ? ",
                new String[]{String.valueOf(formId), status.toString()});
    }

    /**
     * Covers all forms: returns every soft-deleted row with the given status.
     */
    public static List<AttachmentData> findInactive(BaseDomainItem.Status status) {
        return TABLE.findList(false, " active = 0 AND status = ?", new String[]{status.toString()});
    }

    /**
	 * Retrieve the attachment metadata with the given id of the specified form and status.
	 * 
	 * @param formId
	 *            Specifies which form the attachment metadata should be
	 *            obtained from
	 * @return the attachment metadata, or null if none matches
	 */
    public static AttachmentData findByFormIdAndStatusAndId(long formId, BaseDomainItem.Status status, long id) {
        return TABLE.findSingle(false, FORM_ID + " = ? AND " + ID + " = ? AND " + STATUS + " = ? ",
                new String[]{String.valueOf(formId), String.valueOf(id), status.toString()});
    }

    /**
     * Looks only at COMPLETE rows; if several forms share the global id, which one findSingle
     * returns is left to DataTable.
     */
    public static AttachmentData findByGlobalId(String globalId) {
        return TABLE.findSingle(false, "fileGlobalid = ? AND status = ?",
                new String[]{globalId, String.valueOf(BaseDomainItem.Status.COMPLETE)});
    }

    public static AttachmentData findByGlobalIdAndFormId(String globalId, long formId) {
        return TABLE.findSingle(false, "fileGlobalid = ? AND formid = ? AND status = ?",
                new String[]{globalId, String.valueOf(formId), String.valueOf(BaseDomainItem.Status.COMPLETE)});
    }

    /**
     * Returns the local id of the related form or item, or null when nothing matches, so callers
     * can skip listings whose parent has not been stored locally.
     */
    public static Long findFormId(AvailableAttachmentJson available) throws IllegalArgumentException {
        // Cityworks attachments name no form definition: their related id is their item's server id (its sid)
        BaseDomainItem item = available.getRelatedFormDefinitionId() == 0 ? DomainItem.findByServerId(available.getRelatedId())
                : FormData.findCompleteByDefinitionAndServerId(available.getRelatedFormDefinitionId(), available.getRelatedId());
        if (item != null) {
            return item.getLocalId();
        }
        return null;
    }

    /**
     * Checks for a row with this object's formId, id and status, the same triple as the table's
     * unique key.
     */
    public boolean existsByFormIdAndStatusAndId() {
        return TABLE.exists(false, FORM_ID + " = ? AND " + ID + " = ? AND " + STATUS + " = ? ",
                new String[]{String.valueOf(getFormId()), String.valueOf(getId()), getStatus().toString()});
    }

    @JsonIgnore
    public Triple2<Long, Long, Void> getRelatedServerId() {
        FormData formData = FormData.findByIdAndStatus(getFormId(), BaseDomainItem.Status.COMPLETE);
        if (null == formData) {
            DomainItem workOrder = DomainItemRepository.findWorkOrderById(getFormId());
            if (workOrder != null) {
                WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrder.getWorkOrderTypeId());
                return new Triple2<Long, Long, Void>(workOrderType.getServerId(), workOrder.getServerId(), null);
            }
            return null;
        } else {
            return new Triple2<Long, Long, Void>(formData.getFormDefinitionId(), formData.getServerId(), null);
        }
    }

    @JsonProperty("syncStatus")
    public int getSyncStatus() {
        return getAttachmentFile().getUploaded().ordinal();
    }

    /**
     * Lazy link to the file record: with a global id it loads the matching file, and with none it
     * creates a blank file that insert later assigns an id. If the lookup fails it logs and
     * returns null, and the next call tries again.
     */
    public AttachmentFile getAttachmentFile() {
        if (null == this.attachmentFile) {
            if (fileGlobalId != null) {
                this.attachmentFile = AttachmentFile.findByGlobalId(fileGlobalId);
                if (null == this.attachmentFile) {
                    AppLog.logFatal("Failed to find attachment file with global id: " + fileGlobalId);
                }
            } else {
                this.attachmentFile = new AttachmentFile();
            }
        }
        return this.attachmentFile;
    }

    /**
     * Counts the active attachments of a form, excluding pen signatures.
     *
     * @return the count, or 0 if the query fails
     */
    public static int getAttachmentCount(long formId, BaseDomainItem.Status status) {
        // The inner join drops rows with no matching file. In LIKE the underscore matches any
        // single character, so names of "sig" followed by any character are excluded, as
        // signatures are elsewhere in this class.
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM attachment INNER JOIN attachmentFile ON fileGlobalId = globalId WHERE name not like ? AND active=1 AND formid=? AND status = ?");
        List<String> args = new ArrayList<>();
        args.add("sig_%");
        args.add(String.valueOf(formId));
        args.add(status.name());
        String[] selectionArgs = args.toArray(new String[args.size()]);
        try {
            // A query failure is logged and reported as a count of 0 instead of being thrown.
            return TABLE.queryInt(false, sql.toString(), selectionArgs);
        } catch (SQLException e) {
            AppLog.logErrorWithException("Error retrieving count: " + e.getMessage(), e);
            return 0;
        }
    }

    public static String getAttachmentStorageBaseUrl() {
        GlobalParameterData param = FormDefinitionStore.getGlobalParameter(null, "ATTACHMENT_STORAGE_BASE_URL");
        if (null != param) {
            String url = param.getVal();
            // Normalises the URL to end in a slash so callers can append a key; for example
            // "files" becomes "files/" and "files/" is left as is.
            if (!url.endsWith("/")) {
                url += "/";
            }
            return url;
        } else {
            AppLog.logError("Attachment storage base URL not configured, this is a required field if storage type S3 is enabled.");
        }
        return null;
    }

    public static boolean isAmazonS3Storage() {
        // Uses the cached parameter with no refresh and no user id.
        return isAmazonS3Storage(false, null);
    }

    public static boolean isAmazonS3Storage(boolean updateFromBackend) {
        // Resolves the user id from the saved login username, then checks the STORAGE_TYPE
        // parameter for that user, optionally refreshing it from the backend.
        String username = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name(), null);
        return isAmazonS3Storage(updateFromBackend, FormDefinitionStore.usersByName.get(username).getId());
    }

    public static boolean isAmazonS3Storage(boolean updateFromBackend, Long userId) {
        GlobalParameterData param = FormDefinitionStore.getGlobalParameterCached(updateFromBackend, userId, "STORAGE_TYPE");
        return null != param && AMAZON_S3_STORAGE_TYPE.equals(param.getVal());
    }

    public static boolean resyncRequired(PhotoAttachmentInfo photoAttachmentInfo) {
        // True when the file was never downloaded or auto-download was turned off;
        // RESYNC_REQUIRED, DOWNLOADING and SYNCED return false.
        return (photoAttachmentInfo.getAttachmentData().getDownloaded() == AttachmentData.SyncStatus.DONT_AUTO_DOWNLOAD ||
                photoAttachmentInfo.getAttachmentData().getDownloaded() == AttachmentData.SyncStatus.UNSYNCED);
    }

    /**
     * Starts a task to download the given attachment.
     *
     * @param photoAttachmentInfo attachment info
     * @param index current index of attachment if additional attachments exist
     * @return false if there is no network connection
     */
    public static boolean downloadAttachment(PhotoAttachmentInfo photoAttachmentInfo, int index) {
        // Offline requests show a confirm dialog and return false without changing any download
        // state.
        if(! BaseNetworkUtils.getInstance().isOnline()){
            AppLog.logError("A network connection is required to download attachments");
            DialogArgs args = AppUiHelper.getInstance().createConfirmArgs();
            AppUiHelper.getInstance().showDialog(args);
            return false;
        }
        AttachmentFile af = photoAttachmentInfo.getAttachmentData().getAttachmentFile();
        // Marks the file DOWNLOADING in memory and in the table before the task starts, so merge
        // will not move its path and finders see it as in progress.
        af.setDownloaded(SyncStatus.DOWNLOADING);
        AttachmentFile.updateDownloadedStatus(photoAttachmentInfo.getAttachmentData().getAttachmentFile().getGlobalId(), SyncStatus.DOWNLOADING);

        DomainItem item = DomainItem.findById(photoAttachmentInfo.getAttachmentData().getFormId());

        // Picks the download task from the owning item's source: CITYWORKS_ACTIVITY and TELOG_SITE
        // have their own tasks, and any other source, or no item found for the form id, uses the
        // generic AttachmentDownloadTask.
        if(item != null && FormDefinitionStore.getDomainItemSource(item.getWorkOrderTypeId()) ==
                BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY ){
            BaseTask<SimpleTaskResult> attachmentPuller = new CityworksAttachmentDownloadTask(af, index, item);
            attachmentPuller.setPublishProgressEvents(true);
            attachmentPuller.run();
        } else if(item != null && FormDefinitionStore.getDomainItemSource(item.getWorkOrderTypeId()) ==
            BaseDomainItem.DomainItemSource.TELOG_SITE ){
            TelogAttachmentDownloadTask attachmentPuller = new TelogAttachmentDownloadTask();
            attachmentPuller.setPublishProgressEvents(true);
            attachmentPuller.setAttachmentFile(af);
            attachmentPuller.setIndex(index);
            attachmentPuller.run();
        } else {
            AttachmentDownloadTask attachmentPuller = new AttachmentDownloadTask();
            attachmentPuller.setPublishProgressEvents(true);
            attachmentPuller.setAttachmentFile(af);
            attachmentPuller.setIndex(index);
            attachmentPuller.run();
        }
        return true;
    }

    /**
     * Shared by every delete helper: the row delete and the clean-up of unreferenced files run in
     * one transaction, and any failure is rethrown unchecked with its message.
     */
    private static int deleteInternal(String where, String[] args) {
        try {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() {
                    int ret = TABLE.deleteRows(false, where, args);
                    // Delete any files not referenced in the attachment table.
                    AttachmentFile.deleteAbandoned();
                    return ret;
                }
            };
            return TABLE.runInTransaction(false, callable);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Deletes rows of a form and status whose linked file has exactly this name; the name is
     * compared with "=", not LIKE.
     */
    public static int delete(final long formId, final String name, BaseDomainItem.Status status) {
        AbstractIdentityModel.assertIds(formId, null);
        final String where = FORM_ID + " = ? AND " + STATUS + " = ? AND EXISTS (SELECT 1 FROM attachmentFile WHERE fileGlobalId = globalId AND name = ?)";
        final String[] args = {String.valueOf(formId), status.toString(), name};
        return deleteInternal(where, args);
    }

    public static int delete(final long formId, BaseDomainItem.Status status) {
        AbstractIdentityModel.assertIds(formId, null);
        final String where = FORM_ID + " = ? AND " + STATUS + " = ? ";
        final String[] args = {String.valueOf(formId), status.toString()};
        return deleteInternal(where, args);
    }

    public static int delete(final long formId, final long id, BaseDomainItem.Status status) {
        AbstractIdentityModel.assertIds(formId, null);
        AbstractIdentityModel.assertIds(id, null);
        final String where = FORM_ID + " = ? AND " + ID + " = ? AND " + STATUS + " = ?";
        final String[] args = {String.valueOf(formId), String.valueOf(id), status.toString()};
        return deleteInternal(where, args);
    }

    public static int deleteByWorkOrderId(long workOrderId) {
        // Correlated subquery: deletes every attachment whose form in the customform table belongs
        // to the given work order, whatever its status.
        String where = "EXISTS (select 1 FROM customform f WHERE " + FormTable.FormColumn.WORKORDER_ID + " = ? AND " + AttachmentData.TABLE.getTableName() +
                        "." + AttachmentData.FORM_ID + " = f." + FormTable.FormColumn.ID + ")";
        String[] args = {String.valueOf(workOrderId)};
        return deleteInternal(where, args);
    }

    /**
     * Deletes the attachments of a form whose server ids are in the given collection.
     * @param formId form id
     * @param attachmentServerIds attachments to delete
     * @param status form status
     */
    public static int deleteByServerIds(final long formId, final Collection<Long> attachmentServerIds, BaseDomainItem.Status status) {
        // Server ids go into an IN list through deleteWhereIn, with formId and status appended as
        // extra arguments for the trailing conditions.
        AbstractIdentityModel.assertIds(formId, null);
        final Collection<Object> extraArgs = new ArrayList<Object>();
        extraArgs.add(formId);
        extraArgs.add(status);
        try {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() {
                    int ret = TABLE.deleteWhereIn(false, SERVER_ID, attachmentServerIds, " AND " + FORM_ID + " = ? AND " + STATUS + " = ?", extraArgs);
                    // Delete any files not referenced in the attachment table.
                    AttachmentFile.deleteAbandoned();
                    return ret;
                }
            };
            return TABLE.runInTransaction(false, callable);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Inserts with conflict algorithm 0; use insertWithOnConflict to choose another.
     */
    public long insert() throws DataStoreException {
        return insertWithOnConflict(0);
    }

    public long insertWithOnConflict(int conflictAlgorithm) throws DataStoreException {
        try {
            // Makes sure the row has a global id before insert: it adopts the file's id when one
            // exists, otherwise it creates a new one and links the file to it through
            // setFileGlobalId.
            if (getFileGlobalId() == null) {
                String globalId = getAttachmentFile().getGlobalId();
                if (globalId == null) {
                    setFileGlobalId(Sequence.createGlobalId());
                } else {
                    setFileGlobalId(globalId);
                }
            }
            // The file record is saved before the row, so the globalId this row's fileGlobalId
            // points to is written first.
            getAttachmentFile().save();
            return TABLE.insertWithConflict(false, this, conflictAlgorithm);
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    /**
     * With synced true only the row with this id and status is deleted; otherwise every row with
     * this id is deleted, across DRAFT and COMPLETE copies and across forms.
     */
    public void delete(boolean synced) {
        if (synced) {
            final String where = ID + " = ? AND " + STATUS + " = ?";
            final String[] args = {String.valueOf(getId()), getStatus().name()};
            deleteInternal(where, args);
        } else {
            final String where = ID + " = ?";
            final String[] args = {String.valueOf(getId())};
            deleteInternal(where, args);
        }
    }

    /**
     * Soft delete: clears active, marks the row and its file modified, and updates in place. It
     * does nothing when the id is Long.MIN_VALUE.
     */
    public void markForDelete(boolean verifyStatus) throws DataStoreException {
        if (getId() != Long.MIN_VALUE) {
            setActive(false);
            setModified();
            update(verifyStatus);
        }
    }

    public boolean update(boolean verifyStatus) throws DataStoreException {
        try {
            final String where;
            final String[] whereArgs;
            // With verifyStatus the update also matches this object's status, so only one of a
            // DRAFT and COMPLETE pair is touched; without it both copies sharing formId and id
            // match.
            if (verifyStatus) {
                where = FORM_ID + " = ? AND " + ID + " = ? AND " + STATUS + " = ?";
                whereArgs = new String[]{String.valueOf(getFormId()), String.valueOf(getId()), getStatus().toString()};
            } else {
                where = FORM_ID + " = ? AND " + ID + " = ?";
                whereArgs = new String[]{String.valueOf(getFormId()), String.valueOf(getId())};
            }
            // The file record is saved only for active rows; a soft-deleted row updates its own
            // columns only.
            if (active) {
                getAttachmentFile().save();
            }

            // If this row was never notified but a COMPLETE row with the same id already was, the
            // server knows the attachment, so the state is raised to RESYNC_REQUIRED. The lookup
            // matches on id and status only, not on formId.
            if ((unityNotifiedStatus == SyncStatus.UNSYNCED) &&
                    TABLE.exists(false,ID + " = ? AND " + STATUS + " = ? AND " + UNITY_NOTIFIED_STATUS + " <> ?", new String[]{String.valueOf(getId()), BaseDomainItem.Status.COMPLETE.toString(), String.valueOf(SyncStatus.UNSYNCED.ordinal())})) {
                this.unityNotifiedStatus = SyncStatus.RESYNC_REQUIRED; //the completed copy was already notified, so this one needs a resync
            }

            return TABLE.updateOne(false, where, whereArgs, TABLE.buildContentValues(this, true));

        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }


    /**
     * Writes all columns, matching on formId and id only, without saving the file or adjusting
     * unityNotifiedStatus as update does.
     */
    public boolean updatedCityworksAttachmentData() throws DataStoreException {
        try {
            final String where = FORM_ID + " = ? AND " + ID + " = ?";
            final String[] whereArgs = new String[]{String.valueOf(getFormId()), String.valueOf(getId())};

            return TABLE.updateOne(false, where, whereArgs,
                    TABLE.buildContentValues(this, true));
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public boolean updateServerId(long aServerId) throws DataStoreException {
        try {
            final String where = FORM_ID + " = ? AND " + ID + " = ?";
            final String[] whereArgs = new String[]{String.valueOf(getFormId()), String.valueOf(getId())};

            // Only serverId and unityNotifiedStatus are written, leaving other columns as stored.
            ContentValues updateMap = new ContentValues();
            updateMap.put(SERVER_ID, aServerId);
            updateMap.put(UNITY_NOTIFIED_STATUS, SyncStatus.SYNCED.ordinal());
            boolean updated = TABLE.updateOne(false, where, whereArgs, updateMap);
            // Returns true only if both the row update and the file's sync-status update succeed;
            // the file update runs only after the row was changed.
            if (updated) {
                setServerId(aServerId);
                updated = AttachmentFile.updateUnitySyncStatus(getFileGlobalId(), SyncStatus.SYNCED, SyncStatus.SYNCED);
                if (updated) {
                    getAttachmentFile().setUnityNotifiedStatus(SyncStatus.SYNCED);
                }
            }
            return updated;
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public static boolean updateUnitySyncStatus(long id, String globalId, SyncStatus status) {
        final String where = ID + " = ?";
        final String[] whereArgs = new String[]{String.valueOf(id)};

        ContentValues updateMap = new ContentValues();
        updateMap.put(UNITY_NOTIFIED_STATUS, status.ordinal());
        // The non-short-circuit & runs both updates even when the first one fails; the result is
        // true only if both succeed.
        boolean updated = TABLE.updateOne(false, where, whereArgs, updateMap) &
                          AttachmentFile.updateUnitySyncStatus(globalId, status, null);

        return updated;
    }

    public void setModified() {
        // An UNSYNCED row stays UNSYNCED, since the server has not been told about it yet and will
        // get it in full; only SYNCED becomes RESYNC_REQUIRED.
        if (unityNotifiedStatus == SyncStatus.SYNCED) { //only set this if we had previously set this to `synced`
            unityNotifiedStatus = SyncStatus.RESYNC_REQUIRED;
        }
        getAttachmentFile().setModified();
    }

    /**
     * Ordinals are stored in the table and sent as JSON syncStatus, so reordering or inserting
     * constants changes the meaning of existing data: UNSYNCED is 0, RESYNC_REQUIRED 1, SYNCED 2,
     * DONT_AUTO_DOWNLOAD 3 and DOWNLOADING 4.
     */
    public static enum SyncStatus {
        UNSYNCED, RESYNC_REQUIRED, SYNCED, DONT_AUTO_DOWNLOAD, DOWNLOADING
    }

    public enum AttachmentType {
        PHOTO, VIDEO, AUDIO, DOCUMENT, SPREADSHEET, PRESENTATION, PDF, ARCHIVE, FILE
    }

    public static List<AttachmentData> findDraftAttachmentsWithNoComplete(long formId) {
        AbstractIdentityModel.assertIds(formId, null);
        // Returns DRAFT rows of the form that have no active COMPLETE row with the same id. For
        // example, a draft with id 7 whose COMPLETE copy with id 7 is inactive is returned.
        String selection = "attachment." + STATUS + " = ? AND attachment." + FORM_ID + " = ? and not exists " +
                " (select 1 from " + TABLE.getTableName() + " a where a." + FORM_ID + " = attachment." + FORM_ID +
                " and a." + ID + " = attachment." + ID +
                " and a." + STATUS + " = ? and a.active = 1)";
        return TABLE.findList(false, selection, new String[]{BaseDomainItem.Status.DRAFT.toString(), String.valueOf(formId), BaseDomainItem.Status.COMPLETE.toString()});
    }

    /**
     * Finds the active attachments of the given form and status, except pen signatures.
     * 
     * @param vals form id
     */
    public static List<AttachmentData> findAttachmentsNotSignaturesByFormIdAndStatus(long vals , BaseDomainItem.Status status) {
        AbstractIdentityModel.assertIds(vals, null);
        // Same filter as getAttachmentCount, but returns rows; the EXISTS subquery also drops rows
        // with no linked file.
        final String selection = FORM_ID + " = ? AND active = 1 AND " + STATUS + " = ? AND exists (SELECT 1 FROM attachmentFile" + 
                                 " WHERE fileGlobalId = globalId AND name not like ?)";
        final String[] selectionArgs = {String.valueOf(vals), status.toString(), "sig_%"};
        return TABLE.findList(false, selection, selectionArgs);
    }
    
    /**
     * Finds the active pen signature attachments of the given form and status.
     * 
     * @param vals form id
     */
    public static List<AttachmentData> findSignaturesByFormIdAndStatus(long vals , BaseDomainItem.Status status) {
        AbstractIdentityModel.assertIds(vals, null);
        final String selection = FORM_ID + " = ? AND active = 1 AND " + STATUS + " = ? AND exists (SELECT 1 FROM attachmentFile" + 
                                 " WHERE fileGlobalId = globalId AND name like ?)";
        final String[] selectionArgs = {String.valueOf(vals), status.toString(), "sig_%"};
        return TABLE.findList(false, selection, selectionArgs);
    }

    /**
     * Copies this row as a DRAFT with the same id, form and file; the constructor finds the file
     * by filename, and setFileGlobalId then links or checks the global id.
     */
    public AttachmentData shallowCopy() {
        AttachmentData attachmentData = new AttachmentData(getId(), getServerId(), getFormId(), getName(), getContentType(), getSize(), getFilename(), BaseDomainItem.Status.DRAFT, getUnityNotifiedStatus());
        attachmentData.setFileGlobalId(getFileGlobalId());
        return attachmentData;
    }

    /**
     * Search for active attachments of completed forms which have a server id.
     *
     * @return list of attachment data
     */
    @Deprecated
    public static List<AttachmentData> findSyncedAttachments() {
        // A non-null server id here stands for having been synced, independent of
        // unityNotifiedStatus.
        return TABLE.findList(false, SERVER_ID + " IS NOT NULL AND active = 1 AND " + STATUS + " = ?",
                new String[]{BaseDomainItem.Status.COMPLETE.toString()});
    }

    /**
     * Builds a row for a locally captured file. A row with no name is created inactive. When a
     * file record already has this filename it is reused and only its global id is copied;
     * otherwise a new record is built from the arguments.
     */
    public AttachmentData(long id, Long serverId, long formId, String name, String contentType, long size, String filename, BaseDomainItem.Status status, SyncStatus unityNotifiedStatus) {
        this.id = id;
        this.serverId = serverId;
        AbstractIdentityModel.assertIds(id, serverId);
        this.formId = formId;
        this.status = status;
        setUnityNotifiedStatus(unityNotifiedStatus);
        this.description = "";
        this.active = (name != null);

        attachmentFile = AttachmentFile.findByFilename(filename);
        if (null == attachmentFile) {
            // fileGlobalId is still null here, so getAttachmentFile creates a blank file record
            // for these setters to fill.
            getAttachmentFile().setName(name != null ? name.trim() : null);
            getAttachmentFile().setSize(size);
            getAttachmentFile().setFilename(filename != null ? filename.trim() : null);

            // The file type comes from a non-empty content type, otherwise from the name prefix.
            // It is chosen before the content type is guessed below, so a file "x.png" named
            // "scan" gets type "other" but content type image/png.
            if (contentType != null && !StringUtils2.isEmpty(contentType)) {
                if (contentType.startsWith("video/")) {
                    getAttachmentFile().setType("video");
                } else if (contentType.startsWith("image/")) {
                    getAttachmentFile().setType("photo");
                } else {
                    getAttachmentFile().setType("other");
                }
            } else if (name != null) {
                if (name.startsWith("IMG_")) {
                    getAttachmentFile().setType("photo");
                } else if (name.startsWith("VID_")) {
                    getAttachmentFile().setType("video");
                } else {
                    getAttachmentFile().setType("other");
                }
            }

            getAttachmentFile().setUploaded(SyncStatus.UNSYNCED);
            // A file already on disk counts as downloaded; it is still unsent, so upload and
            // notify states start as UNSYNCED.
            if (filename != null && new File(filename).exists() ) {
                getAttachmentFile().setDownloaded(SyncStatus.SYNCED);
            } else {
                getAttachmentFile().setDownloaded(SyncStatus.UNSYNCED);
            }
            getAttachmentFile().setUnityNotifiedStatus(SyncStatus.UNSYNCED);
            if (StringUtils2.isEmpty(contentType)) {
                if (filename != null) {
                    // Guesses the content type from the filename's end, ignoring case: "scan.JPEG"
                    // gives image/jpeg, "clip.mp4" video/mp4, and "notes.txt" falls back to
                    // application/octet-stream.
                    String upperCase = filename.toUpperCase();
                    if (upperCase.endsWith("PNG")) {
                        contentType = "image/png";
                    } else if (upperCase.endsWith("JPG") || upperCase.endsWith("JPEG")) {
                        contentType = "image/jpeg";
                    } else if (upperCase.endsWith("MP4")) {
                        contentType = "video/mp4";
                    } else if (upperCase.endsWith("PDF")) {
                        contentType = "application/pdf";
                    }
                }
                if (StringUtils2.isEmpty(contentType)) {
                    contentType = "application/octet-stream";
                }
            }
            getAttachmentFile().setContentType(contentType);
        } else {
            this.fileGlobalId = attachmentFile.getGlobalId();
        }
    }

    /**
     * Refreshes a stored row from a server listing. Global ids must match on both sides; otherwise
     * an IllegalArgumentException is thrown before anything changes.
     */
    public void merge(AvailableAttachmentJson available) {
        if (getFileGlobalId() == null ||
                available.getGlobalId() == null ||
                !getFileGlobalId().equals(available.getGlobalId())) {
            throw new IllegalArgumentException("Attempt to merge available attachment with different global id: " + available + " local attachment: " + this);
        }
        String name = available.getName().trim();
        setName(name);
        setContentType(available.getContentType());
        // The local path is rebuilt only when no downloaded or in-progress copy exists, so a file
        // already on disk is never orphaned. For example, global id "g1" and name "a/b.jpg" give
        // "g1-a_b.jpg" in the attachments dir.
        if (!(getDownloaded() == SyncStatus.SYNCED || getDownloaded() == SyncStatus.DOWNLOADING)) {
            attachmentsBaseDir = State.getSession().getAttachmentsDir();
            unqualifiedName = (fileGlobalId == null ? "" : fileGlobalId) + "-" + name;
            setFilename(new File(attachmentsBaseDir, toLocalFileName(unqualifiedName)).getAbsolutePath());
        }
        // A size change marks the download RESYNC_REQUIRED, whatever the local upload state.
        if (available.getSize() != getSize()) {
            setSize(available.getSize());
            setDownloaded(SyncStatus.RESYNC_REQUIRED);
        }
    }

    /**
     * Turns an unqualified name into a single path segment: each slash or backslash becomes an
     * underscore, and a name of exactly "." or ".." has its dots replaced, for example ".."
     * becomes "__".
     */
    private static String toLocalFileName(String unqualifiedName) {
        String fileName = unqualifiedName.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }
}
