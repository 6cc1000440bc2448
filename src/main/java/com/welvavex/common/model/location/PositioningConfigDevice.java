/*
 * Links a device name to a positioning config id, one row per pair. The key is the pair with ON
 * CONFLICT REPLACE, so saving an existing pair replaces that row instead of failing.
 */
package com.welvavex.common.model.location;

import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;

import schema.Column;
import schema.Table;

import java.util.List;

@Table(key="PRIMARY KEY (device, positioningConfig) ON CONFLICT REPLACE")
public class PositioningConfigDevice {
	public static final GenericTable<PositioningConfigDevice> TABLE = new ManagedTable<PositioningConfigDevice>(PositioningConfigDevice.class, "device DESC");
	
	/**
	 * Returns every device row for one config. A null id becomes the text null, which matches no
	 * integer id.
	 */
	public static List<PositioningConfigDevice> findByPositioningConfig(Long id) {
	    return TABLE.findList(false, "positioningConfig = ?", new String[]{String.valueOf(id)});
	}
	
	@Column  
	private String device;

	@Column(type=SqliteType.INTEGER) 
	private long positioningConfig;
	
	public PositioningConfigDevice() {
		
	}
	
	public PositioningConfigDevice(String device, long positioningConfig) {
		this.device = device;
		this.positioningConfig = positioningConfig;
	}
	
       public String getDevice() {
		return device;
	}
	public long getPositioningConfig() {
		return positioningConfig;
	}

	/**
	 * Always passes false for the temporary-database flag, unlike PositioningConfig.insert, which
	 * takes the flag from its caller.
	 */
	public void save() {
		TABLE.insertSafe(false, this);
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setPositioningConfig(long positioningConfig) {
		this.positioningConfig = positioningConfig;
	}
}
