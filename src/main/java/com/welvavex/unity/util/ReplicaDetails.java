package com.welvavex.unity.util;

import android.database.Cursor;

import com.welvavex.common.db.PlatformDatabase;
import com.welvavex.common.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Class to hold details for a specific replica: the name of its file, and the URL under
 * which its tables are addressed.
 */
public class ReplicaDetails implements Serializable {
   
   private String baseUrl;           // The base URL for the replica(s)
   private String replicaName;       // replica name
   private String fileName;

   /** 
    * Constructor for the ReplicaDetails class.  This will simply take note of 
    * the passed params.
    * @param baseUrl - The base URL for the replica
    * @param replicaName The name of the replica
    * @param fileName - The name of the replica file
    */
   public ReplicaDetails(String baseUrl, String replicaName, String fileName) {
      super();

      this.baseUrl = baseUrl;
      this.replicaName = replicaName;
      this.fileName = fileName;
   }

   /**
    * Method to return the file name of a given replica
    */
   public String getFileName() {
      return fileName;
   }

   /**
    * Lists the data tables in this replica's file. The metadata table read by ReplicaTableMetaData
    * and the platform's android_metadata table are excluded. Returns an empty list when the file
    * has no other tables or the cursor is null. A SQLException is logged as fatal and rethrown, so
    * callers never receive a partial list.
    */
   public List<ReplicaTableDetails> findTables(){

      final SQLiteDatabase database = PlatformDatabase.getInstance(getFileName()).getReadableDatabase();

      List<ReplicaTableDetails> result = new ArrayList<ReplicaTableDetails>();

      try {
         Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'table_meta_data' AND name <> 'android_metadata'", null);
         if (cursor != null) {
            try {
               while (cursor.moveToNext()) {
                  ReplicaTableDetails details = new ReplicaTableDetails(this, cursor.getString(0));
                  result.add(details);
               }
            } finally {
               // Closed in finally, so the cursor is released even if moveToNext or building a
               // ReplicaTableDetails throws.
               cursor.close();
            }
         }

      } catch (SQLException sqlEx) {
         AppLog.logFatalWithException("Unexpected " + sqlEx.getClass().getName(), sqlEx);
         throw sqlEx;
      }

      return result;
   }
   
   /**
    * Method to return the replica URL
    * <p />
    * <code>
    * base/{replica_name}/
    * </code>
    */
   public String getReplicaUrl() {
      // No separator is added, so baseUrl must end with "/". For example "root/" + "sample" gives
      // "root/sample/".
      return this.baseUrl + this.replicaName + "/";
   }
   

   /**
    * All three fields take part and nulls are allowed. This object is part of the
    * ReplicaTableDetails cache keys, so equals and hashCode must stay in step.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ReplicaDetails that = (ReplicaDetails) o;

      if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null) return false;
      if (baseUrl != null ? !baseUrl.equals(that.baseUrl) : that.baseUrl != null) return false;
      return replicaName != null ? replicaName.equals(that.replicaName) : that.replicaName == null;
   }

   @Override
   public int hashCode() {
      int result = fileName != null ? fileName.hashCode() : 0;
      result = 31 * result + (baseUrl != null ? baseUrl.hashCode() : 0);
      result = 31 * result + (replicaName != null ? replicaName.hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      return "ReplicaDetails{" +
            "fileName='" + fileName + '\'' +
            ", baseUrl='" + baseUrl + '\'' +
            ", replicaName='" + replicaName + '\'' +
            '}';
   }
}
