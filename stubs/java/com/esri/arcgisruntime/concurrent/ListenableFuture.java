// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

/** A future whose done listeners run on the main looper once it has completed. */
public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);
}
