package com.welvavex.unity.map.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.unity.model.common.MapLayer;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class for representing Esri Feature objects in server.
 */
@JsonIgnoreProperties(value = { "valid", "jsonDataType" }, ignoreUnknown = true)
public class EsriFeatureJson extends JsonObject
{
   /**
    * Generated serialVersionUID
    */
   private static final long serialVersionUID = -1L;

   /**
    * String representations of attribute values keyed by attribute field name.
    */
   private Map<String, String> attributesMap = new HashMap<String, String>();

   /**
    * Object id.
    */
   private long objectId = -1L;

   /**
    * Column chosen to "key" the layer.
    */
   private String identityColumn = null;

   /**
    * @return the attributesMap
    */
   public Map<String, String> getAttributesMap()
   {
      return attributesMap;
   }

   @Override
   public IJsonObject.JsonDataType getJsonDataType()
   {
      return IJsonObject.JsonDataType.ESRI_FEATURE;
   }

   /**
    * Getter for "ObjectId" key from the server.
    *
    * @return Database id for feature.
    *
    * @see #attributesMap
    */
   public long getObjectId()
   {
      return objectId;
   }

   /**
    * Setter for attributes.
    *
    * @param attributes
    *           Collection of attribute key - value pairs.
    */
   public void setAttributes(JsonNode attributes)
   {
      // Each call replaces the whole map, so attributes from an earlier call are dropped. A
      // missing node or a JSON null leaves the map empty.
      attributesMap = new HashMap<String, String>();
      if (attributes != null && !attributes.isNull())
      {
         Iterator<String> keys = attributes.fieldNames();
         while (keys.hasNext())
         {
            String key = keys.next();
            // Empty field names are logged and skipped rather than stored under an empty key.
            if (StringUtils2.isEmpty(key))
            {
               AppLog.logFatal("Found empty field name in EsriFeatureJson.attributes");
               continue;
            }
            if (attributesMap.containsKey(key))
            {
               // If a name repeats, the first value is kept and later ones are logged and ignored.
               AppLog.logFatal("Found duplicate field name '" + key + "' in EsriFeatureJson.attributes");
               continue;
            }
            JsonNode value = attributes.get(key);
            // JSON null is stored as a Java null. Other values are stored as their text form, so a
            // number 42 becomes "42".
            String strValue = value == null || value.isNull() ? null : value.asText();
            attributesMap.put(key, strValue);
         }
      }
   }

   /**
    * Use this method to define which attribute is the "identity" column and set the objectId when the column is found.
    * If the identity column cannot be found, this method will default to looking for objectId.
    *
    * @param mapLayer
    *           is the mapLayer to be validated for -- used to determine the identity column.
    */
   public void setMapLayerForValidation(MapLayer mapLayer)
   {
      // This reads attributesMap, so call it after setAttributes. mapLayer must not be null.
      identityColumn = mapLayer.getIdentityColumn();
      if (StringUtils2.isEmpty(identityColumn))
      {
         AppLog.logFatal("Cannot find identity column for mapLayer " + mapLayer + ". Default to objectid instead.");
         // The fallback name is matched with equals, so the case must match exactly: "OBJECTID"
         // would not match "objectId".
         identityColumn = "objectId";
      }
      // The id is reset first so a value from an earlier layer cannot pass validation when the
      // column is absent.
      objectId = -1L;
      for (Map.Entry<String, String> entry : attributesMap.entrySet())
      {
         String columnName = entry.getKey();
         if (identityColumn.equals(columnName))
         {
            String sObjectId = entry.getValue();
            try
            {
               // A null or non-numeric value throws NumberFormatException here, so objectId stays
               // -1 and validation fails.
               objectId = Long.parseLong(sObjectId);
            }
            catch (NumberFormatException e)
            {
               AppLog.logFatal(
                     "Invalid objectId '" + sObjectId + "' for identity column '" + identityColumn + "' in EsriFeatureJson.attributes");
            }
            break;
         }
      }
   }

   @Override
   public String toString()
   {
      return AppLog.buildLogMessageForId(objectId, null);
   }

   @Override
   public void validate()throws DataValidationException
   {
      List<String> invalid = new ArrayList<String>();
      try
      {
          super.validate();
      }
      catch (DataValidationException e)
      {
          invalid.addAll(e.getMissingFields());
      }
      // -1 means no usable identity value, so a real identity value of -1 is also reported as
      // missing. If setMapLayerForValidation was never called, identityColumn is null and null is
      // added to the list.
      if(objectId == -1)
      {
         invalid.add(identityColumn);
      }
      if(!invalid.isEmpty())
      {
         throw new DataValidationException(this,invalid);
      }
   }
}
