/*
 * Maps DomainItem work orders to and from the workorder table in the work database. createTable
 * lays the columns out in WorkOrderColumn order, getColumns gives the base source the first 33 of
 * those constants, and fromCursor reads them back by position 0 to 32. Three further constants are
 * not table columns: related item counts, asset counts and address text. They are read only when a
 * query supplies extra columns after position 32, and address columns are read from position 37
 * on. toUpdateValues is the single writer; toContentValues is its full form, and a minimal form
 * leaves out id, is_new and blank extras. By default, rows come back with the most recently
 * updated first.
 */
package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;

import text.StringUtils2;

public final class WorkOrderTable extends BaseWorkTable<DomainItem> {

  /**
   * The constructor is private, so this is the only instance; the aliases below point at it.
   */
  public static final WorkOrderTable INSTANCE = new WorkOrderTable();
  /** The same table under the names its callers also read it by. */
  public static final WorkOrderTable instance = INSTANCE, TABLE = INSTANCE;

  private WorkOrderTable() {
  }

  /**
   * Column order here must match the WorkOrderColumn order, because fromCursor reads by position 0
   * to 32. Each UNIQUE ... ON CONFLICT REPLACE keeps one row per (id, status) and one per
   * (server_id, status), so writing a duplicate pair deletes the older row.
   */
  public static void createTable(SQLiteDatabase db) {
    // is_new defaults to 1 and status defaults to COMPLETE. status is NOT NULL because fromCursor
    // passes it straight to Status.valueOf, which throws on null. The UNIQUE clauses name id,
    // server_id and status literally, and these must match the lowercased enum names. Rows with a
    // NULL server_id never conflict with each other, because SQLite treats NULLs as distinct in
    // UNIQUE constraints.
    db.execSQL("CREATE TABLE workorder ("
        + WorkOrderColumn.USER_ID.getColumnDefinition() + " NOT NULL,"
        + WorkOrderColumn.ID.getColumnDefinition() + " NOT NULL,"
        + WorkOrderColumn.VERSION.getColumnDefinition() + ","
        + WorkOrderColumn.GEOMETRY.getColumnDefinition() + " ,"
        + WorkOrderColumn.EXTERNALID.getColumnDefinition() + ","
        + WorkOrderColumn.WORKORDERTYPE_ID.getColumnDefinition() + " ,"
        + WorkOrderColumn.WORKORDERSTATUS_ID.getColumnDefinition() + " ,"
        + WorkOrderColumn.WORKORDERPRIORITY_ID.getColumnDefinition() + ","
        + WorkOrderColumn.WORKORDERREASON_ID.getColumnDefinition() + ","
        + WorkOrderColumn.ORGANISATIONALUNIT_ID.getColumnDefinition() + ","
        + WorkOrderColumn.ADDRESS_ID.getColumnDefinition() + ","
        + WorkOrderColumn.NOTES.getColumnDefinition() + ","
        + WorkOrderColumn.CREATIONDATE.getColumnDefinition() + ","
        + WorkOrderColumn.CREATEDBYUSER_ID.getColumnDefinition() + ","
        + WorkOrderColumn.LASTUPDATED.getColumnDefinition() + ","
        + WorkOrderColumn.LASTUPDATEDBYUSER_ID.getColumnDefinition() + ","
        + WorkOrderColumn.ASSIGNEDTOUSER_ID.getColumnDefinition() + ","
        + WorkOrderColumn.EXTRAS.getColumnDefinition() + ", "
        + WorkOrderColumn.PROJECTEDSTARTDATE.getColumnDefinition() + ", "
        + WorkOrderColumn.PROJECTEDENDDATE.getColumnDefinition() + ", "
        + WorkOrderColumn.EXTENSIONS.getColumnDefinition() + ", "
        + WorkOrderColumn.SERVER_ID.getColumnDefinition() + ", "
        + WorkOrderColumn.IS_NEW.getColumnDefinition() + " DEFAULT(1),"
        + WorkOrderColumn.VALUES_JSON.getColumnDefinition() + ", "
        + WorkOrderColumn.displayType.getColumnDefinition() + ", "
        + WorkOrderColumn.displayName.getColumnDefinition() + ", "
        + WorkOrderColumn.externalDomainItemUrl.getColumnDefinition() + ", "
        + WorkOrderColumn.externalDomainItemId.getColumnDefinition() + ", "
        + WorkOrderColumn.status.getColumnDefinition() + " NOT NULL DEFAULT '" + BaseDomainItem.Status.COMPLETE.name() + "',"
        + WorkOrderColumn.relatedItemType.getColumnDefinition() + ", "
        + WorkOrderColumn.relatedItemId1.getColumnDefinition() + ", "
        + WorkOrderColumn.relatedItemId2.getColumnDefinition() + ", "
        + WorkOrderColumn.subTenant.getColumnDefinition() +
        ",       UNIQUE (id, status) ON CONFLICT REPLACE" +
        ",      UNIQUE (server_id, status) ON CONFLICT REPLACE )");
  }

