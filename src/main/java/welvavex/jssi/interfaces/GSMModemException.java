/*
 * Modem error that carries four independent flags on top of the SsiException description and code:
 * link down, SIM not detected, SIM PIN wrong and SIM locked. The constructor sets all four at
 * once, and the setters let a handler change any flag afterwards; nothing prevents several flags
 * from being true together.
 */
package welvavex.jssi.interfaces;

public class GSMModemException extends SsiException {
    private static final long serialVersionUID = 1;
    private boolean isLinkDown;
    private boolean isSimCardLocked;
    private boolean isSimCardNotDetected;
    private boolean isSimCardPinWrong;

    /**
     * The parameter order differs from the field declaration order, with not-detected before
     * PIN-wrong and locked; all four are boolean, so swapped arguments at a call site still
     * compile.
     */
    public GSMModemException(boolean isLinkDown, boolean isSimCardNotDetected, boolean isSimCardPinWrong, boolean isSimCardLocked, String description, int errorCode) {
        super(description, errorCode);
        this.isLinkDown = isLinkDown;
        this.isSimCardNotDetected = isSimCardNotDetected;
        this.isSimCardPinWrong = isSimCardPinWrong;
        this.isSimCardLocked = isSimCardLocked;
    }

    public boolean getIsLinkDown() {
        return this.isLinkDown;
    }

    public boolean getIsSimCardLocked() {
        return this.isSimCardLocked;
    }

    public boolean getIsSimCardNotDetected() {
        return this.isSimCardNotDetected;
    }

    public boolean getIsSimCardPinWrong() {
        return this.isSimCardPinWrong;
    }

    public void setIsLinkDown(boolean value) {
        this.isLinkDown = value;
    }

    public void setIsSimCardLocked(boolean value) {
        this.isSimCardLocked = value;
    }

    public void setIsSimCardNotDetected(boolean value) {
        this.isSimCardNotDetected = value;
    }

    public void setIsSimCardPinWrong(boolean value) {
        this.isSimCardPinWrong = value;
    }
}
