/*
 * Stores string key/value preferences in one of two SQLite databases through the shared TABLE
 * object. Each operation first sets the static isDeviceUserPreference flag and then calls TABLE.
 * TABLE's getHelper reads that flag and picks connect.db when it is true or global.db when it is
 * false. The flag is shared by all callers, so only the last value set before a call counts. The
 * one-argument forms always use global.db. The forms that take the flag do nothing, or return
 * null, when DatabaseHelper reports no directory.
 */
package com.welvavex.unity.model.work;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.DatabaseManager;

import schema.Column;

import java.util.List;

public class Preference {
	
	@Column(id = true)
	private String key;
	@Column
	private String value;
	
	/**
	 * Must be set right before each TABLE call, because getHelper reads it at call time and not
	 * per instance.
	 */
	private static boolean isDeviceUserPreference;

	public static final GenericTable<Preference> TABLE = new GenericTable<Preference>(Preference.class) {

		@Override
		protected DatabaseHelper getHelper(boolean cachedDb) {
			if (isDeviceUserPreference) {
				return DatabaseManager.getInstance().getHelper("connect.db");
			}
			return DatabaseManager.getInstance().getHelper("global.db");
		}

		@Override
		public String getDefaultOrder() {
			return "key ASC";
		}
	};
	
	public Preference() {
	}

	public Preference(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	/**
	 * @return The key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key The key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return The value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value The value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	public static void delete(String key) {
		isDeviceUserPreference = false;
		TABLE.deleteOne(false, "key = ?", new String[] { key });	
	}
	
	public static void deletePrefix(String prefix) {
		isDeviceUserPreference = false;
		// The prefix is matched with SQL LIKE, so "ui." removes "ui.theme" and "ui.font", and any
		// % or _ inside the prefix also acts as a wildcard.
		TABLE.deleteRows(false, "key like ?", new String[] { prefix + "%" });
	}	
	
	public void save() {		
		isDeviceUserPreference = false;
		TABLE.insertSafe(false, this);
	}
	
	public static Preference findByKey(String key) {
		isDeviceUserPreference = false;
		List<Preference> list = TABLE.findList(false, "key = ?", new String[] { key });
		// Only the first matching row is returned, and no match gives null.
		if (!list.isEmpty())
			return list.get(0);
		return null;
	}
	
	public static void delete(String key, boolean isDeviceUserPreference) {
		if (DatabaseHelper.hasDirectory()) {
			Preference.isDeviceUserPreference = isDeviceUserPreference;
			TABLE.deleteOne(false, "key = ?", new String[] { key });	
		}
	}
	
	public static void deletePrefix(String prefix, boolean isDeviceUserPreference) {
		if (DatabaseHelper.hasDirectory()) {
			Preference.isDeviceUserPreference = isDeviceUserPreference;
			TABLE.deleteRows(false, "key like ?", new String[] { prefix + "%" });
		}
	}	
	
	public void save(boolean isDeviceUserPreference) {	
		if (DatabaseHelper.hasDirectory()) {
			Preference.isDeviceUserPreference = isDeviceUserPreference;
			TABLE.insertSafe(false, this);
		}
	}
	
	public static Preference findByKey(String key, boolean isDeviceUserPreference) {
		if (DatabaseHelper.hasDirectory()) {
			Preference.isDeviceUserPreference = isDeviceUserPreference;
			List<Preference> list = TABLE.findList(false, "key = ?", new String[] { key });
			if (!list.isEmpty())
				return list.get(0);
		}
		return null;
	}
}