  /**
   * Each constant's lowercased name is its SQL column name, and its position is the index
   * fromCursor reads it from. Renaming a constant renames the column, and reordering the constants
   * shifts every read.
   */
  public enum WorkOrderColumn implements ColumnSpec {
    USER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    ID(SqliteType.INTEGER, SqliteDefault.NULL),
    VERSION(SqliteType.INTEGER, SqliteDefault.NULL),
    GEOMETRY(SqliteType.BLOB, SqliteDefault.NULL),
    EXTERNALID(SqliteType.TEXT, SqliteDefault.NULL),
    WORKORDERTYPE_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    WORKORDERSTATUS_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    WORKORDERPRIORITY_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    WORKORDERREASON_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    ORGANISATIONALUNIT_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    ADDRESS_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    NOTES(SqliteType.TEXT, SqliteDefault.NULL),
    CREATIONDATE(SqliteType.INTEGER, SqliteDefault.NULL),
    CREATEDBYUSER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    LASTUPDATED(SqliteType.INTEGER, SqliteDefault.NULL),
    LASTUPDATEDBYUSER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    ASSIGNEDTOUSER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    EXTRAS(SqliteType.TEXT, SqliteDefault.NULL),
    PROJECTEDSTARTDATE(SqliteType.INTEGER, SqliteDefault.NULL),
    PROJECTEDENDDATE(SqliteType.INTEGER, SqliteDefault.NULL),
    EXTENSIONS(SqliteType.TEXT, SqliteDefault.NULL),
    SERVER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    IS_NEW(SqliteType.INTEGER, SqliteDefault.NULL),
    VALUES_JSON(SqliteType.TEXT, SqliteDefault.NULL),
    displayType(SqliteType.TEXT, SqliteDefault.NULL),
    displayName(SqliteType.TEXT, SqliteDefault.NULL),
    externalDomainItemUrl(SqliteType.TEXT, SqliteDefault.NULL),
    externalDomainItemId(SqliteType.TEXT, SqliteDefault.NULL),
    status(SqliteType.TEXT, SqliteDefault.NULL),
    relatedItemType(SqliteType.TEXT, SqliteDefault.NULL),
    relatedItemId1(SqliteType.TEXT, SqliteDefault.NULL),
    relatedItemId2(SqliteType.TEXT, SqliteDefault.NULL),
    subTenant(SqliteType.INTEGER, SqliteDefault.NULL),

    /**
     * These three are not created by createTable and are cut off by getColumns. They must stay
     * last, because getColumns drops exactly the final three constants. They exist so fromCursor
     * has a ColumnSpec for positions 33 to 35 when a query adds them.
     */
    RELATED_ITEM_COUNTS(SqliteType.TEXT, SqliteDefault.NULL),
    ASSET_COUNTS(SqliteType.TEXT, SqliteDefault.NULL),
    ADDRESS_TEXT(SqliteType.TEXT, SqliteDefault.NULL);
    private final SqliteType mSqliteType;
    private final SqliteDefault mSqliteDefault;

    WorkOrderColumn(SqliteType colType, SqliteDefault colDefault) {
      mSqliteType = colType;
      mSqliteDefault = colDefault;
    }

    @Override
    public SqliteDefault getDefault() {
      return mSqliteDefault;
    }

    @Override
    public SqliteType getType() {
      return mSqliteType;
    }

    /**
     * For example, WORKORDERTYPE_ID gives "workordertype_id", followed by a space and its
     * SqliteType's SQL name.
     */
    public String getColumnDefinition() {
      return this.toString() + " " + mSqliteType.getSqliteName();
    }

    @Override
    public String toString() {
      return this.name().toLowerCase(java.util.Locale.ROOT);
    }
  }

