/*
 * Binds a list of staff records to the rows of a list view, reusing each recycled row's child
 * views through a holder stored in its tag. Text fields fall back to "--" when a value is null,
 * empty or the literal text "null". The message-count badge appears only for a non-zero count, and
 * the profile picture is either fetched with Picasso or replaced by a default avatar.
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
import com.dalbenia.myclassboard.model.StaffModelClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StaffAdapter extends BaseAdapter {

	ArrayList<StaffModelClass> mStaffList = new ArrayList<StaffModelClass>();
	Context mContext;
	private final LayoutInflater inflater;
	Typeface fontMuseo;


	public StaffAdapter(Context context, ArrayList<StaffModelClass> sList) {

		this.mContext = context;
		this.mStaffList = sList;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The typeface is loaded from assets once and shared by every row, instead of being read
		// again on each getView call.
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");

	}

	@Override
	public int getCount() {
		return mStaffList.size();
	}

	/**
	 * Caches the child views of one inflated row, so getView does not search the layout again when
	 * the row is recycled.
	 */
	public static class ViewHolder {
		TextView mStaffName,mType,mSubject,mMsgCount;
		ImageView mImage;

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
		// A null view means no row is free for reuse, so a new one is inflated and its holder is
		// attached as the tag; otherwise the holder already stored in the tag is taken back.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.staff_info_item, null);
			holder.mStaffName = (TextView) view
					.findViewById(R.id.staff_name);
			holder.mType = (TextView) view.findViewById(R.id.staff_type);
			holder.mSubject = (TextView) view.findViewById(R.id.classes_name);
			holder.mMsgCount = (TextView) view.findViewById(R.id.message_count);
			holder.mImage = (ImageView) view.findViewById(R.id.profile_pic);
			
			// setting the fonts to textviews..

			holder.mStaffName.setTypeface(fontMuseo);
			holder.mType.setTypeface(fontMuseo);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}


		String sName = mStaffList.get(position).getStaffname();

		// The literal text "null" counts the same as a missing name, so a value of "null" is shown
		// as "--".
		if (sName != null && sName.length() > 0 && !sName.equals("")
				&& !sName.equals("null")) {
			holder.mStaffName.setText(sName);
		}else{
			holder.mStaffName.setText("--");
		}
		
		
		String type = mStaffList.get(position).getType();
		
		if (type != null && type.length() > 0 && !type.equals("")
				&& !type.equals("null")) {
			holder.mType.setText(type);
		}else{
			holder.mType.setText("--");
		}
		
		
		String subjectName = mStaffList.get(position).getSubjectName();
		if (subjectName != null && subjectName.length() > 0 && !subjectName.equals("")
				&& !subjectName.equals("null")) {
			// Only the "Subjects : " label is coloured by the HTML font tag; the subject name
			// after it keeps the view's default colour.
			holder.mSubject.setText(Html.fromHtml("<font color='#005be8'>Subjects : </font>"+subjectName));
		}else{
			holder.mSubject.setText(Html.fromHtml("<font color='#005be8'>Subjects : </font>"+"--"));
		}
		

		
		
		
		String msgCount = mStaffList.get(position).getMessageCount();
		
		// Besides null, empty and "null", a count of "0" also hides the badge. For example, "3" is
		// shown, while "0" leaves the badge INVISIBLE, which still reserves its space in the row.
		if (msgCount != null && msgCount.length() > 0 && !msgCount.equals("")
				&& !msgCount.equals("0") && !msgCount.equals("null")) {
			holder.mMsgCount.setText(msgCount);
			holder.mMsgCount.setVisibility(View.VISIBLE);
		}else{
			holder.mMsgCount.setText("");
			holder.mMsgCount.setVisibility(View.INVISIBLE);
		}
		
		
		String profileImage = mStaffList.get(position).getPhotoUpload();
		if (profileImage != null && profileImage.length() > 0 && !profileImage.equalsIgnoreCase("null")) {
			
			// Backslashes become forward slashes and spaces become %20 before loading, so a path
			// such as "img\a b.jpg" is requested as "img/a%20b.jpg".
			profileImage = profileImage.replace("\\", "/").replace(" ", "%20");
			Picasso.get().load(profileImage).resize(100, 100).centerCrop().into(holder.mImage);
		}else{
			// Cancelling first stops a load started for this row's earlier item from finishing
			// later and replacing the default avatar on a recycled row.
			Picasso.get().cancelRequest(holder.mImage);
			holder.mImage.setImageResource(R.drawable.icon_avatar);

		}
		
		
		
		return view;
	}

}
