/*
 * Feeds a ListView with past medical history rows, each showing a date, a name and comments plus
 * edit and delete icons. getView inflates a row only when no recycled view is offered, caches its
 * child views in a ViewHolder stored as the row's tag, and rebinds the current item on every call.
 * The edit and delete listeners are attached once, when a row is created, so they read the item
 * from the icon's tag, which every bind refreshes. Taps go to the PastMedicalHistoryDetails
 * callback given to the constructor, and rows alternate their background color by position.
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
import com.dalbenia.myclassboard.model.PastMedicalHistoryModel;

import java.util.ArrayList;

public class PastMedicalHistoryAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context mContext;
    /**
     * Receives edit and delete taps. It may be null, and then taps do nothing.
     */
    public PastMedicalHistoryDetails pastMedicalHistoryDetails;

    public ArrayList<PastMedicalHistoryModel> medicalHistory = new ArrayList<PastMedicalHistoryModel>();

    public PastMedicalHistoryAdapter(Context contxt, ArrayList<PastMedicalHistoryModel> medicalHistory,
                                     PastMedicalHistoryDetails pastMedicalHistoryDetails) {
        mContext = contxt;
        // The caller's list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.medicalHistory = medicalHistory;
        this.pastMedicalHistoryDetails = pastMedicalHistoryDetails;
        inflater = (LayoutInflater) contxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of an exception. getView indexes medicalHistory
        // without a check and relies on the ListView only asking for positions below this count.
        if (medicalHistory == null) {
            return 0;
        } else {
            return medicalHistory.size();
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public static class ViewHolder {
        public TextView mDate, mName, mComments;
        public ImageView mEdit, mDelete;
        public RelativeLayout mMainLL;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        View vi = convertView;

        if (convertView == null) {

            holder = new ViewHolder();

            vi = inflater.inflate(
                    R.layout.list_item_past_medical_history, null);
            holder.mDate = (TextView) vi
                    .findViewById(R.id.txv_past_medical_history_date);
            holder.mName = (TextView) vi
                    .findViewById(R.id.txv_past_medical_history_name);
            holder.mComments = (TextView) vi
                    .findViewById(R.id.txv_past_medical_history_comments);
            holder.mEdit = (ImageView) vi
                    .findViewById(R.id.img_edit);
            holder.mDelete = (ImageView) vi
                    .findViewById(R.id.img_delete);
            holder.mMainLL = (RelativeLayout) vi.findViewById(R.id.ll_main);

            // The listener reads the model from the clicked view's tag rather than capturing
            // position. It outlives the first binding, because the row is recycled for other
            // positions.
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PastMedicalHistoryModel bookDetails = (PastMedicalHistoryModel) view.getTag();
                    if (pastMedicalHistoryDetails != null) {
                        pastMedicalHistoryDetails.editPastMedicalHistory(bookDetails);
                    }
                }
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PastMedicalHistoryModel pastMedicalHistory = (PastMedicalHistoryModel) view.getTag();
                    if (pastMedicalHistoryDetails != null) {
                        pastMedicalHistoryDetails.deletePastMedicalHistory(pastMedicalHistory);
                    }
                }
            });



            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Even positions (0, 2, 4…) get list_item_bg_color and odd ones get white. Both branches
        // set a color, so a recycled row never keeps the shade of its earlier position.
        if ((position % 2) == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }



        // The tags are reset on every bind, not only at creation, so a tap on a recycled row
        // refers to the item the row now shows.
        PastMedicalHistoryModel model = medicalHistory.get(position);
        holder.mEdit.setTag(model);
        holder.mDelete.setTag(model);
        String date = model.getDate();
        String pastMedicalHistoryName = model.getPastMedicalHistoryName();
        String comments = model.getComments();

        // A field shows "--" when it is null, empty or the literal word "null" in any case, such
        // as "NULL". Any other value is parsed as HTML, so markup and entities render as formatted
        // text.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }
        if (pastMedicalHistoryName != null && pastMedicalHistoryName.length() > 0 && !pastMedicalHistoryName.equalsIgnoreCase("null")) {
            holder.mName.setText(Html.fromHtml(pastMedicalHistoryName));
        } else {
            holder.mName.setText("--");
        }
        if (comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")) {
            holder.mComments.setText(Html.fromHtml(comments));
        } else {
            holder.mComments.setText("--");
        }

        return vi;
    }

    /**
     * The hosting screen implements this. Each method receives the model of the row whose icon was
     * tapped.
     */
    public interface PastMedicalHistoryDetails {
        void editPastMedicalHistory(PastMedicalHistoryModel pastMedicalHistory);
        void deletePastMedicalHistory(PastMedicalHistoryModel pastMedicalHistory);
    }
}
