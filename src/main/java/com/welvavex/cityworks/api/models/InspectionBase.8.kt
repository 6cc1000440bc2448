/*
 * Declares an empty model type that kotlinx.serialization can encode and decode.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable

/**
 * With no properties, instances serialize to an empty object.
 */
@Serializable
public class InspectionBase
