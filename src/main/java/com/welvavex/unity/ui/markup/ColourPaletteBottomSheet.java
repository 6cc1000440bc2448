/*
 * Shows the colour palette as a grid inside a bottom sheet dialog. When a swatch is picked, it
 * sends the colour straight to the target fragment's onActivityResult as an Intent extra
 * "EXTRA_COLOUR" with RESULT_OK, then closes itself. The dialog's content is built in setupDialog,
 * so a target fragment must be set before the sheet is shown.
 */
package com.welvavex.unity.ui.markup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welvavex.unity.R;

/**
 * Bottom sheet that provides colour options in a grid.
 */
public class ColourPaletteBottomSheet extends BottomSheetDialogFragment {

  private final BottomSheetBehavior.BottomSheetCallback bottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
      // Do nothing
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
      // Only the fully hidden state dismisses the fragment; sliding and the other states leave it
      // open.
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }
  };

  @SuppressLint("RestrictedApi")
  @Override
  public void setupDialog(Dialog dialog, int style) {
    // The base setup runs first, and the palette layout then replaces the dialog's content view.
    super.setupDialog(dialog, style);

    // Inflate dialog and embed layout
    View dialogView = View.inflate(getContext(), R.layout.fragment_colour_palette_bottom_sheet, null);
    dialog.setContentView(dialogView);

    // Configure grid view with a layout manager
    RecyclerView grid = dialogView.findViewById(R.id.colour_palette_grid);

    // Set up recycler view to handle a list
    String[] paletteArr = getResources().getStringArray(R.array.colour_palette);
    ColourPaletteAdapter palateAdapter = new ColourPaletteAdapter(paletteArr, new ColourPaletteAdapter.OnColourSelectedListener() {
      @Override
      public void onColourSelected(int colour) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_COLOUR", colour);
        // The call is made directly and at once, not through the activity. The request code is
        // whatever the target set; PhotoMarkupFragment passes Activity.RESULT_OK and tests for
        // that same value.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Dismissing after delivery means one tap both recolours the pen and closes the sheet.
        dismiss();
      }
    });
    grid.setAdapter(palateAdapter);

    // Add grid layout manager to control the number of columns
    int numColumns = getContext().getResources().getInteger(R.integer.num_colour_palette_columns);
    GridLayoutManager manager = new GridLayoutManager(getContext(), numColumns);
    // The RecyclerView is marked fixed size because the palette has a set number of entries.
    grid.setHasFixedSize(true);
    grid.setLayoutManager(manager);
  }
}
