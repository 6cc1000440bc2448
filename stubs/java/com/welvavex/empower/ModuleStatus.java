package com.welvavex.empower;

/**
 * Stand-in for the EMPower SDK's module status (com.welvavex.empower, served by no registry): whether
 * the module in a bay is ready.
 */
public final class ModuleStatus {
    private final boolean ready;

    ModuleStatus(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
