/*
 * A RecyclerView adapter that shows keyed rows, each with a title, an optional value and an
 * optional battery indicator. Rows appear in the order their keys were first added. The items map
 * holds the data per key, and itemKeys maps each adapter position to a key, so both must stay in
 * step. The integer type on each ListItem selects both the layout inflated in onCreateViewHolder
 * and the fields that ItemViewHolder.bind fills. The settingsScreen flag picks between two sets of
 * layouts.
 */
package com.welvavex.tpsdk.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.tpsdk.LayoutRes;
import com.welvavex.tpsdk.StringRes;
import com.welvavex.tpsdk.TPSDKIds;
import com.welvavex.tpsdk.events.BatteryEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.ItemViewHolder> {

    /**
     * Only setItem adds keys, and it adds to both collections together, so the map size returned
     * by getItemCount matches the number of positions in itemKeys.
     */
    private final Map<String, ListItem> items = new LinkedHashMap<>();
    private final List<String> itemKeys = new ArrayList<>();
    /**
     * Fixed at construction; it swaps in the settings_ layouts for type 0, type 3 and every
     * unlisted type.
     */
    private final boolean settingsScreen;

    public InfoListAdapter(boolean settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is ListItem.type from getItemViewType. Types 1, 2 and any other unlisted value
        // fall to the default value layout.
        switch (viewType) {
            case 0:
                // title only
                if (settingsScreen) {
                    view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_list_item_title, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_title, parent, false);
                }
                break;
            case 3:
                if (settingsScreen) {
                    view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_list_item_value, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_setting, parent, false);
                }
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_static, parent, false);
                break;
            default:
                if (settingsScreen) {
                    view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.settings_list_item_value, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_value, parent, false);
                    // Type 2 reuses the value layout with optional_view hidden. RecyclerView pools
                    // holders by view type, so this hidden view is not recycled into a type 1 row.
                    // On the settings screen, types 1 and 2 look the same.
                    if (viewType == 2) {
                        view.findViewById(TPSDKIds.optional_view).setVisibility(View.GONE);
                    }
                }
                break;
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The position is resolved to a key through itemKeys, then to the item through the map.
        holder.bind(items.get(itemKeys.get(position)));
    }

    public void setItem(String key, ListItem item) {
        // The index is looked up before put so a new key can be told apart from a replacement. For
        // example, with three keys, a new key is appended and reported as inserted at position 3.
        int position = itemKeys.indexOf(key);
        items.put(key, item);
        if (position == -1) {
            itemKeys.add(key);
            notifyItemInserted(itemKeys.size() - 1);
        }
        else {
            // An existing key keeps its position; only its item is swapped.
            notifyItemChanged(position);
        }
    }

    /**
     * The item is mutated in place and no change notification is sent. Unknown keys are ignored.
     */
    public void updateBattery(String key, BatteryEvent value) {
        if( items.get(key) != null ) {
            items.get(key).setBatteryState(value);
        }
    }

    /**
     * For a known key, the value is changed in place without notification. For an unknown key, a
     * type 1 row titled with the key is appended through setItem.
     */
    public void updateValue(String key, String value) {
        if( items.get(key) != null ) {
            items.get(key).setValue(value);
        } else {
            setItem(key, new ListItem(key, value));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(itemKeys.get(position)).type;
    }

    /**
     * Any of these views is null when the inflated layout has no such id. The battery params are
     * read only if the percent view exists.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView value;
        final LinearLayout.LayoutParams batteryLayoutParams;
        final View charging;
        final View chargingContainer;
        final View batteryPercent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(TPSDKIds.name);
            value = itemView.findViewById(TPSDKIds.value);
            charging = itemView.findViewById(TPSDKIds.charging);
            chargingContainer = itemView.findViewById(TPSDKIds.charging_container);
            batteryPercent = itemView.findViewById(TPSDKIds.battery_percent);
            if (batteryPercent != null) {
                // The cast requires the percent view's parent to be a LinearLayout, since its
                // weight is what sizes the bar.
                batteryLayoutParams = (LinearLayout.LayoutParams) batteryPercent.getLayoutParams();
            } else {
                batteryLayoutParams = null;
            }
        }


        public void bind(ListItem item) {
            // Type 4 returns before the battery logic. Unlisted types bind no text but still
            // update the battery views.
            switch (item.type) {
                case 0:
                    name.setText(item.title);
                    break;
                case 1:
                case 2:
                case 3:
                    value.setText(item.value);
                    name.setText(item.title);
                    break;
                case 4:
                    // static row, nothing to bind
                    return;
                default:
                    break;
            }

            // If any piece is missing, the container is hidden so a recycled view does not keep
            // the battery display from an earlier row.
            if (item.getBatteryState() != null && charging != null && chargingContainer != null && batteryLayoutParams != null) {
                chargingContainer.setVisibility(View.VISIBLE);

                switch (item.getBatteryState().getState()) {
                    case Charging:
                        charging.setVisibility(View.VISIBLE);
                        break;
                    default:
                        charging.setVisibility(View.GONE);
                        break;
                }

                // The level becomes the layout weight directly. For example, level 40 gives weight
                // 40, and a negative level gives weight 0.
                int level = item.getBatteryState().getLevel();
                if (level >= 0) {
                    batteryLayoutParams.weight = level;
                } else {
                    batteryLayoutParams.weight = 0;
                }
                // Re-assigning the params makes the view request a layout with the new weight.
                batteryPercent.setLayoutParams(batteryLayoutParams);
            } else if (chargingContainer != null) {
                chargingContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Title and type are fixed for the item's lifetime; value and battery state can be changed by
     * the adapter's update methods.
     */
    public static class ListItem {
        private final String title;
        private String value;
        private final int type;
        private BatteryEvent batteryState;

        /**
         * A title-only constructor gives type 0, and adding a value gives type 1.
         */
        public ListItem(@NonNull String title) {
            this(title, null, 0);
        }

        public ListItem(@NonNull String title, @Nullable String value) {
            this(title, value, 1);
        }

        public ListItem(@NonNull String title, @Nullable String value, int type) {
            this(title, value, type, null);
        }

        public ListItem(@NonNull String title, @Nullable String value, int type, @Nullable BatteryEvent batteryState) {
            this.title = title;
            this.value = value;
            this.type = type;
            this.batteryState = batteryState;
        }

        /**
         * Returns null with no battery state, the charging string while charging, an empty string
         * for a negative level, and otherwise the level with a percent sign, so 75 gives "75%".
         */
        public String getDisplayText(Resources resources) {
            if( batteryState != null ) {
                switch (batteryState.getState()) {
                    case Charging:
                        return resources.getString(StringRes.charging);
                    default:
                        if (batteryState.getLevel() < 0) {
                            return "";
                        }
                        return batteryState.getLevel() + "%";
                }
            }
            return null;
        }

        public BatteryEvent getBatteryState() {
            return batteryState;
        }

        public void setBatteryState(BatteryEvent batteryState) {
            this.batteryState = batteryState;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
