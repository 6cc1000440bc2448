package welvavex.jssi.drivercommon.interfaces.gnss.positioning;

public class BlueBottleCallbacksHandlerIBlueBottleCallBackListener {
    private static byte[] dataTable = null;
    private static int dataSeed;
    private static int cycleIndex;
    private static int cycleIndexAlt;

    // Fills the byte table and picks its seed by the parity of the counter.
    static void initDataTable() {
        try {
            int i = cycleIndexAlt + 31;
            cycleIndex = i % 128;
            int i1;
            if ((i % 2 != 0 ? 0 : 1) != 0) {
                byte[] bs = new byte[1391];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1391);
                dataTable = bs;
                i1 = 187;
            } else {
                byte[] bs = new byte[1391];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1391);
                dataTable = bs;
                i1 = 3096;
            }
            dataSeed = i1;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Advances the counter; an odd result ends in an ArithmeticException.
    private static void describeContents(int first, int second) {
        int i = cycleIndexAlt;
        int i2 = i | 25;
        int i3 = (i2 << 1) - (i2 ^ 25);
        cycleIndex = i3 % 128;
        if ((i3 % 2 == 0 ? (char) 6 : '+') != 6) {
            int i4 = 0 / 0;
        }
    }

    private BlueBottleCallbacksHandlerIBlueBottleCallBackListener() {}

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
