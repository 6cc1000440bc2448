package com.welvavex.unity.db.work;

import android.content.ContentValues;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.unity.data.DomainItemListItem;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.util.ReplicaItem;
import com.welvavex.unity.State;
import com.welvavex.unity.data.DomainItemRepository;
import java.util.HashMap;
import java.util.HashSet;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.common.db.DbUtils;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.model.work.IsolationTraceExtras;
import java.io.Serializable;
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable;
import com.welvavex.unity.db.work.sql.WorkOrderTable;
import com.welvavex.unity.json.work.WorkOrderJson;
import com.welvavex.unity.db.work.sql.WorkOrderTable.WorkOrderColumn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The central work item (work order, asset, inspection, request): one row of the workorder table
 * in the work database, read and written through {@link WorkOrderTable}. A draft and a complete
 * copy of an item share its id; parents and children are linked through
 * {@link DomainItemRelationship}.
 */
public class DomainItem extends BaseDomainItem {

  private static final long serialVersionUID = 1L;


  /**
   * The names of the item's own attributes, as form attribute definitions name their columns.
   */
  public enum Property {
    id, externalId, geometry, displayName, displayType, lastUpdated, workOrderStatus, workOrderType,
    workOrderPriority, organisationalUnit, assignedTo, statusWithMode,
    address_id, address_address1, address_address2, address_address3, address_address4,
    address_address5, address_address6, address_city, address_county, address_state,
    address_postCode,
    unknown;

    /**
     * @return the property of that column name; unknown for any other name
     */
    public static Property fromName(String name) {
      if (name != null) {
        for (Property property : values()) {
          if (property != unknown && property.name().equals(name)) {
            return property;
          }
        }
      }
      return unknown;
    }

    public boolean isKnown() {
      return this != unknown;
    }

    /**
     * @return the name the property is sent under to the map service
     */
    public String getGeorestName() {
      return name();
    }
  }

  /** The work order id that stands for "no work order" (the screens read it as no id). */
  public static final long invalidId = Long.MAX_VALUE;

  private static final String COMPLETE = Status.COMPLETE.name();
  // dates in the values as the program's JSON writes them (ISO text), which their readers parse
  private static final ObjectMapper JSON = new ObjectMapper().disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

  private Long userId;
  private Long version;
  private MapGeometry geometry;
  private String externalId;
  private Long workOrderTypeId;
  private Long workOrderStatusId;
  private Long workOrderPriorityId;
  private Long workOrderReasonId;
  private Long organisationalUnitId;
  private Long addressId;
  private String notes;
  private Date creationDate;
  private Long createdByUserId;
  private Date lastUpdated;
  private Long lastUpdatedByUserId;
  private Long assignedToUserId;
  private String extras;
  private Map<Long, Integer> relatedItemCounts;
  private String assetCounts;
  private String displayAddress;
  private boolean isNew;
  private Date projectedStartDate;
  private Date projectedEndDate;
  private Map<String, Object> extensions = new LinkedHashMap<String, Object>();
  private String valuesJson;
  private transient Map<String, Object> values;
  private String displayType;
  private String displayName;
  private String externalDomainItemSource;
  private String externalDomainItemUrl;
  private String externalDomainItemId;
  private AddressData addressData;
  private String relatedItemType;
  private String relatedItemId1;
  private String relatedItemId2;
  private Long subTenant;

  /**
   * The row as WorkOrderTable reads it. A null id or isNew reads as 0 / not new.
   */
  public DomainItem(Long userId, Long id, Long serverId, Long version, MapGeometry geometry,
                    String externalId, Long workOrderTypeId, Long workOrderStatusId,
                    Long workOrderPriorityId, Long workOrderReasonId, Long organisationalUnitId,
                    Long addressId, String notes, Date creationDate, Long createdByUserId,
                    Date lastUpdated, Long lastUpdatedByUserId, Long assignedToUserId,
                    String extras, Map<Long, Integer> relatedItemCounts, String assetCounts,
                    String displayAddress, Boolean isNew, String displayType, String displayName,
                    String externalDomainItemUrl, String externalDomainItemId) {
    super(Status.COMPLETE);
    this.userId = userId;
    setId(id == null ? 0L : id);
    setServerId(serverId);
    this.version = version;
    this.geometry = geometry;
    this.externalId = externalId;
    this.workOrderTypeId = workOrderTypeId;
    this.workOrderStatusId = workOrderStatusId;
    this.workOrderPriorityId = workOrderPriorityId;
    this.workOrderReasonId = workOrderReasonId;
    this.organisationalUnitId = organisationalUnitId;
    this.addressId = addressId;
    this.notes = notes;
    this.creationDate = creationDate;
    this.createdByUserId = createdByUserId;
    this.lastUpdated = lastUpdated;
    this.lastUpdatedByUserId = lastUpdatedByUserId;
    this.assignedToUserId = assignedToUserId;
    this.extras = extras;
    this.relatedItemCounts = relatedItemCounts;
    this.assetCounts = assetCounts;
    this.displayAddress = displayAddress;
    this.isNew = isNew != null && isNew;
    this.displayType = displayType;
    this.displayName = displayName;
    this.externalDomainItemUrl = externalDomainItemUrl;
    this.externalDomainItemId = externalDomainItemId;
  }

  /**
   * The item as the server sent it, stored under a local id: the JSON id is the server id. The
   * projected dates and the extensions are left to the caller; the values are kept as JSON.
   */
  public DomainItem(WorkOrderJson json, long userId, long localId, Long addressLocalId) {
    this(userId, localId, json.getId(), json.getVersion(), json.getGeometry(), json.getExternalId(),
        json.getWorkOrderTypeId(), json.getWorkOrderStatusId(), json.getWorkOrderPriorityId(),
        json.getWorkOrderReasonId(), json.getOrganisationalUnitId(), addressLocalId, json.getNotes(),
        json.getCreationDate(), json.getCreatedByUserId(), json.getLastUpdated(),
        json.getLastUpdatedByUserId(), json.getAssignedToUserId(), null, null, null, null, false,
        json.getDisplayType(), json.getDisplayName(), null, null);
    this.relatedItemType = json.getRelatedItemType();
    this.relatedItemId1 = json.getRelatedItemId1();
    this.relatedItemId2 = json.getRelatedItemId2();
    this.valuesJson = json.getValues() == null ? null : toJson(json.getValues());
  }

  /**
   * A complete item made from a Cityworks activity or one of its entities: its local id, server
   * id, geometry, work order type, external id and attribute values. It belongs to the signed-in
   * user (the work order table needs a user), as the sync tasks that build it expect.
   */
  public DomainItem(long id, Long serverId, MapGeometry geometry, long workOrderTypeId,
                    String externalDomainItemId, Map<String, ?> values) {
    super(Status.COMPLETE);
    this.userId = State.getSession() == null ? null : State.getSession().getCurrentUserId();
    setId(id);
    setServerId(serverId);
    this.geometry = geometry;
    this.workOrderTypeId = workOrderTypeId;
    this.externalDomainItemId = externalDomainItemId;
    this.valuesJson = values == null ? null : toJson(new LinkedHashMap<String, Object>(values));
    // not yet versioned by the platform: the item's detail (DomainItemDetail) reads a version
    this.version = 0L;
  }

