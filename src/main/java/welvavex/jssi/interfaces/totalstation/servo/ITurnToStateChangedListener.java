package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToStateChangedListener {

    void turnToStateChanged(TurnToStateChangedEvent arg0);
}
