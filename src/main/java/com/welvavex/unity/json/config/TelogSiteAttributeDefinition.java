package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One Telog site attribute definition of the embedded attachment config (TelogSiteAttributes).
 * Nothing reads its fields yet, so the JSON properties are accepted and not kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TelogSiteAttributeDefinition {
}
