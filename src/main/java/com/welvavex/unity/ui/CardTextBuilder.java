/*
 * Builds the one-line summary text shown on a list card for a domain item. Each card property's
 * value entries are resolved into objects by resolveCardValue, or joined from several fields when
 * an entry contains a plus sign outside quotes, and the resulting array is passed to the
 * property's getLocalisedText. Property texts are joined with a bullet separator. The first
 * non-null property, or an earlier TELOG_RTU statusWithMode value, sets the highlight range and
 * colour. The finished text is also appended to the item's search text before it is returned as a
 * CardText.
 */
package com.welvavex.unity.ui;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.json.config.formdefinition.CardProperty;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.util.Triple2;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import text.StringUtils2;

public class CardTextBuilder {
	public static CardText buildCardText(BaseDomainItemListItem baseDomainItemListItem, List<CardProperty> cardProperties, boolean highlightFirstProperty) {
		int startHighlight = 0;
		int endHighlight = 0;
		boolean appendDelimeter = false;
		String textColor = "";
		StringBuilder cardText = new StringBuilder();
		for (ListIterator<CardProperty> cardPropertyItr = cardProperties.listIterator(); cardPropertyItr.hasNext();) {
			CardProperty cardProperty = cardPropertyItr.next();
			// The array has one slot per value entry, and slot i holds the resolved object for
			// entry i; the whole array is what getLocalisedText formats.
			int metaCount = cardProperty.getValues().size();
			Object[] metaData = new Object[metaCount];
			for (ListIterator<Object> metaDataItr = cardProperty.getValues().listIterator(); metaDataItr.hasNext();) {
				String currentValue = (String)metaDataItr.next();	
				Object metaObject = null;
				String[] splitFieldNames = null;
				DisplayAttributeFormatter formatter = DisplayAttributeFormatter.INSTANCE;
				
				//when carProperty involves concatenating more than one field 
				if(currentValue.contains("+") && currentValue.split(String.valueOf(formatter.getPlusOutsideQuotesRegex())).length > 1) {			
					// A composite entry is split on the formatter's plus-outside-quotes regex.
					// Quoted pieces are literal text and the other pieces are resolved as columns,
					// then all are joined with single spaces and trimmed. For example,
					// "'Site'+siteName" with siteName resolving to North gives "Site North".
					splitFieldNames = currentValue.split(String.valueOf(formatter.getPlusOutsideQuotesRegex()));				
					StringBuilder combinedFieldValues = new StringBuilder();
					
					for(int i=0; i< splitFieldNames.length; i++) {
						Object fieldValue = null;
						// Every quote character in the piece is removed, not only the two at its
						// ends.
						if(splitFieldNames[i].startsWith("'") && splitFieldNames[i].endsWith("'"))
							fieldValue = splitFieldNames[i].replace("'","");	
						else
							fieldValue = resolveCardValue(splitFieldNames[i], baseDomainItemListItem, cardProperty, metaDataItr.previousIndex());
							
						combinedFieldValues.append(fieldValue.toString());
						combinedFieldValues.append(" ");
					}		
					metaObject = combinedFieldValues.toString().trim();				
				}
				else //singular fields
				{
					metaObject = resolveCardValue(currentValue, baseDomainItemListItem, cardProperty, metaDataItr.previousIndex());
					
					//highlighting if endpoint
					if (currentValue.equals("statusWithMode") && 
							FormDefinitionStore.getDomainItemSource(baseDomainItemListItem.getDomainItem().getWorkOrderTypeId()) == BaseDomainItem.DomainItemSource.TELOG_RTU) {			
						DomainValue modeDomainValue = baseDomainItemListItem.getDomainItem().getDomainValue(currentValue);
						if (modeDomainValue != null) {
							textColor = modeDomainValue.getCategoryValue().getColour();
							if (highlightFirstProperty) {
								startHighlight = 0;
								endHighlight = metaObject != null ? metaObject.toString().length() : 0;
								highlightFirstProperty = false;
							}
						}
					}
				}
					
				// The slot matches the entry's position, so the order of the values is kept for
				// formatting.
				metaData[metaDataItr.previousIndex()] = metaObject;
			}
			String propertyValue = cardProperty.getLocalisedText(metaData);
			
			// The bullet goes before every property after the first, whether or not the previous
			// property produced text, so properties A, B and C give "A • B • C".
			if (appendDelimeter) {
				cardText.append(" \u2022 ");
			}
			
			appendDelimeter = cardPropertyItr.hasNext();
			
			if (propertyValue != null) {		
				// The range is offsets into cardText. If the first property is null, the second
				// property starts after " • ", so start is 3 and end is 3 plus its length.
				if (highlightFirstProperty) {
					startHighlight = cardText.toString().isEmpty() ? 0 : cardText.length();
					endHighlight = startHighlight + propertyValue.length();
				}				
				
				// The flag is cleared as soon as any property yields text, so only one property is
				// ever highlighted.
				highlightFirstProperty = false;
			}
			
			cardText.append(propertyValue != null ? propertyValue : "");
		}
		
		
		// add card text to baseDomainItemListItem
		baseDomainItemListItem.appendSearchText(cardText.toString());
		
		return new CardText(cardText.toString(), startHighlight, endHighlight, textColor);
	}
	
