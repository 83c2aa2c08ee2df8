/*
 * Shows one discipline record per row, with its subcategory title, its date followed by an
 * optional 12-hour time, and a remarks section that is hidden when there are no remarks. The
 * constructor loads the typeface and both date formats once, and onBindViewHolder reuses them on
 * every bind.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.CodeOfConductdatum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DisciplineDetailsRecyclerAdapter extends RecyclerView.Adapter<DisciplineDetailsRecyclerAdapter.ViewHolder> {

    Context context;
    List<CodeOfConductdatum> disciplineModelArrayList;
    private Typeface mLatoFont;
    private SimpleDateFormat sdf, sdf1;

    public DisciplineDetailsRecyclerAdapter(Context context, List<CodeOfConductdatum> disciplineModelArrayList) {
        this.context = context;
        this.disciplineModelArrayList = disciplineModelArrayList;
        mLatoFont = Typeface.createFromAsset(context.getAssets(),
                "museo_sans_500.ttf");

        // sdf parses 24-hour times and sdf1 formats them again, so "14:05:00" becomes "02:05 PM".
        // Locale.US keeps the AM and PM text the same on every device.
        sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent but not attached to it, because RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_recycler_item_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        CodeOfConductdatum disciplineModel = disciplineModelArrayList.get(position);
        holder.mTitleTv.setText(disciplineModel.getSubCategoryName());
        String txt = disciplineModel.getDate();
        String time = disciplineModel.getTime();
        // The time is appended only when it is non-null, non-empty and not the literal text
        // "null". If it fails to parse, the date is shown on its own.
        if (time != null && time.length() > 0 && !(time.equalsIgnoreCase("null"))) {
            try {
                time = sdf1.format(sdf.parse(time));
                txt = txt + " " + time;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.mDateTv.setText(txt);

        // Remarks follow the same rule as the time. The whole remarks layout is hidden when there
        // are none, so no empty row is left behind.
        if (disciplineModel.getRemarks() != null && disciplineModel.getRemarks().length() > 0 && !(disciplineModel.getRemarks().equalsIgnoreCase("null"))) {
            holder.mDescTv.setText(disciplineModel.getRemarks());
            holder.mRemarksLL.setVisibility(View.VISIBLE);
        } else {
            holder.mRemarksLL.setVisibility(View.GONE);
        }


        holder.mTitleTv.setTypeface(mLatoFont);
        holder.mDateTv.setTypeface(mLatoFont);
        holder.mDescTv.setTypeface(mLatoFont);

    }

    @Override
    public int getItemCount() {
        return disciplineModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        TextView mTitleTv, mDateTv, mDescTv;
        LinearLayout mRemarksLL;

        /**
         * The views are looked up once per holder, and every bind after that reuses them.
         */
        public ViewHolder(View layout) {
            super(layout);
            this.layout = layout;

            mTitleTv = (TextView) layout.findViewById(R.id.title_tv);
            mDateTv = (TextView) layout.findViewById(R.id.date_tv);
            mDescTv = (TextView) layout.findViewById(R.id.desc_tv);
            mRemarksLL = (LinearLayout) layout.findViewById(R.id.remarks_ll);
        }
    }
}
