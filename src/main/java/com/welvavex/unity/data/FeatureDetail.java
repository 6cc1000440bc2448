package com.welvavex.unity.data;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.util.Triple2;
import text.StringUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Editable form data for one feature: its field values, pages, attachments and signatures. Removed
 * attachments are kept so that attaching the same file again restores the earlier record instead
 * of creating a new one.
 */
public class FeatureDetail implements Serializable {
	private static final long serialVersionUID = -1L;

	/**
	 * High-level information about the map location for the feature, not stored 
	 * in the feature's database record.
	 */
	protected final FeatureInfo featureInfo;
	

	
	protected long formDefinitionId;
	
	/**
	 * State of this feature as derived from whether it can/should be saved
	 * to the server, or synchronization status
	 */
	protected BaseDomainItem.Status status;
	
	/**
	 * {@link MapGeometry} for the feature.
	 */
	private MapGeometry geometry;
	
	/**
	 * The local identifier of the feature.
	 */
	protected long id;
	
	/**
	 * Human-readable description
	 */
	protected final String description;

	/**
	 * The attributes to show: field name key, row data value.
	 */
	private final Map<String, CustomFieldData> attributes;
	
	/**
	 * User-defined pages
	 */
	protected final List<CustomFieldPage> pages;
	
	/**
	 * The Attachments associated to this Feature.
	 */
	protected List<PhotoAttachmentInfo> attachments;

	/**
	 * Any signatures on this form
	 */
	protected final List<PhotoAttachmentInfo> signatures;

	/**
	 * The Attachments that have been removed from the form.
	 * Kept so they can be restored if the same file is attached again.
	 */
	protected final Set<PhotoAttachmentInfo> removedAttachments;

	/**
	 * When null, this is a new item. Otherwise, it references the item handle
	 * on the server.
	 */
	protected final Long serverId;

	/**
	 * Creates a feature with no server id, no attachments and no signatures. System fields are
	 * filtered out and the status is COMPLETE, through the full constructor.
	 */
	public FeatureDetail(FeatureInfo featureInfo, MapGeometry geometry,
			long id, String description,
			List<CustomFieldPage> pages, Map<String, CustomFieldData> attributes) {
		this(featureInfo, geometry, id, null, description, pages, attributes, null, null, null);
	}

	/**
	 * Create a single default page holding all attribute names.
	 */
	private static List<CustomFieldPage> defaultPages(Map<String, CustomFieldData> attributes) {
		List<CustomFieldPage> pages = new ArrayList<CustomFieldPage>();
		// Uses the unfiltered attribute names. The constructor then passes these pages through
		// filterPages, which drops any name not left in the filtered map.
		pages.add(new CustomFieldPage(Platform.getInstance().getStringById(StringResources.defaultPageTitle), new ArrayList<String>(attributes.keySet())));
		return pages;
	}

	/**
	 * Filter out system attributes
	 *
	 * @param attributes The field data for display and possibly saving
	 * @return The original attributes map without system fields
	 */
	private static Map<String, CustomFieldData> filterAttributes(Map<String,
			CustomFieldData> attributes) {
		// Always returns a new map, and an empty one for null input, so the constructor never
		// keeps the caller's map when filtering.
		Map<String, CustomFieldData> filteredAttributes = new HashMap<String, CustomFieldData>();
		if (attributes != null) {
			for (Map.Entry<String, CustomFieldData> entry : attributes.entrySet()) {
				String key = entry.getKey(); // column name
				if (AssetListItemFactory
						.SYSTEM_FIELD_NAMES
						.contains(
								key.toLowerCase())) {
					continue;
				}
				filteredAttributes.put(key, entry.getValue());
			}
		}
		return filteredAttributes;
	}

