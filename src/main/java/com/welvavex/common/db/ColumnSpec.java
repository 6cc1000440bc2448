package com.welvavex.common.db;

/**
 * The minimal column description DbUtils needs: the stored type and the default.
 */
public interface ColumnSpec {

	/**
	 * @return the default value
	 */
	public abstract SqliteDefault getDefault();

	/**
	 * @return the value of the underlying type
	 */
	public abstract SqliteType getType();

}
