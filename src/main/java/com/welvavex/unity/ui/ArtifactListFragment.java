/*
 * Shows grouped artifacts as a checkable list and hands the user's choice to an
 * ArtifactDownloadManager. newInstance stores a LinkedHashMultimap of group title to artifacts in
 * the arguments, and onCreateView flattens it into rows of three kinds (type 2 group title, type 1
 * separator, type 0 artifact) shown by one ArtifactListAdapter. The download button splits the
 * type 0 rows into selected and skipped artifacts and starts the install. A FinishEvent posted on
 * EventBus finishes the hosting activity or, if the fragment is detached at that moment, sets a
 * flag that the next onCreateView acts on.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.LinkedHashMultimap;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.FileUtils;
import com.welvavex.unity.R;
import com.welvavex.unity.data.ArtifactListAdapter;
import com.welvavex.unity.data.ArtifactListAdapter.ArtifactListItem;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.ws.ArtifactDownloadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtifactListFragment extends Fragment
{
     /**
      * Flattened rows in display order, rebuilt on every onCreateView; the adapter wraps this same
      * list object, and downloadSelectedArtifacts reads the checked state back from it.
      */
     private ArrayList<ArtifactListItem> artifactItems;

     private ArtifactListAdapter artifactsListAdapter;
     
     private RecyclerView listView;
     
     // If the activity is not attached when onArtifactUtilsEvent is called, then any events
     // will be lost. So this is an optimisation so that the activity can be finished when
     // ready.
     private boolean finish;
     /**
      * Created in onCreate and released in onDestroy; because the instance is retained, one
      * manager lives across configuration changes while the views are recreated.
      */
     private ArtifactDownloadManager artifactDownloadManager;

     private void bindClickListeners(View view)
    {
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.feature_detail_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getActivity().onBackPressed();
            }
        });

        View downloadButton = view.findViewById(R.id.artifact_download);
        downloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                downloadSelectedArtifacts();
            }
        });
    }

    private void bindInfoText(View customView)
    {
        TextView infoTextView = (TextView)customView.findViewById(R.id.artifact_list_info_text);
        infoTextView.setText(AppUiHelper.getInstance().getStorageInfo());
    }
    
    private void downloadSelectedArtifacts()
    {
        // Stops here when the network check fails, so no selection is handed over and install is
        // not called.
        if (!DialogHelper.requireNetwork(getActivity()))
            return;

        int numArtifacts = artifactItems.size();

        List<Artifact> selectedArtifacts = new ArrayList<>();
        List<Artifact> unselectedArtifacts = new ArrayList<>();

        // Example: rows [title, A checked, B unchecked, separator, title, C checked] give selected
        // [A, C] and skipped [B]; every type 0 row lands in exactly one of the two lists.
        for (int i = 0; i < numArtifacts; i++)
        {
            ArtifactListItem item = artifactItems.get(i);
            // Only artifact rows (type 0) are considered; titles and separators are skipped
            if (item.getType() != 0)
                continue;
            boolean selected = item.isChecked();
            Artifact artifact = item.getValue();
            if (AppLog.isLoggable(Log.DEBUG))
                AppLog.logDebug("Artifact "+ artifact + " " + (selected ? "" : "NOT ") + "selected");
            if (selected)
                selectedArtifacts.add(artifact);
            else
                unselectedArtifacts.add(artifact);
        }

        // Both lists are set before install is called, so the manager has the full split of the
        // artifact rows when it starts.
        artifactDownloadManager.setSelectedArtifacts(selectedArtifacts);
        artifactDownloadManager.setSkippedArtifacts(unselectedArtifacts);

        artifactDownloadManager.install();
    }

    public static ArtifactListFragment newInstance(LinkedHashMultimap<String, Artifact> artifacts)
    {
        ArtifactListFragment fragment = new ArtifactListFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads back.
        args.putSerializable("EXTRA_ARTIFACTS", artifacts);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArtifactUtilsEvent(ArtifactDownloadManager.FinishEvent event)
    {
        // Only finish events act; getActivity returns null while the retained fragment is
        // detached, so the request is kept in the finish flag instead of being dropped.
        if (event.isFinish())
        {
            Activity activity = getActivity();
            if (null != activity)
            {
                activity.finish();
            }
            else
            {
                finish = true;
            }
        }
        // Ignore non-finish events from ArtifactDownloadManager
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmGenericDialog(ConfirmDialogEvent event)
    {
        // Only a confirmation from the dialog with this tag finishes the activity; confirm events
        // with other tags are ignored.
        if ("DIALOG_TAG_NO_SELECTION".equals(event.getTag()))
        {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // Retaining the instance means onCreate and onDestroy run once across rotations, so the
        // EventBus registration and the manager are kept while only the views are rebuilt.
        setRetainInstance(true);
        EventBus.getDefault().register(this);

        artifactDownloadManager = new ArtifactDownloadManager();
        artifactDownloadManager.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state)
    {
        // Acts on a finish that arrived while detached; the view is still inflated and returned
        // afterwards.
        if (finish)
        {
            getActivity().finish();
        }

        View customView = inflater.inflate(R.layout.artifact_list_fragment, group, false);
        listView = (RecyclerView)customView.findViewById(android.R.id.list);
        
        bindInfoText(customView);


        // Relies on newInstance having set the arguments; a missing extra yields null, which
        // leaves the list empty.
        LinkedHashMultimap<String, Artifact> artifacts = (LinkedHashMultimap<String, Artifact>) getArguments().getSerializable("EXTRA_ARTIFACTS");

        // A fresh list and adapter on each view creation keep rows from piling up when the
        // retained fragment's view is rebuilt.
        artifactItems = new ArrayList<>();
        artifactsListAdapter = null;

        if ( null != artifacts)
        {
            // bFirst puts a separator before every group but the first: groups G1 and G2 give [G1
            // title, G1 artifacts, separator, G2 title, G2 artifacts].
            boolean bFirst = true;
            for (String title : artifacts.keySet())
            {
                 if (bFirst)
                 {
                     bFirst = false;
                 }
                 else
                 {
                     artifactItems.add(new ArtifactListAdapter.ArtifactListItem("separator", null, 1));
                 }

                artifactItems.add(new ArtifactListAdapter.ArtifactListItem(title, null, 2));

                for (Artifact artifact : artifacts.get(title))
                {
                    String sizeText = "";
                    long size = artifact.getSize(); 
                    // Only a positive size adds a suffix, so an artifact with size 0 shows its
                    // display text alone.
                    if ( size > 0 )
                    {
                        sizeText = " (" + FileUtils.getInstance().formatSize(size) + ")";
                    }
                    
                    ArtifactListItem item = new ArtifactListItem(
                        artifact.getDisplayText() + sizeText, artifact, 0); 
                    artifactItems.add(item);
                }

                // Created once per view, on the first group, wrapping the list
                // built on that pass. With no groups the adapter stays null.
                if (artifactsListAdapter == null)
                {
                    artifactsListAdapter = new ArtifactListAdapter(artifactItems);
                }
            }
        }

        listView.setAdapter(artifactsListAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        bindClickListeners(customView);

        return customView;
    }

    @Override
    public void onDestroy()
    {
        artifactItems = null;
        listView = null;
        EventBus.getDefault().unregister(this);
        // The null check and the nulling together make a second release of the manager a no-op.
        if (artifactDownloadManager != null)
        {
            artifactDownloadManager.onDestroy();
            artifactDownloadManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {        
        // Saves nothing beyond the superclass state; the fields survive rotation through the
        // retained instance.
        super.onSaveInstanceState(outState);
    }
}
