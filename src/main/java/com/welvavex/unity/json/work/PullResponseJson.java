/*
 * Holds one pull response of work orders to add, update and delete, read from JSON through the
 * array-valued add, update and delete properties and kept internally as lists. Each array setter
 * rebuilds its list from scratch and drops null entries with a logged error. preValidate narrows
 * the add and update lists before pre-validating their entries. validate checks every child before
 * the inherited fields.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The list getters are excluded so the lists are serialized only once, through the array getters
 * getAdd, getUpdate and getDelete.
 */
@JsonIgnoreProperties(value={"valid", "jsonDataType", "formValidationMap", "addList", "updateList", "deleteList"}, ignoreUnknown=true)
public class PullResponseJson extends JsonObject{

	private static final long serialVersionUID = -1L;
	
	private List<WorkOrderJson> addList = new ArrayList<WorkOrderJson>();
	private List<WorkOrderJson> updateList = new ArrayList<WorkOrderJson>();	
	private List<PullResponseDeleteJson> deleteList = new ArrayList<PullResponseDeleteJson>();
	
	/**
	 * Remove work orders with unknown types.
	 * 
	 * @param originalWorkOrders original work order list
	 * @param validWorkOrderTypeIds set of known work order type IDs
	 * @return original list with unknown work order types removed
	 */
	private static List<WorkOrderJson> filterValidWorkOrderTypes(List<WorkOrderJson> originalWorkOrders, Set<Long> validWorkOrderTypeIds) {
		// Builds a new list rather than removing in place. A work order is kept only when its type
		// is non-null and its id is in the set, so with types 5 and 9 and a set of {5} only the
		// type-5 order survives. Dropped orders are logged but not reported to the caller.
		List<WorkOrderJson> filteredWorkOrders = new ArrayList<WorkOrderJson>();
		for (WorkOrderJson woJson: originalWorkOrders) {
			SimpleJsonObject workOrderType = woJson.getWorkOrderType();
			if (null == workOrderType || !validWorkOrderTypeIds.contains(workOrderType.getId())) {
				AppLog.logFatal("Ignoring work order from pull response with unknown work order type " + workOrderType);
			}
			else {
				filteredWorkOrders.add(woJson);
			}
		}
		return filteredWorkOrders;
	}
	
	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
		return IJsonObject.JsonDataType.PULL_RESPONSE;
	}

	// Returns a fresh array copy on each call, so changing the array leaves addList untouched;
	// getAddList instead hands out the live list.
	public WorkOrderJson[] getAdd() {
		return addList.toArray(new WorkOrderJson[addList.size()]);
	}

	public List<WorkOrderJson> getAddList() {
		return addList;
	}

	public PullResponseDeleteJson[] getDelete() {
		return deleteList.toArray(new PullResponseDeleteJson[deleteList.size()]);
	}

	public List<PullResponseDeleteJson> getDeleteList() {
		return deleteList;
	}

	public WorkOrderJson[] getUpdate() {
		return updateList.toArray(new WorkOrderJson[updateList.size()]);
	}

	public List<WorkOrderJson> getUpdateList() {
		return updateList;
	}

	/**
	 * Removes work orders with unknown types from this pull response, then pre-validates
	 * the remaining added and updated work orders.
	 * 
	 * @param validWorkOrderTypeIds set of known work order type IDs
	 * @param workOrderValidationMap attribute definitions used for pre-validation
	 */
	public void preValidate(Set<Long> validWorkOrderTypeIds, 
			Map<Long, Collection<AttributeDefinition>> workOrderValidationMap) {
		// Filtering runs first and replaces both lists, so orders of unknown type are never
		// pre-validated and are gone from every later getter and from validate. The delete list is
		// not filtered.
		addList = filterValidWorkOrderTypes(addList, validWorkOrderTypeIds);
		updateList = filterValidWorkOrderTypes(updateList, validWorkOrderTypeIds);
		for (WorkOrderJson woJson : addList) {
			woJson.preValidate(workOrderValidationMap);
		}
		for (WorkOrderJson woJson : updateList) {
			woJson.preValidate(workOrderValidationMap);
		}
	}
	
	// A null array leaves an empty list rather than null, so the other methods can iterate without
	// null checks; null elements are skipped.
	public void setAdd(WorkOrderJson[] workOrders) {
		addList  = new ArrayList<WorkOrderJson>();
		if (workOrders != null) {
			for (WorkOrderJson simple : workOrders) {
				if (simple == null) {
					AppLog.logError("Ignoring null addItem in PullResponse JSON");
				} else {
					addList.add(simple);
				}
			}
		}
	}

	public void setDelete(PullResponseDeleteJson[] deleteItems) {
		deleteList  = new ArrayList<PullResponseDeleteJson>();
		if (deleteItems != null) {
			for (PullResponseDeleteJson simple : deleteItems) {
				if (simple == null) {
					AppLog.logError("Ignoring null pullResponseDeleteItem in PullResponse JSON");
				} else {
					deleteList.add(simple);
				}
			}
		}
	}

	public void setUpdate(WorkOrderJson[] workOrders) {
		updateList = new ArrayList<WorkOrderJson>();
		if (workOrders != null) {
			for (WorkOrderJson simple : workOrders) {
				if (simple == null) {
					AppLog.logError("Ignoring null updateItem in PullResponse JSON");
				} else {				
					updateList.add(simple);
				}
			}
		}
	}

	/**
	 * Override to do child validation.
	 */
	@Override
	public void validate() throws DataValidationException {
		// A child failure propagates at once, before the inherited fields are checked, so only the
		// first failing child is reported.
		for (WorkOrderJson woJson : addList) {
			woJson.validate();
		}
		for (WorkOrderJson woJson : updateList) {
			woJson.validate();
		}
		for (PullResponseDeleteJson deleteItem : deleteList) {
			deleteItem.validate();
		}
		// Missing inherited fields are rethrown in a new exception built with this object.
		List<String> missing = new ArrayList<String>();
		try {
			super.validate();
		}
		catch (DataValidationException e) {
			missing.addAll(e.getMissingFields());
		}
		if (!missing.isEmpty()) {
			throw new DataValidationException(this, missing); 
		}
	}
}