  /**
   * A complete item as a sync update rewrites it: ids, geometry, external id and source, type,
   * status, display name and type, and its related item (type and first id).
   */
  public DomainItem(long id, Long serverId, MapGeometry geometry, String externalId,
                    String externalDomainItemSource, String externalDomainItemId, long workOrderTypeId,
                    long workOrderStatusId, String displayName, String displayType,
                    String relatedItemType, String relatedItemId1) {
    super(Status.COMPLETE);
    setId(id);
    setServerId(serverId);
    this.geometry = geometry;
    this.externalId = externalId;
    this.externalDomainItemSource = externalDomainItemSource;
    this.externalDomainItemId = externalDomainItemId;
    this.workOrderTypeId = workOrderTypeId;
    this.workOrderStatusId = workOrderStatusId;
    this.displayName = displayName;
    this.displayType = displayType;
    this.relatedItemType = relatedItemType;
    this.relatedItemId1 = relatedItemId1;
  }

  /**
   * A new item from the form's detail (its id, server id, geometry, type, external id and values),
   * owned by that user.
   */
  public DomainItem(DomainItemDetail detail, long userId) {
    // A new item's detail (no id yet) takes the next local id, which the form save then reports.
    this(detail.getId() == Long.MIN_VALUE ? detail.assignId(Sequence.getNextVal()) : detail.getId(), detail.getServerId(), detail.getGeometry(), detail.getWorkOrderTypeId(),
        detail.getExternalDomainItemId(), detail.getValues());
    this.userId = userId;
    addressId = detail.getAddressId();
    // an edit keeps what the form does not hold (name, status, assignee, dates, values) from the stored item
    DomainItem stored = findById(getId());
    if (stored != null) {
      version = stored.version; externalId = stored.externalId; workOrderStatusId = stored.workOrderStatusId;
      workOrderPriorityId = stored.workOrderPriorityId; workOrderReasonId = stored.workOrderReasonId;
      organisationalUnitId = stored.organisationalUnitId; notes = stored.notes;
      creationDate = stored.creationDate; createdByUserId = stored.createdByUserId; lastUpdated = stored.lastUpdated;
      lastUpdatedByUserId = stored.lastUpdatedByUserId; assignedToUserId = stored.assignedToUserId; extras = stored.extras;
      relatedItemCounts = stored.relatedItemCounts; assetCounts = stored.assetCounts; displayAddress = stored.displayAddress;
      isNew = stored.isNew; projectedStartDate = stored.projectedStartDate; projectedEndDate = stored.projectedEndDate;
      extensions = stored.extensions; valuesJson = stored.valuesJson; values = null; displayType = stored.displayType;
      displayName = stored.displayName; externalDomainItemSource = stored.externalDomainItemSource;
      externalDomainItemUrl = stored.externalDomainItemUrl; relatedItemType = stored.relatedItemType;
      relatedItemId1 = stored.relatedItemId1; relatedItemId2 = stored.relatedItemId2; subTenant = stored.subTenant;
    } else {
      // a new item: created by that user, assigned as its detail holds it, in its type's initial status
      createdByUserId = userId;
      assignedToUserId = detail.getAssignedToUserId();
      WorkOrderTypeData type = FormDefinitionStore.getWorkOrderType(getWorkOrderTypeId());
      workOrderStatusId = type == null || type.getInitialStatusId() == -1L ? null : type.getInitialStatusId();
    }
    // extras the screens set on the detail (an isolation trace handed back by the map) are saved with the item
    if (detail.getExtras() != null) {
      extras = toJson(detail.getExtras());
    }
    // the form's attachments and signatures, and those removed from it, are saved with the item
    attachments = AssetListItemFactory.toAttachmentData(detail.getAttachments());
    signatures = AssetListItemFactory.toAttachmentData(detail.getSignatures());
    removedAttachments = AssetListItemFactory.toAttachmentData(detail.getRemovedAttachments());
    // the form's fields: the name from its field, the fields that are no item property as values (stored as text)
    if (detail.getAttributes() != null) {
      for (CustomFieldData field : detail.getAttributes().values()) {
        String column = field.getAttributeDefinition().getColumnName();
        Property property = Property.fromName(column);
        if (property == Property.displayName) {
          displayName = field.getValue() == null ? null : field.getValue().toString();
        } else if (property == Property.unknown) {
          getAttributes().put(column, field.getAttributeDefinition().getBaseAbstractType().valueToStringOrNull(field));
        }
      }
    }
  }

  // ---- lookups -------------------------------------------------------------------------------

  /**
   * @return the complete item with that id, or null
   */
  public static DomainItem findById(long id) {
    return WorkOrderTable.INSTANCE.queryFirst(WorkOrderColumn.ID + " = ? AND " + WorkOrderColumn.status + " = ?",
        new String[]{String.valueOf(id), COMPLETE});
  }

  /**
   * @return the complete item with that server id, or null
   */
  public static DomainItem findByServerId(Long serverId) {
    if (serverId == null) {
      return null;
    }
    return WorkOrderTable.INSTANCE.queryFirst(WorkOrderColumn.SERVER_ID + " = ? AND " + WorkOrderColumn.status + " = ?",
        new String[]{String.valueOf(serverId), COMPLETE});
  }

  /**
   * @return the complete item that mirrors that item of an outside source (its id there and the
   *     source's url), or null
   */
  public static DomainItem findByExternalId(String externalDomainItemId, String externalDomainItemUrl) {
    return WorkOrderTable.INSTANCE.queryFirst(WorkOrderColumn.externalDomainItemId + " = ? AND "
            + WorkOrderColumn.externalDomainItemUrl + " = ? AND " + WorkOrderColumn.status + " = ?",
        new String[]{externalDomainItemId, externalDomainItemUrl, COMPLETE});
  }

  /**
   * @return the complete items whose outside source url starts with that prefix, keyed by their
   *     outside id (with equal ids, the last row wins)
   */
  public static Map<String, DomainItem> findByExternalUrlPrefix(String urlPrefix) {
    Map<String, DomainItem> items = new LinkedHashMap<String, DomainItem>();
    for (DomainItem item : WorkOrderTable.INSTANCE.queryList("substr(" + WorkOrderColumn.externalDomainItemUrl
        + ", 1, length(?)) = ? AND " + WorkOrderColumn.status + " = ?", new String[]{urlPrefix, urlPrefix, COMPLETE})) {
      items.put(item.getRemoteKey(), item);
    }
    return items;
  }

  /**
   * @return the url under which the platform serves domain items (the work orders endpoint)
   */
  public static String getBaseUrl() {
    return com.welvavex.unity.State.getInstance().getServerUrl() + "workorders";
  }

  /** See findByExternalId (the outside id is the related id). */
  public static DomainItem findByRelatedId(String relatedId, String baseUrl) {
    return findByExternalId(relatedId, baseUrl);
  }

  /** See findByExternalId (the outside id is the remote id). */
  public static DomainItem findByRemoteId(String remoteId, String remoteUrl) {
    return findByExternalId(remoteId, remoteUrl);
  }

