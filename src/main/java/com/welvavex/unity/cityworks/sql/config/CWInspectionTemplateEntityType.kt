/*
 * Maps the CWInspectionTemplateEntityType table, which links entity types to inspection template
 * ids along with a QA model value. One lookup turns an entity type's rows into template ids.
 * Entity type and template id together form the key, so a repeated pair replaces the stored row.
 */
package com.welvavex.unity.cityworks.sql.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.cityworks.api.models.QASequenceModel
import com.welvavex.common.db.SqliteType.INTEGER
import com.welvavex.common.db.SqliteType.TEXT
import com.welvavex.unity.db.ConfigDao
import schema.Column
import schema.Table

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(key = "PRIMARY KEY (entityType, inspTemplateId) ON CONFLICT REPLACE")
class CWInspectionTemplateEntityType() {

    companion object {
        const val TABLE_NAME = "CWInspectionTemplateEntityType"
        @JvmStatic
        val TABLE = ConfigDao(CWInspectionTemplateEntityType::class.java,
                "entityType ASC", TABLE_NAME)

        /**
         * Gets the Template id's associated with the entityType,
         * limited to templates with a Linear or Null QA model.
         * @param entityType: entity type.
         * @return The list of template ids.
         */
        @JvmStatic
        fun findTemplateIdByEntityType(entityType: String): List<Long>{
            // Keeps rows whose QA model equals the ordinal of QASequenceModel.Linear or Null,
            // passed as strings. It then converts each template id to Long and drops rows whose id
            // is null.
            return  TABLE.findList(false,"entityType = ? AND (templateQAModel = ? OR templateQAModel = ?)",
                    arrayOf(entityType, QASequenceModel.Linear.ordinal.toString(), QASequenceModel.Null.ordinal.toString()))
                    .map { it.inspTemplateId?.toLong() }.filterNotNull()
        }
    }

    @Column(type = INTEGER)
    var inspTemplateId: Int?= null
    @Column(type = TEXT)
    var entityType: String?= null
    /**
     * The lookup compares this value with QASequenceModel ordinals, so reordering that enum
     * changes which rows match.
     */
    @Column(type = INTEGER)
    var templateQAModel: Int?= null
}
