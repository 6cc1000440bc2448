/*
 * Builds a tree of setting groups by id: a group made with a parent records the parent's id and
 * adds its own id to that parent's child list. Each node then knows its parent id and its child
 * ids without holding object references. Parents must be built before their children.
 */
package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.SettingGroup;

import java.util.ArrayList;
import java.util.List;

public class SettingGroupImpl extends CustomizableImpl implements SettingGroup
{
    private static final long serialVersionUID = 1L;

    private long parentGroupId;
    private ArrayList<Long> childGroupIds = new ArrayList<Long>();

    public SettingGroupImpl(long id, String name, String description)
    {
        this(id, name, description, null);
    }

    public SettingGroupImpl(long id, String name, String description, String optionsXml)
            throws IllegalArgumentException
    {
        super(id, name, description, optionsXml);
    }

    public SettingGroupImpl(SettingGroup parent, long id, String name, String description)
    {
        this(parent, id, name, description, null);
    }

    public SettingGroupImpl(SettingGroup parent, long id, String name, String description, String optionsXml)
            throws IllegalArgumentException
    {
        super(id, name, description, optionsXml);
        setParent(parent);
    }

    /**
     * The parent must be a SettingGroupImpl, because this casts to it and edits its child list
     * directly. A null parent stores 0L, which is what getParentGroupId then returns for a
     * top-level group.
     */
    private void setParent(SettingGroup parent)
    {
        if (parent != null)
        {
            SettingGroupImpl parentGroupImpl = (SettingGroupImpl)parent;
            parentGroupId = parentGroupImpl.getId();
            parentGroupImpl.childGroupIds.add(getId());
        }
        else
        {
            parentGroupId = 0L;
        }
    }

    public List<Long> getChildGroupIds()
    {
        // Returns the live list, not a copy, so later child constructors keep appending to what
        // callers already hold.
        return childGroupIds;
    }

    public long getParentGroupId()
    {
        return parentGroupId;
    }

}
