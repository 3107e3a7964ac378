/*
 * Binds messages to list rows and reports row taps with the position and the message. Unread
 * messages show a cloud icon with a red point, and read ones show the plain icon. setData either
 * replaces the list or appends to it. getData returns that same list, so the activity can set
 * is_read on an item and then ask for the row to be redrawn. The view holder is an inner class, so
 * its click handler reads the adapter's current listener and list.
 */
package com.bellabex.cloudwarehouse.ui.mine.message;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.custom.RedPointDrawable;
import com.bellabex.cloudwarehouse.model.entity.MessageEntity;
import com.bellabex.cloudwarehouse.util.AppContext;

import java.util.List;

/**
 * 消息内容显示与操作
 */
public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Both icons are created once and shared by every row rather than per bind.
     */
    private final Drawable readIcon;
    private final RedPointDrawable unreadIcon;

    private OnMessageClickListener listener;
    private List<MessageEntity> messages;

    public MessageAdapter() {
        readIcon = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.img_cloud);
        // The unread icon wraps the read icon and draws a point at its top-right.
        unreadIcon = new RedPointDrawable(AppContext.getContext(), readIcon);
        unreadIcon.setGravity(Gravity.TOP | Gravity.RIGHT);
        unreadIcon.setShowPoint(true);
    }

    @Override
    public int getItemCount() {
        // Zero until setData is first called.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MessageViewHolder) holder, position);
    }

    public void bindItem(MessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    public void setOnItemClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<MessageEntity> data, boolean isLoadMore) {
        // Appends into the list passed by an earlier call; a load-more while messages is still
        // null falls back to replacing.
        if (isLoadMore && messages != null) {
            messages.addAll(data);
        } else {
            messages = data;
        }
        // Redraws all rows, because both paths can change the item count.
        notifyDataSetChanged();
    }

    public MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    public List<MessageEntity> getData() {
        return messages;
    }

    public interface OnMessageClickListener {
        void onItemClick(int position, MessageEntity message);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView detailView;
        TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.message_iv);
            titleView = (TextView) itemView.findViewById(R.id.message_title_tv);
            detailView = (TextView) itemView.findViewById(R.id.message_detail_tv);
            timeView = (TextView) itemView.findViewById(R.id.message_tiem_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a listener is set, nor while the row has no adapter
                    // position (before the next layout after a data change). The message passed
                    // is looked up in the adapter's current list.
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) listener.onItemClick(position, messages.get(position));
                    }
                }
            });
        }

        public void bind(MessageEntity message) {
            // Any is_read value other than 0 counts as read.
            iconView.setImageDrawable(message.is_read == 0 ? unreadIcon : readIcon);
            titleView.setText(message.title);
            detailView.setText(message.content);
            timeView.setText(message.living_time);
        }
    }
}
