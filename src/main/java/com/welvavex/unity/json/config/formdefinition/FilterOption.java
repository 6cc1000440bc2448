/*
 * Extends FormOption with the filter state for one column: a text value, a from/to date range and
 * a set of checkable SubFilterItems. For the work order status and work order type columns, the
 * sub-items are not taken from the own field but from FilterConfigCache. Those are keyed by module
 * and classification for domain item lists, or by parent work order type and attribute definition
 * for child lists; every other column uses its own subFilterItems. reset restores the default
 * selection: only the current user for assigned-to, all items otherwise. The counting and display
 * helpers read the checked state through the same lookup.
 */
package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.Platform;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.unity.State;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldSpinnerItem;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.ui.DomainItemListType;
import com.welvavex.unity.ui.FilterConfigCache;
import com.welvavex.unity.util.Triple2;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Default parameters for filterable fields, extended from @{FormOption} with parameters for filtering.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterOption extends FormOption implements Serializable {

    private static final long serialVersionUID = 9142620331227472106L;
    @JsonIgnore
    private TreeSet<SubFilterItem> subFilterItems;
    @JsonIgnore
    private FieldType fieldType;
    @JsonIgnore
    private Date fromDate;
    @JsonIgnore
    private List<CustomFieldSpinnerItem> spinnerItems;
    @JsonIgnore
    private Date toDate;
    @JsonIgnore
    private String value;

    private TreeSet<SubFilterItem> getDomainItemStatusSubFilterItems(final long currentModuleId, final Long classificationId) {
        // The key pairs the current module id with the classification id, which may be null.
        return FilterConfigCache.domainItemStatusOptions.get(new Triple2<>(currentModuleId, classificationId));
    }

    private TreeSet<SubFilterItem> getDomainItemTypeSubFilterItems(final long currentModuleId, final Long classificationId) {
        return FilterConfigCache.domainItemTypeOptions.get(new Triple2<>(currentModuleId, classificationId));
    }

    /**
     * Create display string for filters from date, to date and date range.
     *
     * @return string to display in filters screen
     */
    public String createDateFilterDisplayString() {
        // The resource is chosen by which bounds are set: both give a range string, one gives a
        // from or to string, and none gives the not-set text.
        if ((getFromDate() != null) && (getToDate() != null)) {
            return Platform.getInstance().getFormattedStringById(StringResources.filterDateRange,
                DateTimeUtils.getInstance().formatDate(getFromDate()),
                DateTimeUtils.getInstance().formatDate(getToDate()));
        } else if (getFromDate() != null) {
            return Platform.getInstance().getFormattedStringById(StringResources.filterFromDate, DateTimeUtils.getInstance().formatDate(getFromDate()));
        } else if (getToDate() != null) {
            return Platform.getInstance().getFormattedStringById(StringResources.filterToDate, DateTimeUtils.getInstance().formatDate(getToDate()));
        } else {
            return Platform.getInstance().getStringById(StringResources.filterDateNotSet);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final FilterOption that = (FilterOption) o;

        // Compares the inherited column and display names plus all filter state; status and type
        // sets held in FilterConfigCache are not part of it.
        if ((columnName != null) ? !columnName.equals(that.columnName) : (that.columnName != null)) {
            return false;
        }
        if ((displayName != null) ? !displayName.equals(that.displayName) : (that.displayName != null)) {
            return false;
        }
        if ((spinnerItems != null) ? !spinnerItems.equals(that.spinnerItems) : (that.spinnerItems != null)) {
            return false;
        }
        if ((subFilterItems != null) ? !subFilterItems.equals(that.subFilterItems) : (that.subFilterItems != null)) {
            return false;
        }
        if (fieldType != that.fieldType) {
            return false;
        }
        if ((value != null) ? !value.equals(that.value) : (that.value != null)) {
            return false;
        }
        if ((fromDate != null) ? !fromDate.equals(that.fromDate) : (that.fromDate != null)) {
            return false;
        }
        return (toDate != null) ? toDate.equals(that.toDate) : (that.toDate == null);
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public List<CustomFieldSpinnerItem> getSpinnerItems() {
        return spinnerItems;
    }

    public TreeSet<SubFilterItem> getSubFilterItems(final FilterConfig filterConfig) {
        // Takes the list type and all three keys from the given config, so the result matches what
        // that config's counts use.
        return getSubFilterItems(
            filterConfig.getType(),
            filterConfig.getClassificationId(),
            filterConfig.getParentWorkOrderTypeId(),
            filterConfig.getAttributeDefinitionId());
    }

    public Date getToDate() {
        return toDate;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal options hash alike.
        int result = (columnName != null) ? columnName.hashCode() : 0;
        result = 31 * result + ((displayName != null) ? displayName.hashCode() : 0);
        result = 31 * result + ((spinnerItems != null) ? spinnerItems.hashCode() : 0);
        result = 31 * result + ((subFilterItems != null) ? subFilterItems.hashCode() : 0);
        result = 31 * result + ((fieldType != null) ? fieldType.hashCode() : 0);
        result = 31 * result + ((value != null) ? value.hashCode() : 0);
        result = 31 * result + ((fromDate != null) ? fromDate.hashCode() : 0);
        result = 31 * result + ((toDate != null) ? toDate.hashCode() : 0);
        return result;
    }

    public boolean isJustThisUserSelected(final long currentUserId) {
        boolean sawUser = false;
        boolean currentUserSelected = false;
        int selectedCount = 0;
        // Always resolves as a domain item list with null classification and zero keys; for the
        // assigned-to column that returns the option's own subFilterItems.
        final TreeSet<SubFilterItem> subFilterItems = getSubFilterItems(DomainItemListType.DOMAIN_ITEM, null, 0, 0);
        // The loop stops as soon as two checked items are seen, because the answer is then false
        // no matter where the current user is.
        for (final SubFilterItem sfi : subFilterItems) {
            if (sfi.isChecked()) {
                ++selectedCount;
            }
            // The user id is boxed so that Long.equals compares it with the item id.
            if (((Long) currentUserId).equals(sfi.getId())) {
                sawUser = true;
                currentUserSelected = sfi.isChecked();
            }
            if (selectedCount > 1) {
                break;
            }
        }
        // True when the current user is the only checked item, or when the user is not listed and
        // nothing is checked. For example, with ids 5 (checked) and 8 (unchecked) and user 5 it is
        // true; with both checked it is false.
        return (currentUserSelected && (selectedCount == 1)) || (!sawUser && (selectedCount == 0));
    }

    public int makeCheckedItemCount(final DomainItemListType type, final Long classificationId, final long parentWorkOrderTypeId, final long attributeDefinitionId) {
        int count = 0;
        // Counts checked items in the set chosen by the same lookup rules that getSubFilterItems
        // uses for these keys.
        final TreeSet<SubFilterItem> subList = getSubFilterItems(type, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
        for (final SubFilterItem sfi : subList) {
            if (sfi.isChecked()) {
                ++count;
            }
        }
        return count;
    }

    public String makeUserFilterString(final DomainItemListType type, final Long classificationId, final long parentWorkOrderTypeId, final long attributeDefinitionId) {
        // Only the assigned-to column has a user summary; any other column gives null.
        if (!getColumnName().equals(DomainItem.Property.assignedTo.name())) {
            return null;
        }
        final int count = makeCheckedItemCount(type, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
        // With nothing checked the text is the number zero and the users label, formatted in the
        // default locale.
        if (count == 0) {
            return String.format(Locale.getDefault(), "%d %s",
                count,
                Platform.getInstance().getStringById(StringResources.filterUsers));
        }
        boolean justOne = false;
        final Long currentUserId = State.getSession().getCurrentUserId();
        final TreeSet<SubFilterItem> subList = getSubFilterItems(type, classificationId, parentWorkOrderTypeId, attributeDefinitionId);
        for (final SubFilterItem sfi : subList) {
            // The loop stops at the current user's item; justOne only records whether that item is
            // checked.
            if (currentUserId.equals(sfi.getId())) {
                justOne = sfi.isChecked();
                break;
            }
        }
        // For example, three checked items that include the current user give the me-and-others
        // text, and one checked item that is the user gives the me text; if the user is not
        // checked, the result is the others text.
        if (justOne && (count == 1)) {
            return Platform.getInstance().getStringById(StringResources.filterUserMe);
        } else if (justOne && (count > 1)) {
            return Platform.getInstance().getStringById(StringResources.filterUserMeAndOthers);
        } else {
            return Platform.getInstance().getStringById(StringResources.filterUserOthers);
        }
    }

    public void reset(final Long classificationId) {
        value = null;
        fromDate = null;
        toDate = null;
        // columnName must not be null; assigned-to defaults to only the current user checked, and
        // every other own sub-item defaults to checked.
        final boolean isAssignedTo = columnName.equals(DomainItem.Property.assignedTo.name());
        if (subFilterItems != null) {
            for (final SubFilterItem sfi : subFilterItems) {
                if (isAssignedTo) {
                    if (sfi.getId().equals(State.getSession().getCurrentUserId())) {
                        sfi.setChecked(true);
                    } else {
                        sfi.setChecked(false);
                    }
                } else {
                    sfi.setChecked(true);
                }
            }
        }
        // Status and type items for the current module and this classification are rechecked in
        // the shared cache, because getSubFilterItems reads those there rather than from the own
        // field.
        final Triple2<Long, Long, Void> keys = new Triple2<>(State.getSession().getCurrentModuleId(), classificationId);
        // These loops are skipped while the cache holds no keys at all.
        if (FilterConfigCache.domainItemStatusOptions.keys().size() > 0) {
            for (final SubFilterItem sfi : FilterConfigCache.domainItemStatusOptions.get(keys)) {
                sfi.setChecked(true);
            }
        }
        if (FilterConfigCache.domainItemTypeOptions.keys().size() > 0) {
            for (final SubFilterItem sfi : FilterConfigCache.domainItemTypeOptions.get(keys)) {
                sfi.setChecked(true);
            }
        }
        // Child-list status and type sets are dropped from the cache rather than rechecked.
        FilterConfigCache.statusOptions.clear();
        FilterConfigCache.typeOptions.clear();
    }

    public void setFieldType(final FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public void setFromDate(final Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setSpinnerItems(final List<CustomFieldSpinnerItem> spinnerItems) {
        this.spinnerItems = spinnerItems;
    }

    public void setSubFilterItems(final TreeSet<SubFilterItem> subFilterItems) {
        this.subFilterItems = subFilterItems;
    }

    public void setToDate(final Date toDate) {
        this.toDate = toDate;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * Sub-items are chosen by column and list type. For example, the status column of a
     * CHILD_DOMAIN_ITEM list with parent work order type 4 and attribute definition 9 reads
     * statusOptions at (4, 9). A key that is not in the cache gives null, which _getFilterCount
     * treats as not set.
     */
    public TreeSet<SubFilterItem> getSubFilterItems(final DomainItemListType type, final Long classificationId, final long parentWorkOrderTypeId, final long attributeDefinitionId) {
        if (columnName.equals(DomainItem.Property.workOrderStatus.name())) {
            if (type == DomainItemListType.CHILD_DOMAIN_ITEM) {
                return FilterConfigCache.statusOptions.get(new Triple2<>(parentWorkOrderTypeId, attributeDefinitionId));
            } else {
                return getDomainItemStatusSubFilterItems(State.getSession().getCurrentModuleId(), classificationId);
            }
        } else if (columnName.equals(DomainItem.Property.workOrderType.name())) {
            if (type == DomainItemListType.CHILD_DOMAIN_ITEM) {
                return FilterConfigCache.typeOptions.get(new Triple2<>(parentWorkOrderTypeId, attributeDefinitionId));
            } else {
                return getDomainItemTypeSubFilterItems(State.getSession().getCurrentModuleId(), classificationId);
            }
        }
        return subFilterItems;
    }
}
