/*
 * Supplies rows for a list or spinner of student profiles, each showing a full name, the class and
 * section, and a photo. getView inflates a row and caches its views in a ViewHolder only when no
 * recycled view is offered, then rebinds the row from mSiblingsList at the given position on every
 * call. A non-empty photo path loads through Glide; otherwise Picasso loads the nopicture drawable
 * resized to 40 by 40 and center-cropped. The constructor also reads main_student_enrollment_id
 * from shared preferences into mainStudentEnrollmentId once, with "0" as the default.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileSpinnerAdapter extends BaseAdapter {
    public static final String TAG = SiblingsAdapter.class.getName();
    public ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<>();
    public LayoutInflater inflater;
    public Context mContext;
    public Typeface fontMuseo;
    public String mainStudentEnrollmentId;
    public SharedPreferences mSharedPref;

    public ProfileSpinnerAdapter(Context contxt, ArrayList<StudentInfoModel> siblingsList) {
        mContext = contxt;
        // The list must not be null, because getCount calls size on it without a check.
        mSiblingsList = siblingsList;
        inflater = (LayoutInflater) contxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(this.mContext.getAssets(), "museo_sans_500.ttf");
        mSharedPref = mContext.getSharedPreferences(
                "", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mSharedPref.edit();
        // This is read only at construction, so a later change to the stored value does not reach
        // an existing adapter.
        mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");
    }

    @Override
    public int getCount() {
        return mSiblingsList.size();
    }

    @Override
    public StudentInfoModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView name, className;
        public ImageView profilePic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        View vi = convertView;
        // A null convertView means the ListView has no row to recycle, so a new row is inflated
        // and its views are looked up once. Otherwise the cached holder comes back from the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            vi = inflater.inflate(
                    R.layout.list_item_sibings_data, null);
            holder.name = (TextView) vi.findViewById(R.id.user_name);

            holder.className = (TextView) vi.findViewById(R.id.section);
            holder.profilePic = (ImageView) vi.findViewById(R.id.profile_icon);


            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Class name and section are joined with one space, so "5" and "A" display as "5 A". The
        // result is parsed as HTML.
        holder.className.setText(Html.fromHtml(this.mSiblingsList.get(position).getClassName() + " " + this.mSiblingsList.get(position).getSection()));
        // Both branches load an image, so a recycled row never keeps the photo of the student it
        // showed before.
        if (this.mSiblingsList.get(position).getPhotoUpload() != null && this.mSiblingsList.get(position).getPhotoUpload().length() > 0 ) {
            holder.profilePic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(this.mSiblingsList.get(position).getPhotoUpload())
                    .into(holder.profilePic);
        }else{
            Glide.with(mContext).clear(holder.profilePic);
            Picasso.get().load(R.drawable.nopicture).error(R.drawable.nopicture).resize(40, 40).centerCrop()
                    .into(holder.profilePic);
        }
        // The full name is parsed as HTML, so entities such as &amp; show as plain characters.
        holder.name.setText(Html.fromHtml(this.mSiblingsList.get(position).getFullName()));
        return vi;
    }
}
