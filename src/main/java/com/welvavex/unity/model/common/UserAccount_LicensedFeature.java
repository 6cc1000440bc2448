/*
 * Maps one row of a join table linking a user account to a licensed feature. The composite primary
 * key on the two ids uses ON CONFLICT REPLACE, so inserting a pair that already exists replaces
 * that row instead of failing. Both ids are non-null INTEGER columns named by the constants below.
 * The shared ConfigDao returns rows ordered by ascending user account id.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

@Table(key="PRIMARY KEY (USERACCOUNT_ID, LICENSEDFEATURE_ID) ON CONFLICT REPLACE")
public class UserAccount_LicensedFeature {

    public static final String LICENSEDFEATURE_ID = "licensedfeature_id";
    public static final String USERACCOUNT_ID = "useraccount_id";
    public static final ConfigDao<UserAccount_LicensedFeature> TABLE = new ConfigDao<>(UserAccount_LicensedFeature.class, "useraccount_id ASC");

    @Column(name = UserAccount_LicensedFeature.USERACCOUNT_ID, nullable=false, type=SqliteType.INTEGER)
    private long userAccount_id;

    @Column(name = UserAccount_LicensedFeature.LICENSEDFEATURE_ID, nullable=false, type=SqliteType.INTEGER)
    private long licensedfeature_id;

    public UserAccount_LicensedFeature() {
    }

    public long getLicensedfeature_id() {
        return licensedfeature_id;
    }

    public long getUserAccount_id() {
        return userAccount_id;
    }

    public void setLicensedfeature_id(long licensedfeature_id) {
        this.licensedfeature_id = licensedfeature_id;
    }

    public void setUserAccount_id(long userAccount_id) {
        this.userAccount_id = userAccount_id;
    }

    public UserAccount_LicensedFeature(long userAccount_id, long licensedfeature_id) {
        this.userAccount_id = userAccount_id;
        this.licensedfeature_id = licensedfeature_id;
    }

}
