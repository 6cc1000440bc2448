/*
 * Empty event the support progress dialog posts when Cancel is pressed.
 */
package com.welvavex.util.android.dialog;

public class TaskCancelledEvent {

    public TaskCancelledEvent() {
    }

}
