/*
 * Persisted record of a connected device keyed by address, with a name and its last connection
 * time. The table is built with "lastConnected DESC" ordering, and findLatestDevice depends on
 * that ordering when it takes the first row as the most recent device. findAll loads every row
 * into an insertion-ordered set.
 */
package com.welvavex.common.model.location;

import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;

import schema.Column;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Device model
 *
 */
public class Device {

	@Column(id = true)
	private String address;

	@Column
	private String name;

	@Column(type = SqliteType.INTEGER)
	private Date lastConnected;

	public static final GenericTable<Device> TABLE = new ManagedTable<>(Device.class, "lastConnected DESC");

	public Device() {

	}

	public Device(String address, String name, Date lastConnected) {
		this.address = address;
		this.name = name;
		this.lastConnected = lastConnected;
	}

	public static Collection<Device> findAll() {
		// LinkedHashSet keeps the rows in the order they are loaded.
		return TABLE.loadCollection(new LinkedHashSet<Device>(), false, "", null);
	}

	/**
	 * find latest device from a list of positioning config devices
	 * 
	 * @param posConfigDevices
	 * @return the most recently connected matching device, or null if none
	 */
	public static Device findLatestDevice(List<PositioningConfigDevice> posConfigDevices) {
		// An empty list returns null without a query, which also avoids building "address in ()".
		if (!posConfigDevices.isEmpty()) {
			StringBuilder whereClause = new StringBuilder("address in (");
			String[] whereArgs = new String[posConfigDevices.size()];

			// Adds one placeholder per device, so three devices give "address in (?,?,?" before
			// the trailing comma is removed.
			for (int i = 0; i < posConfigDevices.size(); i++) {
				whereArgs[i] = posConfigDevices.get(i).getDevice();
				whereClause.append("?,");
			}
			// Removes the trailing comma left by the loop.
			whereClause.deleteCharAt(whereClause.length() - 1);
			whereClause.append(")");

			List<Device> result = TABLE.findList(false, whereClause.toString(), whereArgs);

			if (!result.isEmpty()) {
				// The first row is the latest only because of the lastConnected DESC ordering.
				return result.get(0);
			}

		}
		return null;
	}

	public String getAddress() {
		return address;
	}

	public Date getLastConnected() {
		return lastConnected;
	}

	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return id for device
	 */
	public long save() {
		return TABLE.insertSafe(false, this);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLastConnected(Date lastConnected) {
		this.lastConnected = lastConnected;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Device{" +
				"address='" + address + '\'' +
				", name='" + name + '\'' +
				", lastConnected=" + lastConnected +
				'}';
	}

}
