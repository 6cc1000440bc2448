package com.welvavex.empower;

import java.util.HashMap;

/**
 * Stand-in for the EMPower SDK's module listener (com.welvavex.empower, served by no registry): told
 * of a bay's module status and properties.
 */
public interface ModuleListener {
    void statusChanged(int moduleBayIndex, ModuleStatus status);

    void propertiesChanged(int moduleBayIndex, HashMap<String, String> properties);
}
