package com.welvavex.util.android.task;

import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Task results returned for IsolateNetwork task containing the result of features 
 * in affected or isolated area along with GP service geometries and geometry affected.
 * 
 * 
 */
public class IsolateNetworkTaskResult extends GenericTaskResult<HashMap<String, ArrayList<FeatureListItem>>> {

	/**
	 * Changing this breaks reading back results serialized under the old value.
	 */
	private static final long serialVersionUID = 7068827693369139319L;
	/** {@link TaskResultStore} for the {@link IsolateNetworkTaskResult} task. */
	public static final TaskResultStore<IsolateNetworkTaskResult> CREATOR = new MapTaskResultStore<IsolateNetworkTaskResult>();
	/**
	 * area affected for the isolated clip geometry
	 */
	private final ArrayList<MapGeometry> areaAffected;
	/**
	 * Service geometries for the Isolate Operations
	 * */
	private final HashMap<String, MapGeometry> gpServiceGeometries;
	/**
	 * Isolated Hydrants
	 */
	private final Map<String, ArrayList<FeatureListItem>> isolatedHydrants;
	/**
	 * Isolated Customers
	 */
	private final Map<String, ArrayList<FeatureListItem>> isolatedCustomers;

	/**
	 * Returns the stored map itself, not a copy. It is null when the error constructor was used.
	 */
	public Map<String, ArrayList<FeatureListItem>> getIsolatedCustomers() {
		return this.isolatedCustomers;
	}

	public Map<String, ArrayList<FeatureListItem>> getIsolatedHydrants() {
		return this.isolatedHydrants;
	}

	/**
	 * @return analysis features stored in {@link GenericTaskResult#getResult()}
	 */
	public Map<String, ArrayList<FeatureListItem>> getResultMap() {
		// The same map given as resultMap to the full constructor.
		return getResult();
	}

	/**
	 * Affected area for isolated clip geometry
	 * 
	 * @return {@link #areaAffected}
	 */
	public ArrayList<MapGeometry> getAreaAffected() {
		return areaAffected;
	}
	
	/**
	 * The stored map as passed in; it may be null.
	 */
	public HashMap<String, MapGeometry> getGpServiceGeometries() {
		return gpServiceGeometries;
	}

	public IsolateNetworkTaskResult(Date timestamp, ErrorStatus status, int errorTitle,
			int errorMessage) {
		// Error form: every map and geometry list is null, so callers must null-check each getter.
		// The int resource IDs are boxed to Integer.
		this(timestamp, status, null,null,null,null,null, errorTitle, errorMessage);
	}

	/**
	 * @param timestamp the time of execution of the task
	 * @param status the {@link ErrorStatus}
	 * @param areaAffected contains the geometries of area affected for the isolated clip geometry
	 * @param resultMap contains {@link FeatureListItem} organized in {@link String},{@link ArrayList} map
	 * @param isolatedHydrants contains the isolated hydrant features
	 * @param isolatedCustomers contains the isolated customer features
	 * @param gpServiceGeometries contains the GP Service geometries for the isolation operations.
	 * @param errorTitle {@link Integer} string resource ID to use as an error title
	 * @param errorMessage {@link Integer} string resource ID to user as an error message 
	 */
	public IsolateNetworkTaskResult(Date timestamp, ErrorStatus status, ArrayList<MapGeometry> areaAffected,
			HashMap<String, ArrayList<FeatureListItem>> resultMap,
			HashMap<String, ArrayList<FeatureListItem>> isolatedHydrants,
			HashMap<String, ArrayList<FeatureListItem>> isolatedCustomers, 
			HashMap<String, MapGeometry> gpServiceGeometries, Integer errorTitle,
			Integer errorMessage) {
		// resultMap goes to GenericTaskResult.result, and the other maps are kept here. All are
		// stored by reference, so later changes the caller makes show through this result.
		super(timestamp, status, resultMap, errorTitle, errorMessage);
		
		this.isolatedHydrants = isolatedHydrants;
		this.isolatedCustomers = isolatedCustomers;
		this.areaAffected = areaAffected;
		this.gpServiceGeometries = gpServiceGeometries;
	}
}
