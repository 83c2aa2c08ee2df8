/*
 * Displays student gate passes as cards. The view holder caches every field once, and
 * onBindViewHolder fills them from the model: it puts "--NA--" in place of missing values,
 * composes the companion and status texts, and loads the student photo through Picasso. updateList
 * swaps in a new list reference and redraws every row.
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
import com.dalbenia.myclassboard.interfaces.GatePassListener;
import com.dalbenia.myclassboard.model.StudentGatePassModel;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GatePassRecyclerViewAdapter extends RecyclerView.Adapter<GatePassRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<StudentGatePassModel> gatePassList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, permissionGivenByTv, exitTimeTv, remarksTv, gatePassId, goingWithParentTv, contactNumberTv, mDateTimeTv, mStatusTv;
        ImageView picIv;

        public MyViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.pending_gate_pass_nameTv);
            permissionGivenByTv = view.findViewById(R.id.pending_gate_pass_permissionGivenByTv);
            exitTimeTv = view.findViewById(R.id.pending_gate_pass_exitTimeTv);
            remarksTv = view.findViewById(R.id.pending_gate_pass_remarksTv);
            gatePassId = view.findViewById(R.id.pending_gate_pass_gatePassIdTv);
            goingWithParentTv = view.findViewById(R.id.pending_gate_pass_goingWithParentTv);
            contactNumberTv = view.findViewById(R.id.pending_gate_pass_contactNumberTv);
            picIv = view.findViewById(R.id.pending_gate_pass_picIV);
            mDateTimeTv = view.findViewById(R.id.pending_gate_pass_dateTimeTv);
            mStatusTv = view.findViewById(R.id.pending_gate_pass_cv);
        }
    }

    public GatePassRecyclerViewAdapter(Context mContext, ArrayList<StudentGatePassModel> gatePassList, GatePassListener listener) {
        this.mContext = mContext;
        this.gatePassList = gatePassList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gate_pass_inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StudentGatePassModel model = gatePassList.get(position);
        holder.nameTv.setText(model.getFullName());
        String permissionGivenBy = model.getPermissionGivenBy();
        // A null or empty permission-giver shows "--NA--"; the exit time does the same but keeps
        // its "Exit Time : " prefix.
        holder.permissionGivenByTv.setText(permissionGivenBy != null && permissionGivenBy.length() > 0 ? permissionGivenBy : "--NA--");
        holder.exitTimeTv.setText("Exit Time : " + (model.getTime() != null && model.getTime().length() > 0 ? model.getTime() : "--NA--"));
        // Reason, id, contact and date are set as given, with no placeholder for missing values.
        holder.remarksTv.setText(model.getReason());
        holder.gatePassId.setText(model.getGatePassID());
        // Boolean.TRUE.equals treats a null flag as false, so null takes the else branch rather
        // than throwing on unboxing.
        if (Boolean.TRUE.equals(model.getGoingWithParent())) {
            holder.goingWithParentTv.setText(model.getRelationship());
        } else {
            // With name "A" and relationship "Uncle" this shows "A (Uncle)".
            holder.goingWithParentTv.setText(model.getName() + " (" + model.getRelationship() + ")");
        }
        holder.contactNumberTv.setText(model.getPointOfContactNum());
        holder.mDateTimeTv.setText(model.getDate());
        Integer approved = model.getIsApproved();
        // Null means no decision yet and shows Pending; 1 shows "Approved by" plus the approving
        // user; any other value, such as 0 or 2, shows Rejected.
        holder.mStatusTv.setText(approved == null ? "Pending" : approved == 1 ? "Approved by " + model.getApprovedByUser() : "Rejected");
        String photo = model.getStudentPhoto();
        // Both branches apply the same rounded transformation and 60 by 60 centre-cropped resize.
        // A failed URL load falls back to the same default drawable used when there is no photo.
        if (photo != null && photo.length() > 0) {
            Picasso.get().load(photo).error(R.drawable.profile_photo)
                    .transform(new RoundedTransformation(60, 2)).resize(60, 60).centerCrop().into(holder.picIv);
        } else {
            Picasso.get().load(R.drawable.profile_photo)
                    .transform(new RoundedTransformation(60, 2)).resize(60, 60).centerCrop().into(holder.picIv);
        }
    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }

    /**
     * The list reference is replaced rather than copied, so later changes the caller makes to that
     * list appear on the next rebind.
     */
    public void updateList(ArrayList<StudentGatePassModel> list) {
        gatePassList = list;
        notifyDataSetChanged();
    }
}
