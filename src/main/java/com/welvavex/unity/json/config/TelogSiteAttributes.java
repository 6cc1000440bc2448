/*
 * Reads a list of Telog site attribute definitions from a JSON stream through the shared
 * JsonMapper.
 */
package com.welvavex.unity.json.config;

import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds the Telog site attribute definitions read from a JSON stream.
 */
public class TelogSiteAttributes {

    private List<TelogSiteAttributeDefinition> telogSiteAttributeDefinitionList;

    public static TelogSiteAttributes fromStream(InputStream stream) {
        TelogSiteAttributes telogSiteAttributes = null;
        try {
            telogSiteAttributes = JsonMapper.getMapper().readValue(stream, TelogSiteAttributes.class);
        } catch (IOException e) {
            // On a read or parse failure the error is logged and an empty instance is returned.
            // Callers then get an object whose definition list is null instead of an exception.
            AppLog.logFatalWithException("Error parsing embedded attachment config file.", e);
            telogSiteAttributes = new TelogSiteAttributes();
        }
        return telogSiteAttributes;
    }

    public List<TelogSiteAttributeDefinition> getTelogSiteAttributeDefinitionList() {
        return telogSiteAttributeDefinitionList;
    }

    public void setTelogSiteAttributeDefinitionList(List<TelogSiteAttributeDefinition> telogSiteAttributeDefinitionList) {
        this.telogSiteAttributeDefinitionList = telogSiteAttributeDefinitionList;
    }
}
