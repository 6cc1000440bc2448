/*
 * Bridges the public target interfaces to the instrument-side proxy held in the inherited proxy
 * field. Outbound, toProxy turns a public ITarget into a new ITargetProxy created by that proxy
 * and copies the settings its type exposes, and setTarget passes the result on. Inbound,
 * wrapTarget reads an ITargetProxy's type and values and builds a public ITarget through a
 * constructor resolved by reflection and cached in ReflectionCache.methodCache. Static
 * MappingTable instances translate enums in both directions, and small helpers copy proxy vectors
 * into new lists. Both converters end unmatched types with an InvalidParameterException whose
 * message decodeString builds from tables that initConstants fills.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.targets;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.search.BlueBottleCallbacksHandler;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IPrismIdTargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTargetsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IWelvavexMultiTrackMachineControlSwitchToTargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IntVectorTS;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.Prism360DegreeTargetLockModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.Prism360DegreeTargetLockModeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.Welvavex360CheckIdModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.Welvavex360CheckIdModeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.WelvavexMultiTrackCheckIdModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.WelvavexMultiTrackCheckIdModeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.WorkingModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.WorkingModeVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.targets.IDirectReflexAdvancedTarget;
import welvavex.jssi.interfaces.totalstation.targets.IDirectReflexHighPowerLaserTarget;
import welvavex.jssi.interfaces.totalstation.targets.IDirectReflexTarget;
import welvavex.jssi.interfaces.totalstation.targets.IPrism360DegreeTarget;
import welvavex.jssi.interfaces.totalstation.targets.IPrismAdvancedTarget;
import welvavex.jssi.interfaces.totalstation.targets.IPrismIdTarget;
import welvavex.jssi.interfaces.totalstation.targets.ISsiTargets;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;
import welvavex.jssi.interfaces.totalstation.targets.ITargetChangedListener;
import welvavex.jssi.interfaces.totalstation.targets.IWelvavex360Target;
import welvavex.jssi.interfaces.totalstation.targets.IWelvavexActiveTrack360Target;
import welvavex.jssi.interfaces.totalstation.targets.IWelvavexMultiTrackMachineControlSwitchToTarget;
import welvavex.jssi.interfaces.totalstation.targets.IWelvavexMultiTrackMachineControlTarget;
import welvavex.jssi.interfaces.totalstation.targets.IWelvavexMultiTrackTarget;
import welvavex.jssi.interfaces.totalstation.targets.Prism360DegreeTargetLockMode;
import welvavex.jssi.interfaces.totalstation.targets.TargetState;
import welvavex.jssi.interfaces.totalstation.targets.TargetType;
import welvavex.jssi.interfaces.totalstation.targets.Welvavex360CheckIdMode;
import welvavex.jssi.interfaces.totalstation.targets.WelvavexMultiTrackCheckIdMode;
import welvavex.jssi.interfaces.totalstation.targets.WorkingMode;
import welvavex.jssi.internal.DecodeState;

/**
 * Every public method forwards to the ISsiTargetsProxy in the inherited proxy field. The only
 * per-instance state of its own is currentProxy and the listener map. The enum tables, decode
 * tables and counters are static and shared by all instances.
 */
public class SsiTargets extends SsiInterfaceBase<ISsiTargetsProxy> implements ISsiTargets {
    // Counters and tables driving the obfuscated control flow and message decoding.
    private static int decodeCounter;
    /**
     * decodeCounter and decodeCounterAlt are read and written only inside decodeString, which
     * advances them modulo 128. They are kept apart from flowCounter and flowCounterAlt, which the
     * other methods update.
     */
    private static int decodeCounterAlt = 1;
    /**
     * Filled by initConstants during static initialization. decodeString makes converted copies of
     * it through reflective calls. When it reads a length entry or walks the characters, however,
     * it indexes this array itself, XORing each entry with the 64-bit mask and narrowing the
     * result to a byte.
     */
    private static byte[] encodedBytes;
    /**
     * decodeBase, decodeSeed and decodeOffset are assigned only in initConstants. decodeBase goes
     * to the reflective two-int method and into the table length sum. decodeOffset shifts the
     * table index. decodeSeed is passed to the reflective four-argument method.
     */
    private static int decodeBase;
    static int flowCounter;
    /**
     * Read by decodeString only on the path where encodedBytes is null, in place of the byte
     * table.
     */
    private static short[] encodedShorts;
    private static int decodeSeed;
    private static int decodeOffset;
    /**
     * Each table below is built once in the static initializer by overriding fill. toProxy calls
     * mapKeyToValue to turn a public enum into its proxy counterpart, and wrapTarget and the list
     * helpers call mapValueToKey for the reverse. This one pairs Manual, Searchlock and Autolock,
     * and every branch that carries a working mode uses it.
     */
    private static final MappingTable<WorkingMode, WorkingModeProxy> workingModeMap;
    /**
     * Used only in the inbound direction: wrapTarget maps a proxy's Locked or Unlocked state back
     * to TargetState. toProxy never sends a state to the instrument.
     */
    private static final MappingTable<TargetState, TargetStateProxy> targetStateMap;
    /**
     * Applies only to Welvavex360 targets. Multi-track targets use multiTrackCheckIdMap, and the
     * two tables must not be mixed.
     */
    private static final MappingTable<Welvavex360CheckIdMode, Welvavex360CheckIdModeProxy> checkIdModeMap;
    /**
     * Pairs Active and SemiActive. It is used by the WelvavexMultiTrack branches of toProxy and
     * wrapTarget, and by toMultiTrackCheckIdList.
     */
    private static final MappingTable<WelvavexMultiTrackCheckIdMode, WelvavexMultiTrackCheckIdModeProxy> multiTrackCheckIdMap;
    /**
     * Pairs Active and ShortRangeOptimization. Only the Prism360Degree branches of toProxy and
     * wrapTarget, and toLockModeList, use it.
     */
    private static final MappingTable<Prism360DegreeTargetLockMode, Prism360DegreeTargetLockModeProxy> lockModeMap;
    /**
     * Unlike the other tables, this one is not final. It serves only createTarget,
     * isTargetSupported and listSupportedTargetTypes. toProxy and wrapTarget compare TargetType
     * and TargetTypeProxy constants directly, so a type added here also needs a branch in both
     * converters; otherwise they throw InvalidParameterException for it.
     */
    private static MappingTable<TargetType, TargetTypeProxy> targetTypeMap;
    /**
     * flowCounter and flowCounterAlt are static and shared by every instance. Most methods add a
     * constant to one of them and store the result modulo 128 in the other. For example, starting
     * from flowCounter 100, adding 33 gives 133, which is stored as 5.
     */
    static int flowCounterAlt;
    /**
     * Holds the proxy most recently built by setTarget, the same object passed to
     * SsiTargets.this.proxy.setTarget.
     */
    private ITargetProxy currentProxy;
    /**
     * addTargetChangedListener and removeTargetChangedListener talk to this map instead of the
     * instrument. The three overrides are the hooks the map uses to build a proxy for a listener
     * and to register or unregister that proxy with the instrument.
     */
    ListenerProxyMap<ITargetChangedListener, ITargetChangedListenerProxy> listenerDispatcher = new ListenerProxyMap<ITargetChangedListener, ITargetChangedListenerProxy>() {
        @Override
        protected ITargetChangedListenerProxy createProxy(final ITargetChangedListener listener) {
            // Each call from the instrument is converted with wrapTarget before the public
            // listener sees it, so the listener gets a newly built ITarget every time. Any
            // exception wrapTarget raises, such as InvalidParameterException for an unhandled
            // type, surfaces inside this callback rather than in the caller of
            // addTargetChangedListener.
            return new ITargetChangedListenerProxy() {
                @Override
                public void targetChanged(ITargetProxy target) {
                    listener.targetChanged(wrapTarget(target));
                }
            };
        }

        @Override
        protected void attachProxy(ITargetChangedListenerProxy listenerProxy) {
            // Registration goes to the instrument proxy of the enclosing SsiTargets, reached
            // through SsiTargets.this because the map is an anonymous inner class. detachProxy
            // below mirrors it for removal.
            SsiTargets.this.proxy.addTargetChangedListener(listenerProxy);
        }

        @Override
        protected void detachProxy(ITargetChangedListenerProxy listenerProxy) {
            SsiTargets.this.proxy.removeTargetChangedListener(listenerProxy);
        }
    };