  /** See findByExternalId (the outside id is the identity, the url its placeholder). */
  public static DomainItem findByIdentity(String identity, String urlPlaceholder) {
    return findByExternalId(identity, urlPlaceholder);
  }

  /** See findChildren. */
  public static List<DomainItem> getChildren(long parentId) {
    return findChildren(parentId);
  }

  /**
   * @return the complete children of that site whose work order type is a Telog RTU
   */
  public static List<DomainItem> getRtuList(long siteId) {
    List<DomainItem> rtus = new ArrayList<DomainItem>();
    for (DomainItem child : findChildren(siteId)) {
      WorkOrderTypeData type = child.getWorkOrderTypeId() == null ? null
          : FormDefinitionStore.getWorkOrderType(child.getWorkOrderTypeId());
      if (type != null && type.isTelogRTU()) {
        rtus.add(child);
      }
    }
    return rtus;
  }

  /** See findParents. */
  public static List<DomainItem> getParents(long childId) {
    return findParents(childId);
  }

  /**
   * @return the complete children of that parent linked through that parent attribute
   */
  public static List<DomainItem> findChildrenByAttribute(long parentId, Long parentAttributeId) {
    return new ArrayList<DomainItem>(loadChildrenWithParentAttribute(parentId).get(parentAttributeId));
  }

  /**
   * Deletes the items linked as children of that parent (all their rows) and the links.
   */
  public static void deleteChildrenByParent(long parentId) {
    for (DomainItemRelationship link : DomainItemRelationship.TABLE.findList(false,
        "parentDomainItem = ?", new String[]{String.valueOf(parentId)})) {
      WorkOrderTable.INSTANCE.deleteRows(false, WorkOrderColumn.ID + " = ?",
          new String[]{String.valueOf(link.getChildDomainItem())});
    }
    DomainItemRelationship.TABLE.deleteRows(false, "parentDomainItem = ?", new String[]{String.valueOf(parentId)});
  }

  /**
   * @return the complete items linked as children of that parent
   */
  public static List<DomainItem> findChildren(long parentId) {
    return WorkOrderTable.INSTANCE.queryList(WorkOrderColumn.status + " = ? AND " + WorkOrderColumn.ID
            + " IN (SELECT childDomainItem FROM domainItemRelationship WHERE parentDomainItem = ? AND status = ?)",
        new String[]{COMPLETE, String.valueOf(parentId), COMPLETE});
  }

  /**
   * @return the complete items linked to that item as its Cityworks related children (links with
   *     a link type, as a form created from another activity writes them)
   */
  public static List<DomainItem> findCityworksRelatedChildren(long parentId) {
    return WorkOrderTable.INSTANCE.queryList(WorkOrderColumn.status + " = ? AND " + WorkOrderColumn.ID
            + " IN (SELECT childDomainItem FROM domainItemRelationship WHERE parentDomainItem = ? AND linkType NOT NULL AND status = ?)",
        new String[]{COMPLETE, String.valueOf(parentId), COMPLETE});
  }

  /**
   * @return the complete items that hold that item as a child
   */
  public static List<DomainItem> findParents(long childId) {
    return WorkOrderTable.INSTANCE.queryList(WorkOrderColumn.status + " = ? AND " + WorkOrderColumn.ID
            + " IN (SELECT parentDomainItem FROM domainItemRelationship WHERE childDomainItem = ? AND status = ?)",
        new String[]{COMPLETE, String.valueOf(childId), COMPLETE});
  }

  /**
   * @return the ids of the complete items linked as children of the items whose column (local
   *     or server id) holds one of those values
   */
  public static List<Long> findChildIdsIn(WorkOrderColumn column, List<Long> parentIds) {
    if (parentIds.isEmpty()) {
      return new ArrayList<Long>();
    }
    String[] args = new String[parentIds.size() + 1];
    args[0] = COMPLETE;
    for (int i = 0; i < parentIds.size(); i++) {
      args[i + 1] = String.valueOf(parentIds.get(i));
    }
    return WorkOrderTable.INSTANCE.queryIdList(false,
        "SELECT DISTINCT r.childDomainItem FROM domainItemRelationship r JOIN workorder w ON w.id = r.parentDomainItem"
            + " AND w.status = r.status WHERE r.status = ? AND w." + column + " IN ("
            + DbUtils.buildPlaceholders(parentIds.size()) + ")",
        args);
  }

  /**
   * @return the ids of the complete children of those items (local ids); none for null
   */
  public static List<Long> findChildIds(List<Long> parentIds) {
    return parentIds == null ? new ArrayList<Long>() : findChildIdsIn(WorkOrderColumn.ID, parentIds);
  }

  /**
   * @return the complete children of those items (local ids)
   */
  public static List<DomainItem> findChildrenOfParents(List<Long> parentIds) {
    return findByIds(findChildIds(parentIds));
  }

  /**
   * @return the complete item of that external domain item id and work order type, or null
   */
  public static DomainItem findByExternalIdAndType(String externalDomainItemId, Long workOrderTypeId) {
    List<DomainItem> items = WorkOrderTable.INSTANCE.queryList(WorkOrderColumn.externalDomainItemId + " = ? AND "
            + WorkOrderColumn.WORKORDERTYPE_ID + " = ? AND " + WorkOrderColumn.status + " = ?",
        new String[]{externalDomainItemId, String.valueOf(workOrderTypeId), COMPLETE});
    return items.isEmpty() ? null : items.get(0);
  }

  /**
   * @return the ids of the work order types of that module (application) that have that
   *     classification, from the configuration database
   */
  public static List<Long> findWorkOrderTypeIds(Long moduleId, Long classificationId) {
    WorkOrderTypeTable types = WorkOrderTypeTable.INSTANCE;
    return types.queryIdList(false,
        "SELECT DISTINCT wt._id FROM " + types.getTableName() + " wt JOIN application_workordertype aw"
            + " ON aw.workordertype_id = wt._id WHERE aw.application_id = ? AND wt."
            + WorkOrderTypeTable.WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID + " = ?",
        new String[]{String.valueOf(moduleId), String.valueOf(classificationId)});
  }

  /**
   * @return the ids of the work order types of that module (application) that have a
   *     classification, from the configuration database (the keys of the user's counts)
   */
  public static List<Long> findClassificationTypeIds(Long moduleId) {
    WorkOrderTypeTable types = WorkOrderTypeTable.INSTANCE;
    return types.queryIdList(false,
        "SELECT DISTINCT wt._id FROM " + types.getTableName() + " wt JOIN application_workordertype aw"
            + " ON aw.workordertype_id = wt._id WHERE aw.application_id = ? AND wt."
            + WorkOrderTypeTable.WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID + " IS NOT NULL",
        new String[]{String.valueOf(moduleId)});
  }

