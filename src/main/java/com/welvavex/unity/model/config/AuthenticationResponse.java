/*
 * Carries why authentication was rejected as a raw type string and a description. Each enum
 * constant pairs a rejection type with the web-service error status it stands for, and any type
 * string that matches no constant name resolves to Unknown.
 */
package com.welvavex.unity.model.config;

import com.welvavex.util.android.ws.WebServiceException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * The response describing why authentication was rejected.
 * </p>
 * 
 */
public class AuthenticationResponse {

	public static enum Type {

		PasswordExpired(WebServiceException.ErrorStatus.UNAUTHORIZED_PASSWORD_EXPIRED), 
		AccountDisabled(WebServiceException.ErrorStatus.UNAUTHORIZED_DISABLED),
		AccountLocked(WebServiceException.ErrorStatus.UNAUTHORIZED_LOCKED),
		InvalidCredentials(WebServiceException.ErrorStatus.UNAUTHORIZED_INVALID_CREDENTIALS),
		Unknown(WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN);

		/**
		 * Keyed only by constant names, so lookups need the exact case-sensitive name.
		 */
		private static final Map<String, Type> lookupString = new HashMap<String, Type>();

		static {
			for (Type type : EnumSet.allOf(Type.class)) {
				lookupString.put(type.toString(), type);
			}

		}

		WebServiceException.ErrorStatus errorStatus;

		private Type(WebServiceException.ErrorStatus errorStatus) {
			this.errorStatus = errorStatus;
		}

		/**
		 * For example, "AccountLocked" gives AccountLocked, while "ACCOUNT_LOCKED" or null give
		 * Unknown.
		 */
		public static Type fromString(String string) {
			Type type = lookupString.get(string);
			return type == null ? Unknown : type;
		}

		public WebServiceException.ErrorStatus getErrorStatus() {
			return this.errorStatus;
		}

	}

	private String description;
	private String type;

	public String getDescription() {
		return this.description;
	}

	public String getType() {
		return this.type;
	}
	
	/**
	 * Worked out again on every call from the stored string, so an unrecognised type string is
	 * kept as received and only the enum view turns it into Unknown.
	 */
	public Type getTypeEnum() {
		return Type.fromString(type);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "AuthenticationResponse{" + "type='" + this.type + '\''
				+ ", description='" + this.description + '\'' + '}';
	}

}
