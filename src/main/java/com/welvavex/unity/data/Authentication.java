/*
 * Mutable bean holding a username, password, tenant and numeric sub-tenant, each set through its
 * own setter and null until then.
 */
package com.welvavex.unity.data;

public class Authentication {
	
	private String password;
	/**
	 * Boxed Long, so an unset sub-tenant stays null.
	 */
	private Long subTenant;
	private String tenant;
	private String username;
	
	public String getPassword() {
		return password;
	}
	
	public Long getSubTenant() {
		return subTenant;
	}
	
	public String getTenant() {
		return tenant;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setSubTenant(Long subTenant) {
		this.subTenant = subTenant;
	}
	
	public void setTenant(String tenant) {
		this.tenant = tenant;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
}
