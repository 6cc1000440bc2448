/*
 * Holds a form definition read from JSON through Jackson and, in validate, completes and checks it
 * before use. The JsonNode setters keep nested configuration objects as raw JSON text, and the
 * list setters drop null entries. validate first validates each attribute definition, then adds a
 * default display group and synthetic fields (summary, forms, photos, Last Call Status) depending
 * on the form id, its classifications and the platform. It then fills empty card, sort and filter
 * configs with defaults and throws one DataValidationException listing every missing field.
 * Because validate adds to attributeDefinitions and attributeDisplayGroups, call it after all
 * setters have run.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvavex.common.Platform;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;

import java.util.ArrayList;
import java.util.List;

import formconfig.DefaultCardConfig;
import formconfig.DefaultFilterConfig;
import formconfig.DefaultSortConfig;
import text.StringUtils2;

/**
 * Unknown JSON keys are skipped, and the valid and jsonDataType properties are neither written nor
 * read back.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class FormDefinitionJson extends SimpleJsonObject {
	private static final long serialVersionUID = -1L;

	// These default configs are read from bundled resources when the class is initialized, so
	// Platform.getInstance() must already work at that point; validate falls back to the card,
	// sort and filter ones when a form has none.
	public static String DEFAULT_CARD_CONFIG = Platform.getInstance().readResourceText("cardConfig.json");
	public static String DEFAULT_SORT_CONFIG = Platform.getInstance().readResourceText("sortConfig.json");
	public static String DEFAULT_CHILD_DOMAIN_ITEM_SORT_CONFIG = Platform.getInstance().readResourceText("childDomainItemSortConfig.json");
	public static String DEFAULT_FORM_SORT_CONFIG = Platform.getInstance().readResourceText("formSortConfig.json");
	public static String DEFAULT_CHILD_SORT_CONFIG = Platform.getInstance().readResourceText("childSortConfig.json");
	public static String DEFAULT_FILTER_CONFIG = Platform.getInstance().readResourceText("filterConfig.json");
	public static String DEFAULT_CHILD_FILTER_CONFIG = Platform.getInstance().readResourceText("childFilterConfig.json");

	private String accuracyTolerance;
	private boolean active = false;
	private String attachmentConfiguration;
	private List<AttributeDefinition> attributeDefinitions = new ArrayList<AttributeDefinition>();
	private List<AttributeDisplayGroupJson> attributeDisplayGroups = new ArrayList<AttributeDisplayGroupJson>();
	// Null until set; validate forces it to true for one specific form id.
	private Boolean bulkData = null;
	private String cardConfig;
	private boolean cloneable = false;
	private boolean dataDeletable;
	private Boolean disableDigitization = false;
	private String displayAttribute;
	private String externalId;
	private String filterConfig;
	private String formType;
	// -1 means no map layer; setMapLayer writes the same value for a null layer.
	private long mapLayerId = -1;
	private String name;
	private String onAttributeChanged;
	private String postLoad = null;
	private String preSave = null;
	// Null means not set, and postProcessScoringEnabled later derives a value from
	// onAttributeChanged.
	private Boolean scoringEnabled = null;
	private String sortConfig;
	private String tiltTolerance;
	private Integer version;
	
	public FormDefinitionJson() {
	}
	
	public String getAccuracyTolerance() {
		return accuracyTolerance;
	}
	
	public String getAttachmentConfiguration() {
		return attachmentConfiguration;
	}

	public List<AttributeDefinition> getAttributeDefinitions() {
		return this.attributeDefinitions;
	}

	public List<AttributeDisplayGroupJson> getAttributeDisplayGroups() {
		return this.attributeDisplayGroups;
	}

	public String getCardConfig() {
		return cardConfig;
	}

	public Boolean getDisableDigitization() {
		return disableDigitization;
	}
	
	public String getDisplayAttribute() {
		return displayAttribute;
	}
	
	public String getExternalId() {
		return externalId;
	}
	
	public String getFilterConfig() {
		return filterConfig;
	}

	public String getFormType() {
		return formType;
	}
	
	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
		return IJsonObject.JsonDataType.FORM_DEFINITION;
	}

	public long getMapLayerId() {
		return mapLayerId;
	}

	public String getName() {
		return name;
	}
	
	public String getOnAttributeChanged() {
		return onAttributeChanged;
	}

	public String getPostLoad() {
		return postLoad;
	}

	public String getPreSave() {
		return preSave;
	}
	
	public String getSortConfig() {
		return sortConfig;
	}

	public String getTiltTolerance() {
		return tiltTolerance;
	}

	public Integer getVersion() {
		return this.version;
	}
	
	public boolean isActive() {
		return active;
	}

	public Boolean isBulkData() {
		return bulkData;
	}
	
	public boolean isCloneable() {
		return cloneable;
	}

	public boolean isDataDeletable() {
		return dataDeletable;
	}

	public Boolean isScoringEnabled() {
		return this.scoringEnabled;
	}

	// Only fills an unset flag: with scoringEnabled null, a non-empty onAttributeChanged gives
	// TRUE and an empty one gives FALSE, while an explicit TRUE or FALSE is kept. validate calls
	// this last, and only after validation passes.
	public void postProcessScoringEnabled() {
		if (this.scoringEnabled == null) {
			if (StringUtils2.isEmpty(this.onAttributeChanged)) {
				this.scoringEnabled = Boolean.FALSE;
			} else {
				this.scoringEnabled = Boolean.TRUE;
			}
		}
	}

	// Jackson passes the raw node and toString() keeps its JSON text, so a numeric 5 is stored as
	// "5" and an object as its serialized form; the String overload is hidden from Jackson so this
	// one is used.
	@JsonProperty("accuracyTolerance")
	public void setAccuracyTolerance(JsonNode node) {
		accuracyTolerance = node.toString();
	}
	
	@JsonIgnore
	public void setAccuracyTolerance(String tolerance) {
		accuracyTolerance = tolerance;
	}
	
	public void setActive(boolean val) {
		active = val;
	}

	@JsonIgnore
	public void setAttachmentConfiguration(String attachmentConfiguration) {
		this.attachmentConfiguration = attachmentConfiguration;
	}

	// A null node leaves the current value unchanged.
	@JsonProperty("attachmentConfiguration")
	public void setAttachmentConfiguration(JsonNode node) {
		if (node != null) {
			attachmentConfiguration = node.toString();
		}
	}

	// Always replaces the list with a fresh one, so a null array yields an empty list; null
	// elements are logged and skipped, which keeps the validate loop from meeting null entries.
	public void setAttributeDefinitions(AttributeDefinition[] attributeDefinitions) {
		this.attributeDefinitions = new ArrayList<AttributeDefinition>();
		
		if (attributeDefinitions != null) {
			for (AttributeDefinition attributeDefinition : attributeDefinitions) {
				if (attributeDefinition != null) {
					this.attributeDefinitions.add(attributeDefinition);
				} else {
					AppLog.logError("Ignoring null attributeDefinition in FormDefinitionJson");
				}
			}
		}
	}
	
	// Works like setAttributeDefinitions: a fresh list, empty for a null array, with null entries
	// logged and dropped. An empty result makes validate build a default group.
	public void setAttributeDisplayGroups(AttributeDisplayGroupJson[] attributeDisplayGroups) {
		this.attributeDisplayGroups = new ArrayList<AttributeDisplayGroupJson>();
		
		if (attributeDisplayGroups != null) {
			for (AttributeDisplayGroupJson attributeDisplayGroup : attributeDisplayGroups) {
				if (attributeDisplayGroup != null) {
					this.attributeDisplayGroups.add(attributeDisplayGroup);
				} else {
					AppLog.logError("Ignoring null attributeDisplayGroup in FormDefinitionJson");
				}
			}
		}
	}
	
	public void setBulkData(Boolean bulkData) {
		this.bulkData = bulkData;
	}
	
	// Stores the card configuration as JSON text; validate replaces a null or empty value with a
	// default.
	@JsonProperty("cardConfig")
	public void setCardConfig(JsonNode node) {
		this.cardConfig = node.toString();
	}
	
	@JsonIgnore
	public void setCardConfig(String config) {
		this.cardConfig = config;
	}	
	
	public void setCloneable(boolean cloneable) {
		this.cloneable = cloneable;
	}
	
	public void setDataDeletable(boolean val) {
		dataDeletable = val;
	}

	@JsonProperty("disableDigitization")
	public void setDisableDigitization(Boolean disabled) {
		disableDigitization = disabled;
	}
	
	public void setDisplayAttribute(String displayAttribute) {
		this.displayAttribute = displayAttribute;
	}
	
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
	
	@JsonProperty("filterConfig")
	public void setFilterConfig(JsonNode node) {
		this.filterConfig = node.toString();
	}
	
	@JsonIgnore
	public void setFilterConfig(String config) {
		this.filterConfig = config;
	}
	
	public void setFormType(String formType) {
		this.formType = formType;
	}
	
	// Keeps only the layer's id, not the object; a null layer resets it to -1.
	public void setMapLayer(SimpleJsonObject mapLayer) {
		this.mapLayerId = mapLayer == null ? -1 : mapLayer.getId();
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setOnAttributeChanged(String onAttributeChanged) {
		this.onAttributeChanged = onAttributeChanged;
	}
	
	public void setPostLoad(String postLoad) {
		this.postLoad = postLoad;
	}
	
	public void setPreSave(String preSave) {
		this.preSave = preSave;
	}
	
	public void setScoringEnabled(Boolean scoringEnabled) {
		this.scoringEnabled = scoringEnabled;
	}	
	
	// Before storing the text, appends {"columnName":"__distance","displayName":"Distance"} to the
	// node's sortableAttributes array, so a sort config read from JSON offers distance as its last
	// option. The node passed in is changed as well, and it must contain that array.
	@JsonProperty("sortConfig")
	public void setSortConfig(JsonNode node) {
		// add distance at end of sortable attributes
		
		ArrayNode sortableAttributes = (ArrayNode)node.get("sortableAttributes");
		ObjectNode distance = new ObjectMapper().createObjectNode();
		
		distance.put("columnName", "__distance");
		distance.put("displayName", "Distance");
		
		sortableAttributes.add(distance);
		
		this.sortConfig = node.toString();
	}
	
	// Stores the text as given, without the distance entry that the JsonNode overload adds.
	@JsonIgnore
	public void setSortConfig(String config) {
		this.sortConfig = config;
	}
	
	@JsonProperty("tiltTolerance")
	public void setTiltTolerance(JsonNode node) {
		tiltTolerance = node.toString();
	}
	
	@JsonIgnore
	public void setTiltTolerance(String tolerance) {
		tiltTolerance = tolerance;
	}
	
	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public void validate() throws DataValidationException {
		// The form id 4 case is held in isOnServerVersion4 and enables the summary, forms and
		// child work order handling below.
		boolean isOnServerVersion4 = getId() == 4;
		String photosType = FieldType.FieldTypePhotos.toString();
		List<DomainItemClassification> classifications = DomainItemClassification.findByFormDefinitionId(true, getId());
		boolean isCityworksInspection = false;
		boolean hasSummaryField = false;
		boolean hasFormsField = false;
		boolean hasPhotosField = false;
		// Collects each attribute id in list order for the default display group built after the
		// loop.
		List<Long> ids = new ArrayList<Long>();
		
		// Only the first classification found for this form id is asked whether it is an
		// inspection classification; an empty list leaves the flag false. The flag later selects
		// the inspection defaults for the card, sort and filter configs.
		if (classifications.size() > 0) {
			if (classifications.get(0).isCityworksInspectionClassification()) {
				isCityworksInspection = true;
			}
		}
		
		// Each definition is validated first, so a failing one throws before any synthetic field
		// is added. The has* flags only ever switch from false to true, so one match anywhere in
		// the list is enough.
		for (AttributeDefinition attributeDefinition : attributeDefinitions) {
			attributeDefinition.validate();
			
			if (isOnServerVersion4) {
				if (hasFormsField == false) {
					hasFormsField = attributeDefinition.getType().equals(FieldType.FieldTypeForms.toString());
				}
				
				// Rewrites a child work orders field into a domain items field with a fixed column
				// name. This runs before the summary check below, so a rewritten field whose
				// parseValueRegex is empty already counts as the summary field.
				if (attributeDefinition.getType().equals(FieldType.FieldTypeChildWorkOrders.toString())) {
					attributeDefinition.setType(FieldType.FieldTypeDomainItems.toString());
					//We will identify the child domain items field with one attribute name -> _CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS.
					attributeDefinition.setColumnName("_CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS");
				}
				
				if (hasSummaryField == false) {
					String regex = attributeDefinition.getParseValueRegex();
					
					// A domain items field counts as the summary when its regex is empty or
					// exactly "summary"; any other regex, such as "open", does not.
					if (attributeDefinition.getType().equals(FieldType.FieldTypeDomainItems.toString()) && ((StringUtils2.isEmpty(regex)) || ("summary".equals(regex)))) {
						hasSummaryField = true;
					}
				}
			}
			
			if (hasPhotosField == false) {
				if (attributeDefinition.getType().equals(photosType)) {
					hasPhotosField = true;
				}
			}
			
			// This check sits inside the loop, so when there are no attribute definitions it never
			// runs and hasPhotosField stays false.
			if ((hasPhotosField == false) && (FormDefinitionStore.isRtuFormDefinition(true, getId()))) {
				// RTU form definitions always show the photos field
				hasPhotosField = true;
			}
			
			ids.add(attributeDefinition.getId());
		}
		
		// When JSON gave no groups, one group holding all collected ids is created; for form id 7
		// its id is Long.MAX_VALUE - 7. This also guarantees that attributeDisplayGroups.get(0)
		// below has an element.
		if (attributeDisplayGroups.size() == 0) {
			// no display groups: put all attributes into one default group
			
			AttributeDisplayGroupJson attributeDisplayGroupJson = new AttributeDisplayGroupJson();
			
			attributeDisplayGroupJson.setId(Long.MAX_VALUE - getId());
			attributeDisplayGroupJson.setSortOrder(0);
			attributeDisplayGroupJson.setDescription("General Information");
			
			attributeDisplayGroupJson.setAttributeDefinitions(ids.toArray(new Long[ids.size()]));
			
			attributeDisplayGroups.add(attributeDisplayGroupJson);
		}
		
		// Groups are validated here, before the synthetic fields and the photos group below are
		// added, so those additions are not checked by this loop.
		for (AttributeDisplayGroupJson attributeDisplayGroupJson : attributeDisplayGroups) {
			attributeDisplayGroupJson.validate();
		}
		
		if (isOnServerVersion4) {
			if (hasSummaryField == false) {
				AppLog.logDebug("Insert field FieldTypeChildWorkOrdersSummary into work order form definition.");
				
				// Sub-form (child domain) summaries use the FieldTypeDomainItems type with parseValueRegex "summary",
				// which displays a summary of all sub-forms in one list.
				AttributeDefinition attributeDefinition = new AttributeDefinition();
				
				attributeDefinition.setType(FieldType.FieldTypeDomainItems.toString());
				// The synthetic ids are fixed values just below Long.MAX_VALUE: this one is
				// Long.MAX_VALUE - 1, and the forms field below uses Long.MAX_VALUE - 2.
				attributeDefinition.setId(9223372036854775806L);
				attributeDefinition.setDescription("work_order_child_work_orders");
				attributeDefinition.setVisibility(true);
				attributeDefinition.setSortOrder(100);
				attributeDefinition.setParseValueRegex("summary");
				// column name is _CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS followed by the parseValueRegex
				attributeDefinition.setColumnName("_CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS" + "summary");
				attributeDefinitions.add(attributeDefinition);
				// The id goes into whichever group is first in the list, not into a new group.
				attributeDisplayGroups.get(0).getAttributeDefinitionIds().add(attributeDefinition.getId());
			}
			
			if (hasFormsField == false) {
				AppLog.logDebug("Insert field FieldTypeForms into work order form definition.");
				
				AttributeDefinition attributeDefinition = new AttributeDefinition();
				attributeDefinition.setType(FieldType.FieldTypeForms.toString());
				attributeDefinition.setId(9223372036854775805L);
				attributeDefinition.setDescription("work_order_forms");
				attributeDefinition.setVisibility(true);
				attributeDefinition.setSortOrder(101);
				attributeDefinitions.add(attributeDefinition);
				attributeDisplayGroups.get(0).getAttributeDefinitionIds().add(attributeDefinition.getId());
			}
		}

		// The TMO classification is looked up with true first, and with false only when that
		// lookup returns null.
		DomainItemClassification tmoClassification = DomainItemClassification.findByShortCode(true, DomainItemClassification.ShortCodes.TMO.getShortCode());
		
		if (tmoClassification == null) {
			tmoClassification = DomainItemClassification.findByShortCode(false, DomainItemClassification.ShortCodes.TMO.getShortCode());
		}
		
		// The form is TMO only when such a classification exists and its form definition equals
		// this form's id.
		boolean isTmo = ((tmoClassification != null) && (getId() == tmoClassification.getFormDefinition()));
		boolean isPhotoRequired = false;
		
		// VehicleCrew forms, and forms that already have a photos field, never get one added.
		// Otherwise a photos field is required when either AttachmentData storage check returns
		// true or the form is TMO, and also on Android unless the form id is 4.
		if ((hasPhotosField == false) && ("VehicleCrew".equals(getFormType()) == false)) {
			isPhotoRequired = AttachmentData.isAmazonS3Storage(true) || AttachmentData.isAmazonS3Storage(false) || isTmo;
			
			if (isOnServerVersion4 == false) {
				isPhotoRequired =  isPhotoRequired || (Platform.getInstance().getPlatformName() == Platform.PlatformName.Android);
			}
		}
		
		if (isPhotoRequired) {
			AppLog.logDebug("Insert field FieldTypePhotos into a form definition.");
			
			AttributeDefinition attributeDefinition = new AttributeDefinition();
			
			attributeDefinition.setEditable(true);
			attributeDefinition.setEditableInEditMode(true);
			attributeDefinition.setType(FieldType.FieldTypePhotos.toString());
			// The id is Long.MAX_VALUE - 3 minus the form id, for example 9223372036854775797 for
			// form 7, so different forms get different ids.
			attributeDefinition.setId(9223372036854775804L - getId());
			attributeDefinition.setDescription(photosType);
			attributeDefinition.setVisibility(true);
			attributeDefinition.setSortOrder(500);
			attributeDefinition.setSupported(true);
			// this field is added at runtime and not present in any configuration, so mark it active explicitly
			attributeDefinition.setActive(true);
			attributeDefinitions.add(attributeDefinition);
			
			AttributeDisplayGroupJson attributeDisplayGroupJson = new AttributeDisplayGroupJson();
			
			// The group id is Long.MAX_VALUE - form id - 1, one below the default group id for the
			// same form.
			attributeDisplayGroupJson.setId(Long.MAX_VALUE - getId() - 1);
			attributeDisplayGroupJson.setDescription(Platform.getInstance().getStringById(StringResources.PHOTOS));
			
			attributeDisplayGroupJson.setAttributeDefinitions(new Long[] {attributeDefinition.getId()});
			
			// The new group sorts after all existing groups: with sort orders 0 and 3 it gets 4,
			// and with none above 0 it gets 1. The new group is added after the scan, so it is not
			// counted.
			int sortOrder = 0;
			
			for (AttributeDisplayGroupJson attributeDisplayGroup : attributeDisplayGroups) {
				if (attributeDisplayGroup.getSortOrder() > sortOrder) {
					sortOrder = attributeDisplayGroup.getSortOrder();
				}
			}
			
			attributeDisplayGroupJson.setSortOrder(sortOrder + 1);
			
			attributeDisplayGroups.add(attributeDisplayGroupJson);
		}
		
		// For this single form id, bulkData is forced to true, overriding any value read from
		// JSON.
		if (getId() == 20683195L) {
			setBulkData(true);
		}
		
		// Only a TMO form without its own attachment configuration gets these default limits and
		// the Last Call Status field; a TMO form that has a configuration gets neither.
		if ((isTmo) && (attachmentConfiguration == null)) {
			// default attachment limits
			attachmentConfiguration = 
					"\n" + 
					"            {\n" + 
					"              \"video\": {\n" + 
					"                \"maxNumber\": -1,\n" + 
					"                \"maxSizeMB\": 25.0,\n" + 
					"                \"durationMinutes\": 3,\n" + 
					"                \"autoDownloadMaxSizeMB\": 0.0\n" + 
					"              },\n" + 
					"              \"photo\": {\n" + 
					"                \"maxNumber\": -1,\n" + 
					"                \"maxSizeMB\": 25.0,\n" + 
					"                \"autoDownloadMaxSizeMB\": 0.0\n" + 
					"              },\n" + 
					"              \"other\": {\n" + 
					"                \"maxNumber\": -1,\n" + 
					"                \"maxSizeMB\": 25.0,\n" + 
					"                \"autoDownloadMaxSizeMB\": 0.0\n" + 
					"              },\n" + 
					"              \"maxTotalSizeMB\": 0.0\n" + 
					"            }            \n" + 
					"        ";
			
			// add a read-only 'Last Call Status' attribute, scaling the existing sort orders first
			
			for (AttributeDefinition attributeDefinition : attributeDefinitions) {
				// Multiplying by 10 opens gaps, so the new field's sort order 45 lands between
				// original orders 4 and 5, which become 40 and 50. Synthetic fields added above
				// are scaled too, so a photos field at 500 becomes 5000.
				attributeDefinition.setSortOrder(attributeDefinition.getSortOrder() * 10);
			}
			
			String lastCallStatus = Platform.getInstance().getStringById(StringResources.LAST_CALL_STATUS);
			AttributeDefinition lastCallStatusAttributeDefinition = new AttributeDefinition();
			
			lastCallStatusAttributeDefinition.setEditable(false);
			lastCallStatusAttributeDefinition.setEditableInEditMode(false);
			lastCallStatusAttributeDefinition.setType(FieldType.FieldTypeString.toString());
			// This id is Long.MAX_VALUE - 5, and the field is listed in the first display group.
			lastCallStatusAttributeDefinition.setId(9223372036854775802L);
			lastCallStatusAttributeDefinition.setDescription(lastCallStatus);
			lastCallStatusAttributeDefinition.setAliasName(lastCallStatus);
			lastCallStatusAttributeDefinition.setVisibility(true);
			lastCallStatusAttributeDefinition.setActive(true);
			lastCallStatusAttributeDefinition.setSortOrder(45);
			lastCallStatusAttributeDefinition.setColumnName("lastCallStatus");
			
			attributeDefinitions.add(lastCallStatusAttributeDefinition);
			attributeDisplayGroups.get(0).getAttributeDefinitionIds().add(lastCallStatusAttributeDefinition.getId());
		}
		
		// Null or empty configs get defaults: the inspection variants when the first
		// classification is an inspection one, otherwise the resource texts read at class
		// initialization.
		if ((cardConfig == null) || (cardConfig.isEmpty())) {
			if (isCityworksInspection) {
				cardConfig = DefaultCardConfig.get();
			} else {
				cardConfig = DEFAULT_CARD_CONFIG;
			}
		}
		
		if ((sortConfig == null) || (sortConfig.isEmpty())) {
			if (isCityworksInspection) {
				sortConfig = DefaultSortConfig.get();
			} else {
				sortConfig = DEFAULT_SORT_CONFIG;
			}
		}
		
		if ((filterConfig == null) || (filterConfig.isEmpty())) {
			if (isCityworksInspection) {
				filterConfig = DefaultFilterConfig.get();
			} else {
				filterConfig = DEFAULT_FILTER_CONFIG;
			}
		}
		
		List<String> missingFields = new ArrayList<String>();
		
		// Missing fields from the superclass check and from this class are gathered, so one
		// exception reports them all.
		try {
			super.validate();
		} catch(DataValidationException e) {
			missingFields.addAll(e.getMissingFields());
		}
		
		if (StringUtils2.isEmpty(getDescription())) {
			missingFields.add("description");
		}
		
		if (attributeDefinitions.isEmpty()) {
			missingFields.add("attributeDefinitions");
		}
		
		if (missingFields.isEmpty() == false) {
			throw new DataValidationException(this, missingFields);
		}
		
		// Reached only when nothing is missing, because the throw above skips it.
		postProcessScoringEnabled();
	}

}
