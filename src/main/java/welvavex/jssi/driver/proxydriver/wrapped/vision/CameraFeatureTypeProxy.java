/*
 * Defines an enum-like type for camera feature kinds with five constants, each holding a name and
 * an integer value. The static initializer builds each constant's name with decodeString.
 * decodeString reads chars from the shared decodeTable, passes them through helper methods looked
 * up by reflection and kept in ReflectionCache.methodCache, then may rotate, reverse and adjust
 * them. swigToEnum maps an integer back to a constant, first by array index and then by linear
 * search, and throws IllegalArgumentException when nothing matches. The flipCounter and opCounter
 * fields are rewritten by several methods and select branches inside decodeString and the static
 * initializer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

public final class CameraFeatureTypeProxy {

private static int flipCounterA;

private static int flipCounterB = 1;

private static int opCounterAlt = 1;

private static char[] decodeTable;

public static final CameraFeatureTypeProxy CFT_Basic;

public static final CameraFeatureTypeProxy CFT_Image;

public static final CameraFeatureTypeProxy CFT_Panorama;

public static final CameraFeatureTypeProxy CFT_Video;

public static final CameraFeatureTypeProxy CFT_Focus;

/**
 * Holds the constants in declaration order, so index i holds the constant whose value is i, which
 * the fast path in swigToEnum relies on.
 */
private static CameraFeatureTypeProxy[] swigValues;

/**
 * Next value handed out by the one-argument constructor; the other constructors set it to one past
 * the value they take.
 */
private static int swigNext;

private static int opCounter;

private final String swigName;

private final int swigValue;

static {
// Must run before any decodeString call, because decodeString reads decodeTable.
initDecodeTable();
Object[] basicName = new Object[1];
decodeString("", false, new int[]{}, basicName);
CFT_Basic = new CameraFeatureTypeProxy(((String) basicName[0]).intern());
Object[] imageName = new Object[1];
decodeString("", true, new int[]{}, imageName);
CFT_Image = new CameraFeatureTypeProxy(((String) imageName[0]).intern());
Object[] panoramaName = new Object[1];
decodeString("", true, new int[]{}, panoramaName);
CFT_Panorama = new CameraFeatureTypeProxy(((String) panoramaName[0]).intern());
Object[] videoName = new Object[1];
decodeString(null, true, new int[]{}, videoName);
CFT_Video = new CameraFeatureTypeProxy(((String) videoName[0]).intern());
Object[] focusName = new Object[1];
decodeString("", false, new int[]{}, focusName);
CFT_Focus = new CameraFeatureTypeProxy(((String) focusName[0]).intern());
// swigNext starts at 0, so the constants got values in construction order: CFT_Basic 0, CFT_Image
// 1, CFT_Panorama 2, CFT_Video 3, CFT_Focus 4.
swigValues = new CameraFeatureTypeProxy[]{CFT_Basic, CFT_Image, CFT_Panorama, CFT_Video, CFT_Focus};
swigNext = 0;
// opCounterAlt is still 1 here, so counter is 76, opCounter becomes 76, and the odd branch is not
// taken.
int counter = opCounterAlt + 75;
opCounter = counter % 128;
if (counter % 2 != 0) {
throw null;
}
}

/**
 * Takes the next value from swigNext and advances it.
 */
private CameraFeatureTypeProxy(String swigName) {
this.swigName = swigName;
this.swigValue = swigNext++;
}

static void initDecodeTable() {
decodeTable = new char[]{};
}

