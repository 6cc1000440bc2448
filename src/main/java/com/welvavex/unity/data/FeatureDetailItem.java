/*
 * Holds one of several detail targets (a work order id, a form's feature info and id, an asset
 * list item or a network feature) behind a type tag. Each public constructor sets the tag and its
 * own field, and passes null or a sentinel long for the rest through the private constructor.
 * Callers should branch on getType before reading fields.
 */
package com.welvavex.unity.data;

import java.io.Serializable;

public class FeatureDetailItem implements Serializable {
	private static final long serialVersionUID = -1L;

	public enum FeatureDetailType {
		WORK_ORDER,
		FORM,
		ASSET,
		ADDRESS,
		NETWORK_FEATURE,
		UNKNOWN
	}
	private final FeatureDetailType featureDetailType;
	private final long workOrderId;
	private final FeatureInfo formFeatureInfo;
	private final long formId;
	private final AssetListItem assetListItem;
	private final FeatureDetail networkFeature;
	
	/**
	 * The unused formId is Long.MAX_VALUE here, while the other kinds put Long.MIN_VALUE in
	 * workOrderId.
	 */
	public FeatureDetailItem(long workOrderId2) {
		this(FeatureDetailType.WORK_ORDER, workOrderId2, null, Long.MAX_VALUE,
				null, null);
	}

	public AssetListItem getAssetListItem() {
		return assetListItem;
	}

	public FeatureDetailType getType() {
		return featureDetailType;
	}

	public FeatureInfo getFormFeatureInfo() {
		return formFeatureInfo;
	}

	public long getFormId() {
		return formId;
	}

	public FeatureDetail getNetworkFeature() {
		return networkFeature;
	}

	public long getWorkOrderId() {
		return workOrderId;
	}

	/**
	 * workOrderId gets Long.MIN_VALUE, so only formId and formFeatureInfo carry data.
	 */
	public FeatureDetailItem(FeatureInfo formFeatureInfo, long formId) {
		this(FeatureDetailType.FORM, Long.MIN_VALUE, formFeatureInfo, formId,
				null, null);
	}
	
	public FeatureDetailItem(AssetListItem assetListItem) {
		this(FeatureDetailType.ASSET, Long.MIN_VALUE, 
				null, Long.MAX_VALUE, assetListItem, null);
	}

	public FeatureDetailItem(FeatureDetail networkFeature) {
		this(FeatureDetailType.NETWORK_FEATURE, Long.MIN_VALUE, 
				null, Long.MAX_VALUE, null, networkFeature);
	}

	/**
	 * All fields are final, so an item never changes kind after construction.
	 */
	private FeatureDetailItem(FeatureDetailType featureDetailType,
			long workOrderId, FeatureInfo formFeatureInfo, long formId,
			AssetListItem assetListItem, FeatureDetail networkFeature) {
		this.featureDetailType = featureDetailType;
		this.workOrderId = workOrderId;
		this.formFeatureInfo = formFeatureInfo;
		this.formId = formId;
		this.assetListItem = assetListItem;
		this.networkFeature = networkFeature;
	}
}
