/*
 * Connects to a separate TMM Android service and forwards licensing and geoid-file requests to it
 * over a binder interface. The constructor starts an asynchronous bind, and the binder arrives
 * later in onServiceConnected, which stores the service proxy and releases a semaphore permit.
 * Each licensing and geoid-file method first runs ensureServiceConnected: it pings an existing
 * proxy, treats a failed ping as a disconnect, and otherwise binds and waits up to ten seconds for
 * that permit. onServiceDisconnected clears the proxy and the binding flag, then retries binding
 * on a background thread. Fixed text such as the bind target, log tags and the date pattern is
 * produced by decodeString, which writes its result into a one-element array.
 */
package welvavex.jssi.drivermanagement.impl;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import welvavex.jssi.interfaces.LicenseException;
import welvavex.jssi.internal.StringCursor;
import welvavex.jssi.util.Log;
import welvavex.licensing.v2.ILicenseGroup;
import welvavex.licensing.v2.ILicenseInfo;
import welvavex.tmm.ITMMService;
import welvavex.tmm.LicenseFeatureInfo;
import welvavex.tmm.LicenseGroupParcelable;
import welvavex.tmm.LicenseInfoParcelable;

/**
 * Implementing ServiceConnection lets Android deliver the binder and the disconnect callbacks to
 * the same object that serves the ITMMLicenseServiceConnector calls.
 */
class TMMServiceConnector implements ServiceConnection, ITMMLicenseServiceConnector {

   // Key material used by decodeString
   private static char[] keyTable = {};
   /**
    * decodeString passes this value through a cached reflective int-to-int method to get keyDelta,
    * which is then applied to each character looked up in the translated table.
    */
   private static int keyOffset = -888642483;

   /**
    * Together with useByteInput, this flag selects the input that decodeString reads: bytes when
    * useByteInput is true, otherwise chars when this flag is true, otherwise the int array.
    */
   private static boolean useCharInput = true;
   private static boolean useByteInput = true;

   /**
    * This is the wait in milliseconds that ensureServiceConnected passes to waitForService; the
    * constructor sets it to 10000.
    */
   private final int TIMEOUT;
   // Control-flow counters
   private static int decodeState = 1;
   private static int decodeToggle;
   /**
    * The % 128 updates keep the branch counters in the range 0 to 127. They are static and
    * unsynchronized, so every instance and thread writes the same pair.
    */
   private static int branchState = 1;
   private static int branchToggle;
   /**
    * The semaphore starts with no permits because the constructor drains it. onServiceConnected
    * releases one permit and waitForService takes it, so a waiter passes only after a binder has
    * arrived. A permit taken by a waiter is never given back, which is harmless because later
    * calls find tmmService set and skip the wait.
    */
   private final Semaphore serviceConnected;
   /**
    * This field is null before the first connection and again after a disconnect. The forwarding
    * methods read it only after ensureServiceConnected has returned.
    */
   private ITMMService tmmService;
   /**
    * The field holds the result of the last context.bindService call. It stops bindService from
    * binding twice, and it is reset in onServiceDisconnected so that a new bind can start.
    */
   private boolean isBinding;
   Context context;
   /**
    * This executor runs the rebinding loop off the callback thread, so the sleeps between attempts
    * do not block the thread that delivers the disconnect.
    */
   private ExecutorService executorService;

   public TMMServiceConnector(Context context) {
      this.TIMEOUT = 10000;
      this.serviceConnected = new Semaphore(1);
      this.context = context;
      this.isBinding = false;
      // new Semaphore(1) starts with one permit; draining it to zero makes the first
      // waitForService block until onServiceConnected releases a permit.
      this.serviceConnected.drainPermits();
      this.bindService(context);
      this.executorService = Executors.newCachedThreadPool();
   }

