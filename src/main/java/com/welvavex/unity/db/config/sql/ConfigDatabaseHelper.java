/*
 * Creates, upgrades and runs transactions against the app's SQLite configuration database, held in
 * a live file or a temporary file chosen at construction. onCreate builds the whole current schema
 * in one pass. onUpgrade instead walks an ordered chain of version steps, each guarded by
 * oldVersion < N, that reshapes an existing file into the layout matching databaseVersion. Both
 * paths read the tempDb flag: tables that onCreate makes only for the live file are also touched
 * only by upgrade steps that check !tempDb. Only the live file has the config_sync table whose
 * upgraderequired column many steps overwrite. runInTransaction wraps caller work in one
 * transaction on the writable database and releases the handle afterwards.
 */
package com.welvavex.unity.db.config.sql;

import android.database.Cursor;
import android.util.Log;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.cityworks.sql.config.CWCustomField;
import com.welvavex.unity.cityworks.sql.config.CWEntity;
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate;
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplateEntityType;
import com.welvavex.unity.cityworks.sql.config.CWModule;
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate;
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase;
import com.welvavex.unity.json.config.OrganisationalUnit;
import com.welvavex.unity.json.config.UserGroup;
import com.welvavex.unity.model.common.ActionRole;
import com.welvavex.unity.model.common.Action_UserGroup;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.DomainItemClassificationAction;
import com.welvavex.unity.model.common.DomainItemClassificationRole;
import com.welvavex.unity.model.common.LicensedFeature;
import com.welvavex.unity.model.common.ModuleWebMapConfig;
import com.welvavex.unity.model.common.Module_DomainItemClassification;
import com.welvavex.unity.model.common.UnitySubscriptions;
import com.welvavex.unity.model.common.UserAccount_IdentityProvider;
import com.welvavex.unity.model.common.UserAccount_LicensedFeature;
import com.welvavex.unity.model.common.UserAccount_OrganisationalUnit;
import com.welvavex.unity.model.common.UserAccount_UserGroup;
import com.welvavex.unity.model.common.UserWorkOrderType;
import com.welvavex.unity.model.common.WorkordertypeDefaultAction;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.config.Script;
import com.welvavex.unity.model.config.ScriptChain;
import com.welvavex.unity.model.config.UnityConfigSync;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.Category;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.model.userrole.UserRole;

import java.util.concurrent.Callable;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * One instance is bound to one file for its whole life, because tempDb is fixed in the constructor
 * and read by both onCreate and onUpgrade.
 */
public final class ConfigDatabaseHelper extends DatabaseHelper {
	/**
	 * Schema version handed to the superclass. It must equal the N of the last upgrade step,
	 * currently the oldVersion < 156 block, because onUpgrade rejects any newVersion other than
	 * this value. Raising it means appending a matching step at the end of onUpgrade and making
	 * the same change in the table definitions that onCreate calls.
	 */
	private final static int databaseVersion = 156;
	/**
	 * True for the temporary file. Steps guarded by !tempDb skip the tables that this file never
	 * has, such as config_sync, artifact, organisation and the CW tables.
	 */
	private final boolean tempDb;

	/**
	 * Picks config_temp.db or config.db from the flag and passes the one fixed version, so both
	 * files carry the same version number even though their table sets differ.
	 */
	public ConfigDatabaseHelper(boolean tempDb) {
		super(tempDb ? "config_temp.db" : "config.db", databaseVersion);
		this.tempDb = tempDb;
	}

