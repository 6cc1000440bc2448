package com.welvavex.unity.ui;

/**
 * How a map screen shows its selection: whether the selected item is highlighted, and whether the
 * selection is locked to it. A screen that opens the map for one item sets both.
 */
public class MapDisplaySettings {

    private boolean highlightSelection;
    private boolean lockSelection;

    public void setHighlightSelection(boolean highlightSelection) {
        this.highlightSelection = highlightSelection;
    }

    public void setLockSelection(boolean lockSelection) {
        this.lockSelection = lockSelection;
    }
}
