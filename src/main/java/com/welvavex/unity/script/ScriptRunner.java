/*
 * Turns a feature being edited (a form, work order or asset) into data for a JavaScript script,
 * wraps the script in a harness that catches errors and turns its return value into JSON, and
 * hands the text to ScriptUtils to run. Data travels by two routes: executeScript serializes a
 * ScriptData built by buildScriptData or createScriptData into one var data statement, while
 * runScriptForFeature and runScriptForEdit go through buildFormScript, which writes field-by-field
 * JavaScript assignments. Each route returns the JSON text to a ScriptCallback, whose log method
 * parses it and passes it to a listener or, for script chains, posts it on the EventBus.
 * runScriptForFeature calls getInstance, so setInstance must have been called first. FormManager
 * asset lookups are requested before a run with their return values dropped, and runScriptForEdit
 * clears both lookups when its result arrives.
 */
package com.welvavex.unity.script;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.forms.FormManager;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.config.Script;
import com.welvavex.unity.model.config.ScriptChain;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.script.json.ScriptAttributeDefinition;
import com.welvavex.unity.script.json.ScriptData;
import com.welvavex.unity.script.json.ScriptResult;
import com.welvavex.unity.script.json.scriptchain.Result;
import com.welvavex.unity.util.Pair;
import com.welvavex.unity.util.Triplet;
import com.welvavex.util.android.Converter;
import com.welvavex.util.android.JsonMapper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Instances hold only the ScriptUtils used to run scripts; the static helpers build script data
 * without an instance.
 */
public class ScriptRunner {

  // Shared instance, see setInstance
  private static ScriptRunner instance;

  /**
   * Runs the finished script text and reports its JSON result to the given ScriptCallback;
   * runFormScript calls it directly, executeScript through a Runnable handed to
   * Platform.postLegacy.
   */
  private final ScriptUtils scriptUtils;

  /**
   * Maps each PhotoAttachmentInfo to its AttachmentData so attachment and signature lists can be
   * serialized into script data; shared by buildScriptData and buildFormScript.
   */
  private static final Converter<PhotoAttachmentInfo, AttachmentData> attachmentConverter = new Converter<PhotoAttachmentInfo, AttachmentData>() {
    @Override
    public AttachmentData convert(PhotoAttachmentInfo value) {
      return value.getAttachmentData();
    }
  };

  public ScriptRunner(ScriptUtils scriptUtils) {
    this.scriptUtils = scriptUtils;
  }

  /**
   * Chooses pages and field values by feature kind before delegating to createScriptData: an
   * AssetDetail takes them from the form definition of its stored work order's type, any other
   * feature from its own pages and attributes. The extras follow the kind too: an id for assets
   * and work orders, a parent id for assets, the linked work order for forms, and the map layer
   * URL only when feature info exists.
   */
  public static ScriptData buildScriptData(FeatureDetail featureDetail, String triggerAttributeName) {
    final List<AttachmentData> attachments = attachmentConverter.convertInto(
            featureDetail.getAttachments(), new ArrayList<AttachmentData>());
    final List<AttachmentData> signatures = attachmentConverter.convertInto(
        featureDetail.getSignatures(), new ArrayList<AttachmentData>());

    List<CustomFieldPage> pages;
    Map<String, CustomFieldData> fieldDataMap;
    if(featureDetail instanceof AssetDetail) {
      // The asset's id is looked up as a local work order id; that item's type selects the form
      // definition whose pages and field data replace the detail's own.
      final DomainItem domainItem = DomainItemRepository
                      .findWorkOrderByLocalId(((AssetDetail) featureDetail).getId());
      domainItem.getWorkOrderTypeId();
      final WorkOrderTypeData typeData = FormDefinitionStore.getWorkOrderType(
          domainItem.getWorkOrderTypeId());
      final FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(
          typeData.getFormDefinitionId());
      pages = AssetListItemFactory.getPages(formDef, typeData.getId());
      fieldDataMap = AssetListItemFactory.getFieldData(formDef, domainItem);

      if (pages.size() > 0) {
         Map<String, Serializable> pagedData =  new HashMap<String,Serializable>();

        for (CustomFieldPage page : featureDetail.getPages()) {
          for (String fieldName : page.getFieldNames()) {
            CustomFieldData fieldData = featureDetail.getAttributes().get(fieldName);
            Serializable scriptValue = (Serializable) fieldData.getAttributeDefinition().getBaseAbstractType().getValueOrNull(fieldData);
            pagedData.put(fieldName, scriptValue);
          }
        }

      } else {
        // Processing continues after this log with the empty page list, so createScriptData puts
        // no field values in customForm for this asset.
        AppLog.logError("Asset had no pages, expected exactly one. Child work order: "
                + domainItem.getLocalId());
      }
    }else {
      pages = featureDetail.getPages();
      fieldDataMap = featureDetail.getAttributes();
    }

    Long internalId;

    // Becomes customForm.id in createScriptData; forms and other features get no id entry.
    if (featureDetail instanceof AssetDetail || featureDetail instanceof DomainItemDetail) {
      internalId = featureDetail.getId();
    } else {
      internalId = null;
    }

    Long parent = null;
    if (featureDetail instanceof AssetDetail) {
      // Becomes customForm.parent; only assets look up a parent.
      parent = DomainItemRelationship.getParentId(featureDetail.getId());
    }

    Long linkedWorkOrderId = null;

    if (featureDetail instanceof FormDetail) {
      linkedWorkOrderId = ((FormDetail) featureDetail).getLinkedWorkOrderId();
    }
    // Left null when there is no feature info; createScriptData still writes a mapLayerUrl key
    // holding null.
    String mapServiceUrl = null;
    if(featureDetail.getFeatureInfo() != null){
      mapServiceUrl = featureDetail.getFeatureInfo().getMapLayer().getLayerUrl();
    }
    final ScriptData scriptData = createScriptData(pages, fieldDataMap, attachments, signatures,
        internalId, parent, linkedWorkOrderId, mapServiceUrl, triggerAttributeName);
    return scriptData;
  }