  @Override
  public String getTableName() {
    return "workorder";
  }

  @Override
  public ColumnSpec[] getColumns() {
    // skip out last 3 columns, those are extra ones
    WorkOrderColumn[] cols = WorkOrderColumn.values();
    // 36 constants minus 3 leaves 33, ending at subTenant, which matches the columns createTable
    // creates.
    return Arrays.copyOf(cols, cols.length - 3);
  }

  @Override
  public DomainItem fromCursor(Cursor cursor) {
    // Positions are fixed, so the cursor must begin with the table's 33 columns in createTable
    // order. A projection in any other order puts values into the wrong fields.
    Long uiUserId = DbUtils.getLong(cursor, 0, WorkOrderColumn.USER_ID);
    Long uiId = DbUtils.getLong(cursor, 1, WorkOrderColumn.ID);
    Long uiVersion = DbUtils.getLong(cursor, 2, WorkOrderColumn.VERSION);
    // The geometry comes from a UTF-8 blob. A failed read gives null, which is still passed to
    // MapGeometry.fromString.
    MapGeometry geometry = MapGeometry.fromString(readBlobString(cursor, 3, WorkOrderColumn.GEOMETRY));
    String sExternalId = DbUtils.getString(cursor, 4, WorkOrderColumn.EXTERNALID);
    Long uiType = DbUtils.getLong(cursor, 5, WorkOrderColumn.WORKORDERTYPE_ID);
    Long uiStatus = DbUtils.getLong(cursor, 6, WorkOrderColumn.WORKORDERSTATUS_ID);
    Long uiPri = DbUtils.getLong(cursor, 7, WorkOrderColumn.WORKORDERPRIORITY_ID);
    Long uiReason = DbUtils.getLong(cursor, 8, WorkOrderColumn.WORKORDERREASON_ID);
    Long uiOrgUnit = DbUtils.getLong(cursor, 9, WorkOrderColumn.ORGANISATIONALUNIT_ID);
    Long uiAddress = DbUtils.getLong(cursor, 10, WorkOrderColumn.ADDRESS_ID);
    String sNotes = DbUtils.getString(cursor, 11, WorkOrderColumn.NOTES);
    Date dtCreation = DbUtils.getDate(cursor, 12, WorkOrderColumn.CREATIONDATE);
    Long uiCreateUser = DbUtils.getLong(cursor, 13, WorkOrderColumn.CREATEDBYUSER_ID);
    Date dtLastMod = DbUtils.getDate(cursor, 14, WorkOrderColumn.LASTUPDATED);
    Long uiLastModUser = DbUtils.getLong(cursor, 15, WorkOrderColumn.LASTUPDATEDBYUSER_ID);
    Long uiOwner = DbUtils.getLong(cursor, 16, WorkOrderColumn.ASSIGNEDTOUSER_ID);
    String sExtras = DbUtils.getString(cursor, 17, WorkOrderColumn.EXTRAS);
    Date dtStartDate = DbUtils.getDate(cursor, 18, WorkOrderColumn.PROJECTEDSTARTDATE);
    Date dtEndDate = DbUtils.getDate(cursor, 19, WorkOrderColumn.PROJECTEDENDDATE);
    String sExtensions = DbUtils.getString(cursor, 20, WorkOrderColumn.EXTENSIONS);
    Long uiServerId = DbUtils.getLong(cursor, 21, WorkOrderColumn.SERVER_ID);

    Boolean bIsNew = DbUtils.getBoolean(cursor, 22, WorkOrderColumn.IS_NEW);

    String valuesJson = DbUtils.getString(cursor, 23, WorkOrderColumn.VALUES_JSON);

    String displayType = DbUtils.getString(cursor, 24, WorkOrderColumn.displayType);
    String displayName = DbUtils.getString(cursor, 25, WorkOrderColumn.displayName);
    String externalDomainItemUrl = DbUtils.getString(cursor, 26, WorkOrderColumn.externalDomainItemUrl);
    String externalDomainItemId = DbUtils.getString(cursor, 27, WorkOrderColumn.externalDomainItemId);

    // A null or unrecognised name throws here. Stored rows hold an enum name, because
    // toUpdateValues writes status.name() and the column defaults to COMPLETE.
    BaseDomainItem.Status status = BaseDomainItem.Status.valueOf(DbUtils.getString(cursor, 28, WorkOrderColumn.status));

    String relatedItemType = DbUtils.getString(cursor, 29, WorkOrderColumn.relatedItemType);
    String relatedItemId1 = DbUtils.getString(cursor, 30, WorkOrderColumn.relatedItemId1);
    String relatedItemId2 = DbUtils.getString(cursor, 31, WorkOrderColumn.relatedItemId2);
    Long subTenant = DbUtils.getLong(cursor, 32, WorkOrderColumn.subTenant);

    // These are the values kept when the query has only the 33 table columns: counts of "0", an
    // empty count map, and no display address or address data.
    String sRiCounts = "0", sAssetCounts = "0", sDispAddress = null;
    Map<Long, Integer> relatedItemCounts = new HashMap<>();
    AddressData addressData = null;
    // More than 33 columns means the query joined in the extras at positions 33 to 35. Position 36
    // is not read here.
    if (cursor.getColumnCount() > 33) {
      // get related item and asset counts if we are given them
      sRiCounts = DbUtils.getString(cursor, 33, WorkOrderColumn.RELATED_ITEM_COUNTS);
      sAssetCounts = DbUtils.getString(cursor, 34, WorkOrderColumn.ASSET_COUNTS);
      // The string is comma-separated type_count pairs. For example, "5_2,null_1" becomes {5=2,
      // null=1}, because HashMap allows a null key. A repeated type keeps the last count. A pair
      // without an underscore, or with a non-numeric part, throws.
      if (!StringUtils2.isEmpty(sRiCounts)) {
        String[] riTypes = sRiCounts.split(",");
        for (int i = 0; i < riTypes.length; i++) {
          String typeStr = riTypes[i];
          String[] typeCount = typeStr.split("_");
          String type = typeCount[0];
          Integer count = Integer.parseInt(typeCount[1]);
          if (type.equals("null")) {
            relatedItemCounts.put(null, count);
          } else {
            relatedItemCounts.put(Long.parseLong(type), count);
          }
        }
      }

      sDispAddress = DbUtils.getString(cursor, 35, WorkOrderColumn.ADDRESS_TEXT);

      // Address columns start at position 37 and are read only when the cursor reaches past that
      // position.
      if (cursor.getColumnCount() > 37) {
        addressData = AddressTable.instance.loadFromCursor(cursor, 37);
      }
    }
    // The constructor takes serverId third, although it is read from position 21, so these
    // arguments are not in column order. The fields after the constructor's parameters are set
    // below.
    DomainItem item = new DomainItem(uiUserId, uiId,
        uiServerId, uiVersion, geometry, sExternalId, uiType, uiStatus, uiPri, uiReason, uiOrgUnit, uiAddress, sNotes, dtCreation, uiCreateUser, dtLastMod, uiLastModUser, uiOwner, sExtras,
        relatedItemCounts, sAssetCounts, sDispAddress,
        bIsNew, null, null, null,null);
    item.setValuesJson(valuesJson);


    item.setProjectedStartDate(dtStartDate);// start date
    item.setProjectedEndDate(dtEndDate);// end date
    item.setExtensionsJson(sExtensions);// extensions
    item.setDisplayType(displayType);
    item.setDisplayName(displayName);
    item.setExternalDomainItemUrl(externalDomainItemUrl);
    item.setExternalDomainItemId(externalDomainItemId);
    item.setStatus(status);
    item.setAddressData(addressData);

    item.setRelatedItemType(relatedItemType);
    item.setRelatedItemId1(relatedItemId1);
    item.setRelatedItemId2(relatedItemId2);

    item.setSubTenant(subTenant);
    return item;

  }

