package welvavex.licensing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.welvavex.util.android.ActivityTrackingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import welvavex.licensing.v1.ILicensing;
import welvavex.licensing.v1.Status;

/** The receiver's licence check as TPSDKManager makes it: the V1 licensing the factory gives refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ActivityTrackingApplication.class)
public class LicensingFactoryTest {

    @Test
    public void v1LicenceIsRefused() throws Exception {
        ILicensing licensing = LicensingFactory.createV1Licensing(RuntimeEnvironment.getApplication());
        assertNotEquals(Status.S_OK, licensing.getDefaultLicense().getStatus());
        assertFalse(licensing.downloadLicense());
        assertFalse(licensing.addProductLicense("user", "password", "product",
                licensing.getSerialNumber().getSerial()));
    }
}
