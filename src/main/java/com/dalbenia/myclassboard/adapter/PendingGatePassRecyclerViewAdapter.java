/*
 * Shows student gate pass records in a RecyclerView, with one card per record showing name,
 * approver, exit time, reason, pass id, companion, contact number, photo and date.
 * onCreateViewHolder inflates the card, and MyViewHolder looks up its views once. onBindViewHolder
 * fills those views from the model at the given position and puts "--NA--" in place of an empty
 * approver or exit time. updateList replaces the whole backing list and asks the RecyclerView to
 * rebind every item.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.StudentGatePassModel;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PendingGatePassRecyclerViewAdapter extends RecyclerView.Adapter<PendingGatePassRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<StudentGatePassModel> gatePassList;

    /**
     * Holds the view lookups done once per inflated card, so binding a recycled card does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv, permissionGivenByTv, exitTimeTv, remarksTv, gatePassId, goingWithParentTv, contactNumberTv;
        ImageView picIv;
        public TextView mDateTimeTv;
        TextView mCv;

        public MyViewHolder(View view) {
            super(view);

            nameTv = (TextView) view.findViewById(R.id.pending_gate_pass_nameTv);
            permissionGivenByTv = (TextView) view.findViewById(R.id.pending_gate_pass_permissionGivenByTv);
            exitTimeTv = (TextView) view.findViewById(R.id.pending_gate_pass_exitTimeTv);
            remarksTv = (TextView) view.findViewById(R.id.pending_gate_pass_remarksTv);
            gatePassId = (TextView) view.findViewById(R.id.pending_gate_pass_gatePassIdTv);
            goingWithParentTv = (TextView) view.findViewById(R.id.pending_gate_pass_goingWithParentTv);
            contactNumberTv = (TextView) view.findViewById(R.id.pending_gate_pass_contactNumberTv);
            picIv = (ImageView) view.findViewById(R.id.pending_gate_pass_picIV);
            mDateTimeTv = (TextView) view.findViewById(R.id.pending_gate_pass_dateTimeTv);
            mCv = (TextView) view.findViewById(R.id.pending_gate_pass_cv);
        }
    }


    public PendingGatePassRecyclerViewAdapter(Context mContext, ArrayList<StudentGatePassModel> gatePassList) {
        this.mContext = mContext;
        this.gatePassList = gatePassList;
    }

    @NonNull
    @Override
    public PendingGatePassRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the card layout params from
        // the RecyclerView, while leaving it to the RecyclerView to attach the card.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gate_pass_inflater, parent, false);

        return new PendingGatePassRecyclerViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        StudentGatePassModel model = gatePassList.get(position);

        holder.nameTv.setText(model.getFullName());

        String permissionGivenByS = model.getPermissionGivenBy();
        // A null or an empty string both fall back to "--NA--", so a recycled card never keeps the
        // previous record's approver text.
        if (permissionGivenByS != null && permissionGivenByS.length() > 0) {
            holder.permissionGivenByTv.setText(permissionGivenByS);
        } else {
            holder.permissionGivenByTv.setText("--NA--");
        }

        String timeS = model.getTime();
        // The time gets the same fallback: "14:30" shows "Exit Time : 14:30", while null or ""
        // shows "Exit Time : --NA--".
        if (timeS != null && timeS.length() > 0) {
            holder.exitTimeTv.setText("Exit Time : " + timeS);
        } else {
            holder.exitTimeTv.setText("Exit Time : --NA--");
        }

        // Stores the whole bound model on mCv's tag, refreshed on every bind, so a recycled card
        // carries its current record.
        holder.mCv.setTag(model);

        holder.remarksTv.setText(model.getReason());

        holder.gatePassId.setText(model.getGatePassID());

        // When getGoingWithParent is true, only the relationship is shown; otherwise the escort's
        // name comes first with the relationship in brackets, so name X and relationship Driver
        // show "X (Driver)".
        if (model.getGoingWithParent()) {
            holder.goingWithParentTv.setText(model.getRelationship());
        } else {
            holder.goingWithParentTv.setText(model.getName() + " (" + model.getRelationship() + ")");
        }

        holder.contactNumberTv.setText(model.getPointOfContactNum());

        String photo = model.getStudentPhoto();

        // A non-empty photo URL is loaded through Picasso, and the profile_photo drawable is shown
        // if that load fails. Both branches resize to 60 by 60, center-crop and round the image
        // the same way, so every card's picture has the same size and shape.
        if (photo != null && (photo.length() > 0)) {
            holder.picIv.setVisibility(View.VISIBLE);

            Picasso.get()
                    .load(model.getStudentPhoto())
                    .error(R.drawable.profile_photo)
                    .transform(new RoundedTransformation(60, 2))
                    .resize(60, 60)
                    .centerCrop()
                    .into(holder.picIv);

        } else {
            // Without a photo URL, the bundled placeholder goes through the same transform chain,
            // so it looks the same as a loaded photo.
            Picasso.get()
                    .load(R.drawable.profile_photo)
                    .error(R.drawable.profile_photo)
                    .transform(new RoundedTransformation(60, 2))
                    .resize(60, 60)
                    .centerCrop()
                    .into(holder.picIv);
        }


        holder.mDateTimeTv.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }

    /**
     * Swaps in the new list reference rather than copying items into it, then notifyDataSetChanged
     * rebinds all items because no change ranges are given.
     */
    public void updateList(ArrayList<StudentGatePassModel> list) {
        gatePassList = list;
        notifyDataSetChanged();
    }

}
