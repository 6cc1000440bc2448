/*
 * Adapts a total station's search feature, reached through the inherited proxy object, to the
 * public ISsiSearch interface. Two mapping tables translate parameter types and search states
 * between the public enums and the proxy enums. toParameter and toProxy convert parameter objects
 * in each direction, and both handle only relative-angle and horizontal-angle parameters. Search
 * and cancel requests go to the proxy either directly or through an AsyncTask that calls the same
 * synchronous method. State-change listeners are kept in a ListenerProxyMap, which wraps each
 * public listener in a proxy listener that converts events before passing them on.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiSearchProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchStateChangedEventProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchStateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.search.ISearchParameter;
import welvavex.jssi.interfaces.totalstation.search.ISearchStateChangedListener;
import welvavex.jssi.interfaces.totalstation.search.ISsiSearch;
import welvavex.jssi.interfaces.totalstation.search.SearchParameterType;
import welvavex.jssi.interfaces.totalstation.search.SearchState;
import welvavex.jssi.interfaces.totalstation.search.SearchStateChangedEvent;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;
import welvavex.jssi.util.Log;

/**
 * Provides access to the Search capabilities of a TotalStation.
 * The user can get the state of the search task at any time.
 */
public class SsiSearch  extends SsiInterfaceBase<ISsiSearchProxy> implements ISsiSearch {

    public SsiSearch(SensorBase managerHandler) {
        super(managerHandler);
    }


    //region Type Conversion

    private final static MappingTable<SearchParameterType, SearchParameterTypeProxy> parameterTypes = new MappingTable<SearchParameterType, SearchParameterTypeProxy>() {
        // Each add pairs a public constant with its proxy counterpart. mapKeyToValue converts from
        // public to proxy form, and mapValueToKey converts back.
        @Override
        public void fill() {
            add(SearchParameterType.AbsoluteAngles, SearchParameterTypeProxy.SPT_AbsoluteAngles);
            add(SearchParameterType.SearchMode, SearchParameterTypeProxy.SPT_SearchMode);
            add(SearchParameterType.SearchView, SearchParameterTypeProxy.SPT_SearchView);
            add(SearchParameterType.RelativeAngles, SearchParameterTypeProxy.SPT_RelativeAngles);
            add(SearchParameterType.HorizontalAngle, SearchParameterTypeProxy.SPT_HorizontalAngle);
        }
    };

    /**
     * Package-visible with only two states, so getSearchState and the event bridge can map just
     * NotSearching and Searching.
     */
    static final MappingTable<SearchState, SearchStateProxy>  searchStates = new MappingTable<SearchState, SearchStateProxy>() {
        @Override
        public void fill() {
            add(SearchState.NotSearching, SearchStateProxy.SS_NotSearching);
            add(SearchState.Searching,    SearchStateProxy.SS_Searching);
        }
    };

