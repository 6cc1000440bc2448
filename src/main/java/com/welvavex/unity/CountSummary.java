/*
 * Holds a set of item counts per category, built either from constructor values or empty and then
 * summed into with accumulate. Counts are plain ints that start at zero; the priority colour is
 * the only nullable field.
 */
package com.welvavex.unity;

/**
 * CountSummary contains counts of items.
 *
 */
public class CountSummary {
    private int priorityCount;
    private int nonPriorityCount;
    private int telogSiteCount;
    private int telogRTUCount;
    private int leakAlertCount;
    /**
     * Not a count: accumulate replaces it with the incoming summary's colour, so after several
     * merges it holds the last one, which may be null.
     */
    private Integer priorityColour;
    private int cityworksInspectionCount;

    private int cityworksWorkOrderCount;

    private int cityworksServiceRequestCount;

    private int newCount;

    /**
     * Only the two priority counts are set here; every other int field starts at zero by Java
     * default and priorityColour at null, which makes this the empty starting point for
     * accumulate.
     */
    public CountSummary() {
        priorityCount = 0;
        nonPriorityCount = 0;
    }

    /**
     * Adds each count of the given summary into this one, e.g. priority 2 plus 3 gives 5, while
     * the colour is overwritten rather than summed; the argument must not be null.
     */
    public void accumulate(CountSummary summary) {
        this.priorityCount += summary.getPriorityCount();
        this.nonPriorityCount += summary.getNonPriorityCount();
        this.newCount += summary.getNewCount();
        this.telogSiteCount += summary.getTelogSiteCount();
        this.telogRTUCount += summary.getTelogRtuCount();
        this.leakAlertCount += summary.getLeakAlertCount();
        this.priorityColour = summary.getPriorityColour();
        this.cityworksInspectionCount += summary.getCityworksInspectionCount();
        this.cityworksWorkOrderCount += summary.getCityworksWorkOrderCount();
        this.cityworksServiceRequestCount += summary.getCityworksServiceRequestCount();
    }

    public int getCityworksInspectionCount() {
        return cityworksInspectionCount;
    }
    public int getCityworksServiceRequestCount() {return cityworksServiceRequestCount;}
    public int getCityworksWorkOrderCount() {return cityworksWorkOrderCount;}
    public int getLeakAlertCount() {
        return leakAlertCount;
    }

    public int getNewCount() { return newCount;}

    public int getNonPriorityCount() {
        return nonPriorityCount;
    }

    public Integer getPriorityColour() {
        return priorityColour;
    }

    public int getPriorityCount() {
        return priorityCount;
    }

    public int getTelogRtuCount() {
        return telogRTUCount;
    }

    public int getTelogSiteCount() {
        return telogSiteCount;
    }

    /**
     * @return The sum of priority and non-priority counts.
     */
    public int getTotalCount() {
        // Telog, leak alert, Cityworks and new counts are left out of the total; priority 4 and
        // non-priority 6 give 10.
        return priorityCount + nonPriorityCount;
    }

    /**
     * Leaves the Telog, leak alert and Cityworks counts at zero.
     */
    public CountSummary(int prioritites, int nonPriorities, int newOnes, Integer priorityColour) {
        this.priorityCount = prioritites;
        this.nonPriorityCount = nonPriorities;
        this.newCount = newOnes;
        this.priorityColour = priorityColour;
    }

    public CountSummary(int priority, int nonPriority, int newCount, int telogCount, int rtuCount, int leakAlertCount, int cityworksInspectionCount, Integer priorityColour, int cityworksWorkOrderCount, int cityworksServiceRequestCount) {
        this.priorityCount = priority;
        this.nonPriorityCount = nonPriority;
        this.newCount = newCount;
        this.telogSiteCount = telogCount;
        this.telogRTUCount = rtuCount;
        this.leakAlertCount = leakAlertCount;
        this.cityworksInspectionCount = cityworksInspectionCount;
        this.priorityColour = priorityColour;
        this.cityworksWorkOrderCount = cityworksWorkOrderCount;
        this.cityworksServiceRequestCount = cityworksServiceRequestCount;
    }
}
