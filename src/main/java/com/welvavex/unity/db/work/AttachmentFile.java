/*
 * Models the metadata row for one attachment file in the attachmentFile table, keyed by globalId,
 * with three SyncStatus flags (downloaded, uploaded, unityNotifiedStatus) stored as enum ordinals.
 * The static finders pick rows by combining those flags with a correlated subquery on the
 * attachment table, joined through fileGlobalId. Filenames are kept absolute in memory but stored
 * relative: getFilenameForDB swaps the temp or external root for a prefix marker, and
 * setFilenameFromDB swaps it back for the current Platform. save() merges with any stored row so
 * that progress already recorded turns UNSYNCED into RESYNC_REQUIRED, and setModified(File) uses
 * this to flag a changed local file for resync.
 */
package com.welvavex.unity.db.work;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.Platform;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.db.work.AttachmentData.SyncStatus;
import com.welvavex.unity.util.MediaFileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import schema.Column;
import dao.DataTable;

public class AttachmentFile implements Serializable
{
	private static final long	 serialVersionUID	 = -73103331353351673L;
	public static final String	 TYPE_PHOTO			 = "photo";
	public static final String	 TYPE_VIDEO			 = "video";
	public static final String	 TYPE_DOC			 = "other";

	public static final DataTable<AttachmentFile>	TABLE	 = new DataTable<AttachmentFile>(AttachmentFile.class,
	                                                                                         "globalid DESC", "attachmentFile");
	/**
	 * This is read once when the class is initialized, so State's session must already exist on
	 * first use of AttachmentFile, and later session changes are not reflected here.
	 */
	public static final String ABSOLUTE_PATH_ROOT = State.getSession().getBaseStorageDir().getAbsolutePath();

	/**
	 * Per the annotation, the column value comes from getFilenameForDB and is applied through
	 * setFilenameFromDB, so the database holds the prefixed relative form while this field holds
	 * the absolute path.
	 */
	@Column(getter = "getFilenameForDB", setter = "setFilenameFromDB")
	private String								filename;

	@Column(id = true)
	private String	 globalId;
	@Column
	private String	 name;
	@Column(type = SqliteType.INTEGER)
	private long	 size;
	@Column
	private String	 contentType;
	/** One of TYPE_ constants. */
	@Column
	private String	 type;
	/**
	 * All three status columns are INTEGER and the queries below compare them to ordinal strings,
	 * so reordering the SyncStatus constants would change the meaning of rows already stored. Only
	 * uploaded reaches JSON, under the name "syncStatus".
	 */
	@JsonIgnore
	@Column(nullable = false, type = SqliteType.INTEGER)
	private SyncStatus downloaded;
	@JsonProperty("syncStatus")
	@Column(nullable = false, type = SqliteType.INTEGER)
	private SyncStatus uploaded;
	@JsonIgnore
	@Column(nullable = false, type = SqliteType.INTEGER)
	private SyncStatus unityNotifiedStatus;

	/**
	 * These markers replace the temp-dir and external-dir roots in the stored filename and are
	 * expanded again on load.
	 */
	private static final String INTERNAL_DB_PREFIX = "__INTERNAL__";
	private static final String EXTERNAL_DB_PREFIX = "__EXTERNAL__";
  /**
   * On Windows, backslashes are swapped for this placeholder before prefix matching and
   * replaceFirst, because replaceFirst treats backslashes in its replacement string as escape
   * characters. They are swapped back afterwards.
   */
  private static final String BACKSLASH_PLACEHOLDER = "__BACKSLASH_SLASH__";

	/**
	 * Remove attachment files that are already orphaned from the Attachment table.
	 */
	public static int deleteAbandoned()
	{
		// Deletes every file row whose globalId no attachment row references through fileGlobalId,
		// and returns whatever TABLE.deleteRows reports.
		return TABLE.deleteRows(false, "NOT EXISTS (SELECT 1 FROM attachment WHERE fileGlobalId = globalId)", null);
	}

	private static String escapeBackslash(final String filename) {
		return Platform.isWindows() ? filename.replace("\\", BACKSLASH_PLACEHOLDER) : filename;
  }

	public static AttachmentFile findByFilename(final String filename)
	{
		// The absolute path is converted to its stored prefixed form first, otherwise it would
		// never equal the column value.
		final String[] args = { getFilenameForDB(filename) };
		return AttachmentFile.TABLE.findSingle(false, "filename = ?", args);
	}

	public static AttachmentFile findByGlobalId(final String globalId)
	{
		final String[] args = { globalId };
		return AttachmentFile.TABLE.findSingle(false, "globalId = ?", args);
	}

