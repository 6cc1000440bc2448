package com.welvavex.unity.firebase;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Lazy;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.RandomFidGenerator;
import com.google.firebase.installations.Utils;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.remote.FirebaseInstallationServiceClient;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test stand-in for the Firebase installations service (Google's, reached online; the program's
 * push registration, CloudMessagingService.sendRegistrationToServer, asks it for the installation
 * id): a Robolectric shadow of FirebaseInstallations, installed for all tests in
 * robolectric.properties. The client needs no Firebase app here; its id is the one the service
 * gives an installation: made once (22 characters of URL-safe base64 over 128 random bits, the
 * first four 0111) and the same for every later call of the process.
 */
@Implements(value = FirebaseInstallations.class, isInAndroidSdk = false)
public class InstallationsStandIn {

    private static FirebaseInstallations instance;
    private static String id;

    @Implementation
    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            // the client's parts are the online service's: none is used
            instance = ReflectionHelpers.callConstructor(FirebaseInstallations.class,
                    ClassParameter.from(ExecutorService.class, null), ClassParameter.from(Executor.class, null),
                    ClassParameter.from(FirebaseApp.class, null), ClassParameter.from(FirebaseInstallationServiceClient.class, null),
                    ClassParameter.from(PersistedInstallation.class, null), ClassParameter.from(Utils.class, null),
                    ClassParameter.from(Lazy.class, null), ClassParameter.from(RandomFidGenerator.class, null));
        }
        return instance;
    }

    @Implementation
    public Task<String> getId() {
        return Tasks.forResult(installationId());
    }

    /** The id the service gave this installation. */
    public static synchronized String installationId() {
        if (id == null) {
            byte[] bits = new byte[16];
            new SecureRandom().nextBytes(bits);
            bits[0] = (byte) ((bits[0] & 0x0F) | 0x70);
            id = Base64.getUrlEncoder().withoutPadding().encodeToString(bits).substring(0, 22);
        }
        return id;
    }
}