   /**
    * The method returns normally only when tmmService is non-null; every other outcome throws
    * LicenseException. The ping detects a proxy whose remote process has died before a real call
    * is made on it.
    */
   private void ensureServiceConnected() throws LicenseException {
      int seed = branchToggle;
      int step = seed + 47;
      branchState = step % 128;
      int parity = step % 2;
      try {
         ITMMService service = this.tmmService;
         if (service != null) {
            seed += 105;
            branchState = seed % 128;
            int pingParity = seed % 2;
            service.ping();
         }
      } catch (DeadObjectException deadEx) {
         this.onServiceDisconnected((ComponentName) null);
      } catch (RemoteException rEx) {
         this.onServiceDisconnected((ComponentName) null);
      }

      // For a live proxy, waitForService returns true at once. Otherwise it binds and blocks for
      // up to TIMEOUT ms.
      if (this.waitForService(this.TIMEOUT)) {
         // A successful wait can still find tmmService null, for example when
         // onServiceDisconnected ran after the permit was released, so this case is checked
         // separately.
         if (this.tmmService != null) {
            return;
         }
         int shift = KeyEvent.normalizeMetaState(0) + 127;
         Object[] out = new Object[1];
         decodeString(null, null, "", shift, out);
         String message = ((String) out[0]).intern();
         throw new LicenseException(message);
      }

      // This path covers a wait that timed out, an interrupted wait and a bind that Android
      // refused; each ends in a LicenseException with a decoded message.
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      int shift = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128;
      Object[] out = new Object[1];
      decodeString(null, null, "", shift, out);
      String message = ((String) out[0]).intern();
      throw new LicenseException(message);
   }

