package com.welvavex.unity.data

import java.util.ArrayList

/**
 * A list of Cityworks map cache configurations.
 */
class CityworksMapCacheConfigList : ArrayList<CityworksMapCacheConfig>()