  /**
   * @return the value of the item's own field of that property name, or null for a name that is
   *     no property of the item or a field that holds nothing
   */
  public static Object getAttributeValueOrNull(DomainItem item, String name) {
    AddressData a = item.getAddressData();
    switch (Property.fromName(name)) {
      case id: return item.getId();
      case externalId: return item.getExternalId();
      case geometry: return item.getGeometry();
      case displayName: return item.getDisplayName();
      case displayType: return item.getDisplayType();
      case lastUpdated: return item.getLastUpdated();
      case workOrderStatus: return item.getWorkOrderStatusId();
      case workOrderType: return item.getWorkOrderTypeId();
      case workOrderPriority: return item.getWorkOrderPriorityId();
      case organisationalUnit: return item.getOrganisationalUnitId();
      case assignedTo: return item.getAssignedToUserId();
      case address_id: return item.getAddressId();
      case address_address1: return a == null ? null : a.getAddress1();
      case address_address2: return a == null ? null : a.getAddress2();
      case address_address3: return a == null ? null : a.getAddress3();
      case address_address4: return a == null ? null : a.getAddress4();
      case address_address5: return a == null ? null : a.getAddress5();
      case address_address6: return a == null ? null : a.getAddress6();
      case address_city: return a == null ? null : a.getCity();
      case address_county: return a == null ? null : a.getCounty();
      case address_state: return a == null ? null : a.getState();
      case address_postCode: return a == null ? null : a.getPostCode();
      default: return null;
    }
  }

  /**
   * @return the complete children of that item, keyed by the parent attribute that links each
   *     (null for plain child work orders)
   */
  public static Multimap<Long, DomainItem> loadChildrenWithParentAttribute(long parentId) {
    Multimap<Long, DomainItem> children = LinkedListMultimap.create();
    for (DomainItemRelationship link : DomainItemRelationship.TABLE.findList(false,
        "parentDomainItem = ? AND status = ?", new String[]{String.valueOf(parentId), COMPLETE})) {
      DomainItem child = findById(link.getChildDomainItem());
      if (child != null) {
        children.put(link.getParentAttributeDefinition(), child);
      }
    }
    return children;
  }

  /**
   * @return the complete items of those ids
   */
  public static List<DomainItem> findByIds(Collection<Long> ids) {
    if (ids.isEmpty()) {
      return new ArrayList<DomainItem>();
    }
    List<String> args = new ArrayList<String>();
    args.add(COMPLETE);
    for (Long id : ids) {
      args.add(String.valueOf(id));
    }
    return WorkOrderTable.INSTANCE.queryList(WorkOrderColumn.status + " = ? AND " + WorkOrderColumn.ID + " IN ("
        + DbUtils.buildPlaceholders(ids.size()) + ")", args.toArray(new String[0]));
  }

  /**
   * @return the item in that status whose external domain item id and url are those, or null
   */
  public static DomainItem findByExternalIdAndUrl(String externalDomainItemId, String externalDomainItemUrl, Status status) {
    return WorkOrderTable.INSTANCE.queryFirst(WorkOrderColumn.externalDomainItemId + " = ? AND "
            + WorkOrderColumn.externalDomainItemUrl + " = ? AND " + WorkOrderColumn.status + " = ?",
        new String[]{externalDomainItemId, externalDomainItemUrl, status.name()});
  }

  /**
   * @return the ids of the complete items of that external domain item url whose external id is
   *     one of those
   */
  public static List<Long> findIdsByExternalIds(Collection<String> externalDomainItemIds, String externalDomainItemUrl) {
    List<Long> ids = new ArrayList<Long>();
    if (externalDomainItemIds.isEmpty()) {
      return ids;
    }
    List<String> args = new ArrayList<String>();
    args.add(COMPLETE);
    args.add(externalDomainItemUrl);
    args.addAll(externalDomainItemIds);
    for (DomainItem item : WorkOrderTable.INSTANCE.queryList(WorkOrderColumn.status + " = ? AND "
            + WorkOrderColumn.externalDomainItemUrl + " = ? AND " + WorkOrderColumn.externalDomainItemId + " IN ("
            + DbUtils.buildPlaceholders(externalDomainItemIds.size()) + ")", args.toArray(new String[0]))) {
      ids.add(item.getId());
    }
    return ids;
  }

  /**
   * @return the complete children linked to that parent through that parent attribute
   */
  public static List<DomainItem> findChildrenByAttribute(long parentId, long attributeId) {
    return new ArrayList<DomainItem>(loadChildrenWithParentAttribute(parentId).get(attributeId));
  }

  /**
   * Deletes the complete children of that parent and the relationship rows that link them.
   */
  public static void deleteChildren(long parentId, boolean isOfflineThread) {
    String[] args = new String[]{String.valueOf(parentId), COMPLETE};
    List<Long> childIds = DomainItemRelationship.TABLE.queryIdList(isOfflineThread,
        "SELECT childDomainItem FROM domainItemRelationship WHERE parentDomainItem = ? AND status = ?", args);
    DomainItemRelationship.TABLE.deleteRows(isOfflineThread, "parentDomainItem = ? AND status = ?", args);
    for (Long childId : childIds) {
      deleteByIdAndStatus(childId, Status.COMPLETE);
    }
  }

  /**
   * Saves this item as complete and links it as a child of parentId (under that parent attribute
   * definition, null for none).
   *
   * @param rootParentId the top parent of the link chain; a direct child passes its parent
   * @param isOfflineThread whether the caller runs on the offline (sync) thread
   * @return this item's local id, or Long.MIN_VALUE when the save failed
   */
  public long addChildRelationship(long parentId, long rootParentId, Long parentAttributeDefinition,
      boolean isOfflineThread) {
    setStatus(Status.COMPLETE);
    try {
      saveInTransaction(false);
    } catch (DataStoreException e) {
      AppLog.logError("Unable to save child item " + getId() + " of " + parentId + ": " + e);
      return Long.MIN_VALUE;
    }
    DomainItemRelationship link = new DomainItemRelationship()
        .setParentDomainItem(parentId)
        .setChildDomainItem(getId())
        .setParentAttributeDefinition(parentAttributeDefinition)
        .setStatus(Status.COMPLETE);
    DomainItemRelationship.TABLE.insert(isOfflineThread, link);
    return getId();
  }

  /**
   * New (unsaved) items of that work order type and initial status, one for each picked map
   * feature: its geometry (else the default geometry), display name and attributes, linked to
   * the feature by its URL as a GeoServices related item.
   *
   * @param domainItemTypeId the domain item type the features were picked for
   */
  public static List<DomainItem> fromFeatureListItems(Collection<FeatureListItem> features, long workOrderTypeId,
      long domainItemTypeId, long initialStatusId, MapGeometry defaultGeometry) {
    List<DomainItem> items = new ArrayList<DomainItem>();
    for (FeatureListItem feature : features) {
      MapGeometry geometry = feature.getGeometry() != null ? feature.getGeometry() : defaultGeometry;
      DomainItem item = new DomainItem(Sequence.getNextVal(), null, geometry, null, null, null, workOrderTypeId,
          initialStatusId, feature.getDisplayName(), null, "GeoServices", feature.getFeatureUrl());
      // the signed-in user's item (the work order table needs a user), not yet versioned (its detail reads a version)
      item.setUserId(State.getSession().getCurrentUserId());
      item.setVersion(0L);
      if (feature.getProperties() != null) {
        item.getAttributes().putAll(feature.getProperties());
      }
      items.add(item);
    }
    return items;
  }

