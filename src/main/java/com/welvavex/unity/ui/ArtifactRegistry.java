/*
 * Holds the manual-update artifacts of four types in static fields loaded from the session, and
 * turns them into a summary text, a title-to-artifacts multimap for the list screen, and a bulk
 * dismissal. dismissAll, getSummaryText and hasArtifacts reload all four fields first, while
 * createArtifactMultimap and the getters read whatever the last load stored, so one of those three
 * must run before them. Each field is null until the first load.
 */
package com.welvavex.unity.ui;

import com.google.common.collect.LinkedHashMultimap;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArtifactRegistry
{

    /**
     * Static, so every caller shares the last loaded collections; each load replaces all four at
     * once.
     */
    private static Collection<Artifact> basemapArtifacts;
    private static Collection<Artifact> arcgisReplicaArtifacts;
    private static Collection<Artifact> geoidGridArtifacts;
    private static Collection<Artifact> replicaArtifacts;


    public static void dismissAll() 
    {
        // User clicked cancel button of artifact download dialog.
        // Set Status of artifacts to Dismissed.
        loadArtifacts();
        dismissArtifacts(basemapArtifacts);
        dismissArtifacts(arcgisReplicaArtifacts);
        dismissArtifacts(geoidGridArtifacts);
        dismissArtifacts(replicaArtifacts);
    }
    
    private static void dismissArtifacts(Collection<Artifact> artifactList) 
    {
        AppLog.logInfo("User dismissed " + artifactList.size() + " update(s)");
        // A DataStoreException on one artifact is logged and the loop moves on, so the rest are
        // still set to Dismissed; the failed artifact already has Dismissed set on the object even
        // though its update did not complete.
        for (Artifact artifact: artifactList)
        {
            artifact.setStatus(Artifact.Status.Dismissed);
            try
            {
                artifact.update(false);
            }
            catch (DataStoreException e)
            {
                AppLog.logFatal("Error setting artifact " + artifact + " to Dismissed");
            }
        }
    }

    /**
     * Reads the fields with no reload and no null checks, so a load must have run first. Groups
     * are added in a fixed order (basemapArtifacts, arcgisReplicaArtifacts, geoidGridArtifacts,
     * replicaArtifacts) and LinkedHashMultimap keeps that key order for anyone iterating it; an
     * empty type adds no key.
     */
    public static LinkedHashMultimap<String, Artifact> createArtifactMultimap()
    {
        LinkedHashMultimap<String, Artifact> artifactMap = LinkedHashMultimap.create();
        if (!basemapArtifacts.isEmpty())
        {
            // When two types yield the same label their artifacts merge under one key; on
            // platforms other than Android the first two types both use mapArtifactsLabel and so
            // share one group. Being a set multimap, it also drops an artifact equal to one
            // already under that key.
            artifactMap.putAll(
                getArtifactLabel(
                    ArtifactType.Type.BasemapCache, StringResources.mapArtifactsLabel, StringResources.basemapStorageLabel),
                basemapArtifacts);
        }

        if (!arcgisReplicaArtifacts.isEmpty())
        {
            artifactMap.putAll(
                getArtifactLabel(
                    ArtifactType.Type.ArcgisMobileReplica, StringResources.mapArtifactsLabel, StringResources.arcgisReplicaStorageLabel),
                arcgisReplicaArtifacts);
        }

        if (!geoidGridArtifacts.isEmpty())
        {
            artifactMap.putAll(
                getArtifactLabel(
                    ArtifactType.Type.GeoidGridFile, StringResources.geoidGridFilesLabel, StringResources.geoidGridFilesStorageLabel),
                geoidGridArtifacts);
        }

        if (!replicaArtifacts.isEmpty())
        {
            artifactMap.putAll(
                getArtifactLabel(ArtifactType.Type.Replica, StringResources.replicaLabel, StringResources.replicaStorageLabel),
                replicaArtifacts);
        }

        return artifactMap;
    }

    public static Collection<Artifact> getReplicaArtifacts()
    {
        return replicaArtifacts;
    }

    public static String getSummaryText()
    {
        loadArtifacts();
        // One phrase is added per non-empty type, in the same fixed order as
        // createArtifactMultimap, so the list holds zero to four entries.
        List<String> list = new ArrayList();
        if (null != basemapArtifacts && !basemapArtifacts.isEmpty())
        {
            list.add(Platform.getInstance().getStringById(StringResources.basemapUpdates));
        }
        if (null != arcgisReplicaArtifacts && !arcgisReplicaArtifacts.isEmpty())
        {
            list.add(Platform.getInstance().getStringById(StringResources.arcgisReplicaUpdates));
        }
        if (null != geoidGridArtifacts && !geoidGridArtifacts.isEmpty())
        {
            list.add(Platform.getInstance().getStringById(StringResources.geoidGridFileUpdates));
        }
        if (null != replicaArtifacts && !replicaArtifacts.isEmpty())
        {
            list.add(Platform.getInstance().getStringById(StringResources.replicaUpdates));
        }

        // The count picks the template: only basemap and geoid updates give [basemapUpdates text,
        // geoidGridFileUpdates text] and artifactUpdatesTwo. With zero entries no case matches,
        // and noArtifactUpdates is returned.
        switch (list.size())
        {
            case 1:
                return Platform.getInstance().getFormattedStringById(
                    StringResources.artifactUpdatesOne, list.get(0));
            case 2:
                return Platform.getInstance().getFormattedStringById(
                    StringResources.artifactUpdatesTwo, list.get(0), list.get(1));
            case 3:
                return Platform.getInstance().getFormattedStringById(
                    StringResources.artifactUpdatesThree, list.get(0), list.get(1), list.get(2));
            case 4:
                return Platform.getInstance().getFormattedStringById(
                    StringResources.artifactUpdatesFour, list.get(0), list.get(1), list.get(2), list.get(3));
        }
        return Platform.getInstance().getStringById(StringResources.noArtifactUpdates);
    }

    public static Collection<Artifact> getBasemapArtifacts()
    {
        return basemapArtifacts;
    }

    public static Collection<Artifact> getArcgisReplicaArtifacts()
    {
        return arcgisReplicaArtifacts;
    }

    public static Collection<Artifact> getGeoidGridArtifacts()
    {
        return geoidGridArtifacts;
    }

    private static String getArtifactLabel(ArtifactType.Type artifactType, int defaultID, int dataTypeID)
    {
        // On Android the label is dataTypeID formatted with the session's storage type string for
        // this artifact type; on any other platform it is just the defaultID string.
        return 
            Platform.getInstance().getPlatformName() == Platform.PlatformName.Android
                ? Platform.getInstance()
                    .getFormattedStringById(dataTypeID,
                        Platform.getInstance().getStringById(
                            State.getSession()
                                .getStorageType(artifactType).resourceString))
                : Platform.getInstance().getStringById(defaultID);
    }

    public static boolean hasArtifacts()
    {
        // Reloads before the classification check, so the fields are refreshed even when the
        // result is forced to false.
        loadArtifacts();
        if (CommonUtil.isCityworksClassificationSelected()) 
        {
            return false;
        }
        // True when at least one of the four collections is both non-null and non-empty.
        return (null != basemapArtifacts && !basemapArtifacts.isEmpty())
            || (null != arcgisReplicaArtifacts && !arcgisReplicaArtifacts.isEmpty())
            || (null != geoidGridArtifacts && !geoidGridArtifacts.isEmpty())
            || (null != replicaArtifacts && !replicaArtifacts.isEmpty());
    }
    
    private static void loadArtifacts()
    {
        // Replaces all four fields with fresh session queries; the collections are stored as the
        // session returns them, with no copy made here.
        basemapArtifacts = State.getSession().getManualUpdateArtifacts(ArtifactType.Type.BasemapCache, true);
        arcgisReplicaArtifacts =  State.getSession().getManualUpdateArtifacts(ArtifactType.Type.ArcgisMobileReplica, true);
        geoidGridArtifacts = State.getSession().getManualUpdateArtifacts(ArtifactType.Type.GeoidGridFile, true);
        replicaArtifacts = State.getSession().getManualUpdateArtifacts(ArtifactType.Type.Replica,true);
    }

}
