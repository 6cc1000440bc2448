package com.welvavex.unity;

/**
 * Ids of strings the sync and Cityworks code shows, by the names its callers use (the texts are in
 * res/values/strings_shell.xml and strings_shared.xml). Look them up through
 * {@link com.welvavex.common.Platform#getStringById(int)}.
 */
public final class StringIds {

    private StringIds() {
    }

    public static final int ORGANISATIONAL_UNITS_DOWNLOAD_MESSAGE = R.string.ORGANISATIONAL_UNITS_DOWNLOAD_MESSAGE;
    public static final int childInspection = R.string.childInspection;
    public static final int costsGroup = R.string.costsGroup;
    public static final int deployment_prefix = R.string.deployment_prefix;
    public static final int inspectionTemplate = R.string.inspectionTemplate;
    public static final int inspections = R.string.inspections;
    public static final int priority = R.string.priority;
    public static final int push_error_conflict = R.string.push_error_conflict;
    public static final int push_error_details = R.string.push_error_details;
    public static final int push_error_no_details = R.string.push_error_no_details;
    public static final int push_error_title = R.string.push_error_title;
    public static final int startDate = R.string.startDate;
    public static final int status = R.string.status;
}