  /**
   * Fills a ScriptData in two passes. The first walks pages in order, adding each field's script
   * value to customForm, a ScriptAttributeDefinition per field to that page's map in
   * formDefinition, and each referenced domain table as a key with a null value. The second
   * replaces those nulls with the table's values from FormDefinitionStore, then gathers the
   * category values those domain values point to and the descriptions of their categories. Null
   * ids are left out of customForm; null attachments, signatures and trigger name are set as they
   * are.
   */
  public static ScriptData createScriptData(final List<CustomFieldPage> pages,
                                        final Map<String, CustomFieldData> fieldDataMap, List<AttachmentData> attachments,
                                        List<AttachmentData> signatures,
                                        Long domainItemId, Long parentId, Long linkedWorkOrderId, String mapServiceUrl, String triggerAttributeName) {
    final ScriptData data = new ScriptData();

    data.setChangedAttribute(triggerAttributeName);
    // Values come from State.getSession(), as in buildFormScript, so both routes expose the same
    // user and app ids.
    data.setCurrentUserId(State.getSession().getCurrentUserId());
    data.setCurrentAppId(State.getSession().getCurrentModuleId());

    final List<Map<String, ScriptAttributeDefinition>> formDefinition = new ArrayList<Map<String, ScriptAttributeDefinition>>();
    // Insertion order is kept: field values in page order, then id, parent and mapLayerUrl.
    final Map<String, Object> customForm = new LinkedHashMap<String, Object>();
    final Map<String, Map<Serializable, DomainValue>> domains = new HashMap<String, Map<Serializable, DomainValue>>();
    // Each CategoryValue is stored as its own key and value, so values equal to each other
    // collapse to one entry.
    final Map<CategoryValue, CategoryValue> categoryValues = new HashMap<CategoryValue, CategoryValue>();
    final Map<Long, String> categories = new HashMap<Long, String>();
    data.setDomains(domains);
    data.setCategoryValues(categoryValues);
    data.setCategories(categories);
    data.setFormDefinition(formDefinition);
    data.setCustomForm(customForm);
    data.setAttachments(attachments);
    data.setSignatures(signatures);

    data.setLinkedDomainItemInternalId(linkedWorkOrderId);

    // A page map is added before its fields are checked, so formDefinition has one entry per page
    // even when none of the page's fields have data.
    for (final CustomFieldPage page : pages) {
      Map<String, ScriptAttributeDefinition> pageDefinition = new HashMap<String, ScriptAttributeDefinition>();
      formDefinition.add(pageDefinition);

      for (String fieldName : page.getFieldNames()) {
        // Names absent from fieldDataMap are skipped entirely: no customForm value and no
        // definition.
        CustomFieldData fieldData = fieldDataMap.get(fieldName);

        if (fieldData != null) {

          // Preload the asset details referenced by asset fields
          if (fieldData.getAttributeDefinition().getFieldType().equals(FieldType.FieldTypeAssets)) {
            // Asset field values are maps of id to AssetSummary; a null value skips the lookups.
            Map<Long, AssetSummary> assets = ((Map<Long, AssetSummary>) fieldData.getValue());

            if (assets != null) {
              for (AssetSummary assetSummary : assets.values()) {
                // Without attributes, look the asset up by its URL alone
                if (assetSummary.getAttributes() != null) {
                  // When a type pair can be built from the summary's attributes the lookup key is
                  // the URL plus that pair, otherwise the URL alone; the returned details are not
                  // used here.
                  Pair<String, String> assetIdPair = CommonUtil.buildAssetTypePair(assetSummary.getUrl(),
                          assetSummary.getAttributes());
                  if (assetIdPair == null) {
                    FormManager.assetDetailByUrl.get(assetSummary.getUrl());
                  } else {
                    FormManager.assetDetailByUrlAndField.get(new Triplet<String,
                            String, String>(assetSummary.getUrl(), assetIdPair.a, assetIdPair.b));
                  }
                } else {
                  FormManager.assetDetailByUrl.get(assetSummary.getUrl());
                }
              }
            }
          }
          // The field's base type turns the field into the value scripts read; a null result is
          // stored too, so the key is still present.
          Serializable scriptValue = (Serializable) fieldData.getAttributeDefinition().getBaseAbstractType().getValueOrNull(fieldData);
          customForm.put(fieldName, scriptValue);

          String domainTable = fieldData.getAttributeDefinition().getReferenceDataTable();
          if (domainTable != null) {
            // A placeholder: values are filled after all pages are walked, and a table used by
            // several fields gives a single key.
            domains.put(domainTable, null);
          }
          // Stays -1 when the attribute has no map service.
          long mapServiceId = -1;
          if(fieldData.getAttributeDefinition().getMapService() != null) {
            mapServiceId = fieldData.getAttributeDefinition().getMapService().getId();
          }
          String parentColumnName = null;
          if(fieldData.getAttributeDefinition().getParent() != null) {
            parentColumnName = fieldData.getAttributeDefinition().getParent().getColumnName();
          }
          ScriptAttributeDefinition def = new ScriptAttributeDefinition(fieldData.getAttributeDefinition()
              .getFieldType().toString(), domainTable, fieldData.getAttributeDefinition().getWeighting(),
              mapServiceId, parentColumnName);

          pageDefinition.put(fieldName, def);
        }
      }
    }
    // Written after the fields, so a field named id or parent is overwritten by these values.
    if (domainItemId != null)
      customForm.put("id", domainItemId);
    if (parentId != null)
      customForm.put("parent", parentId);
    // Written even when null, unlike id and parent.
    customForm.put("mapLayerUrl", mapServiceUrl);

    // A set, so a category value shared by several domains is looked up once.
    final Set<Long> categoryValueIds = new HashSet<Long>();
    for (java.util.Map.Entry<String, Map<Serializable, DomainValue>> domain : domains.entrySet()) {
      // Keyed by the domain table name collected in the first pass.
      final Map<Serializable, DomainValue> domainValues = FormDefinitionStore.domainValuesByName.get(domain
          .getKey());
      for (DomainValue domainValue : domainValues.values()) {
        if (domainValue.getCategoryValue() != null) {
          categoryValueIds.add(domainValue.getCategoryValue().getId());
        }
      }
      // Replacing an entry's value during iteration is allowed for HashMap, as it does not change
      // the key set.
      domain.setValue(domainValues);
    }

    // Each distinct category value is looked up by id; its category's description is added once
    // per category. For example, two values both in category 7 give one categories entry and two
    // categoryValues entries.
    for (Long categoryValueId : categoryValueIds) {
      final CategoryValue categoryValue = FormDefinitionStore.categoryValuesById.get(categoryValueId);
      if (!categories.containsKey(categoryValue.getCategory().getId())) {
        categories.put(categoryValue.getCategory().getId(), FormDefinitionStore.categoriesById.get(categoryValue
            .getCategory().getId()).getDescription());
      }
      categoryValues.put(categoryValue, categoryValue);
    }

    return data;
  }

