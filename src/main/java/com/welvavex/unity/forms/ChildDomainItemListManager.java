/*
 * Abstract manager for the list of child domain items under one parent item. Chained setters
 * configure it with the attribute definition, the parent work order, an optional linked item and
 * the parent type. From these it loads the child list, decides per child whether it is read-only,
 * and resolves the child type and form definition the list uses. The static submit path saves
 * modified map items as child records under the sync guard, grouped by map layer, and then marks
 * the parent as modified. Actions on a child run through the inherited workflow with the selected
 * child id as the asset id. The EventBus registration follows onAttach and onDestroy, and
 * pending-action state goes through a Bundle.
 */
package com.welvavex.unity.forms;

import android.os.Bundle;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.ActivitySyncStatus;
import com.welvavex.unity.cityworks.common.CityworksConfig;
import com.welvavex.unity.cityworks.common.InspectionAllAttributes;
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes;
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems;
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder;
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConfig;
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.DomainItemListItem;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.FormDefinitionListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.ReplicaListItem;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.script.ScriptTriggerEvent;
import com.welvavex.unity.script.json.ScriptData;
import com.welvavex.unity.ui.FormDefinitionTarget;
import com.welvavex.unity.util.DomainItemIdResolver;
import com.welvavex.unity.util.ReplicaItem;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncStateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import text.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Manages the list of child domain items that belong to a parent domain item.
 */
public abstract class ChildDomainItemListManager<T> extends FormActionManager<T>
{
	/**
	 * Set by openChildWorkOrder and returned by getAssetId, so inherited actions and the sticky
	 * form handler target this child; it is kept across instance-state save and restore.
	 */
	public long selectedChildWorkOrderId;
	/**
	 * Parent whose children are loaded, except in asset-detail mode, where linkedDomainItemId is
	 * used instead.
	 */
	private long workOrderId;
	/**
	 * Most lookups below dereference this, so setAttributeDefinition must run before the type,
	 * form, title, load or read-only methods are called.
	 */
	private AttributeDefinition attributeDefinition;
	//set to true only when I am showing this list in Asset Detail
	private boolean isAListInAssetDetail = false;
	/**
	 * Written only by setLinkedDomainItemId, which also turns on isAListInAssetDetail, so it is
	 * non-null whenever that flag is true.
	 */
	private Long linkedDomainItemId = null;

	/**
	 * Cache for getFormDefinitionId: it is null until the first call and then holds the resolved
	 * id, or -2 when the old-model classification is missing.
	 */
	protected Long formDefinitionId;

	/**
	 * Result of the last loadChildWorkOrders call; isChildReadOnly reads it in one Cityworks
	 * branch.
	 */
	private List<AssetListItem> childWorkOrders;
	/**
	 * Parent type used to find the map layers and Cityworks sources behind the child type and form
	 * lookups; it has no chained setter.
	 */
	private long parentWorkOrderTypeId;

	/**
	 * Cancelled covers any failed child write, a data store error and a save blocked by a running
	 * sync; OK means every write succeeded.
	 */
	public enum SubmitChildDomainItemsResult
	{
		OK, Cancelled;
	}

	public ChildDomainItemListManager( T view )
	{
		super( view );
	}


