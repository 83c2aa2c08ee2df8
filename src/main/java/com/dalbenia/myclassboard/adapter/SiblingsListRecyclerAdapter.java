/*
 * Binds SiblingsModel entries to RecyclerView cards that show the sibling's full name and class
 * with section. A tap on a card is reported to the SiblingsListener. The model travels in the
 * card's tag, which is set on each bind, so the click listener set once in the ViewHolder always
 * sees the currently bound sibling.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.SiblingsListener;
import com.dalbenia.myclassboard.model.SiblingsModel;

import java.util.ArrayList;

public class SiblingsListRecyclerAdapter extends RecyclerView.Adapter<SiblingsListRecyclerAdapter.ViewHolder> {

    Context mContext;
    ArrayList<SiblingsModel> siblingsList;
    SiblingsListener listener;

    public SiblingsListRecyclerAdapter(Context mContext, ArrayList<SiblingsModel> siblingsList, SiblingsListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.siblingsList = siblingsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_siblings_list_with_check_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SiblingsModel siblingsModel = siblingsList.get(position);

        // Rebound on every bind because the ViewHolder, with its click listener, is reused for
        // other positions.
        holder.mCV.setTag(siblingsModel);

        holder.name.setText(siblingsModel.getFullName());
        // Joins class and section, e.g. class 7 and section A give 7 >> A.
        holder.className.setText(siblingsModel.getClassName() + " >> " + siblingsModel.getSection());
    }

    @Override
    public int getItemCount() {
        return siblingsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;
        TextView className;
        ImageView profilePic;
        ImageView mCheck;
        CardView mCV;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.tv_name);
            className = view.findViewById(R.id.tv_class);
            profilePic = view.findViewById(R.id.iv_picture);
            mCheck = view.findViewById(R.id.iv_check);

            mCV = (CardView) view.findViewById(R.id.CV_student_timeline_attachments);
            // Set once per holder; the clicked model comes from the card's tag at tap time.
            mCV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SiblingsModel siblingsModel = (SiblingsModel) v.getTag();
            listener.onSiblingClick(siblingsModel);
        }
    }
}