    static {
        // flowCounterAlt is set to 1 here, before initConstants and the table setup run.
        flowCounterAlt = 1;
        // Runs before any MappingTable is created, so encodedBytes and the decode constants are in
        // place before any method can reach decodeString.
        initConstants();
        // Three working modes only. A WorkingMode outside these has no entry in this table for
        // toProxy to map.
        workingModeMap = new MappingTable<WorkingMode, WorkingModeProxy>() {
            @Override
            public final void fill() {
                add(WorkingMode.Manual, WorkingModeProxy.WM_Manual);
                add(WorkingMode.Searchlock, WorkingModeProxy.WM_Searchlock);
                add(WorkingMode.Autolock, WorkingModeProxy.WM_Autolock);
            }
        };
        targetStateMap = new MappingTable<TargetState, TargetStateProxy>() {
            @Override
            public final void fill() {
                add(TargetState.Locked, TargetStateProxy.TS_Locked);
                add(TargetState.Unlocked, TargetStateProxy.TS_Unlocked);
            }
        };
        // The three modes here are the Welvavex360 ones. wrapTarget and toCheckIdModeList convert
        // them back from the proxy side.
        checkIdModeMap = new MappingTable<Welvavex360CheckIdMode, Welvavex360CheckIdModeProxy>() {
            @Override
            public final void fill() {
                add(Welvavex360CheckIdMode.Search, Welvavex360CheckIdModeProxy.TCID_Search);
                add(Welvavex360CheckIdMode.SearchAndMeasure, Welvavex360CheckIdModeProxy.TCID_SearchAndMeasure);
                add(Welvavex360CheckIdMode.Always, Welvavex360CheckIdModeProxy.TCID_Always);
            }
        };
        multiTrackCheckIdMap = new MappingTable<WelvavexMultiTrackCheckIdMode, WelvavexMultiTrackCheckIdModeProxy>() {
            @Override
            public final void fill() {
                add(WelvavexMultiTrackCheckIdMode.Active, WelvavexMultiTrackCheckIdModeProxy.TMTCIM_Active);
                add(WelvavexMultiTrackCheckIdMode.SemiActive, WelvavexMultiTrackCheckIdModeProxy.TMTCIM_SemiActive);
            }
        };
        lockModeMap = new MappingTable<Prism360DegreeTargetLockMode, Prism360DegreeTargetLockModeProxy>() {
            @Override
            public final void fill() {
                add(Prism360DegreeTargetLockMode.Active, Prism360DegreeTargetLockModeProxy.PTLM_Active);
                add(Prism360DegreeTargetLockMode.ShortRangeOptimization, Prism360DegreeTargetLockModeProxy.PTLM_ShortRangeOptimization);
            }
        };
        // Twenty pairs, covering the same twenty types that toProxy and wrapTarget each branch on.
        // For example, createTarget(TargetType.Prism) looks up TT_Prism here before asking the
        // instrument to create it.
        targetTypeMap = new MappingTable<TargetType, TargetTypeProxy>() {
            @Override
            public final void fill() {
                add(TargetType.DirectReflex, TargetTypeProxy.TT_DirectReflex);
                add(TargetType.Prism, TargetTypeProxy.TT_Prism);
                add(TargetType.PrismAdvanced, TargetTypeProxy.TT_PrismAdvanced);
                add(TargetType.Welvavex360Passive, TargetTypeProxy.TT_Welvavex360Passive);
                add(TargetType.WelvavexMultiTrackPassive, TargetTypeProxy.TT_WelvavexMultiTrackPassive);
                add(TargetType.PrismFinelock, TargetTypeProxy.TT_PrismFinelock);
                add(TargetType.PrismId, TargetTypeProxy.TT_PrismId);
                add(TargetType.DirectReflexAdvanced, TargetTypeProxy.TT_DirectReflexAdvanced);
                add(TargetType.DirectReflexHighPowerLaser, TargetTypeProxy.TT_DirectReflexHighPowerLaser);
                add(TargetType.PrismFinelockLongRange, TargetTypeProxy.TT_PrismFinelockLongRange);
                add(TargetType.PrismLongRange, TargetTypeProxy.TT_PrismLongRange);
                add(TargetType.Welvavex360, TargetTypeProxy.TT_Welvavex360);
                add(TargetType.WelvavexMultiTrackMachineControl, TargetTypeProxy.TT_WelvavexMultiTrackMachineControl);
                add(TargetType.WelvavexMultiTrack, TargetTypeProxy.TT_WelvavexMultiTrack);
                add(TargetType.Cateye360Degree, TargetTypeProxy.TT_Cateye360Degree);
                add(TargetType.CateyeSticker, TargetTypeProxy.TT_CateyeSticker);
                add(TargetType.Prism360Degree, TargetTypeProxy.TT_Prism360Degree);
                add(TargetType.ReflectiveFoilSticker, TargetTypeProxy.TT_ReflectiveFoilSticker);
                add(TargetType.WelvavexActiveTrack360, TargetTypeProxy.TT_WelvavexActiveTrack360);
                add(TargetType.WelvavexMultiTrackMachineControlSwitchToTarget, TargetTypeProxy.TT_WelvavexMultiTrackMachineControlSwitchToTarget);
            }
        };
        // flowCounter is still 0 during class initialization, so step is 33. flowCounterAlt
        // therefore ends as 33, replacing the 1 set at the top of this block.
        int step = flowCounter + 33;
        flowCounterAlt = step % 128;
        int parity = step % 2;
    }

    /**
     * The base class keeps the context and provides the SsiTargets.this.proxy field that every method
     * here delegates to.
     */
    public SsiTargets(SensorBase context) {
        super(context);
    }

    /**
     * Passes only objArr on to unwrapProxy, which reads objArr[0] as an SsiTargets. The return
     * type is Object, so callers such as dispatchInterfaceProxy cast it back.
     */
    public static Object unwrap(Object[] objArr, int i, int i2, int i3) {
        return unwrapProxy(objArr);
    }

