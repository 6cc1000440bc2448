package welvavex.licensing.v1;

/**
 * Stand-in for the V1 licence implementation (and its licence server), which the product loads at
 * run time and which is not in this tree. It refuses every licence: no licence is held, none can
 * be downloaded or added, so TPSDKManager.isLicensed() is false and the receiver stays unlicensed.
 * Created by LicensingFactory.createV1Licensing with the app's root path and the Android ID.
 */
public class V1LicensingStandIn implements ILicensing
{
	private final String androidId;

	public V1LicensingStandIn(String appRootPath, String androidId)
	{
		this.androidId = androidId;
	}

	@Override
	public SerialInfo getSerialNumber()
	{
		boolean known = androidId != null && !androidId.isEmpty();
		return new SerialInfo(known ? androidId : "", known ? Status.S_OK : Status.E_FAIL);
	}

	@Override
	public boolean downloadLicense()
	{
		return false;
	}

	@Override
	public boolean addProductLicense(String userName, String password, String productName,
			String serialNumber)
	{
		return false;
	}

	@Override
	public LicenseInfo getDefaultLicense()
	{
		return new LicenseInfo("", Status.E_LICENSEFILE_NOTFOUND);
	}
}
