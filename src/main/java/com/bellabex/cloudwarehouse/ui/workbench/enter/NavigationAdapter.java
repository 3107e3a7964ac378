/*
 * A RecyclerView adapter for a jump list of acronyms. setEntries receives the
 * acronym-to-first-position map that EnterPresenter builds and copies its keys into `names` in map
 * order, so row n shows the nth key. A tap reports both the row and that key's list position to
 * the listener. setEntries must be called before any row can appear.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The map passed to setEntries. Its values are the positions reported on tap.
     */
    private LinkedHashMap<String, Integer> entryIndex;
    /**
     * The keys copied from entryIndex in insertion order, so adapter positions line up with the
     * map's order.
     */
    private ArrayList<String> names;

    @Override
    public int getItemCount() {
        // Null until setEntries runs, which shows zero rows.
        return names == null ? 0 : names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((NavigationHolder) holder, position);
    }

    public void bindHolder(NavigationHolder holder, int position) {

        String name = names.get(position);
        holder.label.setText(name);
    }

    private OnNavigationClickListener listener;

    public interface OnNavigationClickListener {

        void onItemClick(int pos, int index);
    }

    public void setListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null map throws on keySet. Both lists are replaced and every row is redrawn.
     */
    public void setEntries(LinkedHashMap<String, Integer> entryIndex) {
        this.entryIndex = entryIndex;
        names = new ArrayList<>(entryIndex.keySet());
        notifyDataSetChanged();
    }

    public NavigationHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterware_navigation, parent, false);
        return new NavigationHolder(view);
    }

    class NavigationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView label;

        public NavigationHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.navigation_tv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Until setListener is called, taps are ignored.
            if (listener != null) {
                int position = getAdapterPosition();
                // A tap between a data change and the next layout has no position.
                if (position == RecyclerView.NO_POSITION) return;
                String key = names.get(position);
                // The key always comes from the same map that names was built from, so the lookup
                // finds it. For example, with {A=0, B=2}, tapping row 1 reports onItemClick(1, 2).
                int index = entryIndex.get(key);
                listener.onItemClick(position, index);
            }
        }
    }
}
