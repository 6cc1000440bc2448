package com.welvavex.util.android.task;

import com.welvavex.common.Platform;
import com.welvavex.unity.StringResources;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import text.StringUtils2;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * <p>
 * Implementation of {@link TaskResult} for the Android framework, holding the status, payload,
 * title and message of a {@link BaseTask}.
 * </p>
 * 
 */
public class SimpleTaskResult implements TaskResult<String>, Serializable {

	/**
	 * Changing this breaks reading back results serialized under the old value.
	 */
	private static final long serialVersionUID = -6066057502033871350L;
	/**
	 * Shared instances with a null timestamp. Their setters change them for every holder, so leave
	 * them unmodified.
	 */
	final public static SimpleTaskResult SUCCESS_RESULT = new SimpleTaskResult(ErrorStatus.SUCCESS);
	final public static SimpleTaskResult FAILURE_RESULT = new SimpleTaskResult(ErrorStatus.FAILURE);
	final public static SimpleTaskResult CANCELLED_RESULT = new SimpleTaskResult(ErrorStatus.CANCELLED);
	final public static SimpleTaskResult UNAUTHORIZED_RESULT = new SimpleTaskResult(ErrorStatus.UNAUTHORIZED_TELOG);
	/**
	 * Whether the task warrants a UI refresh in response.
	 */
	private boolean refreshRequired;
	/**
	 * Indicates the user should be notified this task has finished.
	 */
	private boolean notifyUser;
	private boolean optional;
	/**
	 * When the task ended.
	 */
	private final Date timestamp;
	/**
	 * {@link ErrorStatus} from the webservice, or {@link ErrorStatus#FAILURE} generic failure.
	 */
	private final ErrorStatus status;
	/**
	 * Data returned from the webservice, or <code>null</code>.
	 */
	private final String payload;
	/**
	 * Android string resource ID for a simple error message or <code>null</code>.
	 */
	private Integer errorTitle;
	/**
	 * Android string resource ID for a full error message or <code>null</code>.
	 */
	private Integer errorMessage;
	/**
	 * Optional message title returned from the webservice.
	 */
	private final String title;
	/**
	 * Optional message body returned from the webservice.
	 */
	private final String message;
	/**
	 * Optional intent URI attached to this result.
	 */
	private String intentUri;

	/**
	 * cause must be non-null, because its message is read.
	 */
	public SimpleTaskResult(Exception cause) {
		this(null, cause);
	}

	@Override
	public WebServiceException.ErrorStatus getStatus() {
		return status;
	}

	public Integer getErrorMessage() {
		return errorMessage;
	}

	public Integer getErrorTitle() {
		return errorTitle;
	}

	/** The resource id of the error title (getErrorTitle). */
	public Integer getTitleResId() {
		return errorTitle;
	}

	/** The resource id of the error message (getErrorMessage). */
	public Integer getMessageResId() {
		return errorMessage;
	}

	/** See isFailed. */
	public boolean hasErrors() {
		return isFailed();
	}

	public String getIntentUri() {
		return intentUri;
	}

	public String getMessage() {
		return message;
	}

	public String getPayload() {
		return payload;
	}