	/**
	 * Filter pages based on the {@link CustomFieldData}'s available to this
	 * {@link FeatureDetail}. Pages containing the 'rtus' field are only
	 * kept for read-only role managers.
	 *
	 * @param pages The list of pages
	 * @param attributes The data that goes in each page
	 * @return The filtered pages
	 */
	private static List<CustomFieldPage> filterPages(List<CustomFieldPage> pages, Map<String,
			CustomFieldData> attributes) {
		List<CustomFieldPage> filteredPages = new ArrayList<CustomFieldPage>();
		boolean isReadOnly = FormDefinitionStore.isReadOnlyRoleManager(State.getSession().getCurrentUserId());
		for (CustomFieldPage pageData : pages) {
			// The read-only role check runs once for the current session user, not once per page.
			if (isReadOnly || !pageData.getFieldNames().contains("rtus")) {
				List<String> fieldNames = new ArrayList<String>();
				for (String fieldName : pageData.getFieldNames()) {
					if (attributes.containsKey(fieldName)) {
						fieldNames.add(fieldName);
					}
				}
				// Pages whose fields all fell out of the attribute map are dropped completely
				// rather than kept empty.
				if (!fieldNames.isEmpty()) {
					filteredPages.add(
							new CustomFieldPage(
									pageData.getDescription(),
									fieldNames,
									pageData.isScrollable()
							)
					);
				}
			}
		}
		if (filteredPages.isEmpty()) {
			// Callers always get at least one page. When nothing survives, this is a single page
			// with a null title and no fields.
			filteredPages.add(new CustomFieldPage(null, new ArrayList<String>()));
		}
		return filteredPages;
	}
	
	/**
	 * Returns the numeric id from names like "IMG_42_a.jpg", giving 42. find() lets the prefix
	 * appear anywhere in the name. Only IMG_ and VID_ are accepted here. Returns null when there
	 * is no match, or when the digits overflow a long.
	 */
	public static Long parseAttachmentId(String name) {
		//<mediaType>_<id>_<otherVals>
		Pattern p = Pattern.compile("(IMG_|VID_)([0-9]+)_.*");
		Matcher m = p.matcher(name);
		boolean matches = m.find();
		if (!matches) {
			return null;
		}
		String gdaId = m.group(2);
		Long id = null;
		try {
			id = Long.parseLong(gdaId);
		} catch (NumberFormatException ex) {
			id = null;
		}
		return id;
	}

	/**
	 * Retrieves the form name from the FormDefinitionStore for the feature in
	 * this detail.
	 *
	 * @return The form name or null if it is not found.
	 */
	public String getFormName() {
		String name = null;
		FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
		if (formDef != null) {
			name = formDef.getPreSave();
		}
		return name;
	}
	
	/**
	 * The script the form definition runs when a field changes, or null when the definition is
	 * not found.
	 */
	public String getScript() {
		FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
		return formDef == null ? null : formDef.getOnAttributeChanged();
	}

	public Set<PhotoAttachmentInfo> getRemovedAttachments() {
		return Collections.unmodifiableSet(removedAttachments);
	}

	public long getId() {
		return id;
	}

	public Long getServerId() {
		return serverId;
	}

	public PhotoAttachmentInfo getSignature(int sigNum) {
		return signatures.size() > sigNum ? signatures.get(sigNum) : null;
	}

	public List<PhotoAttachmentInfo> getSignatures() {
		return Collections.unmodifiableList(signatures);
	}
	
	public BaseDomainItem.Status getStatus() {
		return status;
	}


	public void addRemovedAttachments(Collection<PhotoAttachmentInfo> photos) {
		removedAttachments.addAll(photos);
	}

	public boolean isFormEnabled() {
		FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
		if (formDef != null) {
			return formDef.isScoringEnabled();
		} else {
			return false;
		}
	}

	public boolean removeAttachment(int selectedIndex) {
		// Negative and out-of-range indexes return false and leave the lists unchanged.
		if (selectedIndex < 0 || attachments.size() <= selectedIndex) {
			return false;
		}
		// Moves the attachment into removedAttachments so that attachFile can bring it back later.
		removedAttachments.add(attachments.remove(selectedIndex));
		return true;
	}

	public boolean removeAttachmentInfo(PhotoAttachmentInfo photoAttachment) {
		return removeAttachment(attachments.indexOf(photoAttachment));
	}

	public boolean removeSignature(int selectedIndex) {
		if (selectedIndex < 0 || signatures.size() <= selectedIndex) {
			return false;
		} else {
			PhotoAttachmentInfo signature = signatures.remove(selectedIndex);
			removedAttachments.add(signature);
			return true;
		}
	}

	public boolean removeSignatureInfo(PhotoAttachmentInfo signatureInfo) {
		return removeSignature(signatures.indexOf(signatureInfo));
	}