  @Override
  public ContentValues toContentValues(DomainItem item) {
    // Inserts use the full form, so id and is_new are always written.
    return toUpdateValues(item, false);
  }

  /**
   * With minimal set, id, is_new and a blank extras are left out. On an update, those columns then
   * keep their stored values instead of being overwritten.
   */
  public ContentValues toUpdateValues(DomainItem item, boolean minimal) {
    ContentValues values = new ContentValues();
    if (!minimal) {
      DbUtils.putLong(values,WorkOrderColumn.ID,item.getId());
      DbUtils.putInteger(values, WorkOrderColumn.IS_NEW, item.isNew() ? 1 : 0);
    }

    // A server id that is null or not positive is left out. On insert the column then stays NULL;
    // on update the stored value is kept.
    if (item.getServerId() != null && item.getServerId() > 0) {
      DbUtils.putLong(values, WorkOrderColumn.SERVER_ID, item.getServerId());
    }

    DbUtils.putLong(values, WorkOrderColumn.USER_ID, item.getUserId());
    DbUtils.putLong(values, WorkOrderColumn.VERSION, item.getVersion());
    // The geometry is serialized to a string and stored as UTF-8 bytes, matching readBlobString in
    // fromCursor. A null geometry stores null.
    putBlobString(values, WorkOrderColumn.GEOMETRY, item.getGeometry() == null ? null : item.getGeometry().toSerializedString());
    DbUtils.putString(values, WorkOrderColumn.EXTERNALID, item.getExternalId());
    DbUtils.putLong(values, WorkOrderColumn.WORKORDERTYPE_ID, item.getWorkOrderTypeId());
    DbUtils.putLong(values, WorkOrderColumn.WORKORDERSTATUS_ID, item.getWorkOrderStatusId());
    DbUtils.putLong(values, WorkOrderColumn.WORKORDERPRIORITY_ID, item.getWorkOrderPriorityId());
    DbUtils.putLong(values, WorkOrderColumn.WORKORDERREASON_ID, item.getWorkOrderReasonId());
    DbUtils.putLong(values, WorkOrderColumn.ORGANISATIONALUNIT_ID, item.getOrganisationalUnitId());
    DbUtils.putLong(values, WorkOrderColumn.ADDRESS_ID, item.getAddressId());
    DbUtils.putString(values, WorkOrderColumn.NOTES, item.getNotes());
    DbUtils.putDate(values, WorkOrderColumn.CREATIONDATE, item.getCreationDate());
    DbUtils.putLong(values, WorkOrderColumn.CREATEDBYUSER_ID, item.getCreatedByUserId());
    DbUtils.putDate(values, WorkOrderColumn.LASTUPDATED, item.getLastUpdated());
    DbUtils.putLong(values, WorkOrderColumn.LASTUPDATEDBYUSER_ID, item.getLastUpdatedByUserId());
    DbUtils.putLong(values, WorkOrderColumn.ASSIGNEDTOUSER_ID, item.getAssignedToUserId());
    // In minimal mode, blank extras are skipped so an update does not wipe the stored extras. In
    // full mode they are always written, even when blank.
    if (!minimal || !TextUtils2.isBlank(item.getExtras())) {
      DbUtils.putString(values, WorkOrderColumn.EXTRAS, item.getExtras());
    }
    DbUtils.putDate(values, WorkOrderColumn.PROJECTEDSTARTDATE, item.getProjectedStartDate());
    DbUtils.putDate(values, WorkOrderColumn.PROJECTEDENDDATE, item.getProjectedEndDate());
    DbUtils.putString(values, WorkOrderColumn.EXTENSIONS, item.getExtensionsJson());
    DbUtils.putString(values, WorkOrderColumn.VALUES_JSON, item.getValuesJson());

    DbUtils.putString(values, WorkOrderColumn.displayType, item.getDisplayType());
    DbUtils.putString(values, WorkOrderColumn.displayName, item.getDisplayName());
    DbUtils.putString(values, WorkOrderColumn.externalDomainItemUrl, item.getExternalDomainItemUrl());
    DbUtils.putString(values, WorkOrderColumn.externalDomainItemId, item.getExternalDomainItemId());
    // getStatus() must not be null, or name() throws. Storing the name lets fromCursor rebuild the
    // value with valueOf.
    DbUtils.putString(values, WorkOrderColumn.status, item.getStatus().name());

    DbUtils.putString(values, WorkOrderColumn.relatedItemType, item.getRelatedItemType());
    DbUtils.putString(values, WorkOrderColumn.relatedItemId1, item.getRelatedItemId1());
    DbUtils.putString(values, WorkOrderColumn.relatedItemId2, item.getRelatedItemId2());

    DbUtils.putLong(values, WorkOrderColumn.subTenant, item.getSubTenant());

    return values;
  }

  @Override
  public String getDefaultOrder() {
    // The column prints as "lastupdated", so this yields "lastupdated DESC": the most recent
    // update comes first. This replaces the base class's null order.
    return WorkOrderColumn.LASTUPDATED + " DESC";
  }
}