	private static SubmitChildDomainItemsResult saveDomainItems( long parentDomainItem, long childDomainItemTypeId, Multimap<DomainItemTypeMapLayer, FeatureListItem> modifiedMapItemsByCategory, MapGeometry geometry, boolean maintainModifiedDate, Map<String, Object> attributes ) throws Exception
	{
		Set<ReplicaItem> tempReplicaItems;

		Set<FeatureListItem> tempFeatureListItems;
		Set<DomainItemListItem> domainItemListItems;
		// Long.MIN_VALUE means no child id was given, so the parent id is used in its place for
		// the inspection lookup, the save and the modified-id marking.
		if( childDomainItemTypeId == Long.MIN_VALUE ) {
			childDomainItemTypeId = parentDomainItem;
		}

		// LinkedListMultimap keeps insertion order, so under each layer the records stay in order:
		// built feature items first, then copied list items, then replica items.
		Multimap<DomainItemTypeMapLayer, DomainItem> workOrderRecordsGroupedByCategory = LinkedListMultimap.create();

		for( DomainItemTypeMapLayer category : modifiedMapItemsByCategory.keySet() ) {
			// Fresh sets for each layer keep items from leaking between layers; HashSet also drops
			// items that are equal to each other.
			tempReplicaItems = new HashSet<ReplicaItem>();
			tempFeatureListItems = new HashSet<FeatureListItem>();
			domainItemListItems = new HashSet<DomainItemListItem>();
			Collection<FeatureListItem> modifiedChildWorkOrdersInCategory = modifiedMapItemsByCategory.get( category );

			// Every new record in this layer takes this work order type's id and its initial
			// status.
			WorkOrderTypeData categoryWorkOrderTypeData = FormDefinitionStore.getWorkOrderType( category.getCompatibleDomainItemTypeId() );
			long initialStatus = categoryWorkOrderTypeData.getInitialStatusId();

			for( FeatureListItem item : modifiedChildWorkOrdersInCategory ) {
				// The first matching runtime type decides the conversion: replica items, then
				// existing domain item list items, and everything else is treated as a plain
				// feature.
				if( item instanceof ReplicaListItem ) {
					tempReplicaItems.add( ((ReplicaListItem) item).getReplicaItem() );
				}
				else if( item instanceof DomainItemListItem ) {
					domainItemListItems.add( (DomainItemListItem) item );
				}
				else {
					tempFeatureListItems.add( item );
				}
			}

			if( !tempFeatureListItems.isEmpty() ) {
				final DomainItem.DomainItemSource domainItemSource = FormDefinitionStore.getDomainItemSource( category.getDomainItemTypeId() );
				// Only Cityworks activity children receive the passed geometry; other plain
				// features are built with null geometry, while replica items below always get the
				// geometry.
				final boolean isActivityChild = domainItemSource == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY;

				List<DomainItem> entities;
				if( isActivityChild ) {
					entities = DomainItem.fromFeatureListItems( tempFeatureListItems, categoryWorkOrderTypeData.getId(), category.getDomainItemTypeId(), initialStatus, geometry );
				}
				else {
					entities = DomainItem.fromFeatureListItems( tempFeatureListItems, categoryWorkOrderTypeData.getId(), category.getDomainItemTypeId(), initialStatus, null );
				}
				workOrderRecordsGroupedByCategory.putAll( category, entities );
			}
			if( !domainItemListItems.isEmpty() ) {
				workOrderRecordsGroupedByCategory.putAll( category, DomainItem.copyFromListItems( domainItemListItems, categoryWorkOrderTypeData.getId(), initialStatus ) );
			}
			if( !tempReplicaItems.isEmpty() ) {
				workOrderRecordsGroupedByCategory.putAll( category, DomainItem.fromReplicaItems( tempReplicaItems, categoryWorkOrderTypeData.getId(), initialStatus, geometry ) );
			}
		}

		try {

			final DomainItemClassification currentClassification = DomainItemClassification.get( State.getSession().getCurrentClassificationId() );
			if( currentClassification != null && currentClassification.isCityworksInspectionClassification() ) {
				//copy the inspection's attributes to the grouped child items and store the inspection
				final DomainItem inspection = DomainItem.findById( childDomainItemTypeId );
				if( inspection != null ) {
					InspectionDomainItems.copyEntityAttributes( workOrderRecordsGroupedByCategory, inspection );
					DomainItemRepository.updateWorkOrder( inspection );
				}
			}

			//insert the assets into the DB
			Set<DomainItem> dbWriteFailures = DomainItem.saveAssetDomainItems( workOrderRecordsGroupedByCategory, parentDomainItem, childDomainItemTypeId, maintainModifiedDate, attributes );


			// One failed write makes the whole result Cancelled, but records that did save are
			// still registered as modified below.
			SubmitChildDomainItemsResult result = SubmitChildDomainItemsResult.OK;

			if( !dbWriteFailures.isEmpty() ) {
				AppLog.logInfo( "Failed to insert asset data" );
				result = SubmitChildDomainItemsResult.Cancelled;
			}

			// Only records missing from the failure set are added as modified related ids, so this
			// relies on DomainItem equality matching the saved instances.
			for( DomainItem workOrderRecord : workOrderRecordsGroupedByCategory.values() ) {
				if( !dbWriteFailures.contains( workOrderRecord ) ) {
					State.getSession().addModifiedRelatedWorkOrderId( workOrderRecord.getId() );
				}
			}
			if( currentClassification != null && currentClassification.isCityworksClassification() ) {
				// This is the same id that loadChildWorkOrders queries for children awaiting
				// mobile sync; it is never looked up as a real parent here.
				if (parentDomainItem != -9223372036854775688L) {
					// The result is used without a null check, so parentDomainItem must resolve to
					// a stored item in this branch.
					DomainItem parent = DomainItem.findById(parentDomainItem);
					parent.getAttributes().put("SYNC_STATUS", ActivitySyncStatus.UNSYNCED.name());
					DomainItemRepository.updateWorkOrder(parent);
					State.getSession().addModifiedWorkOrderId(parent.getId());
				}

				DomainItemRepository.updateLastUpdated( parentDomainItem, new Date(), State.getSession().getCurrentUserId() );
			}
			else {
				// Outside Cityworks, the parent and the child id are each marked modified unless
				// they equal that special id; only the parent gets its last-updated stamp.
				if( parentDomainItem != -9223372036854775688L ) {
					State.getSession().addModifiedWorkOrderId( parentDomainItem );
					DomainItemRepository.updateLastUpdated( parentDomainItem, new Date(), State.getSession().getCurrentUserId() );
				}
				if( childDomainItemTypeId != -9223372036854775688L ) {
					State.getSession().addModifiedWorkOrderId( childDomainItemTypeId );
				}
			}
			return result;
		}
		catch( DataStoreException e ) {
			AppLog.logErrorWithException( "Error saving to database: " + e.getMessage(), e );
			return SubmitChildDomainItemsResult.Cancelled;
		}
	}

