/*
 * Holds a role's internal name and a visibility flag as a JSON-backed object whose reported JSON
 * data type is always UNKNOWN.
 */
package com.welvavex.unity.model.userrole;

import com.welvavex.common.json.IJsonObject;
import com.welvavex.unity.json.SimpleJsonObject;

public class Role extends SimpleJsonObject {

    private static final long serialVersionUID = -1;

    private String internalName = null;
    private boolean visible;

    public String getInternalName() {
        return internalName;
    }

    @Override
	public IJsonObject.JsonDataType getJsonDataType() {
		return IJsonObject.JsonDataType.UNKNOWN;
	}
    
    public boolean isVisible() {
        return visible;
    }

    public void setInternalName(String internalName) {
    	this.internalName = internalName;
    }

    public void setVisible(boolean visible) {
    	this.visible = visible;
    }
    
    @Override
	public String toString() {
		// Produces text such as Role{internalName='ROLE_USER'visible='true'}, and shows null when
		// no name has been set.
		return "Role{internalName='" + internalName + "'visible='" + visible + "'}";
	}
}