	/**
	 * Find attachment files metadata that are linked to Complete attachment data and still need downloading.
	 */
	public static List<AttachmentFile> findPendingDownload()
	{
		// The four arguments fill the placeholders in order. For example, a row with downloaded
		// RESYNC_REQUIRED and uploaded SYNCED, linked to a COMPLETE attachment, qualifies. Rows
		// already SYNCED, rows marked DONT_AUTO_DOWNLOAD and rows whose uploaded is still UNSYNCED
		// are excluded.
		return TABLE.findList(false, "downloaded <> ? AND downloaded <> ? AND uploaded <> ? AND exists (SELECT 1 FROM attachment WHERE fileGlobalId = globalId "
		        + "AND status = ?)",
		    new String[] { String.valueOf(SyncStatus.SYNCED.ordinal()), String.valueOf(SyncStatus.DONT_AUTO_DOWNLOAD.ordinal()),
		        String.valueOf(SyncStatus.UNSYNCED.ordinal()), BaseDomainItem.Status.COMPLETE.toString() });
	}

	public static List<AttachmentFile> findPendingUpload()
	{
		// Selects files whose uploaded is not SYNCED and that have a COMPLETE attachment row;
		// inside the subquery, downloaded must equal SYNCED.
		return TABLE.findList(false, "uploaded <> ? AND exists (SELECT 1 FROM attachment WHERE fileGlobalId = globalId " + "AND status = ? AND downloaded = ?)",
		    new String[] { String.valueOf(SyncStatus.SYNCED.ordinal()), BaseDomainItem.Status.COMPLETE.toString(),
		        String.valueOf(SyncStatus.SYNCED.ordinal()) });
	}

	/**
	 * Find attachments metadata that are:
	 *
	 * - linked to Complete attachment data, AND
	 * - downloaded successfully, AND
	 * - uploaded successfully, AND
	 * - Unity didn't notify change
	 */
	public static List<AttachmentFile> findUploadedPendingNotifyUnity()
	{
		// The five arguments line up with the five placeholders in order: two SYNCED ordinals for
		// the outer conditions, then COMPLETE, SYNCED and UNSYNCED for the subquery.
		return AttachmentFile.TABLE.findList(false, "uploaded == ? AND unityNotifiedStatus <> ? AND exists ("
		        + "  SELECT 1 FROM attachment"
		        + "  WHERE fileGlobalId = globalId"
		        + "    AND status = ?"
		        + "    AND downloaded = ?"
		        + "    AND unityNotifiedStatus <> ?"
		        + ")",
		    new String[] { String.valueOf(SyncStatus.SYNCED.ordinal()), String.valueOf(SyncStatus.SYNCED.ordinal()), BaseDomainItem.Status.COMPLETE.toString(),
		        String.valueOf(SyncStatus.SYNCED.ordinal()), String.valueOf(SyncStatus.UNSYNCED.ordinal()) });
	}

	/**
	 * For example, with no stored row the result is UNSYNCED. A stored size of 2048 and an
	 * incoming 2048 return the stored downloaded flag, while an incoming 4096 returns
	 * RESYNC_REQUIRED, so a size change forces a new download.
	 */
	public static SyncStatus getExistingDownloadedStatus(final String globalId, final long size)
	{
		final AttachmentFile existingFile = AttachmentFile.findByGlobalId(globalId);
		if (null == existingFile)
			return SyncStatus.UNSYNCED;

		if (existingFile.getSize() == size)
			return existingFile.getDownloaded();

		return SyncStatus.RESYNC_REQUIRED;
	}

	/**
	 * Get a suffix from the file name without the leading '.'
	 */
	public static String getFileNameExtension(final String fileName)
	{
		final String ret;
		// The last dot is used, so "a.tar.gz" gives "gz", "readme" gives "" and "name." gives "".
		final int idx = fileName.lastIndexOf(".");
		if (idx == -1)
			ret = "";
		else
			ret = fileName.substring(idx + 1);
		return ret;
	}

	public static String getFileNameWithoutExtension(final String fileName) {
			String ret;
			// The cut is at the last dot, so "a.tar.gz" gives "a.tar", "readme" stays "readme" and
			// ".hidden" gives "".
			int pos = fileName.lastIndexOf(".");
			if (pos == -1)
					ret = fileName;
			else
					ret = fileName.substring(0, pos);

		return ret;
	}

	private static String unescapeBackslash(final String filename) {
		return Platform.isWindows() ? filename.replace(BACKSLASH_PLACEHOLDER, "\\") : filename;
	}

	public static boolean updateDownloadedStatus(final String globalId, final SyncStatus status)
	{
		AppLog.logInfo("AttachmentFile.updateDownloadedStatus: " + globalId + " " + status.name());

		final String[] args = { globalId };
		final ContentValues values = new ContentValues();
		// Only the downloaded column is written, as the ordinal the finders compare against; the
		// result is whatever updateOne reports.
		values.put("downloaded", String.valueOf(status.ordinal()));

		return TABLE.updateOne(false, "globalId = ?", args, values);
	}