	@Override
	public <R> R runInTransaction(Callable<R> sqlCommands) throws Exception {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			// Whatever the callable returns goes back to the caller, but only after the success
			// mark below has been set.
			R r = sqlCommands.call();
			db.setTransactionSuccessful();
			return r;
		} catch (Exception e) {
			// The failure is logged as fatal before the finally block rolls back, and the same
			// exception object is then rethrown to the caller.
			AppLog.logFatalWithException("Error executing commands in transaction: " + e.getMessage(), e);
			throw e;
		} finally {
			// endTransaction commits or rolls back. The nested finally makes release(db) run even
			// if endTransaction itself throws, so the handle from getWritableDatabase is always
			// given back.
			try {
				db.endTransaction();
			} finally {
				release(db);
			}
		}
	}

	@Override
	public boolean isUserSpecific() {
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ActionTable.createTable(db);
		ActionFormDefinitionTable.createTable(db);
		ActionGroupTable.instance.createTable(db);
		ActionRequiredChildGroupTable.INSTANCE.createTable(db);
		AttributeDefinition.TABLE.createTable(db);
		AttributeDisplayGroupTable.createTable(db);
		Category.TABLE.createTable(db);
		CategoryValue.TABLE.createTable(db);
		CodedDomainValueTable.createTable(db);
		DomainValueTable.createTable(db);
		FeatureLayerDefinitionTable.createTable(db);
		FieldDefinitionTable.createTable(db);
		FormDefinitionTable.createTable(db);
		GlobalParameterTable.createTable(db);
		MapLayerTable.createTable(db);
		MapServiceTable.createTable(db);
		com.welvavex.unity.model.common.Module.TABLE.createTable(db);
		ModuleIconTable.createTable(db);
		MapLayerSelectionTable.createTable(db);
		ModuleWorkOrderTypeTable.createTable(db);
		OnlineBasemapDefinitionTable.createTable(db);
		RelationshipTable.createTable(db);
		UserModuleTable.createTable(db);
		WorkOrderStatusTable.createTable(db);
		WorkOrderStatusGroupTable.createTable(db);
		WorkOrderTypeTable.createTable(db);
		WorkOrderTypeStatusActionTable.createTable(db);
		Script.TABLE.createTable(db);
		ScriptChain.TABLE.createTable(db);
		UserTable.createTable(db);
        UserAccount_IdentityProvider.TABLE.createTable(db);
        UserAccount_LicensedFeature.TABLE.createTable(db);
		UserAccount_OrganisationalUnit.TABLE.createTable(db);
        OrganisationalUnit.TABLE.createTable(db);
		Action_UserGroup.TABLE.createTable(db);
		UserGroup.TABLE.createTable(db);
		UserAccount_UserGroup.TABLE.createTable(db);
		DomainItemTypeMapLayer.TABLE.createTable(db);
		DomainItemClassification.TABLE.createTable(db);
		Module_DomainItemClassification.TABLE.createTable(db);
		DomainItemClassificationAction.TABLE.createTable(db);
		UserRole.TABLE.createTable(db);
		ActionRole.TABLE.createTable(db);
		DomainItemClassificationRole.getTABLE().createTable(db);
		UserWorkOrderType.getTABLE().createTable(db);
		UnitySubscriptions.getTABLE().createTable(db);
		WorkordertypeDefaultAction.getTABLE().createTable(db);
		ModuleWebMapConfig.getTABLE().createTable(db);

		// Created in both files, matching the oldVersion < 155 step, which likewise has no tempDb
		// check.
		AssetType.getTABLE().createTable(db);

		// The temporary file never gets these tables, so any query or upgrade step that touches
		// them has to stay inside a !tempDb check.
		if(! tempDb) {
			Artifact.TABLE.createTable(db);
			ArtifactType.TABLE.createTable(db);
			UnityConfigSync.TABLE.createTable(db);
			IdentityProviderTable.createTable(db);
			UserPreferenceTable.createTable(db);
			LicensedFeature.TABLE.createTable(db);
			CWModule.getTABLE().createTable(db);
			CWEntity.getTABLE().createTable(db);
			CWInspectionTemplateEntityType.getTABLE().createTable(db);
			CWCustomField.getTABLE().createTable(db);
			CWWOTemplateBase.getTABLE().createTable(db);
			CWInspectionTemplate.getTABLE().createTable(db);
			CWServiceRequestTemplate.getTABLE().createTable(db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String message = "Downgrade " + (tempDb ? "Temp" : "LIVE") + " config database from version " + oldVersion + " to " + newVersion + " is not supported";
		AppLog.logFatal(message);
		throw new RuntimeException(message);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logged before validation, so even a rejected call leaves a record of the versions that
		// were requested.
		AppLog.logInfo("Upgrading " + (tempDb ? "Temp" : "LIVE") + " config database from version " + oldVersion + " to " + newVersion);

		// Rejects calls that would not land on this class's version or would not move forward. For
		// example, oldVersion 156 with newVersion 156 throws, and so does newVersion 157, before
		// any SQL runs.
		if (newVersion != databaseVersion || oldVersion >= newVersion) {
			String message = "Unexpected database upgrade from version " + oldVersion + " to " + newVersion;
			AppLog.logFatal(message);
			throw new RuntimeException(message);
		}

		// Files older than 22 have no migration path. From 22 upward every later step applies in
		// turn, so a file at 22 passes through all of them.
		if (oldVersion < 22) {
			String message = "Can't upgrade database from legacy version " + oldVersion;
			AppLog.logFatal(message);
			throw new RuntimeException(message);
		}

		if (oldVersion < 23) {
			// The isLoggable check skips building the debug string when debug logging is off;
			// later steps use the same pattern.
			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug("Migrating attributedefinition to add parsevalueregex");
			}
			// parsevalueregex is declared INTEGER at this point; the rebuild in step 77 later
			// redeclares it as TEXT.
			db.execSQL("ALTER TABLE attributedefinition ADD COLUMN parsevalueregex INTEGER;");
		}

		if (oldVersion < 24) {
			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug("Migrating action to add " + ActionTable.ActionColumn.SINGLEFORMONLY);
			}
			// The column definition comes from the enum, and DEFAULT 0 gives every existing action
			// row a value for it.
			db.execSQL("ALTER TABLE action ADD COLUMN " + ActionTable.ActionColumn.SINGLEFORMONLY.getDefinition() + " DEFAULT 0;");
		}

		if (oldVersion < 30) {
			// config_sync exists only in the live file, so these ALTERs are skipped for the
			// temporary one.
			if(!tempDb) {
				if (AppLog.isLoggable(Log.DEBUG)) {
					AppLog.logDebug("Migrating " + UnityConfigSync.TABLE.getTableName() + " to add serverurl and serverversion ");
				}
				// The defaults are what let SQLite add NOT NULL columns to a table that may
				// already hold rows; existing rows take the default values.
				db.execSQL("ALTER TABLE config_sync ADD COLUMN serverurl NOT NULL DEFAULT '';");
				db.execSQL("ALTER TABLE config_sync ADD COLUMN serverversion NOT NULL DEFAULT '1.6';");
			}

			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug("Dropping table localbasemapdefinition and adding user_preference");
			}
			// Unlike the config_sync change above, the user preference table and the basemap
			// columns are handled for both files here.
			UserPreferenceTable.createTable(db);
			// IF EXISTS lets the drop succeed in files that never had the old local basemap table.
			db.execSQL("DROP TABLE IF EXISTS localbasemapdefinition");

			if (AppLog.isLoggable(Log.DEBUG)) {
				AppLog.logDebug("Migrating onlinebasemapdefinition to add "
						+ OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn.TITLE + ", "
						+ OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn.AUTHOR + " and "
						+ OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn.COPYRIGHTTEXT);
			}
			// Each basemap column needs its own statement, since SQLite's ADD COLUMN adds one
			// column at a time.
			db.execSQL("ALTER TABLE onlinebasemapdefinition ADD COLUMN " + OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn.TITLE.columnDefinition() + ";");
			db.execSQL("ALTER TABLE onlinebasemapdefinition ADD COLUMN " + OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn.AUTHOR.columnDefinition() + ";");
			db.execSQL("ALTER TABLE onlinebasemapdefinition ADD COLUMN " + OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn.COPYRIGHTTEXT.columnDefinition() + ";");
		}

		if (oldVersion < 31) {
			// Existing work order types get NULL for the new application link.
			db.execSQL("ALTER TABLE workordertype ADD COLUMN " + WorkOrderTypeTable.WorkOrderTypeColumn.APPLICATION_ID.getColumnDefinition() + " NULL;");
		}

		if (oldVersion < 32) {
			db.execSQL("ALTER TABLE workordertype ADD COLUMN " + WorkOrderTypeTable.WorkOrderTypeColumn.CHILD_WORK_ORDER_TYPE_ID.getColumnDefinition() + " NULL;");
		}

		if(oldVersion < 33) {
			// Both map layer tables are dropped, and maplayer is recreated from literal SQL, so
			// earlier layer rows are not copied. The literal DDL fixes the layout as of this
			// version. Later steps alter it further, which is why these statements do not call the
			// current table helpers.
			db.execSQL("DROP TABLE maplayer;");
			db.execSQL("DROP TABLE application_maplayer;");
			db.execSQL("CREATE TABLE maplayer (\n" +
					"    _id            INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"    mapservice     INTEGER,\n" +
					"    label          TEXT,\n" +
					"    featuretype    TEXT,\n" +
					"    layerindex     INTEGER,\n" +
					"    layertype      TEXT,\n" +
					"    viewable       INTEGER,\n" +
					"    layername      TEXT,\n" +
					"    workorderasset INTEGER,\n" +
					"    identitycolumn TEXT,\n" +
					"    sortorder      INTEGER NOT NULL\n" +
					");\n");
			// maplayerselection and mapservice start empty at this version.
			db.execSQL("CREATE TABLE maplayerselection (\n" +
					"    id               INTEGER UNIQUE\n" +
					"                             NOT NULL ON CONFLICT REPLACE,\n" +
					"    active           INTEGER NOT NULL,\n" +
					"    version          INTEGER NOT NULL,\n" +
					"    description      TEXT,\n" +
					"    application_id   INTEGER NOT NULL,\n" +
					"    maplayer_id      INTEGER NOT NULL,\n" +
					"    selected         INTEGER NOT NULL,\n" +
					"    searchable       INTEGER NOT NULL,\n" +
					"    searchselected   INTEGER NOT NULL,\n" +
					"    recorder         INTEGER NOT NULL,\n" +
					"    downloadinterval INTEGER NOT NULL,\n" +
					"    childasset       INTEGER NOT NULL\n" +
					");\n");
			db.execSQL("CREATE TABLE mapservice (\n" +
					"    _id         INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"    version     INTEGER,\n" +
					"    active      INTEGER,\n" +
					"    description TEXT,\n" +
					"    resturl     TEXT,\n" +
					"    mobileurl   TEXT,\n" +
					"    username    TEXT,\n" +
					"    password    TEXT\n" +
					");\n");
		}

		if (oldVersion < 35) {
			// Both columns are NOT NULL DEFAULT 0, so existing attribute definitions and forms
			// read as not cloneable.
			db.execSQL("ALTER TABLE attributedefinition ADD COLUMN cloneable INTEGER NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN " + FormDefinitionTable.FormDefinitionColumn.CLONEABLE.getColumnDefinition() + " NOT NULL DEFAULT 0");
			if(!tempDb) {
				// The flag column must exist before the UPDATE that writes it, so the ALTER comes
				// first. Every later step that sets upgraderequired overwrites it in every
				// config_sync row. After a multi-step upgrade the stored value is therefore the
				// one written by the highest step that ran.
				db.execSQL("ALTER TABLE config_sync ADD COLUMN upgraderequired NOT NULL DEFAULT 'NOT_REQUIRED'");
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 36) {
			// Moves action's single required child status group column into its own link table.
			// The old table is renamed, ActionTable's current definition recreates action, and the
			// kept columns are copied across.
			ActionRequiredChildGroupTable.INSTANCE.createTable(db);

			db.execSQL("ALTER TABLE action RENAME TO  action_backup");
			ActionTable.createTable(db);

			db.execSQL("INSERT INTO action (_id, description, tostatus_id, singleformonly) " +
					"SELECT _id, description, tostatus_id, singleformonly FROM action_backup");

			// Only values above -1 produce a link row. Example: an action holding group 7 yields
			// the pair (action id, 7), while an action holding -1 yields none.
			db.execSQL("INSERT INTO action_required_child_group (action_id, group_id) " +
					"SELECT _id, requiredchildworkorderstatusgroup_id FROM action_backup " +
					"where requiredchildworkorderstatusgroup_id > -1");

			// The backup is dropped only after both inserts, since both read from it.
			db.execSQL("DROP TABLE action_backup");

			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
			}
		}

		if (oldVersion < 37) {
			// domainvalue is renamed aside and rebuilt from DomainValueTable's current definition.
			// The old name, key and value columns map to domainname, id and description, and the
			// new categoryvalue and score columns start NULL.
			db.execSQL("ALTER TABLE domainvalue RENAME TO domainvalue_backup");
			// The category tables are created from literal SQL with _ID keys; step 58 later copies
			// these keys into columns named id.
			db.execSQL("CREATE TABLE category (\n" +
					"    _ID         INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"    ACTIVE      INTEGER NOT NULL,\n" +
					"    VERSION     INTEGER NOT NULL,\n" +
					"    DESCRIPTION TEXT,\n" +
					"    SORTORDER   INTEGER NOT NULL\n" +
					");\n");
			db.execSQL("CREATE TABLE categoryvalue (\n" +
					"    _ID         INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"    ACTIVE      INTEGER NOT NULL,\n" +
					"    VERSION     INTEGER NOT NULL,\n" +
					"    DESCRIPTION TEXT,\n" +
					"    CATEGORY    INTEGER NOT NULL,\n" +
					"    COLOUR      TEXT,\n" +
					"    PRECEDENCE  INTEGER NOT NULL\n" +
					");\n");
			DomainValueTable.createTable(db);

			db.execSQL("INSERT INTO domainvalue (domainname, id, description, categoryvalue, score) " +
					"SELECT name, key, value, null, null FROM domainvalue_backup");
			db.execSQL("DROP TABLE domainvalue_backup");

			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
			}
		}

		if (oldVersion < 38) {
			// The rebuilt link table adds UNIQUE with ON CONFLICT REPLACE, so duplicate pairs in
			// the backup collapse to a single row during the copy.
			db.execSQL("ALTER TABLE attributedisplaygroup_attributedefinition RENAME TO attDisplayGroupAtt_backup");
			db.execSQL("CREATE TABLE attributedisplaygroup_attributedefinition ( " +
					"  attributedisplaygroup_id integer NOT NULL, " +
					"  attributedefinition_id integer NOT NULL, " +
					"  UNIQUE (attributedisplaygroup_id, attributedefinition_id) ON CONFLICT REPLACE)");
			db.execSQL("INSERT INTO attributedisplaygroup_attributedefinition (attributedisplaygroup_id, attributedefinition_id) " +
					" SELECT attributedisplaygroup_id, attributedefinition_id FROM attDisplayGroupAtt_backup");
			db.execSQL("DROP TABLE attDisplayGroupAtt_backup");
		}

		if(oldVersion < 39) {
			db.execSQL("ALTER TABLE attributedefinition ADD COLUMN weighting FLOAT NULL");
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN " + FormDefinitionTable.FormDefinitionColumn.ONATTRIBUTECHANGED.getColumnDefinition());
		}

		if(oldVersion < 40) {
			// Turns the display group link into a column. Each definition takes its group id from
			// the link table through a correlated subquery, and gets NULL when it has no link.
			db.execSQL("ALTER TABLE attributedefinition ADD COLUMN attributedisplaygroup INTEGER NULL");
			db.execSQL("update attributedefinition set attributedisplaygroup = " +
					"   (select x.attributedisplaygroup_id " +
					"    from attributedisplaygroup_attributedefinition x " +
					"    where x.attributedefinition_id = attributedefinition._id)");

			// The link table can be dropped once its values live in the new column.
			db.execSQL("DROP TABLE attributedisplaygroup_attributedefinition");

			// Display groups are rebuilt with a form id taken from the form link table. adgb.*
			// relies on the backup's columns appearing in the same order as the leading columns of
			// the new table, with the form id supplied last. The INNER JOIN leaves out groups that
			// have no form link.
			db.execSQL("ALTER TABLE attributeDisplayGroup RENAME TO attributeDisplayGroupBackup");
			AttributeDisplayGroupTable.createTable(db);
			db.execSQL("INSERT INTO attributeDisplayGroup " +
					" SELECT adgb.*, x.formdefinition_id " +
					" FROM attributeDisplayGroupBackup adgb " +
					" INNER JOIN formdefinition_attributedisplaygroup x " +
					"  ON adgb._id = x.attributedisplaygroup_id");

			// Dropped only after the INSERT above has read the form ids from it.
			db.execSQL("DROP TABLE formdefinition_attributedisplaygroup");

			db.execSQL("DROP TABLE attributeDisplayGroupBackup");
		}

		// Runs for the live file only, since the temporary file has no artifact table. The hide
		// flag becomes status text: hide 1 gives 'Dismissed', and any other value, NULL included,
		// gives 'Available'.
		if (oldVersion < 41 && !tempDb) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + Artifact.TABLE.getTableName() + " RENAME TO artifact_backup");
				db.execSQL("CREATE TABLE artifact (\n" +
						"    _id             INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
						"    name            TEXT    NOT NULL,\n" +
						"    description     TEXT,\n" +
						"    filename        TEXT    NOT NULL,\n" +
						"    releaseversion  TEXT    NOT NULL,\n" +
						"    sizeinbytes     INTEGER NOT NULL,\n" +
						"    artifacttype_id INTEGER NOT NULL,\n" +
						"    status          TEXT    NOT NULL\n" +
						");");
				db.execSQL("INSERT INTO " + Artifact.TABLE.getTableName() + " (_id, name, description, filename, releaseversion, sizeinbytes, artifacttype_id, status) " +
						" SELECT _id, name, description, filename, releaseversion, sizeinbytes, artifacttype_id, CASE hide WHEN 1 THEN 'Dismissed' ELSE 'Available' END FROM artifact_backup");

				db.setTransactionSuccessful();
				db.execSQL("DROP TABLE artifact_backup");
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 42) {
			// From here on many steps pair beginTransaction with endTransaction in a finally. If a
			// statement throws, setTransactionSuccessful is never reached, so that step's changes
			// are not committed.
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE domainvalue RENAME TO domainValue_backup");

				DomainValueTable.createTable(db);

				// Copies every row and sets sort_order to 0 for all of them.
				db.execSQL("INSERT INTO domainvalue (domainname, id, description, categoryvalue, score, sort_order) " +
						" SELECT domainname, id, description, categoryvalue, score, 0 FROM domainValue_backup");

				db.execSQL("DROP TABLE domainValue_backup");

				if(! tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 43) {
			db.beginTransaction();
			try {
				// mapLayer and maplayer name the same table, because SQLite table names are
				// case-insensitive; the same holds for the mixed-case names throughout these
				// steps.
				db.execSQL("ALTER TABLE mapLayer ADD COLUMN rendererjson TEXT NULL");
				db.execSQL("ALTER TABLE mapLayerSelection ADD COLUMN rendererjson TEXT NULL");

				if(! tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
				}


				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 44) {
			db.beginTransaction();
			try {
				// Both map tables are rebuilt to add layerdefinitionjson and opacity. The copy
				// lists name only the older columns, so the new columns start NULL. The
				// rendererjson column added by step 43 is not in the new layout and is not carried
				// over.
				db.execSQL("ALTER TABLE mapLayer RENAME TO mapLayer_backup");
				db.execSQL("CREATE TABLE maplayer (\n" +
						"    _id            INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
						"    mapservice     INTEGER,\n" +
						"    label          TEXT,\n" +
						"    featuretype    TEXT,\n" +
						"    layerindex     INTEGER,\n" +
						"    layertype      TEXT,\n" +
						"    viewable       INTEGER,\n" +
						"    layername      TEXT,\n" +
						"    workorderasset INTEGER,\n" +
						"    identitycolumn TEXT,\n" +
						"    sortorder      INTEGER NOT NULL,\n" +
						"    layerdefinitionjson   TEXT,\n" +
						"    opacity   FLOAT\n" +
						");\n");
				db.execSQL("INSERT INTO mapLayer (_id, mapservice, label, featuretype, layerindex, layertype, viewable, layername, workorderasset, identitycolumn, sortorder) " +
						" SELECT _id, mapservice, label, featuretype, layerindex, layertype, viewable, layername, workorderasset, identitycolumn, sortorder from maplayer_backup");
				db.execSQL("DROP TABLE mapLayer_backup");


				db.execSQL("ALTER TABLE mapLayerSelection RENAME TO mapLayerSelection_backup");
				db.execSQL("CREATE TABLE maplayerselection (\n" +
						"    id               INTEGER UNIQUE NOT NULL ON CONFLICT REPLACE,\n" +
						"    active           INTEGER NOT NULL,\n" +
						"    version          INTEGER NOT NULL,\n" +
						"    description      TEXT,\n" +
						"    application_id   INTEGER NOT NULL,\n" +
						"    maplayer_id      INTEGER NOT NULL,\n" +
						"    selected         INTEGER NOT NULL,\n" +
						"    searchable       INTEGER NOT NULL,\n" +
						"    searchselected   INTEGER NOT NULL,\n" +
						"    recorder         INTEGER NOT NULL,\n" +
						"    downloadinterval INTEGER NOT NULL,\n" +
						"    childasset       INTEGER NOT NULL,\n" +
						"    layerdefinitionjson     TEXT,\n" +
						"    opacity     FLOAT\n" +
						");\n");
				db.execSQL("INSERT INTO mapLayerSelection (id, active, version, description, application_id, maplayer_id, selected, searchable, searchselected, recorder, downloadinterval, childasset) " +
						" SELECT id, active, version, description, application_id, maplayer_id, selected, searchable, searchselected, recorder, downloadinterval, childasset FROM mapLayerSelection_backup ");

				db.execSQL("DROP TABLE mapLayerSelection_backup");

				if(! tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
				}


				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 45) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE mapLayerSelection ADD COLUMN extentjson TEXT NULL");
				if(! tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 46) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE mapLayerSelection ADD COLUMN popupInfoJson TEXT NULL");
				db.execSQL("ALTER TABLE mapLayer ADD COLUMN popupInfoJson TEXT NULL");
				db.execSQL("ALTER TABLE mapLayer ADD COLUMN spatialReference TEXT NULL");
				if(! tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 47) {
			db.beginTransaction();
			try {
				// Identity provider tables start empty. The composite key with REPLACE keeps one
				// link row per pair of user and provider.
				db.execSQL("CREATE TABLE useraccount_identityprovider ( useraccount_id INTEGER NOT NULL, " +
						" identityprovider_id INTEGER NOT NULL, PRIMARY KEY (useraccount_id, identityprovider_id) ON CONFLICT REPLACE)");
				db.execSQL("CREATE TABLE identityprovider  ( id INTEGER PRIMARY KEY ON CONFLICT REPLACE,  active INTEGER NOT NULL,  version INTEGER NOT NULL, " +
						" description TEXT NULL, serverurl TEXT NULL, webmaps INTEGER NULL );");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 48) {
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE connectiontype (id INTEGER PRIMARY KEY ON CONFLICT REPLACE, version INTEGER NULL, active INTEGER NOT NULL, description TEXT NULL, type TEXT NULL)");
				db.execSQL("CREATE TABLE positioningconfig (id INTEGER PRIMARY KEY ON CONFLICT REPLACE, version INTEGER NULL, active INTEGER NOT NULL, description TEXT NULL, antennaHeight FLOAT NULL, connectionType INTEGER NULL, geoidGridFile TEXT NULL)");

                db.setTransactionSuccessful();
            } finally {
				db.endTransaction();
            }
        }

		if (oldVersion < 49) {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE ntripserver ( id INTEGER PRIMARY KEY ON CONFLICT REPLACE, version INTEGER, active INTEGER NOT NULL, description TEXT, correctionSrs TEXT, correctionDatum TEXT, correctionDatumTransformation TEXT);");
				// Links a positioning config to an NTRIP server row by id; existing configs get
				// NULL.
				db.execSQL("ALTER TABLE positioningconfig ADD COLUMN ntripServer INTEGER NULL");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 50) {
				db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE ntripserver ADD COLUMN correctionDatumTransformationForward INTEGER");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 51) {
			db.beginTransaction();
			try {
				// The table is dropped rather than copied, so its rows are lost. The new layout
				// replaces correctionSrs with correctionSpatialReference.
				db.execSQL("DROP TABLE ntripserver");
				db.execSQL("CREATE TABLE ntripserver ( id INTEGER PRIMARY KEY ON CONFLICT REPLACE, version INTEGER NULL, active INTEGER NOT NULL, description TEXT NULL, correctionDatum TEXT NULL, correctionDatumTransformation TEXT NULL, correctionDatumTransformationForward INTEGER NULL, correctionSpatialReference TEXT NULL)");
				if (!tempDb) {
                    db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
                }
                db.setTransactionSuccessful();
			}finally {
				db.endTransaction();
			}
		}

		// Live file only. The artifact table is rebuilt from Artifact.TABLE's current definition:
		// _id becomes id, sizeinbytes becomes size, artifacttype_id becomes type, every row gets
		// active 1 and version 0, and filename is not copied.
		if (oldVersion < 52 && !tempDb) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE artifact RENAME TO artifact_backup");

				Artifact.TABLE.createTable(db);

				db.execSQL("INSERT INTO artifact (id, name, description, releaseversion, size, type, status, active, version) " +
						" SELECT _id, name, description, releaseversion, sizeinbytes, artifacttype_id, status, 1, 0 FROM artifact_backup");
				db.execSQL("DROP TABLE artifact_backup");

				// The artifact type table is created here for the live file, matching onCreate.
				ArtifactType.TABLE.createTable(db);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 53) {
			db.beginTransaction();
			try {
				// NOT NULL needs a default for existing rows, so every existing work order type
				// gets 4.
				db.execSQL("ALTER TABLE workordertype ADD COLUMN formdefinition INTEGER NOT NULL DEFAULT 4");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 54) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE attributeDefinition ADD COLUMN mapservice INTEGER NULL");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 55) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE mapService ADD COLUMN relatedservice INTEGER NULL");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 56) {
			db.beginTransaction();
			try {
				// Actions can now reference a script chain, and the script tables are created from
				// their current definitions.
				db.execSQL("ALTER TABLE action ADD COLUMN scriptchain INTEGER NULL");

				Script.TABLE.createTable(db);
				ScriptChain.TABLE.createTable(db);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 57) {
			db.beginTransaction();
			try {
				// Rebuilt from AttributeDefinition.TABLE. _id and formdefinition_id map to id and
				// formdefinition, and every copied row is set active and supported with the value
				// 1.
				db.execSQL("ALTER TABLE attributedefinition RENAME TO attributedefinition_backup");
				AttributeDefinition.TABLE.createTable(db);

				db.execSQL("INSERT INTO attributedefinition (active, supported, id,formdefinition,description,columnname,mandatory,length,aliasname,type,editable,editableineditmode,visibility,sortorder,defaultvalue,referencedatatable,dependentchanged,parsevalueregex,cloneable,weighting,attributedisplaygroup,mapservice)" +
						"  select 1, 1, _id,formdefinition_id,description,columnname,mandatory,length,aliasname,type,editable,editableineditmode,visibility,sortorder,defaultvalue,referencedatatable,dependentchanged,parsevalueregex,cloneable,weighting,attributedisplaygroup,mapservice from attributedefinition_backup");
				db.execSQL("DROP TABLE attributedefinition_backup");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if(oldVersion < 58) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE categoryValue RENAME TO categoryValue_backup");
				CategoryValue.TABLE.createTable(db);
				// Both category tables move from _id to id, and every existing category value gets
				// highlight 0.
				db.execSQL("INSERT INTO categoryValue (id, active, version, description, category, colour, precedence, highlight) " +
						"SELECT _id, active, version, description, category, colour, precedence, 0 FROM categoryValue_backup");
				db.execSQL("DROP TABLE categoryValue_backup");

				db.execSQL("ALTER TABLE category RENAME TO category_backup");
				Category.TABLE.createTable(db);
				db.execSQL("INSERT INTO category (id, active, version, description, sortOrder) " +
						"SELECT _id, active, version, description, sortOrder FROM category_backup");
				db.execSQL("DROP TABLE category_backup");

				if(! tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if(oldVersion < 59) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE domainValue ADD COLUMN keytype INTEGER NOT NULL DEFAULT 0");
				// Marks ids that are whole numbers. Comparing CAST(id AS INTEGER) with the text id
				// applies numeric affinity to the text side. Id '12' gives 12 = 12 and so keytype
				// 1, while 'A1' casts to 0, stays unequal and keeps keytype 0.
				db.execSQL("UPDATE domainValue SET keyType = 1 WHERE CAST(id AS INTEGER) = id");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if(oldVersion < 60) {
			db.beginTransaction();
			try {
				// Rebuilt from the Module table definition, copying _id into id and setting active
				// and configVersion to 1 for each module.
				db.execSQL("ALTER TABLE application RENAME TO application_backup");
				com.welvavex.unity.model.common.Module.TABLE.createTable(db);
				db.execSQL("INSERT INTO application (id, description, enabled, defaultScreen, active, configVersion) " +
						" SELECT _id, description, enabled, defaultScreen, 1, 1 FROM application_backup");
				db.execSQL("DROP TABLE application_backup");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 61) {
			db.execSQL("ALTER TABLE formDefinition ADD COLUMN name TEXT NULL");
		}

		if (oldVersion < 62) {
			// Adds two placeholder attribute definitions to form 4, each copying the display group
			// of that form's notes attribute. Nothing is inserted when form 4 has no notes
			// attribute. NOT EXISTS skips the insert when a definition of that kind is already
			// present, so running the step again adds nothing. The column name embeds the same
			// number as the fixed id.
			db.execSQL("INSERT INTO attributeDefinition (id, active, description, attributeDisplayGroup, cloneable, columnName, editable, editableInEditMode, formDefinition, length, mandatory, parseValueRegex, sortOrder, supported, type, visibility, weighting)\n" +
					"SELECT 9223372036854775806, 1, 'work_order_child_work_orders', attributeDisplayGroup, 0, 'ANDROID_DUMMY_PLACEHOLDER9223372036854775806', 0, 0, 4, 0, 0, 'summary', 100, 1, 'FieldTypeChildWorkOrders', 1, 0\n" +
					"FROM attributeDefinition\n" +
					"WHERE formDefinition = 4\n" +
					"  AND columnName = 'notes'\n" +
					"  AND NOT EXISTS (\n" +
					"    SELECT 1 FROM attributeDefinition\n" +
					"    WHERE formDefinition = 4\n" +
					"      AND type = 'FieldTypeChildWorkOrders'\n" +
					"      AND parseValueRegex = 'summary'\n" +
					")");

			// The second placeholder has a NULL parseValueRegex, and its guard checks only the
			// type, so any FieldTypeForms definition already in form 4 suppresses it.
			db.execSQL("INSERT INTO attributeDefinition (id, active, description, attributeDisplayGroup, cloneable, columnName, editable, editableInEditMode, formDefinition, length, mandatory, parseValueRegex, sortOrder, supported, type, visibility, weighting)\n" +
					"SELECT 9223372036854775805, 1, 'work_order_forms', attributeDisplayGroup, 0, 'ANDROID_DUMMY_PLACEHOLDER9223372036854775805', 0, 0, 4, 0, 0, null, 101, 1, 'FieldTypeForms', 1, 0\n" +
					"FROM attributeDefinition\n" +
					"WHERE formDefinition = 4\n" +
					"  AND columnName = 'notes'\n" +
					"  AND NOT EXISTS (\n" +
					"    SELECT 1 FROM attributeDefinition\n" +
					"    WHERE formDefinition = 4\n" +
					"      AND type = 'FieldTypeForms'\n" +
					");\n");
		}

		if(oldVersion < 63) {
			// The column is added without a default, so the UPDATE below sets 0 on every existing
			// form explicitly; externalId stays NULL.
			db.execSQL("ALTER TABLE formDefinition ADD COLUMN dataDeletable INTEGER NULL");
			db.execSQL("ALTER TABLE formDefinition ADD COLUMN externalId TEXT NULL");

			db.execSQL("UPDATE formDefinition SET dataDeletable = 0");
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 64) {
			db.execSQL("ALTER TABLE onlinebasemapdefinition ADD COLUMN singleFusedMapCache INTEGER NULL DEFAULT 1");
		}

		if(oldVersion < 65) {

			// organisation is handled only in the live file. All its rows are deleted inside the
			// same transaction that adds tenant, so either both changes apply or neither does.
			if(!tempDb) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE organisation ADD COLUMN tenant TEXT NULL");
					db.execSQL("DELETE FROM organisation");
					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}
			}
		}

		if(oldVersion < 66) {
			if(!tempDb) {
				// artifact is live-only, so the column is added only there; existing artifacts get
				// 0.
				db.execSQL("ALTER TABLE artifact ADD COLUMN external INTEGER NOT NULL DEFAULT 0 ");
			}
		}

		if(oldVersion < 67) {
			// Per-user parameters move from a link table to a nullable useraccount column. The
			// link rows are dropped, not copied, so existing parameters start with NULL there.
			db.execSQL("DROP TABLE useraccount_globalparameter");
			db.execSQL("ALTER TABLE globalparameter ADD COLUMN useraccount INTEGER NULL");

			if(!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED + "'");
			}
		}

		if(oldVersion < 68) {
			db.execSQL("ALTER TABLE codeddomainvalue ADD COLUMN keytype INTEGER NULL");

			if(!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 69) {
			// maplayerselection is rebuilt with recordertype in place of recorder. recorder is not
			// copied, so recordertype starts NULL for existing rows.
			db.execSQL("ALTER TABLE maplayerselection RENAME TO maplayerselection_backup");
			db.execSQL("CREATE TABLE IF NOT EXISTS maplayerselection (\n" +
					"  id integer UNIQUE NOT NULL,\n" +
					"  active integer NOT NULL,\n" +
					"  version integer NOT NULL,\n" +
					"  description text,\n" +
					"  application_id integer NOT NULL,\n" +
					"  maplayer_id integer NOT NULL,\n" +
					"  selected integer NOT NULL,\n" +
					"  searchable integer NOT NULL,\n" +
					"  searchselected integer NOT NULL,\n" +
					"  recordertype text,\n" +
					"  downloadinterval integer NOT NULL,\n" +
					"  childasset integer NOT NULL,\n" +
					"  layerdefinitionjson text,\n" +
					"  opacity float,\n" +
					"  extentjson text,\n" +
					"  popupinfojson text\n" +
					");");

			db.execSQL("INSERT INTO maplayerselection (id, active, version, description, application_id, maplayer_id, selected, searchable, searchselected, downloadinterval, childasset, layerdefinitionjson, opacity, extentjson, popupinfojson) " +
					" SELECT id, active, version, description, application_id, maplayer_id, selected, searchable, searchselected, downloadinterval, childasset, layerdefinitionjson, opacity, extentjson, popupinfojson FROM maplayerselection_backup");
			db.execSQL("DROP TABLE maplayerselection_backup");

			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if(oldVersion < 70) {
			db.execSQL("ALTER TABLE maplayer ADD COLUMN online BOOLEAN");
			if (!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		// This step changes no schema; it only sets the flag in the live file.
		if(oldVersion < 71) {
			if (!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if(oldVersion < 72) {
            if (!tempDb) {
                db.beginTransaction();
                try {
                    // Live file only. The link table's composite key with REPLACE keeps one row
                    // per pair of user and feature.
                    db.execSQL("CREATE TABLE useraccount_licensedfeature ( useraccount_id INTEGER NOT NULL, " +
                            " licensedfeature_id INTEGER NOT NULL, PRIMARY KEY (useraccount_id, licensedfeature_id) ON CONFLICT REPLACE)");
                    db.execSQL("CREATE TABLE licensedfeature  ( id INTEGER PRIMARY KEY ON CONFLICT REPLACE,  enabled INTEGER NOT NULL,  externalid TEXT NOT NULL, " +
                            "licensekeys TEXT NULL);");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
		}

		if (oldVersion < 73) {
			if (!tempDb) {
				// The NOT NULL columns carry defaults, so existing features read as active with
				// version 1.
				db.execSQL("ALTER TABLE licensedfeature ADD COLUMN active INTEGER NOT NULL default 1");
				db.execSQL("ALTER TABLE licensedfeature ADD COLUMN version INTEGER NOT NULL default 1");
				db.execSQL("ALTER TABLE licensedfeature ADD COLUMN description TEXT NULL");
			}
		}

		if (oldVersion < 74) {
			if (! tempDb) {
                // Live file only: adds single sign-on columns to organisation, with sso defaulting
                // to 0 for existing rows.
                db.execSQL("ALTER TABLE organisation ADD COLUMN sso INTEGER NON NULL DEFAULT 0");
                db.execSQL("ALTER TABLE organisation ADD COLUMN clientid TEXT NULL");
                db.execSQL("ALTER TABLE organisation ADD COLUMN authorityurl TEXT NULL");
                db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
            }
        }

		if (oldVersion < 75) {
			if(!tempDb) {
				db.execSQL("ALTER TABLE organisation ADD COLUMN ssotokenexchangeurl TEXT NULL");
				db.execSQL("ALTER TABLE organisation ADD COLUMN ssoresource TEXT NULL");
                db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
            }
		}

		if (oldVersion < 76) {
			if(!tempDb) {
                db.execSQL("ALTER TABLE useraccount ADD COLUMN local_full_username TEXT NULL");
                db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
            }
		}

		if (oldVersion < 77) {
			// Rebuilt with a composite key of form and id under REPLACE, so the same attribute id
			// can exist in several forms. The INSERT works by position: the SELECT lists the
			// backup's columns in exactly the order of the new table's columns.
			db.execSQL("ALTER TABLE attributeDefinition RENAME TO attributeDefinition_backup");
			db.execSQL("CREATE TABLE attributedefinition (\n" +
					"    id                    INTEGER NOT NULL,\n" +
					"    version               INTEGER,\n" +
					"    active                INTEGER NOT NULL,\n" +
					"    description           TEXT,\n" +
					"    aliasName             TEXT,\n" +
					"    attributeDisplayGroup INTEGER,\n" +
					"    cloneable             INTEGER NOT NULL,\n" +
					"    columnName            TEXT    NOT NULL,\n" +
					"    defaultValue          TEXT,\n" +
					"    dependentChanged      TEXT,\n" +
					"    editable              INTEGER NOT NULL,\n" +
					"    editableInEditMode    INTEGER NOT NULL,\n" +
					"    formdefinition        INTEGER NOT NULL,\n" +
					"    length                INTEGER NOT NULL,\n" +
					"    mandatory             INTEGER,\n" +
					"    mapService            INTEGER,\n" +
					"    parent                INTEGER,\n" +
					"    parseValueRegex       TEXT,\n" +
					"    referenceDataTable    TEXT,\n" +
					"    sortOrder             INTEGER NOT NULL,\n" +
					"    supported             INTEGER,\n" +
					"    type                  TEXT    NOT NULL,\n" +
					"    visibility            INTEGER NOT NULL,\n" +
					"    weighting             FLOAT,\n" +
					"    PRIMARY KEY (\n" +
					"        formDefinition,\n" +
					"        id\n" +
					"    )\n" +
					"    ON CONFLICT REPLACE\n" +
					");\n");
			db.execSQL("INSERT INTO attributeDefinition " +
					" SELECT " +
					"    id,\n" +
					"    version,\n" +
					"    active,\n" +
					"    description,\n" +
					"    aliasName,\n" +
					"    attributeDisplayGroup,\n" +
					"    cloneable,\n" +
					"    columnName,\n" +
					"    defaultValue,\n" +
					"    dependentChanged,\n" +
					"    editable,\n" +
					"    editableInEditMode,\n" +
					"    formdefinition,\n" +
					"    length,\n" +
					"    mandatory,\n" +
					"    mapService,\n" +
					"    parent,\n" +
					"    parseValueRegex,\n" +
					"    referenceDataTable,\n" +
					"    sortOrder,\n" +
					"    supported,\n" +
					"    type,\n" +
					"    visibility,\n" +
					"    weighting\n" +
					" from attributeDefinition_backup");
			db.execSQL("drop table attributeDefinition_backup");
		}

		if (oldVersion < 78) {
			// Maps short geometry names to the esriGeometry names, for example 'POINT' to
			// 'esriGeometryPoint'. Values already in the long form fall to ELSE and are left as
			// they are, so running the update twice has no further effect.
			db.execSQL("UPDATE featureLayerDefinition SET geometryType =  CASE geometryType   " +
					" WHEN 'POINT' THEN 'esriGeometryPoint'  " +
					" WHEN 'POLYLINE' THEN 'esriGeometryPolyline'  " +
					" WHEN 'POLYGON' THEN 'esriGeometryPolygon'  " +
					" ELSE geometryType " +
					" END");
		}

		if (oldVersion < 79) {
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN FORM_TYPE TEXT NULL");
		}

		if(oldVersion < 80) {
			if(!tempDb) {
				db.execSQL("ALTER TABLE artifact ADD COLUMN wifi TEXT NULL");
				db.execSQL("ALTER TABLE artifact ADD COLUMN mobile TEXT NULL");
			}
		}

		if(oldVersion < 81) {
			// Rebuilt so the key is the pair of group id and form id, with REPLACE on conflict,
			// letting a group id repeat across forms.
			db.execSQL("ALTER TABLE attributeDisplayGroup RENAME TO attributeDisplayGroup_backup");
			db.execSQL( "CREATE TABLE attributedisplaygroup (\n" +
					"    _id            INTEGER NOT NULL, \n" +
					"    description    TEXT    NOT NULL, \n" +
					"    sortorder      INTEGER NOT NULL, \n" +
					"    formdefinition INTEGER NOT NULL, \n" +
					"    PRIMARY KEY (_id, formDefinition) ON CONFLICT REPLACE \n" +
					")");
			db.execSQL("INSERT INTO attributeDisplayGroup (_id, description, sortorder, formdefinition) " +
					" SELECT _id, description, sortorder, formdefinition FROM attributeDisplayGroup_backup ");

			db.execSQL("drop table attributeDisplayGroup_backup");
		}

		if(oldVersion < 82) {
			db.execSQL("ALTER TABLE application ADD COLUMN visible INTEGER NOT NULL DEFAULT 1");
		}

		if(oldVersion < 83) {
			// The organisational unit tables are created empty in both files.
			db.execSQL("CREATE TABLE organisationalunit (\n" +
					"    id          INTEGER NOT NULL,\n" +
					"    version     INTEGER,\n" +
					"    active      INTEGER NOT NULL,\n" +
					"    description TEXT    NOT NULL,\n" +
					"    shortCode   TEXT    NOT NULL,\n" +
					"    PRIMARY KEY (\n" +
					"        id\n" +
					"    )\n" +
					"    ON CONFLICT REPLACE\n" +
					");\n");

			// Links between users and organisational units are keyed by the pair with REPLACE.
			db.execSQL("CREATE TABLE useraccount_organisationalunit ( useraccount_id INTEGER NOT NULL, " +
							" organisationalunit_id INTEGER NOT NULL, PRIMARY KEY (useraccount_id, organisationalunit_id) ON CONFLICT REPLACE)");

			if(! tempDb) {
				// Live file only: the user table is dropped and recreated from UserTable's current
				// definition, so stored user rows are discarded.
				db.execSQL("DROP TABLE useraccount");
				UserTable.createTable(db);
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 84) {
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 85) {
			db.execSQL("ALTER TABLE attributedefinition ADD COLUMN config TEXT DEFAULT NULL");

			if(! tempDb) {
				// Same drop-and-recreate of the user table as step 83, so user rows are discarded
				// again.
				db.execSQL("DROP TABLE useraccount");
				UserTable.createTable(db);
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 87) {
			// User group tables and their links to actions and users. Each link key uses REPLACE,
			// so a repeated pair keeps one row.
			db.execSQL("CREATE TABLE usergroup ( id INTEGER  NOT NULL  , version INTEGER  NULL  , active INTEGER  NOT NULL  , description TEXT  NULL  , parent_usergroup_id INTEGER  NULL  , PRIMARY KEY (id) ON CONFLICT REPLACE )");

			db.execSQL("CREATE TABLE action_usergroup (action_id INTEGER NOT NULL, usergroup_id INTEGER NOT NULL , PRIMARY KEY (action_id, usergroup_id) ON CONFLICT REPLACE )");

			db.execSQL("CREATE TABLE useraccount_usergroup (useraccount_id INTEGER NOT NULL, usergroup_id INTEGER NOT NULL , PRIMARY KEY (useraccount_id, usergroup_id) ON CONFLICT REPLACE )");

		}

		if(oldVersion < 88) {
			// Indexes for lookups by parent attribute and by domain name.
			db.execSQL("CREATE INDEX iRelationshipParent on relationship(parent_attributedefinition_id)");
			db.execSQL("CREATE INDEX iDomainValueName on domainValue(domainname)");
		}

		// The WHERE matches both types. The placeholder that step 62 added as
		// FieldTypeChildWorkOrders is therefore converted too, and rows that were already
		// FieldTypeDomainItems also take the placeholder column name.
		if (oldVersion < 89) {
			// Domain items stored by old servers as child work orders are converted to FieldTypeDomainItems
			// with a placeholder column name, so their field data isn't parsed using the old type.
			db.execSQL("UPDATE attributeDefinition SET type = 'FieldTypeDomainItems', columnName = '_CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS' WHERE type in ('FieldTypeChildWorkOrders', 'FieldTypeDomainItems')");
		}

		if (oldVersion < 90) {
			if(! tempDb) {
				db.execSQL("DROP TABLE useraccount");
				UserTable.createTable(db);
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 91) {
            // The table has no key, so inserting the same row twice stores two copies.
            db.execSQL("CREATE TABLE domainitemtypemaplayer ( attributeDefinition INTEGER  NULL  , compatibleDomainItemTypeId INTEGER  NULL  , compatibleMapLayerId INTEGER  NULL  , domainItemTypeId INTEGER  NULL   )");
        }

		if (oldVersion < 92) {
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 93) {
			// IF NOT EXISTS makes these statements do nothing where the indexes are already
			// present, and creates them otherwise.
			db.execSQL("CREATE INDEX IF NOT EXISTS iRelationshipParent on relationship(parent_attributedefinition_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS iDomainValueName on domainValue(domainname)");
		}

		if (oldVersion < 94) {
			// Work order types are dropped and recreated empty from literal SQL; their rows are
			// not copied.
			db.execSQL("DROP TABLE workordertype");

			db.execSQL("CREATE TABLE workordertype (\n" +
					"    _id                      INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"    description              TEXT,\n" +
					"    initialstatus_id         INTEGER NOT NULL,\n" +
					"    application_id           INTEGER,\n" +
					"    child_work_order_type_id INTEGER,\n" +
					"    formdefinition           INTEGER NOT NULL\n" +
					");\n");

			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 95) {
			// Links between modules and work order types are recreated empty, now keyed by module,
			// type and the parent flag.
			db.execSQL("DROP TABLE application_workordertype");

			db.execSQL("CREATE TABLE application_workordertype (\n" +
					"    application_id   INTEGER NOT NULL,\n" +
					"    workordertype_id INTEGER NOT NULL,\n" +
					"    parent INTEGER NOT NULL DEFAULT FALSE," +
					"    PRIMARY KEY (application_id, workordertype_id, parent) ON CONFLICT REPLACE\n" +
					");");
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 96) {
			// Adds the classification tables and several form and work order type columns, all
			// NULL for existing rows.
			db.execSQL("CREATE TABLE module_domainitemclassification ( application_id INTEGER NOT NULL,  domainitemclassification_id INTEGER NOT NULL, PRIMARY KEY (application_id, domainitemclassification_id) ON CONFLICT REPLACE)");

            db.execSQL("CREATE TABLE domainitemclassification ( id INTEGER PRIMARY KEY ON CONFLICT REPLACE,  version INTEGER,  alias TEXT,  formDefinition INTEGER,  icon INTEGER,  manualCreationAllowed INTEGER);");

			db.execSQL("ALTER TABLE formdefinition ADD COLUMN card_config TEXT DEFAULT NULL");

			db.execSQL("ALTER TABLE formdefinition ADD COLUMN sort_config TEXT DEFAULT NULL");

			db.execSQL("ALTER TABLE formdefinition ADD COLUMN filter_config TEXT DEFAULT NULL");

			db.execSQL("ALTER TABLE workordertype ADD COLUMN domain_item_classification_id INTEGER DEFAULT NULL");

			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 97) {
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN attachment_config TEXT DEFAULT NULL");
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 98) {
			db.execSQL("ALTER TABLE attributeDefinition ADD COLUMN allowMultiSelect INTEGER DEFAULT NULL");
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 99) {
			// SELECT * copies by position. That works because the backup has exactly these seven
			// columns in this order: six from step 94, plus domain_item_classification_id appended
			// by step 96.
			db.execSQL("ALTER TABLE workordertype RENAME TO workordertype_backup");
			db.execSQL("CREATE TABLE workordertype (\n" +
					"    _id                           INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"    description                   TEXT,\n" +
					"    initialstatus_id              INTEGER NOT NULL,\n" +
					"    application_id                INTEGER,\n" +
					"    child_work_order_type_id      INTEGER,\n" +
					"    formdefinition                INTEGER NOT NULL,\n" +
					"    domain_item_classification_id INTEGER NULL)");
			db.execSQL("INSERT INTO workordertype SELECT * from workordertype_backup");
			db.execSQL("DROP TABLE workordertype_backup");
		}

		if (oldVersion < 100) {
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN scoring_enabled INTEGER DEFAULT 0");
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 101) {
			if(!tempDb) {
				// Live file only: the user table is recreated from literal SQL and its rows are
				// dropped. Step 102 repeats this for both files.
				db.execSQL("DROP TABLE useraccount");
				db.execSQL("CREATE TABLE useraccount (\n" +
						"\t_id  \t\t\t\t\tINTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
						"\tusername \t\t\t\tTEXT NOT NULL,\n" +
						"\tdisplayname \t\t\tTEXT NOT NULL,\n" +
						"\tpasswordexpiry \t\t\tINTEGER,\n" +
						"\tlocal_password_hash \tTEXT,\n" +
						"\tlocal_full_username \tTEXT,\n" +
						"\tactive \t\t\t\t\tINTEGER,\n" +
						"\tis_supervisor \t\t\tINTEGER,\n" +
						"\tis_technician \t\t\tINTEGER)");
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 102) {
			// IF EXISTS lets the drop run whether or not the file being upgraded has the table.
			db.execSQL("DROP TABLE IF EXISTS useraccount");
			db.execSQL("CREATE TABLE useraccount (\n" +
					"\t_id  \t\t\t\t\tINTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
					"\tusername \t\t\t\tTEXT NOT NULL,\n" +
					"\tdisplayname \t\t\tTEXT NOT NULL,\n" +
					"\tpasswordexpiry \t\t\tINTEGER,\n" +
					"\tlocal_password_hash \tTEXT,\n" +
					"\tlocal_full_username \tTEXT,\n" +
					"\tactive \t\t\t\t\tINTEGER,\n" +
					"\tis_supervisor \t\t\tINTEGER,\n" +
					"\tis_technician \t\t\tINTEGER)");
			if(!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 103) {
			db.execSQL("ALTER TABLE domainitemclassification ADD COLUMN shortCode TEXT DEFAULT NULL");
			if(! tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if(oldVersion < 104) {
			// Rebuilt with a unique (domainname, id) pair. Grouping collapses duplicates and takes
			// MAX of each other column separately, so a merged row may mix values from different
			// source rows. Example: ('colour','1','Red') and ('colour','1','Rouge') become one row
			// described 'Rouge', the larger text.
			db.execSQL("ALTER TABLE domainValue RENAME TO domainValueBackup");
			db.execSQL("CREATE TABLE domainvalue (\n" +
					"    domainname    TEXT    NOT NULL,\n" +
					"    id            TEXT    NOT NULL,\n" +
					"    description   TEXT    NOT NULL,\n" +
					"    categoryvalue INTEGER,\n" +
					"    score         FLOAT,\n" +
					"    sort_order    INTEGER,\n" +
					"    keytype       INTEGER NOT NULL\n" +
					"                          DEFAULT 0,\n" +
					"    CONSTRAINT cDomainNameId UNIQUE (domainName, id) ON CONFLICT REPLACE\n" +
					")");

			db.execSQL("INSERT INTO domainvalue (domainName, id, description, categoryValue, score, sort_order, keyType)\n" +
					"SELECT domainname,\n" +
					"    id,\n" +
					"    MAX(description) description,\n" +
					"    MAX(categoryValue) categoryValue,\n" +
					"    MAX(score) score,\n" +
					"    MAX(sort_order) sort_order,\n" +
					"    MAX(keytype) keytype\n" +
					"FROM domainvaluebackup\n" +
					"GROUP BY domainname, id");

			db.execSQL("DROP TABLE domainvaluebackup");
		}

        if(oldVersion < 105){
            db.execSQL("ALTER TABLE application ADD COLUMN filter TEXT DEFAULT NULL");
        }

		if(oldVersion < 106) {
			// The shortCode column may already exist, so it is only added when missing
			Cursor fields = null;
			boolean shortCodeFound = false;
			try {
				fields = db.rawQuery("PRAGMA table_info('domainitemclassification')", null);
				while (fields.moveToNext()) {
					if ("shortCode".equalsIgnoreCase(fields.getString(fields.getColumnIndex("name")))) {
						shortCodeFound = true;
						break;
					}
				}
			} finally {
				if (fields != null) {
					fields.close();
				}
			}

			// The column and the flag are added only when the scan found no such column; otherwise
			// this step changes nothing.
			if(!shortCodeFound) {
				db.execSQL("ALTER TABLE domainitemclassification ADD COLUMN shortCode TEXT DEFAULT NULL");
				if (!tempDb) {
					db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
				}
			}
		}

		if(oldVersion < 107) {
			// Existing classification links get sortOrder 0.
			db.execSQL("ALTER TABLE module_domainitemclassification ADD COLUMN sortOrder INTEGER NOT NULL DEFAULT 0");
		}

		if(oldVersion < 108) {
			db.execSQL("ALTER TABLE domainValue ADD COLUMN active INTEGER NOT NULL DEFAULT 1");
		}

		if(oldVersion < 109) {
			db.execSQL("ALTER TABLE relationship ADD COLUMN defaultValue INTEGER NULL");
		}

		if (oldVersion < 110) {
			if(!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if (oldVersion < 111) {
			// Index for lookups by layer URL and field name.
			db.execSQL("CREATE INDEX iCodedDomainValueUrlField ON codedDomainValue(featureLayerUrl, fieldName)");
		}

		if (oldVersion < 112) {
			if(!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if (oldVersion < 113) {
			// The role tables start empty. Every key uses REPLACE, so a repeated pair keeps one
			// row.
			db.execSQL("CREATE TABLE user_role (user_id INTEGER  NOT NULL, role_internal_name TEXT NOT NULL, role_id INTEGER, PRIMARY KEY (user_id, role_internal_name) ON CONFLICT REPLACE )");

			db.execSQL("CREATE TABLE action_role (action_id INTEGER NOT NULL, role_internal_name TEXT, role_id INTEGER, PRIMARY KEY (action_id, role_internal_name) ON CONFLICT REPLACE)");

			db.execSQL("CREATE TABLE domain_item_classification_role (classification_id INTEGER  NOT NULL,role_internal_name TEXT, role_id INTEGER, PRIMARY KEY (classification_id, role_internal_name) ON CONFLICT REPLACE )");

			db.execSQL("CREATE TABLE domainitemclassification_action (action_id INTEGER  NOT NULL, classification_id INTEGER  NOT NULL,PRIMARY KEY (classification_id, action_id) ON CONFLICT REPLACE )");

			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 114) {
			// The column name is the enum constant's string form, and existing actions get NULL.
			db.execSQL("ALTER TABLE action ADD COLUMN " + ActionTable.ActionColumn.ACTIONTYPE + " TEXT NULL DEFAULT NULL");
			if (!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		// User roles are now keyed by user name instead of user id
		if (oldVersion < 115) {
			db.execSQL("ALTER TABLE user_role rename to user_role_backup");
			db.execSQL("CREATE TABLE user_role (user_name TEXT NOT NULL, role_internal_name TEXT NOT NULL, role_id INTEGER, PRIMARY KEY (user_name, role_internal_name) ON CONFLICT REPLACE )");

			// The INNER JOIN drops roles whose user_id has no useraccount row, and accounts
			// sharing a username merge their roles under the REPLACE key. Example: role 'editor'
			// held by user_id 3, where account 3 has username 'u1', becomes ('u1', 'editor').
			db.execSQL("INSERT INTO user_role SELECT ua.username, role_internal_name, role_id FROM user_role_backup ur INNER JOIN useraccount ua ON ur.user_id = ua._id");
			db.execSQL("DROP TABLE user_role_backup");
		}

		if (oldVersion < 116) {
			db.execSQL("ALTER TABLE featurelayerdefinition ADD COLUMN defaultsubtypecode TEXT NULL DEFAULT NULL");
			db.execSQL("ALTER TABLE featurelayerdefinition ADD COLUMN subtypefield TEXT NULL DEFAULT NULL");
			db.execSQL("ALTER TABLE featurelayerdefinition ADD COLUMN subtypes TEXT NULL DEFAULT NULL");
		}

		if (oldVersion < 117) {
			// Existing module links and user accounts get 0 in the new columns, and the per-user
			// work order type table starts empty.
			db.execSQL("ALTER TABLE application_workordertype ADD COLUMN user_id INTEGER NULL DEFAULT 0");

			db.execSQL("ALTER TABLE useraccount ADD COLUMN is_rtu_manager INTEGER NULL DEFAULT 0");

			db.execSQL("CREATE TABLE user_workordertype (user_id INTEGER NOT NULL, workordertype_id INTEGER NOT NULL, PRIMARY KEY (user_id, workordertype_id) ON CONFLICT REPLACE )");

			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 118){
			db.execSQL("ALTER TABLE workordertype ADD COLUMN internal_name TEXT NULL DEFAULT NULL");
			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if(oldVersion < 119){
			// Subscriptions are keyed here by id and user; step 135 later removes the user column
			// from the key.
			db.execSQL("CREATE TABLE unity_subscriptions (id TEXT NOT NULL,userId INTEGER NULL,version INTEGER NULL,active INTEGER NULL,description TEXT NULL,internalName TEXT NULL,orgLevel INTEGER NULL,PRIMARY KEY (id, userId) ON CONFLICT REPLACE )");

			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '"
						+ UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 120){
			db.execSQL("ALTER TABLE domainitemclassification ADD COLUMN pluralAlias TEXT DEFAULT NULL");
		}

		// Live file only, since organisation is changed only there.
		if ((oldVersion < 121) && (!tempDb)){
			db.execSQL("ALTER TABLE organisation ADD COLUMN portalurl TEXT NULL");
		}

		if ((oldVersion < 122) && (!tempDb)){
			db.execSQL("ALTER TABLE organisation ADD COLUMN agologinurl TEXT NULL");
			db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
		}

		if (oldVersion < 123){
			db.execSQL("ALTER TABLE application ADD COLUMN webMapConfig TEXT NULL");
		}

		if (oldVersion < 124) {
			db.execSQL("ALTER TABLE MapLayer ADD COLUMN webmaplayerid TEXT NULL");
		}

		if(oldVersion < 125){
			db.execSQL("CREATE TABLE workordertype_defaultaction (action_id INTEGER NOT NULL, workordertype_id INTEGER NOT NULL, PRIMARY KEY (action_id, workordertype_id) ON CONFLICT REPLACE )");
			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if (oldVersion < 126) {
			db.execSQL("ALTER TABLE onlinebasemapdefinition ADD COLUMN spatialreference_wkt TEXT NULL");
		}

		if (oldVersion < 127){
			db.execSQL("ALTER TABLE application ADD COLUMN webMapDefaultExtent TEXT NULL");
		}

		if (oldVersion < 128){
			// SSO configuration is keyed by organisation and identity provider id with REPLACE.
			db.execSQL("CREATE TABLE organisation_ssoconfig (organisation_desc INTEGER NOT NULL, client_id TEXT, provider_name TEXT, provider_type TEXT, base_url TEXT, active INTEGER, idp_id INTEGER, PRIMARY KEY (organisation_desc, idp_id) ON CONFLICT REPLACE)");

		}

		if (oldVersion < 129){
			db.execSQL("ALTER TABLE application ADD COLUMN webMapEnabled INTEGER NOT NULL default 0");
		}

		if(oldVersion < 130) {
			// application is rebuilt without webMapConfig, webMapDefaultExtent and webMapEnabled,
			// which steps 123, 127 and 129 added. Those columns are not copied, and the new
			// application_webmapconfig table, keyed by module, starts empty.
			db.execSQL("ALTER TABLE application rename to application_backup");

			db.execSQL("CREATE TABLE application (\n    id            INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n    version       INTEGER,\n    active        INTEGER NOT NULL,\n    description   TEXT,\n    enabled       INTEGER NOT NULL,\n    defaultScreen TEXT,\n    configVersion INTEGER NOT NULL,\n    visible       INTEGER NOT NULL,\n    filter        TEXT\n)");

			db.execSQL("INSERT INTO application (id, description, enabled, defaultScreen, active, configVersion, version, visible, filter)  SELECT id, description, enabled, defaultScreen, active, configVersion, version, visible, filter FROM application_backup");

			db.execSQL("DROP TABLE application_backup");

			db.execSQL("CREATE TABLE application_webmapconfig (applicationId INTEGER NOT NULL, webMapId TEXT, webMapDefaultExtent TEXT, webMapEnabled INTEGER, lastModified INTEGER,PRIMARY KEY (applicationId) ON CONFLICT REPLACE)");
		}

		if (oldVersion < 131){
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN bulk_data INTEGER DEFAULT 0");
		}

		if (oldVersion < 132){
			db.execSQL("ALTER TABLE useraccount ADD COLUMN have_logged_in INTEGER DEFAULT 0");
		}

		if (oldVersion < 133) {
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN tilt_tolerance TEXT DEFAULT NULL");
		}

		if(oldVersion < 134) {
			if(!tempDb){
				db.execSQL("ALTER TABLE organisation ADD COLUMN last_refresh INTEGER DEFAULT NULL");
			}
		}

		if (oldVersion < 135){
			// The key shrinks to id alone and userId is not copied. Rows that share an id under
			// different users collapse to one through REPLACE.
			db.execSQL("ALTER TABLE unity_subscriptions rename to unity_subscriptions_backup");

			db.execSQL("CREATE TABLE unity_subscriptions (id TEXT NOT NULL,version INTEGER NULL,active INTEGER NULL,description TEXT NULL,internalName TEXT NULL,orgLevel INTEGER NULL,PRIMARY KEY (id) ON CONFLICT REPLACE )");

			db.execSQL("INSERT INTO unity_subscriptions (id, version, active, description, internalName, orgLevel)  SELECT id, version, active, description, internalName, orgLevel FROM unity_subscriptions_backup");

			db.execSQL("DROP TABLE unity_subscriptions_backup");
		}

		if (oldVersion < 136){
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN accuracy_tolerance TEXT DEFAULT NULL");
		}

		if (oldVersion < 137) {
			db.execSQL("ALTER TABLE application_workordertype rename to application_workordertype_backup");

			// user_id joins the key, so one pair of module and type can now have a row per user.
			db.execSQL("CREATE TABLE application_workordertype (application_id INTEGER NOT NULL,workordertype_id INTEGER,parent INTEGER,user_id INTEGER,PRIMARY KEY (application_id, workordertype_id, parent, user_id) ON CONFLICT REPLACE)");

			// Copies every link row as it is, including the user_id values that step 117 set to 0
			// on rows present when it added the column.
			db.execSQL("INSERT INTO application_workordertype (application_id, workordertype_id, parent, user_id) SELECT application_id, workordertype_id, parent, user_id FROM application_workordertype_backup");

			db.execSQL("DROP TABLE application_workordertype_backup");
		}

		if(oldVersion < 138) {
			// Existing map services get NULL for both flags.
			db.execSQL("ALTER TABLE mapservice ADD COLUMN is_secured INTEGER DEFAULT NULL");
			db.execSQL("ALTER TABLE mapservice ADD COLUMN is_idp_enabled INTEGER DEFAULT NULL");
		}

		if(oldVersion < 139) {
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN disable_digitization INTEGER DEFAULT 0");
			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		if (oldVersion < 140){
			// Existing actions get sortorder 0.
			db.execSQL("ALTER TABLE action ADD COLUMN sortorder INTEGER NOT NULL DEFAULT 0");
		}

		if(oldVersion < 141) {
			db.execSQL("ALTER TABLE attributedefinition ADD COLUMN serverControlled INTEGER NOT NULL DEFAULT 0");

			if(!tempDb){
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if(oldVersion < 142) {
			// The module short code and sub-tenant start NULL, and rmEnabled defaults to 0.
			db.execSQL("ALTER TABLE application ADD COLUMN shortCode TEXT NULL");
			db.execSQL("ALTER TABLE application ADD COLUMN subTenant INTEGER NULL");
			db.execSQL("ALTER TABLE application ADD COLUMN rmEnabled INTEGER NOT NULL DEFAULT 0");

			if(!tempDb) {
				db.execSQL("ALTER TABLE config_sync ADD COLUMN subTenant INTEGER NULL");
				db.execSQL("UPDATE config_sync SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}
		}

		if(oldVersion < 143){
			// Global parameters can be scoped to a module; existing rows get NULL.
			db.execSQL("ALTER TABLE globalparameter ADD COLUMN application INTEGER NULL");

			if (!tempDb) {
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '"
						+ UnityConfigSync.UpgradeRequired.FORCE_CONFIG + "'");
			}
		}

		// Live file only, matching onCreate's CW tables; each key uses REPLACE.
		if (oldVersion < 144 && !tempDb){
			db.execSQL("CREATE TABLE CWModule (cwModule TEXT,cwModuleName TEXT,PRIMARY KEY (cwModule, cwModuleName) ON CONFLICT REPLACE)");

			db.execSQL("CREATE TABLE CWEntity (code TEXT,description TEXT,entityTableType INTEGER,module TEXT,PRIMARY KEY (code, module) ON CONFLICT REPLACE)");

			db.execSQL("CREATE TABLE CWInspectionTemplateEntityType (entityType TEXT,inspTemplateId INTEGER,PRIMARY KEY (entityType, inspTemplateId) ON CONFLICT REPLACE)");

			db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '"
					+ UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
		}

		if (oldVersion < 145) {
			// maplayerselection gets id as PRIMARY KEY with REPLACE, so a later row with the same
			// id replaces the earlier one. recordertype is now copied along with the other
			// columns.
			db.execSQL("ALTER TABLE maplayerselection rename to maplayerselection_backup");

			db.execSQL("CREATE TABLE maplayerselection (\n    id               INTEGER NOT NULL \n                             PRIMARY KEY ON CONFLICT REPLACE,\n    active           INTEGER NOT NULL,\n    version          INTEGER NOT NULL,\n    description      TEXT,\n    application_id   INTEGER NOT NULL,\n    maplayer_id      INTEGER NOT NULL,\n    selected         INTEGER NOT NULL,\n    searchable       INTEGER NOT NULL,\n    searchselected   INTEGER NOT NULL,\n    recordertype         INTEGER,\n    downloadinterval INTEGER NOT NULL,\n    childasset       INTEGER NOT NULL,\n\t layerdefinitionjson TEXT,\n    opacity FLOAT NULL,\n    extentjson TEXT NULL,\n     popupinfojson TEXT NULL);\n");

			db.execSQL("INSERT INTO maplayerselection (id, active, version, description, application_id, maplayer_id, selected, searchable,searchselected, recordertype, downloadinterval, childasset, layerdefinitionjson, opacity, extentjson, popupinfojson) SELECT id, active, version, description, application_id, maplayer_id, selected, searchable, searchselected, recordertype, downloadinterval, childasset, layerdefinitionjson, opacity, extentjson, popupinfojson FROM maplayerselection_backup");

			db.execSQL("DROP TABLE maplayerselection_backup");
		}

		if (oldVersion < 146){
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN display_attribute TEXT DEFAULT NULL");
		}

		if (oldVersion < 147) {
			if(!tempDb){
				// Live file only; custom fields are keyed by category and field id.
				db.execSQL("CREATE TABLE CWCustomField (categoryId \t\tINTEGER,codeType \t\t\tTEXT,custFieldId \t\tINTEGER,custFieldName \t\tTEXT,custFieldType \t\tINTEGER,defaultValue \t\tTEXT,forceSortByCode\tINTEGER,isRequired \t\tINTEGER,isVisible\t\t \tINTEGER,linkFieldName\t \tTEXT,maxValue \t\t\tFLOAT,minValue\t\t \tFLOAT,sequenceId \t\tINTEGER,useCodeDesc \t\tTEXT,useCodeForDisplay \tINTEGER,PRIMARY KEY (categoryId, custFieldId) ON CONFLICT REPLACE)");
			}
		}

		if (oldVersion < 148) {
			if(!tempDb){
				// Live file only; work order templates are keyed by entity, description and
				// template id.
				db.execSQL("CREATE TABLE CW_WOTemplateBase (applyToEntity \t\t\tTEXT,description \t\t\tTEXT,woTemplateId \t\t\tINTEGER,woCustomFieldCatId\t\tINTEGER,woComments \t\t\tTEXT,instructions \t\t\tTEXT,priority\t\t\t\tTEXT,submitToEmployeeSid \tINTEGER,supervisorEmployeeSid\tINTEGER,PRIMARY KEY (applyToEntity, description, woTemplateId) ON CONFLICT REPLACE)");
			}
		}

		if (oldVersion < 149) {
			if(!tempDb){
				db.execSQL("ALTER TABLE CWInspectionTemplateEntityType ADD COLUMN templateQAModel INTEGER DEFAULT NULL");

				// SQLite accepts a NOT NULL column in ADD COLUMN only when it has a non-null
				// default, which the existing entity rows take.
				db.execSQL("ALTER TABLE CWEntity ADD COLUMN entityUidField TEXT NOT NULL DEFAULT '' ");
				db.execSQL("ALTER TABLE CWEntity ADD COLUMN mapLayerName TEXT NULL");
			}
		}

		if (oldVersion < 150) {
			if(!tempDb){
				db.execSQL("ALTER TABLE CW_WOTemplateBase ADD COLUMN workOrderTypeId INTEGER DEFAULT NULL");

				// This value replaces whatever an earlier step in the same upgrade wrote, and step
				// 154 writes again after it.
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.CITYWORKS_FORCE + "'");
			}
		}
		if (oldVersion < 151) {
			// Applies to both files; existing forms get version 0.
			db.execSQL("ALTER TABLE formdefinition ADD COLUMN version INTEGER DEFAULT 0");
		}


		if(oldVersion < 152) {
			if(!tempDb){
				// Live file only; inspection templates are keyed by template id.
				db.execSQL("CREATE TABLE CWInspectionTemplate (description \t\t\tTEXT,inspTemplateName \t\tTEXT,inspTemplateId \t\tINTEGER NOT NULL,workOrderTypeId\t\tINTEGER NOT NULL,qaModel \t\t\t\tINTEGER NOT NULL,priority\t\t\t\tTEXT,submitToName \t\t\tTEXT,submitToEmployeeSid\tINTEGER,isActive\t\t\t\tINTEGER,PRIMARY KEY (inspTemplateId) ON CONFLICT REPLACE)");
			}
		}

		if (oldVersion < 153) {
			if(!tempDb) {
				// Live file only; service request templates are keyed by problemSid with REPLACE.
				db.execSQL("CREATE TABLE CWServiceRequestTemplate (isBranchingModel\t\tINTEGER NOT NULL,comments \t\t\t\tTEXT,defaultProjectSid \t\tINTEGER NOT NULL,description\t \t\tTEXT,dispatchTo\t\t \t\tINTEGER,domainId\t\t \t\tINTEGER,priority\t\t \t\tTEXT,problemCode\t \t\tTEXT,problemSid\t\t \t\tINTEGER NOT NULL,reqCustFieldCatId \t\tINTEGER NOT NULL,submitTo\t\t \t\tINTEGER NOT NULL,workOrderTypeId \t\tINTEGER NOT NULL,PRIMARY KEY (problemSid) ON CONFLICT REPLACE)");

				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '"
						+ UnityConfigSync.UpgradeRequired.CITYWORKS_FORCE + "'");
			}
		}

		if (oldVersion < 154) {
			db.execSQL("ALTER TABLE featurelayerdefinition RENAME TO featurelayerdefinition_backup");

			// Feature layer definitions are now keyed by URL and web map layer id. SQLite treats
			// NULLs in such a key as distinct, so copied rows sharing a URL but holding NULL
			// webmaplayerid do not replace each other.
			db.execSQL("CREATE TABLE featurelayerdefinition (featurelayerurl               TEXT,\nname           TEXT ,\ngeometrytype          TEXT,\nrenderer      TEXT,\ndisplayfieldname   TEXT ,\nminscale      FLOAT NOT NULL,\nmaxscale         FLOAT NOT NULL,\nallowattachments     INTEGER ,\ndefaultsubtypecode   TEXT ,\nsubtypefield         TEXT ,\nsubtypes TEXT ,\nwebmaplayerid       TEXT ,\nPRIMARY KEY (featurelayerurl, webmaplayerid) ON CONFLICT REPLACE)");

			// webmaplayerid is left out of the column list, so every copied row has it NULL.
			db.execSQL("INSERT INTO featurelayerdefinition (featurelayerurl, name, geometrytype, renderer, displayfieldname, minscale, maxscale, allowattachments, defaultsubtypecode, subtypefield, subtypes)  SELECT featurelayerurl, name, geometrytype, renderer, displayfieldname, minscale, maxscale, allowattachments, defaultsubtypecode, subtypefield, subtypes FROM featurelayerdefinition_backup");

			db.execSQL("DROP TABLE featurelayerdefinition_backup");

			db.execSQL("ALTER TABLE fielddefinition RENAME TO fielddefinition_backup");

			// Field definitions get a (featurelayerurl, name) key with REPLACE, so duplicate pairs
			// in the backup collapse to one row.
			db.execSQL("CREATE TABLE fielddefinition (featurelayerurl \t\tTEXT NOT NULL,name            \t\tTEXT NOT NULL,alias            \t\tTEXT,fieldtype            \tTEXT NOT NULL,length            \t\tINTEGER,nullable            \tINTEGER NOT NULL,editable            \tINTEGER NOT NULL,sortorder            \tINTEGER,PRIMARY KEY (featurelayerurl, name) ON CONFLICT REPLACE)");

			db.execSQL("INSERT INTO fielddefinition (featurelayerurl, name, alias, fieldtype, length, nullable, editable, sortorder)  SELECT featurelayerurl, name, alias, fieldtype, length, nullable, editable, sortorder FROM fielddefinition_backup");

			db.execSQL("DROP TABLE fielddefinition_backup");

			if(!tempDb){
				// Example of the overwrite rule on the live file, starting from 140. Steps 141,
				// 142 and 144 write RECOMMENDED_CONFIG, 143 writes FORCE_CONFIG, and 150 and 153
				// write CITYWORKS_FORCE. This step runs last and leaves RECOMMENDED_CONFIG.
				db.execSQL("UPDATE " + UnityConfigSync.TABLE.getTableName() + " SET upgraderequired = '" + UnityConfigSync.UpgradeRequired.RECOMMENDED_CONFIG + "'");
			}

		}

		if (oldVersion < 155){
			// Asset types are created in both files, as in onCreate.
			db.execSQL("CREATE TABLE assettype (id\t\tINTEGER NOT NULL,name \t\t\t\tTEXT,layerUrl \t\t\t\tTEXT,uidField \t\t\t\tTEXT,PRIMARY KEY (id) ON CONFLICT REPLACE)");
		}

		if (oldVersion < 156) {
			// Three tables are rebuilt to add a UNIQUE constraint with REPLACE. Each is copied by
			// position with SELECT *, which needs the backup's columns in the same order as the
			// new definition. Two relationship rows that differ only in _id leave one row. NULLs
			// count as distinct, so rows with a NULL childvalue are not merged.
			db.execSQL("ALTER TABLE relationship RENAME TO relationship_backup;");

			db.execSQL("CREATE TABLE relationship (\n    _id                           INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n    parent_attributedefinition_id INTEGER NOT NULL,\n    parentvalue                   TEXT    NOT NULL,\n    child_attributedefinition_id  INTEGER NOT NULL,\n    childvalue                    TEXT,\n    defaultvalue                  INTEGER,\n    UNIQUE(parent_attributedefinition_id, parentvalue, child_attributedefinition_id, childvalue) ON CONFLICT REPLACE\n);");

			db.execSQL("INSERT INTO relationship SELECT * FROM relationship_backup");

			db.execSQL("DROP TABLE relationship_backup");

			db.execSQL("ALTER TABLE workordertype_action RENAME TO workordertype_action_backup;");

			// Work order type actions are deduplicated the same way, with the unique key covering
			// all three columns.
			db.execSQL("CREATE TABLE workordertype_action (\n    workordertype_id INTEGER NOT NULL,\n    fromstatus_id    INTEGER NOT NULL,\n    action_id        INTEGER NOT NULL,\n    UNIQUE(workordertype_id, fromstatus_id, action_id) ON CONFLICT REPLACE \n);");

			db.execSQL("INSERT INTO workordertype_action SELECT * FROM workordertype_action_backup");

			db.execSQL("DROP TABLE workordertype_action_backup");

			db.execSQL("ALTER TABLE useraccount_application RENAME TO useraccount_application_backup;");

			// Links between user accounts and modules are deduplicated the same way, keyed on both
			// columns.
			db.execSQL("CREATE TABLE useraccount_application (\n    useraccount_id INTEGER NOT NULL,\n    application_id INTEGER NOT NULL,\n  UNIQUE(useraccount_id, application_id) ON CONFLICT REPLACE );");

			db.execSQL("INSERT INTO useraccount_application SELECT * FROM useraccount_application_backup");

			db.execSQL("DROP TABLE useraccount_application_backup");
		}

	}
}
