package welvavex.jssi.driver.proxydriver.interfaces.gnss.datalog;

public class onTimeLimitReached {
    private static byte[] encodedBytes;
    private static int counterBase;
    private static int opCounter;
    private static int opCounterAlt;

    // Fills the static byte table and picks its base value.
    static void initTables() {
        try {
            int counter = opCounter + 112 - 1;
            opCounterAlt = counter % 128;
            int choice = counter % 2 != 0 ? 47 : 62;
            int zero = 0;
            int base;
            if (choice != 62) {
                byte[] bytes = new byte[1369];
                System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1369);
                encodedBytes = bytes;
                base = 37;
            } else {
                byte[] bytes = new byte[1369];
                System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1369);
                encodedBytes = bytes;
                base = 110;
            }
            counterBase = base;
            int next = opCounter + 15;
            opCounterAlt = next % 128;
            if ((next % 2 == 0 ? 80 : zero) == 0) {
                throw null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
