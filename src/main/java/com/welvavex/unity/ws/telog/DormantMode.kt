package com.welvavex.unity.ws.telog

/**
 * Model class designed to represent the RTU dormant mode
 *
 * @param isDormant True if dormant mode is currently enabled, false otherwise
 * @param enableDormantMode True if dormant mode should be enabled, false otherwise
 */
data class DormantMode(
		var isDormant: Boolean = true,
		var enableDormantMode: Boolean = true
)
