/*
 * Renders a list of student medical history records as rows, one per GeneralHealthModelClass in
 * the list given at construction. getView inflates a row only when none is offered for reuse,
 * caches its child views in a ViewHolder stored as the row's tag, and on every call rebinds all
 * fields from the record at that position, so a recycled row never keeps the previous record's
 * data. Each text field is shown only when its value is present. The record's single attachment
 * path is sorted into either a media list or a documents list, and each list is shown through its
 * own DetailAdapter.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.GeneralHealthModelClass;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;
import com.dalbenia.myclassboard.utils.Filename;

import java.util.ArrayList;

public class HealthHistoryAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Records to show. The constructor replaces this empty initial list with the caller's list, so
     * getCount and getView read the caller's list directly, and an empty list gives no rows.
     */
    ArrayList<GeneralHealthModelClass> mMedicalList = new ArrayList<GeneralHealthModelClass>();
    Activity activity;
    Typeface fontMuseo;

    public HealthHistoryAdapter(Context context,
                            ArrayList<GeneralHealthModelClass> medicalList,
                            Activity activity) {
        this.mContext = context;
        this.activity = activity;
        this.mMedicalList = medicalList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded from assets once per adapter and applied only when a row is first inflated;
        // recycled rows already carry it.
        fontMuseo = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mMedicalList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // With nothing to recycle, the row is inflated, every child is looked up once and given
        // the font, and the holder is kept as the view's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.health_custom_view, null);

            holder.mType = (TextView) view.findViewById(R.id.mType);
            holder.mDate = (TextView) view.findViewById(R.id.mDate);
            holder.mObservedAt = (TextView) view.findViewById(R.id.mObservedAt);
            holder.mMedicineGiven = (TextView) view.findViewById(R.id.mMedicineGiven);
            holder.mMedicine = (TextView) view.findViewById(R.id.mMedicine);
            holder.mDoctor = (TextView) view.findViewById(R.id.mDoctor);
            holder.mDescription = (TextView) view.findViewById(R.id.mDescription);
            holder.mAttachedFiles = (ExpandedListViewCustom) view.findViewById(R.id.mAttachedFiles);
            holder.mAttachedImagesVideos = (ExpandedListViewCustom) view.findViewById(R.id.mAttachedImagesVideos);

            holder.mType.setTypeface(fontMuseo);
            holder.mDate.setTypeface(fontMuseo);
            holder.mObservedAt.setTypeface(fontMuseo);
            holder.mMedicineGiven.setTypeface(fontMuseo);
            holder.mMedicine.setTypeface(fontMuseo);
            holder.mDoctor.setTypeface(fontMuseo);
            holder.mDescription.setTypeface(fontMuseo);

            view.setTag(holder);
        } else {
            // Recycled row: the holder comes back from the tag set at inflation, and its fonts are
            // already applied.
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        GeneralHealthModelClass modelClass = mMedicalList.get(position);
        String type = modelClass.getStudentMedicalHistoryType();
        String date = modelClass.getCreatedDate();
        String observedAt = modelClass.getObservedAt();
        String givenMedicine = modelClass.getMedicineGiven();
        String medicine = modelClass.getWhatMedicine();
        String doctor = modelClass.getDoctorName();
        String description = modelClass.getDescription();
        String attachedFilePath = modelClass.getFilePath();
        // A value counts as missing when it is null, empty or the literal text null in any letter
        // case; every text field below uses the same test.
        if (attachedFilePath != null && attachedFilePath.length() > 0
                && !attachedFilePath.equalsIgnoreCase("null")) {
            ArrayList<FilePathModelClass> attachedFilesList = new ArrayList<FilePathModelClass>();
            attachedFilesList.clear();
            ArrayList<FilePathModelClass> attachedImageVideowsList = new ArrayList<FilePathModelClass>();
            attachedImageVideowsList.clear();
            // Backslashes become slashes and spaces become %20, so uploads\health\x ray.png
            // becomes uploads/health/x%20ray.png. The part after the last slash, x%20ray.png, is
            // then both the file name and the display name. With no slash, lastIndexOf gives -1
            // and the whole path is used as the name.
            attachedFilePath = attachedFilePath.replace("\\", "/").replace(" ", "%20");
            int ind = attachedFilePath.lastIndexOf("/");
            String fileName = attachedFilePath.substring(ind + 1);
            FilePathModelClass modelClass1 = new FilePathModelClass();
            modelClass1.setFileName(fileName);
            modelClass1.setFilePath(attachedFilePath);
            modelClass1.setDisplayFileName(fileName);
            Filename file = new Filename(attachedFilePath, '/', '.');
            String ext = file.extension();
            // Extensions are compared case-insensitively. Video and image extensions both go to
            // the media list and any other extension goes to the documents list, so one list holds
            // this record's single attachment and the other stays empty.
            if (ext.equalsIgnoreCase("AVI") || ext.equalsIgnoreCase("MP4") ||
                    ext.equalsIgnoreCase("M4P") || ext.equalsIgnoreCase("M4V") ||
                    ext.equalsIgnoreCase("WMV") || ext.equalsIgnoreCase("MOV") ||
                    ext.equalsIgnoreCase("WEBM") || ext.equalsIgnoreCase("MPG") ||
                    ext.equalsIgnoreCase("MP2") || ext.equalsIgnoreCase("MPEG") ||
                    ext.equalsIgnoreCase("MPE") || ext.equalsIgnoreCase("MPV") ||
                    ext.equalsIgnoreCase("OGG") || ext.equalsIgnoreCase("FLV") ||
                    ext.equalsIgnoreCase("MKV")) {
                attachedImageVideowsList.add(modelClass1);
            } else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") ||
                    ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("heic") ||
                    ext.equalsIgnoreCase("heif")) {
                attachedImageVideowsList.add(modelClass1);
            } else {
                attachedFilesList.add(modelClass1);
            }
            // Both views get a fresh DetailAdapter on every bind, replacing whatever a recycled
            // row showed before; the Announcements text is passed through unchanged.
            DetailAdapter attachedAdapter = new DetailAdapter(mContext, activity, attachedFilesList,
                    "Announcements");
            holder.mAttachedFiles.setAdapter(attachedAdapter);

            DetailAdapter attachedImageVideosAdapter = new DetailAdapter(mContext, activity,
                    attachedImageVideowsList, "Announcements");
            holder.mAttachedImagesVideos.setAdapter(attachedImageVideosAdapter);
        } else {
            // Without an attachment both views still get empty adapters, so a recycled row drops
            // the previous record's files.
            holder.mAttachedFiles.setAdapter(new DetailAdapter(mContext, activity,
                    new ArrayList<FilePathModelClass>(), "Announcements"));
            holder.mAttachedImagesVideos.setAdapter(new DetailAdapter(mContext, activity,
                    new ArrayList<FilePathModelClass>(), "Announcements"));
        }
        // Visibility is set in both branches because rows are recycled: a field hidden for one
        // record must be shown again for the next one that has a value.
        if (type != null && type.length() > 0 && !type.equalsIgnoreCase("null")) {
            holder.mType.setText(Html.fromHtml(type));
            holder.mType.setVisibility(View.VISIBLE);
        } else {
            holder.mType.setVisibility(View.GONE);
        }
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
            holder.mDate.setVisibility(View.VISIBLE);
        } else {
            holder.mDate.setVisibility(View.GONE);
        }
        if (observedAt != null && observedAt.length() > 0 && !observedAt.equalsIgnoreCase("null")) {
            // Labelled fields prepend a bold caption and pass the combined string through
            // Html.fromHtml, so markup inside the value is rendered too. For example, a value of
            // Fever shows as the bold caption Observed At: followed by Fever.
            holder.mObservedAt.setText(Html.fromHtml("<b>Observed At: </b>" + observedAt));
            holder.mObservedAt.setVisibility(View.VISIBLE);
        } else {
            holder.mObservedAt.setVisibility(View.GONE);
        }
        if (givenMedicine != null && givenMedicine.length() > 0 && !givenMedicine.equalsIgnoreCase("null")) {
            holder.mMedicineGiven.setText(Html.fromHtml("<b>Medicine Given: </b>" + givenMedicine));
            holder.mMedicineGiven.setVisibility(View.VISIBLE);
        } else {
            holder.mMedicineGiven.setVisibility(View.GONE);
        }
        if (medicine != null && medicine.length() > 0 && !medicine.equalsIgnoreCase("null")) {
            holder.mMedicine.setText(Html.fromHtml("<b>Medicine: </b>" + medicine));
            holder.mMedicine.setVisibility(View.VISIBLE);
        } else {
            holder.mMedicine.setVisibility(View.GONE);
        }
        if (doctor != null && doctor.length() > 0 && !doctor.equalsIgnoreCase("null")) {
            holder.mDoctor.setText(Html.fromHtml("<b>Doctor/Nurse: </b>" + doctor));
            holder.mDoctor.setVisibility(View.VISIBLE);
        } else {
            holder.mDoctor.setVisibility(View.GONE);
        }
        if (description != null && description.length() > 0 && !description.equalsIgnoreCase("null")) {
            holder.mDescription.setText(Html.fromHtml(description));
            holder.mDescription.setVisibility(View.VISIBLE);
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Child views of one inflated row, found once and reused for as long as the row is recycled.
     */
    public static class ViewHolder {
        TextView mType;
        TextView mDate;
        TextView mObservedAt;
        TextView mMedicineGiven;
        TextView mMedicine;
        TextView mDoctor;
        TextView mDescription;
        ExpandedListViewCustom mAttachedFiles;
        ExpandedListViewCustom mAttachedImagesVideos;
    }
}
