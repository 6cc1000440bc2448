package welvavex.jssi.interfaces.totalstation.face;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiFace extends ISsiInterface {
    void beginChangeFace(AsyncCallback<Void> callback);

    void beginGetFace(AsyncCallback<InstrumentFace> callback);

    void changeFace();

    InstrumentFace getFace();

    boolean isInstrumentFaceSupported(InstrumentFace face);

    Collection<InstrumentFace> listSupportedInstrumentFaces();
}
