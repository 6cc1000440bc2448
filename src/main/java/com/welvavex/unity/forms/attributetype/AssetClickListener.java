/*
 * Stores everything needed to open an asset item's menu when the listener is built, and on each
 * click passes it unchanged to AndroidTypeViewAssets.showAssetItemMenu. All fields are public and
 * final, so every click uses the same captured values.
 */
package com.welvavex.unity.forms.attributetype;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.forms.AttributeDefinition;

public final class AssetClickListener implements View.OnClickListener
{
   public final Context context;
   public final AssetSummary assetSummary;
   public final AndroidTypeViewAssets typeViewAssets;
   public final LinearLayout layout;
   public final String label;
   public final AttributeDefinition definition;
   public final View view;
   /**
    * The array is held by reference, so changes the creator makes to its elements after
    * construction are seen when the menu opens.
    */
   public final int[] indices;
   public final View anchorView;

   public AssetClickListener(Context context, AssetSummary assetSummary, AndroidTypeViewAssets typeViewAssets, LinearLayout layout, String label, AttributeDefinition definition, View view, int[] indices, View anchorView)
   {
      this.context = context;
      this.assetSummary = assetSummary;
      this.typeViewAssets = typeViewAssets;
      this.layout = layout;
      this.label = label;
      this.definition = definition;
      this.view = view;
      this.indices = indices;
      this.anchorView = anchorView;
   }

   @Override
   public final void onClick(View v)
   {
      // v is the view that received this click, passed along with the view and anchorView captured
      // at construction.
      AndroidTypeViewAssets.showAssetItemMenu(context, assetSummary, typeViewAssets, layout, label, definition, view, indices, anchorView, v);
   }
}
