/*
 * Wraps a map of work orders, keyed by a Long id, as the body of a push request and exposes only
 * the map's values for serialization.
 */
package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.unity.json.JsonObject;

import java.util.Collection;
import java.util.Map;

@JsonIgnoreProperties(value={"valid", "jsonDataType"}, ignoreUnknown=true)
public class PushRequestJson extends JsonObject {

	private static final long serialVersionUID = -1L;
	
	@JsonIgnore
	private final Map<Long, WorkOrderJson> workOrderJsonMap;
	private final Collection<WorkOrderJson> workOrderPushRequestItems;

	public PushRequestJson(Map<Long, WorkOrderJson> woMap) {
		this.workOrderJsonMap = woMap;
		// values() returns a view backed by the map, so work orders later added to or removed from
		// woMap appear in getWorkOrders. A null map fails here with a NullPointerException.
		workOrderPushRequestItems = workOrderJsonMap.values();
	}

	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
		return IJsonObject.JsonDataType.PUSH_REQUEST;
	}
	public Map<Long, WorkOrderJson> getWorkOrderJsonMap() {
		return workOrderJsonMap;
	}
	public Collection<WorkOrderJson> getWorkOrders() {
		return workOrderPushRequestItems;
	}	
}
