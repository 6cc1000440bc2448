/*
 * Abstract controller behind the form and feature detail screens. It holds the feature detail
 * being edited and decides how to open it: edit it, offer a draft or complete copy, create an
 * empty form (optionally seeded from a template) or build a new work order. It then saves the
 * detail as a draft or as complete. Screens configure it through the with… setters, call bind or
 * loadFormContent to register it on the default EventBus, and call onPause to unregister it and,
 * when changes are unsaved, store a draft. The Subscribe handlers take in field, geometry, asset
 * and save events, update featureDetail, mark it modified, reapply field filters and schedule
 * scripts. Dialogs carry string tags and tuple arguments that return through the confirm, cancel
 * and neutral handlers, where the tag picks the next step.
 */
package com.welvavex.unity.forms;

import android.os.Bundle;
import android.util.Log;

import app.events.FeatureChangedEvent;
import app.events.FieldValueChangedEvent;
import app.events.IndexedFeatureEvent;
import events.FieldLabelChangedEvent;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.location.PositionMetaDataParser;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.AddAssetsEvent;
import com.welvavex.unity.State;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.unity.WorkOrderPair;
import com.welvavex.unity.DomainItemRef;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CityworksConfig;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.common.InspectionAllAttributes;
import com.welvavex.unity.cityworks.common.ServiceRequestAllAttributes;
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.CachingLoader;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemListItem;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.FormDefinitionListItem;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.FormListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.data.ReplicaDetail;
import com.welvavex.unity.data.ReplicaListItem;
import com.welvavex.unity.data.ValueCache;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.RelationshipData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.common.db.DbUtils;
import android.content.ContentValues;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.forms.attributetype.ClearPointEvent;
import com.welvavex.unity.forms.attributetype.FieldGeometry;
import com.welvavex.unity.forms.attributetype.MapFieldData;
import com.welvavex.unity.json.config.formdefinition.AccuracyTolerance;
import com.welvavex.unity.json.config.formdefinition.TiltTolerance;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.json.work.telog.TelogSiteType;
import com.welvavex.unity.locator.LocatorFormHandler;
import com.welvavex.unity.location.LocationFormatter;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.script.ScriptOutputHandler;
import com.welvavex.unity.script.ScriptResultListener;
import com.welvavex.unity.script.ScriptRunner;
import com.welvavex.unity.script.ScriptTriggerEvent;
import com.welvavex.unity.script.json.ScriptData;
import com.welvavex.unity.script.json.ScriptResult;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.DisplayAttributeFormatter;
import com.welvavex.unity.ui.FormDefinitionTarget;
import com.welvavex.unity.ui.GenericDialogCancelEvent;
import com.welvavex.unity.ui.ConfirmDialogEvent;
import com.welvavex.unity.ui.NeutralDialogEvent;
import com.welvavex.unity.ui.ShowDetailFeatureEvent;
import com.welvavex.unity.util.ReplicaItem;
import com.welvavex.unity.util.STuple;
import com.welvavex.unity.util.Triplet;
import com.welvavex.unity.ws.HistoricFormsAttachmentTask;
import com.welvavex.unity.ws.HistoricFormsTask;
import com.welvavex.util.arcgis.FeatureLookup;

import kotlin.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic in the view type T that bind and loadFormContent hand to setTarget. It is Serializable,
 * so its non-transient fields are written with it, while locatorHandler and intentHandler are
 * transient and are skipped by Java serialization. Rendering is left to the abstract hooks
 * declared near the end of the class.
 */
public abstract class FormManager<T> extends FormActionManager<T> implements Serializable, ScriptOutputHandler {

    /**
     * A fixed serialVersionUID lets serialized instances still deserialize after class changes
     * that Java serialization treats as compatible.
     */
    private static final long serialVersionUID = 6152241129511354385L;

    public enum ScriptKeys {
        ACTION,
        WORK_ORDER_ID,
        TO_STATUS_ID,
        ASSET_ID,
        FORM_DEFINITIONS
    }
    /**
     * Tracks EventBus registration, so that bind and loadFormContent register only once and
     * unsubscribeEvents unregisters only when registered. EventBus rejects a second register call
     * for the same subscriber, and that is why this guard exists. onPause clears the flag after it
     * unregisters.
     */
    private boolean subscribed = false;
    /**
     * Set only when the user picks the neutral discard button of the discard-or-save-draft dialog.
     * It stops onPause from saving a draft of the feature that was just deleted.
     */
    private boolean discardChanges = false;
    /**
     * saved, draftSaved and modified together decide whether onPause stores a draft.
     * setModified(…, true) clears both saved flags, so any edit made after a save makes the form
     * dirty again.
     */
    private boolean saved = false;
    private boolean draftSaved = false;
    private boolean modified = false;
    /**
     * Set through withSingleFormOnly. In this mode onPause neither saves drafts nor reports a
     * dismissal, and applyAllFilters and onFormModifiedEvent schedule no scripts. createOrEditForm
     * also receives it as its allowEditComplete argument.
     */
    private boolean singleFormOnly;
    /**
     * When true, an existing feature gets the create title in getFeatureTitle and is passed to
     * showFormDetail with its second flag set.
     */
    private boolean showUpdateAsCreate;
    /**
     * Cleared by both the save-draft and the discard branches of the discard-or-save-draft dialog.
     * The screens read it through isStreaming.
     */
    private boolean streaming;
    private int initialFormPage;
    /**
     * Page index stored in each IndexedFeatureEvent posted by saveDomainItem. reloadAfterFormSaved
     * restores it when a work order save triggers a reload.
     */
    private int currentFormPage;
    /**
     * Local id of the work order that owns the form. Together with formDefinitionId it selects the
     * createOrEditForm path in loadFormContent.
     */
    protected Long domainItemId;
    /**
     * When non-null, the first loadFormContent call skips the factory's edit-draft-or-complete
     * prompt and shows the feature directly.
     */
    private BaseDomainItem.Status requestedStatus;
    /**
     * When TRUE, refreshFeatureActions passes null instead of loading workflow menu items. Null
     * and FALSE both load them.
     */
    private Boolean parentEditable;
    /**
     * Set by the screens and reset by the dialog handlers. If it is still true in onPause while
     * nothing was saved, the delegate is told the form was dismissed.
     */
    private boolean backPressed;
    protected boolean firstLoad;
    /**
     * Work order type used to create a new work order. withDomainItemTypeId also copies the type's
     * form definition id into formDefinitionId.
     */
    private Long domainItemTypeId;
    private Long formDefinitionId;

    /**
     * Event timestamps are compared with this value, so that onFormSavedEvent,
     * onChildWorkOrdersUpdatedEvent and onWorkOrdersUpdatedEvent ignore events from before the
     * latest reload. It starts at construction time and scheduleReload moves it forward.
     */
    protected long lastRefreshNanos = System.nanoTime();
    /**
     * The feature on screen. Replace it through setFeatureDetail rather than by direct assignment,
     * because the setter reapplies filters and derives geometry from child items.
     */
    protected FeatureDetail featureDetail;
    /**
     * Read once, when loadFormContent creates a CITYWORKS_ACTIVITY work order, to build draft
     * relationships. It is then set to null so a later load can't build them again.
     */
    protected FormExtras extras;
    public List<BaseOverFlowTextItem> workFlowItems;

    private boolean pageConfigured;

    /**
     * Holds the capture and done callbacks for forms with locator fields. onCapturePointEvent and
     * onCreateGeometryEvent set both before calling presentLocatorMessageCapture. Being transient,
     * it is not written when the manager is serialized.
     */
    public transient LocatorFormHandler locatorHandler = new LocatorFormHandler();

    /**
     * Optional receiver of save results from saveFormDirect and of dismissals from onPause. Both
     * calls are skipped while it is null.
     */
    private FormResultCallback delegate;

    /**
     * Cache of asset feature details keyed by layer URL, shared by every manager because it is
     * static. On a miss the CachingLoader calls loadAssetFeatureDetailByUrl.
     */
    public static ValueCache<String, FeatureDetail> assetDetailByUrl = new CachingLoader<>(
            url -> loadAssetFeatureDetailByUrl(url)
    );

    /**
     * Same kind of cache keyed by a triple of layer path, attribute name and attribute value.
     * Misses are loaded through loadAssetFeatureDetailByField, which queries the layer by that one
     * attribute.
     */
    public static ValueCache<Triplet<String,String,String>, FeatureDetail> assetDetailByUrlAndField = new CachingLoader<>(
            n -> loadAssetFeatureDetailByField(n)
    );

    /**
     * Static count that buildPageTitle shows for a FieldTypeTelogAlarms field. It is shared by
     * every manager and every page.
     */
    public static int telogAlarmCount = 0;

    /**
     * Gets the number of child domain items of [featureDetail] for the relations field [relations].
     */
    private static int getChildDomainItemCount(FeatureDetail featureDetail, CustomFieldData relations, boolean isCreate) {
        // Old-model relationship fields count every child of the feature itself. They get a null
        // attribute id and no parent redirection.
        if (relations.getAttributeDefinition().isOldChildRelationshipModel()) {
            return DomainItemRelationship.getChildCount(featureDetail.getId(), null,isCreate);
        }
        // By default children are counted under the feature's own id. The asset branch below may
        // swap in another parent.
        long parentItemId = featureDetail.getId();

        if (featureDetail instanceof AssetDetail) {
            AssetDetail adetail = (AssetDetail)featureDetail;
            // An asset linked to a work order type with a related id counts the children of that
            // work order. The work order is looked up by external id and type, and its local id
            // becomes the parent. For example, an asset related to external id "WO-5" counts the
            // children of the local row for "WO-5".
            if (adetail.getLinkedWorkOrderTypeId() != null && adetail.getRelatedId() != null) {
                // overwrite the parent id
                DomainItem wo = DomainItem.findByExternalIdAndType(adetail.getRelatedId(), adetail.getLinkedWorkOrderTypeId());
                parentItemId = wo.getLocalId();
            }
        }

        // Fields configured to select existing domain items use a separate count of valid children
        // of the parent. It is not limited to this field's attribute.
        if (relations.getAttributeDefinition().getConfigObject() != null && relations.getAttributeDefinition().getConfigObject().isCanSelectDomainItems()) {
            return DomainItemRelationship.getValidChildCountForExternalDomainItem(parentItemId);
        }
        // Otherwise only children linked through this field's attribute definition are counted,
        // and isCreate is passed through to the count.
        return DomainItemRelationship.getChildCount(parentItemId, relations.getAttributeDefinition().getId(),isCreate);
    }

    /**
     * Gives a work order detail that has no geometry a position derived from its child items. It
     * is called when a new detail is set and when child items change.
     */
    private void updateIncludedAssetGeometry() {
        if (featureDetail instanceof DomainItemDetail &&
                featureDetail.getGeometry() == null) {
            ArrayList<DomainItem> assets = new ArrayList<>();
            DomainItemDetail domainDetail = (DomainItemDetail) featureDetail;
            // For CITYWORKS_ACTIVITY work order types, only children linked through the
            // assetToInspect attribute of this form definition are collected. Other types take
            // every child. Both branches gather children of the feature's own id and of the
            // constant parent id.
            if (FormDefinitionStore.getDomainItemSource(domainDetail.getWorkOrderTypeId()) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
                Long assetAttId = AttributeDefinition.findByColumnNameAndFormDefinitionId(false,
                        InspectionAllAttributes.assetToInspect.name(), domainDetail.getFormDefinitionId()).getId();
                assets.addAll(DomainItem.findChildrenByAttribute(this.featureDetail.getId(),assetAttId));
                assets.addAll(DomainItem.findChildrenByAttribute(-9223372036854775688L,assetAttId));
            }else{
                assets.addAll(DomainItem.findChildren(this.featureDetail.getId()));
                assets.addAll(DomainItem.findChildren(-9223372036854775688L));
            }
            // A geometry is built only when the first collected child is not a CITYWORKS_ACTIVITY
            // item, so activity children never move the work order.
            if (!assets.isEmpty()) {
                //If we have assets associated with this feature set the geometry that covers all of them
                if (FormDefinitionStore.getDomainItemSource(assets.get(0).getWorkOrderTypeId()) !=
                        BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
                    // The envelope grows to cover every child geometry and its centre becomes the
                    // new point, in the first child's spatial reference. For example, children at
                    // (0, 0) and (10, 4) give a centre of (5, 2).
                    Envelope envelope = new Envelope();
                    // If the first child has no geometry nothing is set, even when later children
                    // do have one.
                    if (assets.get(0).getGeometry() != null) {
                        SpatialReference spatialReference = assets.get(0).getGeometry().getSpatialReference();
                        for (DomainItem asset : assets) {
                            GisFeatureLookup.assignEnvelope(envelope, asset.getGeometry());
                        }
                        setGeometryValue(MapGeometry.create(envelope.getCenter(), spatialReference), null);
                    }
                }
            }else {
                //We have no assets associated so use the geometry of the stored item and delete it
                DomainItem item = DomainItem.findById(-9223372036854775583L);
                // With no children, the geometry of the row stored under the second constant id is
                // copied. That row is then deleted if its status is COMPLETE, so the copy happens
                // only once.
                if (item != null) {
                    setGeometryValue(item.getGeometry(), null);
                }
                DomainItem.deleteByIdAndStatus(-9223372036854775583L, BaseDomainItem.Status.COMPLETE);
            }

        }
    }

