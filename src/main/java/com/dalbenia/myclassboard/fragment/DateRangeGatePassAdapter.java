/*
 * Binds a list of student gate passes to RecyclerView rows that show the remarks, pass id, contact
 * number and a rounded student photo loaded with Picasso. updateList swaps in a new list and
 * redraws every row.
 */
package com.dalbenia.myclassboard.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.StudentGatePassModel;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DateRangeGatePassAdapter extends RecyclerView.Adapter<DateRangeGatePassAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<StudentGatePassModel> gatePassList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView remarksTv,gatePassId, contactNumberTv;
        ImageView picIv;

        public MyViewHolder(View view) {
            super(view);

            picIv = view.findViewById(R.id.list_gate_pass_student_pic_iv);
            gatePassId = view.findViewById(R.id.list_gate_pass_id_tv);
            contactNumberTv = view.findViewById(R.id.list_gate_pass_contact_number_tv);
            remarksTv = view.findViewById(R.id.list_gate_pass_remarks_tv);
        }
    }

    public DateRangeGatePassAdapter(Context mContext, ArrayList<StudentGatePassModel> gatePassList) {
        this.mContext = mContext;
        this.gatePassList = gatePassList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_list_of_gate_passes, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list must be non-null, since both binding and getItemCount read it directly.
        StudentGatePassModel model = gatePassList.get(position);
        // Prefixing "" turns any value type into text for setText. A null value appears as the
        // word null.
        holder.remarksTv.setText("" + model.getReason());
        holder.gatePassId.setText("" + model.getGatePassID());
        holder.contactNumberTv.setText("" + model.getPointOfContactNum());

        // Photo URLs that are null or empty fall back to the placeholder. Loading the placeholder
        // into the ImageView also clears any photo left from a recycled row.
        if(model.getStudentPhoto()!=null && model.getStudentPhoto().length()>0) {
            holder.picIv.setVisibility(View.VISIBLE);

            // Both branches apply the same rounding, 80 by 80 resize and center crop, so rows with
            // and without photos match in size.
            Picasso.get().load(model.getStudentPhoto())
                    .error(R.drawable.student_avtar)
                    .transform(new RoundedTransformation(80, 2)).resize(80, 80).centerCrop()
                    .into(holder.picIv);
        }else{
            Picasso.get().load(R.drawable.student_avtar)
                    .error(R.drawable.student_avtar)
                    .transform(new RoundedTransformation(80, 2)).resize(80, 80).centerCrop()
                    .into(holder.picIv);
        }

    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged rebinds all
     * rows because no finer change is reported.
     */
    public void updateList(ArrayList<StudentGatePassModel> updatedList) {
        this.gatePassList=updatedList;
        notifyDataSetChanged();

    }
}