	public void setAttachments(Collection<PhotoAttachmentInfo> attachments) {
		if (attachments == null) {
			this.attachments = new ArrayList<PhotoAttachmentInfo>();
		} else {
			this.attachments = new ArrayList<PhotoAttachmentInfo>(attachments);
		}
	}

	public void setAttribute(CustomFieldData fieldData) {
		final String fieldName = fieldData.getAttributeDefinition().getColumnName();
		//Keep the geometry in sync when the geometry field is set
		final String geometryFieldName = featureInfo.getGeometryFieldName();
		// The geometry is updated before the system-field check, so it follows the geometry column
		// even when that column is itself a system field.
		if (!StringUtils2.isEmpty(geometryFieldName) && geometryFieldName.equals(fieldName)) {
			geometry = MapGeometry.fromString((String) fieldData.getValue());
		}
		//System fields are not stored in the attributes
		if (AssetListItemFactory.SYSTEM_FIELD_NAMES.contains(fieldName.toLowerCase())) {
			return;
		}
		// The set of keys is fixed when the object is built. An unknown field is only logged and
		// never added.
		if (!attributes.containsKey(fieldName)) {
			AppLog.logFatal("Attempt to set field '" + fieldName + "' which is not already present in the form");
		} else {
			attributes.put(fieldName, fieldData);
		}
	}
	
	public void setGeometry(MapGeometry geometry) {
		this.geometry = geometry;
		//Make sure the geometry value is updated in the attributes as well
		if (featureInfo != null) {
			String geometryFieldName = featureInfo.getGeometryFieldName();
			if (!StringUtils2.isEmpty(geometryFieldName)) {
				CustomFieldData data = attributes.get(geometryFieldName);
				if (data == null) {
					AppLog.logFatal("Unexpected missing CustomFieldData for geometry attribute '" + geometryFieldName + "'");
				} else {
					//Create a new value to add to the collection
					AttributeDefinition attrDef = data.getAttributeDefinition();
					// A null geometry stores a null value in the geometry attribute.
					final String geomStringValue = (geometry != null ? geometry.toSerializedString() : null);
					// The entry is replaced with a new CustomFieldData rather than changed in
					// place, so earlier references keep the old value.
					CustomFieldData newData = new CustomFieldData(attrDef, geomStringValue);
					attributes.put(geometryFieldName, newData);
				}
			}
		}
	}

	/**
	 * Add a form attachment for the given file, unless an attachment for the
	 * same file already exists. A previously removed attachment for the file
	 * is restored instead of creating a new one.
	 *
	 * @param file File to attach
	 * @return The attachment or null if no new attachment was created (already existed)
	 */
	public PhotoAttachmentInfo attachFile(File file) {
		boolean newAttachment = true;
		for (PhotoAttachmentInfo photoAttachment : attachments) {
			File attachmentFile = photoAttachment.getFile();
			// Files are matched with File.equals, which compares paths, not file contents.
			if (attachmentFile.equals(file)) {
				newAttachment = false;
				break;
			}
		}
		if (newAttachment) {
			PhotoAttachmentInfo attachmentInfo = null;
			// may be something we already removed
			for (Iterator<PhotoAttachmentInfo> iterator = removedAttachments.iterator();
				 iterator.hasNext();){
				PhotoAttachmentInfo photoAttachment = iterator.next();
				if (photoAttachment.getFile().equals(file)) {
					// A restored attachment has its name reset to the file name and is marked
					// active again before it goes back into the list.
					photoAttachment.getAttachmentData().setName(file.getName());
					photoAttachment.getAttachmentData().setActive(true);
					iterator.remove();
					attachmentInfo = photoAttachment;
					break;
				}
			}
			if (attachmentInfo == null) {
				attachmentInfo = new PhotoAttachmentInfo(file);
			}
			attachments.add(attachmentInfo);
			return attachmentInfo;
		}
		return null;
	}

	public void addSignature(PhotoAttachmentInfo photoAttachment) {
		if (this.signatures != null) {
			this.signatures.add(photoAttachment);
		}
	}

