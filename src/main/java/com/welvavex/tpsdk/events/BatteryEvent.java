/*
 * Immutable event carrying a battery level and a charge state, set once in the constructor and
 * exposed through getters and a readable string.
 */
package com.welvavex.tpsdk.events;

import events.BaseEvent;

/**
 * Event that notifies of battery level changes.
 */
public class BatteryEvent extends BaseEvent {
    /**
     * Unknown is the fallback when the charge state cannot be determined.
     */
    public enum State {
        Unknown,
        Charging,
        Discharging
    }
    private int level;
    private State state;

    public BatteryEvent(int level, State state) {
        this.level = level;
        this.state = state;
    }

    public int getLevel() {
        return level;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        // Produces text such as BatteryEvent{level=80, state=Charging} for logging.
        return "BatteryEvent{" + "level=" + level + ", state=" + state + '}';
    }
}
