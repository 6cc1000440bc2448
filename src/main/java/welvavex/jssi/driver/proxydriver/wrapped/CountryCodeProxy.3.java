package welvavex.jssi.driver.proxydriver.wrapped;

import java.nio.ByteBuffer;

final public class CountryCodeProxy
{
	private static char[] ApplicationId;

	private static long readFromParcel;

	// Fills the shared char table from the packed byte string and sets its key
	static void readFromParcel()
	{
		try
		{
			char[] chars = new char[1279];
			String charList = "";
			byte[] bytes = charList.getBytes( "ISO-8859-1" );
			ByteBuffer.wrap( bytes ).asCharBuffer().get( chars, 0, 1279 );
			ApplicationId = chars;
			readFromParcel = -1704264671523428722L;
		}
		catch ( final Throwable throwable )
		{
			throw rethrow$( throwable );
		}
	}

}
