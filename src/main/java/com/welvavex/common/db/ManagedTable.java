package com.welvavex.common.db;

/**
 * Generic class for tables stored in the TPSDK databases
 * 
 *  
 */
public class ManagedTable<T> extends GenericTable<T> {
		

	
	public ManagedTable(Class<T> classType, String tableName) {
		super(classType, tableName);
	}
	
	public ManagedTable(Class<T> classType){
		super(classType);
	}


	/**
	 * Returns the helper of the temp or the live TPSDK database.
	 */
	@Override
	protected DatabaseHelper getHelper(boolean readOnly){
		DatabaseHelper returnVal = null;
		// Read-only access goes to the temp database and writes go to the live one. These names
		// must match the files TpsdkDatabase opens.
		if (readOnly){
			returnVal = DatabaseManager.getInstance().getHelper("tpsdk_temp.db");
		}else {
			returnVal = DatabaseManager.getInstance().getHelper("tpsdk.db");	
		}
		return returnVal;

		
	}


}
