/*
 * Maps work order status groups to badge colors and status icons, and fills an asset progress
 * bar's four labels with per-status counts. populateProgressBar tallies a list of assets into
 * completed, in-progress, failed and not-started counts. setProgressBars then writes each count
 * into its label through setProgressBarLabel. Every status lookup here logs an error and treats a
 * null group as not started, and any group other than completed, started or failed also falls to
 * not started.
 */
package com.welvavex.unity.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;

import java.util.List;

public class ProgressBarHelper 
{

    public static Drawable getAssetStateBackground(Context context,WorkOrderStatusGroupData.Name workOrderStatusGroup)
    {
        // Loads a circle drawable and tints it with the color for the status group.
        Drawable circle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_circle, context.getTheme());
        int bgColorId;
        if (workOrderStatusGroup == null)
        {
            // A null group falls back to the not-started color after logging.
            AppLog.logError("getAssetStateBackground: null workOrderStatusGroup");
            bgColorId = R.color.asset_badge_not_started;
        }
        else
        {
            switch(workOrderStatusGroup) {
                case MOBILE_COMPLETED:
                    bgColorId = R.color.asset_badge_complete;
                    break;
                case MOBILE_STARTED:
                    bgColorId = R.color.asset_badge_in_progress;
                    break;
                case MOBILE_FAILED:
                    bgColorId = R.color.asset_badge_failed;
                    break;
                // Any other group value is shown as not started.
                default:
                    bgColorId = R.color.asset_badge_not_started;
                    break;
            }
        }
        DrawableCompat.setTint(circle,context.getResources().getColor(bgColorId));
        return circle;

    }
    
    /**
     * Returns the small status icon resource id, using the same mapping and fallbacks as the badge
     * color.
     */
    public static int getAssetStateIcon(WorkOrderStatusGroupData.Name workOrderStatusGroup)
    {
        if (workOrderStatusGroup == null)
        {
            AppLog.logError("getAssetStateIcon: null workOrderStatusGroup");
            return R.drawable.asset_status_not_started;
        }
        
        switch(workOrderStatusGroup) {
        case MOBILE_COMPLETED:
            return R.drawable.asset_status_completed;
        case MOBILE_STARTED:
            return R.drawable.asset_status_in_progress;
        case MOBILE_FAILED:
            return R.drawable.asset_status_failed;
        default:
            return R.drawable.asset_status_not_started;
        }            
    }
    
    /**
     * Large variant of getAssetStateIcon, with the same fallback for null and unlisted groups.
     */
    public static int getAssetStateLargeIcon(WorkOrderStatusGroupData.Name workOrderStatusGroup)
    {
        if (workOrderStatusGroup == null)
        {
            AppLog.logError("getAssetStateIcon: null workOrderStatusGroup");
            return R.drawable.asset_status_large_not_started;
        }
        
        switch(workOrderStatusGroup) {
        case MOBILE_COMPLETED:
            return R.drawable.asset_status_large_complete;
        case MOBILE_STARTED:
            return R.drawable.asset_status_large_in_progress;
        case MOBILE_FAILED:
            return R.drawable.asset_status_large_failed;
        default:
            return R.drawable.asset_status_large_not_started;
        }            
    }
    

    /**
     * Tints the circle with the color that InspectionStatusAssetResolver returns for the status
     * string.
     */
    public static Drawable getBadgeBackground(Context context,String status) {
        Drawable circle =   ResourcesCompat.getDrawable(context.getResources(),R.drawable.btn_circle,context.getTheme());
        CityworksInspectionStatusAssets statusAsset=InspectionStatusAssetResolver.resolveAssets(status);
        DrawableCompat.setTint(circle,context.getResources().getColor(statusAsset.getColor()));
        return circle;

    }
	/**
	 * Convenience for setting a label in a progress bar, e.g. "Completed 16"
	 * 
	 * @param resources 
	 * 			Resources used to format the label text
	 * @param workModule 
	 * 			Layout containing the label view
	 * @param barTextResId 
	 * 			ID of the label view
	 * @param textResId 
	 * 			String resource ID of the text
	 * @param colorResId
	 * 			Color resource ID (not used)
	 * @param count 
	 * 			Count shown in the label
	 */
	private static void setProgressBarLabel(Resources resources, ViewGroup workModule, int barTextResId, int textResId, int colorResId, int count) {
        TextView progressBarTextView = (TextView) workModule.findViewById(barTextResId);
        progressBarTextView.setText(resources.getString(textResId, count));
    }

	  /**
     * Populates workProgressBarLayout with completion to date for the associated work type
     * 
     * @param resources 
     * 			Resources used to format the label texts
     * @param workProgressBarLayout 
     * 			Layout containing the progress bar labels
     * @param completed
     *          Number of items completed
     * @param inProgress 
     * 			Number of items in progress
     * @param assigned 
     * 			Number of items assigned, but not started
     * @param failed 
     * 			Number of items failed
     * @param assetItemColorResId 
     * 			Asset item color Id
     * @param backgroundTextViewId
     * 			Background text view Id
     */
   	public static void setProgressBars(Resources resources,
	                                   ViewGroup workProgressBarLayout,
	                                   int completed,
	                                   int inProgress,
	                                   int assigned,
	                                   int failed,
	                                   int assetItemColorResId,
	                                   String backgroundTextViewId) {
		
		// All four counts are checked before any label is written, so a rejected call leaves every
		// label unchanged.
		if(completed < 0 || inProgress < 0 || assigned < 0 || failed < 0) {
			throw new IllegalArgumentException("Counts must not be negative");
		}
		
		// Each label is found in the layout by id. If a view is missing, setProgressBarLabel
		// throws before the later labels are set.
		ProgressBarHelper.setProgressBarLabel(resources,
				workProgressBarLayout,
				R.id.complete_bar_text,
				R.string.asset_progress_bar_complete,
				assetItemColorResId,
				completed);
		
		ProgressBarHelper.setProgressBarLabel(resources,
				workProgressBarLayout,
				R.id.in_progress_bar_text,
				R.string.asset_progress_bar_in_progress,
				assetItemColorResId,
				inProgress);
		
		ProgressBarHelper.setProgressBarLabel(resources,
				workProgressBarLayout,
				R.id.failed_bar_text,
				R.string.asset_progress_bar_failed,
				assetItemColorResId,
				failed);
		
		// The assigned count is shown in the not-started label.
		ProgressBarHelper.setProgressBarLabel(resources,
				workProgressBarLayout,
				R.id.not_started_bar_text,
				R.string.asset_progress_bar_not_started,
				assetItemColorResId,
				assigned);
	}
	
	/**
	 * Counts each asset exactly once, so the four counts always sum to assets.size(). For example,
	 * assets with completed, started and null status give 1 completed, 1 in progress, 1 not
	 * started and 0 failed.
	 */
	public static void populateProgressBar(Resources resources, ViewGroup assetItemProgressBarLayout, List<AssetListItem> assets, int assetItemColorResId, String backgroundTextViewId) {
        
        int completed = 0;
        int inProgress = 0;
        int assigned = 0;
        int failed = 0;
        for(AssetListItem asset : assets) {
            WorkOrderStatusGroupData.Name assetStatusCategory=asset.getAssetStatusCategory();
            if (assetStatusCategory!=null) {
                switch (assetStatusCategory) {
                    case MOBILE_COMPLETED:
                        completed+=1;
                        break;
                    case MOBILE_STARTED:
                        inProgress+=1;
                        break;
                    case MOBILE_FAILED:
                        failed+=1;
                        break;
                    // Any other status group counts as not started.
                    default:
                        assigned+=1;
                        break;
                }
            }
            else {
                // An asset with no status group is logged and counted as not started.
                AppLog.logError("No workOrderStatusGroup for asset status: "+asset.getAssetStatusCategory()+" status id: "+asset.getWorkOrderStatusId());
                assigned+=1;
            }
        }

        AppLog.logInfo(assets.size() + " asset(s): "
                + completed + " completed, "
                + inProgress + " in progress, "
                + assigned + " not started, "
                + failed + " failed");
        
        // Any exception from filling the labels, including the negative-count check, is logged at
        // info level and not rethrown to the caller.
        try {
	        setProgressBars(resources, assetItemProgressBarLayout, completed, inProgress, assigned, failed, assetItemColorResId, backgroundTextViewId);
        }
        catch (Exception e)
        {
	        AppLog.logInfoWithException("Failed to populate asset progress bar, screen was probably rotated."+e.getMessage(), e);
        }        
    }
}
