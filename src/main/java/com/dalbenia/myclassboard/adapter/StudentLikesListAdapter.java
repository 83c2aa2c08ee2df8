/*
 * Fills a list of students who liked a conversation, showing each one's full name, class with
 * section, date and a rounded profile picture. It uses the like_comments_item row layout, so its
 * holder looks up the same view ids as the comments list. Recycled rows keep their cached views in
 * the tag, and text goes through Html.fromHtml. Rows without a usable photo get a bundled student
 * image through the same rounded transform.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ConversationLikesStudentModel;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentLikesListAdapter extends BaseAdapter{

    ArrayList<ConversationLikesStudentModel> mstudentList = new ArrayList<ConversationLikesStudentModel>();
    public  Context mContext;
    public  LayoutInflater inflater;
    Typeface fontMuseo;

    public StudentLikesListAdapter(Context context, ArrayList<ConversationLikesStudentModel> sList) {

        this.mContext = context;
        this.mstudentList = sList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read from assets once and applied to all three text views of every newly inflated row.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return mstudentList.size();
    }

    /**
     * Holds the looked-up views of one row, so getView skips findViewById on recycled rows.
     */
    public static class ViewHolder {
        TextView name, dateTime,studentCode;
        ImageView profilePic;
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
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        // A null view means a new row must be inflated and its holder stored in the tag; otherwise
        // the stored holder is fetched back.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.like_comments_item, null);
            holder.name = (TextView) view
                    .findViewById(R.id.student_name);
            holder.studentCode = (TextView) view.findViewById(R.id.student_code);
            holder.dateTime = (TextView) view.findViewById(R.id.date_time);
            holder.profilePic = (ImageView) view.findViewById(R.id.profile_pic);



            holder.name.setTypeface(fontMuseo);
            holder.studentCode.setTypeface(fontMuseo);
            holder.dateTime.setTypeface(fontMuseo);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }
        holder.name.setText(Html.fromHtml(mstudentList.get(position).getFullName()));
        // Only the class name is HTML-parsed; the section is appended after it as plain text,
        // separated by two spaces.
        holder.studentCode.setText(Html.fromHtml(""+mstudentList.get(position).getClassName())+"  "+mstudentList.get(position).getSection());
        holder.dateTime.setText(Html.fromHtml(mstudentList.get(position).getCreatedDate()));

        String profileImage = mstudentList.get(position).getPhotoUpload();
        // A path counts as usable only if it is non-null, non-empty, not "null" in any case and
        // does not contain "nopicture". For example, ".../NoPicture.png" falls through to the
        // default image.
        if (profileImage != null && profileImage.length() > 0 && !profileImage.equalsIgnoreCase("null") && !profileImage.toLowerCase().contains("nopicture")) {
            holder.profilePic.setVisibility(View.VISIBLE);
            Picasso.get().load(profileImage).transform(new RoundedTransformation(40, 2)).resize(40, 40).centerCrop().into(holder.profilePic);
        }else{
            // The default image is set as both the source and the error drawable and gets the same
            // rounded 40 by 40 treatment.
            Picasso.get().load(R.drawable.student_male).error(R.drawable.student_male).transform(new RoundedTransformation(40, 2)).resize(40,40).centerCrop().into(holder.profilePic);

        }



        return view;
    }

}
