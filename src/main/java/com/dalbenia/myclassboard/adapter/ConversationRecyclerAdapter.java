/*
 * Lists conversation groups, each row showing name, classes, a post count and a notification
 * switch. Row taps and switch changes both go to one GroupConversationListener. Its second
 * argument tells the listener which happened: false for a row tap, true for a switch change, with
 * the new checked state as the third argument.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.GroupConversationListener;
import com.dalbenia.myclassboard.model.GroupsConversationModel;

import java.util.ArrayList;

public class ConversationRecyclerAdapter extends RecyclerView.Adapter<ConversationRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<GroupsConversationModel> groupsList;
    private GroupConversationListener listener;

    /**
     * A non-static inner class, so its click handler can read the adapter's groupsList and
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName, classes, posts;
        public Switch notification;

        public MyViewHolder(View view) {
            super(view);
            groupName = view.findViewById(R.id.group_name_tv);
            classes = view.findViewById(R.id.group_classes_tv);
            posts = view.findViewById(R.id.group_posts_tv);
            notification = view.findViewById(R.id.group_notification_switch);
            // Set once per holder; the model is looked up at tap time from getAdapterPosition, so
            // the handler follows whatever row the holder shows then.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.groupOnItemClick(groupsList.get(getAdapterPosition()), false, false);
                }
            });
        }
    }

    public ConversationRecyclerAdapter(Context context, ArrayList<GroupsConversationModel> groupsList, GroupConversationListener listener) {
        this.context = context;
        this.groupsList = groupsList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conversation_group, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GroupsConversationModel model = groupsList.get(position);
        holder.groupName.setText(model.getGroupName());
        holder.classes.setText(model.getGroupClasses());
        // Example: a count of 12 shows "12 Posts".
        holder.posts.setText(model.getNoOfPosts() + " Posts");
        // The old listener is removed before setChecked; otherwise restoring a recycled switch's
        // state would fire the previous row's listener and report a toggle the user never made.
        holder.notification.setOnCheckedChangeListener(null);
        holder.notification.setChecked(model.isNotificationEnabled());
        // The new listener captures this row's model, so only a real user toggle reaches the
        // listener, with isChecked as the new state.
        holder.notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.groupOnItemClick(model, true, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupsList.size();
    }
}
