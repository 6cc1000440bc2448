package com.welvavex.unity.ws.telog

class ApiVersion(val version: String) {
	var hash: String? = null
	var major: Int? = null
	var minor: Int? = null
	var build: Int? = null

	/**
	 * Whether the API follows the legacy template functionality
	 */
	fun isLegacyTemplateApi(): Boolean {
		// If this version has major value and 2 or less then minor defaults will be treated as the minimum
		return (major ?: 2) <= 2 && (minor ?: 3) < 9
	}

	/**
	 * Whether the API version is pre 2.4
	 */
	fun isPreTwoPointFour(): Boolean {
		// If this version has major value and 2 or less then minor defaults will be treated as the minimum
		return version == PRE_TWO_POINT_FOUR || (major ?: 2) <= 2 && (minor ?: 3) < 4
	}

	override fun toString() = version

	companion object {
		/**
		 * Splits as "" and "1.1", so major and minor stay null and the defaults apply.
		 */
		const val PRE_TWO_POINT_FOUR = "-1.1"
	}

	/**
	 * Fields stay null unless the version splits into exactly two parts around "-". For example,
	 * "2.4.1-ab" gives major 2, minor 4, build 1 and hash "ab".
	 */
	init {
		val hashComponents = version.split("-")
		if (hashComponents.size == 2) {
			hash = hashComponents[1]
			val versionComponents = hashComponents[0].split(".")
			if (versionComponents.isNotEmpty()) {
				// Non-numeric parts become null instead of throwing.
				major = versionComponents[0].toIntOrNull()
			}
			if (versionComponents.size >= 2) {
				minor = versionComponents[1].toIntOrNull()
			}
			if (versionComponents.size >= 3) {
				build = versionComponents[2].toIntOrNull()
			}
		}
	}
}