// Decodes an obfuscated string from the shared table and stores it in result[0].
private static void decodeString(String path, boolean reverseXor, int[] params, Object[] result) {
// The steps run in a fixed order: map every table char through a cached helper, copy length chars
// starting at base, mix them with the path bytes when path is non-null, rotate by rotateShift,
// reverse when reverseXor is set, then adjust each char when delta is positive.
try {
byte[] data = path != null ? path.getBytes("") : null;
IndexHolder byteIndex = new IndexHolder();
int base = params[0];
int length = params[1];
int delta = params[2];
int rotateShift = params[3];
char[] table = decodeTable;
if (table != null) {
int tableLength = table.length;
char[] decoded = new char[tableLength];
for (int i = 0; i < tableLength; i++) {
char value = table[i];
char ret;
try {
Object[] args = {(int) value};
Map methodCache = ReflectionCache.methodCache;
// Each helper is keyed by a fixed integer, so its Method is resolved once and later calls reuse
// the cached one.
Object method = methodCache.get(-1162266483);
if (method == null) {
// MeasureSpec.getMode(0) is 0, so classId is 2913, and the thread time is never below zero, so the
// char argument is 45446.
int classId = View.MeasureSpec.getMode(0) + 2913;
long threadTime = SystemClock.currentThreadTimeMillis();
double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
method = ((Class) ReflectionCache.loadClass(classId,
(char) (45447
- (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
64 - (degrees > 0.0 ? 1
: degrees == 0.0 ? 0 : -1))).getMethod("", int.class);
methodCache.put(-1162266483, method);
}
ret = (Character) ((Method) method).invoke(null, args);
} catch (Throwable t) {
// Unwraps the reflective wrapper so the helper's own exception propagates to the outer catch.
Throwable cause = t.getCause();
throw cause != null ? cause : t;
}
decoded[i] = ret;
}
// Only the local copy is replaced; decodeTable itself stays unchanged, so each call starts from
// the same source chars.
table = decoded;
}
char[] chars = new char[length];
// base + length must lie within the table, otherwise arraycopy throws and the error leaves through
// sneakyThrow.
System.arraycopy(table, base, chars, 0, length);
if (data != null) {
char[] mixed = new char[length];
byteIndex.index = 0;
int counter = flipCounterA + 47;
flipCounterB = counter % 128;
char curr = '\0';
while (byteIndex.index < length) {
int pos = byteIndex.index;
// The path byte at each position picks one of two helpers, and both receive the current char plus
// curr, the previous output char.
if (data[pos] != 1) {
char value = chars[pos];
char ret;
try {
Object[] args = new Object[2];
args[1] = (int) curr;
args[0] = (int) value;
Map methodCache = ReflectionCache.methodCache;
Object method = methodCache.get(-1639993195);
if (method == null) {
int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7890;
float maxVolume = AudioTrack.getMaxVolume();
Class mixerClass = (Class) ReflectionCache.loadClass(classId,
(char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
65 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
Class[] paramTypes = new Class[2];
paramTypes[1] = paramTypes[0] = int.class;
method = mixerClass.getMethod("", paramTypes);
methodCache.put(-1639993195, method);
}
ret = (Character) ((Method) method).invoke(null, args);
} catch (Throwable t) {
Throwable cause = t.getCause();
throw cause != null ? cause : t;
}
mixed[pos] = ret;
} else {
int step = flipCounterB + 101;
flipCounterA = step % 128;
char value = chars[pos];
char ret;
try {
Object[] args = new Object[2];
args[1] = (int) curr;
args[0] = (int) value;
Map methodCache = ReflectionCache.methodCache;
Object method = methodCache.get(944061237);
if (method == null) {
long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
Class mixerClass = (Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
: packedPosition == 0L ? 0 : 1) + 4662,
(char) (ViewConfiguration.getTapTimeout() >> 16),
TextUtils.indexOf("", '0', 0, 0) + 66);
Class[] paramTypes = new Class[2];
paramTypes[1] = paramTypes[0] = int.class;
method = mixerClass.getMethod("", paramTypes);
methodCache.put(944061237, method);
}
ret = (Character) ((Method) method).invoke(null, args);
} catch (Throwable t) {
Throwable cause = t.getCause();
throw cause != null ? cause : t;
}
mixed[pos] = ret;
}
// Feeds this output into the next position's helper call, so each char depends on the one before
// it.
curr = mixed[byteIndex.index];
// Nothing else in this loop changes byteIndex.index, so the loop advances only through this call.
try {
Object[] args = {byteIndex, byteIndex};
Map methodCache = ReflectionCache.methodCache;
Object method = methodCache.get(700061167);
if (method == null) {
int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7825;
float scrollFriction = ViewConfiguration.getScrollFriction();
method = ((Class) ReflectionCache.loadClass(classId,
(char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
(ViewConfiguration.getMinimumFlingVelocity() >> 16) + 65))
.getMethod("", Object.class, Object.class);
methodCache.put(700061167, method);
}
// Advances byteIndex.index
((Method) method).invoke(null, args);
} catch (Throwable t) {
Throwable cause = t.getCause();
throw cause != null ? cause : t;
}
}
chars = mixed;
}
if (rotateShift > 0) {
int counter = flipCounterA + 69;
flipCounterB = counter % 128;
char[] r = new char[length];
System.arraycopy(chars, 0, r, 0, length);
// Rotates left by rotateShift: with length 5 and rotateShift 2, split is 3 and "abcde" becomes
// "cdeab"; rotateShift must not exceed length.
int split = length - rotateShift;
System.arraycopy(r, 0, chars, split, rotateShift);
System.arraycopy(r, rotateShift, chars, 0, split);
}
if (reverseXor) {
int counter = flipCounterB + 43;
flipCounterA = counter % 128;
char[] r = new char[length];
byteIndex.index = 0;
flipCounterB = (flipCounterA + 77) % 128;
while (byteIndex.index < length) {
int pos = byteIndex.index;
int step = flipCounterB + 81;
flipCounterA = step % 128;
// Only the even branch advances pos; it writes chars[length - pos - 1], so for length 3 the output
// is chars[2], chars[1], chars[0].
if (step % 2 != 0) {
r[pos] = chars[length >>> pos >> 0];
pos <<= 0;
} else {
r[pos] = chars[length - pos - 1];
pos++;
}
byteIndex.index = pos;
}
chars = r;
}
if (delta > 0) {
byteIndex.index = 0;
while (byteIndex.index < length) {
int pos = byteIndex.index;
int step = flipCounterA + 65;
flipCounterB = step % 128;
// Only the odd branch advances pos; it subtracts params[2] (delta) from the char.
if (step % 2 == 0) {
chars[pos] <<= params[3];
pos <<= 0;
} else {
chars[pos] -= params[2];
pos++;
}
byteIndex.index = pos;
}
}
result[0] = new String(chars);
} catch (Throwable e) {
// Any failure, including reflective lookup errors, is rethrown unchanged without a
// checked-exception declaration.
throw sneakyThrow(e);
}
}

public static CameraFeatureTypeProxy swigToEnum(int swigValue) {
CameraFeatureTypeProxy[] values = CameraFeatureTypeProxy.swigValues;
// Fast path for the usual layout, where a constant sits at the index equal to its value; the
// equality check catches arrays where that does not hold.
if (swigValue < values.length) {
int counter = opCounterAlt + 97;
opCounter = counter % 128;
if (swigValue >= 0) {
CameraFeatureTypeProxy proxy = values[swigValue];
if (proxy.swigValue == swigValue) {
return proxy;
}
}
}
int counter = opCounter + 115;
opCounterAlt = counter % 128;
// Linear search covers values set explicitly by the two-argument constructors, which break the
// index-equals-value layout.
for (int i = 0; i < swigValues.length; i++) {
CameraFeatureTypeProxy proxy = swigValues[i];
if (proxy.swigValue == swigValue) {
return proxy;
}
opCounter = (opCounterAlt + 111) % 128;
}
// No constant matched, which includes every negative value: the message joins a decoded prefix,
// the class, a decoded suffix and the requested value.
StringBuilder builder = new StringBuilder();
Object[] prefix = new Object[1];
decodeString("", true, new int[]{}, prefix);
builder.append(((String) prefix[0]).intern()).append(CameraFeatureTypeProxy.class);
Object[] suffix = new Object[1];
decodeString("", true, new int[]{}, suffix);
builder.append(((String) suffix[0]).intern()).append(swigValue);
throw new IllegalArgumentException(builder.toString());
}

/**
 * The counter writes do not affect the returned value.
 */
public final int swigValue() {
int counter = opCounterAlt;
opCounter = (counter + 29) % 128;
int swigValue = this.swigValue;
opCounter = (counter + 29) % 128;
return swigValue;
}

@Override
public final String toString() {
int counter = opCounter;
opCounterAlt = (counter + 117) % 128;
String swigName = this.swigName;
opCounterAlt = (counter + 37) % 128;
return swigName;
}

/**
 * Later one-argument constructions continue numbering from swigValue + 1.
 */
private CameraFeatureTypeProxy(String swigName, int swigValue) {
this.swigName = swigName;
this.swigValue = swigValue;
swigNext = swigValue+1;
}

/**
 * Copies another constant's value, so both constants compare equal by value, and swigNext moves to
 * one past it.
 */
private CameraFeatureTypeProxy(String swigName, CameraFeatureTypeProxy swigEnum) {
this.swigName = swigName;
this.swigValue = swigEnum.swigValue;
swigNext = this.swigValue+1;
}

// Rethrows any throwable without declaring it.
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
// The cast to T is unchecked and erased at run time, so the original throwable is thrown as is,
// and the declared RuntimeException is never actually returned.
throw (T) thrown;
}
}
