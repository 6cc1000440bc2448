/*
 * Looks up feature layer definition rows by layer URL and, optionally, by web map layer id. The
 * lookup can go through a shared cache or run as a direct query that can target either database,
 * and the cache's loader is itself that direct query.
 */
package com.welvavex.unity.data

import com.welvavex.unity.db.config.FeatureLayerDefinitionData
import com.welvavex.unity.db.config.sql.FeatureLayerDefinitionTable
import com.welvavex.unity.db.config.sql.FeatureLayerDefinitionTable.FeatureLayerDefinitionColumn
import com.welvavex.unity.util.Triple2

class FeatureLayerDefinitionStore : FormDefinitionStore() {
  companion object {
    /**
     * The loader always passes tempDb false, so cached entries only reflect the main database; the
     * key's first two fields carry the URL and the layer id.
     */
    private val featureLayerCache: ValueCache<Triple2<String, String?, Any?>, FeatureLayerDefinitionData> =
      CachingLoader {
        queryDefinition(false, it.a, it.b)
      }

    @JvmStatic
    fun findCachedDefinition(
      featureLayerUrlMatch: String?,
      webMapLayerId: String?
    ): FeatureLayerDefinitionData? {
      // A null URL returns null without consulting the cache.
      return featureLayerCache[Triple2(featureLayerUrlMatch ?: return null, webMapLayerId)]
    }

    @JvmStatic
    fun queryDefinition(
      tempDb: Boolean,
      featureLayerUrlMatch: String,
      webMapLayerId: String?
    ): FeatureLayerDefinitionData? {
      if (webMapLayerId != null) {
        val whereClause =
          (FeatureLayerDefinitionColumn.FEATURELAYERURL).toString() + " = ? AND "+FeatureLayerDefinitionColumn.WEBMAPLAYERID+" = ? "
        val args = arrayOf(featureLayerUrlMatch,webMapLayerId)

        return FeatureLayerDefinitionTable.TABLE.findSingle(tempDb, whereClause, args)
      } else {
        val whereClause =
          (FeatureLayerDefinitionColumn.FEATURELAYERURL).toString() + " = ? "
        val args = arrayOf(featureLayerUrlMatch)

        // Without a layer id only the URL is matched, so when several rows share it the first one
        // the list query yields is returned, or null when none match.
        return FeatureLayerDefinitionTable.TABLE.findList(tempDb, whereClause, args).firstOrNull()
      }
    }

  }
}
