package welvavex.jssi.internal;

public class asBinder
{
    private static byte[] encodedData = null;
    private static int dataKey;
    private static int nextSeed;
    private static int seed;

    // Loads the embedded byte table and picks its key from the current seed parity.
    static void initData()
    {
        try {
            int i = seed + 25;
            nextSeed = i % 128;
            int i1;
            if ((i % 2 == 0 ? 63 : 14) != 63)
            {
                byte[] bs = new byte[1187];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1187);
                encodedData = bs;
                i1 = 145;
            }
            else
            {
                byte[] bs = new byte[1187];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1187);
                encodedData = bs;
                i1 = 25706;
            }
            dataKey = i1;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

}
