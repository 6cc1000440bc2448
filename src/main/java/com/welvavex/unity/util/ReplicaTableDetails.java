package com.welvavex.unity.util;

import java.io.Serializable;

/**
 * Class to contain details for a given replica table
 *
 */
public class ReplicaTableDetails implements Serializable {
   
   /**
    * Both fields are dereferenced by equals and hashCode and must be non-null. The pair is the
    * cache key in ReplicaItem.tables and ReplicaTableMetaData.tables.
    */
   private final ReplicaDetails replicaDetails;
   private final String tableName;

   /** 
    * Constructor method, takes the following parameters: 
    * @param replicaDetails {@link ReplicaDetails} container
    * @param tableName Name of the table we are retrieving details for
    */
   public ReplicaTableDetails(ReplicaDetails replicaDetails, String tableName) {
      super();

      this.replicaDetails = replicaDetails;
      this.tableName = tableName;
   }

   /**
    * Getter method for retrieving the {@link ReplicaDetails} param
    */
   public ReplicaDetails getReplicaDetails() {
      return replicaDetails;
   }
   
   /**
    * Getter method for retrieving the tableName
    */
   public String getTableName() {
      return tableName;
   }

   /**
    * Method to retrieve the URL for this table
    * <p />
    * <code>
    * base/{replica_name}/{table_name}/
    * </code>
    */
   public String getUrl() {

      // "root/sample/" + "customers" gives "root/sample/customers/". ReplicaItem.getUrl appends
      // the row id to this.
      return replicaDetails.getReplicaUrl() + tableName + "/";
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ReplicaTableDetails that = (ReplicaTableDetails) o;

      if (!replicaDetails.equals(that.replicaDetails)) return false;
      return tableName.equals(that.tableName);
   }

   @Override
   public int hashCode() {
      int result = replicaDetails.hashCode();
      result = 31 * result + tableName.hashCode();
      return result;
   }

   @Override
   public String toString() {
      return "ReplicaTableDetails{" +
            "replicaDetails=" + replicaDetails +
            ", tableName='" + tableName + '\'' +
            '}';
   }
}