   /**
    * The method returns true without waiting when a proxy is already set. Otherwise it needs
    * bindService to report an active or pending bind, and then it waits for the permit. A refused
    * bind or an interrupt returns false.
    */
   private boolean waitForService(int timeoutMs) {
      if (this.tmmService == null) {
         if (this.bindService(this.context)) {
            int step = branchToggle + 59;
            branchState = step % 128;
            int parity = step % 2;
            try {
               // tryAcquire returns false if no permit arrives in time. With the 10000 ms from
               // ensureServiceConnected, a service that never connects makes the caller wait about
               // ten seconds before the exception.
               return this.serviceConnected.tryAcquire((long) timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
               // treated as a failed wait
            }
         }
         int step = branchState + 71;
         branchToggle = step % 128;
         if (step % 2 != 0) {
            int fault = 58 / 0;
         }
         return false;
      }

      int step = branchState + 19;
      branchToggle = step % 128;
      if (step % 2 != 0) {
         throw null;
      }
      return true;
   }

   /**
    * The method is synchronized so that the constructor, waitForService and the reconnect task
    * cannot start two binds at once. It returns the current isBinding value, which is true when an
    * earlier bind is still outstanding, even if no new bind was started.
    */
   synchronized boolean bindService(Context context) {
      if (!this.isBinding) {
         Intent intent = new Intent();
         int packageShift = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
         Object[] packageOut = new Object[1];
         decodeString(null, null, "", packageShift, packageOut);
         String packageName = ((String) packageOut[0]).intern();
         int classShift = TextUtils.indexOf("", '0', 0) + 128;
         Object[] classOut = new Object[1];
         decodeString(null, null, "", classShift, classOut);
         // Both the package name and the class name are decoded. setClassName turns the intent
         // into an explicit one aimed at a single service component.
         intent.setClassName(packageName, ((String) classOut[0]).intern());

         try {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            // isBinding records only that the bind was accepted; the binder itself arrives later
            // in onServiceConnected.
            this.isBinding = context.bindService(intent, this, 1);
            int step = branchState + 83;
            branchToggle = step % 128;
            int parity = step % 2;
         } catch (Exception e) {
            // binding failed; isBinding stays unchanged
         }
      }

      boolean isBinding = this.isBinding;
      int step = branchToggle + 53;
      branchState = step % 128;
      int parity = step % 2;
      return isBinding;
   }

   /**
    * The forwarding methods share one pattern: ensureServiceConnected, then a single call on
    * tmmService, with any RemoteException from that call passed to the caller. Call this only with
    * a handle obtained from openGeoidFile.
    */
   @Override
   public void closeGeoidFile(int fileHandle) throws LicenseException, RemoteException {
      int step = branchState + 57;
      branchToggle = step % 128;
      if (step % 2 == 0) {
         this.ensureServiceConnected();
         this.tmmService.closeGeoidFile(fileHandle);
      } else {
         this.ensureServiceConnected();
         this.tmmService.closeGeoidFile(fileHandle);
         int fault = 54 / 0;
      }
   }

   /**
    * A LicenseException means the service could not be reached within the timeout. A
    * RemoteException means the service was reached but the call itself failed.
    */
   @Override
   public boolean downloadLicense(String appName, String appVersion) throws LicenseException, RemoteException {
      int step = branchState + 119;
      branchToggle = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      boolean downloaded = this.tmmService.downloadLicense(appName, appVersion);
      int returnStep = branchToggle + 73;
      branchState = returnStep % 128;
      if (returnStep % 2 == 0) {
         throw null;
      }
      return downloaded;
   }

   /**
    * The string returned by the service is passed on without parsing or a null check.
    */
   @Override
   public String getCorrectionSettings(String appName, String appVersion) throws LicenseException, RemoteException {
      int step = branchToggle + 35;
      branchState = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      String correctionSettings = this.tmmService.getCorrectionSettings(appName, appVersion);
      int returnStep = branchToggle + 87;
      branchState = returnStep % 128;
      if (returnStep % 2 == 0) {
         int fault = 25 / 0;
      }
      return correctionSettings;
   }

   /**
    * This method uses the same connect-then-forward pattern and takes no app arguments.
    */
   @Override
   public String getDeviceIdentifier() throws LicenseException, RemoteException {
      int step = branchToggle + 117;
      branchState = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      String deviceIdentifier = this.tmmService.getDeviceIdentifier();
      int returnStep = branchState + 115;
      branchToggle = returnStep % 128;
      int returnParity = returnStep % 2;
      return deviceIdentifier;
   }

   /**
    * The handle is not checked here; the service decides what an unknown or closed handle returns.
    */
   @Override
   public byte[] getGeoidFileChecksum(int fileHandle) throws LicenseException, RemoteException {
      int step = branchToggle + 121;
      branchState = step % 128;
      if (step % 2 == 0) {
         this.ensureServiceConnected();
         this.tmmService.getGeoidFileChecksum(fileHandle);
         throw null;
      }
      this.ensureServiceConnected();
      return this.tmmService.getGeoidFileChecksum(fileHandle);
   }

   /**
    * The method reads size bytes starting at offset from an open handle. For example, size 4096
    * with offset 8192 asks for bytes 8192 to 12287; bounds against getGeoidFileSize are left to
    * the service.
    */
   @Override
   public byte[] getGeoidFileData(int fileHandle, int size, long offset) throws LicenseException, RemoteException {
      int step = branchState + 21;
      branchToggle = step % 128;
      if (step % 2 != 0) {
         this.ensureServiceConnected();
         this.tmmService.getGeoidFileData(fileHandle, size, offset);
         throw null;
      }
      this.ensureServiceConnected();
      return this.tmmService.getGeoidFileData(fileHandle, size, offset);
   }

   /**
    * The size is a long, the same type as the offset argument of getGeoidFileData.
    */
   @Override
   public long getGeoidFileSize(int fileHandle) throws LicenseException, RemoteException {
      int step = branchToggle + 97;
      branchState = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      long geoidFileSize = this.tmmService.getGeoidFileSize(fileHandle);
      int returnStep = branchToggle + 61;
      branchState = returnStep % 128;
      if (returnStep % 2 == 0) {
         throw null;
      }
      return geoidFileSize;
   }

   /**
    * The method fetches the timestamp string and parses it with a decoded pattern in Locale.US, so
    * the result does not depend on the device locale. A new SimpleDateFormat is built on each
    * call, so no formatter is shared between threads. A ParseException is logged and replaced with
    * new Date(), the current time, while a RemoteException from the fetch still propagates.
    */
   @Override
   public Date getLastModified(String appName, String appVersion) throws LicenseException, RemoteException, ParseException {
      this.ensureServiceConnected();
      Date date;
      try {
         int patternShift = 126 - ImageFormat.getBitsPerPixel(0);
         Object[] patternOut = new Object[1];
         decodeString(null, null, "", patternShift, patternOut);
         String pattern = ((String) patternOut[0]).intern();
         date = (new SimpleDateFormat(pattern, Locale.US)).parse(this.tmmService.getLastModified(appName, appVersion));
      } catch (ParseException parseEx) {
         int tagShift = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
         Object[] tagOut = new Object[1];
         decodeString(null, null, "", tagShift, tagOut);
         Log.e(((String) tagOut[0]).intern(), parseEx.getMessage());
         return new Date();
      }
      int step = branchToggle + 89;
      branchState = step % 128;
      int parity = step % 2;
      return date;
   }

   /**
    * The method returns the service's license group with callbacks attached, so later queries on
    * the group and its licenses go back through this connector. Each callback calls
    * ensureServiceConnected again, so it can rebind if the service restarted after the group was
    * returned. A null group is returned unchanged without callbacks.
    */
   @Override
   public ILicenseGroup getLicenseGroup(String appName, String appVersion) throws LicenseException, RemoteException {
      this.ensureServiceConnected();
      LicenseGroupParcelable licenseGroup = this.tmmService.getLicenseGroup(appName, appVersion);
      if (licenseGroup != null) {
         // The callback captures appName and appVersion and checks the given key with
         // checkAppKnown, using the same empty fourth argument as isAppKnown.
         licenseGroup.setAppKnownCallback((appKey) -> {
            int callStep = branchState + 41;
            branchToggle = callStep % 128;
            if (callStep % 2 != 0) {
               this.ensureServiceConnected();
               this.tmmService.checkAppKnown(appName, appVersion, appKey, "");
               throw null;
            }
            this.ensureServiceConnected();
            return this.tmmService.checkAppKnown(appName, appVersion, appKey, "");
         });
         // Each license in the group must be a LicenseInfoParcelable, because it is cast to that
         // type to attach the feature-info callback.
         Iterator<ILicenseInfo> iterator = licenseGroup.getLicenses().iterator();

         while (iterator.hasNext()) {
            int step = branchState + 89;
            branchToggle = step % 128;
            if (step % 2 == 0) {
               // info is a fresh local variable on each pass, so each callback keeps its own
               // license. info.getSource() is read when the callback runs, not when it is
               // attached.
               ILicenseInfo info = iterator.next();
               ((LicenseInfoParcelable) info).setFeatureInfoCallback((featureName) -> {
                  int callStep = branchToggle + 125;
                  branchState = callStep % 128;
                  int callParity = callStep % 2;
                  this.ensureServiceConnected();
                  LicenseFeatureInfo featureInfo = this.tmmService.getFeatureInfo(appName, appVersion, info.getSource(), featureName);
                  int returnStep = branchState + 27;
                  branchToggle = returnStep % 128;
                  if (returnStep % 2 != 0) {
                     throw null;
                  }
                  return featureInfo;
               });
            } else {
               ILicenseInfo info = iterator.next();
               ((LicenseInfoParcelable) info).setFeatureInfoCallback((featureName) -> {
                  int callStep = branchToggle + 125;
                  branchState = callStep % 128;
                  int callParity = callStep % 2;
                  this.ensureServiceConnected();
                  LicenseFeatureInfo featureInfo = this.tmmService.getFeatureInfo(appName, appVersion, info.getSource(), featureName);
                  int returnStep = branchState + 27;
                  branchToggle = returnStep % 128;
                  if (returnStep % 2 != 0) {
                     throw null;
                  }
                  return featureInfo;
               });
               int fault = 50 / 0;
            }

            int nextStep = branchState + 87;
            branchToggle = nextStep % 128;
            int nextParity = nextStep % 2;
         }
      }

      int step = branchState + 31;
      branchToggle = step % 128;
      int parity = step % 2;
      return licenseGroup;
   }

   /**
    * This method forwards to the service's readLicenseString; only the method name differs.
    */
   @Override
   public String getLicenseString(String appName, String appVersion) throws LicenseException, RemoteException {
      int step = branchToggle + 43;
      branchState = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      String licenseString = this.tmmService.readLicenseString(appName, appVersion);
      int returnStep = branchState + 83;
      branchToggle = returnStep % 128;
      if (returnStep % 2 == 0) {
         return licenseString;
      } else {
         int fault = 78 / 0;
         return licenseString;
      }
   }

   @Override
   public String getUserName(String appName, String appVersion) throws LicenseException, RemoteException {
      int step = branchState + 87;
      branchToggle = step % 128;
      if (step % 2 != 0) {
         this.ensureServiceConnected();
         this.tmmService.getUserName(appName, appVersion);
         throw null;
      }
      this.ensureServiceConnected();
      return this.tmmService.getUserName(appName, appVersion);
   }

   /**
    * An empty string is passed as the fourth checkAppKnown argument, the same value the
    * getLicenseGroup callback uses.
    */
   @Override
   public boolean isAppKnown(String appName, String appVersion, String appKey) throws LicenseException, RemoteException {
      int step = branchToggle + 51;
      branchState = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      boolean known = this.tmmService.checkAppKnown(appName, appVersion, appKey, "");
      int returnStep = branchToggle + 27;
      branchState = returnStep % 128;
      int returnParity = returnStep % 2;
      return known;
   }

   /**
    * Android calls this method once a bind completes. It logs a decoded message, wraps the binder
    * as an ITMMService proxy and wakes one thread blocked in waitForService.
    */
   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      int step = branchToggle + 75;
      branchState = step % 128;
      int parity = step % 2;
      int tagShift = 127 - Gravity.getAbsoluteGravity(0, 0);
      Object[] tagOut = new Object[1];
      decodeString(null, null, "", tagShift, tagOut);
      String tag = ((String) tagOut[0]).intern();
      int messageShift = TextUtils.indexOf("", "", 0, 0) + 127;
      Object[] messageOut = new Object[1];
      decodeString(null, null, "", messageShift, messageOut);
      Log.i(tag, ((String) messageOut[0]).intern());
      // tmmService must be set before the permit is released. A woken waiter checks tmmService at
      // once and would throw LicenseException if it were still null.
      this.tmmService = ITMMService.Stub.asInterface(binder);
      this.serviceConnected.release();
      int returnStep = branchState + 103;
      branchToggle = returnStep % 128;
      int returnParity = returnStep % 2;
   }

