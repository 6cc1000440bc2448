/*
 * Holds the full data of one form record: the FeatureDetail data plus a linked work order id, an
 * optional summary, a cached point position and a bulk-data flag. The constructor derives posX and
 * posY from the geometry's point form. toListItem turns the detail into a FormListItem for list
 * display. It reads the dates from the attributes and looks up the definition in
 * FormDefinitionStore by id.
 */
package com.welvavex.unity.data;

import com.esri.core.geometry.Point;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.json.formsummary.Summary;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FormDetail extends FeatureDetail {

    private static final long serialVersionUID = -1;

    private final long linkedWorkOrderId;
    private Summary summary;
    private Double posX;
    private Double posY;
    private boolean bulkData;

    public FormDetail(FeatureInfo featureInfo,
                      MapGeometry geometry,
                      long id,
                      Long serverId,
                      long formDefinitionId,
                      String description,
                      long linkedWorkOrderId,
                      List<CustomFieldPage> fields,
                      Map<String, CustomFieldData> attributes,
                      List<PhotoAttachmentInfo> images,
                      List<PhotoAttachmentInfo> signatures,
                      List<PhotoAttachmentInfo> tempImages,
                      BaseDomainItem.Status status,
                      boolean bulkData) {
        super(featureInfo, geometry, id, serverId, description, fields, attributes, images, signatures, tempImages, false, status);
        this.linkedWorkOrderId = linkedWorkOrderId;
        // formDefinitionId is not declared in this class, so this assigns the field inherited from
        // FeatureDetail.
        this.formDefinitionId = formDefinitionId;
        this.bulkData = bulkData;
        // With no geometry, posX and posY stay null and their getters return null.
        if (geometry != null) {
            // For a non-point geometry this is the centre of its bounding envelope: a line from
            // (0,0) to (10,4) gives posX 5 and posY 2.
            Point p = geometry.toPoint();
            posX = p.getX();
            posY = p.getY();
        }
    }

    public long getFormDefinitionId() {
        return formDefinitionId;
    }

    public long getLinkedWorkOrderId() {
        return linkedWorkOrderId;
    }

    public Double getPosX() {
        return posX;
    }

    public Double getPosY() {
        return posY;
    }

    public Summary getSummary() {
        return summary;
    }

    public boolean isBulkData() {
        return bulkData;
    }

    /**
     * Changes only the cached position; the geometry passed to the constructor is left as it was.
     */
    public void setPosX(Double x) {
        this.posX = x;
    }

    public void setPosY(Double y) {
        this.posY = y;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    @Override
    public FeatureListItem toListItem() {

        Date lastModifiedDate = null;
        Date creationDate = null;

        // Without featureInfo both dates stay null in the list item.
        if (featureInfo != null) {

            if (featureInfo.getLastUpdatedFieldName() != null) {
                // The attribute key for the last-modified date comes from featureInfo; its value
                // is cast to Date, so any other type throws ClassCastException.
                CustomFieldData cfd = getAttributes().get(featureInfo.getLastUpdatedFieldName());
                if (cfd != null) {
                    lastModifiedDate = (Date) cfd.getValue();
                }
            }

            // The creation date is always read from the fixed "creation_date" attribute key.
            CustomFieldData cfd = getAttributes().get("creation_date");
            if (cfd != null) {
                creationDate = (Date) cfd.getValue();
            }
        }

        FormDefinitionData formDef = FormDefinitionStore.getFormDefinition(formDefinitionId);
        // No external id is passed; the list item gets null for it.
        return new FormListItem(featureInfo, getGeometry(), id, description,
                getDisplayValues(), lastModifiedDate, formDef, getLinkedWorkOrderId(),
                serverId, null, creationDate);
    }
}
