package com.welvavex.unity.util

import com.welvavex.unity.State
import com.welvavex.unity.data.ValueCache

/**
 * Parses replica urls to replica details
 */
class ReplicaUrlResolver {
    companion object {
        /**
         * The organization id is ignored by create, so every key yields the same base url.
         */
        private val replicaUrlCache: ValueCache<Long, String> = object : ValueCache<Long, String>() {
            /**
             * Get replica base url
             */
            override fun create(organizationId: Long): String {
                return State.getSession().getServerUrlFor(null) + "artifacts/"
            }
        }

        /**
         * Return base url from the cache.
         */
        private fun getBaseUrl() : String {
            // Fixed key -1 means one cached base url is shared by all callers.
            return replicaUrlCache[-1L]
        }

        /**
         * Expects layerId/organizationId/guid after the base, e.g. "12/34/ab" gives guid "ab" and
         * "12/34/ab/cd" gives "ab/cd". Fewer than three segments throws.
         */
        @JvmStatic
        fun resolveReplica(url: String): ReplicaItemDetails? {
            // Remove base url from the url
            val getBaseUrl = getBaseUrl()
            // A url without the base prefix is split unchanged.
            val withoutBaseUrl =  url.removePrefix(getBaseUrl)

            // Split url remaining url parts with /
            val urlParts = withoutBaseUrl.split("/")
            // Get layerId part after base
            val layerIdPart = urlParts[0]
            // Get organizationId
            val organizationId = urlParts[1]
            // Get replica guid from url.
            // With four parts the last two segments are joined
            val replicaGuid = if (urlParts.size == 4) "" + urlParts[2] + "/" + urlParts[3] else urlParts[2]


            // Look up table details of the replica
            val replicaTableDetails = ReplicaItem.getReplicaTableDetails(getBaseUrl, layerIdPart, organizationId)
            // Null when no table details exist for this layer and organization.
            return if (replicaTableDetails != null) {
                ReplicaItemDetails(
                    replicaTableDetails,
                    replicaGuid
                )
            } else null
        }
    }
}