  /**
   * The layer description of each work order type's form definition in that module, by type id;
   * a type whose form definition has no layer in the module is left out.
   */
  public static Map<Long, FeatureInfo> loadFeatureInfos(long moduleId, Collection<Long> workOrderTypeIds) {
    Map<Long, FeatureInfo> infos = new HashMap<Long, FeatureInfo>();
    for (Long typeId : workOrderTypeIds) {
      WorkOrderTypeData type = typeId == null ? null : FormDefinitionStore.getWorkOrderType(typeId);
      if (type == null || type.getFormDefinitionId() == null) {
        continue;
      }
      FeatureInfo info = AssetListItemFactory.buildFeatureInfo(
          FormDefinitionStore.getFormDefinition(type.getFormDefinitionId()), moduleId);
      if (info != null) {
        infos.put(typeId, info);
      }
    }
    return infos;
  }

  /**
   * Adds the complete children linked to that parent (only links of that link type, when given)
   * to the multimap under the parent id, and returns it.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static Multimap loadChildrenByParent(Multimap children, long parentId, Long linkTypeId) {
    String where = "parentDomainItem = ?" + (linkTypeId != null ? " AND linkType = ?" : "");
    String[] args = linkTypeId != null
        ? new String[]{String.valueOf(parentId), String.valueOf(linkTypeId)}
        : new String[]{String.valueOf(parentId)};
    for (DomainItemRelationship link : DomainItemRelationship.TABLE.findList(false, where, args)) {
      DomainItem child = findById(link.getChildDomainItem());
      if (child != null) {
        children.put(String.valueOf(parentId), child);
      }
    }
    return children;
  }

  /** Sets or clears the "new" flag of every row of that item. */
  public static void setIsNewFlag(long id, boolean isNew) {
    ContentValues values = new ContentValues();
    values.put(WorkOrderColumn.IS_NEW.toString(), isNew ? 1 : 0);
    WorkOrderTable.INSTANCE.updateRows(false, WorkOrderColumn.ID + " = ?", new String[]{String.valueOf(id)}, values);
  }

  /**
   * Deletes every item of that work order type (of that sub-tenant, when given) and the links to
   * and from them.
   */
  public static void deleteByWorkOrderType(Long subTenant, long workOrderTypeId) {
    String where = WorkOrderColumn.WORKORDERTYPE_ID + " = ?" + (subTenant != null ? " AND " + WorkOrderColumn.subTenant + " = ?" : "");
    String[] args = subTenant != null
        ? new String[]{String.valueOf(workOrderTypeId), String.valueOf(subTenant)}
        : new String[]{String.valueOf(workOrderTypeId)};
    String ids = "SELECT " + WorkOrderColumn.ID + " FROM " + WorkOrderTable.INSTANCE.getTableName() + " WHERE " + where;
    DomainItemRelationship.TABLE.deleteRows(false, "parentDomainItem IN (" + ids + ")", args);
    DomainItemRelationship.TABLE.deleteRows(false, "childDomainItem IN (" + ids + ")", args);
    WorkOrderTable.INSTANCE.deleteRows(false, where, args);
  }

  /**
   * List items of the complete items of the module's work order types (of that classification,
   * or of all the module's classifications when null), unassigned or assigned to one of those
   * users (any user when the list is empty), as WorkOrderQuery's user filter. Items whose type has
   * no layer in the module are left out. The list query id is logged only: the items are not
   * narrowed by it.
   */
  public static List<DomainItemListItem> getListItems(List<Long> assignedUserIds, Long moduleId,
      Long classificationId, Integer queryId) {
    List<Long> typeIds = new ArrayList<Long>();
    if (classificationId != null) {
      typeIds.addAll(findWorkOrderTypeIds(moduleId, classificationId));
    } else {
      typeIds.addAll(findClassificationTypeIds(moduleId));
    }
    List<DomainItemListItem> listItems = new ArrayList<DomainItemListItem>();
    if (typeIds.isEmpty()) {
      return listItems;
    }
    List<String> args = new ArrayList<String>();
    args.add(COMPLETE);
    for (Long typeId : typeIds) {
      args.add(String.valueOf(typeId));
    }
    String where = WorkOrderColumn.status + " = ? AND " + WorkOrderColumn.WORKORDERTYPE_ID + " IN ("
        + DbUtils.buildPlaceholders(typeIds.size()) + ")";
    if (assignedUserIds != null && !assignedUserIds.isEmpty()) {
      where += " AND (" + WorkOrderColumn.ASSIGNEDTOUSER_ID + " IS NULL OR " + WorkOrderColumn.ASSIGNEDTOUSER_ID + " IN ("
          + DbUtils.buildPlaceholders(assignedUserIds.size()) + "))";
      for (Long userId : assignedUserIds) {
        args.add(String.valueOf(userId));
      }
    }
    AppLog.logDebug("DomainItem.getListItems module " + moduleId + " classification " + classificationId + " query " + queryId);
    Map<Long, FeatureInfo> infos = loadFeatureInfos(moduleId, typeIds);
    for (DomainItem item : WorkOrderTable.INSTANCE.queryList(where, args.toArray(new String[0]))) {
      FeatureInfo info = infos.get(item.getWorkOrderTypeId());
      WorkOrderTypeData type = FormDefinitionStore.getWorkOrderType(item.getWorkOrderTypeId());
      if (info == null || type == null) {
        continue;
      }
      listItems.add(new DomainItemListItem(info, item, item.getValues(),
          FormDefinitionStore.getFormDefinition(type.getFormDefinitionId())));
    }
    return listItems;
  }

  /**
   * Saves each item: an existing row of the same id and status is updated, else one is inserted.
   */
  public static void saveAll(Collection<DomainItem> items) throws DataStoreException {
    for (DomainItem item : items) {
      item.saveInTransaction(false);
    }
  }

  /**
   * Deletes the row of that id and status.
   *
   * @return true when a row was deleted
   */
  public static boolean deleteByIdAndStatus(long id, Status status) {
    return WorkOrderTable.INSTANCE.deleteRows(false, WorkOrderColumn.ID + " = ? AND " + WorkOrderColumn.status + " = ?",
        new String[]{String.valueOf(id), status.name()}) > 0;
  }

  // ---- BaseDomainItem ------------------------------------------------------------------------

  @Override
  protected BaseDomainItem findExisting(Long id, Long serverId, Status searchStatus) throws DataStoreException {
    if (id != null) {
      return WorkOrderTable.INSTANCE.queryFirst(WorkOrderColumn.ID + " = ? AND " + WorkOrderColumn.status + " = ?",
          new String[]{String.valueOf(id), searchStatus.name()});
    }
    if (serverId != null) {
      return WorkOrderTable.INSTANCE.queryFirst(WorkOrderColumn.SERVER_ID + " = ? AND " + WorkOrderColumn.status + " = ?",
          new String[]{String.valueOf(serverId), searchStatus.name()});
    }
    return null;
  }

  @Override
  protected void insertItem() throws DataStoreException {
    if (addressData != null) {
      // address rows are kept per status (UNIQUE id, status), as the item's are
      if (addressData.getStatus() == null) addressData.setStatus(getStatus());
      addressData.save();
    }
    WorkOrderTable.INSTANCE.insertItem(this);
    insertAttachmentData();
  }