    /**
     * Same as the filtered variant with read-only fields kept.
     */
    public static ScriptData createDataFromFieldMap(Map<String,CustomFieldData> fieldMap) {
        return createDataFromFieldMapFiltered(fieldMap, false);
    }

    /**
     * Pages come from AssetListItemFactory.buildPages over the map's values; no attachments,
     * signatures, ids, map URL or trigger name are supplied, so customForm holds the fields plus a
     * null mapLayerUrl.
     */
    public static ScriptData createDataFromFieldMapFiltered(Map<String, CustomFieldData> fieldDataMap, boolean filterReadOnly) {
        List<CustomFieldPage> pages = AssetListItemFactory.buildPages(fieldDataMap.values(), filterReadOnly);
        Map<String, CustomFieldData> fieldMaps = fieldDataMap;
        return createScriptData(pages, fieldMaps, null, null, null, null, null, null, null);
    }

  /**
   * Returns whatever setInstance stored last, or null before any call.
   */
  public static ScriptRunner getInstance() {
    return instance;
  }

  /**
   * Returns null when the repository finds no address for the detail's address id and status;
   * otherwise FormManager.fillAddressData combines that address with the detail.
   */
  private static AddressData loadAddressForScript(DomainItemDetail domainItemDetail) {
    AddressData addressData = DomainItemRepository.findAddress(domainItemDetail.getAddressId(),
        domainItemDetail.getStatus());
    if (addressData == null) {
      return null;
    }
    return FormManager.fillAddressData(domainItemDetail, addressData);
  }

  // Builds a copy of the stored work order from the detail being edited
  private static DomainItem copyDomainItemForScript(DomainItemDetail domainItemDetail, long userId) {
    // A work order not yet stored yields null, which runScriptForFeature logs as fatal and stops
    // on.
    DomainItem storedItem = DomainItemRepository.findWorkOrderByLocalId(domainItemDetail.getId());
    if (storedItem == null) {
      return null;
    }
    // The copy reflects the edited detail but keeps the stored creation date; lastUpdated is set
    // to now.
    DomainItem domainItem = new DomainItem(domainItemDetail, userId);
    domainItem.setCreationDate(storedItem.getCreationDate());
    domainItem.setLastUpdated(new Date());
    return domainItem;
  }

