package com.welvavex.unity.model.config

import com.welvavex.unity.data.FormDefinitionStore
import java.util.HashSet

/**
 * Finds all relationships that the user has to map services and removes mobile replica artifacts
 * from the returned list that do not have an associated map service.
 */
fun filterMobileReplicasRelatedToUser(
    userId: Long, artifacts: List<Artifact>
): List<Artifact> {
    val mapServiceRestUrls = HashSet<String>()
    val filteredArtifacts = arrayListOf<Artifact>()

    // Shared and local modules feed one set, so a replica is kept if either side links it to the
    // user; the set also drops duplicate URLs.
    findRelatedMapServices(true, mapServiceRestUrls, userId)
    findRelatedMapServices(false, mapServiceRestUrls, userId)

    artifacts.forEach { artifact ->
        val artifactName = when (artifact.name.contains("@")) {
            // Only the part before the first "@" is compared, e.g. "svc@x" becomes "svc"; names
            // without "@" are compared whole.
            true -> artifact.name.substring(0, artifact.name.indexOf("@"))
            else -> artifact.name
        }
        when {
            // Only mobile replicas are filtered; every other artifact type is always kept.
            artifact.artifactType == ArtifactType.Type.ArcgisMobileReplica -> {
                if (mapServiceRestUrls.contains(artifactName)) {
                    filteredArtifacts.add(artifact)
                }
            }
            else -> {
                filteredArtifacts.add(artifact)
            }
        }
    }
    return filteredArtifacts
}

/**
 * Adds the rest URLs of the map services related to the user's modules to the given set.
 *
 * @param isMobile used for shared/local data
 * @param mapServiceNames the set that the map service rest URLs will be added to if they are found
 * @param userId the current user id
 */
private fun findRelatedMapServices(
    isMobile: Boolean,
    mapServiceNames: HashSet<String>,
    userId: Long
) {
    val moduleIds = FormDefinitionStore.findModuleIdsForUser(isMobile, userId)

    moduleIds.forEach { moduleId ->
        val mapLayerSelections =
            FormDefinitionStore.findActiveMapLayerSelections(isMobile, moduleId)
        // A set keeps each layer id once when several selections point at the same layer.
        val mapLayerIds = mapLayerSelections.map { it.mapLayer.id }.toHashSet()
        val mapLayers = FormDefinitionStore.findMapLayersByIds(isMobile, mapLayerIds)
        val mapServiceNamesList = mapLayers.map { it.value.mapService.restUrl }

        mapServiceNames.addAll(mapServiceNamesList)
    }
}
