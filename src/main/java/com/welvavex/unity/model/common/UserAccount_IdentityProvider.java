/*
 * Maps one row of a join table linking a user account to an identity provider. The composite
 * primary key on both ids uses ON CONFLICT REPLACE, so inserting an existing pair replaces that
 * row rather than failing, and a pair cannot appear twice. Both ids are non-null INTEGER columns
 * named by the constants below. Rows are read through the shared ConfigDao in ascending user
 * account id order.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

@Table(key="PRIMARY KEY (USERACCOUNT_ID, IDENTITYPROVIDER_ID) ON CONFLICT REPLACE")
public class UserAccount_IdentityProvider {

    public static final String IDENTITYPROVIDER_ID = "identityprovider_id";
    public static final String USERACCOUNT_ID = "useraccount_id";
    public static final ConfigDao<UserAccount_IdentityProvider> TABLE = new ConfigDao<UserAccount_IdentityProvider>(UserAccount_IdentityProvider.class, "useraccount_id ASC");

    @Column(name = UserAccount_IdentityProvider.USERACCOUNT_ID, nullable=false, type=SqliteType.INTEGER)
    private long userAccount_id;

    @Column(name = UserAccount_IdentityProvider.IDENTITYPROVIDER_ID, nullable=false, type=SqliteType.INTEGER)
    private long identityProvider_id;

    public UserAccount_IdentityProvider() {}

    public long getIdentityProvider_id() {
        return identityProvider_id;
    }

    public long getUserAccount_id() {
        return userAccount_id;
    }

    public void setIdentityProvider_id(long identityProvider_id) {
        this.identityProvider_id = identityProvider_id;
    }

    public void setUserAccount_id(long userAccount_id) {
        this.userAccount_id = userAccount_id;
    }

    public UserAccount_IdentityProvider(long userAccount_id, long identityProvider_id) {
        this.userAccount_id = userAccount_id;
        this.identityProvider_id = identityProvider_id;
    }

}
