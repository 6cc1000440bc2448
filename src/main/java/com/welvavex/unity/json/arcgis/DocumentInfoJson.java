package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

//@formatter:off **

/**
 * The document info section of an ArcGIS map service definition
 * 
 * <pre>
 * "documentInfo": {
 *      "Title":"World_Imagery_Basemap",
 *      "Director":"",
 *      "Source":"World_Imagery",
 *      "Keywords":"World_Imagery",
 *      "Share":"",
 *      "Subject":"World_Imagery",
 *      "Category":"",
 *      "Version":"",
 *      "Producer":"",
 *      "Description":"<div style='text-align:Left;'><div><p><span>Professional
 *      service sourced from Digital Globe, Geo Eye, i-cubed, USDA FSA,
 *      USGS,AEX,Getmapping, Aerogrid, IGN, IGP, swisstopo, and the GIS User
 *      Community</span></p></div></div>",
 *      "Author":"Esri",
 *      "ExtTitle":"World_Imagery_Basemap",
 *      "ExtSummary":"<div style='text-align:Left;'><div><p><span>Professional
 *      service sourced from Digital Globe, Geo Eye, i-cubed, USDA FSA,
 *      USGS,AEX,Getmapping, Aerogrid, IGN, IGP, swisstopo, and the GIS User
 *      Community</span></p></div></div>",
 *      "ExtShortSummary":"World_Imagery",
 *      "ExtConcepts":"World_Imagery"
 *      },
 * </pre>
 * 
 *         Note: This doesn't contain all the JSON elements for the
 *         URL/restadmin/directory/arcgis/rest/services/{ServiceName}. Only ones
 *         currently used will be added for now.
 */
//@formatter:on **
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class DocumentInfoJson extends JsonObject {
    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -1L;
    private String author;
    private String title;

    // Identity rests on the title alone, and the author is ignored. Two infos with the same title
    // but different authors are equal, and two null titles are equal.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final DocumentInfoJson that = (DocumentInfoJson) o;

        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }

        return true;
    }

    /**
     * @return the author
     */
    public String getAuthor() {
        return this.author;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ARCGIS_DOCUMENT_INFO;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Must hash the same fields that equals compares, which is only the title. A null title
        // hashes to 0.
        return title != null ? title.hashCode() : 0;
    }

    /**
     * @param author
     *            the author to set
     */
    @JsonProperty("Author")
    public void setAuthor(final String author) {
        // The service sends capitalised keys, as in the sample above. This annotation binds
        // "Author" to this setter.
        this.author = author;
    }

    /**
     * @param title
     *            the title to set
     */
    @JsonProperty("Title")
    public void setTitle(final String title) {
        // Binds the capitalised "Title" key from the service JSON.
        this.title = title;
    }

    @Override
    public String toString() {
        // Returns the title unchanged, so this is null when no title was bound.
        return title;
    }

    @Override
    public void validate() throws DataValidationException {
        // No field of this class is required, so a missing title or author passes. Only the
        // inherited checks can fail, and they are rethrown with this object as the source.
        final List<String> missingFields = new ArrayList<String>();

        try {
            super.validate();
        }
        catch (final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
