/*
 * Asks whether to download pending artifact updates, taking both the message and the data from
 * ArtifactRegistry. Cancel marks every pending artifact Dismissed, and download starts
 * ArtifactListActivity with the registry's title-to-artifacts multimap. The four getters return
 * lists snapshotted in onCreateDialog and are null before it runs.
 */
package com.welvavex.unity.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welvavex.unity.R;
import com.welvavex.unity.model.config.Artifact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArtifactSelectionDialogFragment extends ButtonDialogFragment
{
    private List<Artifact> assetHierarchies;
    private List<Artifact> basemaps;
    private List<Artifact> geodatabases;
    private List<Artifact> geoidGridFiles;

    public static ArtifactSelectionDialogFragment newInstance(
            Collection<Artifact> basemaps, 
            Collection<Artifact> geodatabases,
            Collection<Artifact> geoidGridFiles, 
            Collection<Artifact> assetHierarchies)
    {
        ArtifactSelectionDialogFragment fragment = new ArtifactSelectionDialogFragment();
        Bundle args = new Bundle();
        // Each collection is copied into an ArrayList so the Bundle holds a Serializable list; a
        // null collection throws here.
        args.putSerializable("ARG_BASEMAPS", new ArrayList(basemaps));
        args.putSerializable("ARG_GEODATABASES", new ArrayList(geodatabases));
        args.putSerializable("ARG_GEOID_GRID_FILES", new ArrayList(geoidGridFiles));
        args.putSerializable("ARG_ASSET_HIERARCHIES", new ArrayList(assetHierarchies));
        fragment.setArguments(args);
        // Retained across configuration changes.
        fragment.setRetainInstance(true);
        return fragment;
    }
    
    public List<Artifact> getAssetHierarchies()
    {
        return assetHierarchies;
    }

    public List<Artifact> getBasemaps()
    {
        return basemaps;
    }

    public List<Artifact> getGeodatabases()
    {
        return geodatabases;
    }

    public List<Artifact> getGeoidGridFiles()
    {
        return geoidGridFiles;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getSummaryText reloads the registry, so it must come first: the copies below and
        // createArtifactMultimap in the download handler read the fields it has just refreshed.
        String message = ArtifactRegistry.getSummaryText();

        // These copies do not change when the registry reloads later.
        this.basemaps = new ArrayList(ArtifactRegistry.getBasemapArtifacts());
        this.geodatabases = new ArrayList(ArtifactRegistry.getArcgisReplicaArtifacts());
        this.geoidGridFiles = new ArrayList(ArtifactRegistry.getGeoidGridArtifacts());
        this.assetHierarchies = new ArrayList(ArtifactRegistry.getReplicaArtifacts());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // dismissAll reloads first, so it dismisses what is pending at click time,
                        // which may differ from what the message showed.
                        ArtifactRegistry.dismissAll();
                    }
                });
        builder.setPositiveButton(R.string.download_artifacts,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent intent = new Intent(getActivity(), ArtifactListActivity.class);
                        // Serializes the multimap into the intent under the same key that
                        // ArtifactListFragment uses for its argument.
                        intent.putExtra("EXTRA_ARTIFACTS", ArtifactRegistry.createArtifactMultimap());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

}
