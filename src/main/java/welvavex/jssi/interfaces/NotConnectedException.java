package welvavex.jssi.interfaces;

public class NotConnectedException extends SsiException {
    private static final long serialVersionUID = 1L;
    public NotConnectedException(String message) {
        super(message, 0);
    }
}
