/*
 * Represents the license of one application: the constructor asks a LicenseDecoder for the record
 * matching the application id and rejects a missing or expired record with a LicenseException. The
 * getters then answer from that record or from the stored host serial number.
 * isSensorDriverAllowed checks a driver id against the record's allowed-driver collection. Error
 * texts come from decodeString, which maps input codes through a character table built with
 * reflected methods held in ReflectionCache.methodCache. The static initializer runs initAlphabet
 * first, because decodeString reads the alphabet, seed and source flags it sets, and only then
 * decodes sharedMessage.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.Date;
import java.util.Map;

import welvavex.jssi.interfaces.IApplicationLicense;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.LicenseException;
import welvavex.jssi.interfaces.LicenseType;

/**
 * License of one application, backed by the record that the decoder finds for its id.
 */
public final class IBlueBottleService implements IApplicationLicense {

    /**
     * Set only on the path where the record has not expired; it compares applicationId with the
     * interned sharedMessage by identity.
     */
    private final boolean defaultLicense;
    /**
     * Record returned by decoder.decode for the application id; never null once construction
     * succeeds, since a null record throws.
     */
    private final IBlueBottleServiceStub serviceStub;
    private final LicenseDecoder decoder;
    private final String hostSerialNumber;

    /**
     * Construction either yields a license whose record has not expired or throws
     * LicenseException; no partly built instance escapes.
     */
    public IBlueBottleService(LicenseDecoder decoder, String applicationId, String hostSerialNumber) throws LicenseException {
        this.decoder = decoder;
        this.hostSerialNumber = hostSerialNumber;

        // A null result means the decoder knows no record for this id, which leads to the else
        // branch and a LicenseException.
        this.serviceStub = this.decoder.decode(applicationId);
        if (this.serviceStub != null) {
            Date date = new Date();
            // The expiration is read through the stub's static dispatch, with the stub as the only
            // argument, and cast to Date; a null result would make the before call throw
            // NullPointerException.
            Date expiration = (Date) IBlueBottleServiceStub.dispatch(new Object[]{this.serviceStub}, 1801606155,
                    -1801606155, System.identityHashCode(this.serviceStub));
            // An expiration equal to the current instant is not before it, so it still counts as
            // valid; only a strictly earlier one is rejected.
            if (!expiration.before(date)) {
                this.defaultLicense = applicationId == sharedMessage;
            }
            else {
                Object[] decoded = new Object[1];
                // The offset is shifted from 127 by the fade duration's upper bits, so a duration
                // below 65536 leaves it at exactly 127.
                decodeString(null, null, "", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127, decoded);
                // Interning lets equal decoded texts share one String instance, the same treatment
                // sharedMessage gets.
                String errorMessage = ((String) decoded[0]).intern();
                throw new LicenseException(errorMessage);
            }
        }
        else {
            float minVolume = AudioTrack.getMinVolume();
            Object[] decoded = new Object[1];
            // Subtracts the sign of the minimum volume from 127, so a minimum volume of 0.0 gives
            // an offset of 127.
            decodeString(null, null, "", 127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), decoded);
            String errorMessage = ((String) decoded[0]).intern();
            throw new LicenseException(errorMessage);
        }
    }

    @Override
    public final String getApplicationId() {
        return serviceStub.getApplicationId();
    }

    @Override
    public final String getHostSerialNumber() {
        return hostSerialNumber;
    }

    @Override
    public final LicenseType getLicenseType() {
        return LicenseType.V1;
    }

    @Override
    public final boolean isSensorDriverAllowed(String driverId) {
        // Stays false only when the driver is missing from a non-empty allowed list.
        boolean allowed = false;
        String driver = driverId;
        // A null driverId fails here with NullPointerException; an empty one goes to the else
        // branch and throws InvalidParameterException with code -1.
        if (!driver.isEmpty()) {
            AbstractCollection drivers = serviceStub.getAllowedDrivers();
            // An empty allowed-driver collection places no restriction, so every non-empty driver
            // id is allowed.
            if (drivers.size() == 0) {
                allowed = true;
            } else {
                allowed = drivers.contains((String) driver);
            }
        }
        else {
            Object[] decoded = new Object[1];
            decodeString(null, null, "", 127 - View.combineMeasuredStates(0, 0), decoded);
            String errorMessage = ((String) decoded[0]).intern();
            throw new InvalidParameterException(errorMessage, -1);
        }
        return allowed;
    }

    /**
     * Passed through a reflected method to get the amount subtracted from every table character
     * during decoding.
     */
    private static int seedValue;
    /**
     * Selects the int-code branch only when false; initAlphabet sets it true and no other code
     * writes it.
     */
    private static boolean useIntSource;
    /**
     * Together with decodeIndexA, stateCounter and stateIndex, updated as sums taken % 128, so
     * each stays between 0 and 127.
     */
    private static int decodeIndexB = 1;
    private static char[] alphabet;
    private static int stateCounter;
    /**
     * Checked first in decodeString; initAlphabet sets it true and nothing resets it, so with
     * these flags only the byte branch runs.
     */
    private static boolean useByteSource;
    private static int decodeIndexA;
    /**
     * Decoded once in the static initializer and interned, so the constructor's identity
     * comparison can match an interned id.
     */
    private static String sharedMessage;
    private static int stateIndex;

    static void initAlphabet()
    {
        alphabet = new char[]{};
        seedValue = -888642428;
        useIntSource = true;
        useByteSource = true;
    }

    /**
     * Decodes an encoded string into output[0], taking the codes from sourceBytes,
     * sourceCodes or sourceString depending on the source flags.
     */
    private static void decodeString(String sourceString, int[] sourceCodes, String sourceBytes, int offset, Object[] output)
    {
        try {
            byte[] sourceBytes1 = null;
            char[] sourceString1 = null;
            if (sourceBytes != null)
                sourceBytes1 = sourceBytes.getBytes("");
            else
                sourceBytes1 = null;
            if (sourceString != null)
                sourceString1 = sourceString.toCharArray();
            else
                sourceString1 = null;
            DecodeState refVal = new DecodeState();
            char[] temp;
            // The table is copied element by element through a reflected method; when alphabet is
            // null, temp stays null.
            if (alphabet != null) {
                char[] temp1 = new char[alphabet.length];
                for (refVal.index = 0; refVal.index < temp1.length; refVal.index++) {
                    int i = (int) alphabet[refVal.index];
                    Map charCache = ReflectionCache.methodCache;
                    Object charMethod = charCache.get(139180330);
                    // The Method is looked up once per key and stored in methodCache, so later
                    // calls reuse it instead of loading the class again.
                    if (charMethod == null) {
                        charMethod = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 5695,
                                (char) (43620 - TextUtils.lastIndexOf("", '0')),
                                ExpandableListView.getPackedPositionChild(0L) + 65)).getMethod("", int.class);
                        charCache.put(139180330, charMethod);
                    }
                    temp1[refVal.index] = (Character) ((Method) charMethod).invoke(null, new Object[] { i });
                }
                temp = temp1;
            }
            else {
                temp = alphabet;
            }

            Map seedCache = ReflectionCache.methodCache;
            Object seedMethod = seedCache.get(1155818758);
            if (seedMethod == null) {
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                seedMethod = ((Class) ReflectionCache.loadClass(9830 - (ViewConfiguration.getScrollBarSize() >> 8),
                        (char) (16920 - TextUtils.getTrimmedLength("")),
                        (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 61))
                        .getMethod("", int.class);
                seedCache.put(1155818758, seedMethod);
            }
            // The seed goes through another cached reflected method, and its int result i is
            // subtracted from each character looked up later.
            Object obj = ((Method) seedMethod).invoke(null, new Object[] { seedValue });
            int i = ((Integer) obj).intValue();
            if (useByteSource) {
                decodeIndexB = (decodeIndexA + 29) % 128;
                // Codes are read from the end: with three bytes, output position 0 takes
                // sourceBytes1[2] and position 2 takes sourceBytes1[0].
                char[] decoded = new char[refVal.length = sourceBytes1.length];
                refVal.index = 0;
                // This loop has no increment of its own; it ends only because the reflected call
                // passed refVal moves refVal.index forward.
                while (refVal.index < refVal.length) {
                    int index = refVal.index;
                    decoded[index] = (char) (temp[sourceBytes1[refVal.length - index - 1] + offset] - i);
                    // steps refVal to the next position
                    Map stepCache = ReflectionCache.methodCache;
                    Object stepMethod = stepCache.get(-1965497101);
                    if (stepMethod == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        stepMethod = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() >> 16) + 1270,
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                                92 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        stepCache.put(-1965497101, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, new Object[] { refVal, refVal });
                }
                output[0] = new String(decoded);
            }
            else if (useIntSource == false) {
                // Same reversed lookup as the byte branch, except the offset is subtracted from
                // each code instead of added.
                char[] decoded = new char[refVal.length = sourceCodes.length];
                for (refVal.index = 0; refVal.index < refVal.length; refVal.index ++) {
                    decoded[refVal.index] = (char) (temp[sourceCodes[refVal.length - refVal.index - 1] - offset] - i);
                    decodeIndexB = (decodeIndexA + 97) % 128;
                }
                output[0] = new String(decoded);
            }
            else {
                // In this branch, the parity of decodeIndexB + 47 picks the lookup per position:
                // with decodeIndexB at 1 the sum is 48, which is even, so the reversed lookup at
                // the else branch runs.
                decodeIndexA = (decodeIndexB + 119) % 128;
                char[] decoded = new char[refVal.length = sourceString1.length];
                refVal.index = 0;
                while (refVal.index < refVal.length) {
                    int index = refVal.index;
                    int stateValue = decodeIndexB + 47;
                    decodeIndexA = stateValue % 128;
                    int result = stateValue % 2;
                    if ((result != 0 ? 46 : 22) != 22) {
                        decoded[index] = (char) (temp[sourceString1[refVal.length / index] / offset] * i);
                        Map stepCache = ReflectionCache.methodCache;
                        Object stepMethod = stepCache.get(-1965497101);
                        if (stepMethod == null) {
                            stepMethod = ((Class) ReflectionCache.loadClass(1270 - (android.os.Process.myPid() >> 22),
                                    (char) (android.os.Process.myPid() >> 22),
                                    91 - (byte) KeyEvent.getModifierMetaStateMask()))
                                    .getMethod("", Object.class, Object.class);
                            stepCache.put(-1965497101, stepMethod);
                        }
                        ((Method) stepMethod).invoke(null, new Object[] { refVal, refVal });
                    }
                    else {
                        // Reversed lookup as in the int branch, followed by the reflected step
                        // that advances refVal.index.
                        decoded[index] = (char) (temp[sourceString1[refVal.length - index - 1] - offset] - i);
                        Map stepCache = ReflectionCache.methodCache;
                        Object stepMethod = stepCache.get(-1965497101);
                        if (stepMethod == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            stepMethod = ((Class) ReflectionCache.loadClass(
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1269,
                                    (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 91))
                                    .getMethod("", Object.class, Object.class);
                            stepCache.put(-1965497101, stepMethod);
                        }
                        ((Method) stepMethod).invoke(null, new Object[] { refVal, refVal });
                    }
                }
                output[0] = new String(decoded);
            }
        } catch (Throwable e) {
            // Method.invoke wraps an exception thrown by the target in one whose cause is that
            // exception, so the cause is rethrown to give callers the original failure.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked, so a checked Throwable can be thrown without
     * being declared; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        stateCounter = 1;
        // Has to run before decodeString, which reads alphabet, seedValue and both source flags.
        initAlphabet();
        String encodedMessage = "";
        long val = ExpandableListView.getPackedPositionForChild(0,0);
        // The sign of the packed position is added to 128, so a packed value of 0 gives an offset
        // of 128.
        int offset = (val < 0L ? -1 : val == 0L ? 0 : 1) + 128;
        Object[] newStringObj = new Object[1];
        decodeString( null, null, encodedMessage, offset, newStringObj);
        sharedMessage = ((String) newStringObj[0]).intern();

        // With stateIndex at its default 0, next is 51 and result 1, so the condition compares 71
        // with 71, is false, and the division, which would throw ArithmeticException, is not
        // reached.
        int next = stateIndex + 51;
        stateCounter = next % 128;
        int result = next % 2;
        if ((result == 0 ? 8 : 71) != 71) {
            result = 37 / 0;
        }
    }
}