  @Override
  protected void updateItem(boolean checkForExisting) throws DataStoreException {
    if (addressData != null) {
      if (addressData.getStatus() == null) addressData.setStatus(getStatus());
      addressData.update();
    }
    String where;
    String[] args;
    // With checkForExisting only the row of this item's status is updated; without it, every row
    // of the id (draft and complete) takes the values.
    if (checkForExisting) {
      where = WorkOrderColumn.ID + " = ? AND " + WorkOrderColumn.status + " = ?";
      args = new String[]{String.valueOf(getId()), getStatus().name()};
    } else {
      where = WorkOrderColumn.ID + " = ?";
      args = new String[]{String.valueOf(getId())};
    }
    ContentValues values = WorkOrderTable.INSTANCE.toUpdateValues(this, true);
    if (WorkOrderTable.INSTANCE.updateWhere(where, args, values) == 0) {
      WorkOrderTable.INSTANCE.insertItem(this);
    }
    saveAllAttachments(checkForExisting);
  }

  @Override
  protected void deleteDraft() throws DataStoreException {
    deleteByIdAndStatus(getId(), Status.DRAFT);
  }

  @Override
  protected void finalizeSave() {
    // Nothing follows the save of a work item: its rows are written by insertItem / updateItem.
  }

  @Override
  public String getReferenceClass() {
    return "WorkOrder";
  }

  @Override
  public long getReferenceInternalId() {
    return getId();
  }

  // ---- properties ----------------------------------------------------------------------------

