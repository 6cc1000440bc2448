/*
 * Gathers the form state and run context handed to a script: category names, custom and parent
 * form values, domain values, field definitions, the asset, category value pairs, attachments and
 * signatures, plus the trigger, changed attribute, action, current user, app and create flag. It
 * is a mutable bean filled by setters, with annotations shaping how Jackson writes it. Some
 * setters return this for chaining and the rest return void, so a chain has to end before any void
 * setter such as setCategories or setDomains.
 */
package com.welvavex.unity.script.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.util.android.AbstractIdentityModelIdKeySerializer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class is used to marshal field data out to scripts.
 *
 */
public class ScriptData
{
	/**
	 * The kinds of event that can start a script; the same type is stored in ScriptData,
	 * ScriptTriggerEvent and OnAttributeChangedScriptResult.
	 */
	public enum Trigger
	{
		PostLoad,
		PreSave,
		AttributeChanged,
		JavascriptAttribute,
		PreAction,
		ChildDomainItemsChanged
	}

	private Map<Long, String> categories;
	/**
	 * ALWAYS keeps customForm in the JSON even when it is null or empty, whatever inclusion rule
	 * the mapper applies to other fields.
	 */
	@JsonInclude(JsonInclude.Include.ALWAYS)
	private Map<String, Object> customForm;
	/**
	 * The outer key is a string while inner map keys may be any Serializable, so the shape of
	 * inner keys depends on whoever fills the map.
	 */
	private Map<String, Map<Serializable, DomainValue>> domains;
	/**
	 * A list of maps, each from a name to that field's ScriptAttributeDefinition.
	 */
	private List<Map<String, ScriptAttributeDefinition>> formDefinition;
	private Map<String, Object> parentForm;
	private Map<String, Object> asset;
	/**
	 * JSON object keys must be strings, so each CategoryValue key is turned into one by
	 * AbstractIdentityModelIdKeySerializer.
	 */
	@JsonSerialize(keyUsing = AbstractIdentityModelIdKeySerializer.class)
	private Map<CategoryValue, CategoryValue> categoryValues;
	/**
	 * Attachments and signatures share the AttachmentData element type but are kept in separate
	 * lists.
	 */
	private List<AttachmentData> attachments;
	private List<AttachmentData> signatures;

	private String changedAttribute;
	private Trigger trigger;
	private String triggerActionDescription;
	/**
	 * These ids are boxed Longs and stay null until set, unlike create below, which defaults to
	 * false.
	 */
	private Long triggerActionId;
	private Long currentUserId;
	private String currentUserDisplayName;
	private Long currentAppId;
	private boolean create;
	private Long linkedDomainItemInternalId;

	public Map<String, Object> getAsset() {
		return asset;
	}

	public List<AttachmentData> getAttachments() {
		return attachments;
	}

	public Map<Long, String> getCategories() {
		return categories;
	}

	public Map<CategoryValue, CategoryValue> getCategoryValues() {
		return categoryValues;
	}

	public String getChangedAttribute() {
		return changedAttribute;
	}

	public Long getCurrentAppId() {
		return currentAppId;
	}

	public String getCurrentUserDisplayName() {
		return currentUserDisplayName;
	}

	public Long getCurrentUserId() {
		return currentUserId;
	}

	public Map<String, Object> getCustomForm() {
		return customForm;
	}

	public Map<String, Map<Serializable, DomainValue>> getDomains() {
		return domains;
	}

	public List<Map<String, ScriptAttributeDefinition>> getFormDefinition() {
		return formDefinition;
	}

	public Long getLinkedDomainItemInternalId() {
		return linkedDomainItemInternalId;
	}

	public Map<String, Object> getParentForm() {
		return parentForm;
	}

	public List<AttachmentData> getSignatures() {
		return signatures;
	}

	public Trigger getTrigger() {
		return trigger;
	}

	public String getTriggerActionDescription() {
		return triggerActionDescription;
	}

	public Long getTriggerActionId() {
		return triggerActionId;
	}

	/**
	 * With the is prefix, Jackson names this property create.
	 */
	public boolean isCreate() {
		return create;
	}

	public void setAsset(Map<String, Object> asset) {
		this.asset = asset;
	}

	/**
	 * Returns this so calls can be chained; setAsset above returns void and cannot be chained.
	 */
	public ScriptData setAttachments(List<AttachmentData> attachments) {
		this.attachments = attachments;
		return this;
	}

	public void setCategories(Map<Long, String> categories) {
		this.categories = categories;
	}

	public void setCategoryValues(Map<CategoryValue, CategoryValue> categoryValues) {
		this.categoryValues = categoryValues;
	}

	public ScriptData setChangedAttribute(String changedAttribute) {
		this.changedAttribute = changedAttribute;
		return this;
	}

	public ScriptData setCreate(boolean create) {
		this.create = create;
		return this;
	}

	public ScriptData setCurrentAppId(Long currentAppId) {
		this.currentAppId = currentAppId;
		return this;
	}

	public ScriptData setCurrentUserDisplayName(String currentUserDisplayName) {
		this.currentUserDisplayName = currentUserDisplayName;
		return this;
	}

	public ScriptData setCurrentUserId(Long currentUserId) {
		this.currentUserId = currentUserId;
		return this;
	}

	public void setCustomForm(Map<String, Object> customForm) {
		this.customForm = customForm;
	}

	public void setDomains(Map<String, Map<Serializable, DomainValue>> domains) {
		this.domains = domains;
	}

	public void setFormDefinition(List<Map<String, ScriptAttributeDefinition>> formDefinition) {
		this.formDefinition = formDefinition;
	}

	public void setLinkedDomainItemInternalId(Long linkedDomainItemInternalId) {
		this.linkedDomainItemInternalId = linkedDomainItemInternalId;
	}

	public ScriptData setParentForm(Map<String, Object> parentForm) {
		this.parentForm = parentForm;
		return this;
	}

	public ScriptData setSignatures(List<AttachmentData> signatures) {
		this.signatures = signatures;
		return this;
	}

	/**
	 * Stores the trigger as given; null is accepted.
	 */
	public ScriptData setTrigger(Trigger trigger) {
		this.trigger = trigger;
		return this;
	}

	public ScriptData setTriggerActionDescription(String triggerActionDescription) {
		this.triggerActionDescription = triggerActionDescription;
		return this;
	}

	public ScriptData setTriggerActionId(Long triggerActionId) {
		this.triggerActionId = triggerActionId;
		return this;
	}

}
