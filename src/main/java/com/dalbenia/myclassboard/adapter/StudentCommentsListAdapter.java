/*
 * Fills a list of comment entries, showing each commenter's name, class with section, comment date
 * and a rounded profile picture. Rows are recycled through a holder kept in the view tag, and the
 * text values pass through Html.fromHtml before display. When no usable photo path exists, a
 * bundled student image goes through the same rounded transform, so every row looks alike.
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
import com.dalbenia.myclassboard.model.Commdatum;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentCommentsListAdapter extends BaseAdapter{

	List<Commdatum> mstudentList = new ArrayList<Commdatum>();
	public  Context mContext;
	public  LayoutInflater inflater;
	Typeface fontMuseo;

	public StudentCommentsListAdapter(Context context, List<Commdatum> sList) {

		this.mContext = context;
		this.mstudentList = sList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once, so each new row reuses the same typeface object.
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"museo_sans_500.ttf");

	}

	@Override
	public int getCount() {
		return mstudentList.size();
	}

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
		// Only a freshly inflated row needs its child lookups and typefaces; a recycled row gets
		// its holder back from the tag.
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
		holder.name.setText(Html.fromHtml(mstudentList.get(position).getStudentName()));
		// Only the class name goes through Html.fromHtml; the two spaces and the section are
		// appended to its result as plain text.
		holder.studentCode.setText(Html.fromHtml(""+mstudentList.get(position).getClassName())+"  "+mstudentList.get(position).getSection());
		holder.dateTime.setText(Html.fromHtml(mstudentList.get(position).getCommentCreatedDate()));

		String profileImage = mstudentList.get(position).getPhotoUpload();
		// A path containing "nopicture" in any letter case counts as missing, just like null,
		// empty or "null".
		if (profileImage != null && profileImage.length() > 0 && !profileImage.equalsIgnoreCase("null") && !profileImage.toLowerCase().contains("nopicture")) {
			holder.profilePic.setVisibility(View.VISIBLE);
			// Picasso resizes and centre-crops the picture to 40 by 40 before the rounded
			// transformation runs on it.
			Picasso.get().load(profileImage).transform(new RoundedTransformation(40, 2)).resize(40,40).centerCrop().into(holder.profilePic);
		}else{
			// The bundled image is also set as the error image and gets the same 40 by 40 rounded
			// transform, so placeholder rows match rows with real photos.
			Picasso.get().load(R.drawable.student_male).error(R.drawable.student_male).transform(new RoundedTransformation(40, 2)).resize(40,40).centerCrop().into(holder.profilePic);

		}



		return view;
	}

}
