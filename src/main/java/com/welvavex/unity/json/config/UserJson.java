/*
 * Holds a user account as configuration data: user name, display details, account flags, OAuth
 * values, and lists of organisational unit ids, application ids, licensed features, roles and
 * identity providers. It can be built from an id or from a UserData record, or filled by setters.
 * The array setters turn incoming arrays into lists. validate requires a non-empty user name on
 * top of the base class's own checks, and toString logs only the id and user name.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.model.common.IdentityProvider;
import com.welvavex.unity.model.common.LicensedFeature;
import com.welvavex.unity.model.userrole.Role;
import text.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This object represents the mobile configuration data for a user account.
 * <p>
 * Important members:-<br>
 * {@link #active}<br>
 * {@link #userName}<br>
 * {@link #person}<br>
 * <P>
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType", "description" })
public class UserJson extends SimpleJsonObject {

    public static class UserJsonList extends ArrayList<UserJson> {
    }

    // Holds the account holder's name parts; each setter returns this so calls can be chained.
    public static class Person implements Serializable {

        private static final long serialVersionUID = -3068160298189398291L;

        private String first;
        private String last;
        private String displayName;

        public String getDisplayName() {
            // Falls back to joining first and last with a space when no display name is set. With
            // both unset this yields "null null".
            return (displayName == null) ? first + " " + last : displayName;
        }

        public String getFirst() {
            return first;
        }

        public String getLast() {
            return last;
        }

        public Person setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Person setFirst(String first) {
            this.first = first;
            return this;
        }

        public Person setLast(String last) {
            this.last = last;
            return this;
        }
    }

    // Returns null instead of an object for a null id or -1, so an absent reference maps straight
    // to no user. For example, create(7L) gives a user with id 7.
    public static UserJson create(Long id) {
        return (id == null || id == -1) ? null : new UserJson(id);
    }

    private static final long serialVersionUID = -1L;

    private String oauthRefreshToken;

    private String oauthIdp;

    private boolean active = false;
    private String userName = null;
    // Read and written under the JSON name isRTUManager as given, rather than a name derived from
    // the getter.
    @JsonProperty("isRTUManager")
    private Boolean isRTUManager = false;

    private Date passwordExpiry = null;

    // Left null until set, unlike the other Boolean flags, which default to false. Three getters
    // return this same value.
    private Boolean isTechnician;
    private Boolean haveLoggedIn = false;
    private Person person = null;
    private List<Long> allowedDomainItemTypes;

    private List<Long> organisationalUnits;
    private List<Long> applications;

    private List<LicensedFeature> licensedFeatures;
    private List<Role> roles;
    private List<IdentityProvider> identityProviders;

    /** No-arg constructor. */
    public UserJson() {
    }

    // Passes null as the description to the base constructor.
    public UserJson(long id) {
        super(id, null);
    }

    // Copies only the id, user name, display name, active flag and password expiry. The Person
    // gets no first or last name, and the lists and OAuth fields stay null.
    public UserJson(UserData user) {
        this(user.getId());
        userName = user.getUsername();
        person = new Person().setDisplayName(user.getDisplayName());
        active = user.isActive();
        passwordExpiry = user.getPasswordExpiry();
    }
    public List<Long> getAllowedDomainItemTypes() {
        return allowedDomainItemTypes;
    }

    public List<Long> getApplications() {
        return applications;
    }

    public Boolean getHaveLoggedIn() {
        return haveLoggedIn;
    }

    public List<IdentityProvider> getIdentityProviders() {
        return identityProviders;
    }

    public Boolean getIsRTUManager() {
        return isRTUManager;
    }

    public Boolean getIsTechnician() {
        return isTechnician;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.USER;
    }

    public List<LicensedFeature> getLicensedFeatures() {
        return licensedFeatures;
    }

    public String getOauthIdp() {
        return oauthIdp;
    }

    public String getOauthRefreshToken() {
        return oauthRefreshToken;
    }

    public List<Long> getOrganisationalUnits() {
        return organisationalUnits;
    }

    public Date getPasswordExpiry() {
        return passwordExpiry;
    }

    public Person getPerson() {
        return person;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public Boolean getTechnician() {
        return isTechnician;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isActive() {
        return active;
    }

    public Boolean isTechnician() {
        return isTechnician;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAllowedDomainItemTypes(List<Long> allowedDomainItemTypes) {
        this.allowedDomainItemTypes = allowedDomainItemTypes;
    }

    public void setApplications(List<Long> applications) {
        this.applications = applications;
    }

    public void setHaveLoggedIn(Boolean haveLoggedIn) {
        this.haveLoggedIn = haveLoggedIn;
    }

    // Copies the array into a new ArrayList so the list can grow. A null array sets the field to
    // null.
    public void setIdentityProviders(IdentityProvider[] identityProviders) {
        if (identityProviders != null) {
            this.identityProviders = new ArrayList<IdentityProvider>(Arrays.asList(identityProviders));
        } else {
            this.identityProviders = null;
        }
    }

    public void setIsRTUManager(Boolean isRTUManager) {
        this.isRTUManager = isRTUManager;
    }

    public void setIsTechnician(Boolean isTechnician) {
        this.isTechnician = isTechnician;
    }

    public void setLicensedFeatures(LicensedFeature[] licensedFeatures) {
        if (licensedFeatures != null) {
            this.licensedFeatures = new ArrayList<LicensedFeature>(Arrays.asList(licensedFeatures));
        } else {
            this.licensedFeatures = null;
        }
    }

    public void setOauthIdp(String oauthIdp) {
        this.oauthIdp = oauthIdp;
    }

    public void setOauthRefreshToken(String oauthRefreshToken) {
        this.oauthRefreshToken = oauthRefreshToken;
    }

    public void setOrganisationalUnits(List<Long> organisationalUnits) {
        this.organisationalUnits = organisationalUnits;
    }

    public void setPasswordExpiry(Date passwordExpiry) {
        this.passwordExpiry = passwordExpiry;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    // Unlike the other array setters, this keeps the Arrays.asList view, a fixed-size list backed
    // by the array. Calling add or remove on getRoles() throws UnsupportedOperationException.
    public void setRoles(Role[] roles) {
        if (roles != null) {
            this.roles = Arrays.asList(roles);
        } else {
            this.roles = null;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Only the id and user name are logged, so the OAuth token and password expiry stay out of
        // log output.
        return AppLog.buildLogMessageForId(getId(), userName);
    }

    @Override
    public void validate() throws DataValidationException {
        List<String> missingFields = new ArrayList<String>();
        // Base-class failures are merged rather than thrown, so a single exception lists userName
        // alongside any base-class fields.
        try {
            super.validate();
        } catch (DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }
        if (StringUtils2.isEmpty(userName)) {
            missingFields.add("userName");
        }
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
