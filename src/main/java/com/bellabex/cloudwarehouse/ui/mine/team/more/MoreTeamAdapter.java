/*
 * Shows a list of teams in a RecyclerView, each row with a circular-cropped logo, the name, the
 * address and a tag that appears only for the current team. The list is either replaced whole by
 * setTeams or grown at the front by addTeam, and both redraw every row with notifyDataSetChanged.
 * A row click looks up the team at the holder's adapter position in the same list and hands it to
 * the registered ItemClickListener, if one is set.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.more;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreTeamAdapter extends RecyclerView.Adapter<MoreTeamAdapter.TeamViewHolder> {

    /**
     * Backing list, held by reference and shared with whoever calls setTeams or getTeams; null
     * until first set, which getItemCount reports as zero rows.
     */
    private List<TeamEntity> teams;

    private ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return teams == null ? 0 : teams.size();
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_more_team, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position) {
        // teams cannot be null here, because getItemCount returns 0 while it is null and so no
        // bind is requested.
        holder.bind(teams.get(position));
    }

    /**
     * Inserts at index 0 so a newly created team appears at the top, and creates the list on first
     * use so this works before any load has arrived.
     */
    public void addTeam(TeamEntity team) {
        if (teams == null) {
            teams = new ArrayList<>();
        }
        teams.add(0, team);
        notifyDataSetChanged();
    }


    public interface ItemClickListener {
        void onItemClick(TeamEntity team);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the passed list itself, so changes the caller makes to it later show up on the next
     * redraw.
     */
    public void setTeams(List<TeamEntity> teams) {
        this.teams = teams;
        notifyDataSetChanged();
    }

    public List<TeamEntity> getTeams() {
        return teams;
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        ImageView logoIv;
        TextView nameTv;
        TextView currentTagTv;
        TextView addressTv;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            logoIv = itemView.findViewById(R.id.logo_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            currentTagTv = itemView.findViewById(R.id.current_tag_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            itemView.setOnClickListener(v -> onItemViewClick(v));
        }

        private void onItemViewClick(View v) {
            // Without a listener the click is ignored; the team is read at click time, so it
            // reflects the list as it is then rather than at bind time.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(teams.get(getAdapterPosition()));
            }
        }

        public void bind(TeamEntity team) {
            Glide.with(logoIv.getContext())
                    .load(team.logo_url)
                    .placeholder(R.drawable.icon_avatar_default)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(logoIv.getContext())})
                    .into(logoIv);
            nameTv.setText(team.team_name);
            addressTv.setText(team.team_address);
            // is_current 0 hides the tag and any other value shows it; visibility is set on every
            // bind because recycled holders keep the previous row's state.
            currentTagTv.setVisibility(team.is_current == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
