package com.fenrozo.idengine.api;

/**
 * An object the device service knows by a unique id: setting groups, settings, statuses, errors
 * and the values of choice settings.
 */
public interface Customizable {

    long getId();

    String getName();

    String getDescription();

    String getShortDescription();
}
