/*
 * Shows discipline records in a RecyclerView: the main category as title, then the date of the
 * incident and the issue details. updateList swaps in a new list and redraws every row.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.DisciplineModel;

import java.util.List;

public class DisciplineRecyclerAdapter extends RecyclerView.Adapter<DisciplineRecyclerAdapter.ViewHolder> {

    private Activity mActivity;
    private List<DisciplineModel> mDisciplineList;

    public DisciplineRecyclerAdapter(Activity activity, List<DisciplineModel> disciplineList) {
        mActivity = activity;
        mDisciplineList = disciplineList;
    }

    public void updateList(List<DisciplineModel> list) {
        // The reference is replaced, not copied, and notifyDataSetChanged rebinds all rows because
        // no per-item changes are reported.
        mDisciplineList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the activity's inflater, and the parent is passed only for layout
        // parameters.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.discipline_recycler_item_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DisciplineModel dm = mDisciplineList.get(position);
        holder.mTitleTv.setText(dm.getMainCategoryName());
        holder.mDateTv.setText(dm.getDateofIncidence());
        holder.mDescTv.setText(dm.getIssueDetails());
    }

    @Override
    public int getItemCount() {
        return mDisciplineList.size();
    }

    /**
     * Caches the three text views so that binding does not repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv, mDateTv, mDescTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.title_tv);
            mDateTv = itemView.findViewById(R.id.date_tv);
            mDescTv = itemView.findViewById(R.id.desc_tv);
        }
    }
}
