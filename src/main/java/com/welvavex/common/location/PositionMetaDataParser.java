/*
 * Turns position metadata JSON into the concrete BasePositionMetaData subclass chosen by a
 * registered singleton. setInstance must run before getInstance or readMetaData. It stores the
 * instance, then creates one sample object so that its runtime class becomes the Jackson target
 * type. Until then metaDataClass is null.
 */
package com.welvavex.common.location;

import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;

/**
 * parser for position meta data
 *
 */
public abstract class PositionMetaDataParser {
	
	private static Class<? extends BasePositionMetaData> metaDataClass;
	private static PositionMetaDataParser instance;
	
	public static PositionMetaDataParser getInstance() {
		return instance;
	}
	
	public BasePositionMetaData readMetaData(String json) throws IOException {

		return JsonMapper.getMapper().readValue(json, metaDataClass);
	}
	
	public static void setInstance(PositionMetaDataParser instance) {
		PositionMetaDataParser.instance = instance;
		BasePositionMetaData metadataAccess = instance.newPositionMetaData();
		metaDataClass = metadataAccess.getClass();
	}
	
	public abstract BasePositionMetaData newPositionMetaData();
}
