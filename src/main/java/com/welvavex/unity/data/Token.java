/*
 * Holds the server's JWT together with values taken from it: the payload's sub-tenant fields, a
 * caller-supplied expiry date, and the gap between the server and device clocks. setToken must run
 * before setOffset, because the offset comes from the token's server-time claim. setExpires must
 * run before isExpired. The setters return this so calls can be chained.
 */
package com.welvavex.unity.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.Base64Encoder;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import jwt.JwtParser;

public class Token {

  //////////////////////////// Properties ////////////////////////////
  private String token;
  private Date expires;
  /**
   * Server time minus local time in milliseconds: positive when the server clock is ahead, and 0
   * until it is computed.
   */
  private long serverTimeOffset;
  private Long subTenant;
  private boolean subTenantRestricted;

  //////////////////////////// Access ////////////////////////////

  public Date getExpires() {return expires;}

  /**
   * Decodes the token again on each call, and returns null after logging if the payload cannot be
   * parsed.
   */
  public Payload getPayload() {
    try {
      return getPayload(token);
    } catch (IOException e) {
      AppLog.logFatalWithExceptionToUser("Failed to parse Unity token payload.", e);
    }
    return null;
  }

  public Long getSubTenant() {
    return subTenant;
  }

  public String getToken() {return token;}

  /**
   * Shifts local time onto server time and treats the token as expired 20 seconds early, leaving
   * time to refresh. For example, expires 100000, now 70000 and offset 15000 give 100000 − 85000 =
   * 15000, which is under 20000, so the token is expired.
   */
  public boolean isExpired(Date now) {
    long nowWithOffset = now.getTime() + serverTimeOffset;
    //Interval allotted to refresh token when expiring
    return expires.getTime() - nowWithOffset < 20000L;
  }

  public boolean isSubTenantRestricted() {
    return subTenantRestricted;
  }


  //////////////////////////// Modification ////////////////////////////

  public Token setExpires(Date expires) {
    this.expires = expires;
    return this;
  }

  public Token setOffset(Date now) {
    try {
      // Any failure, including a missing server-time claim, is logged and leaves the previous
      // offset in place.
      serverTimeOffset = JwtParser.parse(token).getClaims().getServerTime().getTime() - now.getTime();
      long oneMinute = 60 * 1000;

      //If the offset is greater than 2 minutes log an error
      if(Math.abs(serverTimeOffset) > 2 * oneMinute) {
        AppLog.logError("Server and client times differ by more than 2 minutes, we will attempt to compensate when determining token expiry time. Difference (ms) " + serverTimeOffset);
      }
    }
    catch (Exception e) {
      AppLog.logFatalWithException("Error calculating server time offset for JWT token.", e);
    }
    return this;
  }

  public Token setToken(String token) {
    this.token = token;

    try {
      Payload payload = getPayload(token);
      if(payload != null) {
        subTenant = payload.getSubTenant();
        // A payload without the restricted flag counts as unrestricted.
        subTenantRestricted = payload.isSubTenantRestricted() != null ? payload.isSubTenantRestricted().booleanValue() : false;
      }
    } catch (IOException e) {
      AppLog.logFatalWithExceptionToUser("Unexpected error reading token payload", e);
    }

    return this;
  }

  public static Payload getPayload(String token) throws IOException {
    // A JWT is header.payload.signature, so index 1 is the Base64 payload segment. Pattern.quote
    // stops the dot acting as a regex wildcard.
    String payload = token.split(Pattern.quote("."))[1];

    byte[] decoded = Base64Encoder.decode(payload);
    if (decoded != null) {
      String s = new String(decoded);
      // Builds the string with the platform default charset and maps the JSON onto Payload's
      // fields.
      return JsonMapper.getMapper().readValue(s, Payload.class);
    } else {
      AppLog.logFatal("Failed to decode base64 payload from token: " + payload);
      return null;
    }

  }

  ////////////////// Static Inner Object Classes ////////////////////

  public static class Payload {
    /**
     * Jackson fills these fields from the payload's JSON keys. Because subTenantRestricted is a
     * Boolean, an absent key leaves it null.
     */
    private String auth;
    private long exp;
    private long iat;
    private String tenant;
    @JsonProperty("roles")
    private List<String> roles;
    private String userName;
    private Long subTenant;
    private Boolean subTenantRestricted;

    ////////////////// Access //////////////////

    public String getAuth() {return auth;}

    public long getExp() {return exp;}

    public long getIat() {return iat;}

    public List<String> getRoles() {
      return roles;
    }

    public Long getSubTenant() {
      return subTenant;
    }

    public String getTenant() {
      return tenant;
    }

    public String getUserName() {
      return userName;
    }

    public Boolean isSubTenantRestricted() {
      return subTenantRestricted;
    }

    ////////////////// Modification //////////////////

    public void setAuth(String auth) {
      this.auth = auth;
    }

    public void setExp(long exp) {
      this.exp = exp;
    }

    public void setIat(long iat) {
      this.iat = iat;
    }

    public void setRoles(List<String> roles) {
      this.roles = roles;
    }

    public void setSubTenant(Long subTenant) {
      this.subTenant = subTenant;
    }

    public void setSubTenantRestricted(boolean subTenantRestricted) {
      this.subTenantRestricted = subTenantRestricted;
    }

    public void setTenant(String tenant) {
      this.tenant = tenant;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }

  }


}
