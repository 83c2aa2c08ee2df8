/*
 * Renders a list of clinical evaluation records as rows showing a date, a name and comments, with
 * edit and delete icons. Each row's child views are inflated once and cached in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookups. Every bind stores the row's model as
 * the tag of both icons. A tap reads that tag back and passes the model to the
 * ClinicalEvaluationsDetails callback supplied at construction.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.ClinicalEvaluationsModel;

import java.util.ArrayList;

public class ClinicalEvaluationsAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    /**
     * The constructor replaces this list with the caller's list, so the adapter reads the caller's
     * list directly.
     */
    public ArrayList<ClinicalEvaluationsModel> clinicalEvaluations = new ArrayList<ClinicalEvaluationsModel>();
    public ClinicalEvaluationsAdapter.ClinicalEvaluationsDetails clinicalEvaluationsDetails;

    /**
     * The Context must be non-null because the inflater is fetched from it here. The callback may
     * be null, in which case taps on the icons do nothing.
     */
    public ClinicalEvaluationsAdapter(Context contxt, ArrayList<ClinicalEvaluationsModel> clinicalEvaluations, ClinicalEvaluationsAdapter.ClinicalEvaluationsDetails clinicalEvaluationsDetails) {
        this.mContext = contxt;
        this.clinicalEvaluations = clinicalEvaluations;
        this.clinicalEvaluationsDetails = clinicalEvaluationsDetails;
        this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        if (clinicalEvaluations == null)
            return 0;
        return clinicalEvaluations.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Listeners are attached only when a row is first inflated. They read the model from the
        // tapped view's tag instead of capturing a position, so a recycled row still reports the
        // record it currently shows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_past_medical_history, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_past_medical_history_date);
            holder.mName = (TextView) convertView.findViewById(R.id.txv_past_medical_history_name);
            holder.mComments = (TextView) convertView.findViewById(R.id.txv_past_medical_history_comments);

            holder.mEdit = (ImageView) convertView.findViewById(R.id.img_edit);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.img_delete);

            holder.mMainLL = (RelativeLayout) convertView.findViewById(R.id.ll_main);

            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the model set during the latest bind of this row.
                    ClinicalEvaluationsModel email = (ClinicalEvaluationsModel) v.getTag();
                    if (clinicalEvaluationsDetails != null) {
                        clinicalEvaluationsDetails.editClinicalEvaluations(email);
                    }
                } // end OnClick method
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClinicalEvaluationsModel email = (ClinicalEvaluationsModel) v.getTag();
                    if (clinicalEvaluationsDetails != null) {
                        clinicalEvaluationsDetails.deleteClinicalEvaluations(email);
                    }
                } // end OnClick method
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions get list_item_bg_color and odd ones white, e.g. rows 0 and 2 are shaded
        // and row 1 is white. Both branches set a colour, so a recycled row never keeps its old
        // background.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, us.zoom.videomeetings.R.color.white));
        }

        ClinicalEvaluationsModel clinicalEvaluation = clinicalEvaluations.get(position);
        // Tags are refreshed on every bind; the click listeners depend on this.
        holder.mEdit.setTag(clinicalEvaluation);
        holder.mDelete.setTag(clinicalEvaluation);

        String date = clinicalEvaluation.getDate();
        String name = clinicalEvaluation.getClinicalEvaluationName();
        String comments = clinicalEvaluation.getComments();

        // A value that is null, empty or the literal text "null" in any case shows "--". Anything
        // else is parsed as HTML, so markup in it is rendered rather than shown raw. The same rule
        // applies to name and comments below.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (name != null && name.length() > 0 && !name.equalsIgnoreCase("null")) {
            holder.mName.setText(Html.fromHtml(name));
        } else {
            holder.mName.setText("--");
        }

        if (comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")) {
            holder.mComments.setText(Html.fromHtml(comments));
        } else {
            holder.mComments.setText("--");
        }

        return convertView;
    }

    /**
     * Implemented by the host to act on a row's edit or delete tap. The model passed is that row's
     * entry from the adapter's list.
     */
    public interface ClinicalEvaluationsDetails {
        public void editClinicalEvaluations(ClinicalEvaluationsModel clinicalEvaluations);

        public void deleteClinicalEvaluations(ClinicalEvaluationsModel clinicalEvaluations);
    }


    public static class ViewHolder {
        public TextView mDate, mName, mComments;
        public ImageView mEdit, mDelete;
        public RelativeLayout mMainLL;
    }

}
