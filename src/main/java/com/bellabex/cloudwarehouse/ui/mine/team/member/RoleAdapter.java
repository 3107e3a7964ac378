/*
 * Shows a list of roles as checkboxes and keeps each role's isRoleSelected in step with its box.
 * The list passed to setRoles is held by reference and returned by getRoles, so the caller reads
 * the same objects the checkboxes change. Binding copies the flag into the box. A toggle writes
 * the flag back into the role and then notifies the listener with the position and new state.
 */
package com.bellabex.cloudwarehouse.ui.mine.team.member;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.RoleEntity;

import java.util.List;

public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> {

    /**
     * Null until setRoles is called; getItemCount then reports zero rows.
     */
    private List<RoleEntity> roles;
    private OnRoleCheckedListener listener;

    public void setListener(OnRoleCheckedListener listener) {
        this.listener = listener;
    }

    public void setRoles(List<RoleEntity> roles) {
        this.roles = roles;
        this.notifyDataSetChanged();
    }

    @Override
    public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_role, parent, false);
        return new RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoleViewHolder holder, int position) {
        RoleEntity role = roles.get(position);
        holder.roleCb.setText(role.role_name);
        // The box always reflects the model, so a recycled holder shows the state of the role it
        // is now bound to.
        holder.roleCb.setChecked(role.isRoleSelected);
    }

    public List<RoleEntity> getRoles() {
        return roles;
    }

    @Override
    public int getItemCount() {
        return roles == null ? 0 : roles.size();
    }

    public interface OnRoleCheckedListener {
        void onCheckedChange(int position, boolean isChecked);
    }

    class RoleViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox roleCb;

        public RoleViewHolder(View itemView) {
            super(itemView);
            roleCb = (CheckBox)itemView.findViewById(R.id.role_rb);
            // The holder registers itself once, so the callback acts on whichever role the holder
            // is bound to at that moment.
            roleCb.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no listener set, the role's flag is neither updated nor reported.
            if (RoleAdapter.this.listener != null) {
                // The same index from getAdapterPosition() picks the role and is passed to the listener.
                RoleEntity role = RoleAdapter.this.roles.get(this.getAdapterPosition());
                role.isRoleSelected = isChecked;
                RoleAdapter.this.listener.onCheckedChange(this.getAdapterPosition(), isChecked);
            }
        }
    }
}