	/**
	 * Set signature that references an attachment
	 * The nomenclature of a signature attachment is:
	 * sig_<field_id>_<timestamp>.jpg (e.g. sig_544_636112263718060926.jpg)
	 *
	 * @param attributeData The attribute from the form
	 * @param file File to attach in the signature
	 */
	public void setSignature(CustomFieldData attributeData, File file) {
		// The whole name must match. For attribute id 5, "sig_5_1.jpg" matches but "sig_54_1.jpg"
		// does not, because an underscore must follow the id.
		Pattern p = Pattern.compile("sig_" + attributeData.getAttributeDefinition().getId() + "_.*");

		// find existing signature (that may have a different file/different signature)
		Iterator<PhotoAttachmentInfo> iterator = signatures.iterator();
		while (iterator.hasNext()) {
			PhotoAttachmentInfo photoAttachment = iterator.next();
			Matcher m = p.matcher(photoAttachment.getAttachmentData().getName());
			if (m.matches()) {
				// Signing again with the same file only marks the existing entry as modified.
				if (photoAttachment.getFile().equals(file)) {
					photoAttachment.getAttachmentData().setModified();
					// we didn't add anything, so returning here
					return;
				} else {
					// signature exists but uses a different file (because it was changed)
					iterator.remove();
					// The replaced signature goes into removedAttachments, so it can be restored
					// if its file is attached again.
					removedAttachments.add(photoAttachment);
				}
			}
		}

		signatures.add(new PhotoAttachmentInfo(file));
	}

	public FeatureListItem toListItem() {
		// Display values are captured at call time, so later attribute edits do not change the
		// returned item.
		return new FeatureListItem(featureInfo, geometry,
				id, description, getDisplayValues(), serverId);
	}

	public CustomFieldData getAttribute(String attrName) {
		return attributes.get(attrName);
	}

	public PhotoAttachmentInfo getAttachment(int selectedIndex) {
		return attachments.size() > selectedIndex ? attachments.get(selectedIndex) : null;
	}

	public PhotoAttachmentInfo getAttachmentForAttribute(int selectedIndex, Long attributeId) {
		List<PhotoAttachmentInfo> photos = getAttachmentsForAttribute(attributeId);
		return (photos.size() > selectedIndex ? photos.get(selectedIndex) : null);
	}

	public List<PhotoAttachmentInfo> getAttachments() {
		return Collections.unmodifiableList(attachments);
	}

	public List<PhotoAttachmentInfo> getAttachmentsByType(String type) {
		List<PhotoAttachmentInfo> result = new ArrayList<PhotoAttachmentInfo>();
		for (PhotoAttachmentInfo photo : attachments) {
			if (photo.getAttachmentData().getAttachmentFile().getType().equalsIgnoreCase(type)) {
				result.add(photo);
			}
		}
		return Collections.unmodifiableList(result);
	}

	/**
	 * Retrieve List of all attachments for the attributeId
	 *
	 * @param attributeId Identifier of the attribute to load attachments for
	 * @return List of photos for the specified attribute
	 */
	public List<PhotoAttachmentInfo> getAttachmentsForAttribute(Long attributeId) {
		// Unlike parseAttachmentId, DOC_ names are accepted here. For example, "DOC_12_x.pdf" is
		// assigned to attribute 12.
		Pattern p = Pattern.compile("(IMG_|VID_|DOC_)([0-9]+)_.*");
		List<PhotoAttachmentInfo> unassigned = new ArrayList<PhotoAttachmentInfo>();
		Map<Long, Triple2<AttributeDefinition, CustomFieldData, Void>> validAttributes =
				new HashMap<Long, Triple2<AttributeDefinition, CustomFieldData, Void>>();
		Map<Long, List<PhotoAttachmentInfo>> attachmentsMap = new HashMap<Long,
				List<PhotoAttachmentInfo>>();

		// Every known attribute gets an empty list up front, so an attribute with no files returns
		// an empty list rather than null.
		for (Map.Entry<String, CustomFieldData> entry : getAttributes().entrySet()) {
			AttributeDefinition attrDefinition = entry.getValue().getAttributeDefinition();
			attachmentsMap.put(entry.getValue().getAttributeDefinition().getId(),
					new ArrayList<PhotoAttachmentInfo>());
			Triple2<AttributeDefinition, CustomFieldData, Void> pair = new Triple2<AttributeDefinition, CustomFieldData, Void>(attrDefinition, entry.getValue());
			validAttributes.put(entry.getValue().getAttributeDefinition().getId(), pair);
		}

		for (PhotoAttachmentInfo photo : attachments) {
			String filename = photo.getFile().getName();
			Matcher m = p.matcher(filename);
			boolean matches = m.find();
			if (matches) {
				String attId = m.group(2);
				try {
					long attrId = Long.parseLong(attId);
					Triple2<AttributeDefinition, CustomFieldData, Void> attributeViews = validAttributes.get(attrId);
					// A numeric id that belongs to no attribute in this form makes the file a
					// form-level attachment.
					if (attributeViews == null) {
						AppLog.logError("Attachment " + "[" + photo.getAttachmentData().getId() + "]" + " name [" + filename + "]" + " couldn't find view for attribute id " + attributeId + ". Assuming it is a form attachment.");
						unassigned.add(photo);
						continue;
					}
					List<PhotoAttachmentInfo> photos = attachmentsMap.get(attrId);
					photos.add(photo);
				} catch (NumberFormatException nfe) {
					// Ids too large for a long end up in neither the attribute lists nor the
					// unassigned list.
					AppLog.logError("Parsed attribute id for signature was not a number: " +
							photo.getFile().toString() + " id: " + attId);
				}
			} else {
				unassigned.add(photo);
			}
		}
		if (attributeId != null) {
			// Returns a fresh list that the caller may change. Only the unassigned list below is
			// read-only.
			return (attachmentsMap.get(attributeId) == null ? new ArrayList<PhotoAttachmentInfo>() : attachmentsMap.get(attributeId));
		}
		return Collections.unmodifiableList(unassigned);
	}

