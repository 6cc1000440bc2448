package com.welvavex.unity.util;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.common.db.ReflectiveRecordMapper;
import com.welvavex.common.db.ReplicaTable;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.ValueSetter;
import schema.Column;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a replica's metadata table. Columns without a field are kept in values.
 */
public class ReplicaTableMetaData implements ValueSetter<ReplicaTableMetaData> {
   
   /**
    * ReplicaDetails.findTables excludes this same name, so the metadata table is never listed as a
    * data table.
    */
   private static final String TABLE_NAME = "table_meta_data";
   
   /**
    * Cache of the {@link ReplicaTable}s containing replica table metadata, keyed by the 
    * replica file/table combination. Entries are added when a combination is first requested.
    */
   public static Map<ReplicaTableDetails, ReplicaTable<ReplicaTableMetaData>> tables = new HashMap<ReplicaTableDetails, ReplicaTable<ReplicaTableMetaData>>();

   @Column
   private String tableName;
   @Column
   private String gisFieldName;
   @Column
   private String gisColumn;
   /**
    * Stored as a TEXT column. It stays null when the row gives no value.
    */
   @Column(type= SqliteType.TEXT)
   private Boolean caseSensitive;
   
   /**
    * Created on the first setValue. getValue returns null until then.
    */
   private Map<String, Object> values;
   
   /**
    * This static method will find all table metadata in the replica passed
    * and return the corresponding objects. 
    * @param replicaDetails The replica to read the metadata from
    * @return a list of ReplicaTableMetadata
    */
   public static List<ReplicaTableMetaData> findAll(ReplicaDetails replicaDetails){

      // No filter, so every metadata row is returned, ordered by tableName as fixed when the
      // mapper was created.
      return getTable(replicaDetails, TABLE_NAME).findList(false, null, null);
   }
   
   public static List<ReplicaTableMetaData> findForTable(ReplicaTableDetails replicaTableDetails){

      // Exact match on the table name.
      return getTable(replicaTableDetails.getReplicaDetails(), TABLE_NAME).findList(false, "tableName = ?", new String[]{replicaTableDetails.getTableName()});
   }
   
   /**
    * A fresh key is built on every call, and cache hits rely on ReplicaTableDetails value
    * equality. This cache is separate from ReplicaItem.tables, so the same file and table can have
    * a mapper in each. Entries are never removed here.
    */
   public static ReplicaTable<ReplicaTableMetaData> getTable(ReplicaDetails replicaDetails, String tableName) {
	      
      ReplicaTableDetails tableDetails = new ReplicaTableDetails(replicaDetails, tableName);
         ReplicaTable<ReplicaTableMetaData> table = tables.get(tableDetails);
         
         if(table == null) {
            
            table = new ReflectiveRecordMapper<ReplicaTableMetaData>(tableDetails, ReplicaTableMetaData.class, "tableName ASC");
            
            tables.put(tableDetails, table);
         }
         
         return table;
   }
   
   /**
    * @return the caseSensitive
    */
   public Boolean getCaseSensitive() {
      return caseSensitive;
   }
   
   /**
    * @return the gisColumn
    */
   public String getGisColumn() {
      return gisColumn;
   }
   
   /**
    * @return the gisFieldName
    */
   public String getGisFieldName() {
      return gisFieldName;
   }

   /**
    * @return the tableName
    */
   public String getTableName() {
      return tableName;
   }
   
   @JsonIgnore
   public Object getValue(String name) {
      if (values != null) {
         return values.get(name);
      }
      return null;
   }
   
	/**
	 * @param caseSensitive the caseSensitive to set
	 */
	public ReplicaTableMetaData setCaseSensitive(Boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		return this;

	}
	
   /**
    * @param gisColumn the gisColumn to set
    */
   public ReplicaTableMetaData setGisColumn(String gisColumn) {
      this.gisColumn = gisColumn;
      return this;

   }
   
   /**
    * @param gisFieldName the gisFieldName to set
    */
   public ReplicaTableMetaData setGisFieldName(String gisFieldName) {
      this.gisFieldName = gisFieldName;
      return this;

   }
   
   
   /**
    * @param tableName the tableName to set
    */
   public ReplicaTableMetaData setTableName(String tableName) {
      this.tableName = tableName;
      return this;

   }
   
   @Override
   public String toString() {
      return "ReplicaTableMetaData{" +
            "tableName='" + tableName + '\'' +
            ", gisFieldName='" + gisFieldName + '\'' +
            ", gisColumn='" + gisColumn + '\'' +
            ", caseSensitive='" + caseSensitive + '\'' +
            '}';
   }
   
   @JsonIgnore
   @Override
   public ReplicaTableMetaData setValue(String name, Object value) {
      if (values == null) {
         values = new LinkedHashMap<String, Object>();
      }
      values.put(name, value);
      return this;
   }
}
