/*
 * Stores one script of a chain: its content, its language, the id of the owning chain, its sort
 * order and whether it runs before. Per-chain reads return only active rows, ordered by sortOrder.
 * Scripts are written either in bulk inside one transaction that stamps each one with the chain
 * id, or one at a time through a database handle the caller supplies.
 */
package com.welvavex.unity.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.sqlite.database.sqlite.SQLiteDatabase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Script extends AbstractModel implements IJsonObject {

    private static final long serialVersionUID = -7095987506962463557L;

    public static final ConfigDao<Script> TABLE = new ConfigDao<>(Script.class);

    @Column(type = SqliteType.TEXT)
    private String content;

    @Column(type = SqliteType.TEXT)
    private String language;

    @Column(type = SqliteType.INTEGER)
    private long scriptChain;

    @Column(type = SqliteType.INTEGER)
    private int sortOrder;

    /**
     * Defaults to true, so a script read from JSON without this flag runs before. It is stored in
     * an INTEGER column.
     */
    @Column(type = SqliteType.INTEGER)
    private boolean executeBefore = true;

    public static List<Script> findByScriptChainId(long scriptChainId) {
        // Rows with active other than 1 are left out, and the rest come back ordered by sortOrder.
        return TABLE.loadCollectionOrdered(
                new ArrayList<Script>(),
                false,
                "active = 1 AND scriptChain = ?",
                new String[]{
                        String.valueOf(scriptChainId)
                }, "sortOrder");
    }

    public static List<Long> insertAll(final boolean tempDb, final List<Script> scripts, final long scriptChainId)
            throws DataStoreException {
        try {
            // All inserts share one transaction. The chain id is written into the caller's Script
            // objects, and the returned ids follow the order of the input list.
            return TABLE.runInTransaction(tempDb, new Callable<List<Long>>() {
                @Override
                public List<Long> call() throws Exception {
                    List<Long> scriptIds = new ArrayList<Long>();
                    for (Script script : scripts) {
                        script.setScriptChain(scriptChainId);
                        TABLE.insertSafe(tempDb, script);
                        scriptIds.add(script.getId());
                    }
                    return scriptIds;
                }
            });
        } catch (Exception e) {
            // Any failure, including a DataStoreException thrown inside the transaction, is
            // wrapped again so callers see a single exception type.
            throw new DataStoreException(e);
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.SCRIPT;
    }

    public String getLanguage() {
        return this.language;
    }

    public long getScriptChain() {
        return scriptChain;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Writes only this row and leaves scriptChain as it is, so the caller must set the chain
     * first, as ScriptChain.insert does.
     */
    public void insert(SQLiteDatabase db) {
        DbUtils.insert(db, TABLE, TABLE.toContentValues(this));
    }

    public boolean isExecuteBefore() {
        return executeBefore;
    }

    /**
     * Accepts every script.
     */
    @Override
    public void
            validate() throws DataValidationException {

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExecuteBefore(boolean executeBefore) {
        this.executeBefore = executeBefore;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setScriptChain(long scriptChain) {
        this.scriptChain = scriptChain;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