     /**
      * Builds the public parameter that matches the proxy's type tag and copies the angle together
      * with its minimum and maximum bounds. Every other type, such as AbsoluteAngles, SearchMode
      * or SearchView, falls through to the exception.
      */
     static private ISearchParameter toParameter(ISearchParameterProxy proxy) {
        SearchParameterTypeProxy parameterType = proxy.getSearchParameterType();
        if (SearchParameterTypeProxy.SPT_RelativeAngles == parameterType)
            return new SearchParameterRelativeAngles(ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).getHorizontalAngle(),
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).getVerticalAngle(),
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).getVerticalAngleMinimum(),
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).getVerticalAngleMaximum(),
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).getHorizontalAngleMinimum(),
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).getHorizontalAngleMaximum());

        else if (SearchParameterTypeProxy.SPT_HorizontalAngle == parameterType)
            return new SearchParameterHorizontalAngle(ISearchParameterProxy.getSearchParameterHorizontalAngle(proxy).getHorizontalAngle(),
                    ISearchParameterProxy.getSearchParameterHorizontalAngle(proxy).getHorizontalAngleMinimum(),
                    ISearchParameterProxy.getSearchParameterHorizontalAngle(proxy).getHorizontalAngleMaximum());

        throw new InvalidParameterException("", -1);
    }

    /**
     * Holds the proxy parameter of the latest search call, replaced on each call.
     */
    private ISearchParameterProxy pendingProxy = null;

     /**
      * Only the angle values are written into the new proxy parameter. Its bounds keep whatever
      * the proxy's createParameter set.
      */
     private ISearchParameterProxy toProxy(ISearchParameter sPar) {
        ISearchParameterProxy proxy;

        // RelativeAngles goes to the outer else and HorizontalAngle to the inner else; any other
        // type throws.
        if (!(SearchParameterType.RelativeAngles == sPar.getSearchParameterType())) {
            if (!(SearchParameterType.HorizontalAngle == sPar.getSearchParameterType()))
                throw new InvalidParameterException("", -1);
            else {
                // The cast assumes the type tag matches the class, so a parameter reporting
                // HorizontalAngle that is not a SearchParameterHorizontalAngle raises
                // ClassCastException.
                double hz = ((SearchParameterHorizontalAngle)sPar).getHorizontalAngle();
                // Each search gets a fresh proxy parameter created by the device proxy, not a
                // reused one.
                proxy = SsiSearch.this.proxy.createParameter(SearchParameterTypeProxy.SPT_HorizontalAngle);
                ISearchParameterProxy.getSearchParameterHorizontalAngle(proxy).setHorizontalAngle(hz);
                return proxy;
            }
        }
        else {
            double hz = ((SearchParameterRelativeAngles)sPar).getHorizontalAngle();
            double vt = ((SearchParameterRelativeAngles)sPar).getVerticalAngle();
            proxy = SsiSearch.this.proxy.createParameter(SearchParameterTypeProxy.SPT_RelativeAngles);
            ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).setHorizontalAngle(hz);
            ISearchParameterProxy.getSearchParameterRelativeAngles(proxy).setVerticalAngle(vt);
            return proxy;
        }
    }

    @Override
    public ISearchParameter createParameter(SearchParameterType type) {
        // For example, RelativeAngles maps to SPT_RelativeAngles, the proxy creates that
        // parameter, and toParameter returns a SearchParameterRelativeAngles holding the proxy's
        // default angles and bounds. Asking for SearchMode creates the proxy parameter and then
        // throws in toParameter.
        return toParameter(SsiSearch.this.proxy.createParameter(parameterTypes.mapKeyToValue(type)));
    }

    @Override
    public Collection<SearchParameterType> listSupportedParameterTypes() {
        SearchParameterTypeVector proxies = SsiSearch.this.proxy.listSupportedParameterTypes();
        // A new list is returned, so callers can change it without touching the proxy's vector. An
        // empty vector gives an empty list.
        List<SearchParameterType> levels = new ArrayList<>();
        for (int i = 0; i < proxies.size(); i ++) {
            // Each proxy type is mapped back, so a type missing from parameterTypes depends on how
            // the MappingTable handles unknown values.
            levels.add(parameterTypes.mapValueToKey(proxies.get(i)));
        }
        return levels;
    }

    @Override
    public boolean isParameterSupported(SearchParameterType parameterType) {
        return SsiSearch.this.proxy.isParameterSupported(parameterTypes.mapKeyToValue(parameterType));
    }

    @Override
    public boolean isTargetSupported(ITarget target) {
        // The cast requires the given target object to also implement ITargetProxy; otherwise a
        // ClassCastException is raised before the proxy is asked.
        return SsiSearch.this.proxy.isTargetSupported((ITargetProxy) target);
    }
    //endregion

    //region Listener Bridge

    ListenerProxyMap<ISearchStateChangedListener, ISearchStateChangedListenerProxy> listenerHandler = new ListenerProxyMap() {

        // Wraps one public listener in a proxy listener that the device proxy can call.
        @Override
        public Object createProxy(Object localListener) {
            final ISearchStateChangedListener listener = (ISearchStateChangedListener) localListener;
            ISearchStateChangedListenerProxy proxy = new ISearchStateChangedListenerProxy() {

                @Override
                public void searchStateChanged(SearchStateChangedEventProxy eventArgs) {
                    SearchState searchState = searchStates.mapValueToKey(eventArgs.getSearchState());
                    // The event source is the anonymous proxy listener, because this refers to it
                    // and not to SsiSearch.
                    SearchStateChangedEvent event = new SearchStateChangedEvent(this, searchState);

                    // Locking on the shared listenerHandler makes deliveries to all listeners of
                    // this instance run one at a time.
                    synchronized (listenerHandler)
                    {
                        try {
                            listener.searchStateChanged(event);
                        }
                        catch ( Exception ex)
                        {
                            // A listener's exception is logged and swallowed, so it never
                            // propagates back into the proxy's event dispatch.
                            Log.e("", "" + (ex.getMessage() == null ? "" : ex.getMessage()));
                        }
                    }

                }


            };
            return proxy;
        }

        @Override
        public void attachProxy(Object localListener) {
            // Receives the proxy listener made by createProxy, not the public listener, and
            // registers it with the device proxy.
            ISearchStateChangedListenerProxy proxy = (ISearchStateChangedListenerProxy) localListener;
            SsiSearch.this.proxy.addSearchStateChangedListener(proxy);
        }


        @Override
        public void detachProxy(Object localListener) {
            // Unregisters the same proxy object that was attached, so the map must pass back the
            // instance it created.
            ISearchStateChangedListenerProxy proxy = (ISearchStateChangedListenerProxy) localListener;
            SsiSearch.this.proxy.removeSearchStateChangedListener(proxy);
        }


    };

    //endregion

    //region Search Methods


    @Override
    public SearchState getSearchState() {
        // Only the two states in searchStates can be mapped back.
        return searchStates.mapValueToKey(SsiSearch.this.proxy.getSearchState());
    }

    @Override
    public void search(ISearchParameter parameter) {
        // The conversion runs first, so an unsupported parameter type throws before anything
        // reaches the proxy.
        pendingProxy = toProxy(parameter);
        SsiSearch.this.proxy.search(pendingProxy);
    }

    @Override
    public void beginSearch(ISearchParameter parameter, AsyncCallback<Void> callback) {
        // The parameter travels through the AsyncTask to doWork, which performs the same
        // synchronous search once start is called. The outcome is reported through the supplied
        // callback.
        new AsyncTask<ISearchParameter, Void>(callback, parameter) {

            @Override
            public Void doWork(ISearchParameter inParameter) {
                search(inParameter);
                return null;
            }

        }.start();
    }

    @Override
    public void cancelSearch() {
        SsiSearch.this.proxy.cancelSearch();
    }

    @Override
    public void beginCancelSearch(AsyncCallback<Void> callback) {
        // With no input, the task's parameter is null and doWork ignores it.
        new AsyncTask<Void, Void>(callback, null) {

            @Override
            public Void doWork(Void inParameter) {
                cancelSearch();
                return null;
            }

        }.start();
    }

    @Override
    public void addSearchStateChangedListener(ISearchStateChangedListener listener) {
        // The listener map creates the wrapping proxy listener and attaches it through createProxy
        // and attachProxy.
        listenerHandler.addListener(listener);
    }

    @Override
    public void removeSearchStateChangedListener(ISearchStateChangedListener listener) {
        // The listener map looks up the proxy listener made for this listener and detaches it
        // through detachProxy.
        listenerHandler.removeListener(listener);
    }

    //endregion
}