	/**
	 * The field metadata and value for the feature. Note that this might
	 * return 'new' data that the user has updated
	 */
	public Map<String, CustomFieldData> getAttributes() {
		// This is the live map, not a copy. Changes made through it affect this feature directly.
		return attributes;
	}
	
	/**
	 * Map in the display order of the display value(s), which allows for
	 * multi-part titles
	 */
	protected Map<String, Object> getDisplayValues() {
		// A LinkedHashMap keeps the order of getDisplayAttributeNames. Names with no attribute are
		// skipped.
		Map<String, Object> displayValues = new LinkedHashMap<String, Object>();
		if (featureInfo != null && featureInfo.getDisplayAttributeNames() != null) {
			for (String attrName : featureInfo.getDisplayAttributeNames()) {
				CustomFieldData fieldData = attributes.get(attrName);
				if (fieldData != null) {
					displayValues.put(attrName, fieldData.getValue());
				}
			}
		}
		return displayValues;
	}

	/**
	 * Get the description of this item. If the description is empty, this
	 * will return the server ID if a server ID has been set, or the id if the
	 * server ID is null.
	 *
	 * @return The description. If the description is empty, return the serverId.
	 *          If serverId is null return id.
	 */
	public String getDescriptionOrId() {
		String desc = description;
		if (StringUtils2.isEmpty(desc)) {
			if (serverId != null) {
				desc = String.valueOf(serverId);
			} else {
				desc = String.valueOf(id);
			}
		}
		return desc;
	}

	public FeatureInfo getFeatureInfo() {
		return featureInfo;
	}

	@Override
	public String toString() {
		return id + " [" + serverId +"] ('" + description + "') " + getClass().getName();
	}

	/**
	 * @return List of photos that are associated to this item but not to any attribute/signature.
	 */
	public List<PhotoAttachmentInfo> getUnassignedAttachments() {
		return getAttachmentsForAttribute(null);
	}
	
	public MapGeometry getGeometry() {
		return geometry;
	}

	/**
	 * Retrieves the form key from the FormDefinitionStore for the feature.
	 *
	 * @return The form key or null if it is not found.
	 */
	public String getFormKey() {
		String key = null;
		FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
		if (formDef != null) {
			key = formDef.getOnAttributeChanged();
		}
		return key;
	}

	public List<CustomFieldPage> getPages() {
		return pages;
	}

	/**
	 * Retrieves the form description from the FormDefinitionStore for the feature.
	 *
	 * @return The form description or null if it is not found.
	 */
	public String getFormDescription() {
		String descr = null;
		FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
		if (formDef != null) {
			descr = formDef.getPostLoad();
		}
		return descr;
	}

