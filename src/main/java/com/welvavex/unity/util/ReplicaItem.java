/*
 * Maps rows of replica SQLite tables onto items and finds them by id, column values, search tokens
 * or URL. Each static finder first gets a ReflectiveRecordMapper from getTable, which caches one
 * mapper per ReplicaTableDetails in the shared static tables map. A URL is turned into table
 * details by fromQueryUrl or ReplicaUrlResolver, and the finders then build a selection for it.
 * Instance methods such as findParent, findChildren, getUrl, equals, hashCode and
 * getStringPropertyWithKey read tableDetails, so setTableDetails must be called before them.
 */
package com.welvavex.unity.util;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;
import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.CollectionAccumulator;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.db.ReflectiveRecordMapper;
import com.welvavex.common.db.ReplicaTable;
import com.welvavex.common.db.ValueSetter;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import schema.Column;
import schema.Table;
import text.StringUtils2;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Table
public class ReplicaItem implements ValueSetter<ReplicaItem>, ReplicaTable.TableDetailsAware, Serializable {
   
	private static final long serialVersionUID = -2523997690894839512L;
	
	/**
	 * Keyed by ReplicaTableDetails, whose equality compares file name, base URL, replica name and
	 * table name. getTable adds an entry the first time a combination is requested, and nothing in
	 * this class removes entries.
	 */
	public static Map<ReplicaTableDetails, ReflectiveRecordMapper<ReplicaItem>> tables = new HashMap<ReplicaTableDetails, ReflectiveRecordMapper<ReplicaItem>>();

   // e.g. root/artifacts/replica/sample/replica/customers?postalCode=33012
   private static final Pattern urlQueryPattern = Pattern.compile("(?<root>.*/)(?<artifact>.*)/(?<table>.*)\\?(?<column>.*)=(?<value>.*)");
   
   /**
    * Primary key of the row. findById, findChildren, equals, hashCode and getUrl all depend on it.
    */
   @Column(id=true)
   private String id;
   @Column
   private String absolutePath;
   @Column
   private String displayText1;
   @Column
   private String displayText2;
   @Column
   private String displayText3;
   @Column
   private String displayText4;
   @Column
   private String displayText5;
   /**
    * Holds the id of the parent row, or is empty for a top-level item. findParent, findChildren
    * and the findParent query in findByValues join on it.
    */
   @Column
   private String parentId;
   @Column
   private String data;
   
   /**
    * Not a column. The mapper sets it through setTableDetails, and it tells instance methods which
    * replica table the item came from.
    */
   @JsonIgnore
   private ReplicaTableDetails tableDetails;
   
   /**
    * Columns with no matching field land here through setValue or the Jackson any-setter. The map
    * is created lazily and stays null until the first value arrives.
    */
   private Map<String, Object> values;

   /**
    * Supplies each item's id as its key when results are gathered into a map.
    */
   private static final KeyedCollector<String, ReplicaItem> replicaKeyGen = new KeyedCollector<String, ReplicaItem>() {
      
      @Override
      public String getKey(ReplicaItem item) {
         
         return item.getId();
      }
   };
   /**
    * A single shared appender, used by the shorter findWithAncestorText overload.
    */
   private static final CollectionAccumulator<ReplicaItem, List<ReplicaItem>> DEFAULT_REPLICA_ITEM_APPENDER = new CollectionAccumulator<ReplicaItem, List<ReplicaItem>>();
   
	/**
	 * Values that StringUtils2 reports as empty are skipped. Any other value becomes a visible,
	 * read-only, optional string attribute with id -1. It is stored under columnName, so a later
	 * call with the same name replaces the earlier value but keeps its first position in a
	 * LinkedHashMap.
	 */
	private void createCustomFieldData(Map<String, CustomFieldData> attributes,
			String columnName, String aliasName, String value) {
        if(!StringUtils2.isEmpty(value)){
	        AttributeDefinition attribute = new AttributeDefinition();
	        attribute.setVisibility(true);
	        attribute.setType(FieldType.FieldTypeString.toString());
	        attribute.setColumnName(columnName);             
	        attribute.setId(-1L);             
	        attribute.setAliasName(aliasName);           
	        attribute.setMandatory(false);
	        attribute.setEditable(false);       
	        attributes.put(columnName, new CustomFieldData(attribute, value));
        }
	}
   
   public static ReplicaItem findById(ReplicaTableDetails replicaTableDetails, String id){
      
      return getTable(replicaTableDetails).findSingle(false, "id = ?", new String[]{id});
	}
   
