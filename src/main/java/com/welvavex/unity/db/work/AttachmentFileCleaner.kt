/*
 * Cleans attachments in two stages: rows whose work order or custom form is gone are deleted, and
 * orphaned files on disk are renamed with a DELETE_ prefix and the current yyyyMMdd date.
 * deleteMarkedFiles physically removes those files once more days than the grace period have
 * passed, and the grace period comes from a cached global parameter, defaulting to 30.
 */
package com.welvavex.unity.db.work

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

@Suppress("SqlDialectInspection")
object AttachmentFileCleaner {

  /*
   * Deletes the file marked for deletion if more days than gracePeriodDays have passed since the
   * date in its name
   */
  private fun deleteIfExpired(file: File, daysSinceDelete: String, gracePeriodDays: Long) {
    // Parse date and calculate days since delete
    try {
      // The pattern needs exactly eight digits, so any other second segment throws
      // DateTimeParseException, and the file is logged and kept.
      val dateDeleted = LocalDate.parse(daysSinceDelete, DateTimeFormatter.ofPattern("yyyyMMdd"))
      val today = LocalDateTime.now()
      // The LocalDateTime is reduced to its date, so this counts whole calendar days; a file
      // marked today gives 0 and, with 30 days of grace, is removed only from day 31.
      val days = ChronoUnit.DAYS.between(dateDeleted, today)

      // Delete if grace period has expired
      if (days > gracePeriodDays) {
        file.delete()
        if (file.exists()) {
          AppLog.logFatal("Cannot delete file '" + file + "' - File still exists")
        }
      }
    } catch (exception: DateTimeParseException) {
      AppLog.logFatal("Processing of file marked as 'DELETE' does not have a date in yyyyMMdd format: " + file)
    }
  }

  /*
   * Gets the attachment delete grace period from GlobalParameters table, if available, defaults to 30
   * otherwise.
   */
  private fun getGracePeriodDays(): Long {
    var gracePeriod: Long? = null
    val gracePeriodParam = FormDefinitionStore.getGlobalParameterCached(
      false,
      null,
      "ATTACHMENT_DELETE_GRACE_PERIOD_IN_DAYS")
    if (gracePeriodParam != null) {
      gracePeriod = gracePeriodParam.`val`?.toLong()
    }

    // A missing parameter row and a null value both fall back to 30 days.
    if (gracePeriod == null) {
      AppLog.logInfo("GlobalParameter ATTACHMENT_DELETE_GRACE_PERIOD_IN_DAYS is not available. Using default value of 30 days.")
      gracePeriod = 30L
    }
    return gracePeriod
  }

  // Renames contentFileA => DELETE_dateA_contentfileA
  private fun renameForDeletion(file: AttachmentFile) {
    // Source file
    val filename = file.filename
    if (filename == null || filename.isEmpty()) {
      AppLog.logFatal("Attachent '" + file.name +"' - filename is NULL")
      return
    }
    val sessionDir: File = State.getSession().getAttachmentsDir()
    sessionDir.mkdirs()
    // The stored filename may include directories; only its last segment is kept and looked up in
    // the session attachments directory, so with '/' the name a/b/photo.jpg becomes photo.jpg.
    val separatorStr = if (Platform.isWindows()) "\\" else "/"
    val contentFileA = file.filename
        .split(separatorStr).last()
        .trim()
    val sourceFile = File(sessionDir, contentFileA)
    if (!sourceFile.exists()) {
      AppLog.logFatal("Cannot rename file '" + sourceFile + "' - source file does not exist")
      return
    }

    // Target date/time
    val sdfDateTime = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    // Today's date becomes part of the new name, as in DELETE_yyyyMMdd_photo.jpg, which
    // deleteMarkedFiles later parses to time the grace period.
    val strDateTime = sdfDateTime.format(Date())

    // Target file
    val targetFileName = "DELETE_" + strDateTime + "_" + contentFileA
    val targetFile = File(sessionDir, targetFileName)

    // Rename source to target
    sourceFile.renameTo(targetFile)

    // Double check
    if (!targetFile.exists()) {
      AppLog.logFatal("Cannot rename file '" + targetFile + "' - target file does not exist")
    }
  }

  fun deleteMarkedFiles() {
    // List all attachments
    val sessionDir: File = State.getSession().getAttachmentsDir()
    sessionDir.mkdirs()

    // listFiles returns null when the directory cannot be read; the grace period is fetched only
    // when there are files to scan.
    val files = sessionDir.listFiles()
    if (files != null && files.isNotEmpty()) {
      // Get grace period days
      val gracePeriodDays = getGracePeriodDays()

      // Process all files and check the delete prefix, date, and clean out if needed
      for (file in files) {
        // Filename is contentfile or DELETE_DATE_contentfile
        val filename = file.name
        // Splitting on every underscore still leaves the date at index 1, as in
        // DELETE_yyyyMMdd_my_photo.jpg; names without an underscore are skipped and names not
        // starting with DELETE are left alone.
        val filenameSplit = filename.split("_")
        if (filenameSplit.size < 2) {
          continue
        }
        if (filenameSplit[0] == "DELETE") {
          deleteIfExpired(file, filenameSplit[1], gracePeriodDays)
        }
      }
    }
  }