	/**
	 * Constructor for creating existing FeatureDetail with attachments
	 *
	 * @param featureInfo Information about the feature retrieved from the map server
	 * @param geometry The location on the map
	 * @param id The database identifier for the item
	 * @param serverId Server identifier of this item if it was synced with server
	 * @param description The title for the item
	 * @param pages The collection of pages associated to the item
	 * @param attributes The field data for the item
	 * @param attachments List of attachments known to be associated to the item
	 * @param signatures List of signatures known to be associated to the item
	 * @param removedAttachments Attachments that have been removed from the item
	 */
	public FeatureDetail(FeatureInfo featureInfo, MapGeometry geometry,
			long id, Long serverId, String description,
			List<CustomFieldPage> pages,
			Map<String, CustomFieldData> attributes,
			Collection<PhotoAttachmentInfo> attachments,
			Collection<PhotoAttachmentInfo> signatures,
			Collection<PhotoAttachmentInfo> removedAttachments) {
		this(featureInfo, geometry, id, serverId, description, pages, attributes,
				attachments, signatures, removedAttachments, true, BaseDomainItem.Status.COMPLETE);
	}

	/**
	 * Constructor for FeatureDetail
	 *
	 * @param featureInfo Information about the feature retrieved from the map server
	 * @param geometry The location on the map
	 * @param id The database identifier for the item
	 * @param serverId Server identifier of this item if it was synced with server
	 * @param description The title for the item
	 * @param pages The collection of pages associated to the item
	 * @param attributes The field data for the item
	 * @param attachments List of attachments known to be associated to the item
	 * @param signatures List of signatures known to be associated to the item
	 * @param removedAttachments Attachments that have been removed from the item
	 * @param filter whether system attributes should be filtered out
	 * @param status State of this feature based on whether we can save, and also sync status
	 */
	public FeatureDetail(FeatureInfo featureInfo,
			MapGeometry geometry,
			long id,
			Long serverId,
			String description,
			List<CustomFieldPage> pages,
			Map<String, CustomFieldData> attributes,
			Collection<PhotoAttachmentInfo> attachments,
			Collection<PhotoAttachmentInfo> signatures,
			Collection<PhotoAttachmentInfo> removedAttachments,
			boolean filter,
			BaseDomainItem.Status status) {
		this.featureInfo = featureInfo;
		this.status = status;

		if (pages == null) {
			// Default pages are built from the attributes before system fields are filtered out.
			pages = defaultPages(attributes);
		}

		this.geometry = geometry;
		//Make sure we have the correct geometry value if we have FeatureInfo
		if (featureInfo != null) {
			String geometryFieldName = featureInfo.getGeometryFieldName();
			if (!StringUtils2.isEmpty(geometryFieldName)) {
				CustomFieldData data = attributes.get(geometryFieldName);
				if (data == null) {
					AppLog.logFatal("Unexpected missing geometry attribute '" + geometryFieldName + "'");
				} else {
					// A stored geometry attribute overrides the geometry argument. It is read from
					// the raw map before system fields are filtered out.
					this.geometry = MapGeometry.fromString((String) data.getValue());
				}
			}
		}
		this.id = id;
		this.description = description;

		// drop system attributes unless the caller asks to keep them as they are
		if (filter) {
			this.attributes = filterAttributes(attributes);
		} else {
			// Without filtering, the caller's map is kept as is, so setAttribute and setGeometry
			// write into it.
			this.attributes = attributes;
		}
		this.pages = filterPages(pages, this.attributes);

		if (attachments == null) {
			this.attachments = new ArrayList<PhotoAttachmentInfo>();
		} else {
			// Attachments, signatures and removed attachments are copied, so changes here never
			// alter the caller's collections.
			this.attachments = new ArrayList<PhotoAttachmentInfo>(
					attachments);
		}
		if (signatures == null) {
			this.signatures = new ArrayList<PhotoAttachmentInfo>();
		} else {
			this.signatures = new ArrayList<PhotoAttachmentInfo>(
					signatures);
		}
		if (removedAttachments == null) {
			this.removedAttachments = new HashSet<PhotoAttachmentInfo>();
		} else {
			this.removedAttachments = new HashSet<PhotoAttachmentInfo>(removedAttachments);
		}
		this.serverId = serverId;
	}
	
}