	/**
	 * Items whose related type contains "Classification" are kept only if a domain item exists
	 * with their layer name as external id and their work order type; all other items pass
	 * unchanged.
	 */
	private synchronized List<AssetListItem> filterChildWorkOrders( List<AssetListItem> assetListItems )
	{
		List<AssetListItem> filteredList = new ArrayList<>();
		for( AssetListItem assetListItem : assetListItems ) {
			if( assetListItem.getDomainItem().getRelatedItemType().contains( "Classification" ) ) {
				DomainItem di = DomainItem.findByExternalIdAndType( assetListItem.getGeoServicesLayerName(), AssetListItem.workOrderTypeIdGetter.get( assetListItem ) );
				if( di != null ) {
					filteredList.add( assetListItem );
				}
			}
			else {
				filteredList.add( assetListItem );
			}
		}

		return filteredList;
	}

	/**
	 * Arguments are reordered for saveDomainItems: childDomainItemId becomes its second parameter
	 * and maintainLastUpdated becomes maintainModifiedDate. For example, passing Long.MIN_VALUE as
	 * childDomainItemId makes the save use parentDomainItem as the child id. A running sync
	 * returns Cancelled with nothing saved.
	 */
	public static SubmitChildDomainItemsResult submitChildDomainItems( long parentDomainItem, Map<String, Object> allParentAttributes, Multimap<DomainItemTypeMapLayer, FeatureListItem> modifiedMapItemsByCategory,
			boolean maintainLastUpdated, MapGeometry geometry, long childDomainItemId )
	{
		try {
			return SyncStateManager.getInstance().runCallableSafely( true, () -> saveDomainItems( parentDomainItem, childDomainItemId, modifiedMapItemsByCategory, geometry, maintainLastUpdated, allParentAttributes ) );
		}
		catch( SyncInProgressException exception ) {
			AppLog.logInfo( "Blocked as sync is in progress" );
		}
		return SubmitChildDomainItemsResult.Cancelled;
	}

	/**
	 * Defaults allow editing existing children but not adding or deleting them; subclasses
	 * override these to change that.
	 */
	protected boolean allowsChildEditing()
	{
		return true;
	}

	protected boolean allowsAddingChildren()
	{
		return false;
	}

