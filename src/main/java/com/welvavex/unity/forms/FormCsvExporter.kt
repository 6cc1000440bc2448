package com.welvavex.unity.forms

import com.welvavex.common.db.DataStoreException
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.PhotoAttachmentInfo
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.db.work.FormData
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * Utility to write forms to a csv file and attach the file to the work order.
 */
object FormCsvExporter {
    /**
     * Creates a formatted csv file for
     * forms on a specific work order. Adds this to the work order
     * attachments
     * @param workOrderId Id of the work order to save form data for
     * @param formDefinitionId Id of the form definition to save the form data for
     */
    fun exportFormsToCsv(workOrderId: Long, formDefinitionId: Long) {
        val user = UserData.findById(State.getSession().getCurrentUserId())
        // A missing form definition throws here, before any file is created.
        val definition = FormDefinitionStore.getFormDefinition(formDefinitionId)!!
        val fileDirectory = State.getSession().getBaseStorageDir()
        // The name joins the definition name, the user as text and the current milliseconds, e.g.
        // Inspection_<user>_<millis>.csv, so each export gets its own file.
        val fileName: String = definition.getName().toString() + "_" + user + "_" + System.currentTimeMillis() + ".csv"
        val csvFile = File(fileDirectory, fileName)
        try {
            val attributes = FormDefinitionStore.getAttributeDefinitions(formDefinitionId)
            // Build header string

            var builder = StringBuilder()
            // The header and every row apply the same visibility test to the same attribute list,
            // so the columns line up. Values are joined with ", "; an alias or value holding a comma,
            // quote or line break comes quoted from its type, so it stays in its own column.
            for (attribute in attributes!!) {
                val isVisible: Boolean = attribute.baseAbstractType!!.isVisibleTopLevel(attribute)
                if (isVisible) {
                    if (builder.isNotEmpty()) builder.append(", ")
                    builder.append(attribute.baseAbstractType!!.getAliasName(attribute))
                }
            }
            val header: String = builder.toString()
            if (!csvFile.exists()) csvFile.createNewFile()

            // This FileWriter replaces any existing content, so the file holds only this export.
            val fileWriter = FileWriter(csvFile.absoluteFile)
            val bufferedWriter = BufferedWriter(fileWriter)
            try {

            bufferedWriter.write(header)

            // Only forms in COMPLETE status for this work order are written.
            var formData: List<FormData> = FormData.findByWorkOrderAndBulk(workOrderId, BaseDomainItem.Status.COMPLETE, true)


            // Write data in the specified format
            for (form in formData) {
                builder = StringBuilder()
                // A newline goes before each row, not after, so the file has no trailing newline.
                // When no forms match, the file holds only the header.
                bufferedWriter.newLine()

                val rowValues = FormAttributeData.getColumnValues(formDefinitionId, form.getId(), BaseDomainItem.Status.COMPLETE)
                for (attribute in attributes) {
                    val isVisible: Boolean = attribute.baseAbstractType!!.isVisibleTopLevel(attribute)
                    if (isVisible) {
                        if (builder.isNotEmpty()) builder.append(", ")
                        builder.append(attribute.baseAbstractType!!.lookupColumnValue(attribute, rowValues))
                    }
                }
                bufferedWriter.write(builder.toString())
            }
            } finally {
                bufferedWriter.close()
                fileWriter.close()
            }

        } catch (e: IOException) {
            // The error is logged and no attachment is created.
            AppLog.logFatalWithException("Error while writing forms to CSV file", e)
            return
        }
        // The csv becomes an attachment whose formId is the work order id.
        val attachment = PhotoAttachmentInfo(csvFile)
        attachment.getAttachmentData().formId = workOrderId
        try {
            attachment.getAttachmentData().setStatus(BaseDomainItem.Status.COMPLETE)
            attachment.getAttachmentData().insert()
        } catch (e: DataStoreException) {
            AppLog.logFatalWithException("Error while inserting CSV attachment to the Work Order: $workOrderId", e)
        }
    }
}
