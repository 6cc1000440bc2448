/*
 * Handles fields whose value is a table of child rows, a ChildAttributeDataList in which each row
 * maps child column names to values. JSON arrays are parsed row by row, and each cell is handed to
 * its child's own type. Values are written out with the shared Jackson mapper. Display text joins
 * cells with ", " and rows with " - ", and getSummaryChildren picks which child columns a summary
 * shows.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.common.ChildAttributeData;
import com.welvavex.unity.model.common.ChildAttributeDataList;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeJson extends BaseJsonType
{
   public static String costStatus = "cost_status";

   private static final long serialVersionUID = 4621747851854148660L;
   
   @Override
   public boolean isValidType(Serializable obj)
   {
      return obj == null || obj instanceof ChildAttributeDataList;
   }
   
   /**
    * Returns all children when there is no config or no summary field list. Otherwise it returns
    * the children whose column names appear in the list, in the list's order, taking the first
    * match for each name. An empty list gives an empty result, names with no matching child are
    * skipped, and a name listed twice adds its child twice.
    */
   public List<AttributeDefinition> getSummaryChildren(AttributeDefinition field)
   {
      List<AttributeDefinition> retVal = new ArrayList<AttributeDefinition>();
      
      if (field != null)
      {
         if (field.getConfigObject() == null || (field.getConfigObject() != null && field.getConfigObject().getSummaryDisplayFields() == null))
         {
            // Show all children
            if (field.getChildren() != null)
            {
               retVal.addAll(field.getChildren());
            }
         }
         else if (field.getConfigObject() != null)
         {
            List<String> columnNames = field.getConfigObject().getSummaryDisplayFields();
            
            if (columnNames != null && columnNames.size() > 0)
            {
               // Only show the children that are requested to be shown:
               for (String columnName: columnNames)
               {
                  for (AttributeDefinition child: field.getChildren())
                  {
                     if (columnName.equals(child.getColumnName()))
                     {
                        retVal.add(child);
                        break;
                     }
                  }
               }
            }
         }
      }
      
      return retVal;
   }
   
   @Override
   protected Serializable parseStringValue(AttributeDefinition field, String value)
   {
      try
      {
         ObjectMapper mapper = JsonMapper.getMapper();
         JsonNode node = mapper.readTree(value);
         // strict is passed as false. A failSentinel result is turned into an exception, so the
         // catch logs it and returns null like any other parse error.
         Serializable retVal = parseJsonValue(field, node, false);
         
         if (retVal == failSentinel)
         {
            throw new Exception("Failed to convert to type FieldTypeJson field: " + field.getColumnName() + " value: " + value);
         }
         
         return retVal;
      }
      catch (Exception e)
      {
         AppLog.logFatalWithException("Cannot convert to type FieldTypeJson error: " + e.getMessage() + " value: '" + value + "'", e);
         return null;
      }
   }
   
   @Override
   protected String valueToString(CustomFieldData fieldData)
   {
      try
      {
         ObjectMapper mapper = JsonMapper.getMapper();
         // Writes the current value as JSON text for storage, where a null value becomes the text
         // "null"; on an I/O error, null is returned after logging.
         return mapper.writeValueAsString(fieldData.getValue());
      }
      catch (IOException e)
      {
         AppLog.logFatalWithException("Failed to serialize ChildAttributeDataList to JSON for database: " + e.getMessage(), e);
         return null;
      }
   }
   
   @Override
   protected String serializeToJavascript(CustomFieldData fieldData)
   {
      try
      {
         ObjectMapper mapper = JsonMapper.getMapper();
         return mapper.writeValueAsString(fieldData.getValue());
      }
      catch (IOException e)
      {
         AppLog.logFatalWithException("Failed to serialize ChildAttributeDataList to JSON: " + e.getMessage(), e);
         // On failure, the JavaScript null literal is returned, so the caller still gets a usable
         // literal.
         return "null";
      }
   }
   
   @Override
   public String getDisplayText(AttributeDefinition parent, Serializable value)
   {
      // Values that are not a list, including null, and empty lists all display as "Empty".
      String retVal = "Empty";
      
      if (value instanceof ChildAttributeDataList)
      {
         ChildAttributeDataList cadl = (ChildAttributeDataList) value;
         
         if (!cadl.isEmpty())
         {
            if (parent.getChildren() != null && !parent.getChildren().isEmpty())
            {
               StringBuilder sb = new StringBuilder();
               // Loop through each row:
               for (ChildAttributeData cad: cadl)
               {
                  // Records where this row starts, so the trailing ", " is trimmed only if this
                  // row appended a cell; a row with no Serializable cells adds nothing before its
                  // " - ".
                  int rowStart = sb.length();
                  // Loop through each column:
                  for (AttributeDefinition child: parent.getChildren())
                  {
                     Object v = cad.getValues().get(child.getColumnName());
                     
                     if (v instanceof Serializable)
                     {
                        Serializable s = (Serializable) v;
                        BaseAbstractType t = child.getBaseAbstractType();
                        // Each cell is rendered by its child's own type, so a string cell shows
                        // its text as is.
                        sb.append(t.getDisplayText(child, s));
                        sb.append(", "); // Delimiter between columns
                     }
                  }
                  
                  if (sb.length() > rowStart)
                  {
                     sb.delete(sb.length() - 2, sb.length()); // Remove the last delimiter
                  }
                  sb.append(" - "); // record delimiter
               }
               
               if (sb.length() > 0)
               {
                  // Example with string children a and b: rows {a:"x",b:"y"} and {a:"z"} build "x,
                  // y - " and then "x, y - z - ", and cutting the last three characters leaves "x,
                  // y - z".
                  sb.delete(sb.length() - 3, sb.length()); // Remove the last delimiter
               }
               
               retVal = sb.toString();
            }
            else
            {
               AppLog.logError("FieldTypeJson attribute should have children configured: " + parent);
               // Without child definitions there is no column order, so the literal text "null" is
               // shown instead.
               retVal = "null";
            }
         }
      }
      
      return retVal;
   }

   @Override
   protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception 
   {
      Serializable value = failSentinel;

      // A field with no child definitions yields an empty list whatever the JSON holds.
      if (field.getChildren() == null)
      {
         value = new ChildAttributeDataList();
      }
      else if (jsonValue.isArray())
      {
         ChildAttributeDataList cadl = new ChildAttributeDataList();

         for (JsonNode curRowNode: jsonValue)
         {
            ChildAttributeData row = new ChildAttributeData();
                        
            for (AttributeDefinition child: field.getChildren())
            {
               JsonNode subJsonValue = curRowNode.get(child.getColumnName());
               // Hands the child type this row's node for the column, which is null when the row
               // lacks that column, with strict set to false.
               Serializable childData = child.getBaseAbstractType().parseJsonValue(child, subJsonValue, false);
               
               if (childData == failSentinel)
               {
                  AppLog.logFatal("Failed convert to type " + child.getType() + " value: " + subJsonValue.asText());
                  // One bad cell fails the whole field: failSentinel is returned at once and the
                  // rows built so far are dropped.
                  return failSentinel;
               }
               else
               {
                  row.set(child.getColumnName(), childData);
               }
            }
            
            cadl.addOrReplace(row);
         }

         value = cadl;
      }
      else
      {
         // Non-array JSON, such as an object or a string, is logged and leaves failSentinel as the
         // result.
         AppLog.logFatal("Cannot convert to type FieldTypeJson, expected an array. field: " + field.getColumnName() + " value: " + jsonValue.asText());
      }

      return value;
   }
   
   @Override
   public boolean isVisibleTopLevel(AttributeDefinition attr)
   {
      return false;
   }
}
