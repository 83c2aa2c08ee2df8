/*
 * Shows a student's siblings as themed cards with name, class and section, branch and a rounded
 * photo. Every sibling except the main student also gets a delete icon. The constructor reads the
 * theme id and the main student's enrollment id from shared preferences once, so later changes
 * need a new adapter. Each bind colours the row from the theme, renders the text as HTML, loads
 * the photo with Picasso and tags the delete icon with its StudentInfoModel. A delete click hands
 * that model to the ProfileDetailsListener supplied by the caller.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.ProfileDetailsListener;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SiblingsAdapter extends BaseAdapter {
    private static final String TAG = SiblingsAdapter.class.getName();

    private LayoutInflater inflater;
    private Context mContext;
    private SharedPreferences mSharedPref;
    private ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<>();
    private Typeface fontMuseo;
    /**
     * Defaults to 1 when no ThemeIdKey is stored; read once in the constructor.
     */
    private int themeId = 1;
    /**
     * Enrollment id of the row that hides the delete icon; defaults to the text 0 when none is
     * stored.
     */
    private String mainStudentEnrollmentId;
    /**
     * May be null, in which case delete clicks do nothing.
     */
    private ProfileDetailsListener listener;

    public SiblingsAdapter(Context context, ArrayList<StudentInfoModel> siblingsList,
                           ProfileDetailsListener profileDetailsListener) {
        mContext = context;
        mSiblingsList = siblingsList;
        listener = profileDetailsListener;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loaded from the app assets once per adapter and shared by every row.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");

        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();

        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id",
                "0");
    }

    @Override
    public int getCount() {
        return mSiblingsList.size();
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
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_siblings, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.className = (TextView) convertView.findViewById(R.id.tv_class);
            holder.branchName = (TextView) convertView.findViewById(R.id.tv_branch);
            holder.profilePic = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.mSiblingsRL = (RelativeLayout) convertView.findViewById(R.id.rl_siblings);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.iv_delete);

            holder.name.setTypeface(fontMuseo);
            holder.className.setTypeface(fontMuseo);
            holder.branchName.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows must point the delete button at the current sibling
        holder.imgDelete.setTag(mSiblingsList.get(position));

        // Theme 1 and any unknown id share one look, with the background taken from the stored
        // primary_color or, failing that, colorPrimary. Theme 2 uses colorSecondary instead. Text
        // and the delete icon are white in every case.
        switch (themeId) {
            case 1:
                holder.mSiblingsRL.setBackgroundColor(mSharedPref.
                        getInt("primary_color",
                                mContext.getResources().getColor(R.color.colorPrimary)));
                holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.name.setTypeface(fontMuseo, Typeface.BOLD);
                holder.className.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.branchName.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.imgDelete.setColorFilter(mContext.getResources().getColor(R.color.white));
                break;
            case 2:
                holder.mSiblingsRL.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.colorSecondary));
                holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.name.setTypeface(fontMuseo, Typeface.BOLD);
                holder.className.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.branchName.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.imgDelete.setColorFilter(mContext.getResources().getColor(R.color.white));
                break;
            default:
                holder.mSiblingsRL.setBackgroundColor(mSharedPref.
                        getInt("primary_color",
                                mContext.getResources().getColor(R.color.colorPrimary)));
                holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.name.setTypeface(fontMuseo, Typeface.BOLD);
                holder.className.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.branchName.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.imgDelete.setColorFilter(mContext.getResources().getColor(R.color.white));
                break;
        }

        // Text goes through Html.fromHtml, so tags or entities in the stored values are rendered,
        // e.g. a stored &amp; shows as &.
        holder.name.setText(Html.fromHtml(mSiblingsList.get(position).getFullName()));
        // Class and section are joined with a marker, e.g. class 5 and section B give 5 >> B.
        holder.className.setText(Html.fromHtml(mSiblingsList.get(position).getClassName() +
                " >> " + mSiblingsList.get(position).getSection()));
        holder.branchName.setText(Html.fromHtml(mSiblingsList.get(position).getBranchName()));

        // With a photo URL the image is fetched; otherwise the bundled default is shown. Both
        // paths resize to 100 by 100, centre-crop, apply the rounded transformation and fall back
        // to the default picture on error.
        if (mSiblingsList.get(position).getPhotoUpload() != null &&
                mSiblingsList.get(position).getPhotoUpload().length() > 0) {
            holder.profilePic.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(mSiblingsList.get(position).getPhotoUpload())
                    .error(R.drawable.default_pic)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.profilePic);
        } else {
            Picasso.get().load(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.profilePic);
        }

        // The comparison ignores case. The main student's own row hides the delete icon, and every
        // other sibling shows it.
        if (mSiblingsList.get(position).getStudentEnrollmentId()
                .equalsIgnoreCase(mainStudentEnrollmentId)) {
            holder.imgDelete.setVisibility(View.GONE);
        } else {
            holder.imgDelete.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind. It reads the sibling from the icon's tag, so a
        // recycled row reports the sibling it now shows.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentInfoModel studentInfoModel = (StudentInfoModel) v.getTag();
                if (listener != null) {
                    listener.onProfileClickListener(studentInfoModel);
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        TextView name;
        TextView className;
        TextView branchName;
        ImageView profilePic;
        ImageView imgDelete;
        RelativeLayout mSiblingsRL;
    }
}