  /**
   * Only forms and work order details are accepted; anything else throws. Forms run against their
   * linked work order, merged with its first parent when one exists; work orders run as new or as
   * a copy of the stored item, with their child work orders' assets. The script text is handed to
   * runScriptForEdit on the shared instance. When no domain item can be produced, a fatal log is
   * written and the callback is never called.
   */
  public static void runScriptForFeature(String script, FeatureDetail featureDetail,
      ScriptResultListener scriptResultCallback, boolean isNew) {
    boolean isForm = featureDetail instanceof FormDetail;
    if (isForm || featureDetail instanceof DomainItemDetail) {
      // Preload the asset details referenced by asset fields
      for (CustomFieldData fieldData : featureDetail.getAttributes().values()) {
        // Same lookups as in createScriptData, but over every asset-typed attribute of the feature
        // rather than only paged fields.
        if (fieldData.getAttributeDefinition().getFieldType().equals(FieldType.FieldTypeAssets)) {
          Map<?, AssetSummary> assets = ((Map<?, AssetSummary>) fieldData.getValue());
          if (assets != null) {
            for (AssetSummary assetSummary : assets.values()) {
              if (assetSummary.getAttributes() != null) {
                Pair<String, String> assetIdPair = CommonUtil.buildAssetTypePair(assetSummary.getUrl(),
                        assetSummary.getAttributes());
                if (assetIdPair == null) {
                  FormManager.assetDetailByUrl.get(assetSummary.getUrl());
                  continue;
                }
                FormManager.assetDetailByUrlAndField.get(new Triplet<String,
                        String, String>(assetSummary.getUrl(), assetIdPair.a, assetIdPair.b));
                continue;
              }
              FormManager.assetDetailByUrl.get(assetSummary.getUrl());
            }
          }
        }
      }
    }
    if (isForm) {
      FormDetail formDetail = (FormDetail) featureDetail;
      // The linked work order id selects both the work order and its parents.
      long linkedWorkOrderId = formDetail.getLinkedWorkOrderId();
      DomainItem domainItem = DomainItemRepository.findWorkOrderByLocalId(linkedWorkOrderId);
      List<DomainItem> parents = DomainItem.getParents(linkedWorkOrderId);
      List<DomainItem> workOrderItems;
      DomainItem parentDomainItem;
      AddressData parentAddressData;
      AddressData addressData;
      // Without a parent, the asset list is built from an empty work order list and the address is
      // the linked work order's, or null when it is not found. With a parent, the linked work
      // order is the single work order item, the first parent supplies the address used for both
      // addressData and parentAddressData, and domainItem becomes the merge of child and parent.
      if (parents.isEmpty()) {
        addressData = domainItem != null
            ? DomainItemRepository.findAddress(domainItem.getAddressId(), domainItem.getStatus())
            : null;
        workOrderItems = new ArrayList<DomainItem>();
        parentDomainItem = null;
        parentAddressData = null;
      } else {
        workOrderItems = new ArrayList<DomainItem>();
        workOrderItems.add(domainItem);
        parentDomainItem = parents.get(0);
        addressData = DomainItemRepository.findAddress(parentDomainItem.getAddressId(),
            parentDomainItem.getStatus());
        domainItem = DomainItem.combineWithParent(domainItem, parentDomainItem);
        parentAddressData = addressData;
      }
      // Returns without calling scriptResultCallback, so the caller gets no result.
      if (domainItem == null) {
        AppLog.logFatal("Domain Item for " + featureDetail + " could not be created for scripting");
        return;
      }
      // Asset details are loaded for the current module and passed on as the list that fills
      // data.listOfWorkOrderAssets.
      List<AssetListItem> assetListItems = AssetListItemFactory.createAssetListItems(workOrderItems,
          State.getSession().getCurrentModuleId());
      List assetDetails = AssetListItemFactory.getInstance().loadAssetDetails(assetListItems,
          State.getSession().getCurrentModuleId());
      getInstance().runScriptForEdit(script, scriptResultCallback, formDetail, domainItem, addressData,
          parentDomainItem, parentAddressData, assetDetails);
    } else {
      if (!(featureDetail instanceof DomainItemDetail)) {
        throw new RuntimeException("Can't edit feature which is not a work order or form");
      }
      long internalId = featureDetail.getId();
      DomainItemDetail domainItemDetail = (DomainItemDetail) featureDetail;
      // Child work orders of this item supply the assets; children found under the fixed id on the
      // next line are appended.
      List<DomainItem> childItems = DomainItem.getChildren(internalId);
      childItems.addAll(DomainItem.getChildren(-9223372036854775688L));
      AddressData addressData;
      DomainItem domainItem;
      // A new work order has no stored row, so both item and address are made from the detail; an
      // existing one copies the stored item and loads its stored address.
      if (isNew) {
        domainItem = new DomainItem(domainItemDetail, State.getSession().getCurrentUserId());
        addressData = AssetListItemFactory.createAddress(domainItemDetail);
      } else {
        domainItem = copyDomainItemForScript(domainItemDetail, State.getSession().getCurrentUserId());
        addressData = loadAddressForScript(domainItemDetail);
      }
      if (domainItem == null) {
        AppLog.logFatal("Domain Item for " + featureDetail + " could not be created for scripting");
        return;
      }
      List<AssetListItem> assetListItems = AssetListItemFactory.createAssetListItems(childItems,
          State.getSession().getCurrentModuleId());
      List assetDetails = AssetListItemFactory.getInstance().loadAssetDetails(assetListItems,
          State.getSession().getCurrentModuleId());
      // No form, parent or parent address exists on this path, so buildFormScript emits no form
      // fields, attachments or parentWorkOrder.
      getInstance().runScriptForEdit(script, scriptResultCallback, null, domainItem, addressData, null, null,
          assetDetails);
    }
  }

