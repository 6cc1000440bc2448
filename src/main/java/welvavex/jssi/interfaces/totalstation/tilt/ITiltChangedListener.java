package welvavex.jssi.interfaces.totalstation.tilt;

public interface ITiltChangedListener {

    void tiltChanged(TiltChangedEvent arg0);
}
