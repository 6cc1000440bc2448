package com.welvavex.unity.map.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representing Esri Error objects in server.
 */
@JsonIgnoreProperties(value = { "valid", "jsonDataType" }, ignoreUnknown = true)
public class EsriErrorJson extends JsonObject
{
   /**
    * Generated serialVersionUID
    */
   private static final long serialVersionUID = -1L;

   /**
    * Error code.
    */
   private int code = -1;

   /**
    * Message associated with error.
    */
   private String message = null;

   /**
    * Getter for code.
    *
    * @return Error code.
    */
   public int getCode()
   {
      return code;
   }

   @Override
   public IJsonObject.JsonDataType getJsonDataType()
   {
      return IJsonObject.JsonDataType.ESRI_ERROR;
   }

   /**
    * Getter for message.
    *
    * @return Message associated with error.
    */
   public String getMessage()
   {
      return message;
   }

   /**
    * Setter for code.
    *
    * @param code
    *           Error code.
    */
   public void setCode(int code)
   {
      this.code = code;
   }

   /**
    * Setter for message.
    *
    * @param message
    *           Message associated with error.
    */
   public void setMessage(String message)
   {
      this.message = message;
   }

   @Override
   public String toString()
   {
      // The code and message are formatted through the shared log helper without an id.
      return AppLog.buildLogMessageNoId(code, message);
   }

   @Override
   public void validate()throws DataValidationException
   {
      // Only the checks in the superclass are collected here. Code and message are not required,
      // so an error with the default code -1 and a null message still passes.
      List<String> invalid = new ArrayList<String>();
      try
      {
          super.validate();
      }
      catch (DataValidationException e)
      {
          // Missing fields from the superclass are gathered so that one exception names this
          // object and every missing field.
          invalid.addAll(e.getMissingFields());
      }
      if(!invalid.isEmpty())
      {
         throw new DataValidationException(this,invalid);
      }
   }
}
