/*
 * Shows a list of subjects as RecyclerView rows, each with a cycling gradient background, the
 * subject name and a logo loaded through Glide. Tapping a row opens
 * WizenozeSubjectChaptersActivity for that subject. At bind time the row's model is stored as the
 * tag of the row layout, and the click listener reads it back from there rather than capturing the
 * position. The subject id, service API and name are passed to the activity as intent extras.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.WizenozeSubjectChaptersActivity;
import com.dalbenia.myclassboard.model.WizenozeSubjectModel;

import java.util.ArrayList;

public class WizenozeSubjectAdapter extends RecyclerView.Adapter<WizenozeSubjectAdapter.ViewHolder> {
    public Context context;
    /**
     * Five gradient drawables; the constructor caches their count in size, and onBindViewHolder
     * indexes this array by position modulo that count.
     */
    public int[] bgs = new int[]{R.drawable.bg_gradient1_corner, R.drawable.bg_gradient2_corner, R.drawable.bg_gradient3_corner,
            R.drawable.bg_gradient4_corner, R.drawable.bg_gradient5_corner};
    public int size;
    public ArrayList<WizenozeSubjectModel> wizenozeSubjectAdapterList;

    public WizenozeSubjectAdapter(Context context, ArrayList<WizenozeSubjectModel> wizenozeSubjectAdapterList) {
        this.context = context;
        this.wizenozeSubjectAdapterList = wizenozeSubjectAdapterList;
        size = bgs.length;
    }

    @NonNull
    @Override
    public WizenozeSubjectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wizenoz_subject_items, parent, false);
        return new WizenozeSubjectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WizenozeSubjectAdapter.ViewHolder holder, int position) {
        // Backgrounds cycle through the available gradients
        int index = position;
        // Below size the position is used directly, since the modulo would give the same value;
        // for example, position 7 with 5 gradients gives index 2, the third drawable.
        if (position >= size) {
            index = position % size;
        }
        WizenozeSubjectModel model = wizenozeSubjectAdapterList.get(position);
        holder.wizenoze_sub_ll.setBackgroundResource(bgs[index]);
        holder.txv_wizenoze_subject.setText(model.getSubjectName());
        // Only a null logo URL falls back to the bundled drawable; any non-null string, even an
        // empty one, is handed to Glide.
        if (model.getLogoUrl() == null) {
            Glide.with(context).load(R.drawable.english).into(holder.wizenoze_img);
        } else {
            Glide.with(context).load(model.getLogoUrl()).into(holder.wizenoze_img);
        }
        // The tag is reset on every bind because holders are recycled, so the listener always
        // reads the model currently shown in this row.
        holder.wizenoze_sub_ll.setTag(model);
        holder.wizenoze_sub_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WizenozeSubjectModel model = (WizenozeSubjectModel) view.getTag();
                Intent groupList = new Intent(context, WizenozeSubjectChaptersActivity.class);
                // Lets the activity start even when the stored context is not an Activity, such as
                // an application context.
                groupList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                groupList.putExtra("SubjectID", model.getSubjectId());
                groupList.putExtra("ServerApi", model.getServiceApi());
                groupList.putExtra("SubjectName", model.getSubjectName());
                context.startActivity(groupList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; the row count follows its current
        // size.
        return wizenozeSubjectAdapterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout wizenoze_sub_ll;
        public TextView txv_wizenoze_subject;
        public ImageView wizenoze_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids must exist in wizenoz_subject_items, or the fields stay null and
            // onBindViewHolder fails on them.
            txv_wizenoze_subject = (TextView) itemView.findViewById(R.id.txv_wizenoze_subject);
            wizenoze_sub_ll = (LinearLayout) itemView.findViewById(R.id.wizenoze_sub_ll);
            wizenoze_img = (ImageView) itemView.findViewById(R.id.wizenoze_img);
        }
    }
}
