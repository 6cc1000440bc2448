/*
 * Base for filterable list models. Its constructor looks up a classification by id and keeps that
 * classification's form definition in classificationId for subclasses.
 */
package com.welvavex.unity.ui;

import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.model.common.DomainItemClassification;

import java.util.List;
import java.util.Map;

public abstract class ClassifiedListBase<T extends BaseDomainItemListItem> extends FilterableListModel<T> {

    protected Long classificationId;
    protected ClassifiedListBase(final List<Map<String, T>> listDataMap, final Long classificationId) {
        super(listDataMap);
        this.classificationId = DomainItemClassification.get(classificationId).getFormDefinition();
    }

}