    /**
     * Copies the work order's address attributes into the given address, one formatted value per
     * matched column, and returns the same object. Columns for which the detail has no attribute
     * keep whatever the address held before.
     */
    public static AddressData fillAddressData(DomainItemDetail featureDetail, AddressData address) {
        Collection<CustomFieldData> attributes = featureDetail.getAttributes().values();
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Setting " + attributes.size() + " attribute(s) for work order address");
        }
        for (CustomFieldData field : attributes) {
            String columnName = field.getAttributeDefinition().getColumnName();
            DomainItem.Property property = DomainItem.Property.fromName(columnName);
            // Columns that don't map to a known DomainItem property are skipped silently. Only
            // known properties reach the switch.
            if (!property.isKnown()) {
                continue;
            }
            switch (property) {
                case address_address1:
                    address.setAddress1(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_address2:
                    address.setAddress2(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_address3:
                    address.setAddress3(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_address4:
                    address.setAddress4(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_address5:
                    address.setAddress5(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_address6:
                    address.setAddress6(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_city:
                    address.setCity(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_county:
                    address.setCounty(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_state:
                    address.setState(AssetListItemFactory.getFormattedValue(field));
                    break;
                case address_postCode:
                    address.setPostCode(AssetListItemFactory.getFormattedValue(field));
                    break;
                // address_id is a known property but is not copied here. The server id is set
                // separately below.
                case address_id:
                    break;
                // Known properties that are not address columns land here and are logged as
                // errors. The loop then continues.
                default:
                    AppLog.logError("Unknown work order address field: " + columnName);
                    break;
            }
        }
        // The server id comes from the stored address matching this detail's address id and
        // status. If none is found it is set to null.
        AddressData existingAddress = DomainItemRepository.findAddress(featureDetail.getAddressId(), featureDetail.getStatus());
        address.setServerId(existingAddress != null ? existingAddress.getServerId() : null);

        return address;
    }

    /**
     * Returns the Kotlin Unit type as null, so the lambda built around it in onCapturePointEvent
     * yields a Unit result for the locator handler.
     */
    private Unit handleCapturePointLocator(FieldGeometry fieldGeometry) {
        updateGeometryFromLocation(fieldGeometry);
        return null;
    }

    /**
     * Done callback for the point-capture locator flow. It posts the current detail as a
     * FeatureChangedEvent so the screens redraw it.
     */
    private Unit postFeatureDetailEvent() {
        EventBus.getDefault().post(new FeatureChangedEvent(featureDetail));
        return null;
    }

    /**
     * Capture callback for the create-geometry locator flow. It applies the map geometry once the
     * locator message has been handled.
     */
    private Unit handleCreateGeometryLocator(MapFieldData event) {
        applyCreatedGeometry(event);
        return null;
    }

    /**
     * If this is a Telogs form and we have the corresponding SiteType, use the aliases
     * provided by Telogs to label UserField[1-5]
     */
    private void applyUserFieldAliases(CustomFieldData eventData) {
        // Collects every userField1–userField5 that exists on this feature, so one
        // FieldLabelChangedEvent relabels them together.
        List<CustomFieldData> fields = new ArrayList<>();
        Serializable siteTypeName = eventData.getValue();

        // The site type is looked up by the text of the typeName value and the first match is
        // used. A null value gives no site type, and then every field goes back to its stored
        // alias.
        TelogSiteType siteType = siteTypeName != null ? TelogSiteType.findByName(siteTypeName.toString()).get(0) : null;

        CustomFieldData userField1 = featureDetail.getAttributes().get("userField1");
        if (userField1 != null) {
            AttributeDefinition attributeDefinition = userField1.getAttributeDefinition();
            // A missing or blank site-type label falls back to the alias stored for this attribute
            // in the form definition, so switching to another site type undoes earlier relabels.
            // The same rule is repeated for each of the five fields below.
            if (siteType != null && !com.google.common.base.Strings.isNullOrEmpty(siteType.getUserField1Label()))
                attributeDefinition.setAliasName(siteType.getUserField1Label());
            else
                attributeDefinition.setAliasName(AttributeDefinition.findById(false, formDefinitionId, attributeDefinition.getId()).getAliasName());
            fields.add(userField1);
        }
        CustomFieldData userField2 = featureDetail.getAttributes().get("userField2");
        if (userField2 != null) {
            AttributeDefinition attributeDefinition = userField2.getAttributeDefinition();
            if (siteType != null && !com.google.common.base.Strings.isNullOrEmpty(siteType.getUserField2Label()))
                attributeDefinition.setAliasName(siteType.getUserField2Label());
            else
                attributeDefinition.setAliasName(AttributeDefinition.findById(false, formDefinitionId, attributeDefinition.getId()).getAliasName());
            fields.add(userField2);
        }
        CustomFieldData userField3 = featureDetail.getAttributes().get("userField3");
        if (userField3 != null) {
            AttributeDefinition attributeDefinition = userField3.getAttributeDefinition();
            if (siteType != null && !com.google.common.base.Strings.isNullOrEmpty(siteType.getUserField3Label()))
                attributeDefinition.setAliasName(siteType.getUserField3Label());
            else
                attributeDefinition.setAliasName(AttributeDefinition.findById(false, formDefinitionId, attributeDefinition.getId()).getAliasName());
            fields.add(userField3);
        }
        CustomFieldData userField4 = featureDetail.getAttributes().get("userField4");
        if (userField4 != null) {
            AttributeDefinition attributeDefinition = userField4.getAttributeDefinition();
            if (siteType != null && !com.google.common.base.Strings.isNullOrEmpty(siteType.getUserField4Label()))
                attributeDefinition.setAliasName(siteType.getUserField4Label());
            else
                attributeDefinition.setAliasName(AttributeDefinition.findById(false, formDefinitionId, attributeDefinition.getId()).getAliasName());
            fields.add(userField4);
        }
        CustomFieldData userField5 = featureDetail.getAttributes().get("userField5");
        if (userField5 != null) {
            AttributeDefinition attributeDefinition = userField5.getAttributeDefinition();
            if (siteType != null && !com.google.common.base.Strings.isNullOrEmpty(siteType.getUserField5Label()))
                attributeDefinition.setAliasName(siteType.getUserField5Label());
            else
                attributeDefinition.setAliasName(AttributeDefinition.findById(false, formDefinitionId, attributeDefinition.getId()).getAliasName());
            fields.add(userField5);
        }

        // The event is posted only when at least one userField exists on the feature, so forms
        // without them get no label event.
        if (!fields.isEmpty())
            EventBus.getDefault().post(new FieldLabelChangedEvent(fields));
    }

    /**
     * Done callback for the create-geometry locator flow. Like postFeatureDetailEvent, it posts
     * the current detail so listeners redraw it.
     */
    private Unit postFeatureDetailEventAfterGeometry() {
        EventBus.getDefault().post(new FeatureChangedEvent(featureDetail));
        return null;
    }

    /**
     * Runs on a background thread, started by onFormSavedEvent. It decides whether the saved
     * feature replaces the one on screen and, if so, redraws.
     */
    private void reloadAfterFormSaved(IndexedFeatureEvent event) {
        //Load the updated version from the db and show the form
        FeatureDetail newFeatureDetail = null;
        FeatureDetail currentDetail = getFeatureDetail();
        // An event carrying the very instance we hold means this manager saved it, so nothing is
        // reloaded.
        if (!event.isSameFeatureInstance(currentDetail)) {
            // Reload in case we have external modification
            if (event.isSameFeature(currentDetail)) {
                // Same feature held in another instance: the event's copy is taken directly, with
                // no database read.
                AppLog.logInfo("FormContainerViewController.onFormSavedEvent: Our form was updated, updating from form in event");
                newFeatureDetail = event.getFeatureDetail();

            } else if ((event.getFeatureDetail() instanceof DomainItemDetail) && (currentDetail instanceof DomainItemDetail)
                    || (event.getFeatureDetail() instanceof AssetDetail) && (currentDetail instanceof AssetDetail)
                    || ((event.getFeatureDetail() instanceof FormDetail) && ((FormDetail) event.getFeatureDetail()).getLinkedWorkOrderId() == currentDetail.getId())) {
                // A different feature of the same kind, or a form whose linked work order is this
                // feature, triggers a fresh load of our own feature through createFeatureDetail.
                // This picks up any counts or children that changed.
                AppLog.logInfo("FormContainerViewController.onFormSavedEvent: We are a work order form, reloading from database.");
                newFeatureDetail = createFeatureDetail(currentDetail.toListItem());
            }

            if (newFeatureDetail != null) {
                // setFeatureDetail gets a different instance here, so filters and included-asset
                // geometry are recomputed for it.
                this.setFeatureDetail(newFeatureDetail);

                AppLog.logInfo("FormContainerViewController: onFormSavedEvent reloading page.");
                // A work order save carries the page index to return to, while a form save keeps
                // the current page.
                if (event.getFeatureDetail() instanceof DomainItemDetail) {
                    this.setCurrentFormPage(event.getIndex());
                } else if (event.getFeatureDetail() instanceof FormDetail) {
                    this.setCurrentFormPage(getCurrentFormPage());
                }

                // The redraw is posted to the main thread because this method runs in the
                // background.
                Platform.getInstance().post(() -> refreshPage());
            }
        }
    }

    /**
     * Main-thread step after a reload. If the reload produced no feature it logs and closes the
     * screen, otherwise it redraws the page.
     */
    private void loadFeatureOrFail() {
        if (featureDetail == null) {
            AppLog.logFatal("Feature detail for feature could not be loaded");
            closeWorkOrderScreen();
            return;
        }
        refreshPage();
    }

    /**
     * Records the reload time before posting the redraw, so saves and updates stamped before this
     * moment are ignored by the event handlers.
     */
    private void scheduleReload() {
        lastRefreshNanos = System.nanoTime();
        Platform.getInstance().post(() -> loadFeatureOrFail());
    }

    /**
     * Background entry back into reloadFeatureThen. Off the main thread it reloads synchronously
     * and then runs the runnable.
     */
    private void runWhenReady(Runnable runnable) {
        reloadFeatureThen(runnable);
    }

    /**
     * Completion callback that handleScriptResult receives. It ignores the success flag.
     */
    private static void acknowledgeResult(boolean result) {
    }

    private void applyScriptResult(ScriptResult result) {
        handleScriptResult(result, (success -> acknowledgeResult(success)));
    }

    /**
     * Script output is applied on the main thread because handleOutput's script ran in the
     * background.
     */
    private void applyScriptResultOnMain(ScriptResult result) {
        Platform.getInstance().post(() -> applyScriptResult(result));
    }

    /**
     * Runs the script named by scriptKey against the current featureDetail, passing whether this
     * is a create. runScriptThen calls it from a background thread.
     */
    private void runScriptAction(String scriptKey, ScriptResultListener scriptResultListener) {
        ScriptRunner.runScriptForFeature(scriptKey, featureDetail, scriptResultListener, isCreate);
    }

    /**
     * Cache loader: builds an asset summary holding only the URL and asks GisFeatureLookup for the
     * detail in the session's current module.
     */
    private static FeatureDetail loadAssetFeatureDetailByUrl(String url) {
        AssetSummary assetSummary = new AssetSummary(null,null,
                url,null,null);
        return GisFeatureLookup.getInstance().createAssetFeatureDetail(assetSummary, State.getSession().getCurrentModuleId());
    }

    /**
     * Cache loader for the triple key. first is the layer path, second the attribute name and
     * third its value, and the name and value become a one-entry query map. For example,
     * ("layer/3", "assetId", "H-12") asks for the feature in layer/3 whose assetId is H-12.
     */
    private static FeatureDetail loadAssetFeatureDetailByField(Triplet n) {
        String layerPath = (String)n.first;
        String attrName = (String)n.second;
        String attrValue = (String)n.third;
        Map<String,Object> params = new HashMap<>();
        params.put(attrName, attrValue);

        AssetSummary assetSummary = new AssetSummary(null,null,
                layerPath,null,params);
        return GisFeatureLookup.getInstance().createAssetFeatureDetail(assetSummary, State.getSession().getCurrentModuleId());
    }

    /**
     * Turns a list item into a full detail by dispatching on its runtime type. It returns null for
     * a null item, for GeoServices children without a map layer, for a missing asset work order
     * and for classification items; the last case instead posts an event that opens their own
     * screen.
     */
    public static FeatureDetail createFeatureDetail(FeatureListItem featureListItem) {
        FeatureDetail featureDetail = null;

        if (featureListItem instanceof DomainItemListItem) {
            featureDetail =  AssetListItemFactory.loadWorkOrderDetail(featureListItem.getId(), State.getSession().getCurrentModuleId());
        } else if (featureListItem instanceof FormListItem) {
            FormListItem formListItem = (FormListItem) featureListItem;
            // Forms linked to the constant work order id first fetch their attachments
            // synchronously when online. Offline it only logs, and the form loads without them.
            if (formListItem.getWorkOrderId() == -9223372036854775698L){
                if (BaseNetworkUtils.getInstance().isOnline()) {
                    new HistoricFormsAttachmentTask(featureListItem.getServerId()).run();
                }else{
                    AppLog.logInfo("Could not trigger historic form attachment task without network");
                }
            }
            // The form's feature info is rebuilt from its definition for the current module, and
            // the list item's own info is the fallback. Forms are always loaded as COMPLETE here.
            FeatureInfo formInfo = AssetListItemFactory.buildFeatureInfo(formListItem.getFormDefinition(), State.getSession().getCurrentModuleId());
            if (formInfo == null) {
                formInfo = featureListItem.getFeatureInfo();
            }
            featureDetail = AssetListItemFactory.loadFormDetail(formInfo, featureListItem.getId(), BaseDomainItem.Status.COMPLETE);
        }else if (featureListItem instanceof AssetListItem){
            AssetListItem assetListItem = (AssetListItem) featureListItem;
            long domainItemId = assetListItem.getId();
            DomainItem wo = DomainItemRepository.findWorkOrderByLocalId(domainItemId);
            if (wo != null) {
                // A child of an activity whose type name contains "GeoServices" needs a map layer,
                // and without one the method returns null. Other children go on to be rebuilt from
                // the stored work order.
                boolean isGeoServiceChild = CommonUtil.isActivityChild(wo) && wo.getTypeName().contains("GeoServices");

                // A GeoServices child without a map layer can't be shown
                if (isGeoServiceChild && assetListItem.getFeatureInfo() == null) {
                    return null;
                }

                assetListItem = AssetListItemFactory.getAssetListItem(wo, State.getSession().getCurrentModuleId());

                // Classification items whose work order type id equals the value from
                // workOrderTypeIdGetter are not opened as assets. The text after the first colon
                // of the type name is the classification short code: a type name
                // "Classification:ABC" looks up "ABC".
                if ((assetListItem.getDomainItem().getTypeName().contains("Classification")) && (assetListItem.getWorkOrderTypeId() == AssetListItem.workOrderTypeIdGetter.get(assetListItem).longValue())) {
                    DomainItemClassification classification = DomainItemClassification.findByShortCode(false, assetListItem.getDomainItem().getTypeName().split(":")[1]);

                    if (classification != null) {
                        DomainItem item = DomainItem.findById(assetListItem.getId());
                        //Check if CW Classification and launch feature detail screen
                        if (classification.isCityworksClassification() == true) {
                            DomainItemDetail domDetail = AssetListItemFactory.buildDomainItemDetail(item, State.getSession().getCurrentModuleId());
                            EventBus.getDefault().post(new ShowDetailFeatureEvent(null, true,
                                    ShowDetailFeatureEvent.PresentationType.FullScreen, false, false, domDetail));
                        } else {
                            EventBus.getDefault().post(new DomainItemRef(classification.getId(), assetListItem.getWorkOrderTypeId(), item.getDisplayName()));
                        }
                    }
                    return null;
                }
                // Assets with a GeoServices layer path refresh their historic forms before the
                // detail is built, so the detail sees the refreshed forms.
                if (assetListItem.getGeoServicesLayerPath() != null) {
                    syncCityworksItem(assetListItem);
                }
                featureDetail = AssetListItemFactory.getInstance().getAssetDetail(assetListItem, State.getSession().getCurrentModuleId());
            } else {
                // A missing work order is logged and null is returned.
                AppLog.logFatal("Asset " + domainItemId + " could not be loaded");
            }
        }else if (featureListItem instanceof ReplicaListItem) {
            ReplicaListItem replicaListItem = (ReplicaListItem) featureListItem;
            ReplicaItem replicaItem = replicaListItem.getReplicaItem();
            MapGeometry geometry = replicaListItem.getGeometry();
            // Replica items need no database lookup: the detail wraps the replica item and its
            // list geometry as they are.
            featureDetail = new ReplicaDetail(replicaItem, geometry);
        }else if (featureListItem != null) {
            // Any other non-null list item is synced and then resolved through FeatureLookup in
            // the current module.
            syncCityworksItem(featureListItem);
            featureDetail = FeatureLookup.getInstance().getFeatureDetail(featureListItem, State.getSession().getCurrentModuleId());
        }
        return featureDetail;
    }


    /**
     * Creates a page/tab title that shows the current number of sub items.
     */
    public static String buildPageTitle(CustomFieldPage page, FeatureDetail featureDetail, boolean isCreate) {
        String pageTitle = page.getDescription();
        int detailCount = 0;

        // Scans the page's fields in order. The first domain-items list, form list, historic form
        // list or photos field sets the count and ends the scan. A FieldTypeTelogAlarms field sets
        // the count but keeps scanning, so one of those later fields can replace it.
        for (String attributeName : page.getFieldNames()) {
            CustomFieldData fieldData = featureDetail.getAttributes().get(attributeName);
            if (fieldData == null) {
                continue;
            }
            FieldType fieldType = fieldData.getAttributeDefinition().getFieldType();

            if (fieldType == FieldType.FieldTypeTelogAlarms) {
                detailCount = telogAlarmCount;
            }
            if (fieldType == FieldType.FieldTypeDomainItems) {
                CustomFieldData relations = featureDetail.getAttribute(attributeName);
                // Domain items fields count only when their parse value regex is "list". Other
                // domain items fields are skipped, and the scan goes on so a later field can
                // supply the count.
                if (relations == null ||   !"list".equals(relations.getAttributeDefinition().getParseValueRegex())) {
                    continue;
                }
                detailCount = getChildDomainItemCount(featureDetail, fieldData,isCreate);
                break;
            } else if (fieldType == FieldType.FieldTypeFormList) {
                // We show the count of forms for the work order, not just the combined form types
                detailCount = DomainItemRelationship.getFormCount(featureDetail.getId());
                // On platforms other than desktop, asset pages add the feature's historic forms to
                // the count of forms for this feature id.
                if (featureDetail instanceof AssetDetail && !Platform.isDesktop())
                    detailCount += DomainItemRelationship.getHistoricFormCountForFeature(featureDetail.getId());
                break;
            } else if (fieldType == FieldType.FieldTypeHistoricFormList) {
                // We show the count of historic forms
                State.getSession();
                // Historic forms are the COMPLETE forms stored under the constant work order id,
                // not ones tied to this feature.
                detailCount = FormData.countByWorkOrderAndStatus(-9223372036854775698L, BaseDomainItem.Status.COMPLETE);
                break;
            } else if (fieldType == FieldType.FieldTypePhotos) {

                //On Android only attachments whose file names don't match the pattern are counted
                if (Platform.getInstance().getPlatformName() == Platform.PlatformName.Android) {
                    // find() matches anywhere in the file name, so IMG_, VID_ or DOC_ followed by
                    // digits and an underscore excludes the attachment from the count. For
                    // example, IMG_1_a.jpg, VID_22_b.mp4 and notes.pdf give a count of 1.
                    String patternString = "(IMG_|VID_|DOC_)([0-9]+)_.*";
                    Pattern pattern = Pattern.compile(patternString);
                    int i = 0;
                    for (PhotoAttachmentInfo pa : featureDetail.getAttachments()) {
                        Matcher matcher = pattern.matcher(pa.getFile().getName());
                        if (!matcher.find()) {
                            i++;
                        }
                    }
                    detailCount = i;
                } else {
                    // Other platforms count every attachment of the feature.
                    detailCount = featureDetail.getAttachments().size();
                }

                break;
            }
        }

        // A count of zero leaves the title as the page description. Otherwise both are passed to
        // the pageTitleWithCount string, for example "Assets" with 3.
        if (detailCount > 0) {
            return Platform.getInstance().getFormattedStringById(StringResources.pageTitleWithCount, pageTitle, detailCount);
        }
        return pageTitle;
    }

    /**
     * Saves a non-work-order feature through the factory, which returns Long.MIN_VALUE on failure.
     * The delegate learns success as formId != Long.MIN_VALUE, together with the pre-save script
     * result and the status.
     */
    private long saveFormDirect(BaseDomainItem.Status status) {
        long formId = AssetListItemFactory.saveFeatureIfValid(this, featureDetail, status);
        if (delegate != null)
            delegate.onFormResult(formId != Long.MIN_VALUE, this.preSaveScriptResult, status);
        return formId;
    }

    /**
     * Runs whenever setFeatureDetail takes a new instance, so fields that depend on other fields
     * get choices consistent with the values just loaded.
     */
    private void applyAllFilters() {
        //Apply the filters of every field so filtered fields have values based on the current values
        try {
            startTrace("FormManager.applyAllFilters");
            // For work order details, the workOrderType field's choices are narrowed to the types
            // of the current module in one classification. That is the selected type's
            // classification when the value is a Long id of a known type, and the session's
            // classification otherwise.
            if (this.featureDetail instanceof DomainItemDetail) {
                CustomFieldData workOrderTypeData = this.featureDetail.getAttributes().get("workOrderType");
                if (workOrderTypeData != null) {
                    Long domainItemClassificationId = State.getSession().getCurrentClassificationId();
                    if (workOrderTypeData.getValue() instanceof Long) {
                        WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType((Long) workOrderTypeData.getValue());
                        if (workOrderType != null) {
                            domainItemClassificationId = workOrderType.getDomainItemClassificationId();
                        }
                    }
                    List<Long> workOrderTypeIds = DomainItem.findWorkOrderTypeIds(State.getSession().getCurrentModuleId(), domainItemClassificationId);
                    Set<RelationshipData> relationships = new HashSet<>();

                    for (Long workOrderTypeId : workOrderTypeIds) {
                        relationships.add(new RelationshipData(String.valueOf(workOrderTypeId)));
                    }
                    // The choices are replaced by the found type ids, and then the value is reset
                    // to the detail's own type id. Both calls pass false, so no change event is
                    // raised for this correction.
                    workOrderTypeData.updateFilteredValues(relationships, false, false);
                    workOrderTypeData.setValueAndNotify(((DomainItemDetail) this.featureDetail).getWorkOrderTypeId(), false);
                }
            }

            Map<String, CustomFieldData> fieldDatas = this.featureDetail.getAttributes();

            for (CustomFieldData customFieldData : fieldDatas.values()) {
                AttributeDefinition attributeDefinition = customFieldData.getAttributeDefinition();

                // Only top-level fields drive filters. Fields nested under a parent are skipped,
                // matching onFieldValueChangedEvent and shouldRunScript.
                if (attributeDefinition.getParent() == null) {
                    Map<String, Map<Serializable, Set<RelationshipData>>> filterMaps = attributeDefinition.getFilteredFieldValues();
                    if (AppLog.isLoggable(Log.VERBOSE)) {
                        AppLog.logVerbose("applyAllFilters: " + attributeDefinition.getColumnName());
                    }
                    // Each field first runs selectSoleItem(false), then its current value and its
                    // filter map are applied to the other fields. isCreate decides how the factory
                    // treats the filtered fields.
                    customFieldData.selectSoleItem(false);
                    AssetListItemFactory.getInstance().applyFilter(fieldDatas,
                            filterMaps, customFieldData.getValue(), this.featureDetail instanceof FormDetail, attributeDefinition.getColumnName(), isCreate);
                }
            }
        } finally {
            // The finally keeps the Trace begin and end calls paired even if a filter throws. An
            // unclosed section would nest every later trace section on this thread under it.
            endTrace("FormManager.applyAllFilters");
        }
        // Once filters have settled, the feature's own script runs with the AttributeChanged
        // trigger and no triggering attribute. This is skipped in single form mode or when the
        // script is null or empty.
        if (!isSingleFormMode() && !com.google.common.base.Strings.isNullOrEmpty(this.featureDetail.getScript()))
            scheduleScript(new ScriptTriggerEvent(featureDetail, featureDetail.getScript(), null, ScriptData.Trigger.AttributeChanged, isCreate()));
    }

    /**
     * Checks if we can clone a template of this form definition, and the user hasn't opted out,
     * and there is a template. If all these conditions are met we'll show a dialog to let the user
     * choose whether to copy fields from the template. Otherwise we create an empty form.
     * <p />
     * @param formDefinition the selected form definition
     * @param domainItemId the work order id of the new form
     * @param templateId the id of an existing draft, or null
     */
    private void createEmptyFormOrPrompt(FormDefinitionData formDefinition, long domainItemId, Long templateId) {
        // Prompting needs all three conditions: a cloneable definition, its id absent from the
        // user's hide-prompt preference list, and a non-empty set of stored template values for
        // this user and definition.
        boolean canCopy = (formDefinition.isCloneable() &&
                !TextUtils2.parseLongList(
                        FormDefinitionStore.getGlobalUserPreference(
                                State.getSession().getCurrentUserId(),
                                "PREF_HIDE_COPY_DATA_PROMPT_FORM_DEFINITION_IDS"
                        )
                    ).contains(formDefinition.getId()) && !DomainItemRepository.getTemplateAttributeValues(
                            State.getSession().getCurrentUserId(), formDefinition.getId()
                    ).isEmpty());
        if (canCopy) {
            DialogArgs copyFormValuesDialogArgs = new DialogArgs<>(
                    Platform.getInstance().getStringById(StringResources.copyFormDataTitle),
                    Platform.getInstance().getStringById(StringResources.copyFormDataMessage)
            );
            copyFormValuesDialogArgs.setTag(
                    "DIALOG_TAG_COPY_FORM_DATA"
            );
            // The tuple of work order id, definition id and existing draft id travels with the
            // dialog. The confirm, cancel and neutral handlers all pass its entries to
            // handleCopyFormDataChoice, as copy true, false and false respectively.
            copyFormValuesDialogArgs.setArg(new STuple<Long, Long, Long>(domainItemId, formDefinition.getId(), templateId));
            copyFormValuesDialogArgs.setCancelable(true);
            copyFormValuesDialogArgs.setOkButtonText(Platform.getInstance().getStringById(StringResources.copyFormDataYes));
            copyFormValuesDialogArgs.setCancelButtonText(Platform.getInstance().getStringById(StringResources.copyFormDataNo));
            // The middle button means never ask again. onNeutralGenericDialog records that
            // preference and then creates the form without copying.
            copyFormValuesDialogArgs.setMiddleButtonText(Platform.getInstance().getStringById(StringResources.copyFormDataNever));
            AppUiHelper.getInstance().showDialog(copyFormValuesDialogArgs);
        } else {
            // When no prompt is needed the form is created at once, without template values.
            createEmptyForm(formDefinition, domainItemId, false, templateId);
        }
    }

    /**
     * Handles user choice from a copy from template dialog.
     *
     * @param copy true if the user chose to copy template.
     * @param domainItemId the work order we're adding to, or null
     * @param formDefinitionId the id of the selected form definition
     * @param templateId the id of an existing draft, or null
     */
    private void handleCopyFormDataChoice(boolean copy, Long domainItemId, Long formDefinitionId, Long templateId) {
        // A definition id of -1 is rejected with a fatal log before any lookup, and nothing is
        // created.
        if (formDefinitionId == -1) {
            AppLog.logFatal("Unexpected missing formDefinitionId after copy form dialog");
            return;
        }

        FormDefinitionData selectedFormFormDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
        if (selectedFormFormDef == null) {
            AppLog.logFatal("Unexpected missing FormDefinition for id " + formDefinitionId);
            return;
        }
        // With neither a work order id nor a draft id, the prompt came from loadFormContent's new
        // work order path, which builds the tuple (null, id, null). So a new work order of
        // domainItemTypeId is created, copying template values if the user agreed.
        if (domainItemId == null && templateId == null) {
            // No parent work order for this form: create a new work order detail of the type
            FeatureDetail featureDetail =
                    AssetListItemFactory.createWorkOrderDetail(State.getSession().getCurrentModuleId(), domainItemTypeId, copy);
            showFormDetail(featureDetail, false);
        } else {
            // Otherwise an empty form is created for the given work order, seeded from the
            // template or not, and linked to the draft id.
            createEmptyForm(selectedFormFormDef, domainItemId, copy, templateId);
        }
    }

    private void createOrEditForm(FormDefinitionData formDefinition, long domainItemId, boolean allowEditComplete) {
        long formDefinitionId = formDefinition.getId();
        // TMO definitions (isTmoFormDefinition) always start a fresh form, so drafts and complete
        // forms are never offered for them.
        if (FormDefinitionStore.isTmoFormDefinition(false, formDefinitionId)) {
            // always create new TMO form
            createEmptyForm(formDefinition, domainItemId, false, null);
        } else {
            BaseDomainItem formData = null;

            // When complete forms may be edited there are four outcomes. A draft and a complete
            // form together ask which to edit. A draft alone asks whether to edit it. A complete
            // form alone opens it. Neither leads to a new form.
            if (allowEditComplete) {
                formData = FormData.findByWorkOrderAndDefinition(formDefinitionId, domainItemId, BaseDomainItem.Status.COMPLETE);
                BaseDomainItem uncompletedFormData = FormData.findByWorkOrderAndDefinition(formDefinitionId, domainItemId, BaseDomainItem.Status.DRAFT);

                AppLog.logInfo("createOrEditForm wo: [" + domainItemId + "] def: [" + formDefinitionId + "] complete: [" + (formData == null ? "null" : formData.getLocalId()) + "] draft : [" + (uncompletedFormData != null ? uncompletedFormData.getLocalId() : "null")+"]");

                if (uncompletedFormData != null) {
                    if (formData != null) {
                        // The tuple of draft, complete form and definition goes with the dialog.
                        // Confirm opens the draft and cancel opens the complete form.
                        DialogArgs editDraftOrCompleteArgs = new DialogArgs<>(
                                Platform.getInstance().getStringById(StringResources.editCompleteOrDraftTitle),
                                Platform.getInstance().getStringById(StringResources.editCompleteOrDraftMessage)
                        );
                        editDraftOrCompleteArgs.setTag("DIALOG_TAG_EDIT_COMPLETE_OR_DRAFT");
                        editDraftOrCompleteArgs.setArg(new STuple<BaseDomainItem, BaseDomainItem, FormDefinitionData>(uncompletedFormData, formData, formDefinition));
                        editDraftOrCompleteArgs.setCancelable(true);
                        editDraftOrCompleteArgs.setOkButtonText(Platform.getInstance().getStringById(StringResources.editDraftYes));
                        editDraftOrCompleteArgs.setCancelButtonText(Platform.getInstance().getStringById(StringResources.editDraftNo));
                        editDraftOrCompleteArgs.setMiddleButtonText(null);
                        AppUiHelper.getInstance().showDialog(editDraftOrCompleteArgs);
                        return;
                    } else {
                        // show edit draft dialog
                        DialogArgs editDraftArgs = new DialogArgs<>(
                                Platform.getInstance().getStringById(StringResources.editDraftTitle),
                                Platform.getInstance().getStringById(StringResources.editDraftMessage)
                        );
                        editDraftArgs.setTag("DIALOG_TAG_EDIT_DRAFT");
                        // The tuple of draft, work order id and definition goes with the dialog.
                        // Confirm edits the draft and cancel starts a new form with the draft's id
                        // as its template.
                        editDraftArgs.setArg(new STuple(uncompletedFormData, domainItemId, formDefinition));
                        editDraftArgs.setCancelable(true);
                        editDraftArgs.setOkButtonText(Platform.getInstance().getStringById(StringResources.editDraftYes));
                        editDraftArgs.setCancelButtonText(Platform.getInstance().getStringById(StringResources.editDraftNo));
                        editDraftArgs.setMiddleButtonText(null);
                        AppUiHelper.getInstance().showDialog(editDraftArgs);
                        return;
                    }
                } else if (formData == null) {
                    formData = null;
                }
            } else {
                // When complete forms may not be edited, only drafts are offered. With no draft a
                // new form is started even if a complete one exists.
                FormData draftFormData = FormData.findByWorkOrderAndDefinition(formDefinitionId, domainItemId, BaseDomainItem.Status.DRAFT);
                if (draftFormData != null) {
                    // show edit draft dialog
                    DialogArgs editDraftArgs = new DialogArgs<>(
                            Platform.getInstance().getStringById(StringResources.editDraftTitle),
                            Platform.getInstance().getStringById(StringResources.editDraftMessage)
                    );
                    editDraftArgs.setTag("DIALOG_TAG_EDIT_DRAFT");
                    editDraftArgs.setArg(new STuple(draftFormData, domainItemId, formDefinition));
                    editDraftArgs.setCancelable(true);
                    editDraftArgs.setOkButtonText(Platform.getInstance().getStringById(StringResources.editDraftYes));
                    editDraftArgs.setCancelButtonText(Platform.getInstance().getStringById(StringResources.editDraftNo));
                    editDraftArgs.setMiddleButtonText(null);
                    AppUiHelper.getInstance().showDialog(editDraftArgs);
                    return;
                }
                formData = null;
            }

            if (formData != null) {
                // Reached only when a complete form exists and no draft, so the complete form
                // opens for editing with its stored status.
                editExistingForm(formData.getLocalId(), formDefinition.getId(), formData.getStatus(), false);
            }else {
                    // With nothing to reuse, the new form may still pass through the
                    // copy-from-template prompt.
                    createEmptyFormOrPrompt(formDefinition, domainItemId, null);
            }
        }
    }

    /**
     * Refreshes an item's historic forms only when online and a classification is selected that is
     * not isCityworksClassification. With no classification selected nothing happens.
     */
    public static void syncCityworksItem(FeatureListItem featureListItem){
        boolean isNotCW = false;
        DomainItemClassification selectedClassification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());
        if(selectedClassification != null && !selectedClassification.isCityworksClassification()){
            isNotCW = true;
        }
        if (BaseNetworkUtils.getInstance().isOnline() && isNotCW) {
            // Every stored historic form is deleted before the task runs, so the results replace
            // the old set instead of adding to it. The task runs on the calling thread.
            FormData.deleteHistoricForms();
            new HistoricFormsTask(featureListItem).run();
        }
    }

    private void editExistingForm(long existingFormId, long formDefinitionId, BaseDomainItem.Status status, boolean copyTemplate) {
        // copyTemplate false puts the manager in edit mode. true, used when a draft is reopened,
        // leaves the create flag unchanged and asks showFormDetail to copy template values.
        if (!copyTemplate) {
            setCreate(false);
        }
        FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId);
        AppLog.logInfo("Editing existing form " + existingFormId + " of type for work order");

        FeatureInfo formInfo = AssetListItemFactory.buildFeatureInfo(formDefinition, State.getSession().getCurrentModuleId());
        // If the feature info or the form can't be built, the method returns silently and nothing
        // is shown.
        if (formInfo == null)
            return;

        FormDetail existingFormDetails = AssetListItemFactory.loadFormDetail(formInfo, existingFormId, status);
        if (existingFormDetails == null) {
            return;
        }

        showFormDetail(existingFormDetails, copyTemplate);
    }

    protected boolean isFormFeature() {
        return featureDetail instanceof FormDetail;
    }

    @Override
    protected boolean isAssetFeature() {
        return featureDetail instanceof AssetDetail;
    }

    protected boolean isSingleFormMode() {
        return singleFormOnly;
    }

    /**
     * endTrace ignores its argument. Trace.endSection closes the most recently begun section on
     * the current thread, so begin and end calls must nest on the same thread.
     */
    private static void startTrace(String section) {
        android.os.Trace.beginSection(section);
    }

    private static void endTrace(String section) {
        android.os.Trace.endSection();
    }

    /**
     * Writes a captured position or geometry into one field and returns that field after storing
     * it back into the detail. The force-collect cancel path calls it with two nulls to clear the
     * field.
     */
    public CustomFieldData setFieldValueGeometry(AttributeDefinition attributeDefinition, BasePositionMetaData postionMetaData, MapGeometry mapGeometry) {
        CustomFieldData customField = featureDetail.getAttributes().get(attributeDefinition.getColumnName());

        // Geometry fields store the serialized geometry text. With position data but no geometry
        // they store an empty string, and with neither they store null.
        if (attributeDefinition.getFieldType() == FieldType.FieldTypeGeometry) {
            String geometryValueString = mapGeometry == null ? null : mapGeometry.toSerializedString();
            customField.setValue(postionMetaData != null && mapGeometry == null ? "" : geometryValueString);
            // Position data fills the altitude and accuracy fields. Without it, those fields are
            // cleared and the position metadata field is rebuilt from the geometry.
            if (postionMetaData != null) {
                applyPositionMetaData(postionMetaData);
            } else {
                resetPositionFields(mapGeometry);
            }
        } else {
            // Other field types store position metadata. When only a geometry is given, metadata
            // is built from that geometry first.
            if (postionMetaData == null && mapGeometry != null) {
                postionMetaData = PositionMetaDataParser.getInstance().newPositionMetaData();
                postionMetaData.init(mapGeometry);
            }
            customField.setValue(postionMetaData);
            // With an isCityworksClassification classification selected, the feature geometry is
            // replaced by the geometry projected into the spatial reference id from settings,
            // which defaults to 102100 when unset.
            if (  DomainItemClassification.get(State.getSession().getCurrentClassificationId()).isCityworksClassification() && (mapGeometry != null)) {
                int spatialReference = (int) SettingsStore.getDefaultStore().getLong(State.Prefs.pk_cityworks_spatial_reference_id.name(), 102100L);
                MapGeometry projectedMapGeometry =  GisFeatureLookup.getInstance().projectGeometry(mapGeometry, SpatialReference.create(spatialReference));
                featureDetail.setGeometry(projectedMapGeometry);
            }
        }

        featureDetail.setAttribute(customField);
        // Marking the column modified also clears both saved flags, so onPause saves the change as
        // a draft.
        setModified(attributeDefinition.getColumnName(), true);

        return customField;
    }

    @Override
    protected boolean isWorkOrderFeature() {
        return featureDetail instanceof DomainItemDetail;
    }

    public FeatureDetail getFeatureDetail() {
        return featureDetail;
    }

    public Long getFormDefinitionId() {
        return formDefinitionId;
    }

    /**
     * Unlike setFieldValueGeometry, a geometry field here also replaces the feature's own
     * geometry. The last captured point supplies the position metadata.
     */
    public void setGeometryFieldValue(CustomFieldData customFieldData, MapGeometry mapGeometry, List<BasePositionMetaData> capturedPoints) {
        if (customFieldData.getAttributeDefinition().getFieldType() == FieldType.FieldTypeGeometry) {
            customFieldData.setValue(mapGeometry != null ? mapGeometry.toSerializedString() : null);
            featureDetail.setGeometry(mapGeometry);
            if (capturedPoints != null && !capturedPoints.isEmpty()) {
                // Only the last point counts: for points p1, p2 and p3, altitude and accuracy come
                // from p3.
                applyPositionMetaData(capturedPoints.get(capturedPoints.size() - 1));
            } else {
                resetPositionFields(mapGeometry);
            }
        } else {
            // Non-geometry fields keep only the last captured point. With no points they are
            // cleared, which is how onClearPointEvent resets them.
            if ((capturedPoints != null && !capturedPoints.isEmpty())) {
                customFieldData.setValue(capturedPoints.get(capturedPoints.size() - 1));
                // With an isCityworksClassification classification selected, the feature geometry
                // becomes the captured geometry projected into the configured spatial reference.
                if (  DomainItemClassification.get(State.getSession().getCurrentClassificationId()).isCityworksClassification() == true) {
                    int spatialReference = (int) SettingsStore.getDefaultStore().getLong(State.Prefs.pk_cityworks_spatial_reference_id.name(), 102100L);
                    MapGeometry projectedMapGeometry =  GisFeatureLookup.getInstance().projectGeometry(mapGeometry, SpatialReference.create(spatialReference));
                    featureDetail.setGeometry(projectedMapGeometry);
                }
            } else {
                customFieldData.setValue(null);
            }
        }
    }

    public long getPreSaveScriptResult() {
        return preSaveScriptResult;
    }

    /**
     * Copies altitude (getHamsl), horizontal accuracy and vertical accuracy into every field of
     * the matching type. A null argument clears every field it would write.
     */
    public void applyPositionMetaData(BasePositionMetaData positionMetaData) {
        for (CustomFieldData fieldData : featureDetail.getAttributes().values()) {
            FieldType fieldType = fieldData.getAttributeDefinition().getFieldType();
            if (FieldType.FieldTypeAltitude == fieldType) {
                fieldData.setValue(positionMetaData == null ? null : positionMetaData.getHamsl());
            }
            if (FieldType.FieldTypeHorizontalAccuracy == fieldType) {
                fieldData.setValue(positionMetaData == null ? null : positionMetaData.getHorizontalAccuracy());
            }
            if (FieldType.FieldTypeVerticalAccuracy == fieldType) {
                fieldData.setValue(positionMetaData == null ? null : positionMetaData.getVerticalAccuracy());
            }
            // Special case - if we have a _position meta-data_ field and the default value is 1 then we use this field
            // to store the position meta-data
            if (FieldType.FieldTypePositionMetaData == fieldType && "1".equals(fieldData.getAttributeDefinition().getDefaultValue())) {
                fieldData.setValue(positionMetaData);
            }
        }
    }

    /**
     * Chooses the screen title by kind of feature. Assets and replicas use their description or
     * id. Read-only work orders use a source-specific id attribute or a title format. Everything
     * else builds an edit or create title from the display name.
     */
    public String getFeatureTitle() {
        String title = null;
        CustomFieldData titleData = null;
        if (featureDetail instanceof AssetDetail) {
            title = featureDetail.getDescriptionOrId();
        } else if (featureDetail instanceof DomainItemDetail && readOnly) {
            // we are a detail screen
            DomainItemDetail domainItemDetail = (DomainItemDetail) featureDetail;
            BaseDomainItem.DomainItemSource source = FormDefinitionStore.getDomainItemSource(domainItemDetail.getWorkOrderTypeId());
            // TELOG_SITE work orders use their name attribute. CITYWORKS_ACTIVITY work orders use
            // the inspection, work order or request id attribute that matches their sub-source.
            if (source == BaseDomainItem.DomainItemSource.TELOG_SITE) {
                titleData = domainItemDetail.getAttributes().get("name");
            } else if (source == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
                BaseDomainItem.CityworksDomainItemSource cityworksDomainItemSource = CityworksConfig.getDomainItemSource(domainItemDetail.getWorkOrderTypeId());
                if (cityworksDomainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION) {
                    titleData = domainItemDetail.getAttributes().get(InspectionAllAttributes.inspectionId.name());
                } else if (cityworksDomainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER){
                    titleData = domainItemDetail.getAttributes().get(WorkorderAllAttributes.workOrderId.name());
                }else if (cityworksDomainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST){
                    titleData = domainItemDetail.getAttributes().get(ServiceRequestAllAttributes.requestId.name());
                }
            } else {
                // Other work orders fill the type's display name as a title format, but only when
                // it contains a feature token and the stored item has a classification whose
                // attribute definitions can be loaded.
                String titleFormat = domainItemDetail.getFeatureInfo().getDisplayName();
                // Use attribute name as display feature title property (specified through title format)
                DomainItem item = DomainItem.findById(domainItemDetail.getId());

                Long topLevelClassificationId = item.getClassificationId();
                Map<String, AttributeDefinition> fieldDefinitions = null;
                if (topLevelClassificationId != null) {
                    fieldDefinitions = FormDefinitionStore.getAttributeMapByFormDefinition(topLevelClassificationId);
                }

                if (titleFormat != null && fieldDefinitions != null && DisplayAttributeFormatter.isFeatureToken(titleFormat)) {
                    title = DisplayAttributeFormatter.formatDisplayAttribute(titleFormat, item, fieldDefinitions);
                }
            }

            // Any title still unresolved falls back to the chosen attribute, or else to
            // externalId, as text. If neither exists the title stays null and the missing id is
            // logged.
            if (title == null) {
                if (titleData == null) {
                    titleData = domainItemDetail.getAttributes().get(DomainItem.Property.externalId.toString());
                }
                if (titleData != null) {
                    title = String.valueOf(titleData.getValue());
                } else {
                    AppLog.logFatal("External id not found for domain item " + domainItemDetail.getId());
                }
            }
        } else if (featureDetail instanceof ReplicaDetail)
            title = featureDetail.getDescriptionOrId();
        else if (isCreate && featureDetail instanceof FormDetail && FormDefinitionStore.isTmoFormDefinition(false, formDefinitionId))
            title = Platform.getInstance().getStringById(StringResources.newSiteFormTitle);
        else if (isSingleFormMode() && featureDetail instanceof FormDetail && ((FormDetail) featureDetail).getLinkedWorkOrderId() == -9223372036854775698L)
            title = featureDetail.getDescriptionOrId();
        else {
            // Editable and remaining cases start from the edit title resource and a display name,
            // and the create title may replace the resource below.
            String name = null;
            int strId = StringResources.editFeatureTitle;
            if (featureDetail != null) {
                name = featureDetail.getFeatureInfo().getDisplayName();
                title = featureDetail.getDescriptionOrId();
                // Forms shown under an isCityworksClassification classification use the display
                // name itself as the title instead of the description.
                if ( (featureDetail instanceof FormDetail) && CommonUtil.isCityworksClassificationSelected()) {
                    title = name;
                }

            } else if (formDefinitionId != null) {
                // With no feature loaded yet, the definition's name is used, or an empty name when
                // the definition can't be found.
                title = "";
                FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId);
                name = formDefinition != null ? formDefinition.getName() : "";
                if (formDefinition == null) {
                    AppLog.logFatal("Unable to find form definition with id to set feature title: " + formDefinitionId);
                }

            } else {
                title = "";
                name = "";
            }

            // Editable screens wrap the name in the edit title, or in the create title when
            // creating or when showUpdateAsCreate is set. Read-only screens keep the plain title.
            // For example, the name "Hydrant" goes into the create title string.
            if (!readOnly) {
                if (isCreate || showUpdateAsCreate) {
                    strId = CommonUtil.isCityworksClassificationSelected() ? StringResources.createCityworksFeatureTitle : StringResources.createFeatureTitle;
                }
                title = Platform.getInstance().getFormattedStringById(strId, name);
            }
        }

        return title;
    }

    /**
     * Clears altitude and accuracy fields when no position data is at hand, for example after a
     * geometry-only update. Other field types are left alone.
     */
    protected void resetPositionFields(MapGeometry mapGeometry) {
        // clears the position fields; the position meta-data field is rebuilt from the geometry
        for (CustomFieldData fieldData : featureDetail.getAttributes().values()) {
            AttributeDefinition customField = fieldData.getAttributeDefinition();
            FieldType customFieldType = customField.getFieldType();
            switch (customFieldType) {
                case FieldTypeAltitude:
                case FieldTypeHorizontalAccuracy:
                case FieldTypeVerticalAccuracy:
                    fieldData.setValue(null);
                    break;
                case FieldTypePositionMetaData:
                    // Only position metadata fields whose default value is "1" are rebuilt. Others
                    // keep their values.
                    if ("1".equals(customField.getDefaultValue())) {
                        BasePositionMetaData metaData = null;
                        if (mapGeometry != null) {
                            metaData = PositionMetaDataParser.getInstance().newPositionMetaData().init(mapGeometry);
                        }

                        fieldData.setValue(metaData);
                    }
                    break;
            }
        }
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    /**
     * A true value clears both saved flags so the form counts as unsaved again. A false value
     * changes only modified and leaves the saved flags as they are.
     */
    public void setModified(String attributeName, boolean modified) {
        this.modified = modified;
        if (modified) {
            this.draftSaved = false;
            this.saved = false;
        }
    }

    public boolean isDiscardChanges() {
        return discardChanges;
    }

    public void setRequestedStatus(BaseDomainItem.Status requestedStatus) {
        this.requestedStatus = requestedStatus;
    }

    public boolean isDraftSaved() {
        return draftSaved;
    }

    public void setSaved(boolean saved) {
        AppLog.logDebug("FormManager.setSaved(): " + saved);
        this.saved = saved;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * Marks the form's attributes as loaded. The flag the screens pass is showFormDetail's (a template's values copied,
     * or editable), not whether this is the first load: that stays as loadFormContent set it, so the postLoad script runs.
     */
    public void setAttributesReady(boolean shownAsNew) {
    }

    /**
     * Builder-style setters return this so a screen can chain its configuration before calling
     * loadFormContent.
     */
    public FormManager withShowUpdateAsCreate(boolean showUpdateAsCreate) {
        this.showUpdateAsCreate = showUpdateAsCreate;
        return this;
    }

    public boolean isModified() {
        return modified;
    }

    public FormManager withSingleFormOnly(boolean singleFormOnly) {
        this.singleFormOnly = singleFormOnly;
        return this;
    }

    public boolean isSaved() {
        return saved;
    }

    public FormManager withStreaming(boolean streaming) {
        this.streaming = streaming;
        return this;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /**
     * Fills the geometry field, and the position metadata field for activity work orders, from a
     * derived geometry. The UI field update is posted to run later.
     */
    public void setGeometryValue(MapGeometry mapGeometry, BasePositionMetaData positionMetaData) {
        // Never overwrites: a feature that already has a geometry keeps it and this call does
        // nothing.
        if (featureDetail.getGeometry() != null) {
            return;
        }
        AttributeDefinition geometryField = null;
        AttributeDefinition positionMetadataField = null;

        // If several fields share one of these types, the last one iterated is used.
        for (Map.Entry<String, CustomFieldData> attrData : featureDetail.getAttributes().entrySet()) {
            if (attrData.getValue().getAttributeDefinition().getFieldType() == FieldType.FieldTypeGeometry) {
                geometryField = attrData.getValue().getAttributeDefinition();
            }
            if (attrData.getValue().getAttributeDefinition().getFieldType() == FieldType.FieldTypePositionMetaData) {
                positionMetadataField = attrData.getValue().getAttributeDefinition();
            }
        }

        if (geometryField == null) {
            AppLog.logError("No geometry field found, not setting geometry");
        }

        // A geometry of the wrong type is reduced to a point by the subclass when the layer stores
        // points. Any other mismatch is logged and dropped.
        if (mapGeometry.getGeometry().getType() != featureDetail.getFeatureInfo().getGeometryType()) {
            // If the detail is a point type, we can convert the geometry to a point
            if (featureDetail.getFeatureInfo().getGeometryType() == Geometry.Type.Point) {
                mapGeometry = toPointGeometry(mapGeometry);
            } else {
                AppLog.logError("Not setting geometry because geometry type doesn't match.");
                return;
            }
        }
        final String geometryValue = mapGeometry.toSerializedString();

        // create a PMD field value for Cityworks to add into the domain item
        if (positionMetadataField != null
                && featureDetail instanceof DomainItemDetail
                && FormDefinitionStore.getDomainItemSource(((DomainItemDetail) featureDetail).getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY)) {
            // For CITYWORKS_ACTIVITY work orders that have a position metadata field, metadata is
            // built from the point's coordinates with a source such as "Windows_Cityworks". The
            // geometry is cast to Point here, so this path needs point geometry.
            String platform = Platform.isMac() ? "Mac OS" : Platform.isWindows() ? "Windows" : "Android";
            BasePositionMetaData cityworksPositionMetaData = PositionMetaDataParser.getInstance().newPositionMetaData();
            cityworksPositionMetaData.setX(((Point) mapGeometry.getGeometry()).getX());
            cityworksPositionMetaData.setY(((Point) mapGeometry.getGeometry()).getY());
            cityworksPositionMetaData.setRawX(((Point) mapGeometry.getGeometry()).getX());
            cityworksPositionMetaData.setRawY(((Point) mapGeometry.getGeometry()).getY());
            cityworksPositionMetaData.setSource(platform + "_Cityworks");
            cityworksPositionMetaData.setSpatialReference(mapGeometry.getSpatialReference().getID());
            CustomFieldData fieldData = new CustomFieldData(positionMetadataField, cityworksPositionMetaData);
            featureDetail.setAttribute(fieldData);
        }

        // The geometry field is set on the detail at once, before the posted UI update runs.
        if (geometryField != null) {
            final CustomFieldData fieldData = new CustomFieldData(geometryField, geometryValue);
            featureDetail.setAttribute(fieldData);
        }

        final AttributeDefinition finalGeometryField = geometryField;
        final MapGeometry newGeometryValue = mapGeometry;
        // postLegacy defers the field update. Its exceptions are logged and ignored, because the
        // screen may already be gone by then.
        Platform.getInstance().postLegacy(new Runnable() {
            @Override
            public void run() {
                try {
                    setFieldValueGeometry(finalGeometryField, positionMetaData, newGeometryValue);
                } catch (Exception e) {
                    AppLog.logInfoWithException("Ignoring exception updating UI, activity has probably been destroyed: " + e.getMessage(), e);
                }
            }
        });
    }

    public void setCreate(boolean create) {
        this.isCreate = create;
    }

    /**
     * Unregisters first, so no events are handled while the screen is paused.
     */
    public void onPause() {
        EventBus.getDefault().unregister(this);
        subscribed = false;

        // An automatic draft needs every condition to hold: not single form mode, not discarded,
        // modified, not saved as complete or as draft, a loaded feature that isn't a work order,
        // and a definition that isn't TMO.
        if (!isSingleFormMode() && !discardChanges && isModified() && !isSaved() && !isDraftSaved() && featureDetail != null && !(featureDetail instanceof DomainItemDetail) && !FormDefinitionStore.isTmoFormDefinition(false, getFormDefinitionId())) {
            AppLog.logInfo("Saving draft form: " + featureDetail.toString());
            // Edits held by the view are flushed into featureDetail before saving, so the draft
            // includes them.
            flushPendingChanges();
            saveForm(BaseDomainItem.Status.DRAFT);
        }
        // A back press that ended without a save is reported to the delegate as a dismissal,
        // outside single form mode.
        if (!isSingleFormMode() && this.isBackPressed() && !this.isSaved()) {
            FormResultCallback formResulCallback = this.delegate;
            if (formResulCallback != null) {
                formResulCallback.onDismissed();
            }
        }
    }

    /**
     * Registers only when not yet registered, so repeated binds after a resume don't
     * double-register, and then hands the view to the base class.
     */
    public void bind(T view) {
        if (!subscribed) {
            EventBus.getDefault().register(this);
            subscribed = true;
        }
        setTarget(view);
    }

    /**
     * Checks captured position metadata against the form definition's tilt and accuracy
     * tolerances. It writes the tolerances and any failure flags onto the metadata, and shows a
     * force-collect or rejection dialog when a check fails.
     */
    public void setPositionFromTolerances(AttributeDefinition attributeDefinition, BasePositionMetaData positionMetaData) {
        if (attributeDefinition == null) {
            return;
        }

        boolean overallAllowForce = false;
        String errorMessage = null;
        int tiltSection = 0;

        // Tolerances come from the form definition that owns the attribute, not from the feature
        // being edited.
        FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(attributeDefinition.getFormDefinitionId());
        TiltTolerance tiltTolerance = formDefinition.getParsedTiltTolerance();
        // A tilt tolerance with no tilt reading fails the tilt check and uses the tiltMissing
        // message.
        if (positionMetaData.getTilt() == null && tiltTolerance != null) {
            positionMetaData.setTiltTolerance(tiltTolerance.getValue());
            positionMetaData.setTiltToleranceUnit(tiltTolerance.getUnit());
            positionMetaData.setTiltOutOfToleranceConfirmed(true);
            tiltSection = 1;
            errorMessage = Platform.getInstance().getStringById(StringResources.tiltMissing);
        } else if (positionMetaData.getTilt() != null && tiltTolerance != null) {
            positionMetaData.setTiltTolerance(tiltTolerance.getValue());
            positionMetaData.setTiltToleranceUnit(tiltTolerance.getUnit());
            // Only degree tilt tolerances are compared. For example, a tilt of 12 against a
            // tolerance of 10 fails, while 10 passes because the comparison is strict. Other units
            // only log an error.
            if ("degree".equals(tiltTolerance.getUnit())) {
                if (positionMetaData.getTilt() > tiltTolerance.getValue()) {
                    positionMetaData.setTiltOutOfToleranceConfirmed(true);
                    errorMessage = Platform.getInstance().getFormattedStringById(StringResources.tiltOutOfTolerance, String.valueOf(tiltTolerance.getValue()), TiltTolerance.getUnitDisplayName(tiltTolerance.getUnit()));
                    tiltSection = 1;
                }
            } else {
                AppLog.logError("Attribute " + attributeDefinition.toString() + "Unrecognised tilt tolerance unit: " + tiltTolerance.getUnit());
            }
        }

        AccuracyTolerance accuracyTolerance = formDefinition.getParsedAccuracyTolerance();
        int accuracySection = 0;
        String horizontalError = null;
        String verticalError = null;

        if (accuracyTolerance != null) {
            positionMetaData.setHorizontalAccuracyTolerance(accuracyTolerance.getHorizontal());
            positionMetaData.setVerticalAccuracyTolerance(accuracyTolerance.getVertical());
            positionMetaData.setAccuracyToleranceUnit(accuracyTolerance.getUnit());
            // Only metre and foot units are checked. Foot tolerances become metres before the
            // comparison: 10 ft / 3.2808333 ≈ 3.048 m, so a horizontal accuracy of 3.5 fails.
            if ("meter".equals(accuracyTolerance.getUnit()) || "foot".equals(accuracyTolerance.getUnit())) {
                // && binds tighter than ||, so this reads (accuracy present and not NaN) or no
                // horizontal tolerance. Otherwise the accuracy counts as missing and fails.
                if (positionMetaData.getHorizontalAccuracy() != null && !Double.isNaN(positionMetaData.getHorizontalAccuracy()) || accuracyTolerance.getHorizontal() == null) {
                    if (positionMetaData.getHorizontalAccuracy() != null && accuracyTolerance.getHorizontal() != null) {
                        // feet are converted to metres using the US survey foot
                        double horizontalTolerance = "foot".equals(accuracyTolerance.getUnit()) ? accuracyTolerance.getHorizontal() / 3.2808333333333333 : accuracyTolerance.getHorizontal();
                        if (positionMetaData.getHorizontalAccuracy() > horizontalTolerance) {
                            positionMetaData.setHorizontalAccuracyOutOfToleranceConfirmed(true);
                            horizontalError = Platform.getInstance().getFormattedStringById(StringResources.horizontalAccuracyOutOfTolerance, accuracyTolerance.getHorizontal().toString(), AccuracyTolerance.getUnitDisplayName(accuracyTolerance.getUnit()));
                            accuracySection = 1;
                        }
                    }
                } else {
                    positionMetaData.setHorizontalAccuracyOutOfToleranceConfirmed(true);
                    horizontalError = Platform.getInstance().getStringById(StringResources.horizontalAccuracyMissing);
                    accuracySection = 1;
                }
                // The vertical check follows the same rules as the horizontal one, with its own
                // message.
                if (positionMetaData.getVerticalAccuracy() != null && !Double.isNaN(positionMetaData.getVerticalAccuracy()) || accuracyTolerance.getVertical() == null) {
                    if (positionMetaData.getVerticalAccuracy() != null && accuracyTolerance.getVertical() != null) {
                        double verticalTolerance = "foot".equals(accuracyTolerance.getUnit()) ? accuracyTolerance.getVertical() / 3.2808333333333333 : accuracyTolerance.getVertical();
                        if (positionMetaData.getVerticalAccuracy() > verticalTolerance) {
                            positionMetaData.setVerticalAccuracyOutOfToleranceConfirmed(true);
                            verticalError = Platform.getInstance().getFormattedStringById(StringResources.verticalAccuracyOutOfTolerance, accuracyTolerance.getVertical().toString(), AccuracyTolerance.getUnitDisplayName(accuracyTolerance.getUnit()));
                            accuracySection = 1;
                        }
                    }
                } else {
                    positionMetaData.setVerticalAccuracyOutOfToleranceConfirmed(true);
                    verticalError = Platform.getInstance().getStringById(StringResources.verticalAccuracyMissing);
                    accuracySection = 1;
                }
            } else {
                AppLog.logError("Attribute " + attributeDefinition.toString() + "Unrecognised accuracy tolerance unit: " + accuracyTolerance.getUnit());
            }
        }

        // A dialog appears only when at least one check failed. Otherwise the metadata keeps the
        // tolerance values and no flags.
        if (tiltSection != 0 || accuracySection != 0) {
            // When both kinds fail, forcing needs both tolerances to allow it. The message puts
            // accuracy errors first and the tilt message last, for example "H; V; T".
            if (tiltSection != 0 && accuracySection != 0) {
                // force collection is only allowed when both tolerances allow it
                if (tiltTolerance.getAllowForceCollection() && accuracyTolerance.getAllowForceCollection()) {
                    overallAllowForce = true;
                }
                errorMessage = (horizontalError != null ? horizontalError + "; " : "")
                        + (verticalError != null ? verticalError + "; " : "") + errorMessage;
            } else if (tiltSection != 0) {
                overallAllowForce = tiltTolerance.getAllowForceCollection();
            } else {
                // When only accuracy fails, its tolerance alone decides forcing, and the
                // horizontal and vertical messages are joined with "; " when both failed.
                overallAllowForce = accuracyTolerance.getAllowForceCollection();
                if (horizontalError != null && verticalError != null) {
                    // show both errors when both checks have failed
                    errorMessage = horizontalError + "; " + verticalError;
                } else if (horizontalError != null) {
                    errorMessage = horizontalError;
                } else {
                    errorMessage = verticalError;
                }
            }

            // Forcing allowed gives the force-collect title and message. Otherwise the rejection
            // title and message are used, with the joined errors formatted in.
            String title = Platform.getInstance().getStringById(overallAllowForce ? StringResources.forceCollectTitle : StringResources.positionRejectedTitle);
            int messageId = overallAllowForce ? StringResources.forceCollectMessage : StringResources.positionRejectedMessage;
            String message = Platform.getInstance().getFormattedStringById(messageId, errorMessage);
            // Without forcing the dialog has no OK button, so the user can only cancel.
            // onCancelGenericDialog then clears the position of the attribute carried as the
            // argument.
            DialogArgs dialogArgs = new DialogArgs<>(title, message)
                    .setTag("DIALOG_TAG_FORCE_COLLECT_POSITION")
                    .setShowOkButton(overallAllowForce)
                    .setOkButtonText(overallAllowForce ? Platform.getInstance().getStringById(StringResources.forceCollectButton) : null)
                    .setCancelButtonTextResource(StringResources.cancel)
                    .setCancelable(true)
                    .setArg(attributeDefinition)
                    .setDelay(true);
            AppUiHelper.getInstance().showDialog(dialogArgs);
        }
    }

    protected void postFormChanged(boolean isCreateOrChildForm) {
        // Posted sticky, so screens that register later still receive the latest change.
        EventBus.getDefault().postSticky(new FeatureChangedEvent(featureDetail, null, false, isCreateOrChildForm));
    }

    @Override
    public void setPendingAction(ActionData pendingAction) {
        AppLog.logInfo("setPendingAction: " + pendingAction);
        this.pendingAction = pendingAction;
    }

    protected boolean isCurrentFeature(long sessionId) {
        return getFeatureDetail().getId() == sessionId;
    }

    @Override
    protected void applyFieldUpdate(CustomFieldData customFieldData) {
        featureDetail.setAttribute(customFieldData);
    }

    @Override
    protected void setSummary(Summary summary) {
        if (featureDetail instanceof FormDetail){
            ((FormDetail) featureDetail).setSummary(summary);
        }
    }

    @Override
    public boolean shouldRunScript(ScriptTriggerEvent event) {
        // Scripts are held back while a bulk update is running (the counter is non-zero) and for
        // attributes nested under a parent. A null event or attribute passes.
        return (bulkUpdateInProgress == 0 && (event == null || event.attributeDefinition == null
                || event.attributeDefinition.getParent() == null));
    }

    /**
     * Loads a feature detail from an item stored in the overflow menu items in the list.
     * @param featureDetailItem item stored in the overflow menu
     * @param moduleId module that owns the feature detail
     * @return the feature detail
     */
    public FeatureDetail loadFeatureDetailFromItem(final FeatureDetailItem featureDetailItem, final long moduleId) {

        // Rebuilds a detail from an overflow menu entry in the given module. Unknown types return
        // null.
        FeatureDetailItem.FeatureDetailType type = featureDetailItem.getType();
        FeatureDetail detail = null;
        if (type == FeatureDetailItem.FeatureDetailType.WORK_ORDER) {
            detail = AssetListItemFactory.loadWorkOrderDetail(featureDetailItem.getWorkOrderId(), moduleId);
        } else if (type == FeatureDetailItem.FeatureDetailType.FORM) {
            long formId = featureDetailItem.getFormId();
            // Forms from the menu always load with COMPLETE status.
            detail = AssetListItemFactory.loadFormDetail(featureDetailItem.getFormFeatureInfo(), formId, BaseDomainItem.Status.COMPLETE);
        } else if (type == FeatureDetailItem.FeatureDetailType.ASSET) {
            FeatureListItem listItem = featureDetailItem.getAssetListItem();

            long domainItemId = listItem.getId();
            DomainItem wo = DomainItemRepository.findWorkOrderByLocalId(domainItemId);
            if (wo != null) {

                // Unlike createFeatureDetail, which returns null only for GeoServices children,
                // any activity child without a layer throws here.
                if (CommonUtil.isActivityChild(wo) && listItem.getFeatureInfo() == null) {
                    throw new IllegalArgumentException("MapLayer Not Found for the module");
                }

                AssetListItem assetListItem = AssetListItemFactory.getAssetListItem(wo, moduleId);
                if (assetListItem.getGeoServicesLayerPath() != null) {
                    syncCityworksItem(assetListItem);
                }
                detail = AssetListItemFactory.getInstance().getAssetDetail(assetListItem, moduleId);
            } else {
                AppLog.logFatal("Asset " + domainItemId + " could not be loaded");
            }
        } else if (type == FeatureDetailItem.FeatureDetailType.NETWORK_FEATURE) {
            detail = featureDetailItem.getNetworkFeature();
            // the forms recorded on the feature picked from a map's list, which its Forms page lists
            if (featureFromList != null) {
                // The list item set through setFeatureFromList is synced once and then cleared, so
                // it applies only to the next network feature opened.
                syncCityworksItem(featureFromList);
                featureFromList = null;
            }
        }
        return detail;
    }

    /**
     * Refreshes an features list of action items for the top of the screen
     */
    public void refreshFeatureActions() {
        FeatureDetail featureDetail = this.featureDetail;
        if (featureDetail != null) {
            // Forms and other details map to UNKNOWN, while work orders and assets get their own
            // menu types.
            FeatureDetailItem.FeatureDetailType featureDetailType = FeatureDetailItem.FeatureDetailType.UNKNOWN;
            if (featureDetail instanceof DomainItemDetail) {
                featureDetailType = FeatureDetailItem.FeatureDetailType.WORK_ORDER;
            } else if(featureDetail instanceof AssetDetail) {
                featureDetailType = FeatureDetailItem.FeatureDetailType.ASSET;
            }

            // With parentEditable TRUE no workflow items are loaded. closeIfNoActions and single
            // form mode are passed on to the base loader.
            List workFlowData = Boolean.TRUE.equals(parentEditable) ? null :
                    super.loadWorkflowMenuItems(featureDetail.getId(), featureDetailType, closeIfNoActions, isSingleFormMode());

            showOverflowItems(workFlowData, featureDetail.getId());
        }
    }

    /**
     * Subclass hooks for the concrete screen. refreshPage is always posted to the main thread
     * after reloads, and flushPendingChanges must push field edits held by the view into
     * featureDetail.
     */
    public abstract void refreshPage();
    protected abstract void flushPendingChanges();
    /**
     * Shows the given detail. The second flag is true when template values were copied, or when
     * the detail is shown as a new one.
     */
    public abstract void showFormDetail(FeatureDetail featureDetail, boolean copyTemplateAttributeValues);
    protected abstract void launchViewWithBundle(Bundle bundle);
    /**
     * Used by setGeometryValue to reduce a geometry of another type to a point for point layers.
     */
    public abstract MapGeometry toPointGeometry(MapGeometry geometry);
    public abstract void showOverflowItems(List<BaseOverFlowTextItem> items, long featureId);

    /**
     * Tells the user the geometry changed, as a log line and a toast. A null geometry shows
     * nothing.
     */
    public void showGeometryMessage(MapGeometry mapGeometry, boolean update) {
        if (mapGeometry != null) {
            Geometry geometry = mapGeometry.getGeometry();
            String message = null;
            // Only updated point geometries include their coordinates, as "x, y". Other cases use
            // the generic updated message.
            if (update) {
                if (geometry instanceof Point) {
                    Point point = (Point) geometry;
                    message = Platform.getInstance().getFormattedStringById(StringResources.geometryUpdatedAt, point.getX() + ", " + point.getY());
                } else {
                    message = Platform.getInstance().getStringById(StringResources.geometryUpdated);
                }
            } else {
                message = Platform.getInstance().getStringById(StringResources.geometryUpdated);
            }

            AppLog.logInfo(message);
            Platform.getInstance().showToastText(message, 0);
        }
    }

    @Override
    public void handleOutput(String scriptKey) {
        // Flushes edits, runs the script in the background and applies its result on the main
        // thread.
        runScriptThen(scriptKey, true, (result) -> applyScriptResultOnMain(result));
    }

    public void applyPendingActionData(ActionData actionData){
        // Runs the workflow action on the current feature, then sets closeIfNoActions so the next
        // workflow menu load is told to close the screen when no actions remain.
        super.performWorkflowAction(actionData, featureDetail);
        closeIfNoActions = true;
    }

    /**
     * Returns false only when nothing can be opened and the screen closes. It returns true
     * otherwise, including when a dialog was shown and the form will appear after the user
     * chooses.
     */
    public boolean loadFormContent(T inputObject, boolean firstLoad) {
        super.setTarget(inputObject);
        // Registration happens before any dialog is shown, because the dialog results come back as
        // EventBus events to this manager.
        if (!subscribed) {
            EventBus.getDefault().register(this);
            subscribed = true;
        }
        this.firstLoad = firstLoad;
        // Read-only screens skip every creation path and only register.
        if (!readOnly) {
            FeatureDetail feature = featureDetail;

            if (feature != null) {
                // On the first load with no requested status, the factory may prompt to edit a
                // draft or the complete version. If it did, the form is shown later from the
                // user's choice.
                if (firstLoad && requestedStatus == null && AssetListItemFactory.promptEditDraftOrComplete(featureDetail)) {
                    return true;
                }
                showFormDetail(featureDetail, showUpdateAsCreate);
            } else if (formDefinitionId != null && domainItemId != null) {
                // A definition id and a work order id mean a form belongs to that work order:
                // reuse it, offer a draft, or create a new one.
                FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId);
                createOrEditForm(formDefinition,  domainItemId, singleFormOnly);
            } else if (domainItemTypeId != null) {
                // A type id alone means a new work order of that type. It gets the same
                // copy-from-template prompt as forms, using the type's definition.
                WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(domainItemTypeId);
                FormDefinitionData definitionData = FormDefinitionStore.getFormDefinition(workOrderType.getFormDefinitionId());
                boolean canCopy = (definitionData.isCloneable() &&
                        !TextUtils2.parseLongList(
                                FormDefinitionStore.getGlobalUserPreference(State.getSession().getCurrentUserId(),
                                        "PREF_HIDE_COPY_DATA_PROMPT_FORM_DEFINITION_IDS"))
                                .contains(definitionData.getId()) && !DomainItemRepository.getTemplateAttributeValues(
                                State.getSession().getCurrentUserId(), definitionData.getId()).isEmpty());
                if (canCopy) {
                    //Show the copy from template dialog
                    DialogArgs copyFormValuesDialogArgs = new DialogArgs<>(
                            Platform.getInstance().getStringById(StringResources.copyFormDataTitle),
                            Platform.getInstance().getStringById(StringResources.copyFormDataMessage)
                    );
                    copyFormValuesDialogArgs.setTag("DIALOG_TAG_COPY_FORM_DATA");
                    // The work order id and draft id entries are null, which sends
                    // handleCopyFormDataChoice back to creating a work order.
                    copyFormValuesDialogArgs.setArg(new STuple<Long, Long, Long>(null, definitionData.getId(), null));
                    copyFormValuesDialogArgs.setCancelable(true);
                    copyFormValuesDialogArgs.setOkButtonText(Platform.getInstance().getStringById(StringResources.copyFormDataYes));
                    copyFormValuesDialogArgs.setCancelButtonText(Platform.getInstance().getStringById(StringResources.copyFormDataNo));
                    copyFormValuesDialogArgs.setMiddleButtonText(Platform.getInstance().getStringById(StringResources.copyFormDataNever));
                    AppUiHelper.getInstance().showDialog(copyFormValuesDialogArgs);
                    return true;
                }
                DomainItemDetail workOrderDetail =
                        AssetListItemFactory.createWorkOrderDetail(State.getSession().getCurrentModuleId(), domainItemTypeId, false);
                boolean hasRelationships = false;
                // CITYWORKS_ACTIVITY types turn the extras into draft relationships, only once. If
                // any were created the form is marked modified before the user edits a field.
                if (FormDefinitionStore.getDomainItemSource(domainItemTypeId) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
                    hasRelationships = CommonUtil.createDraftRelationships(workOrderDetail, extras);
                    extras = null;
                }
                showFormDetail(workOrderDetail, false);
                if (hasRelationships)
                    setModified("Cityworks RelatedItems Created", true);
            } else {
                // With neither a feature nor ids, a toast is shown and the screen closes.
                AppLog.logFatal("No work order id or form definition id, cannot create form");
                Platform.getInstance().showToast(StringResources.cannotCreateForm, 1);
                closeWorkOrderScreen();
                return false;
            }
        }
        return true;
    }

    public void unsubscribeEvents() {
        if (subscribed) {
            EventBus.getDefault().unregister(this);
            subscribed = false;
        }
    }

    /**
     * Also copies the type's form definition id when the type exists, which overrides an earlier
     * withFormDefinitionId. Call withFormDefinitionId after this to choose another definition.
     */
    public FormManager withDomainItemTypeId(Long domainItemTypeId) {
        this.domainItemTypeId = domainItemTypeId;
        WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(domainItemTypeId);
        if (workOrderType != null) {
            this.formDefinitionId = workOrderType.getFormDefinitionId();
        }
        return this;
    }

    public FormManager withDomainItemId(Long domainItemId) {
        this.domainItemId = domainItemId;
        return this;
    }

    public FormManager withFormDefinitionId(Long formDefinitionId) {
        this.formDefinitionId = formDefinitionId;
        return this;
    }

    public void presentLocatorMessageCapture() {
        AppLog.logInfo("presentLocatorMessageCaptureViewController()");
    }

    public void refreshFeatureList() {
        // Reloads the feature, then scheduleReload stamps the reload time and posts the redraw to
        // the main thread.
        reloadFeatureThen(() -> scheduleReload());
    }

    /**
     * Reloads the feature and calls runnable when complete.
     * @param runnable code to run after reloading
     */
    public void reloadFeatureThen(final Runnable runnable) {
        FeatureDetail detail = featureDetail;
        // Editable TMO forms are never reloaded, and in that case the runnable is not run either.
        if (!readOnly && detail instanceof FormDetail && FormDefinitionStore.isTmoFormDefinition(false, ((FormDetail) detail).getFormDefinitionId())) {
            AppLog.logInfo("Must be a Install on new site form. Not reloading it.");
            return;
        }

        // On the main thread the method re-enters itself from a background thread, so the database
        // load never blocks the UI. The runnable then runs on that background thread.
        if (Platform.getInstance().isMainThread()) {
            // Reload in the background when called on the main thread.
            Platform.getInstance().runInBackground(() -> runWhenReady(runnable));
        } else {
            AppLog.logInfo("Reload feature");
            // The reloaded detail is a new instance, so setFeatureDetail reapplies filters and
            // included-asset geometry.
            setFeatureDetail(createFeatureDetail(featureDetail.toListItem()));
            runnable.run();
        }
    }

    /**
     * Updates the geometry field from the current location.
     */
    public void updateGeometryFromLocation(FieldGeometry fieldGeometry) {
        BasePositionMetaData positionMetaData = LocationManager2.getInstance(true).getLatestPosition();
        // Without any latest position an error dialog is shown and nothing is captured or stored.
        if (positionMetaData == null) {
            AppLog.logError("Unable to determine current location for attribute " + fieldGeometry.getFieldData().getAttributeDefinition());
            //Show an alert drop
            String errorTitle = Platform.getInstance().getStringById(StringResources.locationUnavailableTitle);
            String errorMessage = Platform.getInstance().getStringById(StringResources.locationUnavailableMessage);
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(errorTitle, errorMessage).setError(true));
            return;
        }

        AppLog.logInfo("Updating geometry of type: " + fieldGeometry.getGeometryType() + " customFieldData: " + fieldGeometry.getFieldData() + " location " + positionMetaData);
        // Tolerance checks run first. They may show a dialog, but the point is still captured and
        // stored below.
        setPositionFromTolerances(fieldGeometry.getFieldData().getAttributeDefinition(), positionMetaData);
        // Each call adds one point to the location manager's shared list, and the geometry is
        // rebuilt in WGS84 from every point captured so far. A third call for a polygon field
        // therefore builds from three points.
        LocationManager2.getInstance(true).addCapturedPoint(fieldGeometry.getGeometryType(), positionMetaData);

        List capturedPoints = LocationManager2.getInstance(true).getCapturedPoints();
        MapGeometry mapGeometry = GisFeatureLookup.getInstance().createGeometry(
                fieldGeometry.getGeometryType(), capturedPoints, true, LocationFormatter.wgs84Reference);
        setGeometryFieldValue(fieldGeometry.getFieldData(), mapGeometry, capturedPoints);

        showGeometryMessage(mapGeometry, false);
    }

    public void runScriptThen(String scriptKey, boolean flushPendingChanges, ScriptResultListener scriptResultListener) {
        // Flushing first makes the script see edits that are still held in the view.
        if (flushPendingChanges) {
            flushPendingChanges();
        }

        Platform.getInstance().runInBackground(() -> runScriptAction(scriptKey, scriptResultListener));
    }

    /**
     * Handles assets selected for one of the asset fields of this feature.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onAddAssets(AddAssetsEvent addAssetsEvent) {
        String columnName = addAssetsEvent.getRequest().getAttributeDefinition().getColumnName();
        boolean forThisFeature;
        // Events with a source are matched by feature id. Events without one are accepted if this
        // feature is a form, asset or work order that has the named column.
        if (addAssetsEvent.getRequest().getSource() != null) {
            forThisFeature = addAssetsEvent.getRequest().getSource().getId() == getFeatureDetail().getId();
        } else {
            AppLog.logError("Failed to find source id for add assets event, attempting to process event anyway! "
                    + this.featureDetail);
            FeatureDetail feature = this.featureDetail;
            if ((feature instanceof FormDetail || feature instanceof AssetDetail
                    || feature instanceof DomainItemDetail) && feature.getAttributes().containsKey(columnName)) {
                AppLog.logError("We are a form / child work order / work order, and we have attribute with this name, continuing to process: "
                        + columnName);
                forThisFeature = true;
            } else {
                forThisFeature = false;
            }
        }
        if (!forThisFeature) {
            AppLog.logInfo("Not processing add assets event, probably wasn't intended for us."
                    + this.featureDetail);
            return;
        }
        AppLog.logInfo("Processing add assets event: "
                + (addAssetsEvent.getAssets() != null ? addAssetsEvent.getAssets().size() : 0) + " target: " + this.featureDetail);
        // The sticky event is removed only once accepted, so a manager that isn't the target
        // leaves it for the right one.
        EventBus.getDefault().removeStickyEvent(addAssetsEvent);
        CustomFieldData fieldData = this.featureDetail.getAttributes().get(columnName);
        LinkedHashMap assets = addAssetsEvent.getAssets();
        if (fieldData != null && assets != null) {
            LinkedHashMap existingAssets = (LinkedHashMap) fieldData.getValue();
            // New assets are merged into the existing map keyed by URL, so re-selected assets
            // replace their entries while keeping their order. Otherwise the new map is stored as
            // it is.
            if (existingAssets != null && !existingAssets.isEmpty()) {
                // merge the new assets into the existing ones
                for (AssetSummary summary : (Collection<AssetSummary>) assets.values()) {
                    existingAssets.put(summary.getUrl(), summary);
                }
                assets = existingAssets;
            }
            fieldData.setValue(assets);
            String defaultValue = fieldData.getAttributeDefinition().getDefaultValue();
            // Fields whose default is DEFAULT_GEOMETRY_POINT or DEFAULT_GEOMETRY_POLYGON give a
            // feature with no geometry a geometry from the assets' positions.
            if ("DEFAULT_GEOMETRY_POINT".equals(defaultValue) || "DEFAULT_GEOMETRY_POLYGON".equals(defaultValue)) {
                ArrayList positions = (ArrayList) addAssetsEvent.getPositions();
                if (positions != null && positions.size() > 0 && this.featureDetail.getGeometry() == null) {
                    MapGeometry geometry;
                    // One position gives a point. More positions build the layer's geometry type
                    // when there are at least minPointCount of them; below that count no geometry
                    // is set.
                    if (positions.size() == 1) {
                        geometry = ((BasePositionMetaData) positions.get(0)).toMapGeometry();
                    } else {
                        int minimumPointCount = GisFeatureLookup.minPointCount(this.featureDetail.getFeatureInfo().getGeometryType());
                        if (positions.size() >= minimumPointCount) {
                            geometry = GisFeatureLookup.getInstance().createGeometry(
                                    this.featureDetail.getFeatureInfo().getGeometryType(), positions, true, LocationFormatter.wgs84Reference);
                        } else {
                            geometry = null;
                        }
                    }
                    if (geometry != null) {
                        // The first position's metadata goes along, but setGeometryValue still
                        // does nothing if the feature gained a geometry meanwhile.
                        setGeometryValue(geometry, (BasePositionMetaData) positions.get(0));
                    }
                }
            }
            // The change event names the asset attribute so listeners and scripts know which field
            // triggered it.
            EventBus.getDefault().post(new FeatureChangedEvent(this.featureDetail, addAssetsEvent.getRequest().getAttributeDefinition()));
        } else {
            AppLog.logFatal("Assets selected but couldn't find attribute for name: " + columnName);
        }
    }

    /**
     * Handles a cancel of a generic dialog
     */
    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onCancelGenericDialog(GenericDialogCancelEvent cancelEvent) {
        String tag = cancelEvent.getTag();
        switch (tag) {
            // Cancel on the discard-or-save-draft dialog keeps the user on the form and forgets
            // the back press.
            case "DIALOG_TAG_CANCEL_DISCARD_SAVE_DRAFT":
                setBackPressed(false);
                break;

            case "DIALOG_TAG_EDIT_COMPLETE_OR_DRAFT":
                STuple<Serializable, Serializable, Serializable> args = (STuple<Serializable, Serializable, Serializable>) cancelEvent.getArg();
                // The tuple holds the draft, then the complete form, then the definition. Cancel
                // opens the complete one, as a form or as a work order detail loaded with that
                // item's status.
                if (args.a instanceof FormData) {
                    FormData formData = (FormData) args.b;
                    editExistingForm(formData.getLocalId(), formData.getFormDefinitionId(), formData.getStatus(), false);
                } else {
                    BaseDomainItem domainItem = (BaseDomainItem) args.b;
                    FeatureDetail detail = AssetListItemFactory.loadWorkOrderDetailWithStatus(domainItem.getLocalId() ,
                            State.getSession().getCurrentModuleId(), domainItem.getStatus());
                    showFormDetail(detail, false);
                }
                break;

            case "DIALOG_TAG_EDIT_DRAFT":
                // create a new form instead
                STuple<Serializable, Serializable, Serializable> draftArgs = (STuple<Serializable, Serializable, Serializable>) cancelEvent.getArg();
                // The draft's local id becomes the template id of the new form, which
                // createEmptyForm uses to carry over its attachments.
                createEmptyFormOrPrompt((FormDefinitionData) draftArgs.c, (Long) draftArgs.b, ((FormData) draftArgs.a).getLocalId());
                break;

            case "DIALOG_TAG_COPY_FORM_DATA":
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("User dismissed copy form data from template");
                }
                STuple<Serializable, Serializable, Serializable> copyArgs = (STuple<Serializable, Serializable, Serializable>) cancelEvent.getArg();
                // Dismissing the copy prompt creates the item without template values.
                handleCopyFormDataChoice(false, (Long) copyArgs.a, (Long) copyArgs.b, (Long) copyArgs.c);
                break;

            case "DIALOG_TAG_FORCE_COLLECT_POSITION":
                // the position was rejected, keep the field without position data
                setFieldValueGeometry((AttributeDefinition) cancelEvent.getArg(), null, null);
                break;

            default:
                super.onCancelGenericDialog(cancelEvent);

        }
    }

    /**
     * Handles position captured from the map
     * @param fieldGeometry the field geometry
     */
    @org.greenrobot.eventbus.Subscribe
    public void onCapturePointEvent(FieldGeometry fieldGeometry) {
        // Non-point geometries, non-form features and forms without locator fields capture
        // straight from the current location.
        if (fieldGeometry.getGeometryType() != Geometry.Type.Point) {
            updateGeometryFromLocation(fieldGeometry);
        } else {
            FeatureDetail feature = featureDetail;
            if (!(feature instanceof FormDetail)) {
                updateGeometryFromLocation(fieldGeometry);
            } else {
                FormDetail formDetail = (FormDetail) feature;
                if (!LocatorFormHandler.hasLocatorFields(formDetail)) {
                    updateGeometryFromLocation(fieldGeometry);
                } else {
                    // Forms with locator fields defer the capture: the handler gets the form and
                    // both callbacks before the locator message appears.
                    locatorHandler.setFormDetail(formDetail);
                    locatorHandler.setCaptureAction(() -> handleCapturePointLocator(fieldGeometry));
                    locatorHandler.setDoneAction(() -> postFeatureDetailEvent());
                    presentLocatorMessageCapture();
                }
            }
        }
    }

    /**
     * Handles updated child work order that we have modified locally.
     * @param workOrderPair the WorkOrderPair containing information about our work order and when it was last modified.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onChildWorkOrdersUpdatedEvent(WorkOrderPair workOrderPair) {
        //Only refresh if this is after we have done the last refresh and we are currently showing that work order
        if (featureDetail != null && workOrderPair.isModifiedAfter(lastRefreshNanos) && workOrderPair.getChildWorkOrderId() == featureDetail.getId()) {
            // The refresh runs in the background. refreshFeatureList calls reloadFeatureThen,
            // which off the main thread reloads synchronously.
            AppLog.logInfo("FormManager.onChildWorkOrdersUpdatedEvent() -> refreshing the list");
            Platform.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    refreshFeatureList();
                }
            });
        }
    }

    /**
     * Handles clearing of the point
     *
     * @param clearPointEvent the field whose point is cleared
     */
    @org.greenrobot.eventbus.Subscribe
    public void onClearPointEvent(ClearPointEvent clearPointEvent) {
        // Captured points are cleared first so the next capture starts a new geometry, and then
        // the field is emptied.
        LocationManager2.getInstance(true).clearCapturedPoints();
        setGeometryFieldValue(clearPointEvent.getFieldData(), null, null);
    }

    /**
     * Confirmation of a generic dialog
     * @param confirmEvent the confirmation event
     */
    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onConfirmGenericDialog(ConfirmDialogEvent confirmEvent) {
        String tag = confirmEvent.getTag();
        switch (tag) {
            case "DIALOG_TAG_VEHICLE_NOT_SETUP":
                // The sticky event is removed and its delivery cancelled, so lower-priority
                // subscribers don't handle the same confirmation. EventBus allows cancelling only
                // inside a posting-thread subscriber like this one.
                EventBus.getDefault().removeStickyEvent(confirmEvent);
                EventBus.getDefault().cancelEventDelivery(confirmEvent);
                AppUiHelper.getInstance().syncForms();
                break;

            case "DIALOG_TAG_CANCEL_DISCARD_SAVE_DRAFT":
                // Save-draft path: edits are flushed, streaming stops and GPS capture ends before
                // saving.
                flushPendingChanges();
                if (streaming) {
                    streaming = false;
                }
                LocationManager2.getInstance(false).stopGpsCapture();

                boolean isCityworksClassification = DomainItemClassification.get(State.getSession().getCurrentClassificationId()).isCityworksClassification();

                // Work orders outside isCityworksClassification drop the children held under the
                // constant parent id before the draft is written.
                if (!isCityworksClassification && featureDetail instanceof DomainItemDetail) {
                    DomainItem.deleteChildrenByParent(-9223372036854775688L);
                }

                long formId = saveForm(BaseDomainItem.Status.DRAFT);

                // saveForm returns Long.MIN_VALUE on failure. In that case the screen stays open
                // and the back press is reset so the user can try again.
                if (formId != Long.MIN_VALUE) {
                    // Under an isCityworksClassification classification, a successful save tags
                    // the extras so the launched view is "MainWithDraft".
                    if (isCityworksClassification && confirmEvent.getExtras() != null) {
                        confirmEvent.getExtras().putString("KEY_LAUNCH_VIEW_CONTROLLER", "MainWithDraft");
                    }
                }

                if (formId != Long.MIN_VALUE) {
                    // Extras from the dialog name the screen to open next. Without them the work
                    // order screen simply closes.
                    if (confirmEvent.getExtras() != null) {
                        launchViewWithBundle(confirmEvent.getExtras());
                    } else {
                        closeWorkOrderScreen();
                    }
                } else {
                    setBackPressed(false);
                }
                break;

            case "DIALOG_TAG_COPY_FORM_DATA":
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("User chose to copy form data from template");
                }
                STuple<Serializable, Serializable, Serializable> args = (STuple<Serializable, Serializable, Serializable>) confirmEvent.getArg();
                handleCopyFormDataChoice(true, (Long) args.a, (Long) args.b, (Long) args.c);
                break;

            case "DIALOG_TAG_EDIT_COMPLETE_OR_DRAFT":
                STuple<Serializable, Serializable, Serializable> editArgs = (STuple<Serializable, Serializable, Serializable>) confirmEvent.getArg();

                // Confirm opens the draft, the first tuple entry, either as a form or as a work
                // order detail loaded with its stored status.
                if (editArgs.a instanceof FormData) {
                    FormData formData = (FormData) editArgs.a;
                    editExistingForm(formData.getLocalId(), formData.getFormDefinitionId(), ((BaseDomainItem) editArgs.a).getStatus(), false);
                } else {
                    BaseDomainItem domainItem = (BaseDomainItem) editArgs.a;
                    FeatureDetail detail = AssetListItemFactory.loadWorkOrderDetailWithStatus(domainItem.getLocalId() ,
                            State.getSession().getCurrentModuleId(), domainItem.getStatus());
                    showFormDetail(detail, false);
                }
                break;

            case "DIALOG_TAG_EDIT_DRAFT":
                // edit draft instead of new item
                STuple<Serializable, Serializable, Serializable> draftArgs = (STuple<Serializable, Serializable, Serializable>) confirmEvent.getArg();
                // The draft opens with copyTemplate true, so the create flag is not cleared and
                // template values are copied.
                editExistingForm(((FormData) draftArgs.a).getLocalId(), ((FormDefinitionData) draftArgs.c).getId(), ((FormData) draftArgs.a).getStatus(), true);
                break;

            default:
                // Delegate to base class if not handled.
                super.onConfirmGenericDialog(confirmEvent);
                break;
        }

    }

    /**
     * Handles request to create a geometry on the map and apply it to the specified map field in the feature detail screen
     *
     * @param mapFieldData the map field data to create.
     */
    @org.greenrobot.eventbus.Subscribe(priority = 10, sticky = true)
    public void onCreateGeometryEvent(MapFieldData mapFieldData) {
        // Priority 10 delivers this before default-priority subscribers. The sticky event is
        // removed first so a later registration doesn't apply it again.
        EventBus.getDefault().removeStickyEvent(mapFieldData);
        FeatureDetail feature = featureDetail;
        if (!(feature instanceof FormDetail)) {
            applyCreatedGeometry(mapFieldData);
        } else {
            FormDetail formDetail = (FormDetail) feature;
            if (!LocatorFormHandler.hasLocatorFields(formDetail)) {
                applyCreatedGeometry(mapFieldData);
            } else {
                locatorHandler.setFormDetail(formDetail); // configure first
                locatorHandler.setCaptureAction(() -> handleCreateGeometryLocator(mapFieldData));
                locatorHandler.setDoneAction(() -> postFeatureDetailEventAfterGeometry());
                presentLocatorMessageCapture();
            }
        }
    }

    /**
     * Handles a request to view or create a child form of this work order.
     *
     * @param event the form definition list item to use to view or create the form
     */
    @org.greenrobot.eventbus.Subscribe(sticky =  true)
    public void onCreateOrEditFormEvent(FormDefinitionTarget event) {
        // Only the manager showing the target feature consumes the event. Others leave it sticky
        // and delivered.
        if (event.getTargetId() == getFeatureDetail().getId()) {
            EventBus.getDefault().removeStickyEvent(event);
            EventBus.getDefault().cancelEventDelivery(event);
            FormDefinitionListItem formDefinitionListItem = event.getFormDefinitionListItem();
            super.openForm(formDefinitionListItem.getFormDefinition(), formDefinitionListItem.isSingleFormOnly(), featureDetail.getId(), null);
        }
    }

    /**
     * Marks the form modified and applies the field's filters when a field value changes.
     *
     * @param fieldEvent the event holding the changed field
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFieldValueChangedEvent(FieldValueChangedEvent fieldEvent) {
        // Changes to fields nested under a parent are ignored here and their sticky event is left
        // in place.
        if (fieldEvent.getFieldValue().getAttributeDefinition().getParent() != null)
            return;
        if (AppLog.isLoggable(Log.VERBOSE)) {
            AppLog.logVerbose("onFieldValueChangeEvent: " + fieldEvent.getFieldValue().getAttributeDefinition().getAliasName());
        }
        // remove the sticky event
        EventBus.getDefault().removeStickyEvent(fieldEvent);

        //Ensure we know we have been modified
        if (featureDetail != null) {
            setModified(fieldEvent.getFieldValue().getAttributeDefinition().getColumnName(), true);
            // The changed field's filters are applied with the create flag always true, unlike
            // applyAllFilters, which passes isCreate.
            AssetListItemFactory.getInstance().applyFilter(featureDetail.getAttributes(),
                    fieldEvent.getFieldValue().getAttributeDefinition().getFilteredFieldValues(), fieldEvent.getFieldValue().getValue(), featureDetail instanceof FormDetail, fieldEvent.getFieldValue().getAttributeDefinition().getColumnName(), true);
            // A typeName change relabels the userField fields for the chosen site type.
            if (fieldEvent.getFieldValue().getAttributeDefinition().getColumnName().equals("typeName")) {
                applyUserFieldAliases(fieldEvent.getFieldValue());
            }
            // The follow-up FeatureChangedEvent names the attribute, so onFormModifiedEvent can
            // trigger scripts for it.
            EventBus.getDefault().post(new FeatureChangedEvent(featureDetail, fieldEvent.getFieldValue().getAttributeDefinition()));
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose("onFieldValueChangeEvent complete: " + fieldEvent.getFieldValue().getAttributeDefinition().getAliasName());
            }
        }
    }

    /**
     * If we are modifying our own feature detail, indicate that we have modified it.
     *
     * @param featureChangedEvent a featureChangeEvent indicating that the data was updated locally
     */
    @org.greenrobot.eventbus.Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onFormModifiedEvent(FeatureChangedEvent featureChangedEvent) {
        // IndexedFeatureEvent is also a FeatureChangedEvent, since this handler receives it. Save
        // events are left to onFormSavedEvent.
        if (featureChangedEvent instanceof IndexedFeatureEvent) {
            return;
        }

        if (featureChangedEvent.isSameFeature(featureDetail)) {
            // Changes to child items on a feature without geometry try to derive a geometry from
            // those children.
            if (featureDetail.getGeometry() == null && featureChangedEvent.isChildDomainItemsChanged()) {
                updateIncludedAssetGeometry();
            }
            setModified(featureDetail.getDescriptionOrId(), true);

            if (featureChangedEvent.shouldRunScripts() && !isSingleFormMode() && !com.google.common.base.Strings.isNullOrEmpty(featureDetail.getScript())) {
                // Child item changes use the ChildDomainItemsChanged trigger and other changes use
                // AttributeChanged. The event's triggering attribute is passed along.
                ScriptData.Trigger trigger = featureChangedEvent.isChildDomainItemsChanged() ? ScriptData.Trigger.ChildDomainItemsChanged : ScriptData.Trigger.AttributeChanged;
                scheduleScript(new ScriptTriggerEvent(featureDetail, featureDetail.getScript(), featureChangedEvent.getTriggeringAttribute(), trigger, isCreate()));
            }
        }
    }

    /**
     * Handles form saved events.
     *
     * @param formEvent an event containing details of the saved form.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onFormSavedEvent(IndexedFeatureEvent formEvent) {
        //Only refresh if this is after we have done the last refresh
        if (formEvent.isModifiedAfter(lastRefreshNanos)) {
            // The reload runs in the background because reloadAfterFormSaved may read the
            // database.
            Platform.getInstance().runInBackground(() -> reloadAfterFormSaved(formEvent));
        }
    }

    /**
     * Handles discarding unsaved changes, and the user electing never to copy form data from template,
     * which sets a preference so they won't be prompted again.
     *
     * @param dialogArgs the event to process
     */
    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onNeutralGenericDialog(NeutralDialogEvent dialogArgs) {
        String tag = dialogArgs.getTag();
        switch (tag) {
            case "DIALOG_TAG_CANCEL_DISCARD_SAVE_DRAFT":
                AppLog.logInfo("User chose to discard unsaved changes, closing form.");
                // The flag stops onPause from saving a draft of the feature that is about to be
                // deleted.
                discardChanges = true;
                if (streaming) {
                    AppLog.logInfo("Stopping stream after discarding form.");
                    streaming = false;
                }

                // Anything that isn't a form drops the children held under the constant parent id.
                if (!isFormFeature()) {
                    DomainItem.deleteChildrenByParent(-9223372036854775688L);
                }
                // handle discarding Cityworks relationships
                if (this.isCreate && (this.domainItemTypeId != null) &&
                        (FormDefinitionStore.getDomainItemSource(this.domainItemTypeId) ==
                                BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY)) {
                    CommonUtil.deleteDraftRelationships((this.featureDetail).getId());
                }

                // Work order drafts are deleted together with their children. For a work order
                // that isn't a draft the children stay and only a DRAFT row with its id is
                // removed. Other features delete their DRAFT form and its dependents.
                if (this.featureDetail instanceof DomainItemDetail) {
                    if (featureDetail.getStatus() == BaseDomainItem.Status.DRAFT) {
                        DomainItem.deleteChildrenByParent(this.featureDetail.getId());
                    }
                    DomainItem.deleteByIdAndStatus(((DomainItemDetail) this.featureDetail).getId(), BaseDomainItem.Status.DRAFT);
                } else {
                    FormData.deleteWithDependents(this.featureDetail.getId(), BaseDomainItem.Status.DRAFT);
                }
                // An empty WorkOrderHolder is posted after the deletion so that work order
                // listeners hear of the change.
                EventBus.getDefault().post(new WorkOrderHolder());
                LocationManager2.getInstance(false).stopGpsCapture();

                if (dialogArgs.getExtras() != null) {
                    launchViewWithBundle(dialogArgs.getExtras());
                } else {
                    closeWorkOrderScreen();
                }
                break;

            case "DIALOG_TAG_COPY_FORM_DATA":
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("User chose never to copy form data from template");
                }
                STuple<Serializable, Serializable, Serializable> args = (STuple<Serializable, Serializable, Serializable>) dialogArgs.getArg();
                long formDefinitionId = (Long) args.b;
                // The definition id is appended to the user's hide-prompt list only if it isn't
                // already there, so no duplicates are stored. For example, [4, 7] plus 9 becomes
                // [4, 7, 9].
                if (formDefinitionId != -1) {
                    // Update the global preference so that the user won't be prompted again for this form type
                    List<Long> alreadyCopiedFormDefinitions = TextUtils2.parseLongList(
                            FormDefinitionStore.getGlobalUserPreference(
                                    State.getSession().getCurrentUserId(), "PREF_HIDE_COPY_DATA_PROMPT_FORM_DEFINITION_IDS"
                            )
                    );
                    if (!alreadyCopiedFormDefinitions.contains(formDefinitionId)) {
                        alreadyCopiedFormDefinitions.add(formDefinitionId);
                        String alreadyCopiedFormDefinitionsString = TextUtils2.joinLongs(alreadyCopiedFormDefinitions);
                        FormDefinitionStore.saveGlobalPreference(
                                State.getSession().getCurrentUserId(),
                                "PREF_HIDE_COPY_DATA_PROMPT_FORM_DEFINITION_IDS",
                                alreadyCopiedFormDefinitionsString
                        );
                    }
                }
                // After recording the preference, the item is created without template values.
                handleCopyFormDataChoice(false, (Long) args.a, (Long) args.b, (Long) args.c);
                break;

            default:
                // Delegate to base class.
                super.onNeutralGenericDialog(dialogArgs);

        }
    }

    /**
     * Handles updated work order that we have modified locally.
     * @param workOrderHolder the WorkOrder holder containing the id and the time it was modified
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onWorkOrdersUpdatedEvent(WorkOrderHolder workOrderHolder) {
        // Refreshes in three cases. The first is single form mode when this work order changed
        // after the last reload. The second is whenever an isTelogRTUClassification classification
        // is selected, with no time or id check. The third is single form mode for a feature that
        // isn't new under an isCityworksClassification classification.
        DomainItemClassification selectedClassification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());
        //Only refresh if in single form mode, if this is after we have done the last refresh and we are currently showing that work order
        //Or if we are viewing details of telog rtu
        if (featureDetail != null &&
                ((isSingleFormMode() && workOrderHolder.isModifiedAfter(lastRefreshNanos) && workOrderHolder.getWorkOrderId() == featureDetail.getId()) ||
                        (selectedClassification != null && selectedClassification.isTelogRTUClassification() == true) || (isSingleFormMode() && AssetListItemFactory.isNewFeature(featureDetail) == false && selectedClassification != null && selectedClassification.isCityworksClassification() == true))) {
            AppLog.logInfo("FormManager.onWorkOrdersUpdatedEvent() -> refreshing the list");
            Platform.getInstance().runInBackground(() -> refreshFeatureList());
        }
    }

    public void applyCreatedGeometry(MapFieldData mapFieldData) {
        MapGeometry mapGeometry = mapFieldData.getMapGeometry();

        AppLog.logInfo("Attribute " + mapFieldData.getFieldData().getAttributeDefinition() + " set to geometry " + mapGeometry + " positionMetaData " + mapFieldData.getPoints());
        // The map field's captured points become the position data and the last point supplies the
        // metadata.
        setGeometryFieldValue(mapFieldData.getFieldData(), mapGeometry, (List) mapFieldData.getPoints());
    }

    public long saveForm(BaseDomainItem.Status status) {
        // Work order details save through saveDomainItem with the current create flag. Every other
        // feature saves through the factory.
        if (featureDetail instanceof DomainItemDetail) {
            return saveDomainItemForm(isCreate(), status);
        } else {
            return saveFormDirect(status);
        }
    }

    public long saveDomainItemForm(boolean isCreateFlow, BaseDomainItem.Status status) {
        return saveDomainItem(isCreateFlow, status, (DomainItemDetail) featureDetail);
    }

    public void createEmptyForm(FormDefinitionData formDefinition, long workOrderId, boolean copyTemplateAttributeValues, Long existingDraftId) {
        AppLog.logInfo("Creating a new form of type " + formDefinition + " for work order " + workOrderId);

        // The factory builds the new form for the work order, user and module, copies template
        // values if asked, and links it to the draft id. A null result means creation failed.
        FeatureDetail formDetail = AssetListItemFactory.getInstance().createNewForm(formDefinition,
                workOrderId,
                State.getSession().getCurrentUserId(),
                State.getSession().getCurrentModuleId(),
                copyTemplateAttributeValues,
                existingDraftId);
        if (formDetail != null) {
            AppLog.logInfo("Creating form id: " + formDetail.getId() + " existing draft id: " + existingDraftId);
            // carry over the attachments of the existing draft
            if (existingDraftId != null) {
                // Attachments, signatures and inactive attachments of the old draft are each added
                // to the new form's removed attachments.
                formDetail.addRemovedAttachments(AssetListItemFactory.toPhotoAttachmentInfos(
                        AttachmentData.findAttachmentsNotSignaturesByFormIdAndStatus(
                                existingDraftId, BaseDomainItem.Status.DRAFT)));
                formDetail.addRemovedAttachments(AssetListItemFactory.toPhotoAttachmentInfos(
                        AttachmentData.findSignaturesByFormIdAndStatus(
                                existingDraftId, BaseDomainItem.Status.DRAFT)));
                formDetail.addRemovedAttachments(AssetListItemFactory.toPhotoAttachmentInfos(
                        AttachmentData.findByFormIdAndStatusAndInactive(
                                existingDraftId, BaseDomainItem.Status.DRAFT))
                );
            }
            AppLog.logInfo("Empty form created.");
            // For TMO definitions the lastCallStatus field is hidden when present.
            if (FormDefinitionStore.isTmoFormDefinition(false, formDefinition.getId()) &&
                    formDetail.getAttributes().containsKey("lastCallStatus")) {
                CustomFieldData customFieldData = formDetail.getAttributes().get(
                        "lastCallStatus"
                );
                customFieldData.setVisible(false);
            }
            showFormDetail(formDetail, false);
        } else {
            // If the form could not be built, a toast is shown and the screen closes.
            Platform.getInstance().showToast(StringResources.formCreationFailed, 1);
            closeWorkOrderScreen();
        }
    }

    /**
     * Creates or updates the domain item in the database.
     *
     * @param isCreateFlow set true if this is the first save of form. Set to false if editing an existing form
     *                  work order to update attributes
     */
    public long saveDomainItem(boolean isCreateFlow, BaseDomainItem.Status status, DomainItemDetail domainItemDetail) {
        // CITYWORKS_ACTIVITY work orders are built by CommonUtil from the detail and skip the
        // address copy. Other work orders are built directly and carry an address row with the
        // same status.
        boolean isCityworksClassification = FormDefinitionStore.getDomainItemSource(domainItemDetail.getWorkOrderTypeId()) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY ? true : false;
        DomainItem domainItem = isCityworksClassification ? CommonUtil.buildDomainItem(domainItemDetail, status, isCreateFlow) : new DomainItem(domainItemDetail, State.getSession().getCurrentUserId());
        domainItem.setStatus(status);
        if (domainItemDetail.getAddressId() != null && !isCityworksClassification) {
            AddressData address = AssetListItemFactory.toAddressData(domainItemDetail);
            address.setStatus(status);
            domainItem.setAddressData(address);
        }

        //For new object generate a guid and set as attribute
        if (isCreateFlow) {
            // A new item gets a random UUID as object_guid. An existing value is kept, so the guid
            // of a created item never changes.
            if (domainItem.getStringAttribute("object_guid") == null) {
                String objGuid = UUID.randomUUID().toString();
                domainItem.setStringAttribute("object_guid", objGuid);
            }
        }

        CommonUtil.setStoredValue("");
        long workOrderId = domainItemDetail.getId();
        AppLog.logInfo((isCreateFlow ? "Creating" : "Updating") + " domain item " + domainItemDetail);
        try {
            // The item and its address are written inside one transaction.
            domainItem.saveInTransaction(true);

            // A draft save sets only draftSaved. modified stays true, but onPause won't save again
            // until another edit clears draftSaved.
            if (status == BaseDomainItem.Status.DRAFT) {
                setDraftSaved(true);
            } else if (status == BaseDomainItem.Status.COMPLETE) {
                if (isCityworksClassification) {
                    // Activity work orders become the session's current item and their draft
                    // relationships are made complete.
                    State.getSession().setCurrentDomainItemId(domainItem.getLocalId());
                    CommonUtil.completeDraftRelationships(domainItem);
                } else {
                    // the children picked in its form (kept under the placeholder parent while the form was open) become its own
                    ContentValues parent = new ContentValues();
                    // Relationship rows whose parent column holds the constant parent id are
                    // re-pointed to the saved item's id. Children picked while the form was open
                    // then belong to it.
                    DbUtils.putLong(parent, DomainItemRelationship.TABLE.getColumn("parentDomainItem"), domainItem.getId());
                    DomainItemRelationship.TABLE.updateRows(false, "parentDomainItem = ?", new String[]{String.valueOf(-9223372036854775688L)}, parent);
                }
                // A complete save clears modified and sets both saved flags, so onPause does
                // nothing further.
                setModified("*save", false);
                setDraftSaved(true);
                setSaved(true);
            }

        } catch (DataStoreException exception) {
            // A storage failure shows an error dialog naming the type and returns Long.MIN_VALUE,
            // the failure value that saveForm's callers test for.
            String title = Platform.getInstance().getStringById(StringResources.saveFailedTitle);
            String message = Platform.getInstance().getFormattedStringById(
                    StringResources.saveFailedMessage, domainItemDetail.getFeatureInfo().getDisplayName());
            AppUiHelper.getInstance().showDialog(new DialogArgs<>().setTitle(title).setMessage(message).setError(true));
            return Long.MIN_VALUE;
        }

        // On success an IndexedFeatureEvent carries the detail, status and current page, so other
        // managers reload and restore that page. A WorkOrderHolder then carries the id.
        if (workOrderId != Long.MIN_VALUE) {
            IndexedFeatureEvent indexedFeatureEvent = new IndexedFeatureEvent(domainItemDetail, status);
            indexedFeatureEvent.setIndex(getCurrentFormPage());
            EventBus.getDefault().post(indexedFeatureEvent);
            EventBus.getDefault().post(new WorkOrderHolder(workOrderId));

            // promote selected attributes from the saved form to the template
            if (status == BaseDomainItem.Status.COMPLETE) {
                boolean saveAsTemplate = AssetListItemFactory.shouldSaveAsTemplate(domainItemDetail.getFormDefinitionId());
                if (saveAsTemplate) {
                    // Each attribute's text is validated in map order. The first value that fails
                    // validation stops the loop and leaves the remaining attributes unchecked.
                    for (Map.Entry<String, CustomFieldData> entry : domainItemDetail.getAttributes().entrySet()) {
                        String attributeName = entry.getKey();
                        CustomFieldData field = entry.getValue();
                        String fieldValue = AssetListItemFactory.getValueAsString(field);

                        if (AppLog.isLoggable(Log.VERBOSE)) {
                            AppLog.logVerbose("Saving " + attributeName + " = '" + fieldValue + "'");
                        }

                        if (!AssetListItemFactory.validateTemplateValue(saveAsTemplate, field, domainItemDetail.getFormDefinitionId(), fieldValue)) {
                            break;
                        }
                    }
                }
            }
        } else {
            return Long.MIN_VALUE;
        }

        // Returns the id the detail had when the save started, not the saved item's local id.
        return workOrderId;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    @Override
    protected ScriptData createScriptData(ScriptTriggerEvent triggerEvent) {
        // Script data is built from the current feature and the triggering column, which is null
        // when no attribute triggered the script.
        return ScriptRunner.buildScriptData(featureDetail, triggerEvent.attributeDefinition != null ? triggerEvent.attributeDefinition.getColumnName() : null);
    }

    public void setCurrentFormPage(int currentFormPage) {
        this.currentFormPage = currentFormPage;
    }

    @Override
    public Map<String, CustomFieldData> getCustomFields() {
        // Null when no feature is loaded. Otherwise this is the detail's own attribute map, not a
        // copy, so changes write straight into it.
        return featureDetail != null ? featureDetail.getAttributes() : null;
    }

    @Override
    protected long getAssetId() {
        // Only asset details have an asset id. Any other feature is logged and gets
        // Long.MIN_VALUE.
        if (!isChildWorkOrderFeature()) {
            AppLog.logFatal("Attempt to get child work order id from a non-child work order feature!!!" + featureDetail);
            return Long.MIN_VALUE;
        }
        return this.featureDetail.getId();
    }

    @Override
    protected Summary getPreviousSummary() {
        if (featureDetail instanceof FormDetail) {
            return ((FormDetail) featureDetail).getSummary();
        }
        return null;
    }

    @Override
    public long getWorkOrderId() {
        // Work orders return their own id, assets their parent relationship's id, and forms their
        // linked work order id. Anything else, or an asset with no parent, gives Long.MIN_VALUE.
        if (isWorkOrderFeature()) {
            return featureDetail.getId();
        } else if (isChildWorkOrderFeature()) {
            Long parentId = DomainItemRelationship.getParentId(featureDetail.getId());
            if (parentId != null) {
                return parentId;
            }
            AppLog.logFatal("Failed to find parent id for child domain item: " + featureDetail);
            return Long.MIN_VALUE;
        } else if (isFormFeature()) {
            return ((FormDetail) featureDetail).getLinkedWorkOrderId();
        }
        AppLog.logFatal("Attempt to get work order id from non work order / child work order feature: " + featureDetail);
        return Long.MIN_VALUE;
    }

    public void setDraftSaved(boolean draftSaved) {
        this.draftSaved = draftSaved;
    }

    @Override
    public ActionData getPendingAction() {
        return pendingAction;
    }

    /**
     * Sets the feature detail.
     *
     * If the feature detail is different than the previous feature then
     * the filters for each of the fields are applied.
     * @param featureDetail the current state of the featureDetail.
     */
    public FormManager setFeatureDetail(FeatureDetail featureDetail) {
        // Compared by identity: setting the same instance again skips the work below, while a
        // reloaded copy of the same feature triggers it again.
        boolean detailUpdated = this.featureDetail != featureDetail;
        this.featureDetail = featureDetail;
        if (detailUpdated && featureDetail != null) {
            if (featureDetail instanceof DomainItemDetail) {
                DomainItemDetail domainItemDetail = (DomainItemDetail)featureDetail;
                // The stored item's new flag is cleared as soon as a new work order detail is set
                // here.
                if (domainItemDetail.isNew()) {
                    DomainItem.setIsNewFlag(domainItemDetail.getId(), false);
                }
                try {
                    startTrace("setFeatureDetail / setGeometryForIncludedAssets");
                    // The trace section is closed in finally, so the begin and end calls stay
                    // balanced if deriving geometry throws.
                    updateIncludedAssetGeometry();
                } finally {
                    endTrace("setFeatureDetail / setGeometryForIncludedAssets");
                }
            }

            // Filters run for every kind of feature, after any included-asset geometry has been
            // set.
            applyAllFilters();
        }
        return this;
    }

    @Override
    protected boolean isChildWorkOrderFeature() {
        // Asset details count as child work orders: the same test as isAssetFeature.
        return featureDetail instanceof AssetDetail;
    }

    public Integer getCurrentFormPage() {
        return currentFormPage;
    }

    // Set by the map screens (BaseMapActivity) before a feature's detail screen opens.
    private static FeatureListItem featureFromList;

    /** The list item whose feature detail is being opened from the map's feature list. */
    public static void setFeatureFromList(FeatureListItem featureListItem) {
        // Static, so one value is shared by every manager until loadFeatureDetailFromItem uses it
        // for a network feature and clears it.
        featureFromList = featureListItem;
    }

    // Set by a map screen that hosts this controller (DomainItemMapActivity).
    private boolean mapMode;
    /**
     * Transient, so it is not written when the manager is serialized.
     */
    private transient com.welvavex.unity.ui.sync.IntentHandler intentHandler;

    public void setMapMode(boolean mapMode) {
        this.mapMode = mapMode;
    }

    public void setIntentHandler(com.welvavex.unity.ui.sync.IntentHandler intentHandler) {
        this.intentHandler = intentHandler;
    }
}
