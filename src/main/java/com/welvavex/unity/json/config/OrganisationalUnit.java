package com.welvavex.unity.json.config;

import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.sqlite.database.SQLException;

/**
 * This class represents the table organisationalunit.
 * <p>
 * Important members:-<br>
 * {@link #description}<br>
 * {@link #shortCode}<br>
 * {@link #active}
 * <P>
 */
@Table(key = "PRIMARY KEY (id) ON CONFLICT REPLACE")
public class OrganisationalUnit extends AbstractModel implements IJsonObject {

    /**
     * Shared DAO for all the static finders below; the second argument is passed as the order text
     * "description ASC".
     */
    private static final long serialVersionUID = -1L;

    public static final String TABLE_NAME = "organisationalunit";
    public static final ConfigDao<OrganisationalUnit> TABLE = new ConfigDao<OrganisationalUnit>(OrganisationalUnit.class, "description ASC");

    /** Unique id of the organisational unit. */
    @Column(nullable = false, type = SqliteType.INTEGER)
    private long id;

    /** Flag indicating whether this organisational unit is active. */
    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean active;

    /** Description of this organisational unit. */
    @Column(nullable = false, type = SqliteType.TEXT)
    private String description;

    /** Short code for this organisational unit. */
    @Column(nullable = false, type = SqliteType.TEXT)
    private String shortCode;

    /** No-arg constructor. */
    public OrganisationalUnit() {

    }

    /** Constructor when all fields are specified. */
    public OrganisationalUnit(long id, boolean active, String description, String shortCode) {
        this.id = id;
        this.active = active;
        this.description = description;
        this.shortCode = shortCode;
    }

    /**
     * Returns the units linked to the account through the useraccount_organisationalunit join
     * table, sorted by description. The LinkedHashSet keeps that order and drops any unit equal to
     * an earlier one, going by id and super.equals.
     */
    public static LinkedHashSet<OrganisationalUnit> findAllByUserId(boolean isTx, long accountId) {

        // Obtain rows
        List<OrganisationalUnit> resultList = new ArrayList<OrganisationalUnit>();
        TABLE.queryCollection(resultList, isTx,
                "SELECT ou.* FROM organisationalunit ou WHERE ou.id IN (" +
                        "SELECT uaou.organisationalunit_id FROM useraccount_organisationalunit uaou WHERE uaou.useraccount_id = ?)",
                new String[] {
                    String.valueOf(accountId)
                });

        // Sort entities by sortable content
        Collections.sort(resultList, new Comparator<OrganisationalUnit>() {

            @Override
            public int compare(OrganisationalUnit lhs, OrganisationalUnit rhs) {
                // The sort is case-sensitive, by UTF-16 code units, so "Zeta" sorts before
                // "alpha". A null description throws NullPointerException; the column is declared
                // non-null.
                return lhs.description.compareTo(rhs.description);
            }
        });

        // Building the set from the sorted list keeps the sort order; when two entries are equal,
        // the first is kept.
        return new LinkedHashSet<OrganisationalUnit>(resultList);
    }

    public static OrganisationalUnit findById(boolean isTx, long id) {
        return TABLE.findSingle(isTx, "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Every insert runs inside one runInTransaction call. Any exception, checked or not, is
     * rethrown wrapped in DataStoreException. The returned ids follow input order, and an empty
     * input gives an empty list.
     */
    public static List<Long> insertAll(final boolean isTx, final List<OrganisationalUnit> organisationalUnits) throws DataStoreException {
        try {
            return TABLE.runInTransaction(isTx, new Callable<List<Long>>() {
                @Override
                public List<Long> call() throws Exception {
                    List<Long> idsOfInserted = new ArrayList<Long>();
                    for (OrganisationalUnit ou : organisationalUnits) {
                        ou.insert(isTx);
                        // The id comes from the object's own field, not from the value insert
                        // returns.
                        idsOfInserted.add(ou.getId());
                    }
                    return idsOfInserted;
                }
            });
        } catch (Exception e) {
            throw new DataStoreException(e);
        }
    }

    public static List<Long> queryAllOrganisationalUnitIds(boolean isTx) {
        return TABLE.queryIds(isTx, null, null, "id");
    }

    /**
     * Two units are equal only when they are the same class, super.equals holds and the ids match;
     * shortCode and active are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        OrganisationalUnit that = (OrganisationalUnit) o;
        return id == that.id;
    }

    /** Returns the description of this organisational unit. */
    @Override
    public String getDescription() {
        return description;
    }

    /** Returns the unique id of this organisational unit. */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public JsonDataType getJsonDataType() {
        return null;
    }

    /** Returns the short code of this organisational unit. */
    public String getShortCode() {
        return shortCode;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits, matching equals on id. For example, id 2^32+5 XOR 1
        // gives 2^32+4, and the cast to int leaves 4.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public long insert(boolean isTx) throws DataStoreException {
        // insertSafe either returns or throws, so this initial -1 is never returned.
        long idToReturn = -1;
        try {
            idToReturn = TABLE.insertSafe(isTx, this);
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
        return idToReturn;
    }

    /** Returns the active status of this organisational unit. */
    @Override
    public boolean isActive() {
        return active;
    }

    /** Set whether this organisational unit is active or not. */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Set the description of this organisational unit. */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /** Set the unique id of this organisational unit. */
    public void setId(long id) {
        this.id = id;
    }

    /** Set the short code of this organisational unit. */
    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    @Override
    public void validate() throws DataValidationException {
        List<String> missingFields = new ArrayList<String>();
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }

    public static class OrganisationalUnitList extends ArrayList<OrganisationalUnit> {
    }
}