    /**
     * Builds a new ITargetProxy for the given public target. It asks the instrument proxy to
     * create one of the matching TargetTypeProxy, then copies the settings the public type
     * exposes. getTargetType() is called again for each test, and a null target throws
     * NullPointerException at the first one. The public object is cast to the interface for its
     * reported type, so a target whose getTargetType disagrees with its class fails with
     * ClassCastException.
     */
    private ITargetProxy toProxy(ITarget target) {
        // For DirectReflex, DirectReflexHighPowerLaser, Prism, PrismAdvanced and
        // WelvavexMultiTrackPassive, the test is inverted: a match skips the nested block and is
        // handled by the code after its closing brace. DirectReflex therefore returns from the
        // final three statements of the method. Keep this pairing intact when adding or moving
        // branches.
        if ((TargetType.DirectReflex == target.getTargetType() ? 38 : 34) != 38) {
            if (TargetType.DirectReflexAdvanced == target.getTargetType()) {
                int step = flowCounter + 7;
                flowCounterAlt = step % 128;
                int parity = step % 2;
                // DirectReflexAdvanced sends four settings in this order: laser pointer flag,
                // weak-signal flag, then the direct-reflex search range minimum and maximum. The
                // range limits that wrapTarget reads back are not sent.
                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_DirectReflexAdvanced);
                IDirectReflexAdvancedTarget advancedTarget = (IDirectReflexAdvancedTarget) target;
                boolean laserPointerActive = advancedTarget.getLaserPointerActive();
                ITargetProxy.getDirectReflexAdvancedTarget(proxy).setLaserPointerActive(laserPointerActive);
                boolean usingWeakSignal = advancedTarget.isUsingWeakSignal();
                ITargetProxy.getDirectReflexAdvancedTarget(proxy).useWeakSignal(usingWeakSignal);
                double drSearchRangeMin = advancedTarget.getDRSearchRangeMin();
                ITargetProxy.getDirectReflexAdvancedTarget(proxy).setDRSearchRangeMin(drSearchRangeMin);
                double drSearchRangeMax = advancedTarget.getDRSearchRangeMax();
                ITargetProxy.getDirectReflexAdvancedTarget(proxy).setDRSearchRangeMax(drSearchRangeMax);
                return proxy;
            }
            // Only DirectReflexHighPowerLaser gives 8. The test below then fails, and control
            // continues after the nested block, where the high-power laser proxy is built. Every
            // other type gives 48 and goes deeper. The flag of 1 is used in that later branch's
            // condition.
            int highPowerMarker = TargetType.DirectReflexHighPowerLaser == target.getTargetType() ? 8 : 48;
            int flag = 1;
            if (highPowerMarker != 8) {
                // Prism yields 50, which skips the nested block and lands on the plain prism
                // return after it. PrismAdvanced on the next line works the same way with 5 and
                // lands on the PrismAdvanced code after its own block.
                if ((TargetType.Prism == target.getTargetType() ? 50 : 23) != 50) {
                    if ((TargetType.PrismAdvanced == target.getTargetType() ? 5 : 47) != 5) {
                        if (TargetType.PrismId == target.getTargetType()) {
                            // PrismId sends the working mode, mapped through workingModeMap, and
                            // the target id. The id is passed on unchanged.
                            ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismId);
                            IPrismIdTarget prismIdTarget = (IPrismIdTarget) target;
                            WorkingMode workingMode = prismIdTarget.getWorkingMode();
                            ITargetProxy.getPrismIdTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                            int targetId = prismIdTarget.getTargetId();
                            ITargetProxy.getPrismIdTarget(proxy).setTargetId(targetId);
                            return proxy;
                        }
                        if (TargetType.PrismFinelock == target.getTargetType()) {
                            int step = flowCounter + 67;
                            flowCounterAlt = step % 128;
                            if (step % 2 == 0) {
                                ITargetProxy.getPrismFinelockTarget(SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismFinelock));
                                throw null;
                            }
                            return ITargetProxy.getPrismFinelockTarget(SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismFinelock));
                        }
                        // The long-range and finelock prism types carry no settings. The method
                        // returns what the typed accessor gives for the freshly created proxy, and
                        // that object is what setTarget hands to the instrument.
                        if (TargetType.PrismLongRange == target.getTargetType()) {
                            return ITargetProxy.getPrismLongRangeTarget(SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismLongRange));
                        }
                        if (TargetType.PrismFinelockLongRange == target.getTargetType()) {
                            return ITargetProxy.getPrismFinelockLongRangeTarget(SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismFinelockLongRange));
                        }
                        // Welvavex360Passive sends only the working mode. The public object is
                        // cast to IPrismAdvancedTarget, so its class must implement that interface
                        // or the cast throws ClassCastException.
                        if (TargetType.Welvavex360Passive == target.getTargetType()) {
                            ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_Welvavex360Passive);
                            WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                            ITargetProxy.getWelvavex360PassiveTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                            return proxy;
                        }
                        // The 98 value means the type is Welvavex360. This target copies working
                        // mode, target id and check-id mode; the check-id mode goes through
                        // checkIdModeMap, not multiTrackCheckIdMap.
                        if ((TargetType.Welvavex360 == target.getTargetType() ? 98 : 89) != 89) {
                            ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_Welvavex360);
                            IWelvavex360Target welvavex360Target = (IWelvavex360Target) target;
                            WorkingMode workingMode = welvavex360Target.getWorkingMode();
                            ITargetProxy.getWelvavex360Target(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                            int targetId = welvavex360Target.getTargetId();
                            ITargetProxy.getWelvavex360Target(proxy).setTargetId(targetId);
                            Welvavex360CheckIdMode checkIdMode = welvavex360Target.getCheckIdMode();
                            ITargetProxy.getWelvavex360Target(proxy).setCheckIdMode(checkIdModeMap.mapKeyToValue(checkIdMode));
                            int step = flowCounterAlt + 5;
                            flowCounter = step % 128;
                            if (step % 2 != 0) {
                                int unused = 77 / 0;
                            }
                            return proxy;
                        }
                        // A match on WelvavexMultiTrackPassive skips the nested block and is
                        // handled after it, where only the working mode is copied. Only
                        // non-passive types continue into the checks below.
                        if ((TargetType.WelvavexMultiTrackPassive == target.getTargetType() ? 29 : 59) != 29) {
                            if (TargetType.WelvavexMultiTrack == target.getTargetType()) {
                                int step = flowCounter + 61;
                                flowCounterAlt = step % 128;
                                int parity = step % 2;
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_WelvavexMultiTrack);
                                IWelvavexMultiTrackTarget multiTrackTarget = (IWelvavexMultiTrackTarget) target;
                                WorkingMode workingMode = multiTrackTarget.getWorkingMode();
                                ITargetProxy.getWelvavexMultiTrackTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                int targetId = multiTrackTarget.getTargetId();
                                ITargetProxy.getWelvavexMultiTrackTarget(proxy).setTargetId(targetId);
                                WelvavexMultiTrackCheckIdMode checkIdMode = multiTrackTarget.getCheckIdMode();
                                // Multi-track check-id modes go through multiTrackCheckIdMap;
                                // Welvavex360 uses checkIdModeMap for its own mode type.
                                ITargetProxy.getWelvavexMultiTrackTarget(proxy).setCheckIdMode(multiTrackCheckIdMap.mapKeyToValue(checkIdMode));
                                return proxy;
                            }
                            // Machine-control targets send working mode and target id but, unlike
                            // WelvavexMultiTrack, no check-id mode.
                            if (TargetType.WelvavexMultiTrackMachineControl == target.getTargetType()) {
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_WelvavexMultiTrackMachineControl);
                                IWelvavexMultiTrackMachineControlTarget machineControlTarget = (IWelvavexMultiTrackMachineControlTarget) target;
                                WorkingMode workingMode = machineControlTarget.getWorkingMode();
                                ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                int targetId = machineControlTarget.getTargetId();
                                ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy).setTargetId(targetId);
                                return proxy;
                            }
                            // Cateye360Degree, CateyeSticker and ReflectiveFoilSticker follow the
                            // Welvavex360Passive pattern: one cast to IPrismAdvancedTarget, and
                            // only the working mode is sent.
                            if (TargetType.Cateye360Degree == target.getTargetType()) {
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_Cateye360Degree);
                                WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                                ITargetProxy.getCateye360DegreeTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                return proxy;
                            }
                            if (TargetType.CateyeSticker == target.getTargetType()) {
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_CateyeSticker);
                                WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                                ITargetProxy.getCateyeStickerTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                return proxy;
                            }
                            // Prism360Degree casts the same object twice: to IPrismAdvancedTarget
                            // for the working mode and to IPrism360DegreeTarget for the lock mode,
                            // so its class must implement both. The lock mode goes through
                            // lockModeMap.
                            if (TargetType.Prism360Degree == target.getTargetType()) {
                                int step = flowCounter + 27;
                                flowCounterAlt = step % 128;
                                int parity = step % 2;
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_Prism360Degree);
                                WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                                ITargetProxy.getPrism360DegreeTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                Prism360DegreeTargetLockMode targetLockMode = ((IPrism360DegreeTarget) target).getTargetLockMode();
                                ITargetProxy.getPrism360DegreeTarget(proxy).setTargetLockMode(lockModeMap.mapKeyToValue(targetLockMode));
                                return proxy;
                            }
                            if (TargetType.ReflectiveFoilSticker == target.getTargetType()) {
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_ReflectiveFoilSticker);
                                WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                                ITargetProxy.getReflectiveFoilStickerTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                return proxy;
                            }
                            // ActiveTrack360 sends working mode and target id; it has no check-id
                            // mode to copy.
                            if (TargetType.WelvavexActiveTrack360 == target.getTargetType()) {
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_WelvavexActiveTrack360);
                                IWelvavexActiveTrack360Target activeTrackTarget = (IWelvavexActiveTrack360Target) target;
                                WorkingMode workingMode = activeTrackTarget.getWorkingMode();
                                ITargetProxy.getWelvavexActiveTrack360Target(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                int targetId = activeTrackTarget.getTargetId();
                                ITargetProxy.getWelvavexActiveTrack360Target(proxy).setTargetId(targetId);
                                return proxy;
                            }
                            // A match gives 0, so this branch runs only for the switch-to-target
                            // type. It copies working mode and target id, like the machine-control
                            // branch.
                            if ((TargetType.WelvavexMultiTrackMachineControlSwitchToTarget == target.getTargetType() ? 0 : 1) == 0) {
                                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_WelvavexMultiTrackMachineControlSwitchToTarget);
                                IWelvavexMultiTrackMachineControlSwitchToTarget switchToTarget = (IWelvavexMultiTrackMachineControlSwitchToTarget) target;
                                WorkingMode workingMode = switchToTarget.getWorkingMode();
                                ITargetProxy.getWelvavexMultiTrackMachineControlSwitchToTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                                int targetId = switchToTarget.getTargetId();
                                ITargetProxy.getWelvavexMultiTrackMachineControlSwitchToTarget(proxy).setTargetId(targetId);
                                int step = flowCounterAlt + 51;
                                flowCounter = step % 128;
                                int parity = step % 2;
                                return proxy;
                            }
                            // Reached when the type matched none of the tests above, including
                            // when getTargetType returns null. The five values given to
                            // decodeString come from platform calls combined with fixed numbers.
                            // decodeString turns them into the message text, intern makes that
                            // text a shared String instance, and the exception carries the code
                            // -1.
                            short addend = (short) (TextUtils.getCapsMode("", 0, 0) + 47);
                            int start = -938447336 - View.getDefaultSize(0, 0);
                            byte xorMask = (byte) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int seed = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 2007726393;
                            int lengthKey = 20 - View.MeasureSpec.getSize(0);
                            Object[] out = new Object[1];
                            decodeString(addend, start, xorMask, seed, lengthKey, out);
                            String message = ((String) out[0]).intern();
                            throw new InvalidParameterException(message, -1);
                        }
                        ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_WelvavexMultiTrackPassive);
                        WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                        ITargetProxy.getWelvavexMultiTrackPassiveTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                        return proxy;
                    }
                    int step = flowCounterAlt + 53;
                    flowCounter = step % 128;
                    if ((step % 2 != 0 ? 39 : 24) != 39) {
                        // PrismAdvanced sends only its working mode. The state the instrument
                        // reports for it is read back in wrapTarget and is never sent.
                        ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismAdvanced);
                        WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                        ITargetProxy.getPrismAdvancedTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                        return proxy;
                    }
                    ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_PrismAdvanced);
                    WorkingMode workingMode = ((IPrismAdvancedTarget) target).getWorkingMode();
                    ITargetProxy.getPrismAdvancedTarget(proxy).setWorkingMode(workingModeMap.mapKeyToValue(workingMode));
                    int unused = 70 / 0;
                    return proxy;
                }
                // Plain Prism carries no settings; the typed accessor's result for the new proxy
                // is returned directly.
                return ITargetProxy.getPrismTarget(SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_Prism));
            }
            int step = flowCounter + 115;
            flowCounterAlt = step % 128;
            if ((step % 2 != 0 ? 0 : flag) != 0) {
                ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_DirectReflexHighPowerLaser);
                boolean laserPointerActive = ((IDirectReflexHighPowerLaserTarget) target).getLaserPointerActive();
                ITargetProxy.getDirectReflexHighPowerLaserTarget(proxy).setLaserPointerActive(laserPointerActive);
                throw null;
            }
            // DirectReflexHighPowerLaser sends only the laser pointer flag. The laser offset that
            // wrapTarget reads back is not sent.
            ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_DirectReflexHighPowerLaser);
            boolean laserPointerActive = ((IDirectReflexHighPowerLaserTarget) target).getLaserPointerActive();
            ITargetProxy.getDirectReflexHighPowerLaserTarget(proxy).setLaserPointerActive(laserPointerActive);
            return proxy;
        }
        // Only DirectReflex reaches here, straight from the first test. For example, when
        // getTargetType() returns DirectReflex, the ternary gives 38, and 38 != 38 is false. The
        // whole nested block is skipped, and a TT_DirectReflex proxy is created with just the
        // laser pointer flag copied.
        ITargetProxy proxy = SsiTargets.this.proxy.createTarget(TargetTypeProxy.TT_DirectReflex);
        boolean laserPointerActive = ((IDirectReflexTarget) target).getLaserPointerActive();
        ITargetProxy.getDirectReflexTarget(proxy).setLaserPointerActive(laserPointerActive);
        return proxy;
    }

    // Decodes an obfuscated message from the encoded tables into out[0].
    private static void decodeString(short addend, int start, byte xorMask, int seed, int lengthKey, Object[] out) {
        // Builds one message string from the static decode tables into out[0]. Method u, given
        // lengthKey and decodeBase, yields the character count. If u returns -1, the count is
        // instead read from a table at an index u computes from start and decodeOffset. Method x
        // then supplies the first character, and the rest are read backwards from the table.
        // Everything runs inside this try so that checked reflection exceptions leave through
        // rethrow.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int base = decodeBase;
            Throwable e;
            // A failure in any reflective step stores the throwable in e and breaks out of this
            // labeled block to the tail below, which unwraps it. Normal completion returns from
            // inside the block, so the tail runs only on failure.
            l1: {
                int length;
                int marker;
                try {
                    Object[] args = new Object[2];
                    args[1] = base;
                    args[0] = lengthKey;
                    // The Method is resolved once and cached in ReflectionCache.methodCache under
                    // this key. The lookup near the table index uses the same key, so both sites
                    // must resolve the identical two-int method, or whichever runs first decides
                    // what the other gets.
                    Map methodCache = ReflectionCache.methodCache;
                    Object cached = methodCache.get(-574321499);
                    if (cached == null) {
                        // The class comes from ReflectionCache.loadClass with three computed
                        // arguments, and the method is looked up by the name u and two int
                        // parameters. invoke is called with a null receiver, which works only for
                        // a static method; an instance method would throw NullPointerException,
                        // which the catch below records.
                        Class loaded = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 431,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                TextUtils.lastIndexOf("", '0') + 64);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        cached = loaded.getMethod("u", types);
                        methodCache.put(-574321499, cached);
                    }
                    length = (Integer) ((Method) cached).invoke(null, args);
                    // A result of -1 selects the table path: marker becomes 81, so fromTable is
                    // set to 1 below. Any other result, say 12, gives marker 80 and fromTable 0,
                    // and 12 is used directly as the character count.
                    marker = length == -1 ? 81 : 80;
                } catch (Throwable thrown) {
                    e = thrown;
                    break l1;
                }
                int fromTable;
                if (marker != 80) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    // The table path first runs every byte of a local copy through the reflective
                    // one-int method w. The converted copy only decides, by being non-null, which
                    // table the count is read from. The count itself is read from encodedBytes.
                    byte[] bytes = SsiTargets.encodedBytes;
                    if ((bytes != null ? 31 : 81) != 81) {
                        int step = decodeCounterAlt + 37;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        for (int index = 0; (index < count ? 43 : 46) == 43; index++) {
                            byte raw = bytes[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Map methodCache = ReflectionCache.methodCache;
                                Object cached = methodCache.get(1580686614);
                                if (cached == null) {
                                    // As with the other lookups, the class is chosen by three
                                    // loadClass arguments built from the signs of platform values
                                    // plus fixed offsets. The method w takes one int, and the Byte
                                    // it returns becomes the converted entry.
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int classKey = 5567
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                                    char charKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    cached = ((Class) ReflectionCache.loadClass(classKey, charKey,
                                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                            + 65)).getMethod("w", int.class);
                                    methodCache.put(1580686614, cached);
                                }
                                byteValue = (Byte) ((Method) cached).invoke(null, args);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break l1;
                            }
                            decoded[index] = byteValue;
                        }
                        bytes = decoded;
                    }
                    if ((bytes != null ? 1 : 0) != 0) {
                        byte[] table = SsiTargets.encodedBytes;
                        int offset = SsiTargets.decodeOffset;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offset;
                            args[0] = start;
                            Map methodCache = ReflectionCache.methodCache;
                            Object cached = methodCache.get(-574321499);
                            if (cached == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class loaded = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                        : maxVolume == 0.0F ? 0 : -1) + 429, (char) (android.os.Process.myTid() >> 22),
                                        ExpandableListView.getPackedPositionGroup(0L) + 63);
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                cached = loaded.getMethod("u", types);
                                methodCache.put(-574321499, cached);
                            }
                            tableIndex = (Integer) ((Method) cached).invoke(null, args);
                        } catch (Throwable thrown) {
                            e = thrown;
                            break l1;
                        }
                        // XORing a byte with the long mask, then casting to int and then byte,
                        // keeps only the low eight bits. After decodeBase's part is added and the
                        // sum is narrowed again, the count lies in -128..127. The encodedShorts
                        // alternative below narrows to a short instead.
                        length = (byte) ((byte) (int) (table[tableIndex]
                                ^ 0x6f5138890685b842L) + (int) (decodeBase ^ 0x6f5138890685b842L));
                    } else {
                        length = (short) ((short) (int) (encodedShorts[start
                                + (int) (SsiTargets.decodeOffset ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (decodeBase ^ 0x6f5138890685b842L));
                    }
                }
                // A count of zero or less skips decoding, and out[0] becomes the empty string. A
                // positive count, say 5, gives 0 from the ternary, which differs from 1, so
                // decoding runs.
                if ((length > 0 ? 0 : 1) != 1) {
                    // state.index points at the first table slot the loop reads. Each read uses
                    // post-decrement, so every later character comes from one slot lower. On the
                    // table path, the extra 1 shifts that start by one entry.
                    state.index = start + length - 2
                            + (int) (SsiTargets.decodeOffset ^ 0x6f5138890685b842L) + (fromTable != 0 ? 1 : 0);
                    int seedValue = SsiTargets.decodeSeed;
                    Object result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedValue;
                        args[1] = seed;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object cached = methodCache.get(-406894043);
                        if (cached == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classKey = (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 6789;
                            char charKey = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 54523);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class loaded = (Class) ReflectionCache.loadClass(classKey, charKey,
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 64);
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            cached = loaded.getMethod("x", types);
                            methodCache.put(-406894043, cached);
                        }
                        // After x returns, state.current is appended to the StringBuilder that x
                        // returned and copied to state.previous. That copy is the base the first
                        // loop character is added to.
                        result = ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break l1;
                    }
                    ((StringBuilder) result).append(state.current);
                    state.previous = state.current;
                    // This second pass again builds a converted copy of encodedBytes. Only whether
                    // the copy is null matters afterwards, because it sets fromBytes. The loop
                    // itself reads encodedBytes directly.
                    byte[] bytes = SsiTargets.encodedBytes;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        int index = 0;
                        while (index < count) {
                            int step = decodeCounter + 33;
                            decodeCounterAlt = step % 128;
                            if ((step % 2 == 0 ? 0 : 1) != 0) {
                                decoded[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
                                index++;
                                continue;
                            }
                            decoded[index] = (byte) (int) (bytes[index] | 0x6f5138890685b842L);
                            index--;
                        }
                        int step = decodeCounter + 33;
                        decodeCounterAlt = step % 128;
                        int parity = step % 2;
                        bytes = decoded;
                    }
                    int position;
                    int fromBytes;
                    // position starts at 1 on both paths because one character is already in place
                    // from x. The loop adds count - 1 more, for instance four more when the count
                    // is 5.
                    if (bytes != null) {
                        position = 1;
                        fromBytes = 1;
                    } else {
                        fromBytes = 0;
                        position = 1;
                    }
                    // Each pass stores position into state before testing it, so state.position
                    // equals the count when the loop stops.
                    while (true) {
                        state.position = position;
                        if (state.position >= length) {
                            break;
                        }
                        if (fromBytes != 0) {
                            byte raw = (byte) (int) (SsiTargets.encodedBytes[state.index--]
                                    ^ 0x6f5138890685b842L);
                            // For example, with previous 'A' (65), an entry whose raw value plus
                            // addend, XORed with xorMask, equals 1 produces 'B' (66). The sum is
                            // cast to byte before the XOR, so 100 + 30 becomes -126 and lowers the
                            // next character instead of raising it. The char cast then wraps the
                            // total modulo 65536.
                            state.current = (char) (state.previous + ((byte) (raw + addend) ^ xorMask));
                        } else {
                            // When encodedBytes is null, the same step uses encodedShorts and
                            // narrows to short rather than byte, so sums wrap past 32767 instead
                            // of 127.
                            short raw = (short) (int) (encodedShorts[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (raw + addend) ^ xorMask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        position = state.position + 1;
                    }
                }
                // Reached both after a completed loop and when the count was not positive; in the
                // second case the builder is still empty.
                out[0] = builder.toString();
                return;
            }
            // Method.invoke reports an exception from the called method wrapped in
            // InvocationTargetException. The cause, when present, is thrown instead, so callers
            // see the original exception. Throwables without a cause are thrown as they are.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // The outer catch also receives the throws just above and passes them through rethrow
            // unchanged. rethrow never returns; the throw keyword only tells the compiler that
            // this path ends.
            throw rethrow(undeclared);
        }
    }

    /**
     * Converts the vector's entries in index order through multiTrackCheckIdMap.mapValueToKey into
     * a new list. vector.size() is read on each pass, and an empty vector returns an empty list.
     */
    private static List<WelvavexMultiTrackCheckIdMode> toMultiTrackCheckIdList(WelvavexMultiTrackCheckIdModeVector vector) {
        ArrayList<WelvavexMultiTrackCheckIdMode> list = new ArrayList<>();
        for (int index = 0; (index < vector.size() ? 1 : 0) != 0; index++) {
            int step = flowCounter + 115;
            flowCounterAlt = step % 128;
            int parity = step % 2;
            list.add(multiTrackCheckIdMap.mapValueToKey(vector.get(index)));
        }
        int step = flowCounterAlt + 85;
        flowCounter = step % 128;
        int parity = step % 2;
        return list;
    }

    /**
     * Returns the SsiTargets.this.proxy of the SsiTargets passed in args[0]. An empty array throws
     * ArrayIndexOutOfBoundsException, and a null element throws NullPointerException when the
     * field is read.
     */
    private static Object unwrapProxy(Object[] args) {
        // The cast is to SsiTargets even though the variable is typed SsiInterfaceBase. An element
        // of another SsiInterfaceBase subclass therefore fails with ClassCastException before the
        // proxy field is read.
        SsiInterfaceBase base = (SsiTargets) args[0];
        int step = flowCounter + 63;
        int next = flowCounterAlt = step % 128;
        int parity = step % 2;
        ISsiInterfaceProxy proxy = base.proxy;
        int nextStep = next + 79;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 72 : 91) != 72) {
            return proxy;
        }
        int unused = 34 / 0;
        return proxy;
    }

    /**
     * Reverse of toProxy. It reads the proxy's TargetTypeProxy once, collects the values that type
     * exposes through its typed accessor, and maps enums back through the static tables. It then
     * builds the public target with a constructor resolved by reflection. Every call creates a new
     * object; only the constructors are cached. A null proxy throws NullPointerException at
     * getTargetType.
     */
    static ITarget wrapTarget(ITargetProxy proxy) {
        try {
            int entryStep = flowCounter + 117;
            flowCounterAlt = entryStep % 128;
            int entryParity = entryStep % 2;
            // Read once and compared by identity in every test below. A null type matches no
            // branch and reaches the InvalidParameterException at the end.
            TargetTypeProxy targetType = proxy.getTargetType();
            Throwable e;
            l1: {
                // DirectReflex carries only the laser pointer flag, passed to a one-boolean
                // constructor. newInstance unboxes the Boolean in args to match boolean.class.
                if (TargetTypeProxy.TT_DirectReflex == targetType) {
                    boolean laserPointerActive = ITargetProxy.getDirectReflexTarget(proxy).getLaserPointerActive();
                    try {
                        Object[] args = {laserPointerActive};
                        Map constructorCache = ReflectionCache.methodCache;
                        // The constructor is resolved once per key and cached in
                        // ReflectionCache.methodCache. Every later call reuses the
                        // cached entry, so the key and the parameter types must keep naming the
                        // same constructor.
                        Object cached = constructorCache.get(-1900786821);
                        if (cached == null) {
                            // Each branch here caches its constructor under its own key, and all
                            // keys used in this file are distinct, so one branch's entry never
                            // answers another's lookup. getDeclaredConstructor throws
                            // NoSuchMethodException if the loaded class has no constructor with
                            // exactly these parameter types.
                            cached = ((Class) ReflectionCache.loadClass(1076
                                    - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    83 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (-1 - TextUtils.indexOf("", '0')))).getDeclaredConstructor(boolean.class);
                            constructorCache.put(-1900786821, cached);
                        }
                        // newInstance reports a constructor that throws as
                        // InvocationTargetException, and the catch also receives a failed cast.
                        // The catch stores the throwable, the if-else chain ends, and the tail
                        // after the labeled block rethrows its cause.
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_Prism == targetType) {
                    // The prism types without settings use a no-argument constructor. Reflection
                    // accepts null as both the parameter-type array and the argument array,
                    // treating each as empty.
                    try {
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-1699424645);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.loadClass(1725 - View.getDefaultSize(0, 0),
                                    View.MeasureSpec.getMode(0) + 104,
                                    (char) (16428 - (byte) KeyEvent.getModifierMetaStateMask())))
                                    .getDeclaredConstructor(null);
                            constructorCache.put(-1699424645, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(null);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_PrismAdvanced == targetType) {
                    // PrismAdvanced passes three values to a (TargetState, WorkingMode, List)
                    // constructor: current state, current working mode and the supported working
                    // modes, in the order the array must match. Welvavex360Passive,
                    // WelvavexMultiTrackPassive, Cateye360Degree, CateyeSticker and
                    // ReflectiveFoilSticker below repeat this shape with their own accessor and
                    // cache key.
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getPrismAdvancedTarget(proxy).getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getPrismAdvancedTarget(proxy)
                            .getWorkingMode());
                    // toWorkingModeList copies the supported working modes into a new ArrayList,
                    // so the public target holds a list rather than the proxy's vector.
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getPrismAdvancedTarget(proxy)
                            .listSupportedWorkingModes());
                    try {
                        Object[] args = {state, workingMode, workingModes};
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(2120108669);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.loadClass(1255 - View.resolveSize(0, 0),
                                    97 - android.os.Process.getGidForName(""), (char) (36161 - Color.argb(0, 0, 0, 0))))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class);
                            constructorCache.put(2120108669, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_Welvavex360Passive == targetType) {
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getWelvavex360PassiveTarget(proxy).getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getWelvavex360PassiveTarget(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getWelvavex360PassiveTarget(proxy)
                            .listSupportedWorkingModes());
                    try {
                        Object[] args = {state, workingMode, workingModes};
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-1576393123);
                        if (cached == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            cached = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                    : complexToFloat == 0.0F ? 0 : -1) + 1916, View.resolveSize(0, 0) + 88,
                                    (char) (28492 - ExpandableListView.getPackedPositionGroup(0L))))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class);
                            constructorCache.put(-1576393123, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_WelvavexMultiTrackPassive == targetType) {
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackPassiveTarget(proxy)
                            .getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackPassiveTarget(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getWelvavexMultiTrackPassiveTarget(proxy)
                            .listSupportedWorkingModes());
                    try {
                        Object[] args = {state, workingMode, workingModes};
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-836152498);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0)
                                    + 2369, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 92,
                                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 45240)))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class);
                            constructorCache.put(-836152498, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_PrismFinelock == targetType) {
                    // PrismFinelock reads nothing from the proxy; the public object gets only what
                    // its no-argument constructor gives it.
                    try {
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(1014212216);
                        if (cached == null) {
                            int first = 1439 - (ViewConfiguration.getTouchSlop() >> 8);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            cached = ((Class) ReflectionCache.loadClass(first,
                                    78 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (char) (Color.blue(0) + 55258))).getDeclaredConstructor(null);
                            constructorCache.put(1014212216, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(null);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_DirectReflexAdvanced == targetType) {
                    // DirectReflexAdvanced reads six values and passes them in this order: the two
                    // flags, the search range limits, then the current search range. All four
                    // doubles share a type, so swapping args[2] and args[4] would still find the
                    // constructor but pass the current minimum where the minimum limit is
                    // expected.
                    boolean laserPointerActive = ITargetProxy.getDirectReflexAdvancedTarget(proxy)
                            .getLaserPointerActive();
                    boolean usingWeakSignal = ITargetProxy.getDirectReflexAdvancedTarget(proxy).isUsingWeakSignal();
                    double drSearchRangeMinLimit = ITargetProxy.getDirectReflexAdvancedTarget(proxy)
                            .getDRSearchRangeMinLimit();
                    double drSearchRangeMaxLimit = ITargetProxy.getDirectReflexAdvancedTarget(proxy)
                            .getDRSearchRangeMaxLimit();
                    double drSearchRangeMin = ITargetProxy.getDirectReflexAdvancedTarget(proxy).getDRSearchRangeMin();
                    double drSearchRangeMax = ITargetProxy.getDirectReflexAdvancedTarget(proxy).getDRSearchRangeMax();
                    try {
                        Object[] args = new Object[6];
                        args[5] = drSearchRangeMax;
                        args[4] = drSearchRangeMin;
                        args[3] = drSearchRangeMaxLimit;
                        args[2] = drSearchRangeMinLimit;
                        args[1] = usingWeakSignal;
                        args[0] = laserPointerActive;
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(429217762);
                        if (cached == null) {
                            Class loaded = (Class) ReflectionCache.loadClass(906
                                    - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 84,
                                    (char) View.resolveSizeAndState(0, 0, 0));
                            Class[] types = new Class[6];
                            types[1] = types[0] = boolean.class;
                            Class<Double> doubleType = double.class;
                            types[2] = doubleType;
                            types[3] = doubleType;
                            types[4] = doubleType;
                            types[5] = doubleType;
                            cached = loaded.getDeclaredConstructor(types);
                            constructorCache.put(429217762, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_DirectReflexHighPowerLaser == targetType) {
                    // High-power laser targets pass the laser pointer flag and the laser offset to
                    // a (boolean, double) constructor; toProxy sends back only the flag.
                    boolean laserPointerActive = ITargetProxy.getDirectReflexHighPowerLaserTarget(proxy)
                            .getLaserPointerActive();
                    double laserOffset = ITargetProxy.getDirectReflexHighPowerLaserTarget(proxy).getLaserOffset();
                    try {
                        Object[] args = new Object[2];
                        args[1] = laserOffset;
                        args[0] = laserPointerActive;
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(704826882);
                        if (cached == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int first = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 989;
                            int second = (ViewConfiguration.getLongPressTimeout() >> 16) + 86;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            cached = ((Class) ReflectionCache.loadClass(first, second,
                                    (char) (58045
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))))
                                    .getDeclaredConstructor(boolean.class, double.class);
                            constructorCache.put(704826882, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_PrismFinelockLongRange == targetType) {
                    try {
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(693005791);
                        if (cached == null) {
                            int first = 1352 - TextUtils.lastIndexOf("", '0', 0, 0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            cached = ((Class) ReflectionCache.loadClass(first,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 85,
                                    (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 53927)))
                                    .getDeclaredConstructor(null);
                            constructorCache.put(693005791, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(null);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_PrismLongRange == targetType) {
                    try {
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-2044858068);
                        if (cached == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            cached = ((Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 1638, 86 - TextUtils.indexOf("", ""),
                                    (char) (8159 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))))
                                    .getDeclaredConstructor(null);
                            constructorCache.put(-2044858068, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(null);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_Welvavex360 == targetType) {
                    // Welvavex360 passes seven values: state, working mode, supported working
                    // modes, target id, supported target ids, check-id mode and supported check-id
                    // modes. The check-id values go through checkIdModeMap and toCheckIdModeList.
                    // The int target id is boxed into args[3] and unboxed by newInstance to match
                    // int.class.
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getWelvavex360Target(proxy).getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getWelvavex360Target(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getWelvavex360Target(proxy)
                            .listSupportedWorkingModes());
                    int targetId = ITargetProxy.getWelvavex360Target(proxy).getTargetId();
                    List<Integer> targetIds = toIntList(ITargetProxy.getWelvavex360Target(proxy).listSupportedTargetIds());
                    Welvavex360CheckIdMode checkIdMode = checkIdModeMap.mapValueToKey(ITargetProxy.getWelvavex360Target(proxy)
                            .getCheckIdMode());
                    List<Welvavex360CheckIdMode> checkIdModes = toCheckIdModeList(ITargetProxy.getWelvavex360Target(proxy)
                            .listSupportedCheckIdModes());
                    try {
                        Object[] args = new Object[7];
                        args[6] = checkIdModes;
                        args[5] = checkIdMode;
                        args[4] = targetIds;
                        args[3] = targetId;
                        args[2] = workingModes;
                        args[1] = workingMode;
                        args[0] = state;
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-1652244579);
                        if (cached == null) {
                            int first = 2004 - Color.green(0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            cached = ((Class) ReflectionCache.loadClass(first,
                                    90 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    (char) ExpandableListView.getPackedPositionType(0L)))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class, int.class,
                                    List.class, Welvavex360CheckIdMode.class, List.class);
                            constructorCache.put(-1652244579, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_WelvavexMultiTrackMachineControl == targetType) {
                    // Machine-control targets pass five values, the same as Welvavex360 but
                    // without the check-id mode and its list, to a constructor ending in (int,
                    // List).
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy)
                            .getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy)
                            .listSupportedWorkingModes());
                    int targetId = ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy).getTargetId();
                    List<Integer> targetIds = toIntList(ITargetProxy.getWelvavexMultiTrackMachineControlTarget(proxy)
                            .listSupportedTargetIds());
                    try {
                        Object[] args = new Object[5];
                        args[4] = targetIds;
                        args[3] = targetId;
                        args[2] = workingModes;
                        args[1] = workingMode;
                        args[0] = state;
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-2071509246);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.loadClass(Color.red(0) + 2272,
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 97,
                                    (char) (Color.argb(0, 0, 0, 0) + 41335)))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class, int.class,
                                    List.class);
                            constructorCache.put(-2071509246, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_WelvavexMultiTrack == targetType) {
                    // WelvavexMultiTrack mirrors the Welvavex360 branch with seven values. Its
                    // check-id mode and list go through multiTrackCheckIdMap and
                    // toMultiTrackCheckIdList, and the constructor's sixth parameter is
                    // WelvavexMultiTrackCheckIdMode.
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackTarget(proxy).getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackTarget(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getWelvavexMultiTrackTarget(proxy)
                            .listSupportedWorkingModes());
                    int targetId = ITargetProxy.getWelvavexMultiTrackTarget(proxy).getTargetId();
                    List<Integer> targetIds = toIntList(ITargetProxy.getWelvavexMultiTrackTarget(proxy)
                            .listSupportedTargetIds());
                    WelvavexMultiTrackCheckIdMode checkIdMode = multiTrackCheckIdMap.mapValueToKey(ITargetProxy.getWelvavexMultiTrackTarget(proxy)
                            .getCheckIdMode());
                    List<WelvavexMultiTrackCheckIdMode> checkIdModes = toMultiTrackCheckIdList(ITargetProxy.getWelvavexMultiTrackTarget(proxy)
                            .listSupportedCheckIdModes());
                    try {
                        Object[] args = new Object[7];
                        args[6] = checkIdModes;
                        args[5] = checkIdMode;
                        args[4] = targetIds;
                        args[3] = targetId;
                        args[2] = workingModes;
                        args[1] = workingMode;
                        args[0] = state;
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(1238211700);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0)
                                    + 2461, (ViewConfiguration.getTapTimeout() >> 16) + 82,
                                    (char) (KeyEvent.getMaxKeyCode() >> 16)))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class, int.class,
                                    List.class, WelvavexMultiTrackCheckIdMode.class, List.class);
                            constructorCache.put(1238211700, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_Cateye360Degree == targetType) {
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getCateye360DegreeTarget(proxy).getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getCateye360DegreeTarget(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getCateye360DegreeTarget(proxy)
                            .listSupportedWorkingModes());
                    try {
                        Object[] args = {state, workingMode, workingModes};
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-647145987);
                        if (cached == null) {
                            int first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 740;
                            int second = android.os.Process.getGidForName("") + 84;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            cached = ((Class) ReflectionCache.loadClass(first, second,
                                    (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    + 21976))).getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class);
                            constructorCache.put(-647145987, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else if (TargetTypeProxy.TT_CateyeSticker == targetType) {
                    TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getCateyeStickerTarget(proxy).getState());
                    WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getCateyeStickerTarget(proxy)
                            .getWorkingMode());
                    List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getCateyeStickerTarget(proxy)
                            .listSupportedWorkingModes());
                    try {
                        Object[] args = {state, workingMode, workingModes};
                        Map constructorCache = ReflectionCache.methodCache;
                        Object cached = constructorCache.get(-1154067341);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.loadClass(823
                                    - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    MotionEvent.axisFromString("") + 84,
                                    (char) (54795 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))))
                                    .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class);
                            constructorCache.put(-1154067341, cached);
                        }
                        return (ITarget) ((Constructor) cached).newInstance(args);
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                } else {
                    if (TargetTypeProxy.TT_Prism360Degree == targetType) {
                        // Prism360Degree adds the current lock mode and the supported lock modes,
                        // mapped through lockModeMap and toLockModeList, after the three common
                        // values. On failure this branch breaks out of the labeled block, which
                        // reaches the same rethrowing tail as the others.
                        TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getPrism360DegreeTarget(proxy)
                                .getState());
                        WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getPrism360DegreeTarget(proxy)
                                .getWorkingMode());
                        List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getPrism360DegreeTarget(proxy)
                                .listSupportedWorkingModes());
                        Prism360DegreeTargetLockMode lockMode = lockModeMap.mapValueToKey(ITargetProxy.getPrism360DegreeTarget(proxy)
                                .getTargetLockMode());
                        List<Prism360DegreeTargetLockMode> lockModes = toLockModeList(ITargetProxy.getPrism360DegreeTarget(proxy)
                                .listSupportedTargetLockModes());
                        ITarget target;
                        try {
                            Object[] args = {state, workingMode, workingModes, lockMode, lockModes};
                            Map constructorCache = ReflectionCache.methodCache;
                            Object cached = constructorCache.get(-1417641873);
                            if (cached == null) {
                                cached = ((Class) ReflectionCache.loadClass(1159 - TextUtils.indexOf("", ""),
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 97, (char) Drawable.resolveOpacity(0, 0)))
                                        .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class,
                                        Prism360DegreeTargetLockMode.class, List.class);
                                constructorCache.put(-1417641873, cached);
                            }
                            target = (ITarget) ((Constructor) cached).newInstance(args);
                        } catch (Throwable thrown) {
                            e = thrown;
                            break l1;
                        }
                        int step = flowCounter + 23;
                        flowCounterAlt = step % 128;
                        if ((step % 2 == 0 ? 1 : 0) != 0) {
                            throw null;
                        }
                        return target;
                    }
                    if (TargetTypeProxy.TT_ReflectiveFoilSticker == targetType) {
                        TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getReflectiveFoilStickerTarget(proxy)
                                .getState());
                        WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getReflectiveFoilStickerTarget(proxy)
                                .getWorkingMode());
                        List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getReflectiveFoilStickerTarget(proxy)
                                .listSupportedWorkingModes());
                        try {
                            Object[] args = {state, workingMode, workingModes};
                            Map constructorCache = ReflectionCache.methodCache;
                            Object cached = constructorCache.get(-2038762883);
                            if (cached == null) {
                                cached = ((Class) ReflectionCache.loadClass(1829
                                        - (ViewConfiguration.getTouchSlop() >> 8), Drawable.resolveOpacity(0, 0) + 87,
                                        (char) TextUtils.indexOf("", "", 0, 0)))
                                        .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class);
                                constructorCache.put(-2038762883, cached);
                            }
                            return (ITarget) ((Constructor) cached).newInstance(args);
                        } catch (Throwable thrown) {
                            e = thrown;
                        }
                    } else if (TargetTypeProxy.TT_WelvavexActiveTrack360 == targetType) {
                        TargetState state = targetStateMap.mapValueToKey(ITargetProxy.getWelvavexActiveTrack360Target(proxy)
                                .getState());
                        WorkingMode workingMode = workingModeMap.mapValueToKey(ITargetProxy.getWelvavexActiveTrack360Target(proxy)
                                .getWorkingMode());
                        List<WorkingMode> workingModes = toWorkingModeList(ITargetProxy.getWelvavexActiveTrack360Target(proxy)
                                .listSupportedWorkingModes());
                        int targetId = ITargetProxy.getWelvavexActiveTrack360Target(proxy).getTargetId();
                        List<Integer> targetIds = toIntList(ITargetProxy.getWelvavexActiveTrack360Target(proxy)
                                .listSupportedTargetIds());
                        try {
                            Object[] args = new Object[5];
                            args[4] = targetIds;
                            args[3] = targetId;
                            args[2] = workingModes;
                            args[1] = workingMode;
                            args[0] = state;
                            Map constructorCache = ReflectionCache.methodCache;
                            Object cached = constructorCache.get(479632047);
                            if (cached == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                cached = ((Class) ReflectionCache.loadClass(2094
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                        88 - (android.os.Process.myPid() >> 22), (char) TextUtils.indexOf("", "", 0)))
                                        .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class,
                                        int.class, List.class);
                                constructorCache.put(479632047, cached);
                            }
                            return (ITarget) ((Constructor) cached).newInstance(args);
                        } catch (Throwable thrown) {
                            e = thrown;
                        }
                    } else if (TargetTypeProxy.TT_WelvavexMultiTrackMachineControlSwitchToTarget == targetType) {
                        // This branch alone passes the typed proxy itself, as the first of six
                        // constructor arguments, ahead of state, working mode, supported modes,
                        // target id and supported ids. The public object thus gets a reference to
                        // the instrument-side proxy as well as the copied values.
                        IWelvavexMultiTrackMachineControlSwitchToTargetProxy switchToTarget = ITargetProxy.getWelvavexMultiTrackMachineControlSwitchToTarget(proxy);
                        TargetState state = targetStateMap.mapValueToKey(switchToTarget.getState());
                        WorkingMode workingMode = workingModeMap.mapValueToKey(switchToTarget.getWorkingMode());
                        List<WorkingMode> workingModes = toWorkingModeList(switchToTarget.listSupportedWorkingModes());
                        int targetId = switchToTarget.getTargetId();
                        List<Integer> targetIds = toIntList(switchToTarget.listSupportedTargetIds());
                        try {
                            Object[] args = new Object[6];
                            args[5] = targetIds;
                            args[4] = targetId;
                            args[3] = workingModes;
                            args[2] = workingMode;
                            args[1] = state;
                            args[0] = switchToTarget;
                            Map constructorCache = ReflectionCache.methodCache;
                            Object cached = constructorCache.get(1863141951);
                            if (cached == null) {
                                int first = View.resolveSize(0, 0) + 2181;
                                int second = 90 - TextUtils.indexOf("", '0', 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                cached = ((Class) ReflectionCache.loadClass(first, second,
                                        (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                        - 1)))
                                        .getDeclaredConstructor(IWelvavexMultiTrackMachineControlSwitchToTargetProxy.class,
                                        TargetState.class, WorkingMode.class, List.class, int.class, List.class);
                                constructorCache.put(1863141951, cached);
                            }
                            return (ITarget) ((Constructor) cached).newInstance(args);
                        } catch (Throwable thrown) {
                            e = thrown;
                        }
                    } else {
                        // Any type not matched above, null included, ends here. The throw happens
                        // inside the outer try, whose catch passes the InvalidParameterException
                        // through rethrow unchanged. Callers therefore see it with decodeString's
                        // message and the code -1.
                        if (TargetTypeProxy.TT_PrismId != targetType) {
                            short addend = (short) (74 - TextUtils.getTrimmedLength(""));
                            int start = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 938447307;
                            byte xorMask = (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int seed = 1990949220 - Color.rgb(0, 0, 0);
                            int lengthKey = TextUtils.lastIndexOf("", '0', 0) + 19;
                            Object[] out = new Object[1];
                            decodeString(addend, start, xorMask, seed, lengthKey, out);
                            String message = ((String) out[0]).intern();
                            throw new InvalidParameterException(message, -1);
                        }
                        // PrismId passes state, working mode, supported working modes, target id
                        // and supported target ids. This is the same five-value shape as the
                        // machine-control and active-track branches, with its own cached
                        // constructor.
                        IPrismIdTargetProxy prismIdTarget = ITargetProxy.getPrismIdTarget(proxy);
                        TargetState state = targetStateMap.mapValueToKey(prismIdTarget.getState());
                        WorkingMode workingMode = workingModeMap.mapValueToKey(prismIdTarget.getWorkingMode());
                        List<WorkingMode> workingModes = toWorkingModeList(prismIdTarget.listSupportedWorkingModes());
                        int targetId = prismIdTarget.getTargetId();
                        List<Integer> targetIds = toIntList(prismIdTarget.listSupportedTargetIds());
                        try {
                            Object[] args = new Object[5];
                            args[4] = targetIds;
                            args[3] = targetId;
                            args[2] = workingModes;
                            args[1] = workingMode;
                            args[0] = state;
                            Map constructorCache = ReflectionCache.methodCache;
                            Object cached = constructorCache.get(1414512029);
                            if (cached == null) {
                                cached = ((Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 1517,
                                        Drawable.resolveOpacity(0, 0) + 122,
                                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                        .getDeclaredConstructor(TargetState.class, WorkingMode.class, List.class,
                                        int.class, List.class);
                                constructorCache.put(1414512029, cached);
                            }
                            return (ITarget) ((Constructor) cached).newInstance(args);
                        } catch (Throwable thrown) {
                            e = thrown;
                        }
                    }
                }
            }
            // Reached only after a branch's catch stored a throwable in e. As in decodeString, a
            // reflective wrapper is replaced by its cause before being thrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Registration goes through listenerDispatcher, which builds the wrapping proxy for this
     * listener and attaches it to the instrument through attachProxy.
     */
    @Override
    public void addTargetChangedListener(ITargetChangedListener listener) {
        int step = flowCounter + 35;
        flowCounterAlt = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            listenerDispatcher.addListener(listener);
            throw null;
        }
        listenerDispatcher.addListener(listener);
        int nextStep = flowCounterAlt + 21;
        flowCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * The task's doWork calls getCurrentTarget when the task executes, so the result and any
     * exception from wrapTarget belong to the task rather than to this call. The second
     * constructor argument is null here, while beginSetTarget passes its target in that position
     * and receives it as doWork's parameter.
     */
    @Override
    public void beginGetCurrentTarget(AsyncCallback<ITarget> asyncCallback) {
        new AsyncTask<Void, ITarget>(asyncCallback, null) {
            @Override
            public final ITarget doWork(Void unused) {
                return SsiTargets.this.getCurrentTarget();
            }
        }.start();
        int step = flowCounter + 53;
        flowCounterAlt = step % 128;
        int parity = step % 2;
    }

    /**
     * The target reaches setTarget through doWork's parameter, so toProxy and the instrument call
     * run when the task executes. What gets sent is the target's state at that moment, not at this
     * call.
     */
    @Override
    public void beginSetTarget(ITarget iTarget, AsyncCallback<Void> asyncCallback) {
        new AsyncTask<ITarget, Void>(asyncCallback, iTarget) {
            @Override
            public final Void doWork(ITarget iTarget) {
                SsiTargets.this.setTarget(iTarget);
                return null;
            }
        }.start();
        int step = flowCounter + 117;
        flowCounterAlt = step % 128;
        if ((step % 2 == 0 ? 4 : 18) == 4) {
            throw null;
        }
    }

    /**
     * Asks the instrument for a new proxy of the mapped type and converts it straight back with
     * wrapTarget. The caller gets a public target filled with what the instrument proxy reports
     * for a new target, and nothing becomes current until setTarget. For example, TargetType.Prism
     * maps to TT_Prism, and wrapTarget builds it through the no-argument prism constructor.
     */
    @Override
    public ITarget createTarget(TargetType targetType) {
        int step = flowCounterAlt + 95;
        flowCounter = step % 128;
        int parity = step % 2;
        TargetTypeProxy proxyType = targetTypeMap.mapKeyToValue(targetType);
        ITarget target = wrapTarget(SsiTargets.this.proxy.createTarget(proxyType));
        int nextStep = flowCounterAlt + 43;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return target;
    }

    /**
     * Each call asks the instrument for its current target and builds a new public object from it.
     * Two calls therefore return different objects even when nothing changed.
     */
    @Override
    public ITarget getCurrentTarget() {
        int step = flowCounter + 25;
        flowCounterAlt = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            wrapTarget(SsiTargets.this.proxy.getCurrentTarget());
            throw null;
        }
        ITarget target = wrapTarget(SsiTargets.this.proxy.getCurrentTarget());
        int nextStep = flowCounterAlt + 47;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 32 : 38) == 32) {
            throw null;
        }
        return target;
    }

    /**
     * Maps the public type through targetTypeMap, asks the instrument, and returns its answer
     * unchanged.
     */
    @Override
    public boolean isTargetSupported(TargetType targetType) {
        int step = flowCounterAlt + 11;
        flowCounter = step % 128;
        int parity = step % 2;
        boolean targetSupported = SsiTargets.this.proxy.isTargetSupported(targetTypeMap.mapKeyToValue(targetType));
        int nextStep = flowCounterAlt + 17;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 90 : 79) != 79) {
            throw null;
        }
        return targetSupported;
    }

    /**
     * Copies the instrument's supported types into a new list in vector order, mapping each
     * through targetTypeMap.mapValueToKey. size() is re-read on every pass, and an empty vector
     * yields an empty list.
     */
    @Override
    public Collection<TargetType> listSupportedTargetTypes() {
        TargetTypeVector listSupportedTargetTypes = SsiTargets.this.proxy.listSupportedTargetTypes();
        List<TargetType> arrayList = new ArrayList<>();
        int i = 0;
        while ((i < listSupportedTargetTypes.size() ? 25 : 68) != 68) {
            int step = flowCounterAlt + 119;
            flowCounter = step % 128;
            int parity = step % 2;
            TargetTypeProxy proxyType = listSupportedTargetTypes.get(i);
            arrayList.add(targetTypeMap.mapValueToKey(proxyType));
            i++;
            int nextStep = flowCounter + 95;
            flowCounterAlt = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return arrayList;
    }

    /**
     * Removal goes through listenerDispatcher, the same map that addTargetChangedListener
     * registers with, and reaches the instrument through detachProxy.
     */
    @Override
    public void removeTargetChangedListener(ITargetChangedListener iTargetChangedListener) {
        int step = flowCounterAlt + 119;
        flowCounter = step % 128;
        int marker = step % 2 != 0 ? 77 : 29;
        int zero = 0;
        if (marker != 77) {
            this.listenerDispatcher.removeListener(iTargetChangedListener);
        } else {
            this.listenerDispatcher.removeListener(iTargetChangedListener);
            int unused = 66 / 0;
        }
        int nextStep = flowCounter + 117;
        flowCounterAlt = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
            throw null;
        }
    }

    /**
     * Converts the public target to a fresh proxy and hands that proxy to the instrument.
     * currentProxy is assigned before SsiTargets.this.proxy.setTarget runs, so it holds the new proxy
     * even if that call throws.
     */
    @Override
    public void setTarget(ITarget iTarget) {
        int step = flowCounter + 59;
        flowCounterAlt = step % 128;
        if ((step % 2 == 0 ? 50 : 89) == 50) {
            ITargetProxy proxy = this.currentProxy = toProxy(iTarget);
            SsiTargets.this.proxy.setTarget(proxy);
            throw null;
        }
        ITargetProxy proxy = this.currentProxy = toProxy(iTarget);
        SsiTargets.this.proxy.setTarget(proxy);
    }

    /**
     * Returns the given instance's SsiTargets.this.proxy field; a null argument throws
     * NullPointerException.
     */
    static ISsiInterfaceProxy interfaceProxyOf(SsiTargets targets) {
        // The counter is read once into a local, and both updates derive from it, so
        // flowCounterAlt ends as (counter + 123) % 128. Starting from 10, that is 133 % 128 = 5,
        // overwriting the 127 stored just before.
        int counter = SsiTargets.flowCounter;
        int step = counter + 117;
        flowCounterAlt = step % 128;
        int parity = step % 2;
        ISsiInterfaceProxy proxy = targets.proxy;
        int nextStep = counter + 123;
        flowCounterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return proxy;
    }

    /**
     * Converts entries through lockModeMap.mapValueToKey in vector order into a new list.
     * vector.size() is re-read on each pass, and an empty vector gives an empty list.
     */
    private static List<Prism360DegreeTargetLockMode> toLockModeList(Prism360DegreeTargetLockModeVector vector) {
        ArrayList<Prism360DegreeTargetLockMode> arrayList = new ArrayList<>();
        int step = flowCounter + 117;
        flowCounterAlt = step % 128;
        int parity = step % 2;
        int i2 = 0;
        while ((i2 < vector.size() ? 59 : 47) == 59) {
            int loopStep = flowCounter + 59;
            flowCounterAlt = loopStep % 128;
            if ((loopStep % 2 == 0 ? 1 : 0) != 1) {
                arrayList.add(lockModeMap.mapValueToKey(vector.get(i2)));
                i2++;
                continue;
            }
            arrayList.add(lockModeMap.mapValueToKey(vector.get(i2)));
            i2 += 114;
        }
        return arrayList;
    }

    /**
     * Used by every wrapTarget branch that reports supported working modes. It converts entries
     * through workingModeMap.mapValueToKey in vector order into a new list, and an empty vector
     * gives an empty list.
     */
    private static List<WorkingMode> toWorkingModeList(WorkingModeVector vector) {
        ArrayList<WorkingMode> arrayList = new ArrayList<>();
        int step = flowCounter + 27;
        flowCounterAlt = step % 128;
        int parity = step % 2;
        int i2 = 0;
        while ((i2 < vector.size() ? 78 : 61) != 61) {
            int loopStep = flowCounter + 99;
            flowCounterAlt = loopStep % 128;
            if ((loopStep % 2 == 0 ? 5 : 64) != 5) {
                arrayList.add(workingModeMap.mapValueToKey(vector.get(i2)));
                i2++;
                continue;
            }
            arrayList.add(workingModeMap.mapValueToKey(vector.get(i2)));
            i2 += 111;
        }
        return arrayList;
    }

    /**
     * Boxes the ints from the instrument's vector into a new list in vector order. wrapTarget uses
     * it for every supported-target-id list.
     */
    private static List<Integer> toIntList(IntVectorTS intVectorTS) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        int i2 = 0;
        while ((i2 < intVectorTS.size() ? 23 : 72) != 72) {
            int loopStep = flowCounterAlt + 103;
            flowCounter = loopStep % 128;
            if ((loopStep % 2 != 0 ? 1 : 0) != 1) {
                arrayList.add(intVectorTS.get(i2));
                i2++;
                continue;
            }
            arrayList.add(intVectorTS.get(i2));
            i2 += 82;
        }
        return arrayList;
    }

    /**
     * Copies the Welvavex360 check-id modes into a new list in vector order, converting each
     * through checkIdModeMap.
     */
    private static List<Welvavex360CheckIdMode> toCheckIdModeList(Welvavex360CheckIdModeVector vector) {
        ArrayList<Welvavex360CheckIdMode> arrayList = new ArrayList<>();
        int step = flowCounter + 91;
        flowCounterAlt = step % 128;
        int parity = step % 2;
        int i2 = 0;
        while ((i2 < vector.size() ? 1 : 0) == 1) {
            int loopStep = flowCounter + 109;
            flowCounterAlt = loopStep % 128;
            if ((loopStep % 2 == 0 ? 11 : 55) != 11) {
                arrayList.add(checkIdModeMap.mapValueToKey(vector.get(i2)));
                i2++;
            } else {
                arrayList.add(checkIdModeMap.mapValueToKey(vector.get(i2)));
                i2 += 26;
            }
            int nextStep = flowCounter + 23;
            flowCounterAlt = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return arrayList;
    }

    /**
     * Assigns the decode constants and replaces encodedBytes with a new array on every call. The
     * static initializer calls it once before any table is built, and decodeString depends on
     * these values.
     */
    static void initConstants() {
        decodeOffset = 829041066;
        decodeBase = 109426760;
        decodeSeed = -1898889390;
        encodedBytes = new byte[]{-110, -128, -111, -106, -110, -109, -114, -111, 102, 63, -108,
                -112, 93, 61, -100, -128, -94, -117, -97, -126, -96, -96, -16, -82, -11, -113, -116, -80, -98, -9, -27,
                -6, -5, -9, -12, -13, -6, 75, 32, -7, -11, 70, 33, -126, -67, 31, -11, -3, -15, -102, -48, -121, -10,
                -23, -123, -31, 66, 66};
    }

    /**
     * The three int arguments are ignored by unwrap, so the result is always
     * targets.proxy, whatever the current time is.
     */
    static ISsiInterfaceProxy dispatchInterfaceProxy(SsiTargets targets) {
        // Wraps the argument in a one-element array because unwrapProxy reads element 0.
        return (ISsiInterfaceProxy) unwrap(new Object[]{targets}, 335505205, -335505205,
                (int) System.currentTimeMillis());
    }

    /**
     * The unchecked cast to T is erased at run time, so the throw rethrows any Throwable, checked
     * ones included, without the caller declaring it. The method never returns. Its
     * RuntimeException return type lets callers write throw rethrow(x), so the compiler sees that
     * the path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
