/*
 * Stores licensed features tied to user accounts, each with an enabled flag, an external id and
 * license keys held as JSON text. Static queries find the enabled features linked to an account,
 * optionally narrowed by external id, and delete an account's features that carry a given external
 * id. In each of them the user-account link table supplies the account-to-feature relation.
 * License keys arrive from JSON as a tree and are kept as its text, while code can also set the
 * text directly.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.SQLException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LicensedFeature extends AbstractModel {

    public static final String EXTERNAL_ID = "externalId";

    private static final long serialVersionUID = -7705537800853133378L;

    public static void deleteByUserIdAndExternalId(long userAccountId, String externalId) {
        // Quotes are doubled so the value stays inside the SQL string literal
        String escapedExternalId = externalId == null ? null : externalId.replace("'", "''");
        // The account id is a long, so it is concatenated as a number; the escaped external id
        // goes in as a quoted literal because this statement has no bound arguments.
        String sql = "DELETE FROM " + TABLE.getTableName() + " WHERE id IN (SELECT id FROM " + UserAccount_LicensedFeature.TABLE.getTableName() + " WHERE useraccount_id"
                + " = " + String.valueOf(userAccountId) + ") AND " + EXTERNAL_ID + " = '" + escapedExternalId + "'";
        LicensedFeature.TABLE.execSql(false, sql);
    }

    public static List<LicensedFeature> findByUserId(long userAccountId) {
        String sql = "SELECT lf.* FROM " + TABLE.getTableName() + " lf  WHERE enabled = ? AND EXISTS (SELECT 1 FROM "
                + UserAccount_LicensedFeature.TABLE.getTableName() + " x" + " WHERE x."
                + "useraccount_id = ? AND x.licensedfeature_id = lf.id)";
        // Binds "1" for the enabled flag and then the account id as text, in the order the
        // placeholders appear.
        return TABLE.queryCollection(new ArrayList<LicensedFeature>(), false, sql, new String[] { "1", String.valueOf(userAccountId) });
    }

    public static List<LicensedFeature> findByUserIdAndExternalId(long userAccountId, String externalId) {
        // Column names are case-insensitive in SQLite, so externalid here matches the externalId
        // column.
        String sql = "SELECT lf.* FROM " + TABLE.getTableName() + " lf  WHERE enabled = ? AND externalid = ? AND EXISTS (SELECT 1 FROM "
                + UserAccount_LicensedFeature.TABLE.getTableName() + " x" + " WHERE x.useraccount_id = ? AND x."
                + "licensedfeature_id = lf.id)";
        // The external id is bound second, between the enabled flag and the account id, to match
        // the placeholder order.
        return TABLE.queryCollection(new ArrayList<LicensedFeature>(), false, sql, new String[] { "1", externalId, String.valueOf(userAccountId) });
    }

    public static final ConfigDao<LicensedFeature> TABLE = new ConfigDao<LicensedFeature>(LicensedFeature.class);

    /**
     * The boolean is kept in an INTEGER column.
     */
    @Column(type = SqliteType.INTEGER)
    private boolean enabled;

    @Column
    private String externalId;

    @Column
    private String licenseKeys;

    public String getExternalId() {
        return externalId;
    }

    public String getLicenseKeys() {
        return licenseKeys;
    }

    public long insert(boolean start) throws DataStoreException {
        try {
            return TABLE.insertWithConflict(start, this, 0);
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * setter for raw pass-through of JSON string content
     */
    @JsonProperty(value = "licenseKeys")
    // this same property is written above as @Column
    public void setLicenseKeys(JsonNode value) {
        // Stores the node's JSON text, so an array node ["a","b"] is kept as the string ["a","b"]
        // rather than as a bound object.
        this.licenseKeys = value.toString();
    }

    /**
     * Sets the already serialized JSON string; ignored by JSON binding.
     */
    @JsonIgnore
    public void setLicenseKeys(String licenseKeys) {
        this.licenseKeys = licenseKeys;
    }

}
