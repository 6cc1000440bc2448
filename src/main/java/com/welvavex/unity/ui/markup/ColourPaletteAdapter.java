/*
 * Supplies a RecyclerView with one swatch per colour string, parsing the string into a colour int
 * each time it is bound and again each time it is tapped. The listener given at construction is
 * handed to every ViewHolder, and a click turns the holder's current position back into a parsed
 * colour for that listener. The list is copied once and never changed, so the item count stays
 * fixed.
 */
package com.welvavex.unity.ui.markup;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.unity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A custom adapter for displaying colours from list.
 */
public class ColourPaletteAdapter extends RecyclerView.Adapter<ColourPaletteAdapter.ColourViewHolder> {

  private final List<String> colourList;
  private final OnColourSelectedListener itemListener;

  public interface OnColourSelectedListener {
    void onColourSelected(int colour);
  }

  public ColourPaletteAdapter(String[] colourList, OnColourSelectedListener listener) {
    // Copying into a new ArrayList means later writes to the caller's array do not change what the
    // grid shows.
    this.colourList = new ArrayList<>(Arrays.asList(colourList));
    this.itemListener = listener;
  }

  public int getColour(int position) {
    // An entry that Color.parseColor cannot read throws IllegalArgumentException, either while
    // binding or on a click.
    return Color.parseColor(colourList.get(position));
  }

  @Override
  public ColourPaletteAdapter.ColourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View colourView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_colour_palette, parent, false);

    // The inflate call passes false for attaching to the parent because RecyclerView adds item
    // views itself.
    return new ColourViewHolder(colourView, itemListener);
  }

  @Override
  public void onBindViewHolder(ColourViewHolder holder, int position) {
    int colour = getColour(position);
    holder.colourButton.setFillColor(colour);
  }

  @Override
  public int getItemCount() {
    return colourList.size();
  }

  /**
   * ViewHolder for the adapter.
   */
  public class ColourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ColourPaletteButton colourButton;
    private final OnColourSelectedListener listener;

    public ColourViewHolder(View itemView, OnColourSelectedListener listener) {
      super(itemView);
      colourButton = itemView.findViewById(R.id.colour_button);
      this.listener = listener;
      // The listener is set on the whole item view, so a tap anywhere in the cell selects the
      // colour.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The position is read at click time, not captured at bind, because a recycled holder may
      // now show a different entry.
      int position = getAdapterPosition();
      int colour = getColour(position);
      listener.onColourSelected(colour);
    }
  }

}