   /**
    * Android calls this method when the service process goes away, and ensureServiceConnected
    * calls it with a null name after a failed ping. It clears all connection state and then starts
    * a background rebind.
    */
   @Override
   public void onServiceDisconnected(ComponentName name) {
      int tagShift = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
      Object[] tagOut = new Object[1];
      decodeString(null, null, "", tagShift, tagOut);
      String tag = ((String) tagOut[0]).intern();
      int messageShift = Color.red(0) + 127;
      Object[] messageOut = new Object[1];
      decodeString(null, null, "", messageShift, messageOut);
      Log.i(tag, ((String) messageOut[0]).intern());
      // Draining removes any permit that no waiter took, so the next waitForService cannot pass
      // before a new onServiceConnected.
      this.serviceConnected.drainPermits();
      this.tmmService = null;
      // isBinding must be cleared before the task runs, because bindService does nothing while it
      // is true.
      this.isBinding = false;
      this.executorService.execute(() -> {
         // The task tries to bind at most three times. When binding keeps failing, attempt 0 fails
         // and sleeps 3000 ms, attempt 1 fails and sleeps 3000 ms, and attempt 2 fails and the
         // loop ends after about six seconds. Any later bind comes from waitForService.
         for (int attempt = 0; attempt < 3; ++attempt) {
            Context context = this.context;
            if (this.bindService(context)) {
               break;
            }

            if (attempt < 2) {
               try {
                  Thread.sleep(3000L);
               } catch (InterruptedException e) {
                  // retry regardless
               }
            }
         }
      });
      int step = branchState + 103;
      branchToggle = step % 128;
      int parity = step % 2;
   }

