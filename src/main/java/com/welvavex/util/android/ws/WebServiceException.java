/*
 * An IOException that carries an ErrorStatus, an optional HTTP response code and an optional
 * UiMessage for display. Callers can branch on the status, and the status's isUnauthorized flag
 * groups the authorization failures.
 */
package com.welvavex.util.android.ws;

import com.welvavex.util.android.ui.UiMessage;

import java.io.IOException;

public class WebServiceException extends IOException
{
	private static final long serialVersionUID = -1L;

	public enum ErrorStatus
	{
		/**
		 * Seven constants passed true report isUnauthorized, UNAUTHORIZED_UNKNOWN through
		 * FORBIDDEN; UNAUTHORIZED_TELOG takes no argument and so reports false.
		 */
		SUCCESS, FAILURE, UNAUTHORIZED_UNKNOWN(true), UNAUTHORIZED_INVALID_CREDENTIALS(true), UNAUTHORIZED_DISABLED(true), UNAUTHORIZED_LOCKED(
				true), UNAUTHORIZED_PASSWORD_EXPIRED(true), UNAUTHORIZED_URL(
						true), FORBIDDEN(true), TIMEOUT, ERROR_TRANSIENT, ERROR_PERMANENT, CANCELLED, UNAUTHORIZED_TELOG, UNKNOWN, NOT_FOUND, LICENSE_NOT_ACCEPTED, FILE_ALREADY_OPENED, RM_ESSENTIAL_ERROR, SSO_CONFIG_IDP_REMOVED;
		private final boolean unauthorized;

		private ErrorStatus()
		{
			this(false);
		}

		public boolean isUnauthorized()
		{
			return this.unauthorized;
		}

		private ErrorStatus(boolean unauthorized)
		{
			this.unauthorized = unauthorized;
		}
	}

	private final ErrorStatus errorStatus;
	private final UiMessage uiMessage;
	/**
	 * Stays 0 unless the constructor that takes a response code is used.
	 */
	private int responseCode = 0;

	public ErrorStatus getErrorStatus()
	{
		return errorStatus;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public UiMessage getUiMessage()
	{
		return uiMessage;
	}

	public WebServiceException(ErrorStatus errorStatus, int responseCode, UiMessage uiMessage, String detailMessage, Throwable cause)
	{
		super(detailMessage, cause);
		this.responseCode = responseCode;
		this.errorStatus = errorStatus;
		this.uiMessage = uiMessage;
	}

	/**
	 * Leaves responseCode at 0.
	 */
	public WebServiceException(ErrorStatus errorStatus, UiMessage uiMessage, String detailMessage, Throwable cause)
	{
		super(detailMessage, cause);
		this.errorStatus = errorStatus;
		this.uiMessage = uiMessage;
	}

	/**
	 * No UI message is attached.
	 */
	public WebServiceException(ErrorStatus errorStatus, String detailMessage, Throwable cause)
	{
		this(errorStatus, null, detailMessage, cause);
	}

	/**
	 * No UI message and no cause are attached.
	 */
	public WebServiceException(ErrorStatus errorStatus, String message)
	{
		this(errorStatus, null, message, null);
	}
}
