/*
 * Serializable pair of icon images, normal and selected, for one module. Instances are made
 * through a ModuleIconFactory that is registered once in a static field and then used by every
 * call to create.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;

import java.io.Serializable;

public class ModuleIconData implements Serializable {
    private static final long serialVersionUID = 6002147366922587533L;
    /**
     * One factory shared by all callers; setFactory must run before the first create, or create
     * throws NullPointerException.
     */
    private static ModuleIconFactory factory;

    protected final byte[] normal;
    protected final byte[] selected;
    private final long moduleId;

    public interface ModuleIconFactory {
        ModuleIconData create(long moduleId, byte[] normal, byte [] selected);
    }

    /**
     * Protected so that factory implementations can subclass this type.
     */
    protected ModuleIconData(long moduleId, byte[] pNormal, byte[] pSelected) {
        this.moduleId = moduleId;
        normal = pNormal;
        selected = pSelected;
    }

    public static ModuleIconData create(long moduleId, byte[] normal, byte [] selected) {
        return factory.create(moduleId, normal, selected);
    }

    public static void setFactory(ModuleIconFactory factory) {
        ModuleIconData.factory = factory;
    }

    public long getModuleId() {
        return moduleId;
    }

    /**
     * Returns the stored array itself, so changes to it change this icon.
     */
    public byte[] getNormal() {
        return normal;
    }

    public byte[] getSelected() {
        return selected;
    }

    /**
     * Equality uses moduleId only; the image bytes are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ModuleIconData that = (ModuleIconData) o;

        return moduleId == that.moduleId;
    }

    @Override
    public int hashCode() {
        return (int) (moduleId ^ (moduleId >>> 32));
    }

    @Override
    public String toString() {
        return AppLog.buildLogMessageForId(moduleId, null);
    }
}