   /**
    * The method opens a named geoid file for this app through the service. The returned int is the
    * handle that the size, data, checksum and close methods take as fileHandle.
    */
   @Override
   public int openGeoidFile(String appName, String appVersion, String fileName) throws LicenseException, RemoteException {
      int step = branchState + 113;
      branchToggle = step % 128;
      int parity = step % 2;
      this.ensureServiceConnected();
      int fileHandle = this.tmmService.openGeoidFile(appName, appVersion, fileName);
      int returnStep = branchState + 11;
      branchToggle = returnStep % 128;
      if (returnStep % 2 != 0) {
         int fault = 51 / 0;
      }
      return fileHandle;
   }

   // Decodes an obfuscated string constant and stores the result in out[0].
   private static void decodeString(String charSource, int[] codeSource, String byteSource, int offset, Object[] out) {
      // Any Throwable raised inside the method, including checked exceptions from reflection,
      // leaves it unchecked through sneakyThrow.
      try {
         Object rawBytes = byteSource;
         int step = decodeToggle + 27;
         decodeState = step % 128;
         if (step % 2 == 0) {
            throw null;
         }
         byte[] bytes = (byte[]) ((byteSource != null ? 18 : 33) != 33 ? byteSource.getBytes("") : rawBytes);
         // A null charSource leaves chars null, so the char path can run only when a non-null
         // charSource is supplied.
         char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
         // The cursor holds the position and length of the output. It is passed twice to a
         // reflectively loaded step method on every round, and the loops read cursor.position
         // afresh after each call.
         StringCursor cursor = new StringCursor();
         char[] table = TMMServiceConnector.keyTable;
         Throwable failure;
         decode: {
            // Each keyTable char is mapped through a cached reflective method, which returns a
            // Character. The mapped copy becomes the lookup table, and the static array itself is
            // left unchanged.
            if (table != null) {
               int length = table.length;
               char[] decodedTable = new char[length];
               int index = 0;
               while (index < length) {
                  int round = decodeState + 47;
                  decodeToggle = round % 128;
                  if (round % 2 == 0) {
                     char c = table[index];
                     char value;
                     try {
                        Object[] args = {(int) c};
                        // The resolved Method is stored in the shared ReflectionCache.methodCache
                        // under a fixed integer key, so its class is loaded and the method is
                        // looked up only on first use.
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(139180330);
                        if (method == null) {
                           long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                           method = ((Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                                   : zoomControlsTimeout == 0L ? 0 : 1) + 5694,
                                   (char) (TextUtils.indexOf("", "", 0, 0) + 43621),
                                   ImageFormat.getBitsPerPixel(0) + 65)).getMethod("", int.class);
                           cache.put(139180330, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                     } catch (Throwable t) {
                        failure = t;
                        break decode;
                     }
                     decodedTable[index] = value;
                     index++;
                     continue;
                  }
                  char c = table[index];
                  char value;
                  try {
                     Object[] args = {(int) c};
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(139180330);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 5695,
                                (char) (Color.alpha(0) + 43621), -16777152 - Color.rgb(0, 0, 0)))
                                .getMethod("", int.class);
                        cache.put(139180330, method);
                     }
                     value = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable t) {
                     failure = t;
                     break decode;
                  }
                  decodedTable[index] = value;
                  index /= 1;
               }
               table = decodedTable;
            }

            // keyDelta comes from keyOffset through a second cached reflective method. If any
            // reflective step fails, control jumps to the end of the decode block.
            int keyOffset = TMMServiceConnector.keyOffset;
            int keyDelta;
            try {
               Object[] args = {keyOffset};
               Map cache = ReflectionCache.methodCache;
               Object method = cache.get(1155818758);
               if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 9830,
                          (char) (KeyEvent.keyCodeFromString("") + 16920),
                          TextUtils.lastIndexOf("", '0', 0, 0) + 62)).getMethod("", int.class);
                  cache.put(1155818758, method);
               }
               keyDelta = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
               failure = t;
               break decode;
            }

            // The byte path runs when useByteInput is true. Otherwise the char path runs when
            // useCharInput is true, and the int-array path runs when both are false.
            if (!useByteInput) {
               if (useCharInput) {
                  int round = decodeState + 67;
                  decodeToggle = round % 128;
                  int parity = round % 2;
                  char[] decoded = new char[cursor.length = chars.length];
                  cursor.position = 0;
                  while (true) {
                     int position = cursor.position;
                     int end = cursor.length;
                     if (position >= end) {
                        out[0] = new String(decoded);
                        return;
                     }
                     end--;
                     // The input is read from its end: output position p takes index length-1-p,
                     // so a three-char input fills positions 0, 1 and 2 from indices 2, 1 and 0.
                     // That input value minus offset indexes the table, and keyDelta is subtracted
                     // from the entry.
                     decoded[position] = (char) (table[chars[end - position] - offset] - keyDelta);
                     try {
                        Object[] args = {cursor, cursor};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-1965497101);
                        if (method == null) {
                           float minVolume = AudioTrack.getMinVolume();
                           int classId = 1270 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                           char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                           long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                           method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                   (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                   + 93)).getMethod("", Object.class, Object.class);
                           cache.put(-1965497101, method);
                        }
                        ((Method) method).invoke(null, args);
                     } catch (Throwable t) {
                        failure = t;
                        break decode;
                     }
                  }
               }
               char[] decoded = new char[cursor.length = codeSource.length];
               cursor.position = 0;
               while (true) {
                  int position = cursor.position;
                  int end = cursor.length;
                  if (position >= end) {
                     out[0] = new String(decoded);
                     return;
                  }
                  int round = decodeState + 9;
                  decodeToggle = round % 128;
                  if (round % 2 != 0) {
                     decoded[position] = (char) (table[codeSource[(end >> 1) + position] * offset] - keyDelta);
                     position /= 0;
                  } else {
                     end--;
                     // This path uses the same backward read and subtraction as the char path,
                     // with int codes as input.
                     decoded[position] = (char) (table[codeSource[end - position] - offset] - keyDelta);
                     position++;
                  }
                  cursor.position = position;
               }
            }

            int round = decodeToggle + 23;
            decodeState = round % 128;
            int parity = round % 2;
            // The byte path produces one output char per input byte.
            char[] decoded = new char[cursor.length = bytes.length];
            cursor.position = 0;
            while (true) {
               int position = cursor.position;
               int end = cursor.length;
               if (position >= end) {
                  out[0] = new String(decoded);
                  return;
               }
               int pass = decodeState + 77;
               decodeToggle = pass % 128;
               if (pass % 2 == 0) {
                  end--;
                  // In this path, offset is added to the byte rather than subtracted before
                  // indexing the table. With four bytes, position 1 reads bytes[2], since end is 3
                  // after the decrement.
                  decoded[position] = (char) (table[bytes[end - position] + offset] - keyDelta);
                  try {
                     Object[] args = {cursor, cursor};
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(-1965497101);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 1271,
                                (char) (ViewConfiguration.getEdgeSlop() >> 16), Color.alpha(0) + 92))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-1965497101, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable t) {
                     failure = t;
                     break;
                  }
               } else {
                  decoded[position] = (char) (table[bytes[(end << 1) - position] / offset] / keyDelta);
                  try {
                     Object[] args = {cursor, cursor};
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(-1965497101);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(1270
                                - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                92 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-1965497101, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable t) {
                     failure = t;
                     break;
                  }
               }
            }
         }
         // Method.invoke wraps exceptions thrown by the target method in
         // InvocationTargetException, so the underlying cause is rethrown when there is one.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of type erasure, the cast to T is not checked, so any Throwable leaves without
      // being declared. The RuntimeException return type only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