   public static Map<String, ReplicaItem> findByIds(ReplicaTableDetails replicaTableDetails, String[] ids){
      
       // Passes TRUE for case sensitivity, but findByValues never adds NOCASE for the id column
       // anyway.
       return findByValues(replicaTableDetails, ids, "id", Boolean.TRUE);
	}
   
   /**
    * Returns null and logs an error when the URL does not match the query pattern or its replica
    * cannot be resolved.
    */
   public static List<ReplicaItem> findByQueryUrl(String url, boolean exactMatch) {
      
      ReplicaQueryDetails details = fromQueryUrl(url);
      
      if(details != null){
         
         ReflectiveRecordMapper<ReplicaItem> table = getTable(details.getTableDetails());
         String selection;
         String[] selectionArgs;
         
         if(exactMatch) {
            // The column name comes from the URL, so it is quoted as an identifier rather than
            // pasted in as written.
            selection = quoteIdentifier(details.getColumn()) + " = ?";
            selectionArgs = new String[]{details.getQueryText()};
         } else {
            // No wildcards are added to the query text, so a caller who wants a partial match must
            // put % in the URL value. SQLite's LIKE ignores ASCII case by default.
            selection = quoteIdentifier(details.getColumn()) + " LIKE ?";
            selectionArgs = new String[]{details.getQueryText()};
         }
   
         return table.queryCollection(new ArrayList<ReplicaItem>(), false, selection, selectionArgs);
      }
      
      AppLog.logError("Unsupported replica URL: " + url);
      
      return null;
   }
   
   /**
    * Wraps the name in double quotes and doubles any quote inside it. For example, a"b becomes
    * "a""b".
    */
   private static String quoteIdentifier(String name) {
      return "\"" + name.replace("\"", "\"\"") + "\"";
   }
   
   /**
    * Logs at info level and returns null when the URL resolves but no row has that id. Logs an
    * error when the URL cannot be resolved at all.
    */
   public static ReplicaItem findByUrl(String url) {
      
      ReplicaItemDetails details = ReplicaUrlResolver.resolveReplica(url);
      
      if(details != null) {
         
         ReplicaItem item = findById(details.getTableDetails(), details.getId());
         
         if(item == null){
            
            AppLog.logInfo("Failed to find replica item with URL: " + url);
         }
         
         return item;
      }
      
      AppLog.logError("Unsupported replica URL: " + url);
      
      return null;
   }
   
   public static Map<String, ReplicaItem> findByValues(ReplicaTableDetails replicaTableDetails, String[] codes, String columnName, Boolean isCaseSensitive) {       
      return findByValues(replicaTableDetails, codes, columnName, replicaKeyGen, isCaseSensitive);
	}
	//To find replica with given values of column
   public static Map<String, ReplicaItem> findByValues(ReplicaTableDetails replicaTableDetails, String[] codes, String columnName, KeyedCollector<String, ReplicaItem> keyGen, Boolean isCaseSensitive) {       
      return findByValues(replicaTableDetails, codes, columnName, keyGen, false, isCaseSensitive);
   }       
	//To find replica with given values of column; with findParent, only items that have children
   public static Map<String, ReplicaItem> findByValues(ReplicaTableDetails replicaTableDetails, String[] codes, String columnName, KeyedCollector<String, ReplicaItem> keyGen, boolean findParent, Boolean isCaseSensitive) {
      
      // A null or FALSE flag makes the match case-insensitive unless the column is id. For
      // example, null with "code" gives " COLLATE NOCASE ", while FALSE with "ID" gives "" because
      // the id check ignores case.
      String collate = (!Boolean.TRUE.equals(isCaseSensitive)  && !"id".equalsIgnoreCase(columnName))?" COLLATE NOCASE ":"";

      if(findParent){
         
         // The table and column names go into the SQL unquoted. The EXISTS subquery keeps only
         // rows that at least one other row names as its parent. The codes array is handed to the
         // chunked query together with the BaseDao placeholder.
         String query = "  select f.* from " + replicaTableDetails.getTableName() + " f\n" +
                        "  where f." + columnName + collate + " in (" + BaseDao.whereTokensPlaceholder + ")\n" +
                        "    and exists (select 1 from " + replicaTableDetails.getTableName() + " c where c.parentId = f.id)";
         
         return getTable(replicaTableDetails).queryKeyedMapInChunks(
               new LinkedHashMap<String, ReplicaItem>(), false,
               query,
               codes, keyGen);
         
      } else {
         // Without the parent filter, the lookup goes to the loader with the same collation
         // suffix.
         return getTable(replicaTableDetails).loadKeyedMapInChunks(
               new LinkedHashMap<String, ReplicaItem>(), false,
               columnName, codes, keyGen, collate);
      }
   }       
	