  public Long getUserId() { return userId; }
  public void setUserId(Long userId) { this.userId = userId; }
  public Long getVersion() { return version; }
  public void setVersion(Long version) { this.version = version; }
  public MapGeometry getGeometry() { return geometry; }
  public void setGeometry(MapGeometry geometry) { this.geometry = geometry; }
  public String getExternalId() { return externalId; }
  public void setExternalId(String externalId) { this.externalId = externalId; }
  public Long getWorkOrderTypeId() { return workOrderTypeId; }
  public void setWorkOrderTypeId(Long workOrderTypeId) { this.workOrderTypeId = workOrderTypeId; }
  /** -1 for an item without a status (a Telog site), as the list items and WorkOrderJson read it. */
  public long getWorkOrderStatusId() { return workOrderStatusId == null ? -1L : workOrderStatusId; }
  public void setWorkOrderStatusId(Long workOrderStatusId) { this.workOrderStatusId = workOrderStatusId; }
  public Long getWorkOrderPriorityId() { return workOrderPriorityId; }
  public void setWorkOrderPriorityId(Long workOrderPriorityId) { this.workOrderPriorityId = workOrderPriorityId; }
  public Long getWorkOrderReasonId() { return workOrderReasonId; }
  public void setWorkOrderReasonId(Long workOrderReasonId) { this.workOrderReasonId = workOrderReasonId; }
  public Long getOrganisationalUnitId() { return organisationalUnitId; }
  public void setOrganisationalUnitId(Long organisationalUnitId) { this.organisationalUnitId = organisationalUnitId; }
  public Long getAddressId() { return addressId; }
  public void setAddressId(Long addressId) { this.addressId = addressId; }
  public String getNotes() { return notes; }
  public void setNotes(String notes) { this.notes = notes; }
  public Date getCreationDate() { return creationDate; }
  public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }
  public Long getCreatedByUserId() { return createdByUserId; }
  public void setCreatedByUserId(Long createdByUserId) { this.createdByUserId = createdByUserId; }
  public Date getLastUpdated() { return lastUpdated; }
  public void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }
  public Long getLastUpdatedByUserId() { return lastUpdatedByUserId; }
  public void setLastUpdatedByUserId(Long lastUpdatedByUserId) { this.lastUpdatedByUserId = lastUpdatedByUserId; }
  public Long getAssignedToUserId() { return assignedToUserId; }
  public void setAssignedToUserId(Long assignedToUserId) { this.assignedToUserId = assignedToUserId; }
  public String getExtras() { return extras; }
  public void setExtras(String extras) { this.extras = extras; }
  public Map<Long, Integer> getRelatedItemCounts() { return relatedItemCounts; }
  public String getAssetCounts() { return assetCounts; }
  public String getDisplayAddress() { return displayAddress; }
  public void setDisplayAddress(String displayAddress) { this.displayAddress = displayAddress; }
  public boolean isNew() { return isNew; }
  public void setNew(boolean isNew) { this.isNew = isNew; }
  public Date getProjectedStartDate() { return projectedStartDate; }
  public void setProjectedStartDate(Date projectedStartDate) { this.projectedStartDate = projectedStartDate; }
  public Date getProjectedEndDate() { return projectedEndDate; }
  public void setProjectedEndDate(Date projectedEndDate) { this.projectedEndDate = projectedEndDate; }
  /** The extensions the server sent with the item (a JSON object), changed in place by callers. */
  public Map<String, Object> getExtensions() { return extensions; }
  public void setExtensions(Map<String, ?> extensions) {
    this.extensions = extensions == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(extensions);
  }
  /** The extensions as the workorder table stores them: JSON text, or null when there are none. */
  public String getExtensionsJson() { return extensions.isEmpty() ? null : toJson(extensions); }
  public void setExtensionsJson(String json) { setExtensions(fromJson(json)); }
  /**
   * The item's own attribute values (column name to value), read from its values JSON on first
   * use; changes made to the map are written back with the item.
   */
  public Map<String, Object> getValues() { return getAttributes(); }

  /** See getValues. */
  public Map<String, Object> getAttributes() {
    if (values == null) {
      Map<String, Object> parsed = fromJson(valuesJson);
      values = parsed == null ? new LinkedHashMap<String, Object>() : parsed;
    }
    return values;
  }

  /**
   * @return the value of that name: the item's own field for a property name, else the attribute
   *     value of that column, or null
   */
  public Object getAttribute(String name) {
    if (Property.fromName(name).isKnown()) {
      return getAttributeValueOrNull(this, name);
    }
    return getAttributes().get(name);
  }

  /** See getAttribute. */
  public Object getAttributeValue(String name) { return getAttribute(name); }

  /** See getAttribute. */
  public Object getValue(String name) { return getAttribute(name); }

  /** @return the attribute value of that column as text, or null */
  public String getStringAttribute(String name) {
    Object value = getAttribute(name);
    return value == null ? null : value.toString();
  }

  /** Sets the attribute value of that column; saved with the item. */
  public void setAttribute(String name, Object value) { getAttributes().put(name, value); }

  /** See setAttribute. */
  public void putValue(String name, Object value) { setAttribute(name, value); }

  /** See setAttribute. */
  public void setValue(String name, Object value) { setAttribute(name, value); }

  /** @return the inspection type of a Cityworks inspection item (kept with its values), or null */
  public Long getInspectionTypeId() {
    Object value = getAttribute("inspectionTypeId");
    return value == null ? null : ((Number) value).longValue();
  }

  /** Sets the inspection type of a Cityworks inspection item; saved with its values. */
  public void setInspectionTypeId(Long inspectionTypeId) { setAttribute("inspectionTypeId", inspectionTypeId); }

  /** Sets the application (module) the item belongs to; saved with its values. */
  public void setApplicationId(Long applicationId) { setAttribute("applicationId", applicationId); }

  /** See setAttribute. */
  public void setStringAttribute(String name, String value) { setAttribute(name, value); }

  private static String toJson(Map<String, Object> map) {
    try {
      return JSON.writeValueAsString(map);
    } catch (JsonProcessingException e) {
      throw new IllegalArgumentException("Extensions cannot be written as JSON: " + map, e);
    }
  }

  private static Map<String, Object> fromJson(String json) {
    if (json == null || json.isEmpty()) {
      return null;
    }
    try {
      return JSON.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() { });
    } catch (IOException e) {
      throw new IllegalArgumentException("Not a JSON object: " + json, e);
    }
  }
  public String getValuesJson() {
    if (values != null) {
      return values.isEmpty() ? null : toJson(values);
    }
    return valuesJson;
  }
  public void setValuesJson(String valuesJson) {
    this.valuesJson = valuesJson;
    this.values = null;
  }
  public String getDisplayType() { return displayType; }
  public void setDisplayType(String displayType) { this.displayType = displayType; }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public String getExternalDomainItemSource() { return externalDomainItemSource; }
  public void setExternalDomainItemSource(String externalDomainItemSource) { this.externalDomainItemSource = externalDomainItemSource; }
  public String getExternalDomainItemUrl() { return externalDomainItemUrl; }
  public void setExternalDomainItemUrl(String externalDomainItemUrl) { this.externalDomainItemUrl = externalDomainItemUrl; }
  public String getExternalDomainItemId() { return externalDomainItemId; }
  public void setExternalDomainItemId(String externalDomainItemId) { this.externalDomainItemId = externalDomainItemId; }
  public AddressData getAddressData() { return addressData; }
  public void setAddressData(AddressData addressData) { this.addressData = addressData; }
  public String getRelatedItemType() { return relatedItemType; }
  public void setRelatedItemType(String relatedItemType) { this.relatedItemType = relatedItemType; }
  public String getRelatedItemId1() { return relatedItemId1; }
  public void setRelatedItemId1(String relatedItemId1) { this.relatedItemId1 = relatedItemId1; }
  public String getRelatedItemId2() { return relatedItemId2; }
  public void setRelatedItemId2(String relatedItemId2) { this.relatedItemId2 = relatedItemId2; }
  public Long getSubTenant() { return subTenant; }

  // ---- configuration of the item ---------------------------------------------------------------

  /**
   * @return the id of the form definition of the item's values: its classification's form
   *     definition, else its work order type's
   */
  public Long getFormDefinitionIdForDomainItem() {
    WorkOrderTypeData type = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
    if (type == null) {
      return null;
    }
    DomainItemClassification classification = DomainItemClassification.get(type.getDomainItemClassificationId());
    return classification != null ? Long.valueOf(classification.getFormDefinition()) : type.getFormDefinitionId();
  }

  /** See getFormDefinitionIdForDomainItem. */
  public Long getFormDefinitionId() { return getFormDefinitionIdForDomainItem(); }

  /** See getFormDefinitionIdForDomainItem. */
  public Long getDefaultFormDefinitionId() { return getFormDefinitionIdForDomainItem(); }

  /**
   * @return the domain value the item's value of that field stands for, in the domain of the
   *     field's reference table; null when the field, its domain or its value is missing.
   *     Numeric text is read as the id, other text as a boolean or as itself.
   */
  public DomainValue getDomainValue(String fieldName) {
    Long formDefinitionId = getFormDefinitionIdForDomainItem();
    Map<String, AttributeDefinition> attributes = formDefinitionId == null ? null
        : FormDefinitionStore.attributesByFormDefinition.get(formDefinitionId);
    AttributeDefinition definition = attributes == null ? null : attributes.get(fieldName);
    if (definition == null) {
      return null;
    }
    Map<Serializable, DomainValue> domain = FormDefinitionStore.domainValuesByName.get(definition.getReferenceDataTable());
    Object key = getAttribute(fieldName);
    if (domain == null || key == null) {
      return null;
    }
    if (key instanceof String || key instanceof Integer) {
      try {
        return domain.get(Long.parseLong(key.toString()));
      } catch (NumberFormatException e) {
        Boolean b = DomainValueTable.parseBoolean((String) key);
        return b != null ? domain.get(b) : domain.get((String) key);
      }
    }
    return key instanceof Serializable ? domain.get((Serializable) key) : null;
  }

  // ---- the same properties under the names their callers use ----------------------------------

  public long getInternalId() { return getId(); }
  public Long getServerGeneratedId() { return getServerId(); }
  public Long getTypeId() { return workOrderTypeId; }
  public Long getDomainItemTypeId() { return workOrderTypeId; }
  public Long getStatusId() { return workOrderStatusId; }
  public void setStatusId(Long statusId) { this.workOrderStatusId = statusId; }
  public void setWorkOrderStatus(Long statusId) { this.workOrderStatusId = statusId; }
  /** The display name, else the "name" attribute a Telog site or RTU comes with from the server. */
  public String getName() {
    Object name = displayName == null ? getAttribute("name") : displayName;
    return name instanceof String ? (String) name : null;
  }
  public String getItemName() { return displayName; }
  public String getDescription() { return displayName; }
  public String getTypeName() { return displayType; }
  public void setTypeName(String typeName) { this.displayType = typeName; }
  public String getItemType() { return displayType; }
  public Date getCreatedDate() { return creationDate; }
  public void setModifiedDate(Date modifiedDate) { this.lastUpdated = modifiedDate; }
  public Long getAssignedUserId() { return assignedToUserId; }
  public MapGeometry getMapGeometry() { return geometry; }
  public MapGeometry getLocation() { return geometry; }
  public void setLocation(MapGeometry location) { this.geometry = location; }
  public void setAddress(AddressData address) { this.addressData = address; }
  public String getAddressText() { return displayAddress; }
  /** The item's id in its outside source (Telog recorder or site, Leak alert, map feature). */
  public String getIdentity() { return externalDomainItemId; }
  public void setIdentity(String identity) { this.externalDomainItemId = identity; }
  public String getRemoteKey() { return externalDomainItemId; }
  public String getRemoteId() { return externalDomainItemId; }
  public void setRemoteId(String remoteId) { this.externalDomainItemId = remoteId; }
  public String getObjectId() { return externalDomainItemId; }
  /** The url of the item's outside source (its layer, service or placeholder). */
  public void setRemoteUrl(String remoteUrl) { this.externalDomainItemUrl = remoteUrl; }
  public void setExternalSourceUrl(String url) { this.externalDomainItemUrl = url; }
  public void setUrlPlaceholder(String url) { this.externalDomainItemUrl = url; }
  public String getLayerUrl() { return externalDomainItemUrl; }
  public String getFeatureUrl() { return externalDomainItemUrl; }
  public String getFeatureLayerUrl() { return externalDomainItemUrl; }
  public String getRelatedAssetType() { return relatedItemType; }
  public String getRelatedAssetId() { return relatedItemId1; }
  public String getRelatedItemId() { return relatedItemId1; }
  public void setSubTenant(Long subTenant) { this.subTenant = subTenant; }
  /** The work order type, from which FormDefinitionStore.getDomainItemSource tells the source. */
  public Long getSourceType() { return workOrderTypeId; }
  /** The description is the display name (see getDescription). */
  public void setDescription(String description) { this.displayName = description; }
  /** The classification code ("Classification:" + short code) is kept as relatedItemType. */
  public void setClassificationKey(String classificationKey) { this.relatedItemType = classificationKey; }
  public void setClassification(String classification) { setClassificationKey(classification); }
  /** Kept with the item's values. */
  public void setLabel(String label) { setAttribute("label", label); }
  public void setParentId(long parentId) { setAttribute("parentId", parentId); }

  /**
   * @return the stored item for that server work order (matched by server id), or null when it
   *     is not stored yet
   */
  public static DomainItem syncFromServer(WorkOrderJson json) {
    return json.getId() == null ? null : findByServerId(json.getId());
  }
  /**
   * @return ids of the stored items whose work order type the attribute of that parent type accepts
   *     (the compatible types of its DomainItemTypeMapLayer rows)
   */
  public static List<Long> findCompatibleTypeIds(long parentWorkOrderTypeId, long attributeDefinitionId) {
    java.util.Set<Long> typeIds = new java.util.LinkedHashSet<Long>();
    for (com.welvavex.unity.model.config.DomainItemTypeMapLayer layer
        : com.welvavex.unity.model.config.DomainItemTypeMapLayer.findByTypeAttribute(parentWorkOrderTypeId, attributeDefinitionId).values()) {
      typeIds.add(layer.getCompatibleDomainItemTypeId());
    }
    if (typeIds.isEmpty()) {
      return new ArrayList<Long>();
    }
    List<Long> types = new ArrayList<Long>(typeIds);
    return WorkOrderTable.INSTANCE.queryIdList(false,
        "SELECT " + WorkOrderColumn.ID + " FROM workorder WHERE " + WorkOrderColumn.WORKORDERTYPE_ID + " IN ("
            + DbUtils.buildPlaceholders(types.size()) + ")",
        DbUtils.toStringArray(types));
  }
  /** @return the id of the classification of the item's work order type; null when the type is unknown. */
  public Long getClassificationId() {
    WorkOrderTypeData type = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
    return type == null ? null : type.getDomainItemClassificationId();
  }
  /** The item's key in map lookups: its local id as text, like a feature list item's key. */
  public String getKey() { return String.valueOf(getId()); }
  /** The values of the item's form fields (the attribute map, changed in place). */
  public Map<String, Object> getCustomValues() { return getAttributes(); }
  /** The recorder's serial number, held in its "serialNumber" value. */
  public String getSerialNumber() {
    Object value = getAttributes().get("serialNumber");
    return value == null ? null : value.toString();
  }

  @Override
  public String toString() {
    return "DomainItem id: " + getId() + " serverId: " + getServerId() + " type: " + workOrderTypeId
        + " status: " + getStatus();
  }

  /**
   * The extras of a work order (a JSON object, as the workorder table stores them) as a map, the
   * isolation trace as the IsolationTraceExtras it was written from; null when the text is empty
   * or not a JSON object.
   */
  public static Map<String, Object> parseExtras(String extras) {
    try {
      Map<String, Object> map = fromJson(extras);
      String trace = FieldType.FieldTypeIsolateNetwork.toString();
      if (map != null && map.get(trace) != null) {
        map.put(trace, JSON.convertValue(map.get(trace), IsolationTraceExtras.class));
      }
      return map;
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** The name shown for an item without a display name: its type and its id. */
  public String defaultName() {
    return (displayType != null ? displayType + " " : "") + (getServerId() != null ? getServerId() : getId());
  }

  /**
   * New (unsaved) items of the signed-in user, of that work order type and initial status, one for
   * each picked domain item: a copy of its geometry, display name, related item and attributes.
   */
  public static List<DomainItem> copyFromListItems(Collection<DomainItemListItem> listItems, long workOrderTypeId,
      long initialStatusId) {
    List<DomainItem> items = new ArrayList<DomainItem>();
    for (DomainItemListItem listItem : listItems) {
      DomainItem source = listItem.getDomainItem();
      DomainItem item = new DomainItem(Sequence.getNextVal(), null, source.getGeometry(), null, null, null,
          workOrderTypeId, initialStatusId, source.getDescription(), null, source.getRelatedItemType(),
          source.getRelatedItemId());
      item.setUserId(State.getSession().getCurrentUserId());
      item.setVersion(0L);
      item.getAttributes().putAll(source.getAttributes());
      items.add(item);
    }
    return items;
  }

  /**
   * New (unsaved) items of the signed-in user, of that work order type and initial status, one for
   * each picked replica item, at the given geometry and linked to the replica item by its URL.
   */
  public static List<DomainItem> fromReplicaItems(Collection<ReplicaItem> replicaItems, long workOrderTypeId,
      long initialStatusId, MapGeometry geometry) {
    List<DomainItem> items = new ArrayList<DomainItem>();
    for (ReplicaItem replicaItem : replicaItems) {
      DomainItem item = new DomainItem(Sequence.getNextVal(), null, geometry, null, null, null, workOrderTypeId,
          initialStatusId, replicaItem.getData(), null, "Replica", replicaItem.getUrl());
      item.setUserId(State.getSession().getCurrentUserId());
      item.setVersion(0L);
      items.add(item);
    }
    return items;
  }

  /**
   * Saves each grouped item as a child of parentId, under its group's attribute definition; the
   * given attributes are the parent's extras (the isolation trace), added to the stored parent's.
   * Unless maintainModifiedDate, each item is stamped as updated now by the current user.
   *
   * @return the items that could not be saved
   */
  public static Set<DomainItem> saveAssetDomainItems(Multimap<DomainItemTypeMapLayer, DomainItem> itemsByLayer,
      long parentId, long rootParentId, boolean maintainModifiedDate, Map<String, Object> attributes)
      throws DataStoreException {
    DomainItem parent = attributes == null ? null : findById(parentId);
    if (parent != null) {
      Map<String, Object> extras = parseExtras(parent.getExtras());
      extras = extras == null ? new LinkedHashMap<String, Object>() : extras;
      extras.putAll(attributes);
      parent.setExtras(toJson(extras));
      DomainItemRepository.updateWorkOrder(parent);
    }
    Set<DomainItem> failures = new HashSet<DomainItem>();
    for (Map.Entry<DomainItemTypeMapLayer, DomainItem> entry : itemsByLayer.entries()) {
      DomainItem item = entry.getValue();
      if (item.addChildRelationship(parentId, rootParentId, entry.getKey().getAttributeDefinition(), false)
          == Long.MIN_VALUE) {
        failures.add(item);
      } else if (!maintainModifiedDate) {
        DomainItemRepository.updateLastUpdated(item.getId(), new Date(), State.getSession().getCurrentUserId());
      }
    }
    return failures;
  }

  /**
   * The child item with the parent's attributes filled in where the child has none; null when
   * the child is null.
   */
  public static DomainItem combineWithParent(DomainItem child, DomainItem parent) {
    if (child == null) {
      return null;
    }
    for (Map.Entry<String, Object> entry : parent.getAttributes().entrySet()) {
      if (!child.getAttributes().containsKey(entry.getKey())) {
        child.getAttributes().put(entry.getKey(), entry.getValue());
      }
    }
    return child;
  }
}
