/*
 * Links a category to display settings, colour and highlight, and to a precedence that ranks
 * values, all stored through a DAO that lists higher precedence first. Jackson views choose the
 * fields each JSON output carries: category and precedence go to script and form-summary output,
 * and colour and highlight go to detail and form-summary output. The category is written through
 * Category.CategorySerializer, so a category set by id is written as that id, and one holding only
 * a description is written as that text.
 */
package com.welvavex.unity.model.forms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.BaseView;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryValue extends AbstractModel implements IJsonObject {

	private static final long serialVersionUID = -652512682831581523L;
    
	/**
	 * Descending order means the value with the largest precedence is read first.
	 */
	public static final ConfigDao<CategoryValue> TABLE = new ConfigDao<>(CategoryValue.class, "precedence DESC");

	@Column(type = SqliteType.INTEGER, nullable = false)
	@JsonView({ScriptView.class, FormSummaryView.class})
	@JsonSerialize(using = Category.CategorySerializer.class)
	private Category category;

	@Column(type = SqliteType.TEXT)
	@JsonView({DetailView.class, FormSummaryView.class})
	private String colour;

	@Column(type = SqliteType.INTEGER, nullable = false)
	@JsonView({DetailView.class, FormSummaryView.class})
	private boolean highlight;

	@Column(type = SqliteType.INTEGER, nullable = false)
	@JsonView({ScriptView.class, FormSummaryView.class})
	private int precedence;

    // Constructors

    public CategoryValue() {
    }

	@JsonView(DetailView.class)
	@Override
	public JsonDataType getJsonDataType() {
		return JsonDataType.CATEGORY_VALUE;
	}
	
    @Override
    public void validate() throws DataValidationException {
    }

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * Builds a placeholder Category that carries only the id, which is enough for serialization to
	 * write the reference without loading the stored category.
	 */
	public void setCategoryId(long categoryId) {
		Category category = new Category();
		category.setId(categoryId);
		this.category = category;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public int getPrecedence() {
		return precedence;
	}

	@JsonProperty
	public void setPrecedence(int precedence) {
		this.precedence = precedence;
	}

	/**
	 * Two values are equal only when the inherited check passes and all four fields match, and
	 * hashCode folds in the same four fields, so any field added to one method must be added to
	 * the other.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		CategoryValue that = (CategoryValue) o;

		if (precedence != that.precedence) return false;
		if (highlight != that.highlight) return false;
		if (category != null ? !category.equals(that.category) : that.category != null) return false;
		return colour != null ? colour.equals(that.colour) : that.colour == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (category != null ? category.hashCode() : 0);
		result = 31 * result + (colour != null ? colour.hashCode() : 0);
		result = 31 * result + precedence;
		result = 31 * result + (highlight ? 1 : 0);
		return result;
	}

	public static interface ScriptView extends BaseView {}

	public static interface DetailView extends BaseView {}
	
	/**
	 * Unlike ScriptView and DetailView, this view does not extend BaseView, so a field tagged only
	 * with BaseView is left out when this view is active.
	 */
	public static interface FormSummaryView {}
}