	protected boolean allowsDeletingChildren()
	{
		return false;
	}

	/**
	 * Counterpart of onAttach: afterwards no sticky form events arrive and no target is held.
	 */
	public void onDestroy()
	{
		try {
			// The EventBusException is swallowed so the target is always cleared.
			EventBus.getDefault().unregister( this );
		}
		catch( EventBusException e ) {
			// it wasn't registered
		}
		clearTarget();
	}

	/**
	 * The target is set before registering because EventBus delivers an already posted sticky
	 * FormDefinitionTarget during register, and the handler then opens a form with this view in
	 * place.
	 */
	public void onAttach( T view )
	{
		setTarget( view );
		try {
			EventBus.getDefault().register( this );
		}
		catch( EventBusException e ) {
			// it was already registered
		}
	}

	protected void setChildListVisible( boolean visible )
	{
	}

	/**
	 * True only while a post-run script chain is pending and its target id equals the given one.
	 */
	protected boolean matchesPostRunScriptChain( long scriptChainTargetId )
	{
		return postRunScriptChainParams != null && postRunScriptChainParams.getTargetId() == scriptChainTargetId;
	}

	@Override
	protected void setSummary( Summary summary )
	{
		//no UI elements to display the summary
	}

	@Override
	protected void applyFieldUpdate( CustomFieldData customFieldData )
	{
		//no UI elements to display the custom field data

	}

	/**
	 * Callers receive null here, not an empty map.
	 */
	@Override
	public Map<String, CustomFieldData> getCustomFields()
	{
		//don't need custom field data

		return null;
	}

	@Override
	protected boolean shouldRunScript( ScriptTriggerEvent event )
	{
		// No trigger event starts a script from this list.
		return false;
	}

	@Override
	protected Summary getPreviousSummary()
	{
		return null;
	}

	@Override
	protected ScriptData createScriptData( ScriptTriggerEvent event )
	{
		return null;
	}

	public AttributeDefinition getAttributeDefinition()
	{
		return attributeDefinition;
	}

	/**
	 * New model: the first layer mapped to the parent type and this attribute supplies the
	 * compatible child type. If no layer exists, a Cityworks activity parent is its own child type
	 * and any other parent gives -1. Old model: the parent type's configured child type is used.
	 * For example, parent type 5 with no layer and an activity source returns 5.
	 */
	public long getChildDomainItemTypeId()
	{
		if( !getAttributeDefinition().isOldChildRelationshipModel() ) {
			Collection<DomainItemTypeMapLayer> layers = DomainItemTypeMapLayer.findByTypeAttribute( parentWorkOrderTypeId, getAttributeDefinition().getId() ).values();
			if( layers.size() > 0 ) {
				// When several layers match, only the first value the map iterates over is used.
				return layers.iterator().next().getCompatibleDomainItemTypeId();
			}
			else {
				if ( FormDefinitionStore.getDomainItemSource( parentWorkOrderTypeId ) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
					return parentWorkOrderTypeId;
				}
				else {
					return -1;
				}
			}
		}
		else {
			return FormDefinitionStore.getWorkOrderType( parentWorkOrderTypeId ).getChildWorkOrderTypeId();
		}
	}

	@Override
	protected long getAssetId()
	{
		// Inherited actions treat the selected child as the asset they act on.
		return selectedChildWorkOrderId;
	}

	/**
	 * Actions of this list run on the selected child work order (getAssetId) of the parent work
	 * order (getWorkOrderId).
	 */
	@Override
	protected boolean isChildWorkOrderFeature()
	{
		return true;
	}

	@Override
	protected boolean isWorkOrderFeature()
	{
		return false;
	}

	@Override
	protected boolean isAssetFeature()
	{
		return false;
	}

	@Override
	protected void onScriptStarted()
	{
		// No op
	}

	@Override
	protected void applyValueChange( boolean valueChanged )
	{
		// The list has no values of its own to mark as changed.
	}

