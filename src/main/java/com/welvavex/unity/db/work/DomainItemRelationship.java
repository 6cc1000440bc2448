/*
 * Stores parent-to-child links between domain items in the domainItemRelationship table, with an
 * optional attribute definition, a status and an optional link type for each row. Static methods
 * run counts and lookups through the shared TABLE, and some of them query the workorder and
 * customform tables directly. The counting methods catch SQLException, log it as fatal and return
 * 0 rather than throwing. Instances are filled through chained setters and compare by value across
 * all five columns.
 */
package com.welvavex.unity.db.work;

import com.welvavex.common.db.SqliteType;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.forms.FormManager;

import schema.Column;
import schema.Table;
import dao.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.sqlite.database.SQLException;

/**
 * The three indexes cover the parent, child and status columns, which are the columns the lookups
 * below filter on.
 */
@Table(postCreateTableSql = "CREATE INDEX iDomainItemRelationshipParent on domainItemRelationship(parentDomainItem); CREATE INDEX iDomainItemRelationshipChild on domainItemRelationship(childDomainItem);" +
        "CREATE INDEX iDomainItemRelationshipStatus on domainItemRelationship(status);")
public class DomainItemRelationship {
    /**
     * Every static query goes through this shared table, and it is given "childDomainItem ASC" as
     * its ordering.
     */
    public final static DataTable<DomainItemRelationship> TABLE = new DataTable<DomainItemRelationship>(DomainItemRelationship.class, "childDomainItem ASC");
    @Column(nullable = false, type = SqliteType.INTEGER)
    private long parentDomainItem;
    @Column(nullable = false, type = SqliteType.INTEGER)
    private long childDomainItem;
    @Column(type = SqliteType.INTEGER)
    private Long parentAttributeDefinition;
    /**
     * The status is kept in a TEXT column.
     */
    @Column(nullable = false, type = SqliteType.TEXT)
    private BaseDomainItem.Status status;
    @Column(type = SqliteType.INTEGER)
    private Integer linkType;

    public long getChildDomainItem() {
        return childDomainItem;
    }

    public static List<Long> filterParentDomainItems(List<Long> items)
    {
        // Passes parentDomainItem as both column arguments, while getParentIds pairs it with
        // childDomainItem as the matched column.
        return TABLE.idsWhereColumnIn(false, TABLE.getColumn("parentDomainItem"), TABLE.getColumn("parentDomainItem"), items);
    }

    public static Long getParentId(long childId) {
        // If a child has several parents, MIN picks the smallest parent id; in SQL, MIN over no
        // matching rows yields NULL.
        return TABLE.queryLong(false,
                "SELECT MIN(parentDomainItem) FROM domainItemRelationship " +
                        "WHERE childDomainItem = ?",
                new String[]{String.valueOf(childId)});
    }

    public static List<Long> getParentIds(List<Long> items)
    {
        return TABLE.idsWhereColumnIn(false, TABLE.getColumn("parentDomainItem"), TABLE.getColumn("childDomainItem"), items);
    }

    public static List<DomainItemRelationship> getChildIdsByParentAttributeDefinitionId(List<Long> attributeDefinitions)
    {
        return TABLE.findIn(false, TABLE.getColumn("parentAttributeDefinition"), attributeDefinitions);
    }

    public static String getPageTitle(CustomFieldPage page, FeatureDetail feature, boolean includeWorkOrderName) {
        return FormManager.buildPageTitle(page, feature, includeWorkOrderName);
    }

    public static int getValidChildCountForExternalDomainItem(long externalDomainItemId) {
        int count = 0;
        // Counts work orders whose externaldomainitemid appears as relateditemid1 on a child work
        // order of the given parent whose relatedItemType starts with "classification". SQLite's
        // LIKE ignores case for ASCII letters.
        String query = "SELECT COUNT(*) FROM workorder WHERE externaldomainitemid IN (SELECT relateditemid1 FROM workorder WHERE id IN \n" +
                "(SELECT childDomainItem FROM domainitemrelationship WHERE parentDomainItem = ?) AND relatedItemType LIKE 'classification%')";
        try {
            count = TABLE.queryInt(false, query, new String[]{String.valueOf(externalDomainItemId)});
        } catch (SQLException ex){
            AppLog.logFatalWithException("Error retrieving child count for work order: " + ex.getMessage(), ex);
        }

        return count;
    }

