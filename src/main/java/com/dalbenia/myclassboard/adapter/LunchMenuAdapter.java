/*
 * Shows lunch menu entries as rows, each with an HTML description and an ordinal day label taken
 * from the entry's created date. Rows are recycled through a ViewHolder kept in the view's tag.
 * The day label is tinted with a primary colour read from shared preferences in the constructor,
 * falling back to the colorPrimary resource.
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
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LunchMenuModel;
import com.dalbenia.myclassboard.utils.Constants;

import java.util.ArrayList;

public class LunchMenuAdapter extends BaseAdapter {

	ArrayList<LunchMenuModel> mMenuList = new ArrayList<>();
	Typeface fontMuseo;
	/**
	 * Holds the position of the row being bound. getView sets it on entry and reads the entry back
	 * through it.
	 */
	private int pos;
	public LayoutInflater inflater;
	public Context mContext;
	SharedPreferences mSharedPref;
	int primaryColor;

	public LunchMenuAdapter(Context context, ArrayList<LunchMenuModel> modelList) {
		super();
		this.mContext = context;
		this.mMenuList = modelList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"museo_sans_500.ttf");
		mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
		// The colour is read only here, so a colour saved later takes effect only in a newly
		// created adapter.
		primaryColor = mSharedPref.getInt("primary_color", mContext.getResources().getColor((R.color.colorPrimary)));
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public static class ViewHolder{
		TextView description,duration;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		pos = position;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_lunchmenu_row,null);
			holder.description = (TextView) convertView.findViewById(R.id.am_tv_desc);
			holder.duration = (TextView) convertView.findViewById(R.id.am_tv_created_date);
			holder.description.setTypeface(fontMuseo);
			holder.duration.setTypeface(fontMuseo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		Constants.addLinkify(holder.description, mMenuList.get(pos).getMessage());
		holder.description.setText(Html.fromHtml(mMenuList.get(pos).getMessage()));
		holder.duration.setTextColor(primaryColor);

		String createDate = mMenuList.get(pos).getCreatedDate();
		// The day number is the text before the first space, so the created date must contain a
		// space. With no space, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String dayNumber = createDate.substring(0,createDate.indexOf(" "));

		// The suffix is chosen by exact string match: 1, 21 and 31 get st, 2 and 22 get nd, 3 and
		// 23 get rd, and all other values get th. So 11, 12 and 13 become 11th, 12th and 13th, and
		// a value of "22" becomes "22nd".
		if(dayNumber.equalsIgnoreCase("2")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "nd"));
		} else if(dayNumber.equalsIgnoreCase("3")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "rd"));
		} else if(dayNumber.equalsIgnoreCase("1")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "st"));
		} else if(dayNumber.equalsIgnoreCase("21")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "st"));
		} else if(dayNumber.equalsIgnoreCase("22")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "nd"));
		} else if(dayNumber.equalsIgnoreCase("23")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "rd"));
		} else if(dayNumber.equalsIgnoreCase("31")) {
			holder.duration.setText(Html.fromHtml(dayNumber + "st"));
		} else {
			holder.duration.setText(Html.fromHtml(dayNumber + "th"));
		}

		return convertView;
	}
}
