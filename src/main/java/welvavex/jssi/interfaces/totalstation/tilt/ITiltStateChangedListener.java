package welvavex.jssi.interfaces.totalstation.tilt;

public interface ITiltStateChangedListener {

    void tiltStateChanged(TiltStateChangedEvent arg0);
}
