/*
 * Persists identity providers, each with a server URL and a web-maps flag, and looks them up by
 * user account. findByUserId returns the active providers linked to an account through the
 * user-account link table. insert writes this object through IdentityProviderTable.INSTANCE and
 * turns SQLite errors into the checked DataStoreException. TABLE is a second accessor built from
 * the class itself, separate from the table instance that both methods use.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.db.config.sql.IdentityProviderTable;

import schema.Column;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.SQLException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityProvider extends AbstractModel {

    private static final long serialVersionUID = 5654742818339696597L;

    public static List<IdentityProvider> findByUserId(long userAccountId) {
        // EXISTS keeps each provider once even when the link table holds the same pair more than
        // once, which a plain join would repeat.
        String sql = "SELECT ip.* FROM " + IdentityProviderTable.tableName + " ip  WHERE active"
                + " = ? AND EXISTS (SELECT 1 FROM " + UserAccount_IdentityProvider.TABLE.getTableName() + " x" + " WHERE x."
                + "useraccount_id = ? AND x.identityprovider_id = ip." + IdentityProviderTable.IdentityProviderColumn.ID
                + ")";
        // The arguments follow the placeholder order: "1" for the active flag, then the account id
        // as text.
        return IdentityProviderTable.INSTANCE.queryCollection(new ArrayList<IdentityProvider>(), false, sql,
                new String[] { "1", String.valueOf(userAccountId) });
    }

    public static final ConfigDao<IdentityProvider> TABLE = new ConfigDao<IdentityProvider>(IdentityProvider.class);

    @Column
    private String serverURL;

    /**
     * The boolean is kept in an INTEGER column.
     */
    @Column(type = SqliteType.INTEGER)
    private boolean webMaps;

    public String getServerURL() {
        return serverURL;
    }

    public long insert(boolean start) throws DataStoreException {
        try {
            // The SQLite exception is wrapped, so callers only have to handle DataStoreException.
            return IdentityProviderTable.INSTANCE.insertWithConflict(start, this, 0);
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public boolean isWebMaps() {
        return webMaps;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setWebMaps(boolean webMaps) {
        this.webMaps = webMaps;
    }

}