  /**
   * Must run before runScriptForFeature, which depends on getInstance.
   */
  public static void setInstance(ScriptRunner scriptRunner) {
    instance = scriptRunner;
  }

  /**
   * Writes one assignment per field under data.objectName, first creating any intermediate objects
   * a dotted column name needs. For column a.b.c and object X the search starts at index 1, finds
   * dots at 1 and 3, emits data.X.a = {}; and data.X.a.b = {};, then data.X.a.b.c = expr;. The
   * initialized set lives for one call, so a prefix shared by several fields is created once and
   * not reset between them.
   */
  private String buildFieldAssignments(
      String objectName,
      Collection<CustomFieldData> fields) throws ParseException {
    final StringBuilder buf = new StringBuilder();
    final Set<String> initialized = new HashSet<String>();
    for (CustomFieldData fieldData : fields) {

      String columnName = fieldData.getAttributeDefinition().getColumnName();
      int currIndex = 0;
      do {
        currIndex++;
        currIndex = columnName.indexOf('.', currIndex);
        if (currIndex != -1) {
          String subPath = columnName.substring(0, currIndex);
          if (initialized.add(subPath)) {
            buf.append(String.format("data.%1$s.%2$s = {};", objectName, subPath));
          }
        }
      } while (currIndex != -1);

      // The base type renders the value as JavaScript source, inserted as-is; a ParseException
      // from it propagates to the caller.
      String expr = fieldData.getAttributeDefinition().getBaseAbstractType().getJavascriptValue(fieldData);

      buf.append(String.format("data.%1$s.%2$s = %3$s;", objectName, columnName, expr));
    }
    return buf.toString();
  }

  /**
   * Converts a script's JSON result node into the field's value type; on ParseException it logs
   * fatally and returns null, so callers see the failure only as null.
   */
  public static Serializable parseFieldValue(AttributeDefinition fieldDef, JsonNode resultNode) {
    try {
      return fieldDef.getBaseAbstractType().parseJsonOrThrow(fieldDef, resultNode, true);
    } catch (ParseException e) {
      AppLog.logFatalWithException("ParseException parsing JSON result: " + e.getMessage(), e);
      return null;
    }
  }

  /**
   * Appends a query of one name and value, unencoded: layer/0, OBJECTID and 12 give
   * layer/0?OBJECTID=12.
   */
  private static String buildAssetUrl(String treePath, String fieldName, String fieldValue) {
    return treePath + '?' + fieldName + '=' + fieldValue;
  }

  /**
   * Builds script data with the changed attribute's name recorded and runs it through
   * executeScript.
   */
  public void runAttributeChangedScript(String javascriptPrefix, final AttributeChangedListener attributeChangedScriptUiCallback,
      final FeatureDetail featureDetail, String triggerAttributeName) {
    ScriptData data = buildScriptData(featureDetail, triggerAttributeName);
    runAttributeChangedScriptData(javascriptPrefix, attributeChangedScriptUiCallback, data);

  }
  /**
   * The callback parses the JSON text into an OnAttributeChangedScriptResult and hands it to the
   * listener. JsonProcessingException is an IOException, so malformed or mismatched JSON lands in
   * the catch, which logs and shows a toast instead of calling the listener.
   */
  public void runAttributeChangedScriptData(String javascriptPrefix, final AttributeChangedListener attributeChangedScriptUiCallback,
      ScriptData scriptData) {
    ScriptCallback scriptCallback = new ScriptCallback() {

      @Override
      public void log(String fullResult) {
        try {
          if (AppLog.isLoggable(Log.VERBOSE)) {
            AppLog.logVerbose(fullResult);
          }

          JsonFactory f = new JsonFactory();
          JsonParser jp = f.createJsonParser(fullResult);
          OnAttributeChangedScriptResult result = JsonMapper.getMapper().reader()
              .readValue(jp, OnAttributeChangedScriptResult.class);

          attributeChangedScriptUiCallback.onAttributeChanged(result);
        } catch (IOException e) {
            AppLog.logFatalWithException(e.getMessage(), e);
          // Verbose mode already logged the full result at the top, so it is logged here only
          // otherwise.
          if(!AppLog.isLoggable(Log.VERBOSE)){
            AppLog.logFatal(fullResult);
          }
            Platform.getInstance().showToast(StringResources.scriptError, 0);
        }
      }
    };

    executeScript(scriptData, javascriptPrefix, scriptCallback);
  }

