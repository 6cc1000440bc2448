/*
 * Holds the filter state for one list of domain items: a list of FilterOption entries plus the
 * keys that identify the list (classification, list type, parent work order type, attribute
 * definition and form definition). A saved Filter is applied by resetting every option and then
 * copying each applied item, matched by column name, onto its option as a text value, a date range
 * or a set of checked sub-items. reset and applyFilter both announce the change through
 * DomainFilterPoster. The counting methods walk only the options visible to the current session
 * user; that list is built lazily, cached per user id and dropped on every reset. Equality,
 * hashing and getFilterKey all use the same five identifying keys, not the filter values.
 */
package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.config.AppFilter;
import com.welvavex.unity.json.config.Filter;
import com.welvavex.unity.json.config.FilterItem;
import com.welvavex.unity.json.config.FilterValue;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.ui.DomainItemListType;
import com.welvavex.unity.ui.FilterConfigCache;


import text.StringUtils2;

import domainfilter.DomainFilterPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;

/**
 * Default filter parameters.
 * <p/>
 * Includes classification filter as well as filterableAttributes
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterConfig implements Serializable {

    private static final long serialVersionUID = -3065077769052255486L;

    /**
     * Every option this config can filter on; this and classificationId are the only fields
     * Jackson reads and writes, since the rest are JsonIgnore runtime state.
     */
    private List<FilterOption> filterableAttributes;
    private Long classificationId;
    /**
     * Free-text search; _getFilterCount never counts it, but isReset requires it to be empty and
     * reset clears it.
     */
    @JsonIgnore
    private String textFilter;
    /**
     * Decides where applySelectFilter looks up sub-items and whether the no-argument count methods
     * run in child mode.
     */
    @JsonIgnore
    private DomainItemListType type;
    @JsonIgnore
    private long parentWorkOrderTypeId;
    @JsonIgnore
    private long attributeDefinitionId;
    @JsonIgnore
    private long formDefinitionId;
    /**
     * Per-user-id cache of the options that user may see; null until
     * getFilterableAttributesForUser first runs, and set back to null by reset.
     */
    @JsonIgnore
    private Map<Long, List<FilterOption>> filterableAttributesForUserMap;

    /**
     * Get the count of the number of filters that are set
     *
     * @return count of the number of filters that are set
     */
    private int _getFilterCount(final boolean forChild, final boolean visibleOnly, final Long classificationId,
                                final long parentWorkOrderTypeId, final long attributeDefinitionId) {
        // CHILD_DOMAIN_ITEM makes getSubFilterItems read the child status and type caches keyed by
        // parent work order type and attribute definition, instead of the module and
        // classification caches.
        final DomainItemListType dType = forChild ? DomainItemListType.CHILD_DOMAIN_ITEM : DomainItemListType.DOMAIN_ITEM;
        int count = 0;
        for (final FilterOption fd : getFilterableAttributesForUser()) {
            boolean selected = false;
            final TreeSet<SubFilterItem> subFilterItems = fd.getSubFilterItems(dType, classificationId,
                parentWorkOrderTypeId, attributeDefinitionId);
            // An option counts as set when it has a text value, or when it is a date field with
            // either bound set; a date range with both bounds still counts once.
            if (!StringUtils2.isEmpty(fd.getValue()) || (fd.getFieldType() == FieldType.FieldTypeDate && (fd.getToDate() != null || fd.getFromDate() != null))) {
                selected = true;
            } else if (fd.getColumnName().equals(DomainItem.Property.assignedTo.name())) {
                if (subFilterItems != null) {
                    if (visibleOnly) {
                        selected = !fd.isJustThisUserSelected(State.getSession().getCurrentUserId());
                    } else {
                        for (final SubFilterItem item : subFilterItems) {
                            if (!item.isChecked()) {
                                selected = true;
                                break;
                            }
                        }
                    }
                }
            } else if (subFilterItems != null) {
                for (final SubFilterItem item : subFilterItems) {
                    if (!item.isChecked()) {
                        selected = true;
                        break;
                    }
                }
            }

            if (selected) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Dispatches on the saved item's field type; numeric and unknown types only log, so their
     * option keeps its reset state.
     */
    private void apply(final FilterOption fd, final FilterItem fi) {
        switch (fi.getFieldTypeEnum()) {
            case TEXT_FILTER:
                // Only the first search value is used; an empty value list makes get(0) throw
                // IndexOutOfBoundsException.
                fd.setValue(fi.getSearchValues().get(0).getValue());
                break;

            case DATE_FILTER:
                applyDateFilter(fd, fi);
                break;

            case SELECT_FILTER:
                applySelectFilter(fd, fi);
                break;

            case NUMERIC_FILTER:
                AppLog.logError("Numeric filter not implemented");
                break;

            default:
                AppLog.logError("Unknown filter type: " + fi.getFieldType());
                break;
        }
    }

    /**
     * Values are parsed with Joda DateTime.parse; a malformed string throws
     * IllegalArgumentException, which is caught below and logged, leaving any bound set before the
     * failure.
     */
    private void applyDateFilter(final FilterOption fd, final FilterItem fi) {
        try {
            switch (fi.getSearchTypeEnum()) {
                // Both dates are parsed before either bound is set, so a bad second value leaves
                // both unset; fewer than two values does nothing.
                case IN_BETWEEN:
                    if (fi.getSearchValues().size() >= 2) {
                        final FilterValue v1 = fi.getSearchValues().get(0);
                        final FilterValue v2 = fi.getSearchValues().get(1);
                        final DateTime dt1 = DateTime.parse(v1.getValue());
                        final DateTime dt2 = DateTime.parse(v2.getValue());
                        fd.setFromDate(dt1.toDate());
                        fd.setToDate(dt2.toDate());
                    }
                    break;

                // GREATER_THAN sets only the lower bound and LESS_THAN only the upper one, so the
                // other bound stays null from the reset.
                case GREATER_THAN:
                    if (fi.getSearchValues().size() >= 1) {
                        final FilterValue v1 = fi.getSearchValues().get(0);
                        fd.setFromDate(DateTime.parse(v1.getValue()).toDate());
                    }
                    break;

                case LESS_THAN:
                    if (fi.getSearchValues().size() >= 1) {
                        final FilterValue v1 = fi.getSearchValues().get(0);
                        fd.setToDate(DateTime.parse(v1.getValue()).toDate());
                    }
                    break;

                // EQUALS uses one parsed instant for both bounds, giving a range of zero length.
                case EQUALS:
                    if (fi.getSearchValues().size() >= 1) {
                        final FilterValue v1 = fi.getSearchValues().get(0);
                        final DateTime dt1 = DateTime.parse(v1.getValue());
                        fd.setFromDate(dt1.toDate());
                        fd.setToDate(dt1.toDate());
                    }
                    break;

                // Ignores the search values: the range runs from now minus 30 days up to now,
                // taken when the filter is applied, not when it was saved.
                case LAST_30_DAYS:
                    final DateTime now = new DateTime();
                    final DateTime thirtyDaysAgo = now.minusDays(30);
                    final Calendar cal = new GregorianCalendar();
                    cal.add(Calendar.DAY_OF_YEAR, -30);
                    fd.setFromDate(thirtyDaysAgo.toDate());
                    fd.setToDate(now.toDate());
                    break;
            }
        } catch (final IllegalArgumentException e) {
            AppLog.logFatalWithException("Failed to parse date time from saved filter: ", e);
        }
    }

    /**
     * Sub-items are resolved with this config's own type and keys. Each item ends up checked
     * exactly when its id, turned into a string, is among the search values. For example, values
     * "3" and "7" check ids 3 and 7 and uncheck every other item. Duplicate values collapse in the
     * set.
     */
    private void applySelectFilter(final FilterOption fd, final FilterItem fi) {
        final TreeSet<SubFilterItem> subFilterItems = fd.getSubFilterItems(type, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
        final Set<String> searchValues = new HashSet<>();
        for (final FilterValue fv : fi.getSearchValues()) {
            searchValues.add(fv.getValue());
        }
        for (final SubFilterItem sfi : subFilterItems) {
            sfi.setChecked(searchValues.contains(String.valueOf(sfi.getId())));
        }
    }

    /**
     * Starts with an empty mutable list so reset and getFilterableAttributesForUser can iterate
     * it; type and classificationId stay null.
     */
    public static FilterConfig makeEmptyFilterConfig() {
        final FilterConfig fc = new FilterConfig();
        fc.filterableAttributes = new ArrayList<>();
        fc.formDefinitionId = 0;
        return fc;
    }

    /**
     * Resets this config and applies the values of a saved @{Filter} to the matching filter options.
     *
     * @param f to copy from
     */
    public void applyFilter(final Filter f) {
        // reset(false) skips the reset event so that only the event at the end is posted. A null
        // filter, or one with no applied filters, still resets and posts.
        reset(false);
        if ((f != null) && (f.getAppliedFilters() != null)) {
            AppLog.logInfo("Applying filter: " + f.getName());
            if (getFilterableAttributes() != null) {
                for (final FilterOption fd : getFilterableAttributes()) {
                    // Saved items are looked up by column name, so options with no matching entry
                    // keep their reset defaults.
                    final FilterItem fi = f.getAppliedFilters().get(fd.getColumnName());
                    if (fi != null) {
                        apply(fd, fi);
                    }
                }
            }
        }
        DomainFilterPoster.postFilterEvent(type, this);
    }

    @Override
    public boolean equals(final Object o) {
        // Compares only the identifying keys, matching hashCode and getFilterKey; options and
        // textFilter do not affect equality.
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final FilterConfig that = (FilterConfig) o;

        if (parentWorkOrderTypeId != that.parentWorkOrderTypeId) {
            return false;
        }
        if (attributeDefinitionId != that.attributeDefinitionId) {
            return false;
        }
        if (formDefinitionId != that.formDefinitionId) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        return classificationId != null ? classificationId.equals(that.classificationId) : that.classificationId == null;
    }

    public long getAttributeDefinitionId() {
        return attributeDefinitionId;
    }

    public Long getClassificationId() {
        return classificationId;
    }

    /**
     * Get default filter from the module filter associated. Only domain item lists have a default filter, so for
     * any other list type this function will always return NULL.
     *
     * @return an instance of @{Filter} for type DOMAIN_ITEM
     */
    public Filter getDefaultFilter() {

        // The default filter is only for domain item filters.
        if (getFilterKey().getType() == DomainItemListType.DOMAIN_ITEM) {
            final Module module = Module.get(State.getSession().getCurrentModuleId());
            if (module != null) {
                final AppFilter appFilter = module.getFilter();
                if (appFilter != null) {
                    // The classification id may be null and is used as the map key as it is. An id
                    // that is absent or unknown gives a null filter, which is logged before
                    // falling through to return null.
                    final String filterId = appFilter.getDefaultFilterByDomainItemClassificationId().get(getClassificationId());
                    final Filter filter = appFilter.getSavedFiltersById().get(filterId);
                    if (filter != null) {
                        return filter;
                    } else {
                        AppLog.logError("Failed to find filter with id: " + filterId);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the count of the number of user-visible filters that are applied
     *
     * @return count of the number of user-visible filters that are applied
     */
    public int getDisplayedFilterCount() {
        // Counts in visible-only mode with this config's own keys; child mode applies when type is
        // CHILD_DOMAIN_ITEM.
        return _getFilterCount(type == DomainItemListType.CHILD_DOMAIN_ITEM, true, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
    }

    public int getFilterCount() {
        // Same as getDisplayedFilterCount but not visible-only, so a default assigned-to selection
        // with other users unchecked counts as a filter.
        return _getFilterCount(type == DomainItemListType.CHILD_DOMAIN_ITEM, false, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
    }

    public FilterConfigCache.FilterKey getFilterKey() {
        // Built from the same fields that equals and hashCode compare.
        return new FilterConfigCache.FilterKey()
            .setFormDefinitionId(formDefinitionId)
            .setClassificationId(classificationId)
            .setAttributeDefinitionId(attributeDefinitionId)
            .setParentWorkOrderTypeId(parentWorkOrderTypeId)
            .setType(type);
    }

    public List<FilterOption> getFilterableAttributes() {
        return filterableAttributes;
    }

    /**
     * This function will return a list of {@link FilterOption}s that are associated with the currently logged in user.
     *
     * @return List<FilterOption> The list of filters.
     */
    public List<FilterOption> getFilterableAttributesForUser() {
        FilterOption fd;

        // Created lazily because Jackson deserialization and makeEmptyFilterConfig leave it null,
        // and reset sets it back to null.
        if (filterableAttributesForUserMap == null) {
            filterableAttributesForUserMap = new HashMap<>();
        }

        final long userId = State.getSession().getCurrentUserId();
        List<FilterOption> options = filterableAttributesForUserMap.get(userId);
        if (options == null) {
            options = new ArrayList<>();
            // The list is built once per user id and reused until reset, so later changes to
            // filterableAttributes are not seen until then; a null filterableAttributes throws
            // here.
            for (final Iterator iterator = filterableAttributes.iterator(); iterator.hasNext(); ) {
                fd = (FilterOption) iterator.next();

                // If this is the assigned user filter field handle privileges
                if (fd.getColumnName().equals(DomainItem.Property.assignedTo.name())) {
                    final UserData user = FormDefinitionStore.usersById.get(userId);
                    if (user != null && !user.isSupervisor()) {
                        continue; // non-supervisor user
                    }
                }
                options.add(fd);
            }
            filterableAttributesForUserMap.put(userId, options);
        }

        // Returns the list cached for this user, which is the one just stored when it was built on
        // this call.
        return filterableAttributesForUserMap.get(userId);
    }

    public long getFormDefinitionId() {
        return formDefinitionId;
    }

    public long getParentWorkOrderTypeId() {
        return parentWorkOrderTypeId;
    }

    public String getTextFilter() {
        return textFilter;
    }

    public DomainItemListType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the usual multiplier of 31, folding each
        // long into an int by XOR of its high and low halves, so equal configs hash alike.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (int) (parentWorkOrderTypeId ^ (parentWorkOrderTypeId >>> 32));
        result = 31 * result + (int) (attributeDefinitionId ^ (attributeDefinitionId >>> 32));
        result = 31 * result + (int) (formDefinitionId ^ (formDefinitionId >>> 32));
        result = 31 * result + (classificationId != null ? classificationId.hashCode() : 0);
        return result;
    }

    public boolean isReset() {
        // Uses the full count, not the displayed one, so assigned-to with any user unchecked keeps
        // the config from counting as reset.
        return (getFilterCount() == 0) && StringUtils2.isEmpty(textFilter);
    }

    public void reset() {
        // The public reset always posts a filter event; applyFilter uses the private form to post
        // only once.
        reset(true);
    }

    public FilterConfig setAttributeDefinitionId(final long attributeDefinitionId) {
        this.attributeDefinitionId = attributeDefinitionId;
        return this;
    }

    public void setClassificationId(final Long classificationId) {
        this.classificationId = classificationId;
    }

    public void setFilterableAttributes(final List<FilterOption> filterableAttributes) {
        this.filterableAttributes = filterableAttributes;
    }

    public FilterConfig setFormDefinitionId(final long formDefinitionId) {
        this.formDefinitionId = formDefinitionId;
        return this;
    }

    public FilterConfig setParentWorkOrderTypeId(final long parentWorkOrderTypeId) {
        this.parentWorkOrderTypeId = parentWorkOrderTypeId;
        return this;
    }

    public void setTextFilter(final String textFilter) {
        this.textFilter = textFilter;
    }

    public FilterConfig setType(final DomainItemListType type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "FilterConfig{" +
            "type=" + type +
            ", parentWorkOrderTypeId=" + parentWorkOrderTypeId +
            ", attributeDefinitionId=" + attributeDefinitionId +
            ", formDefinitionId=" + formDefinitionId +
            ", textFilter='" + textFilter + '\'' +
            ", classificationId=" + classificationId +
            '}';
    }

    private void reset(final boolean postEvent) {
        // Each option is reset for this classification; filterableAttributes must not be null
        // here.
        for (final FilterOption df : filterableAttributes) {
            df.reset(classificationId);
        }
        // Dropping the cache makes the next getFilterableAttributesForUser rebuild the list for
        // whichever user is then current.
        filterableAttributesForUserMap = null; // Reset to recreate user's filter attributes
        textFilter = null;
        if (postEvent) {
            DomainFilterPoster.postFilterEvent(type, this);
        }
    }

    /**
     * Get the count of the number of user-visible filters that are applied
     *
     * @return count of the number of user-visible filters that are applied
     */
    public int getDisplayedFilterCount(final boolean forChild, final long parentWorkOrderTypeId, final long attributeDefinitionId) {
        // The caller chooses child mode and the parent keys, but the classification always comes
        // from this config.
        return _getFilterCount(forChild, true, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
    }

    public int getFilterCount(final boolean forChild, final long parentWorkOrderTypeId, final long attributeDefinitionId) {
        // Same as the overload above without visible-only mode, so every unchecked assigned-to
        // item counts.
        return _getFilterCount(forChild, false, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
    }
}
