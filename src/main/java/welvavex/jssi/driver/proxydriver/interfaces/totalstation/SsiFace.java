/*
 * Controls the instrument face. Calls pass to the proxy, and faceMap translates between public
 * InstrumentFace values and proxy InstrumentFaceProxy constants in both directions. The
 * asynchronous change and get methods run their blocking counterparts on an AsyncTask and report
 * through the callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiFaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.InstrumentFaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.InstrumentFaceVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.face.ISsiFace;
import welvavex.jssi.interfaces.totalstation.face.InstrumentFace;

/**
 * Provides instrument face control.
 */
public class SsiFace extends SsiInterfaceBase<ISsiFaceProxy> implements ISsiFace {

  public SsiFace(SensorBase parcel) {
    super(parcel);
  }

  @Override
  public void beginChangeFace(final AsyncCallback<Void> callback) {
    // The task has no input, so null is passed and doWork ignores its argument.
    new AsyncTask<Void, Void>(callback, null) {
      @Override
      public final Void doWork(Void value) {
        changeFace();
        return null;
      }
    }.start();
  }

  @Override
  public void beginGetFace(final AsyncCallback<InstrumentFace> callback) {
    new AsyncTask<Void, InstrumentFace>(callback, null) {
      @Override
      public final InstrumentFace doWork(Void value) {
        return getFace();
      }
    }.start();
  }

  @Override
  public void changeFace() {
    proxy.changeFace();
  }

  @Override
  public InstrumentFace getFace() {
    InstrumentFaceProxy face = proxy.getFace();
    // The proxy's face constant is translated back to the public enum through the shared faceMap.
    return faceMap.mapValueToKey(face);
  }

  @Override
  public boolean isInstrumentFaceSupported(InstrumentFace face) {
    // The public face is translated to its proxy constant before the support query.
    return proxy.isInstrumentFaceSupported(faceMap.mapKeyToValue(face));
  }

  @Override
  public Collection<InstrumentFace> listSupportedInstrumentFaces() {
    Collection<InstrumentFace> faces = new ArrayList<>();
    InstrumentFaceVector vector = proxy.listSupportedInstrumentFaces();

    // Copies the proxy vector in index order, mapping each entry to its public face. An empty
    // vector gives an empty collection.
    for (int i = 0; i < vector.size(); i++) {
      faces.add(faceMap.mapValueToKey(vector.get(i)));
    }

    return faces;
  }

  /**
   * This static table holds only two pairs, Face1 and Face2, and every translation in this class
   * goes through it.
   */
  private static final MappingTable<InstrumentFace, InstrumentFaceProxy> faceMap = new MappingTable<InstrumentFace, InstrumentFaceProxy>() {
    @Override
    public final void fill() {
      add(InstrumentFace.Face1, InstrumentFaceProxy.IF_Face1);
      add(InstrumentFace.Face2, InstrumentFaceProxy.IF_Face2);
    }
  };
}
