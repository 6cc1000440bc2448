package welvavex.jssi.interfaces.gnss.rtk;

/**
 * Interface to handle correction data source augmentation service settings.
 */
public interface ICorrectionDataSourceAugmentationServiceSettings extends
		ICorrectionDataSource {
	/**
	 * Gets the service name.
	 * 
	 * @return The service name.
	 */
	public String getName();

	/**
	 * Sets the service name.
	 * 
	 * @param name
	 *            The requested service name.
	 */
	public void setName(String name);
}