	//pass columnName to resolve a particular card attribute
	private static Object resolveCardValue(String columnName, BaseDomainItemListItem baseDomainItemListItem, CardProperty cardProperty, int fieldIndexToResolve) {
		// Empty string is the fallback when no branch sets a value, for example when the column or
		// the related-items field is not found.
		Object metaObject = "";
		
		// "_displayAttribute" formats the column named by the form definition's display attribute,
		// using that form's attribute map.
		if (columnName.equals("_displayAttribute")) {
			String custColumnName = baseDomainItemListItem.getFormDefinition().getDisplayAttribute();
			DomainItem domainItem = baseDomainItemListItem.getDomainItem();
			metaObject = DisplayAttributeFormatter.formatDisplayAttribute(custColumnName, domainItem,
					FormDefinitionStore.getAttributeMapByFormDefinition(domainItem.getFormDefinitionId()));
		}
		else if (columnName.startsWith("_relatedItems.")) {
			// if card property is "_relatedItems.farms", we will get the farms field and display the related count
			String arg = columnName.split("\\.")[1];
			CustomFieldData customFieldData = baseDomainItemListItem.getCustomField(arg);
			if (customFieldData != null) {
				Integer count = baseDomainItemListItem.getDomainItem().getRelatedItemCounts().get(customFieldData.getAttributeDefinition().getId());
				return String.valueOf(count != null ? count : 0);
			}			
		}
		else if (columnName.startsWith("_relatedItems")) {
			StringBuilder sb = new StringBuilder();
			Map<Long, Integer> mapOfRelatedItems = baseDomainItemListItem.getDomainItem().getRelatedItemCounts();
			List<Triple2<AttributeDefinition, Integer, Void>> attributeDefList = 
					FormDefinitionStore.attributeDefinitionsWithIndex.get(
							new Triple2<>(baseDomainItemListItem.getFormDefinition().getId(), mapOfRelatedItems));
			
			if (!attributeDefList.isEmpty()) {
				for ( int i=0; i < attributeDefList.size(); i++) {
					Triple2<AttributeDefinition, Integer, Void> triple2 = attributeDefList.get(i);
					AttributeDefinition attributeDefinition = triple2.a;
					int count = triple2.b;
					sb.append(attributeDefinition.getAliasName());
					sb.append(" ");
					sb.append(count);
					if (i != attributeDefList.size() - 1) {
						sb.append(", ");
					}
				}
			} 			
			return sb.toString();
		} 
		else if (columnName.equals("assetCount")) {
			// A null asset count shows as "0"; otherwise the count object is returned as it is.
			return baseDomainItemListItem.getDomainItem().getAssetCounts() == null ? "0" : baseDomainItemListItem.getDomainItem().getAssetCounts();			
		}
		else if(columnName.equals("siteName") && FormDefinitionStore.getDomainItemSource(baseDomainItemListItem.getDomainItem().getWorkOrderTypeId()) == BaseDomainItem.DomainItemSource.TELOG_RTU) {					
			// A TELOG_RTU site shows the noSiteName string unless the item has children; in that
			// case the first child's display name is used.
			metaObject = Platform.getInstance().getStringById(StringResources.noSiteName);
			List<DomainItem> relatedEndpointItems = DomainItem.findChildren(baseDomainItemListItem.getDomainItem().getId());
			if(relatedEndpointItems != null && !relatedEndpointItems.isEmpty()) {
				metaObject = relatedEndpointItems.get(0).getDisplayName();
			}			
		}
		else { // normal way of fetching column value
			// The split is limited to three parts. Address columns keep two segments, so
			// "address.city.name" looks up "address.city". Every other name keeps only its first
			// segment, so "status.code" looks up "status".
			String[] splitColumnName = columnName.split("\\.", 3);
			String colName;
			if(splitColumnName[0].equals("address") && splitColumnName.length > 1) {
				colName = splitColumnName[0] + "." + splitColumnName[1];
			}
			else {
				colName = splitColumnName[0];
			}
				
			CustomFieldData customFieldData = baseDomainItemListItem.getCustomField(colName);
			if (customFieldData != null) {
				// With no key, or with any key other than the two date keys, the attribute type's
				// display text is used, and installation_time switches to its time string. For the
				// date keys, the raw value is returned unformatted when it is not null.
				if (StringUtils2.isEmpty(cardProperty.getKey())
						|| (!cardProperty.getKey().equals("single_field_date_only") 
						&& !cardProperty.getKey().equals("single_field_date"))) {
					String value = customFieldData.getAttributeDefinition().getBaseAbstractType().getDisplayText(customFieldData.getAttributeDefinition(), customFieldData.getValue());
					if("installation_time".equals(cardProperty.getKey())) {
						value = customFieldData.getAttributeDefinition().getBaseAbstractType().toTimeString(customFieldData.getAttributeDefinition(), customFieldData.getValue());
					}
					
					if (value != null) {
						metaObject = value;
					} else {
						AppLog.logDebug("propertyStringValue is null for " + colName);
					}
				}
				else if (customFieldData.getValue() != null){
					metaObject = customFieldData.getValue();						
				}
			} else {
				AppLog.logError("unable to find column to display on card: " + colName);
			}
		}
		
		return metaObject;
	}
	
	
	/**
	 * Carries the card text, the highlight range as a start index and an end index one past the
	 * last highlighted character, and the colour. The colour stays "" unless a statusWithMode
	 * value set it.
	 */
	public static class CardText {
		final private int startHighlight;
		final private int endHighlight;
		final private String rawString;
		final private String textColor;
		
		public CardText(String rawString, int startHighlight, int endHighlight, String textColor) {
			this.rawString = rawString;
			this.startHighlight = startHighlight;
			this.endHighlight = endHighlight;
			this.textColor = textColor;
		}

		public int getEndHighlight() {
			return endHighlight;
		}

		public String getRawString() {
			return rawString;
		}

		public int getStartHighlight() {
			return startHighlight;
		}

		public String getTextColor() {
			return textColor;
		}
		
	}
}