	/**
	 * Telog sites and RTUs take their children through the RTU install workflow, not through the
	 * list's Add button.
	 */
	public boolean isDataCollectionItem( long domainItemId )
	{
		// A missing item returns false instead of failing, and the source is taken from the item's
		// work order type.
		DomainItem item = DomainItem.findById( domainItemId );
		if( item == null ) {
			return false;
		}
		DomainItem.DomainItemSource source = FormDefinitionStore.getDomainItemSource( item.getWorkOrderTypeId() );
		return source == BaseDomainItem.DomainItemSource.TELOG_SITE || source == BaseDomainItem.DomainItemSource.TELOG_RTU;
	}

	public long getFormDefinitionId()
	{
		// Resolved once; every later call returns the cached id without any store lookups.
		if( formDefinitionId == null ) {
			if( !getAttributeDefinition().isOldChildRelationshipModel() ) {
				Collection<DomainItemTypeMapLayer> layers = DomainItemTypeMapLayer.findByTypeAttribute( parentWorkOrderTypeId, getAttributeDefinition().getId() ).values();
				Long domainItemTypeId = null;
				if( layers.size() > 0 ) {
					domainItemTypeId = layers.iterator().next().getCompatibleDomainItemTypeId();
				}
				else {


					// With no layer and a Cityworks activity parent, the parent type is the
					// fallback, unless the attribute is the cross-link column for the parent's
					// Cityworks source. In that case the linked form is returned at once:
					// inspection cw_workorders gives the work order form, work order
					// cw_inspections gives the inspection form, and service request
					// cw_servicerequests gives the service request form.
					if ( FormDefinitionStore.getDomainItemSource( parentWorkOrderTypeId ) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
						domainItemTypeId = parentWorkOrderTypeId;

						BaseDomainItem.CityworksDomainItemSource configSource = CityworksConfig.getDomainItemSource( parentWorkOrderTypeId );
						if ( configSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION) {
							if (attributeDefinition.getColumnName().equals( InspectionAllAttributes.cw_workorders.name() )) {
								formDefinitionId = CityworksWorkOrderConfig.INSTANCE.getWorkOrderFormDefinitionId();
								return formDefinitionId;
							}
						}
						else if (configSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER) {
							if (attributeDefinition.getColumnName().equals( WorkorderAllAttributes.cw_inspections.name() )) {
								formDefinitionId = InspectionDomainSeeder.INSTANCE.getInspectionFormId();
								return formDefinitionId;
							}
						}
						else if (configSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST){
							if( attributeDefinition.getColumnName().equals( WorkorderAllAttributes.cw_servicerequests.name() ) ) {
								formDefinitionId = ServiceRequestConfig.INSTANCE.getServiceRequestFormId();
								return formDefinitionId;
							}
						}

					}
				}
				// The resolved type's form definition is stored in the cache.
				WorkOrderTypeData layer = FormDefinitionStore.getWorkOrderType( domainItemTypeId );

				formDefinitionId = layer.getFormDefinitionId();
			}
			else {

				// Old model: the chain runs from the parent type to its child type, then to that
				// type's classification and its form; a missing classification caches -2, so the
				// lookup is not repeated.
				DomainItemClassification diClassification = DomainItemClassification.get( FormDefinitionStore.getWorkOrderType( FormDefinitionStore.getWorkOrderType( parentWorkOrderTypeId ).getChildWorkOrderTypeId() ).getDomainItemClassificationId() );
				if( diClassification != null ) {
					formDefinitionId = diClassification.getFormDefinition();
				}
				else {
					formDefinitionId = -2l;
				}
			}
		}

		return formDefinitionId;
	}

	public Long getLinkedDomainItemId()
	{
		return linkedDomainItemId;
	}

	protected void onLoadData()
	{
	}

	@Override
	public long getWorkOrderId()
	{
		return workOrderId;
	}

	public long getParentWorkOrderTypeId()
	{
		return parentWorkOrderTypeId;
	}

	public String getChildListTitle( int count )
	{
		String title;
		String name = getAttributeDefinition().getAliasName();
		// An empty alias gives a title with the count only; otherwise the alias and count both
		// fill the format, such as alias "Valves" with count 3.
		if( StringUtils2.isEmpty( name ) ) {
			title = Platform.getInstance().getFormattedStringById( StringResources.child_list_title_count, count );
		}
		else {
			title = Platform.getInstance().getFormattedStringById( StringResources.child_list_title_alias, name, count );
		}
		return title;
	}

