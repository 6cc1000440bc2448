package callbacks;

/**
 * Callback used to retrieve a result after an operation is complete.
 */
public interface ResultCallback<T extends ServiceResult> {
	/**
	 * Returns the result or null when result is still pending.
	 */
	public T getResult();
}
