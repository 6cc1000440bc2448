package welvavex.jssi.android.communicators;

public final class R {
    private R() {
    }
}
