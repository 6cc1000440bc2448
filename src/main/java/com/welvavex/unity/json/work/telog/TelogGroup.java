/*
 * Holds a group's numeric id, name and numeric type; each setter returns the same object for
 * chaining, and the nested list class names a list of groups.
 */
package com.welvavex.unity.json.work.telog;

import java.util.ArrayList;

public class TelogGroup
{
    private long id;
    private String name;
    private long type;

    public long getId() { return id; }
    public String getName() { return name; }
    public long getType() { return type; }

    public TelogGroup setId(long id) { this.id = id; return this; }
    public TelogGroup setName(String name) { this.name = name; return this; }
    public TelogGroup setType(long type) { this.type = type; return this; }


    public static class TelogGroupList extends ArrayList<TelogGroup> { }
}
