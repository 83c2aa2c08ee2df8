/*
 * Lists forms in a ListView using list_item_record rows: form name, created date and a status
 * line. A row click opens one of two activities, passing the form's name and id. Only an IsFilled
 * value of 1 counts as filled; any other value is treated as unfilled.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DynamicFormWebviewActivity;
import com.dalbenia.myclassboard.activity.ViewDynamicFormActivity;
import com.dalbenia.myclassboard.model.DynamicFormsModelClass;

import java.util.ArrayList;

// A filled form opens its answers; an unfilled one opens the form page to fill.
public class DynamicFormsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DynamicFormsModelClass> mFormsList;

    public DynamicFormsAdapter(Context context, ArrayList<DynamicFormsModelClass> formsList) {
        mContext = context;
        mFormsList = formsList;
    }

    @Override
    public int getCount() {
        return mFormsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFormsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_record, parent, false);
        }
        // The status line reads "Filled on " plus the entry date for a filled form, or "Fill the
        // form" otherwise.
        final DynamicFormsModelClass form = mFormsList.get(position);
        ((TextView) convertView.findViewById(R.id.txv_title)).setText(form.getFormName());
        ((TextView) convertView.findViewById(R.id.txv_date)).setText(form.getCreatedDate());
        ((TextView) convertView.findViewById(R.id.txv_desc)).setText(form.getIsFilled() == 1 ? "Filled on " + form.getEntryDate() : "Fill the form");
        // The listener is set on every getView, so a recycled row opens the form it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (form.getIsFilled() == 1) {
                    intent = new Intent(mContext, ViewDynamicFormActivity.class);
                    // A filled form passes its entry date, while an unfilled one passes its
                    // disclaimer instead.
                    intent.putExtra("EntryDate", form.getEntryDate());
                } else {
                    intent = new Intent(mContext, DynamicFormWebviewActivity.class);
                    intent.putExtra("Disclaimer", form.getDisclaimer());
                }
                intent.putExtra("FormName", form.getFormName());
                intent.putExtra("FormId", form.getFormId());
                // mContext may not be an Activity, and starting an activity from a non-activity
                // context without NEW_TASK throws an exception.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