  /**
   * Strips a leading javascript: and one pair of surrounding parentheses, so javascript:(run())
   * becomes (run()) and then run(), and places the rest where the harness expects an expression,
   * after the data statements from buildFormScript. Unlike executeScript, it calls
   * scriptUtils.runScript directly instead of posting through Platform.postLegacy.
   */
  protected void runFormScript(FormDetail formDetail, DomainItem domainItem, AddressData addressData,
      DomainItem parentDomainItem, AddressData parentAddressData, List<AssetDetail> listOfAssetDetails,
      String javascriptPrefix, ScriptCallback scriptCallback) throws ParseException {

    String baseScript = null;

    baseScript = javascriptPrefix;
    String javascriptSuffix = null;

    if (baseScript.startsWith("javascript:"))
      baseScript = baseScript.substring(11, baseScript.length());
    if (baseScript.startsWith("(") && baseScript.endsWith(")")) {
      javascriptSuffix = baseScript.substring(1, baseScript.length() - 1);
    } else {
      javascriptSuffix = baseScript;
    }

    String addScriptData = buildFormScript(formDetail, domainItem, addressData, parentDomainItem,
        parentAddressData, listOfAssetDetails);

    // Prefix with the script data
    String fullScript =
        String
            .format("%1$s"
                + "var rawResult;"
                + "var log = function(msg) { UnityClient.log(msg); };"
                + "try {  rawResult = %2$s; } catch (e) {  rawResult = {    result: \"error\",    data: e.message   };} var jsonResult = (typeof rawResult == \"string\")? "
                + "rawResult : JSON.stringify(rawResult);" + "if (typeof UnityClient.callback !== 'undefined') {"
                + "   try {" + "     UnityClient.callback(jsonResult);  " + "} finally {"
                + "     if (typeof UnityClientInternal !== 'undefined' && typeof UnityClientInternal.scriptComplete !== 'undefined') {" 
                + "       UnityClientInternal.scriptComplete()" + "     }"+ "  }"
                + "}" + "else { (function() { return jsonResult; })(); }", addScriptData, javascriptSuffix);

    // The harness is the same as in executeScript; only the data part differs.
    scriptUtils.runScript(fullScript, scriptCallback);
  }

  /**
   * Serializes the ScriptData with the shared JSON mapper; JSON object text is also a valid
   * JavaScript object literal, so it becomes var data. If serialization fails, the error is logged
   * and scriptCallback is never invoked.
   */
  public void executeScript(ScriptData data, String script, final ScriptCallback scriptCallback) {
    try {
      String dataSection = "var data = " + JsonMapper.getMapper().writer().writeValueAsString(data) + ";";
      // The harness evaluates the script as an expression into rawResult; a thrown error becomes
      // {result: "error", data: message}. A string result passes through, anything else goes
      // through JSON.stringify. If UnityClient.callback exists it receives the JSON and
      // UnityClientInternal.scriptComplete runs afterwards even if the callback throws; otherwise
      // the JSON is the value of the last expression.
      final String fullScript = String
          .format("%1$s"
                  + "var rawResult;"
                  + "var log = function(msg) { UnityClient.log(msg); };"
                  + "try {  rawResult = %2$s; } catch (e) {  rawResult = {    result: \"error\",    data: e.message   };} var jsonResult = (typeof rawResult == \"string\")? "
                  + "rawResult : JSON.stringify(rawResult);" + "if (typeof UnityClient.callback !== 'undefined') {"
                  + "   try {" + "     UnityClient.callback(jsonResult);  " + "} finally {"
                  + "     if (typeof UnityClientInternal !== 'undefined' && typeof UnityClientInternal.scriptComplete !== 'undefined') {" 
                  + "       UnityClientInternal.scriptComplete()" + "     }"+ "  }"
                  + "}" + "else { (function() { return jsonResult; })(); }", dataSection, script);

      if (AppLog.isLoggable(Log.VERBOSE)) {
        AppLog.logVerbose(fullScript);
      }

      // The run is wrapped in a Runnable and handed to Platform.postLegacy; fullScript is final so
      // the Runnable can capture it.
      Platform.getInstance().postLegacy(new Runnable() {
        public void run() {
          scriptUtils.runScript(fullScript, scriptCallback);
        }
      });
    } catch (IOException e) {
      AppLog.logFatalWithException("Unexpected IOException running script: " + e.getMessage(), e);
    }

  }

  /**
   * The first argument is the script text, passed on to runFormScript as javascriptPrefix. The
   * callback parses the JSON into a ScriptResult, clears both FormManager asset lookups, then
   * calls onResult. A ParseException while building the script is turned into an error JSON fed to
   * the same callback, so the listener still receives a result and the lookups are still cleared.
   */
  public void runScriptForEdit(String mapServiceUrl, final ScriptResultListener scriptResultCallback, FormDetail formDetail,
      DomainItem domainItem, AddressData addressData, DomainItem parentDomainItem, AddressData parentAddressData,
                               List<AssetDetail> listOfAssetDetails) {
    ScriptCallback scriptCallback = new ScriptCallback() {

      @Override
      public void log(String fullResult) {
        ScriptResult result = ScriptResult.parseJson(fullResult);

        FormManager.assetDetailByUrl.clear();
        FormManager.assetDetailByUrlAndField.clear();

        scriptResultCallback.onResult(result);
      }
    };
    try {
      runFormScript(formDetail, domainItem, addressData, parentDomainItem, parentAddressData, listOfAssetDetails,
          mapServiceUrl,scriptCallback);
    } catch (ParseException e) {
      AppLog.logFatalWithException("Unexpected ParseException running script: " + e.getMessage(), e);
      scriptCallback.log("{\"result\":\"error\",\"data\":\"ParseException building script data\"}");
    }
  }

