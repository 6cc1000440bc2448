package com.welvavex.unity.cityworks.sql.config

import com.welvavex.common.db.DbUtils
import com.welvavex.common.db.SqliteType.INTEGER
import com.welvavex.common.db.SqliteType.TEXT
import com.welvavex.unity.db.ConfigDao
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import schema.Column
import schema.Table
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (inspTemplateId) ON CONFLICT REPLACE")
class CWInspectionTemplate() {

    companion object {
        const val TABLE_NAME = "CWInspectionTemplate"
        @JvmStatic
        val TABLE = ConfigDao(CWInspectionTemplate::class.java, "inspTemplateId ASC", TABLE_NAME)

        /**
         * Gets the Template associated with the WorkOrderTypeId
         * @Param workOrderTypeId: work order type id.
         * @return The CWInspectionTemplate .
         */
        fun findByUnityId(workOrderTypeId: Long): CWInspectionTemplate? {
            // workOrderTypeId is not part of the key, so the table itself does not enforce one
            // template per work order type. Only a single match is returned.
            return   TABLE.findSingle(false,"workOrderTypeId = ?", arrayOf(workOrderTypeId.toString()))
        }

        /**
         * Gets the Templates associated with the templateId
         * @Param templateId: template id.
         * @return The list of CWInspectionTemplate.
         */
        fun findByTemplateId(templateId: Long): List<CWInspectionTemplate> {
            // inspTemplateId is the primary key, so this list holds at most one template.
            return  TABLE.findList(false,"inspTemplateId = ?", arrayOf(templateId.toString())) ?: listOf()
        }

        /**
         * Gets the Templates associated with the given ids
         * @Param templateIds: List of template ids.
         * @return The list of CWInspectionTemplate
         */
        fun findByTemplateIds(templateIds: List<Long>): List<CWInspectionTemplate>{
            // One placeholder is built per id, so the argument array lines up with the IN list.
            return  TABLE.findList(false,"inspTemplateId IN (${DbUtils.buildPlaceholders(templateIds.size)})",
                    DbUtils.toStringArray(templateIds)) ?: listOf()
        }

        /**
         * @return The list of CWInspectionTemplates.
         */
        fun findAllTemplates(): List<CWInspectionTemplate> {
            return  TABLE.findList(false,"", arrayOf()) ?: listOf()
        }
    }

    /**
     * The non-null columns carry 0 defaults so that a new instance always has a value to write.
     */
    @Column(nullable = false, type = INTEGER)
    var workOrderTypeId: Long= 0L// Template Unity ID
    @Column(nullable = false, type = INTEGER)
    var inspTemplateId: Int= 0 // template id
    @Column(type = TEXT)
    var inspTemplateName: String?= null
    @Column(type = TEXT)
    var priority: String?= null
    @Column(type = INTEGER)
    var isActive: Boolean?= null // Template is active or not
    @Column(type = INTEGER)
    var submitToEmployeeSid: Int?= null
    @Column(type = TEXT)
    var submitToName: String?= null
    @Column(type = TEXT)
    var description:String?= null
    @Column(nullable = false, type = INTEGER)
    var qaModel: Int= 0
}