  fun findAttachmentsByGlobalIds(globalIds: List<String>): ArrayList<AttachmentData> {
    // Each id is wrapped in single quotes with embedded quotes doubled for SQL, so the ids x and
    // o'k give ('x','o''k').
    val stringBuilder = globalIds.joinTo(StringBuilder(), "','", "('","')") { it.replace("'", "''") }
    return AttachmentData.TABLE.queryCollection(
        ArrayList<AttachmentData>(),
        false,
        "SELECT * FROM ${AttachmentData.TABLE.tableName} WHERE fileGlobalId IN $stringBuilder",
        null
    )
  }

  fun findFileGlobalIdsByDomainItemIds(domainItemIds: List<Long>): List<String> {
    // The numeric ids are quoted the same way but need no escaping; a null query result yields an
    // empty list.
    val stringBuilder = domainItemIds.joinTo(StringBuilder(), "','", "('","')")
    val attachments = AttachmentData.TABLE.queryCollection(
        ArrayList<AttachmentData>(),
        false,
        "SELECT * FROM ${AttachmentData.TABLE.tableName} WHERE formid IN $stringBuilder",
        null
    )

    return attachments?.map { it.fileGlobalId } ?: emptyList()
  }

  fun deleteAttachmentsRemovedFromServer(globalIdsRemovedFromServer: Collection<String>) {
    // One IN list serves both deletes: attachment rows match on fileGlobalId and attachmentFile
    // rows on globalId.
    val globalIdsStringBuilder =
      globalIdsRemovedFromServer.joinTo(StringBuilder(), "','", "('","')") { it.replace("'", "''") }
    AttachmentData.TABLE.execSql(
        false, "DELETE FROM ${AttachmentData.TABLE.tableName} WHERE fileGlobalId IN $globalIdsStringBuilder")
    AttachmentFile.TABLE.execSql(
        false,
        "DELETE FROM ${AttachmentFile.TABLE.tableName} WHERE globalId IN $globalIdsStringBuilder"
    )

  }

  /**
   * The statements run in this order because the attachmentFile delete finds its rows by joining
   * from attachment; deleting the marked attachments first would leave their files unreachable by
   * that join.
   */
  fun deleteOrphanedAttachments() {
    // Mark attachments whose form no longer exists
    AttachmentData.TABLE.execSql(
      false,
      """
        UPDATE attachment
        SET active = -1
        WHERE attachment.fileGlobalId IN (
            SELECT attachment.fileGlobalId
        	FROM attachment
        	LEFT JOIN workorder ON workorder.id = attachment.formid
LEFT JOIN customform ON customform.id = attachment.formid
        	LEFT JOIN attachmentFile ON attachment.fileGlobalId = attachmentFile.globalId
        	WHERE workorder.id IS NULL AND customform.id iS NULL
        )""".trimIndent()
    )

    // Deletes the file rows referenced by attachments whose formid matches neither a work order
    // nor a custom form.
    AttachmentFile.TABLE.execSql(
        false,
        "DELETE FROM attachmentFile\n" +
            "WHERE attachmentFile.globalid IN (\n" +
            "\tSELECT attachmentFile.globalId\n" +
            "\tFROM attachment\n" +
            "\tLEFT JOIN workorder ON workorder.id = attachment.formid\n" +
            "    LEFT JOIN customform ON customform.id = attachment.formid\n" +
            "\tLEFT JOIN attachmentFile ON attachment.fileGlobalId = attachmentFile.globalId\n" +
            "\tWHERE workorder.id IS NULL AND customform.id iS NULL\n" +
            ")"
    )
    
    AttachmentData.TABLE.execSql(
        false,
        "DELETE FROM attachment\n" +
            "WHERE attachment.active = -1"
    )
  }

  /**
   * Only files on disk are renamed and the attachmentFile rows stay; physical removal waits for
   * deleteMarkedFiles after the grace period.
   */
  fun markOrphanedAttachmentFiles() {
    // Outer join to find orphaned
    val orphanedAttachments = AttachmentFile.TABLE.queryCollection(
        ArrayList<AttachmentFile>(),
        false,
        "SELECT attachmentFile.*\n" +
            "FROM attachmentFile\n" +
            "LEFT JOIN attachment ON attachment.fileGlobalId = attachmentFile.globalId\n" +
            "LEFT JOIN workorder ON workorder.id = attachment.formid\n" +
            "LEFT JOIN customform ON customform.id = attachment.formid\n" +
            "WHERE workorder.id IS NULL AND customform.id iS NULL",
        null)

    // Rename their files so they get deleted later
    orphanedAttachments.filterNotNull().forEach { file: AttachmentFile ->
      renameForDeletion(file)
    }
  }
}
