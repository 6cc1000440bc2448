/*
 * Immutable value naming a replica table, one of its columns and the text to look for in that
 * column; it only holds these values and prints them.
 */
package com.welvavex.unity.util;

/**
 * Details for a query to a replica table.
 */
public class ReplicaQueryDetails
{
    private final ReplicaTableDetails tableDetails;
    private final String column;
    private final String queryText;

    public ReplicaQueryDetails(ReplicaTableDetails tableDetails, String column, String queryText)
    {
        this.tableDetails = tableDetails;
        this.column = column;
        this.queryText = queryText;
    }

    public String getColumn()
    {
        return column;
    }

    public String getQueryText()
    {
        return queryText;
    }

    public ReplicaTableDetails getTableDetails()
    {
        return tableDetails;
    }

    @Override
    public String toString()
    {
        // Only the column and the query text are quoted; the table's text comes from
        // ReplicaTableDetails.toString.
        return "ReplicaQueryDetails{" +
                "tableDetails=" + tableDetails +
                ", column='" + column + '\'' +
                ", queryText='" + queryText + '\'' +
                '}';
    }
}