  /**
   * Returns JavaScript statements, not JSON, that build data: user and app ids, customForm from
   * the form's fields, attachments and signatures for forms, workOrder with _internalId and its
   * fields, parentWorkOrder when its form definition is found, and listOfWorkOrderAssets. The work
   * order's fields come from its type's form definition, or from its default form definition when
   * the type is not found; with neither, it logs and uses no definitions.
   */
  protected String buildFormScript(FormDetail formDetail, DomainItem domainItem, AddressData addressData,
      DomainItem parentDomainItem, AddressData parentAddressData, List<AssetDetail> listOfAssetDetails)
      throws ParseException {

    Collection<CustomFieldData> formFields = new ArrayList<CustomFieldData>();
    if (formDetail != null) {
      formFields = formDetail.getAttributes().values();
    }

    List<CustomFieldData> workOrderAssetFields = new ArrayList<CustomFieldData>();

    // Empty defaults keep the assignment calls below valid when there is no work order or no form
    // definition.
    Collection<AttributeDefinition> workOrderFields = new ArrayList<AttributeDefinition>();

    if (domainItem != null) {
      WorkOrderTypeData typeData = FormDefinitionStore.getWorkOrderType(domainItem.getWorkOrderTypeId());

      FormDefinitionData formDef;
      if (typeData == null) {

        AppLog.logInfo("Didn't find work order type id for scripting "
            + "(probably creating a work order and type not yet selected): " + "workOrder.getId(): "
            + domainItem.getLocalId() + " typeId: " + domainItem.getWorkOrderTypeId());
        Long defaultFormId = domainItem.getDefaultFormDefinitionId();
        if (defaultFormId != null) {
          formDef = FormDefinitionStore.getFormDefinition(defaultFormId);
        } else {
          AppLog.logError("  Failed to find a work order form definition: " + domainItem.getLocalId() + " typeId: "
              + domainItem.getWorkOrderTypeId() + " default: " +
              domainItem.getDefaultFormDefinitionId());
          formDef = null;
        }
      } else {
        formDef = FormDefinitionStore.getFormDefinition(typeData.getFormDefinitionId());
      }
      if (formDef == null) {
        AppLog.logFatal("Work order form definition was not found");
      } else {
        workOrderFields = AssetListItemFactory.getAttributeDefinitions(formDef);
      }
      // Runs even when no form definition was found, with the empty definition list.
      workOrderAssetFields = AssetListItemFactory.buildFieldData(domainItem, addressData, workOrderFields);
    }

    StringBuilder buf = new StringBuilder();

    buf.append("var data = {};");
    buf.append("data.customForm = {};");

    buf.append("data.currentUserId = ");
    buf.append(State.getSession().getCurrentUserId());
    buf.append(";");

    buf.append("data.currentAppId = ");
    buf.append(State.getSession().getCurrentModuleId());
    buf.append(";");

    buf.append(buildFieldAssignments("customForm", formFields));

    if(formDetail != null) {
      // Serialized to a JSON array literal; on failure [] is written so the statement is still
      // valid JavaScript.
      if (formDetail.getAttachments() != null) {
        buf.append("data.attachments = ");
        try {
          buf.append(JsonMapper.getMapper().writeValueAsString(attachmentConverter.convertInto(
              (formDetail).getAttachments(),
              new ArrayList<AttachmentData>())));
        } catch (JsonProcessingException e) {
          AppLog.logFatalWithException("Failed to write attachment info", e);
          buf.append("[]");
        }
        buf.append(";");
      }

      if (formDetail.getSignatures() != null) {
        buf.append("data.signatures = ");
        try {
          buf.append(JsonMapper.getMapper().writeValueAsString(attachmentConverter.convertInto(
              (formDetail).getSignatures(),
              new ArrayList<AttachmentData>())));
        } catch (JsonProcessingException e) {
          AppLog.logFatalWithException("Failed to write attachment info", e);
          buf.append("[]");
        }
        buf.append(";");

      }
    }

    // Created even without a work order, so data.workOrder is an empty object in that case.
    buf.append("data.workOrder = {};");
    if (domainItem != null) {
      buf.append("data.workOrder._internalId = ");
      buf.append(domainItem.getLocalId());
      buf.append(";");
    }

    buf.append(buildFieldAssignments("workOrder", workOrderAssetFields));

    // The parent block is written only when its type's form definition is found; otherwise a fatal
    // log is written and data.parentWorkOrder stays undefined.
    if (parentDomainItem != null){
      WorkOrderTypeData typeData = FormDefinitionStore.getWorkOrderType(parentDomainItem.getTypeId());

      FormDefinitionData formDef = null;
      if (typeData != null && typeData.getFormDefinitionId() != null) {
        formDef = FormDefinitionStore.getFormDefinition(typeData.getFormDefinitionId());
      }
      if (formDef == null) {
        AppLog.logFatal("Work order form definition was not found for work order: " + domainItem);
      } else {
        List<CustomFieldData> parentWorkOrderAssetFields = AssetListItemFactory.buildFieldData(parentDomainItem,
                parentAddressData, AssetListItemFactory.getAttributeDefinitions(formDef));

        buf.append("data.parentWorkOrder = {};");

        buf.append("data.parentWorkOrder._internalId = ");
        buf.append(parentDomainItem.getLocalId());
        buf.append(";");

        buf.append(buildFieldAssignments("parentWorkOrder", parentWorkOrderAssetFields));
      }
    }

    // Locale.ENGLISH keeps %d as ASCII digits under any device locale, so the indexes stay valid
    // JavaScript. The list must not be null, as size is called on it.
    buf.append(String.format(Locale.ENGLISH, "data.listOfWorkOrderAssets = new Array(%d);", listOfAssetDetails.size()));

    for (int ii = 0; ii < listOfAssetDetails.size(); ii++) {
      AssetDetail assetDetail = listOfAssetDetails.get(ii);

      buf.append(String.format(Locale.ENGLISH, "data.listOfWorkOrderAssets[%d] = {};", ii));

      // Passed as the object name, so fields land under data.listOfWorkOrderAssets[i].
      String elementId = String.format(Locale.ENGLISH, "listOfWorkOrderAssets[%d]", ii);

      Collection<CustomFieldData> assetFields = assetDetail.getAttributes().values();

      String assetType = assetDetail.getAssetType();

      buf.append("data.");
      buf.append(elementId);
      buf.append(".__type = \"");
      // Escaped because it sits inside a double-quoted string literal.
      buf.append(ScriptUtils.escapeJavascript(assetType));
      buf.append("\";");

      String assetUrl = assetDetail.getAssetUrl();
      // When a class and instance pair can be built from the asset's fields, __url gets it as a
      // query via buildAssetUrl; otherwise the plain asset URL is used.
      Pair<String, String> clsAndInstId = CommonUtil.buildAssetTypePairFromFields(assetDetail.getAssetUrl(),
          assetDetail.getAttributes());
      if (clsAndInstId != null) {
        assetUrl = buildAssetUrl(assetDetail.getAssetUrl(), clsAndInstId.a, clsAndInstId.b);
      }
      buf.append("data.");
      buf.append(elementId);
      buf.append(".__url = \"");
      buf.append(ScriptUtils.escapeJavascript(assetUrl));
      buf.append("\";");

      buf.append(buildFieldAssignments(elementId, assetFields));
   }

    return buf.toString();
  }

