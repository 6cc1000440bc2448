/*
 * Binds a GenericTable to a replica file: the table name comes from the ReplicaTableDetails, and
 * every helper request, read-only or not, goes to the PlatformDatabase keyed by that replica's
 * file name.
 */
package com.welvavex.common.db;

import com.welvavex.unity.util.ReplicaTableDetails;

/**
 * Class for replica database abstraction
 * 
 */
public class ReplicaTable<T> extends GenericTable<T> {

	protected final ReplicaTableDetails tableDetails;

	public interface TableDetailsAware {
		public void setTableDetails(ReplicaTableDetails tableDetails);
	}

	public ReplicaTable(ReplicaTableDetails tableDetails,
			Class<T> lineItemClass, String idProperty) {
		super(lineItemClass, idProperty, tableDetails.getTableName());
		this.tableDetails = tableDetails;
	}

	@Override
	protected DatabaseHelper getHelper(boolean readOnly) {
		return PlatformDatabase.getInstance(tableDetails.getReplicaDetails().getFileName());
	}
}
