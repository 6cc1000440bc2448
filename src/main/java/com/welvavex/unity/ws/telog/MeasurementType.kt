package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import schema.Column
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dao.DataTable
import java.io.Serializable

/**
 * Model class designed to handle operational mode of the measurement channels
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MeasurementType : Serializable {
	/**
	 * The id is the key column for saving and lookups.
	 */
	@Column(id = true)
	var id: Int? = null
	@Column
	var classId: Int? = null
	@Column
	var isHidden: Boolean? = null

	fun save() {
		TABLE.insert(false, this)
	}

	companion object {
		/**
		 * Rows are stored in telogmeasurementtype and returned ordered by id ascending.
		 */
		@JvmField
		val TABLE = DataTable(MeasurementType::class.java, "id ASC", "telogmeasurementtype")

		/**
		 * Used to return a list of all the operation mode
		 */
		@SuppressWarnings("unused")
		@JvmStatic
		suspend fun findAll(): MutableList<MeasurementType> =
				withContext(Dispatchers.IO){ TABLE.findList(false, null, null)}

		/**
		 * Used to delete all the operation mode
		 */
		@SuppressWarnings("unused")
		@JvmStatic
		fun deleteAll() {
			// Passing null for both the selection and the arguments deletes every row, on the
			// calling thread.
			TABLE.deleteRows(false, null, null)
		}
	}
}
