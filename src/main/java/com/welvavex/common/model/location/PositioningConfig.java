/*
 * Persists a device positioning setup in one managed table: a connection type, primary and
 * secondary correction types, an antenna height, a geoid grid file name, and an NTRIP source and
 * server. Static finders read only rows whose active column is 1. findById also reloads each
 * referenced object by its id inside one transaction, so callers get full objects. insert writes
 * referenced objects before the config row, and insertAll wraps many inserts in a single
 * transaction. Correction datum values are read through the NTRIP server, and a stored pole height
 * setting can override the antenna height.
 */
package com.welvavex.common.model.location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;

import schema.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.sqlite.database.SQLException;

/**
 * Domain model object that encapsulates the configuration of the
 * phone for a specific device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PositioningConfig extends AbstractModel implements IJsonObject { 
	private static final long serialVersionUID = 1595612999028232719L;

	public static final int POSITION_CONFIGURATION_NONE = -1;
	
	/**
	 * Unlike findById, this returns the referenced objects as read from the rows, without
	 * reloading them.
	 */
	public static List<PositioningConfig> findAll() { 
		String[] args = {"1"};
		return TABLE.findList(false, "active = ?", args);
	}
	
	public static PositioningConfig findById(long id) { 
		final String[] args = {"1", String.valueOf(id)};
		try {
			return TABLE.runInTransaction(false, new Callable<PositioningConfig>() {
				@Override
				public PositioningConfig call() throws Exception {
					PositioningConfig positioningConfig =  TABLE.findSingle(false, "active = ? AND id = ?", args);
					
					// findById treats each reference on a freshly read row as holding an id. Each
					// non-null reference is replaced by the full object loaded by that id, and a
					// null reference stays null.
					if (positioningConfig != null) {
						if (positioningConfig.getNtripServer() != null) {
							positioningConfig.setNtripServer(NtripServer.findById(positioningConfig.getNtripServer().getId()));
						}
						if (positioningConfig.getConnectionType() != null) {
							positioningConfig.setConnectionType(ConnectionType.findById(positioningConfig.getConnectionType().getId()));
						}
						if (positioningConfig.getPrimaryType() != null) {
							positioningConfig.setPrimaryType(CorrectionType.findById(positioningConfig.getPrimaryType().getId()));
						}
						if (positioningConfig.getSecondaryType() != null) {
							positioningConfig.setSecondaryType(CorrectionType.findById(positioningConfig.getSecondaryType().getId()));
						}
						if (positioningConfig.getNtripSource() != null) {
							positioningConfig.setNtripSource(NtripSource.findById(positioningConfig.getNtripSource().getId()));
						}
					}
					return positioningConfig;
				}
			});
		} catch (Exception e) {
			AppLog.logFatalWithException(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		} 
	}
	
	/**
	 * All inserts share one transaction on the chosen database. Ids come back in input order, an
	 * empty list gives an empty result, and any failure surfaces as DataStoreException.
	 */
	public static List<Long> insertAll(boolean tempDb, final List<PositioningConfig> positioningConfigs) throws DataStoreException {
		try { 
			return TABLE.runInTransaction(tempDb, new Callable<List<Long>>() {
				@Override
				public List<Long> call() throws Exception {
					List<Long> result = new ArrayList<Long>();
					for (PositioningConfig config : positioningConfigs) { 
						config.insert(tempDb);
						result.add(config.getId());
					}
					return result;
				}
			});
		} catch (Exception e) {
			throw new DataStoreException(e);
		}
	}
	
	/**
	 * Performs no checks, so every config passes validation.
	 */
	@Override
	public void validate() throws DataValidationException {
	} 	

	@Column(type=SqliteType.INTEGER) 
	private ConnectionType connectionType; 

	@Column(type=SqliteType.INTEGER)
	private CorrectionType primaryType;

	@Column(type=SqliteType.INTEGER)
	private CorrectionType secondaryType;

	/**
	 * Null when no height is stored. getOverriddenAntennaHeight may still return a pole height
	 * setting in its place.
	 */
	@Column(type=SqliteType.FLOAT)
	private Double antennaHeight;
		
	@Column() 
	private String geoidGridFile;
	
	@Column(type=SqliteType.INTEGER)
	private NtripSource ntripSource;
	
	@Column(type=SqliteType.INTEGER) 
	protected NtripServer ntripServer;

	public Double getAntennaHeight() {
		return antennaHeight;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	/**
	 * Derived from the NTRIP server and null without one, so Jackson leaves it out of JSON.
	 */
	@JsonIgnore
	public String getCorrectionDatum() {
		return ntripServer != null ? ntripServer.getCorrectionDatum() :  null;
	}

	@JsonIgnore
	public String getCorrectionDatumTransformation() {
		return ntripServer != null ? ntripServer.getCorrectionDatumTransformation() :  null;
	}

	public Boolean getCorrectionDatumTransformationForward() {
		return ntripServer != null ? ntripServer.getCorrectionDatumTransformationForward() :  null;
	}

	public String getGeoidGridFile() {
		return geoidGridFile;
	}
	
	@Override
	public JsonDataType getJsonDataType() {
		return JsonDataType.POSITIONING_CONFIG;
	}

	public NtripServer getNtripServer() {
		return ntripServer;
	}

	public NtripSource getNtripSource() {
		return ntripSource;
	}

	/**
	 * The pk_pole_height setting wins whenever it is present. With the setting at 1.8 and
	 * antennaHeight at 2.0 this returns 1.8. With no setting it returns 2.0, or null if no height
	 * is stored either.
	 */
	public Double getOverriddenAntennaHeight() { 
		Double pkPoleHeight = SettingsStore.getDefaultStore().getDouble("pk_pole_height");
		return pkPoleHeight == null ? antennaHeight : pkPoleHeight;
	}


	public CorrectionType getPrimaryType() {
		return primaryType;
	}

	public CorrectionType.Type getPrimaryTypeEnum() {
		if  (primaryType == null) {
			return null;
		}
		return primaryType.getCorrectionTypeEnum();
	}

	public CorrectionType getSecondaryType() {
		return secondaryType;
	}

	public CorrectionType.Type getSecondaryTypeEnum() {
		if  (secondaryType == null) {
			return null;
		}
		return secondaryType.getCorrectionTypeEnum();
	}


	/**
	 * Referenced objects go in first: connection and correction types whenever present, and the
	 * NTRIP source and server only when they are not shallow. Then this row is written and the
	 * insertSafe result is returned. An SQLException at any step becomes a DataStoreException, and
	 * objects already inserted by then are not removed here.
	 */
	public long insert(boolean tempDb) throws DataStoreException {
		
		try {
			if (getConnectionType()!= null) {
				getConnectionType().insert(tempDb);
			}
			if (getPrimaryType() != null) {
				getPrimaryType().insert(tempDb);
			}
			
			if (getSecondaryType() != null) {
				getSecondaryType().insert(tempDb);
			}

			if (getNtripSource() != null && ! ntripSource.isShallow()) {
				getNtripSource().insert(tempDb);
			}

			AbstractIdentityModel server = this.ntripServer;
			if (server != null && ! server.isShallow()) {
				this.ntripServer.insert(tempDb);
			}
            return TABLE.insertSafe(tempDb, this);
		} catch (SQLException e) {
			throw new DataStoreException(e);
		}
	}

    public boolean isTMMPositioningConfig(){
        if(getConnectionType() == null){
            return false;
        }
        return (getConnectionType().getCategory() == ConnectionType.Category.TMM);
    }

	/**
	 * check if this is just a TPSDK positioning config
	 */
	public boolean isTpsdkPositioningConfig(){
		if(getConnectionType() == null){
			return false;
		}
		return getConnectionType().getCategory() == ConnectionType.Category.TPSDK_RSeries;
	}

	/**
	 * True when either of the two checks above holds. A config without a connection type matches
	 * neither.
	 */
	public boolean isTpsdkOrTMMPositioningConfig(){
		if(getConnectionType() == null){
			return false;
		}

		ConnectionType.Category category =  getConnectionType().getCategory();
		boolean isTpsdk = (category == ConnectionType.Category.TPSDK_RSeries);
		boolean isTmm = category == ConnectionType.Category.TMM;
		return ( isTpsdk || isTmm);
	}

	public void setAntennaHeight(Double antennaHeight) {
		this.antennaHeight = antennaHeight;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public void setGeoidGridFile(String geoidGridFile) {
		this.geoidGridFile = geoidGridFile;
	}

	public void setNtripServer(NtripServer ntripConfiguration) {
		this.ntripServer = ntripConfiguration;
	}

	public void setNtripSource(NtripSource ntripSource) {
		this.ntripSource = ntripSource;
	}

	public void setPrimaryType(CorrectionType primaryType) {
		this.primaryType = primaryType;
	}

	public void setSecondaryType(CorrectionType secondaryType) {
		this.secondaryType = secondaryType;
	}

	/**
	 * Shared table used by all finders and by insert. It is declared last, but static fields are
	 * set when the class loads, before any of these methods can run.
	 */
	public static final GenericTable<PositioningConfig> TABLE = new ManagedTable<PositioningConfig>(PositioningConfig.class); 
}
