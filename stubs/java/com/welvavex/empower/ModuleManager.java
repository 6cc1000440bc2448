package com.welvavex.empower;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the EMPower SDK's module manager (com.welvavex.empower, served by no registry): on a
 * handheld it reports the modules plugged into the device's EMPower bays. The device here has no
 * module bays: a client that acquires the manager is connected at once and finds no bay, so no
 * module ever reports ready. Holds only the members the program calls.
 */
public final class ModuleManager {
    private static ModuleManager instance;
    private static final Set<ModuleManagerStatusCallback> clients = new HashSet<>();

    private ModuleManager() {
    }

    /** Connects the client to the (one) module manager. */
    public static synchronized void acquireInstance(Context context, ModuleManagerStatusCallback callback) {
        if (instance == null) {
            instance = new ModuleManager();
        }
        clients.add(callback);
        callback.onModuleManagerConnected(instance);
    }

    /** Forgets the client; the manager goes when its last client has released it. */
    public static synchronized void releaseInstance(ModuleManagerStatusCallback callback) {
        clients.remove(callback);
        if (clients.isEmpty()) {
            instance = null;
        }
    }

    public int getModuleBayCount() throws ModuleManagerException {
        return 0;
    }

    public void addModuleListener(int moduleBayIndex, ModuleListener listener, Handler handler) throws ModuleManagerException {
        throw noBay(moduleBayIndex);
    }

    public void removeModuleListener(int moduleBayIndex, ModuleListener listener) throws ModuleManagerException {
        throw noBay(moduleBayIndex);
    }

    public HashMap<String, String> getModuleProperties(int moduleBayIndex) throws ModuleManagerException {
        throw noBay(moduleBayIndex);
    }

    private static ModuleManagerException noBay(int moduleBayIndex) {
        return new ModuleManagerException("No module bay " + moduleBayIndex);
    }
}