  /**
   * Deep-loads a shallow chain by id, then runs each script whose executeBefore flag equals the
   * argument, one executeScript call per script. Each run gets freshly built data with no changed
   * attribute, plus the trigger action's description and id when given. Each callback posts its
   * own Result on the EventBus.
   */
  public void runScriptChain(final ScriptChain scriptChain, final FeatureDetail featureDetail, boolean executeBefore, final Bundle extras, ActionData triggerActionData) {
    ScriptChain sc = scriptChain;

    if(sc.isShallow()){
      sc = ScriptChain.deepLoad(scriptChain.getId());
    }

    List<Script> scripts = sc.getScripts();
    for(Script script : scripts) {
      if(script.isExecuteBefore() != executeBefore){
        //we dont run after/before scripts when we're not supposed to
        continue;
      }
      // Built inside the loop, so each script sees the feature's state at the time the loop
      // reaches it rather than a shared object.
      ScriptData data = buildScriptData(featureDetail, null);
      if(triggerActionData != null){
        data.setTriggerActionDescription(triggerActionData.getDescription());
        data.setTriggerActionId(triggerActionData.getId());

      }
      final ScriptCallback scriptCallback = new ScriptCallback() {

        @Override
        public void log(String fullResult) {
          AppLog.logInfo("Script chain execution complete.");
          if (AppLog.isLoggable(Log.VERBOSE)) {
            AppLog.logVerbose(fullResult);
          }

          JsonFactory f = new JsonFactory();

          // try-with-resources closes the parser whether or not reading succeeds.
          try (JsonParser jp = f.createJsonParser(fullResult);){

            // USE_LONG_FOR_INTS makes JSON integers bind as Long where the target is typed loosely
            // as Object or Number.
            Result result = JsonMapper.createObjectMapper().configure(DeserializationFeature.USE_LONG_FOR_INTS, true).reader()
                    .readValue(jp, Result.class);
            // The extras bundle and feature detail are attached to the parsed Result before
            // posting.
            result.setExtras(extras);
            result.setFeatureDetail(featureDetail);

            // postSticky keeps the latest Result of this type, so a subscriber registering after
            // the post still receives it.
            EventBus.getDefault().postSticky(result);
          } catch (Exception e) {
            // Any exception while parsing or posting is logged here and shown to the user as a
            // toast.
            AppLog.logFatalWithException(e.getMessage(), e);
            if (!AppLog.isLoggable(Log.VERBOSE)) {
              AppLog.logFatal(fullResult);
            }
            Platform.getInstance().showToast(StringResources.scriptError, 0);
          }
        }
      };
      executeScript(data, script.getContent(), scriptCallback);
    }
  }
}