	/**
	 * Examples: "ERROR|Bad id" gives "Bad id"; "ERROR|a|b" gives "a|b" (the split limit is 2);
	 * "ERROR" with no bar gives null; any other payload comes back as is; a null payload gives
	 * null. Pattern.quote is needed because split takes a regex, where a bare "|" matches the
	 * empty string.
	 */
	public String getPayloadBody() {
		String result = null;
		if (payload != null) {
			if (payload.startsWith("ERROR")) {
				// Unity web service failure format: ERROR|body
				String[] parts = payload.split(Pattern.quote("|"), 2);
				if (parts.length == 2) {
					result = parts[1];
				}
			} else {
				result = payload;
			}
		}
		return result;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Every status other than SUCCESS counts as failed, CANCELLED included.
	 */
	public boolean isFailed() {
		return ErrorStatus.SUCCESS != status;
	}

	public boolean isNotifyUser() {
		return notifyUser;
	}

	public boolean isOptional() {
		return optional;
	}

	public boolean isRefreshRequired() {
		return refreshRequired;
	}

	/**
	 * Returns null without parsing when StringUtils2 reports the payload empty.
	 */
	public UiMessage toUiMessage() {
		if (!StringUtils2.isEmpty(payload)) {
			return UiMessage.parse(payload);
		}
		return null;
	}

	public void setErrorMessage(Integer errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorTitle(Integer errorTitle) {
		this.errorTitle = errorTitle;
	}

	public void setIntentUri(String intentUri) {
		this.intentUri = intentUri;
	}

	public void setNotifyUser(boolean notifyUser) {
		this.notifyUser = notifyUser;
	}

	/**
	 * Returns this for chaining, unlike the other setters.
	 */
	public SimpleTaskResult setOptional(boolean optional) {
		this.optional = optional;
		return this;
	}

	public void setRefreshRequired(boolean refreshRequired) {
		this.refreshRequired = refreshRequired;
	}

	/**
	 * @return String representation of this instance (just some useful fields)
	 */
	public String describe() {
		// Leaves out optional.
		return "SimpleTaskResult{" +
				"timestamp=" + timestamp +
				", status=" + status +
				", payload='" + payload + '\'' +
				", errorTitle=" + errorTitle +
				", errorMessage=" + errorMessage +
				", title='" + title + '\'' +
				", message='" + message + '\'' +
				", notifyUser=" + notifyUser +
				", refreshRequired=" + refreshRequired +
				", intentUri='" + intentUri + '\'' +
				'}';
	}

	/**
	 * Creates a failure instance just like {@link #FAILURE_RESULT} using a
	 * {@link StringResources#P2} message with one parameter, where more detail is
	 * missing.
	 *
	 * @param detail necessary detail like a filename or URL or whatever useful
	 *               info was referenced when creating the exception (can be {@code null})
	 * @param cause  the exception that caused the failure
	 */
	public SimpleTaskResult(String detail, Exception cause) {
		// The title is always the same resource. When detail is null the message is formatted from
		// cause's message alone; otherwise from detail followed by cause's message.
		this(WebServiceException.ErrorStatus.FAILURE, Platform.getInstance().getStringById(StringResources.R2),
				detail == null ? Platform.getInstance().getFormattedStringById(StringResources.P2, cause.getMessage())
						: Platform.getInstance().getFormattedStringById(StringResources.Q2, detail, cause.getMessage()));
	}

	/**
	 * Creates a result with the given status and no timestamp.
	 *
	 * @param errorStatus {@link ErrorStatus}
	 */
	public SimpleTaskResult(ErrorStatus errorStatus) {
		// The timestamp is null, unlike the (status, title, message) constructor, which stamps the
		// current time.
		this(null, errorStatus, null);
	}

	/**
	 * Constructs an instance of the result.
	 *
	 * @param errorStatus {@link ErrorStatus}
	 * @param title       message title
	 * @param message     message body
	 */
	public SimpleTaskResult(ErrorStatus errorStatus, String title, String message) {
		// Stamped with the current time; there is no payload and no error resources.
		this(new Date(), errorStatus, null, null, null, title, message, false, false, false);
	}

	/**
	 * Constructs an instance of the result.
	 *
	 * @param timestamp   Timestamp of the result
	 * @param errorStatus {@link ErrorStatus}
	 */
	public SimpleTaskResult(Date timestamp, ErrorStatus errorStatus) {
		this(timestamp, errorStatus, null);
	}

	/**
	 * Constructs an instance of the result.
	 *
	 * @param timestamp   Timestamp of the result
	 * @param errorStatus {@link ErrorStatus}
	 * @param payload     Returned data
	 */
	public SimpleTaskResult(Date timestamp, ErrorStatus errorStatus, String payload) {
		this(timestamp, errorStatus, payload, null, null, null, null, false, false, false);
	}

	/**
	 * Constructs an instance of the result.
	 *
	 * @param timestamp   Timestamp of the result
	 * @param errorStatus {@link ErrorStatus}
	 * @param payload     Returned data
	 * @param title       Returned message title
	 * @param message     Returned message
	 */
	public SimpleTaskResult(Date timestamp, ErrorStatus errorStatus, String payload, String title, String message) {
		this(timestamp, errorStatus, payload, null, null, title, message, false, false, false);
	}

	/**
	 * Constructs an instance of the result.
	 *
	 * @param timestamp   Timestamp of the result
	 * @param errorStatus {@link ErrorStatus}
	 * @param payload     Returned data
	 * @param errorTitle  String resource id to use as an error title
	 * @param errorMessage String resource id to use as an error message
	 */
	public SimpleTaskResult(Date timestamp, ErrorStatus errorStatus, String payload, Integer errorTitle, Integer errorMessage) {
		this(timestamp, errorStatus, payload, errorTitle, errorMessage, null, null, false, false, false);
	}

	/**
	 * Constructs an instance of the result.
	 *
	 * @param timestamp       Timestamp of the result
	 * @param errorStatus     {@link ErrorStatus}
	 * @param payload         Returned data
	 * @param errorTitle      String resource id to use as an error title
	 * @param errorMessage    String resource id to use as an error message
	 * @param title           Returned message title
	 * @param message         Returned message
	 * @param notifyUser      Notify user when task completes
	 * @param refreshRequired Request a refresh when task completes
	 * @param cachedResult    not used
	 */
	public SimpleTaskResult(Date timestamp, ErrorStatus errorStatus, String payload, Integer errorTitle, Integer errorMessage,
							String title, String message, boolean notifyUser, boolean refreshRequired, boolean cachedResult) {
		super();
		// Status is the only required value.
		if (errorStatus == null) {
			throw new IllegalArgumentException("Status must be provided");
		}
		// timestamp may be null. cachedResult is never stored, and optional and intentUri start
		// false and null.
		this.timestamp = timestamp;
		this.status = errorStatus;
		this.payload = payload;
		this.errorTitle = errorTitle;
		this.errorMessage = errorMessage;
		this.title = title;
		this.message = message;
		this.notifyUser = notifyUser;
		this.refreshRequired = refreshRequired;
	}
}
