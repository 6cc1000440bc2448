/*
 * Adds a work order type id to FeatureDetail for domain item details, passing every other
 * constructor argument straight to the superclass.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class BaseDomainItemDetail extends FeatureDetail {

    private static final long serialVersionUID = -1;

    private final Long workOrderTypeId;

    public BaseDomainItemDetail(FeatureInfo featureInfo, MapGeometry mapGeometry, long id, Long serverGeneratedId,
            String description, List<CustomFieldPage> customFieldPages, Map<String, CustomFieldData> attributes,
            Collection<PhotoAttachmentInfo> photoAttachments, Collection<PhotoAttachmentInfo> deletedPhotoAttachments,
            Collection<PhotoAttachmentInfo> signatures, boolean signatureRequired, BaseDomainItem.Status status,
            Long workOrderTypeId) {
        // Feature data, attachments, signatures, the signature flag and status are all held by
        // FeatureDetail.
        super(featureInfo, mapGeometry, id, serverGeneratedId, description, customFieldPages, attributes,
                photoAttachments, deletedPhotoAttachments, signatures, signatureRequired, status);
        this.workOrderTypeId = workOrderTypeId;
    }

    /**
     * Unboxes the stored Long, so a detail created with a null type id throws NullPointerException
     * when this is called.
     */
    public long getWorkOrderTypeId() {
        return workOrderTypeId;
    }
}
