/*
 * Converts a stored work order (DomainItem) into the JSON object used for sync, and also serves as
 * the Jackson target when such JSON is read back. The main constructor copies scalar fields, turns
 * attribute strings into typed values, and, unless building an audit copy, loads completed forms,
 * attachments pending sync, child work orders and audits. Each child is built as another
 * WorkOrderJson by the same constructor, so a work order becomes a tree that preValidate and
 * validate walk recursively. During serialization the values map is written as top-level
 * properties, and on reading, properties without a matching setter go into the same map through
 * set.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.Multimap;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.json.config.UserJson;
import com.welvavex.unity.json.config.WorkOrderStatusJson;
import com.welvavex.unity.json.config.WorkOrderTypeJson;
import com.welvavex.unity.model.audit.Audit;
import com.welvavex.unity.model.common.ReferenceList;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.SimpleJsonObjectIdSerializer;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Jackson reads and writes this class through its getters and setters; the -1L id getters are
 * marked JsonIgnore so only the reference objects appear in JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkOrderJson extends AbstractModel implements IJsonObject
{
	private static final long serialVersionUID = -1L;
	private AddressJson address;
	/**
	 * Filled by the constructor only for GeoServices-related items, as one entry keyed by the
	 * related asset type that holds a single asset id.
	 */
	private Map<String, ReferenceList> assets;
	private List<AttachmentData> attachments;
	private List<FormJson> forms;

	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private UserJson assignedTo = null;
	private String displayName;
	private String displayType;
	private String externalId;
	private Date projectedStartDate;
	private Date projectedEndDate;
	private MapGeometry geometry;
	private String relatedItemId1;
	private String relatedItemId2;
	private String relatedItemType;
	private String notes;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private WorkOrderTypeJson workOrderType = null;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private WorkOrderStatusJson workOrderStatus = null;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private SimpleJsonObject workOrderPriority = null;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private SimpleJsonObject workOrderReason = null;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private SimpleJsonObject organisationalUnit = null;
	private Date creationDate;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private UserJson createdBy;
	private Date lastUpdated;
	@JsonSerialize(using = SimpleJsonObjectIdSerializer.class)
	private UserJson lastUpdatedBy;

	/**
	 * Child work orders linked through a parent form attribute, keyed by that attribute's column
	 * name; it stays null when there are none.
	 */
	private Map<String, WorkOrderJson[]> _relatedItems;

	/**
	 * Child work orders with no parent attribute; held as a list but exposed to JSON as an array
	 * by getChildren.
	 */
	private List<WorkOrderJson> children;
	private List<Audit> audits;

	private Map<String, ? extends Object> extensions;
	/**
	 * Attribute values keyed by column name; insertion order is kept because every map assigned
	 * here by this class is a LinkedHashMap.
	 */
	private Map<String, Object> values;

	/**
	 * Returns null when the item has no values, otherwise a map in the item's own key order. Each
	 * key is looked up by column name in the work order type's form definition: a string is parsed
	 * by the attribute's base type, any other non-null object is kept unchanged with an error
	 * logged, and null stays null. A key with no definition is logged and left out, so a column
	 * dropped from the form definition quietly disappears from the sync payload.
	 */
	private Map<String, Object> fromDatabaseStringsToSyncObjects(DomainItem di)
	{
		Map<String, Object> mValues = null;
		if (di.getValues() != null && !di.getValues().isEmpty())
		{
			mValues = new LinkedHashMap<String, Object>();
			Map<String, AttributeDefinition> attrByColumn = FormDefinitionStore.getAttributeMapByFormDefinition(FormDefinitionStore
					.getWorkOrderType(di.getWorkOrderTypeId()).getFormDefinitionId());
			for (Map.Entry<String, Object> entry : di.getValues().entrySet())
			{
				// GeoServices items keep their raw attribute block as is
				if (entry.getKey().equals("attributes")
						&& di.getRelatedItemType().equals("GeoServices"))
				{
					mValues.put(entry.getKey(), entry.getValue());
				}
				else
				{
					AttributeDefinition ad = attrByColumn.get(entry.getKey());
					if (ad != null)
					{
						Object value = null;
						if (entry.getValue() instanceof String)
						{
							String strValue = String.valueOf(entry.getValue());
							value = ad.getBaseAbstractType().parseString(ad, strValue);
						}
						else if (entry.getValue() != null)
						{
							value = entry.getValue();
							AppLog.logError("Unexpected type for attribute value: "
									+ entry.getValue()
									+ " attribute "
									+ ad.getColumnName());
						}
						// Stored even when value is null, so the key is still sent.
						mValues.put(entry.getKey(), value);
					}
					else
					{
						AppLog.logError("Attribute not defined on form definition for domain item "
								+ di
								+ ": "
								+ entry.getKey());
					}
				}
			}
		}
		return mValues;
	}

	/**
	 * Writes one FormJson per map entry into formJson in the map's iteration order, starting at
	 * index 0, so the caller must size the array to map.size(). Attachments are set on a form only
	 * when storage supports them and at least one is pending sync for that form.
	 */
	private void setFormsAndAttachments(boolean supportAttachments, FormJson[] formJson,
			Map<FormData.FormKey, FormData> map)
	{
		int index = 0;
		for (FormData fd : map.values())
		{
			FormJson form = AssetListItemFactory.toFormJson(fd);
			if (supportAttachments)
			{
				List<AttachmentData> fattachments = AttachmentData.findAttachmentsPendingSync(fd.getLocalId());
				if (fattachments != null && !fattachments.isEmpty())
				{
					form.setAttachments(fattachments);
				}
			}
			formJson[index++] = form;
		}

		// setForms copies the array into a new list and drops null slots.
		setForms(formJson);
	}

	public WorkOrderJson()
	{
	}

	/**
	 * The boolean is passed on as the workshift flag, with audit false, so forms, children,
	 * attachments and audits are all loaded.
	 */
	public WorkOrderJson(DomainItem di, boolean completedOnly)
	{
		this(di, false, completedOnly);
	}

	/**
	 * With audit true only the work order's own fields, values, assets and address are filled.
	 * With workshift true, forms and child work orders are limited to those the current session
	 * has modified, and the filter carries down to every child because each one is built
	 * recursively with the same flag.
	 */
	public WorkOrderJson(DomainItem di, boolean audit, boolean workshift)
	{
		// A server id is preferred; an item not yet synced is sent under its local id.
		setId(di.getServerId() == null ? di.getLocalId() : di.getServerId());
		setVersion(di.getVersion());
		setActive(true);
		setGeometry(di.getGeometry());
		setExternalId(di.getExternalId());
		// -1L marks an unset type or status and becomes null here, matching what
		// getWorkOrderTypeId and getWorkOrderStatusId return for null.
		setWorkOrderType(di.getWorkOrderTypeId() == -1L ? null
				: new WorkOrderTypeJson(di.getWorkOrderTypeId()));
		setWorkOrderStatus(di.getWorkOrderStatusId() == -1L ? null : new WorkOrderStatusJson(
				di.getWorkOrderStatusId()));
		setWorkOrderReason(SimpleJsonObject.Companion.create(di.getWorkOrderReasonId()));
		setWorkOrderPriority(SimpleJsonObject.Companion.create(di.getWorkOrderPriorityId()));
		setOrganisationalUnit(SimpleJsonObject.Companion.create(di.getOrganisationalUnitId()));
		setNotes(di.getNotes());
		setCreationDate(di.getCreationDate());
		setLastUpdated(di.getLastUpdated());
		setLastUpdatedBy(UserJson.create(di.getLastUpdatedByUserId()));
		setCreatedBy(UserJson.create(di.getCreatedByUserId()));
		setAssignedTo(UserJson.create(di.getAssignedToUserId()));
		setProjectedStartDate(di.getProjectedStartDate());
		setProjectedEndDate(di.getProjectedEndDate());
		setExtensions(di.getExtensions());
		setValues(fromDatabaseStringsToSyncObjects(di));
		setDisplayName(di.getDisplayName());
		setDisplayType(di.getDisplayType());
		setRelatedItemType(di.getRelatedItemType());
		setRelatedItemId1(di.getRelatedItemId1());
		setRelatedItemId2(di.getRelatedItemId2());

		// Matches any type containing GeoServices, a looser test than the exact match used for the
		// raw attributes block in fromDatabaseStringsToSyncObjects.
		if (di.getRelatedItemType() != null && di.getRelatedItemType().contains("GeoServices"))
		{
			ReferenceList referenceList = new ReferenceList();
			referenceList.setIds(Collections.singletonList(di.getRelatedAssetId()));
			Map<String, ReferenceList> mAssets = new HashMap<>();
			mAssets.put(di.getRelatedAssetType(), referenceList);
			assets = mAssets;
		}

		Long addressId = di.getAddressId();
		if (addressId != null)
		{
			// The item's status is passed to the address lookup; when nothing is found the address
			// stays null.
			AddressData address = DomainItemRepository.findAddress(addressId, di.getStatus());
			setAddress(address == null ? null : new AddressJson(address));
		}

		if (!audit)
		{
			boolean supportAttachments = AttachmentData.isAmazonS3Storage();
			// Only forms in COMPLETE status are loaded.
			Map<FormData.FormKey, FormData> map = FormData.mapByKeyForWorkOrder(
					di.getLocalId(),
					BaseDomainItem.Status.COMPLETE);
			if (workshift)
			{
				// keep only forms belonging to the current workshift
				Iterator<Map.Entry<FormData.FormKey, FormData>> it = map.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry<FormData.FormKey, FormData> mapEntry = it.next();
					FormData fd = mapEntry.getValue();
					if (!State.getSession().getModifiedForms().contains(fd.getLocalId()))
					{
						it.remove();
					}
				}
			}

			// Sized after the workshift filter so every slot gets filled.
			FormJson[] formJson = new FormJson[map.size()];
			setFormsAndAttachments(supportAttachments, formJson, map);

			// children keyed by parent attribute id; a null key means plain child work orders
			Multimap<Long, DomainItem> mChildren = DomainItem.loadChildrenWithParentAttribute(di.getLocalId());
			if (!mChildren.isEmpty())
			{
				Map<Long, AttributeDefinition> attrsById = FormDefinitionStore.getAttributeDefinitionsById(FormDefinitionStore
						.getWorkOrderType(di.getWorkOrderTypeId()).getFormDefinitionId());
				Map<String, WorkOrderJson[]> mRelatedItems = new LinkedHashMap<>();
				for (Long attrId : mChildren.keySet())
				{
					Collection<DomainItem> childList = mChildren.get(attrId);
					List<WorkOrderJson> relatedWorkOrderList = new ArrayList<>();
					for (DomainItem child : childList)
					{
						// A child outside the session's modified work orders is skipped in
						// workshift mode. Each included child runs this constructor itself,
						// loading its own forms, children, attachments and audits.
						if (workshift)
						{
							if (State.getSession().getModifiedWorkOrders().contains(child.getLocalId()))
							{
								relatedWorkOrderList.add(new WorkOrderJson(child, false, true));
							}
						}
						else
						{
							relatedWorkOrderList.add(new WorkOrderJson(child, false, false));
						}
					}

					// Children under the null key become plain children; an empty list leaves the
					// field null instead of an empty array.
					if (attrId == null)
					{
						AppLog.logInfo("Pushing children for work order: " + di + " count: "
								+ relatedWorkOrderList.size());
						if (relatedWorkOrderList.size() > 0)
						{
							children = relatedWorkOrderList;
						}
					}
					else
					{
						AttributeDefinition ad = attrsById.get(attrId);
						AppLog.logInfo("Pushing children for work order attribute: " + ad + " domain item: "
								+ di + " count: "
								+ relatedWorkOrderList.size());
						// Children whose attribute id has no definition in the form definition are
						// only logged and are not sent.
						if (ad != null && relatedWorkOrderList.size() > 0)
						{
							mRelatedItems.put(
									ad.getColumnName(),
									relatedWorkOrderList.toArray(new WorkOrderJson[relatedWorkOrderList
											.size()]));
						}
					}
				}

				if (!mRelatedItems.isEmpty())
				{
					// Left unset when every attribute group came out empty, so _relatedItems is
					// omitted rather than sent as an empty map.
					set_relatedItems(mRelatedItems);
				}
			}

			if (supportAttachments)
			{
				List<AttachmentData> attachments = AttachmentData.findAttachmentsPendingSync(di.getLocalId());
				if (attachments != null && !attachments.isEmpty())
				{
					setAttachments(attachments);
				}
			}

			audits = Audit.findByReferenceInternalIdAndAuditDateStart(di.getLocalId(), null, true);
		}
	}

	public AddressJson getAddress()
	{
		return address;
	}

	public Map<String, ReferenceList> getAssets()
	{
		return assets;
	}

	public UserJson getAssignedTo()
	{
		return assignedTo;
	}

	@JsonIgnore
	public long getAssignedToUserId()
	{
		// -1L stands for no user, the same marker the constructor turns into null.
		return assignedTo == null ? -1L : assignedTo.getId();
	}

	public List<AttachmentData> getAttachments()
	{
		return attachments;
	}

	public List<Audit> getAudits()
	{
		return audits;
	}

	@JsonIgnore
	public List<WorkOrderJson> getChildList()
	{
		return children;
	}

	/**
	 * Returns a fresh array on each call, so changes to it do not reach the stored list;
	 * getChildList returns the list itself.
	 */
	public WorkOrderJson[] getChildren()
	{
		return children == null ? null : children.toArray(new WorkOrderJson[children.size()]);
	}

	public UserJson getCreatedBy()
	{
		return createdBy;
	}

	@JsonIgnore
	public long getCreatedByUserId()
	{
		return createdBy == null ? -1L : createdBy.getId();
	}

	public Date getCreationDate()
	{
		return creationDate;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getDisplayType()
	{
		return displayType;
	}

	public Map<String, ?> getExtensions()
	{
		return extensions;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public List<FormJson> getForms()
	{
		return forms;
	}

	public MapGeometry getGeometry()
	{
		return geometry;
	}

	@JsonIgnore
	@Override
	public JsonDataType getJsonDataType()
	{
		return JsonDataType.WORK_ORDER;
	}

	public Date getLastUpdated()
	{
		return lastUpdated;
	}

	public UserJson getLastUpdatedBy()
	{
		return lastUpdatedBy;
	}

	@JsonIgnore
	public long getLastUpdatedByUserId()
	{
		return lastUpdatedBy == null ? -1L : lastUpdatedBy.getId();
	}

	public String getNotes()
	{
		return notes;
	}

	public SimpleJsonObject getOrganisationalUnit()
	{
		return organisationalUnit;
	}

	@JsonIgnore
	public long getOrganisationalUnitId()
	{
		return organisationalUnit == null ? -1L : organisationalUnit.getId();
	}

	public Date getProjectedEndDate()
	{
		return projectedEndDate;
	}

	public Date getProjectedStartDate()
	{
		return projectedStartDate;
	}

	public String getRelatedItemId1()
	{
		return relatedItemId1;
	}

	public String getRelatedItemId2()
	{
		return relatedItemId2;
	}

	public String getRelatedItemType()
	{
		return relatedItemType;
	}

	/**
	 * As the any-getter, each entry is written as a property of the work order object itself
	 * rather than nested under a values key.
	 */
	@JsonAnyGetter
	public Map<String, Object> getValues()
	{
		return values;
	}

	public SimpleJsonObject getWorkOrderPriority()
	{
		return workOrderPriority;
	}

	@JsonIgnore
	public long getWorkOrderPriorityId()
	{
		return workOrderPriority == null ? -1L : workOrderPriority.getId();
	}

	public SimpleJsonObject getWorkOrderReason()
	{
		return workOrderReason;
	}

	@JsonIgnore
	public long getWorkOrderReasonId()
	{
		return workOrderReason == null ? -1L : workOrderReason.getId();
	}

	public SimpleJsonObject getWorkOrderStatus()
	{
		return workOrderStatus;
	}

	@JsonIgnore
	public long getWorkOrderStatusId()
	{
		return workOrderStatus == null ? -1L : workOrderStatus.getId();
	}

	public SimpleJsonObject getWorkOrderType()
	{
		return workOrderType;
	}

	@JsonIgnore
	public long getWorkOrderTypeId()
	{
		return workOrderType == null ? -1L : workOrderType.getId();
	}

	@JsonGetter("_relatedItems")
	public Map<String, WorkOrderJson[]> get_relatedItems()
	{
		return _relatedItems;
	}

	/**
	 * Hands the same attribute map to every form, to each related work order and to each child,
	 * which pass it further down their own trees.
	 */
	public void preValidate(Map<Long, Collection<AttributeDefinition>> attrsByContainer)
	{
		if (this.forms != null)
		{
			for (FormJson form : this.forms)
			{
				form.preValidate(attrsByContainer);
			}
		}

		if (this._relatedItems != null)
		{
			for (Map.Entry<String, WorkOrderJson[]> entry : this._relatedItems.entrySet())
			{
				for (WorkOrderJson related : entry.getValue())
				{
					related.preValidate(attrsByContainer);
				}
			}
		}

		if (this.children != null)
		{
			for (WorkOrderJson child : this.children)
			{
				child.preValidate(attrsByContainer);
			}
		}
	}

	/**
	 * The any-setter; the map is created on first use, and a repeated key overwrites the earlier
	 * value.
	 */
	@JsonAnySetter
	public void set(String key, Object value)
	{
		if (values == null)
		{
			values = new LinkedHashMap<>();
		}
		values.put(key, value);
	}

	public void setAddress(AddressJson address)
	{
		this.address = address;
	}

	public void setAssets(Map<String, ReferenceList> assets)
	{
		this.assets = assets;
	}

	public void setAssignedTo(UserJson assignedTo)
	{
		this.assignedTo = assignedTo;
	}

	public WorkOrderJson setAttachments(List<AttachmentData> attachments)
	{
		this.attachments = attachments;
		return this;
	}

	public void setAudits(List<Audit> audits)
	{
		this.audits = audits;
	}

	/**
	 * A null array leaves the current children untouched; a non-null one replaces them with a new
	 * list and skips null entries with a logged error.
	 */
	public void setChildren(WorkOrderJson[] children)
	{
		if (children != null)
		{
			this.children = new ArrayList<>();
			for (WorkOrderJson child : children)
			{
				if (child == null)
				{
					AppLog.logError("Ignoring null child in WorkOrder JSON");
				}
				else
				{
					this.children.add(child);
				}
			}
		}
	}

	public void setCreatedBy(UserJson createdBy)
	{
		this.createdBy = createdBy;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setDisplayType(String displayType)
	{
		this.displayType = displayType;
	}

	public void setExtensions(Map<String, ?> extensions)
	{
		this.extensions = extensions;
	}

	public void setExternalId(String externalId)
	{
		this.externalId = externalId;
	}

	/**
	 * Unlike setChildren, a null array still replaces the current forms, leaving an empty list.
	 */
	public void setForms(FormJson[] forms)
	{
		this.forms = new ArrayList<FormJson>();
		if (forms != null)
		{
			for (FormJson form : forms)
			{
				if (form == null)
				{
					AppLog.logError("Ignoring null form in WorkOrder JSON");
				}
				else
				{
					this.forms.add(form);
				}
			}
		}
	}

	public void setGeometry(MapGeometry geometry)
	{
		this.geometry = geometry;
	}

	public void setLastUpdated(Date lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public void setLastUpdatedBy(UserJson lastUpdatedBy)
	{
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public void setOrganisationalUnit(SimpleJsonObject organisationalUnit)
	{
		this.organisationalUnit = organisationalUnit;
	}

	public void setProjectedEndDate(Date projectedEndDate)
	{
		this.projectedEndDate = projectedEndDate;
	}

	public void setProjectedStartDate(Date projectedStartDate)
	{
		this.projectedStartDate = projectedStartDate;
	}

	public WorkOrderJson setRelatedItemId1(String relatedItemId1)
	{
		this.relatedItemId1 = relatedItemId1;
		return this;
	}

	public WorkOrderJson setRelatedItemId2(String relatedItemId2)
	{
		this.relatedItemId2 = relatedItemId2;
		return this;
	}

	public WorkOrderJson setRelatedItemType(String relatedItemType)
	{
		this.relatedItemType = relatedItemType;
		return this;
	}

	/**
	 * Keeps the given map itself; set then adds to that same map.
	 */
	public WorkOrderJson setValues(Map<String, Object> customAttrs)
	{
		this.values = customAttrs;
		return this;
	}

	public void setWorkOrderPriority(SimpleJsonObject workOrderPriority)
	{
		this.workOrderPriority = workOrderPriority;
	}

	public void setWorkOrderReason(SimpleJsonObject workOrderReason)
	{
		this.workOrderReason = workOrderReason;
	}

	public void setWorkOrderStatus(WorkOrderStatusJson workOrderStatus)
	{
		this.workOrderStatus = workOrderStatus;
	}

	public void setWorkOrderType(WorkOrderTypeJson workOrderType)
	{
		this.workOrderType = workOrderType;
	}

	@JsonSetter("_relatedItems")
	public WorkOrderJson set_relatedItems(Map<String, WorkOrderJson[]> relatedItems)
	{
		this._relatedItems = relatedItems;
		return this;
	}

	@Override
	public String toString()
	{
		// Used in log and error messages, identifying the work order by id and externalId.
		return AppLog.buildLogMessageForBoxedId(id, externalId);
	}

	@Override
	public void validate() throws DataValidationException
	{
		validate(false);
	}

	/**
	 * Order: the address, own forms, then only the forms of related work orders (not their
	 * address, children or own fields), then each child with isChildValidation true, then this
	 * object's mandatory fields. A nested failure is thrown at once, before the parent's own
	 * checks run. Missing fields are collected and reported in one exception; for example a
	 * top-level order with no geometry and status id -1 fails listing geometry and
	 * workOrderStatus.
	 */
	public void validate(boolean isChildValidation) throws DataValidationException
	{
		if (this.address != null)
		{
			this.address.validate();
		}
		if (this.forms != null)
		{
			for (FormJson formJson : this.forms)
			{
				formJson.validate();
			}
		}
		if (this._relatedItems != null)
		{
			for (Map.Entry<String, WorkOrderJson[]> entry : this._relatedItems.entrySet())
			{
				for (WorkOrderJson json : entry.getValue())
				{
					if (json.forms != null)
					{
						for (FormJson formJson : json.forms)
						{
							formJson.validate();
						}
					}
				}
			}

		}
		if (this.children != null)
		{
			for (WorkOrderJson child : this.children)
			{
				// Child validation skips the externalId check and the default address.
				child.validate(true);
			}
		}

		List<String> missingMandatoryFields = new ArrayList<>();
		// A negative id counts as missing.
		if (id < 0L)
		{
			missingMandatoryFields.add(DomainItem.Property.id.toString());
		}
		if (this.geometry == null)
		{
			missingMandatoryFields.add(DomainItem.Property.geometry.toString());
		}
		// A missing externalId on a top-level order is logged as fatal but does not cause
		// validation to fail.
		if (!isChildValidation && StringUtils2.isEmpty(this.externalId))
		{
			AppLog.logFatal("Work order JSON " + this + " is missing expected field 'externalId'");
		}

		if (workOrderType == null || workOrderType.getId() == -1L)
		{
			missingMandatoryFields.add(DomainItem.Property.workOrderType.toString());
		}
		if (workOrderStatus == null || workOrderStatus.getId() == -1L)
		{
			missingMandatoryFields.add(DomainItem.Property.workOrderStatus.toString());
		}
		// A top-level order without an address gets an empty AddressJson, which is not validated
		// because the address was checked before this step.
		if (this.address == null && !isChildValidation)
		{
			this.address = new AddressJson();
		}

		if (!missingMandatoryFields.isEmpty())
		{
			throw new DataValidationException(this, missingMandatoryFields);
		}
	}

}
