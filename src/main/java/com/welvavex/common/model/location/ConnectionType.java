/*
 * Persisted model that stores a connection type as a string and maps it to the Type enum and its
 * Category. findById loads a row only when it is active. insert rethrows SQLite errors as
 * DataStoreException.
 */
package com.welvavex.common.model.location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;

import schema.Column;

import org.sqlite.database.SQLException;

/**
 * Represents the connection types available to a
 * {@link PositioningConfigDevice}.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionType extends AbstractModel {

	/**
	 * Enumeration of possible connection types
	 *
	 */
	public enum Type {
		/**
		 * Each constant carries the Category that getCategory returns. UNKNOWN maps to
		 * LocationAPI, not to Category.Unknown.
		 */
		GPS(Category.LocationAPI),
		MM300(Category.LocationAPI),
		R1(Category.TPSDK_RSeries),
		R2(Category.TPSDK_RSeries),
		UNKNOWN(Category.LocationAPI),
		TMM(Category.TMM);

		private final Category category;

		Type(Category category) {
			this.category = category;
		}

		/**
		 * null returns null. Any name that valueOf rejects, matched case-sensitively so that "gps"
		 * fails, is logged and returns UNKNOWN.
		 */
		public static Type fromString(String type) {

			if (type == null)
				return null;

			Type retVal = null;

			try {
				retVal = Type.valueOf(type);
			} catch (IllegalArgumentException iae) {

				retVal = UNKNOWN;
				String errorMsg = "Unrecognised connection type: " + type + " " + iae.getMessage();

				AppLog.logErrorWithException(errorMsg, iae);
			}

			return retVal;
		}

		public Category getCategory() {
			return category;
		}
	}

	/**
	 * Location connection types
	 */
	public enum Category {
		LocationAPI, TPSDK_RSeries, Unknown, TMM
    }

	private static final long serialVersionUID = -567258362824989462L;

	public static final GenericTable<ConnectionType> TABLE = new ManagedTable<>(ConnectionType.class);

	@Column
	private String type;

	public static ConnectionType findById(Long id) {
		// "1" binds to active = ?, so inactive rows are never returned.
		String[] args = new String[] { "1", String.valueOf(id) };
		return TABLE.findSingle(false, "active = ? AND id = ?", args);

	}

	public Category getCategory() {
		// A null type field yields a null category. An unrecognised string yields LocationAPI by
		// way of UNKNOWN.
		Type type = Type.fromString(this.type);
		if (type != null)
			return type.getCategory();
		return null;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	public long insert(boolean tempDb) throws DataStoreException {
		try {
			return TABLE.insertWithConflict(tempDb, this, 0);
		} catch (SQLException e) {
			throw new DataStoreException(e);
		}
	}
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
}
