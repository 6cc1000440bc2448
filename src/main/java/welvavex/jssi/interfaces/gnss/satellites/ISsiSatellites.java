package welvavex.jssi.interfaces.gnss.satellites;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Satellites interface.
 * For general information about interface see documentation for SsiInterface
 * 
 * Unless specified otherwise, the interface is synchronous. However, asynchronous callback techniques can still be used (beginXXX methods).
 * Note: long-running calls (i.e., blocking ones like resetSatelliteTracking()) must not be called in UI thread context, (see ISsiInterface);
 */
public interface ISsiSatellites extends ISsiInterface
{
	/**
	 * Start streaming updates to listener.
	 * Specific event data of an update can be accessed via SatelliteUpdateEvent.getSatelliteUpdateContainer()
	 * @param listener listener to notify about updates
	 */
	void addSatelliteUpdateListener(ISatelliteUpdateListener listener);

	/**
	 * Stop streaming updates to listener
	 * @param listener listener to notify about updates
	 */
	void removeSatelliteUpdateListener(ISatelliteUpdateListener listener);
	
	/**
	 * Start streaming satellite updates.
	 * Begin streaming data to any listener added through addSatelliteUpdateListener.
	 */
	void startSatelliteStreaming();
	
	/**
	 * Stop streaming satellite updates. 
	 * Stop streaming data.
	 */
	void stopSatelliteStreaming();
	
	/**
	 * Start streaming satellite updates. 
	 * Asynchronous version of startSatelliteStreaming()
	 * @param callback
	 */
	void beginStartSatelliteStreaming(AsyncCallback<Void> callback);

	/**
	 * Stop streaming satellite updates. 
	 * Asynchronous version of stopSatelliteStreaming()
	 * @param callback
	 */
	void beginStopSatelliteStreaming(AsyncCallback<Void> callback);
        
        /**
         * Enables per satellite receiver optimization based on a continuous analysis
         * of the signals being tracked on all listed satellites.
         * In order to increase tracking, the following will occur when enabled: 
         * 1) continuous analysis determines the ideal tracking configuration for each satellite 
         * 2) release satellite hardware channels from weaker signals, to allocate to other satellites
         *
         * Resetting the tracking will clear all satellite assignments 
         */
        void resetSatelliteTracking();
        void beginResetSatelliteTracking(AsyncCallback<Void> callback);

	/**
	 * Get the satellite mask
	 * @return SatelliteMask the satellite mask
	 */
	SatelliteMask getSatelliteMask();
	
	/**
	 * Get the satellite mask
	 * Asynchronous version of getSatelliteMask()
	 * @param callback
	 */
	void beginGetSatelliteMask(AsyncCallback<SatelliteMask> callback);
	
	/**
	 * Set the satellite mask
	 * @param satelliteMask struct with satellite mask parameters
	 */
	void setSatelliteMask(SatelliteMask satelliteMask);
	
	/**
	 * Set the satellite mask
	 * Asynchronous version of setSatelliteMask()
	 * @param satelliteMask struct with satellite mask parameters
	 * @param callback
	 */
	void beginSetSatelliteMask(SatelliteMask satelliteMask, AsyncCallback<Void> callback);
	
	/**
	 * Set if the give satellite is enabled or disabled
	 * @param satellite
	 * @param enabled true to enable the satellite
	 */
	void setSatelliteEnabled(ISatellite satellite, boolean enabled);
	
	/**
	 * Set if the give satellite is enabled or disabled
	 * Asynchronous version of setSatelliteEnabled()
	 * @param satellite
	 * @param enabled true to enable the satellite
	 * @param callback
	 */
	void beginSetSatelliteEnabled(ISatellite satellite, boolean enabled, AsyncCallback<Void> callback);

	/**
	 * List the satellite types that the externalDevice supports
	 * @return a list of supported satellite types
	 */
	Collection<SatelliteType> listSupportedSatelliteTypes() throws IllegalAccessException, NoSuchFieldException ;

	/**
	 * List the satellite mask parameter types than one can be set
	 * @return a list of supported satellite mask parameter types
	 */
	Collection<SatelliteMaskParameterType> listSupportedSatelliteMaskParameterTypes();

	/**
	 * Check if a certain satellite type is supported.
	 * Convenience method for user
	 * @param satelliteType
	 * @return true if satellites of type with the string value of satelliteType are supported.
	 */
	boolean isSupported(SatelliteType satelliteType) throws  IllegalAccessException, NoSuchFieldException;
	
	/**
	 * Check if a certain satellite mask parameter type is supported.
	 * Convenience method for user
	 * @param satelliteMaskParameterType
	 * @return true if satellite mask parameters of type with the string value of satelliteMaskParameterType are supported.
	 */
	boolean isSupported(SatelliteMaskParameterType satelliteMaskParameterType);
	
	/**
	 * Create satellite mask parameter of type satelliteMaskParameterType
	 * @param satelliteMaskParameterType
	 * @return
	 */
	ISatelliteMaskParameter createSatelliteMaskParameter(SatelliteMaskParameterType satelliteMaskParameterType);
}
