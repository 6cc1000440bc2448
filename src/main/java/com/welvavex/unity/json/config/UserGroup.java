/*
 * Maps a row of the usergroup table, whose key is the id with ON CONFLICT REPLACE, so inserting an
 * existing id replaces that row. Static finders query through the shared ConfigDao: by id, for
 * groups whose parent is a given group, and for groups linked to an action through
 * action_usergroup. Besides the parent id column, a group carries member ids and nested groups.
 * These two fields have no @Column annotation and are only set and read here.
 */
package com.welvavex.unity.json.config;

import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Table(key = "PRIMARY KEY (id) ON CONFLICT REPLACE")
public class UserGroup extends AbstractModel implements IJsonObject {

    public static class UserGroupList extends ArrayList<UserGroup> {
    }

    private static final long serialVersionUID = -1L;

    public static final String TABLE_NAME = "usergroup";
    public static final ConfigDao<UserGroup> TABLE = new ConfigDao<UserGroup>(UserGroup.class, "id ASC");

    public static UserGroup findById(boolean isTx, long id) {
        return TABLE.findSingle(isTx, "id = ?", new String[] { String.valueOf(id) });
    }

    public static Set<UserGroup> findChildUserGroups(long userGroupId) {

        // The join back to ug2 keeps only children whose parent row exists. The LinkedHashSet
        // keeps query order and drops rows that are equal under equals.
        return TABLE.queryCollection(new LinkedHashSet<UserGroup>(), false,
                "select ug1.*from usergroup ug1\n" +
                        "inner join usergroup ug2\n" +
                        "on ug1.parent_usergroup_id = ug2.id\n" +
                        "where ug1.parent_usergroup_id = ?",
                new String[] { String.valueOf(userGroupId) });

    }

    public static Set<UserGroup> findUserGroupsForAction(long actionId) {

        // Joins action on its _id column but usergroup on its id column, and actionId is matched
        // against action._id.
        return TABLE.queryCollection(new LinkedHashSet<UserGroup>(), false,
                "select usergroup.*\n" +
                        "from action_usergroup as j\n" +
                        "inner join action on j.action_id=action._id\n" +
                        "inner join usergroup on j.usergroup_id=usergroup.id\n" +
                        "where action._id = ?",
                new String[] { String.valueOf(actionId) });

    }

    @Column(name = "parent_usergroup_id", type = SqliteType.INTEGER)
    private long parentUserGroupId = -1;

    private Set<Long> members;

    private Set<UserGroup> groups;

    /** No-arg constructor. */
    public UserGroup() {
    }

    /**
     * id and description are inherited fields, set here directly.
     */
    public UserGroup(long pvUserGroupId, String pvDescription, long pvParentUserGroupId) {
        id = pvUserGroupId;
        description = pvDescription;
        parentUserGroupId = pvParentUserGroupId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        UserGroup userGroup = (UserGroup) o;
        // Beyond the base class's comparison, two groups are equal only if their parent ids match.
        // hashCode mixes in the same parent id, so equal groups hash alike.
        return getParentUserGroupId() == userGroup.getParentUserGroupId();

    }

    public Set<UserGroup> getGroups() {
        return groups;
    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.USER_GROUP;
    }

    public Set<Long> getMembers() {
        return members;
    }

    public long getParentUserGroupId() {
        return parentUserGroupId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit parent id into an int by XORing its high and low halves. For example,
        // parent id 5 adds 5 to 31 times the base hash.
        result = 31 * result + (int) (getParentUserGroupId() ^ (getParentUserGroupId() >>> 32));
        return result;
    }

    public void setGroups(Set<UserGroup> groups) {
        this.groups = groups;
    }

    public void setMembers(Set<Long> members) {
        this.members = members;
    }

    public void setParentUserGroupId(long parentUserGroupId) {
        this.parentUserGroupId = parentUserGroupId;
    }

    @Override
    public void validate() throws DataValidationException {
        List<String> missingFields = new ArrayList<String>();
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }

}
