/*
 * Serializable login details: username, password, tenant and sub-tenant, plus SSO settings and a
 * support token. The shorter constructors fill the missing values with null or false and delegate
 * to the seven-argument one. Equality and hashing use only username, password, tenant and
 * sub-tenant, so two instances that differ only in SSO fields or support token are equal.
 */
package com.welvavex.unity.data;

import java.io.Serializable;
import java.util.Objects;

import text.StringUtils2;

public class Credentials implements Serializable {
	
	private static final long serialVersionUID = -1;
	
	private final String username;
	private final String password;
	private final String tenant;
	private final String ssoUsername;
	private final boolean ssoEnabled;
	private String supportToken;
	private Long subTenant;
	
	public Credentials(String username, String password) {
        this(username, password, null, false, null, null);
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getSsoUsername() {
        return ssoUsername;
    }
    
    public Long getSubTenant() {
    	return subTenant;
    }
    
    public String getSupportToken() {
        return supportToken;
    }
    
    public String getTenant() {
        return tenant;
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Credentials that = (Credentials) o;

		if (!Objects.equals(username, that.username)) return false;
		if (!Objects.equals(password, that.password)) return false;
		if (!Objects.equals(subTenant, that.subTenant)) return false;
		return Objects.equals(tenant, that.tenant);
	}
	
	public String getUsername() {
		return username;
	}

	/**
	 * True for any non-null password, even an empty one, or when SSO is enabled.
	 */
	public boolean hasAuthentication() {
        return password != null || ssoEnabled;
    }

	@Override
	public int hashCode() {
		// Covers the same four fields as equals, with nulls hashing as 0.
		int result = username != null ? username.hashCode() : 0;
		result = 31 * result + (password != null ? password.hashCode() : 0);
		result = 31 * result + (tenant != null ? tenant.hashCode() : 0);
		result = 31 * result + (subTenant != null ? subTenant.hashCode() : 0);
		return result;
	}

	public boolean isSsoEnabled() {
        return ssoEnabled;
    }

	/**
	 * Because subTenant takes part in equals and hashCode, setting it changes the instance's hash.
	 */
	public void setSubTenant(Long subTenant) {
    	this.subTenant = subTenant;
    }
	
	@Override
	public String toString() {
		// Masks the password as empty or not empty, for example "user/[password not empty]@t1+7
		// ssoEnabled: false ssoUsername: null". The tenant and sub-tenant parts are left out when
		// null.
		return username + '/' + '[' + "password" + (StringUtils2.isEmpty(password) ? " empty" : " not empty") + ']'
				+ (tenant == null ? "" : "@" + tenant) + (subTenant == null ? "" : "+" + subTenant)
				+ " ssoEnabled: " + ssoEnabled + " ssoUsername: " + ssoUsername;
	}

    public Credentials(String username, String password, String tenant, boolean ssoEnabled, String ssoUsername, String supportToken) {
        this(username, password, tenant, null, ssoEnabled, ssoUsername, supportToken);
    }

	public Credentials(String username, String password, String tenant, Long subTenant, boolean ssoEnabled,
			String ssoUsername, String supportToken) {
		this.username = username;
		this.password = password;
		this.tenant = tenant;
		this.subTenant = subTenant;
		this.ssoEnabled = ssoEnabled;
		this.ssoUsername = ssoUsername;
		this.supportToken = supportToken;
	}
}