	public boolean isListInAssetDetail()
	{
		return isAListInAssetDetail;
	}

	/**
	 * An item whose resolved owner differs from the current user is always read-only. For
	 * Cityworks, a closed status or a related service request child is read-only, and a related
	 * child follows isReadOnly. Any other child of a work-order classification is editable; under
	 * other Cityworks classifications it is read-only whenever the last loaded list is non-empty.
	 * Outside Cityworks, a child is read-only only if it exists and its status is in no
	 * field-relevant status group.
	 */
	public boolean isChildReadOnly( long domainItemId )
	{
		long currentUserId = State.getSession().getCurrentUserId();
		Long domainItemOwner = DomainItemIdResolver.resolveDomainItemId( domainItemId );
		// For example, owner 42 with current user 7 skips this block and returns true; a null
		// owner is treated like the current user.
		if( domainItemOwner == null || domainItemOwner == currentUserId ) {
			DomainItem mobileLinkWorkOrder = DomainItemRepository.findWorkOrderById( domainItemId );
			DomainItemClassification classification = DomainItemClassification.get( State.getSession().getCurrentClassificationId() );
			if( classification != null && classification.isCityworksClassification() ) {

				// The empty default means a missing or null status matches none of the closed
				// codes below.
				String mobileLinkStatus = "";
				if( mobileLinkWorkOrder != null && mobileLinkWorkOrder.getAttributes().get( "status" ) != null ) {
					mobileLinkStatus = mobileLinkWorkOrder.getAttributes().get( "status" ).toString();
				}

				if( mobileLinkWorkOrder != null && (mobileLinkStatus.equals( "CANCEL" ) || mobileLinkStatus.equals( "CLOSED" ) || mobileLinkStatus.equals( "COMP" ) || mobileLinkStatus.equals( "COMPLETE" )) ) {
					return true;
				}
				else if( attributeDefinition.isCityworksRelatedServiceRequestChildAttribute() ) {
					return true;
				}
				else if( classification.isCityworksWorkOrderClassification() ) {
					if( attributeDefinition.isCityworksRelatedChildAttribute() ) {
						return isReadOnly();
					}
					else {
						return false;
					}
				}
				else if( attributeDefinition.isCityworksRelatedChildAttribute() ) {
					return isReadOnly();
				}
				else {
					return childWorkOrders != null && !childWorkOrders.isEmpty();
				}
			}
			// A missing work order gives false (editable); an existing one is read-only unless its
			// status belongs to a field-relevant group.
			return !(mobileLinkWorkOrder == null || FormDefinitionStore.isFieldRelevantStatusGroupPresent( mobileLinkWorkOrder.getStatusId() ));
		}
		return true;
	}

	public List<AssetListItem> loadChildWorkOrders(boolean includeAwaitingMobileSyncChildren)
	{
		// -1 stands for any attribute when the old child model is in use or no attribute
		// definition is set.
		long attributeId = -1;

		if( attributeDefinition != null && !attributeDefinition.isOldChildRelationshipModel() ) {
			attributeId = attributeDefinition.getId();
		}
		List<DomainItem> mobileLinkWorkOrders;
		// In asset-detail mode the linked item is the parent; the setter guarantees it is non-null
		// then.
		Long parentId = workOrderId;
		if( isAListInAssetDetail ) {
			parentId = linkedDomainItemId;
		}

		mobileLinkWorkOrders = DomainItem.findChildrenByAttribute( parentId.longValue(), attributeId );
		if( includeAwaitingMobileSyncChildren ) {
			// Children of the awaiting-sync id are appended to the returned list, so
			// findChildrenByAttribute must return a mutable list.
			mobileLinkWorkOrders.addAll( DomainItem.findChildrenByAttribute( -9223372036854775688L, attributeId ) );
		}
		// Cityworks related children are built with their relationship rows and skip
		// filterChildWorkOrders; the other path filters out classification items that have no
		// matching domain item.
		if( attributeDefinition.isCityworksRelatedChildAttribute() ) {
			final List<DomainItemRelationship> relationships = DomainItemRelationship.queryByParentAndAttributeId( parentId, attributeId );
			childWorkOrders = AssetListItemFactory.buildAssetListItems( mobileLinkWorkOrders, State.getSession().getCurrentModuleId(), relationships );

		}
		else {
			childWorkOrders = filterChildWorkOrders( AssetListItemFactory.toAssetListItems( mobileLinkWorkOrders, State.getSession().getCurrentModuleId() ) );
		}

		return childWorkOrders;
	}

