package com.welvavex.empower;

/**
 * Stand-in for the EMPower SDK's module manager error (com.welvavex.empower, served by no registry),
 * e.g. for a module bay the device does not have.
 */
public class ModuleManagerException extends Exception {
    public ModuleManagerException(String message) {
        super(message);
    }
}
