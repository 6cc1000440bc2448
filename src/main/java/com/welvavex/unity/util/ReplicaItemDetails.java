/*
 * Immutable pair of a replica table and an item id, with a toString used for logging.
 */
package com.welvavex.unity.util;

/**
 * Holder for replica item.
 */
public class ReplicaItemDetails {

    private final ReplicaTableDetails tableDetails;
    private final String id;

    public ReplicaItemDetails(ReplicaTableDetails tableDetails, String id) {

        this.tableDetails = tableDetails;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ReplicaTableDetails getTableDetails() {
        return tableDetails;
    }

    @Override
    public String toString() {
        // The id is quoted and the table is not; the table's part comes from
        // ReplicaTableDetails.toString.
        return "ReplicaItemDetails{" +
                "tableDetails=" + tableDetails +
                ", id='" + id + '\'' +
                '}';
    }
}
