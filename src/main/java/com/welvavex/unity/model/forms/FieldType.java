package com.welvavex.unity.model.forms;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.attributetype.BaseTypeView;
import com.welvavex.unity.forms.attributetype.TypeViewFactory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The first flag marks a type as sharable. Serializable is true unless a second flag says
 * otherwise, as for FieldTypePhotos.
 */
public enum FieldType {
	// field types that are sharable and serializable by default
    FieldTypeString(true),
    CODED_VALUE(true),
    FieldTypeBoolean(true),
    FieldTypeInteger(true),
    FieldTypeUser(true),
    FieldTypeDouble(true),
    FieldTypeBarcode(true),
    FieldTypeDate(true),
    
    FieldTypeGeometry(false),
    FieldTypeAltitude(false),
    FieldTypeHorizontalAccuracy(false),
    FieldTypeVerticalAccuracy(false),
    FieldTypeSignature(false),
    FieldTypePhotos(false, false),
    FieldTypeSignatures(false, false),
    FieldTypeTimestampSignature(false),
    FieldTypePositionMetaData(false),
    FieldTypeAssets(false),
    FieldTypeIntegerArray(false),
    FieldTypeStringArray(false),
    @Deprecated FieldTypeChildWorkOrders(false, false),
    FieldTypeDomainItems(false, false), 	// multi domain items
    FieldTypeForms(false, false),
    FieldTypeIsolateNetwork(false),
    FieldTypeJson(true),				// Json formatted text
    FieldTypeFormList(false, false),
    FieldTypeWebView(false),
    FieldTypeRestService(false),
    FieldTypeJavaScript(false),
    FieldTypeHistoricFormList(false, false),
    FieldTypeTelogAlarms(false, false),
    FieldTypeTelogMeasurements(false, false),
    FieldTypeCityworksTasks(false, false),
    
    Unknown(false),
    ;

    public static final String _CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS = "_CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS";
    public static final String _WINDOWS_BLANK_PADDING_COLUMN_NAME = "_WINDOWS_BLANK_PADDING_COLUMN_NAME";
    
    private final boolean sharable;
    private final boolean serializable;
    
    private static final Map<String, FieldType> lookupString = new HashMap<String, FieldType>();
    
    static {
        // Keys are the constant names from toString, so fromString matches names exactly and
        // case-sensitively. Renaming a constant changes which server strings it accepts.
        for (FieldType f : EnumSet.allOf(FieldType.class)) {
            lookupString.put(f.toString(), f);
        }
    }
    
    private FieldType(boolean sharable) {
        this.sharable = sharable;
        serializable = true;
    }

    private FieldType(boolean sharable, boolean serializable) {
        this.sharable = sharable;
        this.serializable = serializable;
    }
    
    /**
     * @param esriField The type string found in an ESRI JSON object
     * 
     * @return FieldType Returns null for geometry and blob ESRI fields
     */
	public static FieldType fromEsriField(String esriField) {
		FieldType ft;
		// Raster, XML and GUID have no case of their own. They fall to the default branch, which
		// logs them and returns FieldTypeString.
		switch (esriField) {
		case Field.esriFieldTypeString:
		case Field.esriFieldTypeGlobalID:
			ft = FieldType.FieldTypeString;
			break;
		case Field.esriFieldTypeInteger:
		case Field.esriFieldTypeSmallInteger:
		case Field.esriFieldTypeOID:
			ft = FieldType.FieldTypeInteger;
			break;
		case Field.esriFieldTypeDouble:
		case Field.esriFieldTypeSingle:
			ft = FieldType.FieldTypeDouble;
			break;
		case Field.esriFieldTypeDate:
			ft = FieldType.FieldTypeDate;
			break;
		// Geometry and blob fields have no FieldType, and callers must handle the null.
		case Field.esriFieldTypeGeometry:
		case Field.esriFieldTypeBlob:
			return null;
		default:
			AppLog.logError("Found ESRI field with unknown type " + esriField);
			ft = FieldType.FieldTypeString;
		}

		return ft;
	}
    
    /**
     * Convert a known string to the corresponding FieldType. Unknown strings are assigned Unknown
     * 
     * @param fieldType The string coming from the server's field type string
     * 
     * @return The matching FieldType, or Unknown if the string is not known
     */
    public static FieldType fromString(String fieldType) {
        // A null or unmatched name yields Unknown rather than null.
        FieldType ft = lookupString.get(fieldType);
        if (ft == null) {
            ft = Unknown;
        }
        return ft;
    }

    /** Returns the type view associated with this field type. */
    @SuppressWarnings("unchecked")
	public <T extends BaseTypeView> T getType() {
        // The cast is unchecked. If the caller's T does not match the created view, the
        // ClassCastException surfaces where the result is used.
        return (T) TypeViewFactory.getInstance().createView(this);
    }
    
    public boolean isSerializable() {
        return serializable;
    }
    
    public boolean isSharable() {
        return sharable;
    }
}
