/*
 * Creates and migrates the "work.db" SQLite database at schema version 69. A new file gets every
 * table at once from onCreate, which hands each definition to its table class. An existing file
 * goes through onUpgrade, whose steps are plain SQL gated by version thresholds, so a file at
 * version N runs every step from N+1 through 69 in ascending order. Later steps read columns and
 * tables made by earlier ones, so the order of the blocks is part of the contract. Downgrades, and
 * files older than 40, fail with a fatal log entry and a RuntimeException.
 */
package app.workdb;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.cityworks.sql.work.CWInspectionQueryResults;
import com.welvavex.unity.cityworks.sql.work.CWQueryResults;
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries;
import com.welvavex.unity.cityworks.sql.work.CWServiceRequestQueryResults;
import com.welvavex.unity.cityworks.sql.work.CWWorkOrderQueryResults;
import com.welvavex.unity.cityworks.sql.work.CityworksInspectionAnswers;
import com.welvavex.unity.cityworks.sql.work.CityworksTemplateQuestion;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.db.work.sql.AddressTable;
import com.welvavex.unity.db.work.sql.FormAttributeTable;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.db.work.sql.TemplateFormAttributeTable;
import com.welvavex.unity.db.work.sql.WorkOrderTable;
import com.welvavex.unity.db.work.sql.WorkSyncTable;
import com.welvavex.unity.json.work.telog.TelogSiteType;
import com.welvavex.unity.model.audit.Audit;
import com.welvavex.unity.ws.telog.MeasurementType;
import com.welvavex.unity.ws.telog.MeasurementUnit;
import com.welvavex.unity.ws.telog.SiteMeasurement;
import com.welvavex.unity.ws.telog.TelogChannelConfig;
import com.welvavex.unity.ws.telog.TelogSensorChannel;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Database helper class for work database.
 */
public final class WorkDatabaseHelper extends DatabaseHelper {
    // If changing version number, add appropriate code to upgrade database version
    private static final int VERSION = 69;

    /**
     * Constructs work database helper
     */
    public WorkDatabaseHelper() {
        // The file name and VERSION go to the base helper; onUpgrade rejects any target other than
        // VERSION, so the constant and the last upgrade block must move together.
        super("work.db", VERSION);
    }

    @Override
    public boolean isUserSpecific() {
        return true;
    }