   public static List<ReplicaItem> findWithText(ReplicaTableDetails replicaTableDetails, String searchString) {       
      return findWithAncestorText(replicaTableDetails, null, searchString);
   }
      
   public static List<ReplicaItem> findWithAncestorText(ReplicaTableDetails replicaTableDetails, String parentAbsolutePath, String searchString) {
      return findWithAncestorText(replicaTableDetails, parentAbsolutePath, searchString, DEFAULT_REPLICA_ITEM_APPENDER, 0);
   }
	//To find replica with id or display value containing given tokens, below the given ancestor path
   public static List<ReplicaItem> findWithAncestorText(ReplicaTableDetails replicaTableDetails, String parentAbsolutePath, String tokenizedString, CollectionAccumulator<ReplicaItem, List<ReplicaItem>> appender, int limit) {       
      
      // With neither a path nor search text there would be nothing after WHERE, so an empty list
      // is returned without querying.
      if(StringUtils2.isEmpty(parentAbsolutePath) && StringUtils2.isEmpty(tokenizedString)) {
         return new ArrayList<ReplicaItem>();
      }
      
      int tokenIndex = 0;
      StringBuilder searchStringBuilder = new StringBuilder();
      GenericTable<ReplicaItem> table = getTable(replicaTableDetails);
      searchStringBuilder.append("SELECT * FROM ");
      searchStringBuilder.append(table.getTableName());
      searchStringBuilder.append(" WHERE");
      
      // Tokens are split on single spaces. Two spaces in a row yield an empty token, which becomes
      // "%%" and matches any non-null value.
      String[] tokens = StringUtils2.isEmpty(tokenizedString)?new String[0]:tokenizedString.split(" ");      
      String[] searchStringArgs;

      if (StringUtils2.isEmpty(parentAbsolutePath)) {
         searchStringArgs = new String[tokens.length];
      } else {
         // Two extra slots are needed for the two path parameters.
         searchStringArgs = new String[tokens.length + 2];
         // tokenIndex is incremented before its value is appended, so each appended number is the
         // 1-based position of its argument. For path "A/B", ?1 is "A/B%", which selects A/B and
         // everything below it, and ?2 then removes A/B itself.
         searchStringArgs[tokenIndex++] = parentAbsolutePath + "%";
         searchStringBuilder.append(" absolutePath like ?");
         searchStringBuilder.append(tokenIndex);
         searchStringBuilder.append(" AND ");
         
         searchStringArgs[tokenIndex++] = parentAbsolutePath;
         searchStringBuilder.append(" absolutePath <> ?");
         searchStringBuilder.append(tokenIndex);
         searchStringBuilder.append(" AND ");
      }
      
      // Each token is bound once as ?N and reused by all six LIKE tests. For example, "ab cd" with
      // no path gives ?1="%ab%" and ?2="%cd%", so a row must contain each token in at least one of
      // those columns. The loop leaves a trailing "AND ", and so does the path-only case; the
      // four-character delete below removes it either way.
      for(String searchToken : tokens) {
                  
         searchStringArgs[tokenIndex++] = "%"+searchToken+"%";
         searchStringBuilder.append(" ( id like ?");
         searchStringBuilder.append(tokenIndex);
         
         searchStringBuilder.append("   OR displayText1 like ?");
         searchStringBuilder.append(tokenIndex);
         searchStringBuilder.append("   OR displayText2 like ?");
         searchStringBuilder.append(tokenIndex);
         
         searchStringBuilder.append("   OR displayText3 like ?");
         searchStringBuilder.append(tokenIndex);
         searchStringBuilder.append("   OR displayText4 like ?");
         searchStringBuilder.append(tokenIndex);
         
         searchStringBuilder.append("   OR displayText5 like ?");
         searchStringBuilder.append(tokenIndex);
         searchStringBuilder.append(" ) AND ");
      }
      
      // Drop the trailing "AND "
      searchStringBuilder.delete(searchStringBuilder.length() - 4, searchStringBuilder.length());
      
      // A limit of zero or less means no LIMIT clause.
      if(limit > 0) {
                  
         searchStringBuilder.append("  LIMIT ");
         searchStringBuilder.append(limit);
      }
      
      AppLog.logInfo("SQL: " + searchStringBuilder.toString() + " params: " + Arrays.toString(searchStringArgs));
      
      return getTable(replicaTableDetails).queryCollectionWith(new ArrayList<ReplicaItem>(), true, searchStringBuilder.toString(), searchStringArgs, appender);
   }

