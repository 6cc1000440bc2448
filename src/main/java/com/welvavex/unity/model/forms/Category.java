/*
 * Persists a category that is listed by its sort order, and supplies a Jackson serializer that
 * other models use to write a reference to a category. The serializer writes the saved identity
 * when an id exists and falls back to the description when the category has not been stored, so a
 * model holding an unsaved category still writes readable text.
 */
package com.welvavex.unity.model.forms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.util.android.AbstractIdentityModelIdSerializer;

import schema.Column;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category extends AbstractModel implements IJsonObject {

	private static final long serialVersionUID = -1970954670099902617L;
    
	/**
	 * The ordering string given to the DAO lists categories by ascending sortOrder.
	 */
	public static final ConfigDao<Category> TABLE = new ConfigDao<>(Category.class, "sortOrder ASC");

	@Column(type = SqliteType.INTEGER, nullable = false)
	private int sortOrder;

    // Constructors

    public Category() {
    }

    /**
     * Sets only the inherited description, leaving sortOrder at 0 and the id unset, so
     * CategorySerializer writes this category as its description string.
     */
    public Category(String description) {
    	this.description = description;
    }

	@Override
	public JsonDataType getJsonDataType() {
		return JsonDataType.CATEGORY;
	}
	
    @Override
    public void validate() throws DataValidationException {
    }

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public static class CategorySerializer extends AbstractIdentityModelIdSerializer {
		@Override
		public void serialize(AbstractIdentityModel abstractIdentityModel, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
			// An id wins over the description even when both are set, and a model that is not a
			// Category and has no id is written as JSON null.
			if (abstractIdentityModel.getId() != null) {
				super.serialize(abstractIdentityModel, jsonGenerator, serializerProvider);
			} else if (abstractIdentityModel instanceof Category) {
				jsonGenerator.writeString(((Category) abstractIdentityModel).getDescription());
			} else {
				jsonGenerator.writeNull();
			}
		}
	}

}
