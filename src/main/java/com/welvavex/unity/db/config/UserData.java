/*
 * UserData holds one row of the user account table together with the user's identity providers,
 * licensed features, organisational unit ids and application ids. Its static methods read and
 * change those rows through UserTable.instance: each builds a WHERE clause or a full SQL string
 * with '?' placeholders plus matching string arguments, and the table maps result rows back to
 * UserData. findById and findByUsername then load identity providers and licensed features with
 * separate queries. insert writes the user row and its link rows inside one transaction started
 * through FormTable.instance. Equality and hashing use only id, so the LinkedHashSet results hold
 * one entry per id, in query order.
 */
package com.welvavex.unity.db.config;

import android.content.ContentValues;

import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.config.sql.UserModuleTable;
import com.welvavex.unity.db.config.sql.UserTable;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.model.common.IdentityProvider;
import com.welvavex.unity.model.common.LicensedFeature;
import com.welvavex.unity.model.common.UserAccount_IdentityProvider;
import com.welvavex.unity.model.common.UserAccount_LicensedFeature;
import com.welvavex.unity.model.common.UserAccount_OrganisationalUnit;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class UserData implements Serializable
{
	private static final long serialVersionUID = -1L;

	private final long id;
	private final String username;
	private final Date passwordExpiry;
	private final String displayName;
	private final String localPasswordHash;
	private final String localFullUsername;
	private final boolean active;
	private final boolean isSupervisor;
	private final boolean isTechnician;
	private final boolean isRTUManager;
	private final boolean haveLoggedIn;

	/**
	 * These four lists are not final: the setters replace identityProviders and licensedFeatures
	 * after a lookup, and insert skips any list that is null.
	 */
	private List<IdentityProvider> identityProviders;
	private List<LicensedFeature> licensedFeatures;
	private List<Long> organisationalUnits;
	private List<Long> applications;

	/**
	 * The lists are stored as given, not copied, so changes the caller makes to them later show up
	 * here and in insert.
	 */
	public UserData(final long id,
	                final String username,
	                final String displayName,
	                final Date passwordExpiry,
	                final String localPasswordHash,
	                final String localFullUsername,
	                final List<IdentityProvider> identityProviders,
	                final List<LicensedFeature> licensedFeatures,
	                final List<Long> organisationalUnits,
	                final List<Long> applications,
	                final boolean active,
	                final boolean isSupervisor,
	                final boolean isTechnician,
	                final boolean isRTUManager,
	                final boolean haveLoggedIn)
	{
		this.id = id;
		this.username = username;
		this.displayName = displayName;
		this.passwordExpiry = passwordExpiry;
		this.localPasswordHash = localPasswordHash;
		this.localFullUsername = localFullUsername;
		this.identityProviders = identityProviders;
		this.licensedFeatures = licensedFeatures;
		this.organisationalUnits = organisationalUnits;
		this.applications = applications;
		this.active = active;
		this.isSupervisor = isSupervisor;
		this.isTechnician = isTechnician;
		this.isRTUManager = isRTUManager;
		this.haveLoggedIn = haveLoggedIn;
	}

	/**
	 * Writes whatever value is passed into LOCAL_PASSWORD_HASH of the row whose _ID matches;
	 * clearLocalPasswordHash passes an empty string. The boolean result of updateOne is ignored
	 * here.
	 */
	public static void clearLocalPasswordHashById(final long id, final String localPasswordHash)
	{
		final String where =
		  UserTable.UserColumn._ID + " = ?";
		final String[] whereArgs =
		{
		  String.valueOf(id)
		};

		final ContentValues values = new ContentValues();
		DbUtils.putString(values, UserTable.UserColumn.LOCAL_PASSWORD_HASH, localPasswordHash);

		UserTable.instance.updateOne(false, where, whereArgs, values);
	}
	
	/**
	 * Matches USERNAME exactly, without the COLLATE NOCASE that findByUsername uses, so a
	 * different letter case finds no row and only the log line reports it.
	 */
	public static void updateSupervisorRole(final String username, final boolean isSupervisor)
	{		
		AppLog.logInfo("Updating supervisor role for user " + username + " isSupervisor  " + isSupervisor); 
		
		final String where =
		  UserTable.UserColumn.USERNAME + " = ?";
		final String[] whereArgs =
		{
		  username
		};

		final ContentValues values = new ContentValues();
		DbUtils.putBoolean(values, UserTable.UserColumn.IS_SUPERVISOR, isSupervisor);

		if (!UserTable.instance.updateOne(false, where, whereArgs, values)) {
			AppLog.logInfo("Updating supervisor role for user " + username + " failed");
		}
		
	}

	/**
	 * Returns only active users linked to the application through useraccount_application, sorted
	 * by display name ignoring letter case.
	 */
	public static LinkedHashSet<UserData> findByApplicationId(final boolean inMemory, final long applicationId)
	{
		final String rawQuery = "SELECT u.* FROM useraccount u WHERE u.active "
				+ "= 1 AND u._id IN (SELECT ua.useraccount_id FROM useraccount_application ua WHERE "
				+ "ua.application_id = ? ) " + "ORDER BY " + UserTable.UserColumn.DISPLAYNAME
				+ " COLLATE NOCASE";
		final LinkedHashSet<UserData> users = new LinkedHashSet<UserData>();
		final String[] rawQueryArgs =
		{
			String.valueOf(applicationId)
		};
		UserTable.instance.queryCollection(users, inMemory, rawQuery, rawQueryArgs);
		return users;
	}    

	/**
	 * A user qualifies if it is active and has at least one organisational unit that userId also
	 * has. Example: user 5 has units 10 and 11; user 7 with unit 11 is returned, user 8 with only
	 * unit 12 is not, and user 5 itself is returned when active.
	 */
	public static LinkedHashSet<UserData> findBySharedOrganisationalUnit(final boolean inMemory, final long userId)
    {
        final String rawQuery = "SELECT u.* FROM useraccount u WHERE u.active "
                + "= 1 AND EXISTS (SELECT 1 FROM useraccount_organisationalunit uo WHERE "
                + "u._id = uo.useraccount_id AND EXISTS ("
                + "SELECT 1 FROM useraccount_organisationalunit uo2 WHERE "
                + "uo2.useraccount_id = ? AND uo2.organisationalunit_id = uo.organisationalunit_id)) "
                + "ORDER BY " + UserTable.UserColumn.DISPLAYNAME
                + " COLLATE NOCASE";
        final LinkedHashSet<UserData> users = new LinkedHashSet<UserData>();
        final String[] rawQueryArgs =
        {
            String.valueOf(userId)
        };
        UserTable.instance.queryCollection(users, inMemory, rawQuery, rawQueryArgs);
        return users;
    }

     /**
      * Combines the two filters above with INTERSECT: a user must be linked to the application and
      * also share an organisational unit with userId.
      */
     public static LinkedHashSet<UserData> findByApplicationAndOrganisationalUnit(
    		 final boolean inMemory,
    		 final long userId, final long applicationId)
     {
    	 final String rawQuery = "SELECT u.* FROM useraccount u WHERE u.active "
    			 + "= 1 AND u._id IN (SELECT ua.useraccount_id FROM useraccount_application ua WHERE "
    			 + "ua.application_id = ? INTERSECT " + "SELECT uo.useraccount_id FROM useraccount_organisationalunit uo "
    			 + "WHERE organisationalunit_id IN "
    			 + "(SELECT uo2.organisationalunit_id FROM useraccount_organisationalunit uo2 "
    			 + "WHERE uo2.useraccount_id = ?)) " + "ORDER BY " + UserTable.UserColumn.DISPLAYNAME
    			 + " COLLATE NOCASE";
    	 final LinkedHashSet<UserData> users = new LinkedHashSet<UserData>();
    	 // Argument order follows the placeholders: application_id comes first in the SQL, the
    	 // user id second.
    	 final String[] rawQueryArgs =
    	 {
    			 String.valueOf(applicationId), String.valueOf(userId)
    	 };
    	 UserTable.instance.queryCollection(users, inMemory, rawQuery, rawQueryArgs);
    	 return users;
     }

     public static LinkedHashSet<UserData> findByOrganisationalUnitId(final boolean inMemory, final long organisationalUnitId)
     {
    	 // The alias ua here refers to useraccount_organisationalunit, not the application table
    	 // used by findByApplicationId.
    	 final String rawQuery = "SELECT u.* FROM useraccount u WHERE u.active "
    			 + "= 1 AND u._id IN (SELECT ua.useraccount_id FROM useraccount_organisationalunit ua WHERE "
    			 + "ua.organisationalunit_id = ? ) " + "ORDER BY " + UserTable.UserColumn.DISPLAYNAME
    			 + " COLLATE NOCASE";
    	 final LinkedHashSet<UserData> users = new LinkedHashSet<UserData>();
    	 final String[] rawQueryArgs =
    	 {
    			 String.valueOf(organisationalUnitId)
    	 };
    	 UserTable.instance.queryCollection(users, inMemory, rawQuery, rawQueryArgs);
    	 return users;
     }

     /**
      * @return every user of the configuration database
      */
     public static List<UserData> findAll()
     {
    	 // Unlike the finders above there is no active filter, and identity providers and licensed
    	 // features are not loaded as they are in findById.
    	 return UserTable.instance.findList(false, "", new String[0]);
     }

     public static List<UserData> findLocalUsers()
     {
    	 // A user counts as local when either local column holds a value, whether or not the
    	 // account is active.
    	 final String where =
    			 UserTable.UserColumn.LOCAL_PASSWORD_HASH + " NOT NULL OR " +
    					 UserTable.UserColumn.LOCAL_FULL_USERNAME + " NOT NULL";

    	 return UserTable.instance.findList(false, where, new String[0]);
     }

     public static UserData findById(final Long id)
     {
    	 final String where =
    			 UserTable.UserColumn._ID + " = ?";
    	 // Calling toString on the boxed id means a null id throws NullPointerException before any
    	 // query runs.
    	 final String[] whereArgs =
    	 {
    		 id.toString()
    	 };

    	 final UserData user = UserTable.instance.findSingle(false, where, whereArgs);

    	 if (user != null)
		 {
            user.setIdentityProviders(IdentityProvider.findByUserId(user.getId()));
            user.setLicensedFeatures(LicensedFeature.findByUserId(user.getId()));
    	 }

    	 return user;
     }

    public static UserData findByUsername(final String username)
     {
    	 // One value is matched against both USERNAME and LOCAL_FULL_USERNAME, ignoring letter
    	 // case, so it is bound twice.
    	 final String where =
		  UserTable.UserColumn.USERNAME + " = ? COLLATE NOCASE OR " +
    			 UserTable.UserColumn.LOCAL_FULL_USERNAME + " = ? COLLATE NOCASE";
    	 final String[] whereArgs =
    	 {
				username,
				username
    	 };

    	 final UserData user = UserTable.instance.findSingle(false, where, whereArgs);

    	 if (user != null)
		 {
            user.setIdentityProviders(IdentityProvider.findByUserId(user.getId()));
            user.setLicensedFeatures(LicensedFeature.findByUserId(user.getId()));
    	 }

    	 return user;
     }

	 public static Set<UserData> findByUserGroupId(final long userGroupId)
	 {
		// "in (?)" with one bound value acts as an equality test. DISTINCT removes users joined to
		// the group more than once, and the result is ordered by _id rather than display name.
		final String query =
		  "select distinct useraccount.*\n" +
            "from useraccount_usergroup as j\n" +
            "inner join useraccount on j.useraccount_id=useraccount._id\n" +
            "inner join usergroup on j.usergroup_id=usergroup.id\n" +
            "where usergroup.id in (?) and useraccount.active = 1\n" +
            "order by useraccount._id";
		 final String[] queryArgs =
		 {
			String.valueOf(userGroupId)
		 };

		 return UserTable.instance.queryCollection(
          new LinkedHashSet<UserData>(),
          false,
          query,
          queryArgs);
	 }

	 public static Set<UserData> findByWorkOrderTypeId(final long workOrderTypeId)
	 {
		 // Returns users linked to this type plus every user with no user_workordertype rows at
		 // all, without an active filter. Example: user A has a row for type 3 and user B has
		 // none; asking for type 4 returns only B, and asking for type 3 returns A and B.
		 // isFilteredByType applies the same rule of "no rows means unfiltered".
		 final String query =
            " select ua.* from useraccount ua where ua._id IN (select user_id from user_workordertype where workordertype_id = ?) OR " +
            "ua._id NOT IN (select user_id from user_workordertype)";
            
		 final String[] queryArgs =
		 {
			String.valueOf(workOrderTypeId)
		 };

		 return UserTable.instance.queryCollection(
		   new LinkedHashSet<UserData>(),
		   false,
		   query,
		   queryArgs);
	 }
    
    
	public void setIdentityProviders(final List<IdentityProvider> identityProviders) {
		this.identityProviders = identityProviders;
	}
    
	public void setLicensedFeatures(final List<LicensedFeature> licensedFeatures) {
		this.licensedFeatures = licensedFeatures;
	}

	/**
	 * Only the database row changes: the final localPasswordHash field keeps its old value, so
	 * getLocalPasswordHash on this instance still returns it.
	 */
	public void clearLocalPasswordHash()
	{
		UserData.clearLocalPasswordHashById(this.getId(), "");
	}
	

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final UserData userData = (UserData) o;

        // Only id is compared; two instances with the same id but different names or roles are
        // equal.
        return id == userData.id;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, which keeps hashCode
        // consistent with equals on id.
        return (int) (id ^ (id >>> 32));
    }

	/** The domain user values belong to: the user account table's name. */
	public String getDomainName() {
		return UserTable.instance.getTableName();
	}

	/** @return whether the user is limited to the applications (modules) it is linked to (useraccount_application) */
	public boolean isFilteredByApplication() {
		// True when at least one useraccount_application row exists for this id; a user with no
		// rows is not filtered by application.
		return UserTable.instance.queryInt(false,
				"SELECT COUNT(*) FROM useraccount_application WHERE useraccount_id = ?", new String[] {String.valueOf(id)}) > 0;
	}

	/** @return whether the user is limited to the work order types it has rows for (user_workordertype) */
	public boolean isFilteredByType() {
		return UserTable.instance.queryInt(false,
				"SELECT COUNT(*) FROM user_workordertype WHERE user_id = ?", new String[] {String.valueOf(id)}) > 0;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Deletes this user's row.
	 */
	public void delete() {
		// Only the user account row is removed here; the link rows written by insert are not
		// touched by this call.
		UserTable.instance.deleteRows(false, UserTable.UserColumn._ID + " = ?", new String[]{String.valueOf(id)});
	}

	/** The user's id (getId). */
	public long getUserId() {
		return id;
	}

	/** Supervisors see the work of all users; everyone else sees their own. */
	public boolean viewsAllUsers() {
		return isSupervisor;
	}

	public long getId() {
		return id;
	}

	public String getLocalFullUsername() {
		return localFullUsername;
	}

	public String getLocalPasswordHash() {
		return localPasswordHash;
	}

	public Date getPasswordExpiry() {
		return passwordExpiry;
	}

    public String toString()
    {
        return AppLog.buildLogMessageForId(id, username);
    }

	public String getUsername() {
		return username;
	}
	
	/**
	 * Returns the row id from insertWithConflict, or -1 when nothing was inserted; any exception
	 * thrown inside the transaction comes out wrapped in DataStoreException.
	 */
	public long insert(final boolean inMemory) throws DataStoreException {
		try {
			final long userId = FormTable.instance.runInTransaction(false,
					new Callable<Long>() {
						@Override
						public Long call() throws Exception {
						
							final long rowId = UserTable.instance.insertWithConflict(inMemory, UserData.this, 0);

							// With a row id of -1 no link rows are written, and -1 is returned to
							// the caller.
							if (rowId != -1) {
							
								if (null != identityProviders) {
									for (final IdentityProvider identityProvider : identityProviders) {
										
										// Each identity provider row is inserted first, so that
										// identityProvider.getId() is available for the link row.
										identityProvider.insert(inMemory);
										// The link rows use getId(), the id passed to the
										// constructor, not the rowId just returned.
										final UserAccount_IdentityProvider useraccountIdentityProvider = new UserAccount_IdentityProvider(getId(), identityProvider.getId());
								        	UserAccount_IdentityProvider.TABLE.insertSafe(inMemory, useraccountIdentityProvider);
									}
								}
								
								if (null != licensedFeatures) {
									for (final LicensedFeature licensedFeature : licensedFeatures) {
										
										// As with identity providers, the feature row is written
										// before its link so that its id can be read.
										licensedFeature.insert(inMemory);
										final UserAccount_LicensedFeature userAccount_LicensedFeature = new UserAccount_LicensedFeature(getId(), licensedFeature.getId());
								        	UserAccount_LicensedFeature.TABLE.insertSafe(inMemory, userAccount_LicensedFeature);
									}
								}
								
								if (null != organisationalUnits) {
									for (final Long organisationalUnitId : organisationalUnits) {
										final UserAccount_OrganisationalUnit userAccount_OrganisationalUnit = new UserAccount_OrganisationalUnit(getId(), organisationalUnitId);
										UserAccount_OrganisationalUnit.TABLE.insertSafe(inMemory, userAccount_OrganisationalUnit);
									}
								}
								
								if (null != applications) {
									// Each application id becomes one UserModuleData link row in
									// UserModuleTable.
									for (final Long modifuleId : applications) {
										final UserModuleData userModuleData = new UserModuleData(getId(), modifuleId);
										UserModuleTable.INSTANCE.insertSafe(inMemory, userModuleData);
									}
								}
							}

							return rowId;
						}
					});

			return userId;
		}
		catch (final Exception e) {
			throw new DataStoreException(e);
		}
	}
	
	public boolean isActive() {
		return active;
	}

	public boolean isRTUManager() {
		return isRTUManager;
	}

	public boolean isSupervisor() {
		return isSupervisor;
	}

	public boolean isTechnician() {
		return isTechnician;
	}

	public boolean hasLoggedIn() {
		return haveLoggedIn;
	}

}