    public static int getChildCount(long parentDomainItemId, Long parentAttributeId, boolean includeAssets) {
        int count = 0;
        StringBuilder query = new StringBuilder();
        // The opening parenthesis groups the parent tests so that a later AND applies to both
        // alternatives. For example, parent 5 with assets and attribute 9 gives "(parentDomainItem
        // = ? OR parentDomainItem = ?) AND parentAttributeDefinition = ?" with args ["5", fixed
        // id, "9"].
        query.append("SELECT COUNT(*) FROM domainItemRelationship WHERE (parentDomainItem = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(parentDomainItemId));
        // With includeAssets set, rows under the fixed parent id are counted as well.
        if(includeAssets) {
            query.append(" OR parentDomainItem = ?");
            // fixed special parent id
            args.add(String.valueOf(-9223372036854775688L));
        }

        query.append(")");
        // A null attribute id leaves the attribute column unfiltered.
        if(parentAttributeId != null) {
            query.append(" AND parentAttributeDefinition = ?");
            args.add(parentAttributeId.toString());
        }
        String[] argArray = args.toArray(new String[args.size()]);

        try {
            count = TABLE.queryInt(false, query.toString(), argArray);
        } catch (SQLException ex) {
            AppLog.logFatalWithException("Error retrieving asset count for work order: " + ex.getMessage(), ex);
        }

        return count;
    }

    public static List<DomainItemRelationship> queryByParentAndAttributeId(long parentDomainItemId, long attributeDefinitionId) {
        // This is a plain list lookup on both columns; the parentheses-and-args building in
        // getChildCount is not used here.
        return TABLE.findList(false, "parentDomainItem = ? AND parentAttributeDefinition =?", new String[]{String.valueOf(parentDomainItemId), String.valueOf(attributeDefinitionId)});
    }

    public static int getFormCount(long workOrderId) {
        int count = 0;
        StringBuilder query = new StringBuilder();
        // Only COMPLETE forms with bulk_data = 0 are counted, and the status is bound by its enum
        // name.
        query.append("SELECT COUNT(*) FROM customform WHERE workorder_id = ? AND status = ? AND bulk_data = 0");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(workOrderId));
        args.add(BaseDomainItem.Status.COMPLETE.name());
        String[] argArray = args.toArray(new String[args.size()]);

        try {
            count = TABLE.queryInt(false, query.toString(), argArray);
        } catch (SQLException ex) {
            AppLog.logFatalWithException("Error retrieving count: " + ex.getMessage(), ex);
        }

        return count;
    }

    public static int getHistoricFormCountForFeature(long featureId) {
        int count = 0;
        StringBuilder query = new StringBuilder();
        // Counts COMPLETE forms under the fixed work order id whose server_id has no form under
        // the work order given by featureId. The three arguments are added in the order of the
        // three placeholders.
        query.append("SELECT COUNT(*) FROM customform a WHERE workorder_id = ? AND status = ? and NOT EXISTS (SELECT * from customform b WHERE b.server_id == a.server_id and b.workorder_id == ?)");
        List<String> args = new ArrayList<>();
        // fixed special work order id
        args.add(String.valueOf(-9223372036854775698L));
        args.add(BaseDomainItem.Status.COMPLETE.name());
        args.add(String.valueOf(featureId));
        String[] argArray = args.toArray(new String[args.size()]);

        try {
            count = TABLE.queryInt(false, query.toString(), argArray);
        } catch (SQLException ex) {
            AppLog.logFatalWithException("Error retrieving count: " + ex.getMessage(), ex);
        }

        return count;
    }

    /**
     * The setters return this so that a new row can be built in a single chain.
     */
    public DomainItemRelationship setStatus(BaseDomainItem.Status status) {
        this.status = status;
        return this;
    }

    public DomainItemRelationship setChildDomainItem(long childDomainItem) {
        this.childDomainItem = childDomainItem;
        return this;
    }

    public DomainItemRelationship setParentDomainItem(long parentDomainItem) {
        this.parentDomainItem = parentDomainItem;
        return this;
    }

    public DomainItemRelationship setParentAttributeDefinition(Long parentAttributeDefinition) {
        this.parentAttributeDefinition = parentAttributeDefinition;
        return this;
    }

    public BaseDomainItem.Status getStatus() {
        return status;
    }

    public Long getParentAttributeDefinition() {
        return parentAttributeDefinition;
    }

    public long getParentDomainItem() {
        return parentDomainItem;
    }

    public Integer getLinkType() {
        return linkType;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setLinkType(Integer trueParent) {
        this.linkType = trueParent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DomainItemRelationship that = (DomainItemRelationship) o;
        // Two rows are equal only when all five column values match. hashCode hashes the same
        // fields, so equal rows share a hash.
        return parentDomainItem == that.parentDomainItem &&
                childDomainItem == that.childDomainItem &&
                Objects.equals(parentAttributeDefinition, that.parentAttributeDefinition) &&
                status == that.status &&
                Objects.equals(linkType, that.linkType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(parentDomainItem, childDomainItem, parentAttributeDefinition, status, linkType);
    }

}