   //Sample query url format - root/artifacts/replica/sample/replica/customers?postalCode=33012
   public static ReplicaQueryDetails fromQueryUrl(String queryUrl) {
      
      // The groups are greedy, so root takes the longest prefix that still leaves artifact/table
      // before the question mark. For
      // "root/artifacts/replica/sample/replica/customers?postalCode=33012", root is
      // "root/artifacts/replica/sample/", artifact is "replica", table is "customers", column is
      // "postalCode" and value is "33012".
      Matcher m = urlQueryPattern.matcher(queryUrl);

      if(m.matches()) {
         
         String replicaRoot = m.group("root");
         String replicaArtifactName = m.group("artifact");
         String replicaTableName = m.group("table");
         String column = m.group("column");
         String value = m.group("value");
         
         ReplicaTableDetails replicaTableDetails = getReplicaTableDetails(replicaRoot, replicaArtifactName, replicaTableName);
         
         // A null here means no replica file could be found for the artifact.
         if(replicaTableDetails == null) return null;
         
         return new ReplicaQueryDetails(replicaTableDetails, column, value);
      }
  
      return null;
   }

   /**
    * Attributes come out in this order: the display texts, then the non-null extra values, then
    * id, parentId, absolutePath and url. Because keys are column names, an extra value called id
    * is replaced by the id field when that field is not empty. getUrl needs tableDetails to be
    * set.
    */
   public Map<String, CustomFieldData> createAttributes(){
      
      LinkedHashMap<String, CustomFieldData> attributes = new LinkedHashMap<String, CustomFieldData>();
		
      createCustomFieldData(attributes, "displayText1", "", displayText1);
      createCustomFieldData(attributes, "displayText2", "", displayText2);
      createCustomFieldData(attributes, "displayText3", "", displayText3);
      createCustomFieldData(attributes, "displayText4", "", displayText4);
      createCustomFieldData(attributes, "displayText5", "", displayText5);
      
      if(values != null) {

         for(Map.Entry<String, Object> value: values.entrySet()) {
            
            if(value.getValue() != null) {
               createCustomFieldData(attributes, value.getKey(), "", String.valueOf(value.getValue()));
            }
         }
      }
      
      createCustomFieldData(attributes, "id", "", id);
      createCustomFieldData(attributes, "parentId", "", parentId);
      createCustomFieldData(attributes, "absolutePath", "", absolutePath);
      createCustomFieldData(attributes, "url", "", getUrl());
		
      return attributes;
	}
   
	/**
	 * When no artifact has that name, the fallback File is built from the replica directory and
	 * the artifact name without checking that it exists. So null comes back only when
	 * getLatestFile returns null. Only the file's name, not its path, is stored in ReplicaDetails.
	 */
	public static ReplicaTableDetails getReplicaTableDetails(String replicaRoot, String replicaArtifactName, String replicaTableName){
      
      Artifact artifact = Artifact.findByTypeAndName(ArtifactType.Type.Replica, replicaArtifactName);
      
      File replicaFile;
      
      if(artifact != null) {
         
         replicaFile = Artifact.getLatestFile(artifact.getArtifactType().getDir(), artifact.getFileNameRegex());

      } else {
         AppLog.logError("No replica artifact found with given name: " + replicaArtifactName);
         replicaFile = new File(ArtifactType.Type.Replica.getDir(), replicaArtifactName);
      }
      
      if(replicaFile != null){
                  
         // An empty root is replaced by the artifacts path from ReplicaSearch.
         if(StringUtils2.isEmpty(replicaRoot)){
            replicaRoot = ReplicaSearch.getArtifactsPath();
         }
         
         ReplicaDetails replicaDetails = new ReplicaDetails(replicaRoot, replicaArtifactName, replicaFile.getName());
         return new ReplicaTableDetails(replicaDetails, replicaTableName);         
      }
      AppLog.logError("Replica file not downloaded: "+ replicaArtifactName);           
      
      return null;
   }
	
   /**
    * The first call for a table creates its mapper with default order "id ASC" and caches it.
    * Later calls with equal details get the same mapper back.
    */
   public static ReflectiveRecordMapper<ReplicaItem> getTable(ReplicaTableDetails replicaTableDetails) {
 
		ReflectiveRecordMapper<ReplicaItem> table = tables.get(replicaTableDetails);
		
		if(table == null) {
		   
		   table = new ReflectiveRecordMapper<ReplicaItem>(replicaTableDetails, ReplicaItem.class, "id ASC");
		   
		   tables.put(replicaTableDetails, table);
		}
		
		return table;
	}

