package com.welvavex.common.model.location;

import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;

import schema.Column;

import text.StringUtils2;

public class CorrectionType extends AbstractModel {

    /**
     * Direct, NTRIP and RTX need networking. All others, including UNKNOWN, do not.
     */
    public enum Type {

        /**
         * Direct - on-board corrections
         */
        Direct(true),
        
        /**
         * No corrections
         */
        NONE(false),
    
        /**
         * SBAS -WAAS, EGNOS, etc
         */
        SBAS(false),
        
        /**
         * connection to NTRIP base station
         */
        NTRIP(true),
        
        /**
         * SBAS - RTX Base Station
         */
        RTXSatellite(false),
        
        /**
         * NTRIP - RTX Base Station
         */
        RTX(true),
        
        /**
         * Unknown correction type
         */
        UNKNOWN(false);

		private boolean networkRequired;
        
        Type(boolean networkRequired) {
        	this.networkRequired = networkRequired;
        }

        /**
         * @param type
         *            the type in string format
         * @return the Type
         */
        public static Type fromString(String type) {
			// type must be non-null. Enum.valueOf throws NullPointerException for null, which this
			// catch does not handle. Unmatched names, compared case-sensitively, become UNKNOWN.
			Type retVal = null;

			try {
				retVal = Type.valueOf(type);
			} catch (IllegalArgumentException iae) {

				retVal = UNKNOWN;
				String errorMsg = "Unrecognised correction type: " + type;

				AppLog.logError(errorMsg);
			}

			return retVal;
		}

		/**
		 * Whether this connection type requires any network resources to be available
		 * @return true if the connection type relies on networking
		 */
		public boolean isNetworkRequired() {
			return networkRequired;
		}
    }

	private static final long serialVersionUID = -410917629887223720L;

    public static GenericTable<CorrectionType> TABLE = new ManagedTable<CorrectionType>(CorrectionType.class);
    
    @Column
    private String correctionType;
    
    
    public static CorrectionType findById(Long id) {
        
    	// Only active rows (active = 1) are found.
    	String[] args = new String[] { "1", String.valueOf(id) };
    	return TABLE.findSingle(false, "active = ? AND id = ?", args);
    }
    
    public String getCorrectionType() {
        return correctionType;
    }

    /**
     * A null or empty column yields null rather than UNKNOWN, which also keeps null away from
     * fromString.
     */
    public Type getCorrectionTypeEnum() {
        Type retVal = null;
    
        if(!StringUtils2.isEmpty(correctionType))
            retVal = Type.fromString(correctionType);
    
        return retVal;
    }
    
    public void insert(boolean tempDb) {
    	
        TABLE.insertSafe(tempDb, this);
    }
    
    public void setCorrectionType(String correctionType) {
        this.correctionType = correctionType;
    }

}
