/*
 * Lists messages in a RecyclerView; each row shows a title, time and body and marks the message as
 * read or unread. The rows come from the page list of the first MessageInfo passed to setMessages,
 * and any further entries in that list are not used. setMessages must be called before the list
 * asks for its size, since getItemCount reads the first entry.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.MessageInfo;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    List<MessageInfo> messages;

    /**
     * Only stores the list; the caller must notify the adapter for the rows to change.
     */
    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context rather than the parent's.
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.item_message,parent,false);
        return new MyHolder(view);


    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView timeView;
        private final TextView detailView;
        private ImageView notReadIcon;
        private ImageView yesReadIcon;

        public MyHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            notReadIcon = (ImageView) itemView.findViewById(R.id.iv_notRead);
            yesReadIcon = (ImageView) itemView.findViewById(R.id.iv_yesRead);
        }
    }

    /**
     * Every field is read from the page entry at position inside the first message.
     */
    public void bindHolder(MyHolder holder, int position) {
        holder.titleView.setText(messages.get(0).getPage().get(position).getName());
        holder.timeView.setText(messages.get(0).getPage().get(position).getTime());
        holder.detailView.setText(messages.get(0).getPage().get(position).getContent());

        // Status "0" shows the unread icon and "1" the read icon. Any other status leaves both
        // icons as the reused view had them.
        if ("0".equals(messages.get(0).getPage().get(position).getStatus())) {
            holder.notReadIcon.setVisibility(View.VISIBLE);
            holder.yesReadIcon.setVisibility(View.GONE);
        } else if ("1".equals(messages.get(0).getPage().get(position).getStatus())) {


            holder.notReadIcon.setVisibility(View.GONE);
            holder.yesReadIcon.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public int getItemCount() {
        return messages.get(0).getPage().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