	/**
	 * Update uploaded and Unity sync status.
	 */
	public static boolean updateUnitySyncStatus(final String globalId, final SyncStatus unityNotified, final SyncStatus uploaded)
	{
		final String[] args = { globalId };
		final ContentValues values = new ContentValues();
		// unityNotified must be non-null because ordinal() is called on it. A null uploaded leaves
		// that column unchanged.
		values.put("unityNotifiedStatus", unityNotified.ordinal());
		if (uploaded != null)
			values.put("uploaded", uploaded.ordinal());

		return TABLE.updateOne(false, "globalId = ?", args, values);
	}

	public AttachmentFile()
	{
	}

	public String getContentType()
	{
		return contentType;
	}

	public SyncStatus getDownloaded()
	{
		return downloaded;
	}

	public String getFilename()
	{
		return filename;
	}

	@JsonIgnore
	public String getFilenameForDB()
	{
		return getFilenameForDB(getFilename());
	}

	private static String getFilenameForDB(String filename)
	{
		// A null filename is returned as null without any conversion.
		if (filename != null)
		{
			final String internalDir = Platform.getInstance().getTempDir().getAbsolutePath();
			final String externalDir = Platform.getInstance().getExternalDir().getAbsolutePath();

			final String normlizedFilename = escapeBackslash(filename);
      final String escapedInternalDir = escapeBackslash(internalDir);
      final String escapedExternalDir = escapeBackslash(externalDir);

      // Worked example: with temp dir "/data/tmp", "/data/tmp/a/b.jpg" becomes
      // "__INTERNAL__/a/b.jpg". The temp dir is tested before the external dir, so the first
      // matching root wins. A path under neither root is stored as given, after an error is
      // logged.
      if (normlizedFilename.startsWith(escapedInternalDir)) {
        filename = INTERNAL_DB_PREFIX + normlizedFilename.substring(escapedInternalDir.length());
      } else if (normlizedFilename.startsWith(escapedExternalDir)) {
        filename = EXTERNAL_DB_PREFIX + normlizedFilename.substring(escapedExternalDir.length());
      } else {
        AppLog.logError("filename didn't start with internal or external prefix, don't know how to convert this: " + normlizedFilename);
        filename = normlizedFilename;
      }

      AppLog.logInfo("Converted to relative path: " + filename + " from " + normlizedFilename);
      // This turns placeholders back into backslashes, so on Windows the stored value keeps its
      // real separators.
      filename = unescapeBackslash(filename);
    }
		return filename;
	}

	public String getGlobalId()
	{
		return globalId;
	}

	public String getName()
	{
		return name;
	}

	public long getSize()
	{
		return size;
	}

	public String getType()
	{
		return type;
	}

	public SyncStatus getUnityNotifiedStatus()
	{
		return unityNotifiedStatus;
	}

	/**
	 * For example, globalId "g1" and name "pic.jpg" are passed to sanitizeFileName as
	 * "g1-pic.jpg". A null globalId gives "-pic.jpg".
	 */
	public String getUnqualifiedName() { return MediaFileUtil.sanitizeFileName((globalId == null ? "" : globalId) + "-" + name); }

	public SyncStatus getUploaded()
	{
		return uploaded;
	}

	/**
	 * Persists AttachmentFile metadata to the database, with status conflict resolution.
	 *
	 * When there's conflict in status, UNSYNCED is superseded by RESYNC_REQUIRED.
	 */
	public void save()
	{
		// A lookup by globalId decides between inserting a new row and overwriting the existing
		// one.
		final AttachmentFile existingFile = AttachmentFile.findByGlobalId(globalId);

		if (null == existingFile) {
			TABLE.insert(false, this);
		} else {

			// update unityNotifiedStatus
			if (unityNotifiedStatus == SyncStatus.UNSYNCED && existingFile.unityNotifiedStatus != SyncStatus.UNSYNCED) {
				unityNotifiedStatus = SyncStatus.RESYNC_REQUIRED;
			}

			// update upload state
			if ((uploaded == SyncStatus.UNSYNCED && existingFile.uploaded != SyncStatus.UNSYNCED)) {
				uploaded = SyncStatus.RESYNC_REQUIRED;
			}

			// update download state
			if (downloaded == SyncStatus.UNSYNCED && existingFile.downloaded != SyncStatus.UNSYNCED) {
				downloaded = SyncStatus.RESYNC_REQUIRED;
			}

			// The row matching globalId is overwritten with column values built from this instance
			// after the adjustments above.
			TABLE.updateOne(false, "globalId = ?", new String[] { globalId }, TABLE.buildContentValues(this, true));

		}
	}

	public AttachmentFile setContentType(final String contentType)
	{
		this.contentType = contentType;
		return this;
	}

