package callbacks;

import com.welvavex.util.android.ws.WebServiceException;

/**
 * A SUCCESS status lets the aggregator cache and return the result.
 */
public interface ServiceResult {
	/**
	 * Returns the result status (ErrorStatus.SUCCESS on success).
	 */
	public WebServiceException.ErrorStatus getStatus();
}
