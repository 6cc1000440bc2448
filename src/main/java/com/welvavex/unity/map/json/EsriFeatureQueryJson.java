package com.welvavex.unity.map.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.unity.model.common.MapLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representing Esri Feature collection and associated Error object in server.
 */
@JsonIgnoreProperties(value = { "valid", "jsonDataType" }, ignoreUnknown = true)
public class EsriFeatureQueryJson extends JsonObject
{
   /**
    * Generated serialVersionUID
    */
   private static final long serialVersionUID = -1L;

   /**
    * Error object if applicable.
    */
   private EsriErrorJson error = null;

   /**
    * List of features matching query filter.
    */
   private List<EsriFeatureJson> features = new ArrayList<>();

   /**
    * Getter for error.
    *
    * @return Error associated with request if applicable.
    */
   public EsriErrorJson getError()
   {
      return error;
   }

   /**
    * Getter for features.
    *
    * @return Collection of features matching query filter.
    */
   public List<EsriFeatureJson> getFeatures()
   {
      return features;
   }

   @Override
   public IJsonObject.JsonDataType getJsonDataType()
   {
      return IJsonObject.JsonDataType.ESRI_FEATURE_QUERY;
   }
   /**
    * Setter for error.
    *
    * @param error
    *           Error associated with request if applicable.
    */
   public void setError(EsriErrorJson error)
   {
      this.error = error;
   }

   /**
    * Setter for features.
    *
    * @param features
    *           Collection of features matching query filter.
    */
   public void setFeatures(EsriFeatureJson[] features)
   {
      // Null entries are dropped here, so later loops over features need no null checks. A null
      // array gives an empty list.
      this.features = new ArrayList<>();
      if (features != null)
      {
         for (EsriFeatureJson feature : features)
         {
            if (feature == null)
            {
               AppLog.logError("Ignoring null feature in EsriFeatureQuery JSON");
            }
            else
            {
               this.features.add(feature);
            }
         }
      }
   }


   /**
    * Use this method to define which attribute is the "identity" column and set the objectId when the column is found
    * for each feature. If the identity column cannot be found, this method will default to looking for objectId.
    *
    * @param mapLayer
    *           is the mapLayer to be validated for -- used to determine the identity column.
    */
   public void setMapLayerForValidation(MapLayer mapLayer)
   {
      // Call this after setFeatures and before validate. Otherwise every feature still has
      // objectId -1 and fails validation.
      for(EsriFeatureJson feature : features)
      {
         feature.setMapLayerForValidation(mapLayer);
      }
   }

   @Override
   public String toString()
   {
      // An empty string is returned, so the feature list never appears in log output.
      return "";
   }

   @Override
   public void validate()throws DataValidationException
   {
      // Nested objects are checked first, and the first failure propagates unchanged. This
      // object's own fields are only checked once the error and every feature pass.
      if (error != null)
      {
         error.validate();
      }
      for(EsriFeatureJson feature : features)
      {
         feature.validate();
      }

      List<String> invalid = new ArrayList<String>();
      try
      {
          super.validate();
      }
      catch (DataValidationException e)
      {
          invalid.addAll(e.getMissingFields());
      }
      if(!invalid.isEmpty())
      {
         throw new DataValidationException(this,invalid);
      }
   }
}