    /**
     * Creates database.
     * @param database database to create
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {
        // Creates each table in its current form from the table class's own definition, not from
        // the SQL in onUpgrade, so a schema change must be made both in the table class and in a
        // new upgrade block, or new and upgraded files will end up with different schemas.
        AddressTable.createTable(database);
        AttachmentFile.TABLE.createTable(database);
        AttachmentData.TABLE.createTable(database);
        FormTable.createTable(database);
        FormAttributeTable.createTable(database);
        TemplateFormAttributeTable.createTable(database);
        WorkOrderTable.createTable(database);
        WorkSyncTable.createTable(database);
        Audit.TABLE.createTable(database);
        DomainItemRelationship.TABLE.createTable(database);
        SiteMeasurement.TABLE.createTable(database);
        MeasurementUnit.TABLE.createTable(database);
        MeasurementType.TABLE.createTable(database);
        TelogChannelConfig.TABLE.createTable(database);
        TelogSensorChannel.TABLE.createTable(database);
        TelogSiteType.TABLE.createTable(database);
        CityworksTemplateQuestion.Companion.getTABLE().createTable(database);
        CityworksInspectionAnswers.Companion.getTABLE().createTable(database);
        CWSavedQueries.getTABLE().createTable(database);
        CWQueryResults.getTABLE().createTable(database);
        CWInspectionQueryResults.getTABLE().createTable(database);
        CWWorkOrderQueryResults.getTABLE().createTable(database);
        CWServiceRequestQueryResults.getTABLE().createTable(database);
    }

    /**
     * Opening a file whose stored version is higher than this code's fails here: the message is
     * logged as fatal and the RuntimeException stops the open without touching the schema.
     */
    @Override
    public void onDowngrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        String msg = "Downgrade work database from version " + oldVersion + " to " + newVersion + " is not supported";
        AppLog.logFatal(msg);
        throw new RuntimeException(msg);
    }

    /**
     * Upgrade database
     * @param database database to upgrade
     * @param oldVersion old version of the database
     * @param newVersion new version of the database
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        AppLog.logInfo("Upgrading work database from version " + oldVersion + " to " + newVersion);
        // Accepts only a move up to exactly VERSION: old 68 to new 69 passes, while old 69 to new
        // 69, or any new value other than 69, is logged and throws.
        if (newVersion != VERSION || oldVersion >= newVersion) {
            final String msg = "Unexpected database upgrade from version " + oldVersion + " to " + newVersion;
            AppLog.logFatal(msg);
            throw new RuntimeException(msg);
        }

        // Files below 40 have no migration path, so they are refused rather than partly upgraded;
        // an upgrade from 40 runs every block from the one for 41 onward.
        if (oldVersion < 40) {
            final String msg = "Can't upgrade database from legacy version " + oldVersion;
            AppLog.logFatal(msg);
            throw new RuntimeException(msg);
        }

        // Each block runs when the file is older than its threshold, so an upgrade from 50 runs
        // the blocks for 51 through 69 in source order. A new schema change belongs in a new block
        // at the end, using the next number.
        if (oldVersion < 41) {
            Audit.TABLE.createTable(database);
        }

        if (oldVersion < 42) {
            // The column add runs in its own transaction. It commits only if
            // setTransactionSuccessful is reached; if execSQL throws, endTransaction in the
            // finally block rolls it back before the exception propagates.
            database.beginTransaction();
            try {
                database.execSQL("ALTER TABLE attachment ADD COLUMN modified INTEGER NOT NULL DEFAULT '0'");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        // Existing work orders read is_new as 1 through the column default, the same as rows
        // inserted later without a value.
        if (oldVersion < 43) {
            database.beginTransaction();
            try {
                database.execSQL("ALTER TABLE workorder ADD COLUMN is_new INTEGER DEFAULT '1'");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        // No default is given, so values_json is NULL for every existing work order.
        if (oldVersion < 44) {
            database.execSQL("ALTER TABLE workorder ADD COLUMN values_json TEXT");
        }

        // Through their defaults, downloaded and uploaded start at 2 for every existing row; the
        // updates below then narrow uploaded to 1 or 0.
        if (oldVersion < 45) {
            database.execSQL("ALTER TABLE attachment ADD COLUMN globalid TEXT");
            database.execSQL("ALTER TABLE attachment ADD COLUMN downloaded INTEGER DEFAULT '2'");
            database.execSQL("ALTER TABLE attachment ADD COLUMN uploaded INTEGER DEFAULT '2'");
            database.execSQL("ALTER TABLE attachment ADD COLUMN description TEXT");
            database.execSQL("ALTER TABLE attachment ADD COLUMN type TEXT");
            // Copies each existing name into description and marks every existing attachment as
            // type 'photo'.
            database.execSQL("UPDATE attachment SET description = name, type = 'photo'");
            // Rows with a server_id and modified = 1 become 1, and rows with no server_id become
            // 0. The rest keep 2. This reads the modified column added in the block for 42.
            database.execSQL("UPDATE attachment SET uploaded = '1' WHERE server_id IS NOT NULL AND modified = '1'");
            database.execSQL("UPDATE attachment SET uploaded = '0' WHERE server_id IS NULL");
            // Fills contentType only where it is empty, matching the name's ending in upper case.
            // "site.png" becomes "SITE.PNG", matches '%PNG' and gets image/png; a name ending in
            // ".jpeg" matches neither pattern and stays NULL.
            database.execSQL("UPDATE attachment SET contentType = 'image/png' WHERE contentType IS NULL AND upper(name) like '%PNG'");
            database.execSQL("UPDATE attachment SET contentType = 'image/jpeg' WHERE contentType IS NULL AND upper(name) like '%JPG'");
        }

        // Splits attachment into attachmentFile, with one row per globalId describing the stored
        // file, and a new attachment table whose rows link a form to a file by fileGlobalId.
        // attachmentBackup carries the data across the drop and is removed at the end of the
        // block.
        if (oldVersion < 46) {
            database.execSQL("CREATE TABLE attachmentFile (\n    contentType         TEXT,\n    downloaded          INTEGER,\n    filename            TEXT,\n    name            TEXT,\n    globalId            TEXT    PRIMARY KEY ON CONFLICT REPLACE,\n    size                INTEGER,\n    type                TEXT,\n    unityNotifiedStatus INTEGER,\n    uploaded            INTEGER\n)");
            // For each row it computes three values. unityNotifiedStatus is 0 when there is no
            // server_id or the row is modified, else 2. active is 0 when name is NULL, else 1.
            // globalId is kept if set; otherwise it is built from 32 random hex digits u and one
            // of 8, 9, a or b as v, in the 8-4-4-4-12 layout with a 4 leading the third group, the
            // UUID version 4 form.
            database.execSQL("CREATE TABLE attachmentBackup AS\n SELECT id, server_id AS serverId, contentType, type, description, downloaded, filename, form_id AS formId, modified, name, size, status, type, uploaded, unityNotifiedStatus,\n   CASE WHEN name IS NULL THEN 0 ELSE 1 END active,    CASE WHEN globalid IS NOT NULL THEN globalId \n        ELSE substr(u,1,8)||'-'||substr(u,9,4)||'-4'||substr(u,13,3)|| '-'||v||substr(u,17,3)||'-'||substr(u,21,12)\n   END globalId\n FROM (\n  SELECT *,\n      CASE WHEN server_id IS NULL or modified = '1' THEN 0 ELSE 2 END unityNotifiedStatus,\n      lower(hex(randomblob(16))) u,\n      substr('89ab',abs(random()) % 4 + 1, 1) as v\n  FROM attachment\n )");
            // globalId is the primary key with ON CONFLICT REPLACE, so if two old rows share a
            // globalId, the row inserted last is the one that stays in attachmentFile.
            database.execSQL(" INSERT INTO attachmentFile (globalId, filename, name, size, contentType, type, downloaded, uploaded, unityNotifiedStatus)\n SELECT globalId, filename, name, size, contentType, type, downloaded, uploaded, unityNotifiedStatus\n FROM attachmentBackup");
            database.execSQL("DROP TABLE attachment");
            // Rebuilds attachment with a unique (formId, id, status) constraint.
            // unityNotifiedStatus and active are NOT NULL; the CASE expressions in the backup give
            // both a value on every row.
            database.execSQL("CREATE TABLE attachment (\n    description         TEXT,\n    fileGlobalId        TEXT    NOT NULL,\n    formid              INTEGER NOT NULL,\n    id                  INTEGER NOT NULL,\n    name                TEXT,\n    serverid            INTEGER,\n    status              TEXT    NOT NULL,\n    unitynotifiedstatus INTEGER NOT NULL,\n    active INTEGER NOT NULL,\n    CONSTRAINT uAttachmentFormIdIdStatus UNIQUE (\n        formId,\n        id,\n        status\n    )\n)");
            // Copies each backup row back as a link row, using the same globalId that was written
            // to attachmentFile, so each link resolves to its file.
            database.execSQL("INSERT INTO attachment (id, fileGlobalId, formId, serverId, name, status, description, unityNotifiedStatus, active)\n SELECT id, globalId, formId, serverId, name, status, description, unityNotifiedStatus, active FROM attachmentBackup");
            database.execSQL("DROP TABLE attachmentBackup");
        }

        if (oldVersion < 47) {
            String extDirPath = Platform.getInstance().getExternalDir().getAbsolutePath();
            // Stores filenames relative to the external directory. With extDirPath "/ext",
            // "/ext/photos/a.jpg" becomes "/photos/a.jpg". The path is bound as a parameter rather
            // than spliced into the SQL, and filenames that do not start with it are left as they
            // are.
            database.execSQL("UPDATE attachmentFile SET filename = replace(filename, ?, '') WHERE filename LIKE ?", new Object[] {extDirPath, extDirPath + "%"});
        }

        if (oldVersion < 48) {
            // The asset table gets values_json here; the block for 49 copies assets into
            // workorder.
            database.execSQL("ALTER TABLE asset ADD COLUMN values_json TEXT NULL");
        }

        // Folds assets into workorder. The block creates domainitemrelationship, adds the display
        // and related columns to workorder, copies each asset into workorder as a row of its own,
        // and records each asset as a child of its parent work order.
        if (oldVersion < 49) {
            database.execSQL("CREATE TABLE domainitemrelationship (\n    childDomainItem           INTEGER NOT NULL,\n    parentAttributeDefinition INTEGER,\n    parentDomainItem          INTEGER NOT NULL\n);");
            database.execSQL("ALTER TABLE workorder ADD COLUMN displayType TEXT NULL");
            database.execSQL("ALTER TABLE workorder ADD COLUMN displayName TEXT NULL");
            database.execSQL("ALTER TABLE workorder ADD COLUMN relatedBaseUrl TEXT NULL");
            database.execSQL("ALTER TABLE workorder ADD COLUMN relatedId TEXT NULL");

            // The inner join skips assets whose workorder_id has no work order. Each copied row
            // keeps the asset's id and takes version 0, the parent's user_id, featureLayerUrl as
            // relatedBaseUrl and asset_oid as relatedId.
            database.execSQL("INSERT INTO workorder (\n"
                                     + "    id\n"
                                     + "  , server_id\n"
                                     + "  , version\n"
                                     + "  , geometry\n"
                                     + "  , externalId\n"
                                     + "  , relatedBaseUrl\n"
                                     + "  , relatedId\n"
                                     + "  , workordertype_id\n"
                                     + "  , workorderstatus_id\n"
                                     + "  , displayType\n"
                                     + "  , displayName\n"
                                     + "  , user_id\n"
                                     + ")\n"
                                     + "SELECT \n"
                                     + "  a.id\n"
                                     + "  , a.server_id\n"
                                     + "  , 0\n"
                                     + "  , a.geometry\n"
                                     + "  , a.externalId\n"
                                     + "  , a.featureLayerUrl\n"
                                     + "  , a.asset_oid\n"
                                     + "  , a.workordertype_id\n"
                                     + "  , a.workorderstatus_id\n"
                                     + "  , a.display_type\n"
                                     + "  , a.display_name\n"
                                     + "  , wo.user_id\n"
                                     + "FROM asset a\n"
                                     + "INNER JOIN workorder wo\n"
                                     + "  ON a.workorder_id = wo.id");
            // Unlike the insert above, this has no join, so it writes a row for every asset with
            // no parent attribute definition. Rows whose parent or child is not a work order are
            // removed by the block for 50.
            database.execSQL("INSERT INTO domainItemRelationship (parentDomainItem, parentAttributeDefinition, childDomainItem)\n"
                                     + "SELECT workorder_id, null, id\n"
                                     + "FROM asset");
        }

        if (oldVersion < 50) {
            // After both deletes, both ends of every remaining relationship row exist as ids in
            // workorder.
            database.execSQL("DELETE FROM domainItemRelationship WHERE parentDomainItem NOT IN (select id from workorder)");
            database.execSQL("DELETE FROM domainItemRelationship WHERE childDomainItem NOT IN (select id from workorder)");
        }

        if (oldVersion < 51) {
            // These indexes support lookups of relationships by parent and by child item.
            database.execSQL("CREATE INDEX iDomainItemRelationshipParent on domainItemRelationship(parentDomainItem)");
            database.execSQL("CREATE INDEX iDomainItemRelationshipChild on domainItemRelationship(childDomainItem)");
        }

        if (oldVersion < 52) {
            // Existing work orders are marked 'COMPLETE' by the default; status becomes part of
            // both unique keys in the next block.
            database.execSQL("ALTER TABLE workorder ADD COLUMN status TEXT NOT NULL DEFAULT 'COMPLETE'");
        }

        if (oldVersion < 53) {
            // SQLite's ALTER TABLE cannot add a UNIQUE constraint, so workorder is renamed,
            // recreated with UNIQUE (id, status) and UNIQUE (server_id, status), both ON CONFLICT
            // REPLACE, refilled, and the backup is dropped.
            database.execSQL("ALTER TABLE workOrder RENAME TO workOrder_backup");
            database.execSQL("CREATE TABLE workorder (\n    user_id               INTEGER NOT NULL,\n    id                    INTEGER NOT NULL,\n    version               INTEGER,\n    geometry              BLOB,\n    externalid            TEXT,\n    workordertype_id      INTEGER,\n    workorderstatus_id    INTEGER,\n    workorderpriority_id  INTEGER,\n    workorderreason_id    INTEGER,\n    organisationalunit_id INTEGER,\n    address_id            INTEGER,\n    notes                 TEXT,\n    creationdate          INTEGER,\n    createdbyuser_id      INTEGER,\n    lastupdated           INTEGER,\n    lastupdatedbyuser_id  INTEGER,\n    assignedtouser_id     INTEGER,\n    extras                TEXT,\n    projectedstartdate    INTEGER,\n    projectedenddate      INTEGER,\n    extensions            TEXT,\n    server_id             INTEGER,\n    is_new                INTEGER DEFAULT (1),\n    values_json           TEXT,\n    displaytype           TEXT,\n    displayname           TEXT,\n    relatedbaseurl        TEXT,\n    relatedid             TEXT,\n    status                TEXT    NOT NULL,\n      UNIQUE (id, status) ON CONFLICT REPLACE,\n      UNIQUE (server_id, status) ON CONFLICT REPLACE\n)");
            // SELECT * fills columns by position, so the backup's column order must match the new
            // definition; status, added last in the block for 52, is last in both. A row that
            // collides on either unique key replaces the earlier one, so duplicates collapse into
            // a single row.
            database.execSQL("INSERT INTO workOrder SELECT * FROM workOrder_backup");
            database.execSQL("DROP TABLE workOrder_backup");
            // Existing relationships are marked 'COMPLETE', and status gets its own index for
            // filtering.
            database.execSQL("ALTER TABLE domainItemRelationship ADD COLUMN status TEXT NOT NULL DEFAULT 'COMPLETE'");
            database.execSQL("CREATE INDEX iDomainItemRelationshipStatus on domainItemRelationship(status)");
        }

        if (oldVersion < 54) {
            // status is added before the rename so address_backup ends with status, like the new
            // table, as the INSERT ... SELECT * below matches columns by position.
            database.execSQL("ALTER TABLE address ADD COLUMN status TEXT NOT NULL DEFAULT 'COMPLETE'");
            database.execSQL("ALTER TABLE address RENAME TO address_backup");
            // The default is built from BaseDomainItem.Status.COMPLETE.name(), which gives the
            // same COMPLETE text as the literals used in the other blocks.
            database.execSQL("CREATE TABLE address (\n    id        INTEGER NOT NULL,\n    address1  TEXT,\n    address2  TEXT,\n    address3  TEXT,\n    address4  TEXT,\n    address5  TEXT,\n    address6  TEXT,\n    city      TEXT,\n    county    TEXT,\n    state     TEXT,\n    postcode  TEXT,\n    server_id INTEGER,\n    status    TEXT NOT NULL DEFAULT '" + BaseDomainItem.Status.COMPLETE.name() + "',\n      UNIQUE (id, status) ON CONFLICT REPLACE,\n      UNIQUE (server_id, status) ON CONFLICT REPLACE\n);");
            database.execSQL("INSERT INTO address SELECT * FROM address_backup");
            database.execSQL("DROP TABLE address_backup");
        }

        // The rebuild renames relatedbaseurl and relatedid to externalDomainItemUrl and
        // externalDomainItemId, and adds relatedItemType, relatedItemId1 and relatedItemId2.
        if (oldVersion < 55) {
            database.execSQL("ALTER TABLE workOrder RENAME TO workOrder_backup");
            database.execSQL("CREATE TABLE workorder (\n    user_id               INTEGER NOT NULL,\n    id                    INTEGER NOT NULL,\n    version               INTEGER,\n    geometry              BLOB,\n    externalid            TEXT,\n    workordertype_id      INTEGER,\n    workorderstatus_id    INTEGER,\n    workorderpriority_id  INTEGER,\n    workorderreason_id    INTEGER,\n    organisationalunit_id INTEGER,\n    address_id            INTEGER,\n    notes                 TEXT,\n    creationdate          INTEGER,\n    createdbyuser_id      INTEGER,\n    lastupdated           INTEGER,\n    lastupdatedbyuser_id  INTEGER,\n    assignedtouser_id     INTEGER,\n    extras                TEXT,\n    projectedstartdate    INTEGER,\n    projectedenddate      INTEGER,\n    extensions            TEXT,\n    server_id             INTEGER,\n    is_new                INTEGER DEFAULT (1),\n    values_json           TEXT,\n    displaytype           TEXT,\n    displayname           TEXT,\n    externalDomainItemUrl TEXT,\n    externalDomainItemId  TEXT,\n    status                TEXT    NOT NULL,\n    relatedItemType        TEXT,\n    relatedItemId1        TEXT,\n    relatedItemId2        TEXT,\n      UNIQUE (id, status) ON CONFLICT REPLACE,\n      UNIQUE (server_id, status) ON CONFLICT REPLACE\n)");
            // The explicit column list is needed because the new table has three more columns than
            // the backup; those start NULL. The old relatedbaseurl and relatedid land in the new
            // external columns by their position in the lists.
            database.execSQL("INSERT INTO workorder (user_id, id, version, geometry, externalid, workordertype_id, workorderstatus_id, workorderpriority_id, workorderreason_id, organisationalunit_id, address_id,notes,creationdate,createdbyuser_id,lastupdated, lastupdatedbyuser_id, assignedtouser_id, extras, projectedstartdate, projectedenddate, extensions, server_id, is_new ,values_json, displaytype, displayname, externalDomainItemUrl, externalDomainItemId, status) "
                    + "SELECT  user_id, id, version, geometry, externalid, workordertype_id, workorderstatus_id, workorderpriority_id, workorderreason_id, organisationalunit_id, address_id,notes,creationdate,createdbyuser_id, lastupdated, lastupdatedbyuser_id, assignedtouser_id, extras, projectedstartdate, projectedenddate, extensions, server_id, is_new ,values_json, displaytype, displayname, relatedbaseurl, relatedid, status FROM workOrder_backup");

            // URLs containing rest/services that end in a slash move into relatedItemId1 with the
            // id appended. "a/rest/services/b/" with id "12" gives "a/rest/services/b/12", and
            // both external columns are cleared.
            database.execSQL("UPDATE workorder SET relatedItemType = 'GeoServices', relatedItemId1 = externalDomainItemUrl || externalDomainItemId, externalDomainItemId = NULL, externalDomainItemUrl = NULL where externalDomainItemId is not NULL and externalDomainItemUrl LIKE '%rest/services%' and externalDomainItemUrl LIKE '%/'");
            // This covers the same URLs without a trailing slash, so a slash is inserted:
            // "a/rest/services/b" with id "12" gives "a/rest/services/b/12". The two WHERE clauses
            // exclude each other, so a row is converted at most once.
            database.execSQL("UPDATE workorder SET relatedItemType = 'GeoServices', relatedItemId1 = externalDomainItemUrl || '/' || externalDomainItemId , externalDomainItemId = NULL, externalDomainItemUrl = NULL where externalDomainItemId is not NULL and externalDomainItemUrl LIKE '%rest/services%' and externalDomainItemUrl NOT LIKE '%/'");

            database.execSQL("DROP TABLE workOrder_backup");
        }

        if (oldVersion < 56) {
            // This applies the same conversion to URLs containing /artifacts/. Rows already moved
            // in the block for 55 have externalDomainItemId NULL and do not match.
            database.execSQL("UPDATE workorder SET relatedItemType = 'GeoServices', relatedItemId1 = externalDomainItemUrl || externalDomainItemId, externalDomainItemId = NULL, externalDomainItemUrl = NULL where externalDomainItemId is not NULL and externalDomainItemUrl LIKE '%/artifacts/%' and externalDomainItemUrl LIKE '%/'");
            database.execSQL("UPDATE workorder SET relatedItemType = 'GeoServices', relatedItemId1 =  externalDomainItemUrl || '/' || externalDomainItemId, externalDomainItemId = NULL, externalDomainItemUrl = NULL where externalDomainItemId is not NULL and externalDomainItemUrl LIKE '%/artifacts/%' and externalDomainItemUrl NOT LIKE '%/'");
        }

        if (oldVersion < 57) {
            // value_server_id is nullable and starts NULL. The rebuild in the block for 66 does
            // not copy it.
            database.execSQL("ALTER TABLE customformattribute ADD COLUMN value_server_id TEXT NULL");
        }

        if (oldVersion < 58) {
            // Existing forms get bulk_data = 0 from the default and NULL positions. Each of the
            // three columns gets its own index.
            database.execSQL("ALTER TABLE customform ADD COLUMN bulk_data INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE customform ADD COLUMN pos_x FLOAT NULL");
            database.execSQL("ALTER TABLE customform ADD COLUMN pos_y FLOAT NULL");
            database.execSQL("CREATE INDEX bulkData on customform(bulk_data)");
            database.execSQL("CREATE INDEX iPosX on customform(pos_x)");
            database.execSQL("CREATE INDEX iPosY on customform(pos_y)");
        }

        if (oldVersion < 59) {
            // id is the primary key with ON CONFLICT REPLACE, so writing a measurement or unit
            // with an existing id overwrites the stored row.
            database.execSQL("CREATE TABLE telogmeasurement (\n" +
                                     "    id        INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
                                     "    siteId    INTEGER,\n" +
                                     "    name      TEXT,\n" +
                                     "    typeId    INTEGER,\n" +
                                     "    unitId    INTEGER,\n" +
                                     "    isRaw     INTEGER,\n" +
                                     "    isHidden  INTEGER,\n" +
                                     "    isVirtual INTEGER\n" +
                                     ")");

            database.execSQL("CREATE TABLE telogmeasurementunit (\n" +
                                     "    id         INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
                                     "    classId    INTEGER,\n" +
                                     "    isDefault  INTEGER,\n" +
                                     "    shortName  TEXT,\n" +
                                     "    mediumName TEXT,\n" +
                                     "    longName   TEXT,\n" +
                                     "    conversion FLOAT\n" +
                                     ")");
        }

        if (oldVersion < 60) {
            database.execSQL("CREATE TABLE telogmeasurementtype (\n" +
                                     "    id         INTEGER PRIMARY KEY ON CONFLICT REPLACE,\n" +
                                     "    classId    INTEGER,\n" +
                                     "    isHidden  INTEGER\n" +
                                     ")");
        }

        if (oldVersion < 61) {
            // Channel settings are keyed by (recId, channelId); a row written with a key that
            // already exists replaces the stored one.
            database.execSQL("CREATE TABLE telogchannelconfig (\n" +
                                     "    recId TEXT NOT NULL,\n" +
                                     "    channelId INTEGER NOT NULL,\n" +
                                     "    measurementId INTEGER,\n" +
                                     "    category INTEGER,\n" +
                                     "    impulseAvailable INTEGER,\n" +
                                     "    sampleRateRequired INTEGER,\n" +
                                     "    intervalLengthRequired\tINTEGER,\n" +
                                     "    sampleRateSetId INTEGER,\n" +
                                     "    intervalLengthSetId INTEGER,\n" +
                                     "    bitsPerReading INTEGER,\n" +
                                     "    min FLOAT,\n" +
                                     "    max FLOAT,\n" +
                                     "    slope FLOAT,\n" +
                                     "    offset FLOAT,\n" +
                                     "    impulseSlope FLOAT,\n" +
                                     "    impulseOffset FLOAT,\n" +
                                     "    PRIMARY KEY (recId, channelId) ON CONFLICT REPLACE\n" +
                                     ")");
        }
        if (oldVersion < 62) {
            // The new columns are NULL for channel rows that already exist.
            database.execSQL("ALTER TABLE telogchannelconfig ADD COLUMN type INTEGER");
            database.execSQL("ALTER TABLE telogchannelconfig ADD COLUMN range INTEGER");
            database.execSQL("ALTER TABLE telogchannelconfig ADD COLUMN enabled INTEGER");
        }

        if (oldVersion < 63) {
            // Sensor channels are keyed by (recId, channelIndex) with replace on conflict,
            // matching the channel config table's per-record layout.
            database.execSQL("CREATE TABLE telogsensorchannel (\n" +
                                     "    recId TEXT NOT NULL,\n" +
                                     "    sensorIndex INTEGER,\n" +
                                     "    channelIndex INTEGER NOT NULL,\n" +
                                     "    channelName TEXT,\n" +
                                     "    enabled INTEGER,\n" +
                                     "    storeMin INTEGER,\n" +
                                     "    storeAvg INTEGER,\n" +
                                     "    storeMax INTEGER,\n" +
                                     "    storeTotal INTEGER,\n" +
                                     "    dataFormat INTEGER,\n" +
                                     "    chnlType INTEGER,\n" +
                                     "    category INTEGER,\n" +
                                     "    chnlRange INTEGER,\n" +
                                     "    nativeUnitId INTEGER,\n" +
                                     "    displayedUnitId FLOAT,\n" +
                                     "    slope FLOAT,\n" +
                                     "    offset FLOAT,\n" +
                                     "    PRIMARY KEY (recId, channelIndex) ON CONFLICT REPLACE\n" +
                                     ")");
        }

        if (oldVersion < 64) {
            // measurementId starts NULL for existing sensor channels; the block for 69 adds two
            // more columns to this table.
            database.execSQL("ALTER TABLE telogsensorchannel ADD COLUMN measurementId INTEGER");
        }

        if (oldVersion < 65) {
            // subtenant has no default, so it is NULL for every existing work order.
            database.execSQL("ALTER TABLE workorder ADD COLUMN subtenant INTEGER");
        }

        if (oldVersion < 66) {
            // This block creates the inspection answer and template question tables, rebuilds
            // customformattribute with a primary key, adds linkType to relationships and creates
            // telogsitetype.
            database.execSQL("CREATE TABLE cityworksinspectionanswers (\n" +
                                     "    inspectionId INTEGER NOT NULL,\n" +
                                     "    questionId INTEGER,\n" +
                                     "    answerId INTEGER,\n" +
                                     "    PRIMARY KEY (inspectionId, questionId, answerId) ON CONFLICT REPLACE\n" +
                                     ")");
            database.execSQL("CREATE TABLE cityworkstemplatequestions (\n" +
                                     "    templateId INTEGER NOT NULL,\n" +
                                     "    questionId INTEGER,\n" +
                                     "    attributeColumnName TEXT,\n" +
                                     "    PRIMARY KEY (templateId, questionId) ON CONFLICT REPLACE\n" +
                                     ")");
            // customformattribute is rebuilt with PRIMARY KEY (form_id, attributedefinition_id,
            // status) ON CONFLICT REPLACE. Only the four listed columns are copied, and rows that
            // share a key collapse into the one inserted last.
            database.execSQL("ALTER TABLE customformattribute RENAME TO customformattribute_backup");

            database.execSQL("CREATE TABLE customformattribute (" +
                                     "   form_id INTEGER NOT NULL," +
                                     "   attributedefinition_id INTEGER NOT NULL," +
                                     "   value TEXT," +
                                     "   status TEXT NOT NULL," +
                                     "   PRIMARY KEY (form_id, attributedefinition_id, status) ON CONFLICT REPLACE" +
                                     ")");
            database.execSQL("INSERT INTO customformattribute (form_id, attributedefinition_id, value, status) " +
                                     " SELECT form_id, attributedefinition_id, value, status FROM customformattribute_backup");
            database.execSQL("DROP TABLE customformattribute_backup");
            // linkType starts NULL for every existing relationship row.
            database.execSQL("ALTER TABLE domainItemRelationship ADD COLUMN linkType INTEGER");
            database.execSQL("CREATE TABLE telogsitetype (\n" +
                                     "    name TEXT NOT NULL,\n" +
                                     "    description TEXT,\n" +
                                     "    isDefault INTEGER,\n" +
                                     "    defaultTemplateId FLOAT,\n" +
                                     "    defaultMeasTypeId FLOAT,\n" +
                                     "    userField1Label TEXT,\n" +
                                     "    userField2Label TEXT,\n" +
                                     "    userField3Label TEXT,\n" +
                                     "    userField4Label TEXT,\n" +
                                     "    userField5Label TEXT,\n" +
                                     "    isCore INTEGER,\n" +
                                     "    PRIMARY KEY (name) ON CONFLICT REPLACE\n" +
                                     ")");
        }

        if (oldVersion < 67) {
            // Saved queries are keyed by (createdBySid, id). CWQueryResults holds one resultJson
            // per queryId, and the inspection and work order result tables each pair a queryId
            // with an item id. Each table replaces a row on a key conflict.
            database.execSQL("CREATE TABLE CWSavedQueries (\n" +
                "    createdBySid INTEGER NOT NULL,\n" +
                "    id INTEGER,\n" +
                "    name TEXT,\n" +
                "    query TEXT,\n" +
                "    queryType TEXT,\n" +
                "    isDownloaded INTEGER,\n" +
                "    PRIMARY KEY (createdBySid, id) ON CONFLICT REPLACE\n" +
                ")"
            );
            database.execSQL("CREATE TABLE CWQueryResults (\n" +
                "    queryId INTEGER NOT NULL,\n" +
                "    queryType TEXT,\n" +
                "    resultJson TEXT,\n" +
                "    PRIMARY KEY (queryId) ON CONFLICT REPLACE\n" +
                ")"
            );

            database.execSQL("CREATE TABLE CWInspectionQueryResults (\n" +
                "    queryId  INTEGER NOT NULL,\n" +
                "    inspectionId INTEGER,\n" +
                "    PRIMARY KEY (queryId, inspectionId) ON CONFLICT REPLACE\n" +
                ")"
            );

            database.execSQL("CREATE TABLE CWWorkOrderQueryResults (\n" +
                "    queryId INTEGER NOT NULL,\n" +
                "    workOrderSid INTEGER,\n" +
                "    PRIMARY KEY (queryId, workOrderSid) ON CONFLICT REPLACE\n" +
                ")"
            );
        }

        if (oldVersion < 68) {

            // Service request results use the same shape as the other per-query result tables: one
            // row per (queryId, requestId), replaced on conflict.
            database.execSQL("CREATE TABLE CWServiceRequestQueryResults (\n" +
                "    queryId INTEGER NOT NULL,\n" +
                "    requestId INTEGER,\n" +
                "    PRIMARY KEY (queryId, requestId) ON CONFLICT REPLACE\n" +
                ")"
            );
        }

        if (oldVersion < 69) {
            // displaySlope and displayOffset are NULL for existing sensor channels. Any later
            // change needs a block for 70 below this one, together with raising VERSION.
            database.execSQL("ALTER TABLE telogsensorchannel ADD COLUMN displaySlope FLOAT");
            database.execSQL("ALTER TABLE telogsensorchannel ADD COLUMN displayOffset FLOAT");
        }
    }
}
