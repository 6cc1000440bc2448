/*
 * Maps rows of the user_role SQLite table. Each row pairs a user name with one role's internal
 * name and an optional role id, and the static lookups use the shared TABLE access object. They go
 * through findUserRole, which queries by user name. getUserRoleInternalNames reduces those rows to
 * role names, and getActualRoleFromRoleText picks one role out of a comma-separated role string.
 */
package com.welvavex.unity.model.userrole;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

import text.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table : User_Role in SQLite store user names along with their roles.
 */
@Table(key = "PRIMARY KEY ("+ UserRole.USER_NAME +", "+ UserRole.ROLE_INTERNAL_NAME +") ON CONFLICT REPLACE")
public class UserRole implements Serializable {
	
	private static final long serialVersionUID = -880516014135191618L;

	public static final String TABLE_NAME = "user_role";
	
	public static final String USER_NAME = "user_name";
	public static final String ROLE_ID = "role_id";
	public static final String ROLE_INTERNAL_NAME = "role_internal_name";
	
	public static final String ROLE_SUPERVISOR = "ROLE_SUPERVISOR";
	public static final String ROLE_USER = "ROLE_USER";

	public static final String RM_ROLES_PREFIX = "ROLE_RM";
    public static final String ROLE_RM_VIEW_ONLY = "ROLE_RM_VIEW_ONLY";
    public static final String ROLE_RM_MANAGE_RTU = "ROLE_RM_MANAGE_RTU";
    public static final String ROLE_RM_ADMIN = "ROLE_RM_ADMIN";
    public static final String ROLE_CITYWORKS_CONNECTOR = "ROLE_CW_CONNECTOR";
    public static final String ROLE_CITYWORKS_MOBILE_CONNECTOR = "ROLE_CWM_CONNECTOR";

	/**
	 * Holds the five role names that start with RM_ROLES_PREFIX: two come from constants and three
	 * are literals, and ROLE_RM_ADMIN is not among them.
	 */
	public static List<String> RM_ROLES = new ArrayList<String>(Arrays.asList(
            ROLE_RM_VIEW_ONLY, ROLE_RM_MANAGE_RTU, "ROLE_RM_MANAGE_REPORT", "ROLE_RM_ANNOTATE",
            "ROLE_RM_DATA_EDIT"));

    /**
     * Loads come back ordered by user name ascending.
     */
    public static final ConfigDao<UserRole> TABLE = new ConfigDao<UserRole>(UserRole.class, USER_NAME + " ASC", TABLE_NAME);

	/**
	 * The key is made of user name and role internal name with ON CONFLICT REPLACE, so saving the
	 * same pair again replaces the earlier row instead of adding a second one.
	 */
	@Column(name = USER_NAME, nullable = false, type = SqliteType.TEXT)
	private String userName;
	@Column(name = ROLE_INTERNAL_NAME, nullable = false, type = SqliteType.TEXT)
	private String roleInternalName;
	@Column(name = ROLE_ID, type = SqliteType.INTEGER)
	private Long roleId;

	public UserRole() {
	}
	
	public static List<UserRole> findUserRole(String userName) {
		return findUserRole(false, userName);
	}
	
	public static List<UserRole> findUserRole(boolean isCached, String userName) {
		List<UserRole> result = new ArrayList<UserRole>();
		// The user name is bound as a parameter, not spliced into the WHERE clause, and matching
		// rows are appended to the fresh list that is returned.
		TABLE.loadCollection(result, isCached, USER_NAME + " = ?", new String[] { userName });
		return result;
	}

	public Long getRoleId() {
		return roleId;
	}

	public String getRoleInternalName() {
		return roleInternalName;
	}

	public String getUserName() {
		return userName;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public void setRoleInternalName(String roleInternalName) {
		this.roleInternalName = roleInternalName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public UserRole(String userName, String roleInternalName, Long roleId) {
		super();
		this.userName = userName;
		this.roleInternalName = roleInternalName;
		this.roleId = roleId;
	}

	public static List<String> getUserRoleInternalNames(final String userName) {
		List<String> roleInternalNames = new ArrayList<String>();
		// Always reads uncached, through the single-argument findUserRole.
		List<UserRole> roles = UserRole.findUserRole(userName);
		for (UserRole aRole : roles) {
			roleInternalNames.add(aRole.getRoleInternalName());
		}
		return roleInternalNames;
	}
	
	public static String getActualRoleFromRoleText(final String roleText) {
		String actualRole = roleText;
		// Text without a comma, including null or empty text, comes back unchanged.
		if (!StringUtils2.isEmpty(actualRole) && actualRole.contains(",")) {
			String[] actualRoles = actualRole.split(",");
			for (final String aRole : actualRoles) {
				// The last part not equal to ROLE_USER (ignoring case) wins, so
				// "ROLE_USER,ROLE_SUPERVISOR" and "ROLE_SUPERVISOR,ROLE_USER" both yield
				// ROLE_SUPERVISOR. Parts are not trimmed, and if every part is ROLE_USER the whole
				// original text is returned.
				if (!aRole.equalsIgnoreCase(UserRole.ROLE_USER)) {
					actualRole = aRole;
				}
			}
		}
		return actualRole;
	}

}
