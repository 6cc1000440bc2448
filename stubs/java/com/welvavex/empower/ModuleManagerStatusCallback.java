package com.welvavex.empower;

/**
 * Stand-in for the EMPower SDK's connection callback (com.welvavex.empower, served by no registry):
 * told when the module manager a client acquired is connected or gone.
 */
public interface ModuleManagerStatusCallback {
    void onModuleManagerConnected(ModuleManager moduleManager);

    void onModuleManagerDisconnected();
}
