/*
 * Lists a team in one RecyclerView, with all managers first and then all members, indexing both
 * lists as if they were joined end to end. Positions below the manager count get view type 1 and a
 * manager row. The rest get a member row whose index is the position minus that count. Only member
 * rows react to taps, and only while editable is set and a listener is present. setData replaces
 * both lists and redraws, and a null list counts as empty.
 */
package com.bellabex.cloudwarehouse.ui.mine.team;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.listener.ItemClickListener;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter {

    //管理层
    private List<TeamInfoEntity.UserBean> managerList;
    //团队成员
    private List<TeamInfoEntity.UserBean> memberList;
    //是否可编辑
    private boolean editable;

    @Override
    public int getItemCount() {
        // Example: 2 managers and 3 members give 5 rows, and a null list adds 0.
        return (managerList == null ? 0 : managerList.size()) + (memberList == null ? 0 : memberList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (managerList != null && position < managerList.size()) {
            return 1;
        }
        // Member positions fall through to the RecyclerView default type, 0, which
        // onCreateViewHolder turns into a member row.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ManagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_manager, parent, false));
        }
        return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            TeamInfoEntity.UserBean userBean = managerList.get(position);
            ManagerViewHolder managerViewHolder = (ManagerViewHolder) holder;
            // The top line shows only on the first manager row and the bottom line only on the
            // last, framing the manager block. With one manager, both lines show on the same row.
            managerViewHolder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            managerViewHolder.bottomLine.setVisibility(position == managerList.size() - 1 ? View.VISIBLE : View.GONE);
            managerViewHolder.bind(userBean);
        } else {
            // Example: with 2 managers, position 3 reads memberList index 1.
            TeamInfoEntity.UserBean userBean = memberList.get(position - (managerList == null ? 0 : managerList.size()));
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            memberViewHolder.bind(userBean);
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatarView;
        TextView nameView;
        TextView phoneView;
        TextView rolesView;
        ImageView arrowView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.member_iv);
            nameView = (TextView) itemView.findViewById(R.id.member_name_tv);
            phoneView = (TextView) itemView.findViewById(R.id.member_tel_tv);
            rolesView = (TextView) itemView.findViewById(R.id.membership_tv);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow_iv);
            itemView.setOnClickListener(this);
        }

        public void bind(TeamInfoEntity.UserBean userBean) {
            Glide.with(avatarView.getContext())
                    .load(userBean.logo_url)
                    .placeholder(R.drawable.icon_avatar_default)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(avatarView.getContext())})
                    .into(avatarView);
            nameView.setText(userBean.nick_name);
            phoneView.setText(userBean.phone);
            // Clears the text first because holders are recycled, and append would otherwise add
            // to the previous row's roles. Role names are joined with a dot, so roles A, B and C
            // show as A.B.C. An empty role list leaves the text empty.
            rolesView.setText("");
            for (int i = 0; i < userBean.roles.size(); i++) {
                String roleName = userBean.roles.get(i).role_name;
                rolesView.append(roleName);
                if (i != userBean.roles.size() - 1) {
                    rolesView.append(".");
                }
            }
            // The arrow marks rows that can be tapped, matching the editable check in onClick.
            arrowView.setVisibility(editable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                if (editable) {
                    // Reports the index into memberList rather than the adapter position, so the
                    // listener can read memberList directly.
                    itemClickListener.onItemClick(getAdapterPosition() - (managerList == null ? 0 : managerList.size()));
                }
            }
        }
    }

    /**
     * Manager rows have no phone, no arrow and no click handler, so tapping them does nothing.
     */
    class ManagerViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView rolesView;
        View topLine;
        View bottomLine;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.management_icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.management_name_tv);
            rolesView = (TextView) itemView.findViewById(R.id.membership_tv);
            topLine = itemView.findViewById(R.id.view_top);
            bottomLine = itemView.findViewById(R.id.view_bottom);
        }

        public void bind(TeamInfoEntity.UserBean userBean) {
            Glide.with(avatarView.getContext())
                    .load(userBean.logo_url)
                    .placeholder(R.drawable.icon_avatar_default)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(avatarView.getContext())})
                    .into(avatarView);
            nameView.setText(userBean.nick_name);
            rolesView.setText("");
            for (int i = 0; i < userBean.roles.size(); i++) {
                String roleName = userBean.roles.get(i).role_name;
                rolesView.append(roleName);
                if (i != userBean.roles.size() - 1) {
                    rolesView.append(".");
                }
            }
        }
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Keeps the given list references rather than copies, so later changes to those lists show
     * only after another notify.
     */
    public void setData(List<TeamInfoEntity.UserBean> managerList, List<TeamInfoEntity.UserBean> memberList) {
        this.managerList = managerList;
        this.memberList = memberList;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself. Rows already on screen pick up the new arrow state when they are
     * next bound, while taps check the flag at once.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