	public AttachmentFile setDownloaded(final SyncStatus downloaded)
	{
		this.downloaded = downloaded;
		return this;
	}


	public AttachmentFile setFilename(final String filename)
	{
		this.filename = filename;
		return this;
	}

	@JsonIgnore
	public void setFilenameFromDB(final String filename)
	{
		if (filename != null)
		{
			String newFilename;

      if (filename.startsWith(INTERNAL_DB_PREFIX)) {
        // Worked example: with temp dir "/data/tmp", "__INTERNAL__/a/b.jpg" becomes
        // "/data/tmp/a/b.jpg". The directory is escaped before being used as the replaceFirst
        // replacement and unescaped afterwards.
        newFilename = unescapeBackslash(filename.replaceFirst(INTERNAL_DB_PREFIX,
            escapeBackslash(Platform.getInstance().getTempDir().getAbsolutePath())));
      }
      else if (filename.startsWith(EXTERNAL_DB_PREFIX)) {
        newFilename = unescapeBackslash(filename.replaceFirst(EXTERNAL_DB_PREFIX,
            escapeBackslash(Platform.getInstance().getExternalDir().getAbsolutePath())));
      }
      else {
        // A value without a prefix is appended directly to the session's base storage dir with no
        // separator added, so "/x.jpg" yields a valid path under it but "x.jpg" would be glued
        // onto the directory name.
        AppLog.logError("Old data with no prefix, assume it is using attachments base dir: " + filename);

        if (Platform.getInstance().getPlatformName() == Platform.PlatformName.iOS) {
          newFilename = State.getSession().getBaseStorageDir().getAbsolutePath() + filename;
        } else {
          newFilename = State.getSession().getBaseStorageDir().getAbsolutePath() + filename;
        }
      }

			AppLog.logDebug("Converted from relative path: " + filename + " to " + newFilename);
			setFilename(newFilename);
		}
		else
		{
			// A null stored value clears the in-memory filename.
			setFilename(null);
		}
	}

	public AttachmentFile setGlobalId(final String globalId)
	{
		this.globalId = globalId;
		return this;
	}

  /**
   * Update modified attachment properties when modification on a File begins.
   */
  public void setModified()
  {
    // update status if already synced
    if (unityNotifiedStatus == SyncStatus.SYNCED)
      unityNotifiedStatus = SyncStatus.RESYNC_REQUIRED;
    // Only flags that are SYNCED move to RESYNC_REQUIRED; other values are left as they are, and
    // downloaded is not touched.
    if (uploaded == SyncStatus.SYNCED)
      uploaded = SyncStatus.RESYNC_REQUIRED;
  }

	public AttachmentFile setName(final String name)
	{
		this.name = name;
		return this;
	}

	/**
	 * Set file length in bytes.
	 */
	public AttachmentFile setSize(final long size)
	{
		this.size = size;
		return this;
	}

	public AttachmentFile setType(final String type)
	{
		this.type = type;
		return this;
	}

	public AttachmentFile setUnityNotifiedStatus(final SyncStatus unityNotifiedStatus)
	{
		this.unityNotifiedStatus = unityNotifiedStatus;
		return this;
	}

	public AttachmentFile setUploaded(final SyncStatus uploaded)
	{
		this.uploaded = uploaded;
		return this;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("AttachmentFile{");
		sb.append("globalId='").append(globalId).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", filename='").append(filename).append('\'');
		sb.append(", size=").append(size);
		sb.append(", contentType='").append(contentType).append('\'');
		sb.append(", type='").append(type).append('\'');
		sb.append(", downloaded=").append(downloaded);
		sb.append(", uploaded=").append(uploaded);
		sb.append(", unityNotifiedStatus=").append(unityNotifiedStatus);
		sb.append('}');
		return sb.toString();
	}

	public void updateCityworksAttachmentFile(final String globaldId)
	{
		// The row is chosen by the argument, not by this object's globalId, and receives all of
		// this instance's column values.
		TABLE.updateOne(false, "globalId = ?", new String[] { globaldId }, TABLE.buildContentValues(this, true));
	}

  /**
   * Update modified attachment properties when modification on a File ends.
   *
   * @param file the modified file.
   */
  public static void setModified(final File file)
  {
    // Files with no row under that path are ignored. A failure in save is logged as fatal but not
    // rethrown to the caller.
    final AttachmentFile attachmentFile = findByFilename(file.getAbsolutePath());
    if (attachmentFile != null)
    {
      try
      {
        attachmentFile.setModified();
        // File.length() returns 0 for a missing file, so the stored size would then become 0.
        attachmentFile.setSize(file.length());
        attachmentFile.save();
      } catch (Exception e)
      {
        AppLog.logFatalWithException("AttachmentFile.setModified() Saving Attachment File failed due to Exception", e);
      }
    }
  }
}
