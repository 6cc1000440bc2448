/*
 * Shows artifact rows, separators and section titles in a RecyclerView, where each item's type
 * picks both its layout and how it is bound. Checked state lives on each ArtifactListItem, so
 * tapping the label or the box flips the item's flag and the box then mirrors it. Callers read the
 * selection back from the list they passed in.
 */
package com.welvavex.unity.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.unity.R;
import com.welvavex.unity.model.config.Artifact;

import java.util.List;

public class ArtifactListAdapter extends RecyclerView.Adapter<ArtifactListAdapter.ArtifactViewHolder> {
  /**
   * The constructor stores this reference rather than a copy, so callers who change the list must
   * notify the adapter themselves.
   */
  List<ArtifactListItem> items;

  public ArtifactListAdapter(List<ArtifactListItem> items) {
    this.items = items;
  }

  @Override
  public void onBindViewHolder(ArtifactViewHolder holder, int position) {
    ArtifactListItem item = items.get(position);
    holder.bind(item);
  }

  @Override
  public ArtifactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    // View type 0 inflates an artifact row, 1 a separator and 2 a section title, matching
    // ArtifactListItem.type through getItemViewType.
    if (viewType == 0) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artifact_list_item, parent, false);
    } else if (viewType == 1) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artifact_list_separator, parent, false);
    } else if (viewType == 2) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artifact_list_section_title, parent, false);
    }

    return new ArtifactViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }

  public static class ArtifactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView name;
    final TextView title;
    final CheckBox checkBox;
    ArtifactListItem item;

    /**
     * findViewById returns null when the inflated layout lacks that id, so on separators and
     * titles some of these fields stay null. Click handling is wired only when both the label and
     * the checkbox exist.
     */
    public ArtifactViewHolder(View view) {
      super(view);
      name         = (TextView) view.findViewById(R.id.artifact_item_title);
      title        = (TextView) view.findViewById(R.id.artifact_section_title);
      checkBox     = (CheckBox) view.findViewById(R.id.artifact_item_checkbox);
      if (name != null && checkBox != null) {
        name.setOnClickListener(this);
        checkBox.setOnClickListener(this);
      }
    }

    public void bind(ArtifactListItem item) {
      this.item = item;
      // Separators, type 1, match no case and are left unbound.
      switch (item.type) {
        case 2:
          String titleText = item.getTitle();
          title.setText(titleText);
          //section titles also fill the item views when those are present
        case 0:
          if (name != null && checkBox != null) {
            name.setText(item.title);
            checkBox.setChecked(item.isChecked());
          }
          break;
      }
    }


    @Override
    public void onClick(View view) {
      //toggle the checkbox
      if (view == name || view == checkBox) {
        // A tapped CheckBox has already toggled itself, so setting it from the item's flipped flag
        // keeps view and model in step whether the label or the box was hit.
        item.setChecked(!item.isChecked());
        checkBox.setChecked(item.isChecked());
      }
    }
  }

  public static class ArtifactListItem {
    private final String title;
    private final Artifact value;
    /**
     * Every item starts checked, so all artifacts are selected until the user clears them.
     */
    private boolean checked = true;
    private final int type;

    public ArtifactListItem(String title, Artifact value, int type) {
      this.title = title;
      this.value = value;
      this.type = type;
    }

    public String getTitle() {
      return title;
    }

    public int getType() {return type;}

    public Artifact getValue() {
      return value;
    }

    public boolean isChecked() {
      return checked;
    }

    public void setChecked(boolean checked) {
      this.checked = checked;
    }
  }
}
