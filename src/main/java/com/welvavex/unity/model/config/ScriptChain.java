/*
 * Groups scripts into a chain. deepLoad reads the chain row and then attaches its active scripts
 * in sort order. insert writes the chain row and then each of its scripts, stamped with the
 * chain's id.
 */
package com.welvavex.unity.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.ConfigDao;

import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScriptChain extends AbstractIdentityModel implements IJsonObject {

    private static final long serialVersionUID = 6463381892239826741L;

    public static final ConfigDao<ScriptChain> TABLE = new ConfigDao<>(ScriptChain.class);

    private List<Script> scripts;

    public static ScriptChain deepLoad(long id) {
        ScriptChain chain = TABLE.findSingle(false, "id = ?", new String[] {
                String.valueOf(id)
        });
        // With no matching row the result is null and no scripts are loaded.
        if (chain != null) {
            chain.setScripts(Script.findByScriptChainId(id));
        }
        return chain;
    }

    public static List<ScriptChain> findAll(boolean tempDb) {
        return TABLE.findList(tempDb, null, null);

    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.SCRIPT_CHAIN;
    }

    public List<Script> getScripts() {
        return scripts;
    }

    public void insert(SQLiteDatabase db) {
        DbUtils.insert(db, TABLE, TABLE.toContentValues(this));
        // Each script takes this.getId() only after the chain row is written, so it refers to
        // whatever id the chain holds at that point. A null or empty list writes the chain alone.
        if (scripts != null && !scripts.isEmpty()) {
            for (Script script : scripts) {
                script.setScriptChain(this.getId());
                script.insert(db);
            }
        }
    }

    /**
     * Accepts every chain.
     */
    @Override
    public void validate() throws DataValidationException {

    }

    public void setScripts(List<Script> scripts) {
        this.scripts = scripts;
    }

}