	public void openChildWorkOrder( ActionData action, AssetListItem childWorkOrder )
	{
		// Recorded before the action runs, so getAssetId returns this child throughout the
		// workflow.
		selectedChildWorkOrderId = childWorkOrder.getId();
		performWorkflowAction( action, AssetListItemFactory.getInstance().getAssetDetail( childWorkOrder, State.getSession().getCurrentModuleId() ) );
	}

	public void restoreInstanceState( Bundle state )
	{
		// Keys match saveInstanceState; a null bundle leaves every field as it is.
		if( state != null ) {
			pendingAction = (ActionData) state.getSerializable( "STATE_PENDING_ACTION" );
			selectedChildWorkOrderId = state.getLong( "STATE_SELECTED_CHILD_WORK_ORDER_ID" );
			workOrderId = state.getLong( "STATE_WORK_ORDER_ID" );
			postRunScriptChainParams = (PostRunScriptChainParams) state.getSerializable( "STATE_POST_SCRIPT_CHAIN_PARAMS" );
		}
	}

	public void saveInstanceState( Bundle outState )
	{
		AppLog.logInfo( "ChildDomainItemListFragment.onSaveInstanceState" );
		// Nothing is written unless an action is pending, and restoreInstanceState then reads 0
		// for both ids and null for the action and chain params.
		if( pendingAction != null ) {
			outState.putSerializable( "STATE_PENDING_ACTION", pendingAction );
			outState.putLong( "STATE_SELECTED_CHILD_WORK_ORDER_ID", selectedChildWorkOrderId );
			outState.putLong( "STATE_WORK_ORDER_ID", workOrderId );
			outState.putSerializable( "STATE_POST_SCRIPT_CHAIN_PARAMS", postRunScriptChainParams );
		}
	}

	/**
	 * Handles a form target only when it matches the pending post-run chain. It removes the sticky
	 * event and cancels delivery so later subscribers do not open the same form, then opens it on
	 * the selected child.
	 */
	@Subscribe( sticky = true )
	public void onCreateOrEditFormEvent( FormDefinitionTarget formDefinitionTarget )
	{
		if( postRunScriptChainParams != null && postRunScriptChainParams.getTargetId() == formDefinitionTarget.getTargetId() ) {
			EventBus.getDefault().removeStickyEvent( formDefinitionTarget );
			EventBus.getDefault().cancelEventDelivery( formDefinitionTarget );
			FormDefinitionListItem item = formDefinitionTarget.getFormDefinitionListItem();
			//we want to run form action on our own here
			super.openForm( item.getFormDefinition(), item.isSingleFormOnly(), selectedChildWorkOrderId, null );
		}
	}

	/**
	 * These setters return the raw type for chaining. setLinkedDomainItemId also switches the list
	 * to asset-detail mode for good, since nothing in this class clears the flag.
	 */
	public ChildDomainItemListManager setAttributeDefinition( AttributeDefinition attributeDefinition )
	{
		this.attributeDefinition = attributeDefinition;
		return this;
	}

	public ChildDomainItemListManager setWorkOrderId( long workOrderId )
	{
		this.workOrderId = workOrderId;
		return this;
	}

	public ChildDomainItemListManager setLinkedDomainItemId( long linkedDomainItemId )
	{
		this.linkedDomainItemId = linkedDomainItemId;
		isAListInAssetDetail = true;
		return this;
	}

	/**
	 * Returns void and cannot be chained; it must be set before the child type or form definition
	 * is resolved.
	 */
	public void setParentWorkOrderTypeId( long parentWorkOrderTypeId )
	{
		this.parentWorkOrderTypeId = parentWorkOrderTypeId;
	}
}