	/**
	 * Two items are equal when they have the same id and the same table. Both fields must be
	 * non-null on this item, or the comparison throws.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ReplicaItem that = (ReplicaItem) o;

		if (!id.equals(that.id))
			return false;
		return tableDetails.equals(that.tableDetails);
	}

	/**
	 * Matches rows whose parentId equals this item's id exactly, with the results keyed by id.
	 */
	public Map<String, ReplicaItem> findChildren() {

	   return findByValues(tableDetails, new String[]{id}, "parentId", Boolean.TRUE);
	}

	public ReplicaItem findParent() {

	   // An empty parentId means a top-level item, and the method returns null without querying.
	   if (StringUtils2.isEmpty(parentId))
	      return null; // Top level

	   Map<String, ReplicaItem> parent = findByValues(tableDetails, new String[]{parentId}, "id", Boolean.TRUE);

		if (parent.size() > 0) {
		   
		   // A second match is only logged. The first entry in the map's iteration order is
		   // returned.
		   if(parent.size() > 1){
		      AppLog.logError("Unexpected number of parents, expected exactly one parent for replica item: " + this);
		   }
			return parent.values().iterator().next();
		}

		return null;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public String getData() {
		return data;
	}

	public String getDisplayText1() {
		return displayText1;
	}

	public String getDisplayText2() {
		return displayText2;
	}

	public String getDisplayText3() {
		return displayText3;
	}

	public String getDisplayText4() {
		return displayText4;
	}

	public String getDisplayText5() {
		return displayText5;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}
	

	/**
	 * A mapped column is looked up by the lower-cased key and read through its getter, and a
	 * reflection failure yields null. An unmapped key is looked up in values with its original
	 * case. A value that is not a String throws ClassCastException at the cast.
	 */
	public String getStringPropertyWithKey(String keyName) {

		com.welvavex.common.db.Column columnForKey = (com.welvavex.common.db.Column) getTable(tableDetails).getColumn(keyName.toLowerCase());

		if(columnForKey != null){
			Method getterMethod = columnForKey.getGetterMethod();
			try {
				return (String)getterMethod.invoke(this);
			} catch (IllegalAccessException ex) {
				// fall through and return null
			} catch (InvocationTargetException ex) {
				// fall through and return null
			}
		} else {
			//get value from map.
			return (String)getValue(keyName);
		}
		
		return null;
	}

	public ReplicaTableDetails getTableDetails() {
		return tableDetails;
	}

	/**
	 * Appends the id to the table URL. For example, base "root/", replica "sample", table
	 * "customers" and id "42" give "root/sample/customers/42".
	 */
	public String getUrl() {

	   return tableDetails.getUrl() + id;
	}

	@JsonIgnore
	public Object getValue(String key) {
		if (values != null) {
			return values.get(key);
		}
		return null;
	}

	/**
	 * Jackson writes each entry of this map as a top-level property of the item.
	 */
	@JsonAnyGetter
	public Map<String, Object> getValues() {
		return values;
	}

	/**
	 * Uses the same two fields as equals, so both must be non-null here as well.
	 */
	@Override
	public int hashCode() {
		int result = id.hashCode();
		result = 31 * result + tableDetails.hashCode();
		return result;
	}

	public ReplicaItem setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
		return this;

	}

	public ReplicaItem setData(String data) {
		this.data = data;
		return this;

	}

	public ReplicaItem setDisplayText1(String displayText1) {
		this.displayText1 = displayText1;
		return this;

	}

	public ReplicaItem setDisplayText2(String displayText2) {
		this.displayText2 = displayText2;
		return this;

	}

	public ReplicaItem setDisplayText3(String displayText3) {
		this.displayText3 = displayText3;
		return this;

	}

	public ReplicaItem setDisplayText4(String displayText4) {
		this.displayText4 = displayText4;
		return this;

	}

	public ReplicaItem setDisplayText5(String displayText5) {
		this.displayText5 = displayText5;
		return this;

	}

	public ReplicaItem setId(String id) {
		this.id = id;
		return this;

	}

	public ReplicaItem setParentId(String parentId) {
		this.parentId = parentId;
		return this;

	}

	@Override
	public void setTableDetails(ReplicaTableDetails tableDetails) {
		this.tableDetails = tableDetails;
	}

	@Override
	@JsonIgnore
	public ReplicaItem setValue(String key, Object value) {
		// Created on first use, with insertion order kept for createAttributes.
		if (values == null) {
			values = new LinkedHashMap<String, Object>();
		}
		values.put(key, value);
		return this;
	}

	/**
	 * Replaces the whole map, including with null.
	 */
	@JsonAnySetter
	public ReplicaItem setValues(Map<String, Object> values) {
		this.values = values;
		return this;
	}
}
