/*
 * Immutable pairing of an auth token URL with Credentials, compared by value.
 */
package com.welvavex.unity.data;

import java.io.Serializable;

public class AuthCredentials implements Serializable {
	
	private static final long serialVersionUID = -1;
	
	private final String authTokenUrl;
	private final Credentials credentials;
	
	public AuthCredentials(String authTokenUrl, Credentials credentials) {
		// Both fields are rejected when null, which lets equals and hashCode dereference them
		// without checks.
		if (authTokenUrl == null) {
			throw new IllegalArgumentException("authTokenUrl may not be null");
		}
		
		if (credentials == null) {
			throw new IllegalArgumentException("usernamePassword may not be null");
		}
		
		this.authTokenUrl = authTokenUrl;
		this.credentials = credentials;
	}
	
	public String getAuthTokenUrl() {
		return authTokenUrl;
	}
	
	public Credentials getCredentials() {
		return credentials;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		final AuthCredentials that = (AuthCredentials)o;
		
		if (!authTokenUrl.equals(that.authTokenUrl)) return false;
		if (!credentials.equals(that.credentials)) return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Combines the two hashes with the multiplier 31, covering the same two fields that equals
		// compares.
		return 31 * authTokenUrl.hashCode() + credentials.hashCode();
	}
	
	@Override
	public String toString() {
		// Credentials.toString shows only whether the password is empty, not the password itself.
		return authTokenUrl + " (username '" + credentials + "')";
	}
}
