// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/** Something that loads its data (local or from a server) once asked. */
public interface Loadable {
    LoadStatus getLoadStatus();

    ArcGISRuntimeException getLoadError();

    void loadAsync();

    void retryLoadAsync();

        void addDoneLoadingListener(Runnable listener);
}
