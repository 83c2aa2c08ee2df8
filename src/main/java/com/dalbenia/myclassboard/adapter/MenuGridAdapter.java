package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.MoveToMenu;
import com.dalbenia.myclassboard.model.MenuModelClass;

import java.util.ArrayList;

public class MenuGridAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private Activity activity;
	private Context context;
	private Typeface fontMuseo;
	private ArrayList<MenuModelClass> menus;
	private MoveToMenu moveToMenu;
	SharedPreferences mSharedPref;

	public MenuGridAdapter(Context context, Activity activity, ArrayList<MenuModelClass> menus, MoveToMenu moveMenu) {
		this.context = context;
		this.activity = activity;
		this.menus = menus;
		this.moveToMenu = moveMenu;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_menugrid_row, null);
			holder.title = view.findViewById(R.id.tv_context);
			holder.imageView = view.findViewById(R.id.iv_menuicon);
			holder.mMainLL = view.findViewById(R.id.mMainLL);
			holder.notificationBadgeCountTv = view.findViewById(R.id.mNotificationCount);
			holder.title.setTypeface(fontMuseo);
			holder.mMainLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuModelClass model = (MenuModelClass) v.getTag();
					if(moveToMenu != null){
						moveToMenu.moveToMenu(model);
					}
				}
			});
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.notificationBadgeCountTv.setVisibility(View.GONE);
		showCount(holder.notificationBadgeCountTv, menus.get(pos).getMenuName());
		holder.mMainLL.setTag(menus.get(pos));
		holder.title.setText(menus.get(pos).getMenuTitle());

		String iconUrl = menus.get(pos).getIconURL();

		if (iconUrl != null && iconUrl.length() > 0 && !iconUrl.equalsIgnoreCase("null")) {
			Glide.with(context).load(iconUrl).into(holder.imageView);
		} else {
			Glide.with(context).clear(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_img);
		}
		return view;
	}

	private void showCount(TextView notificationBadgeCountTv, String menuName) {

		menuName = menuName.toLowerCase();

		if(menuName.equalsIgnoreCase("announcements")){
			int count = mSharedPref.getInt("Announcement", 0);
			if(count > 0){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(""+count);
			}else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}

		}else if(menuName.equalsIgnoreCase("classdiary")){
			int count = mSharedPref.getInt("Diary", 0);
			if(count > 0){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(""+count);
			}else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}

		}else if(menuName.equalsIgnoreCase("gallery")){
			int count = mSharedPref.getInt("Event", 0);
			if(count > 0){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(""+count);
			}else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}

		} else if(menuName.equalsIgnoreCase("messages")){
			int count = mSharedPref.getInt("Message", 0);
			if(count > 0){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(""+count);
			}else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}

		} else if(menuName.equalsIgnoreCase("assignments")){
			int count = mSharedPref.getInt("Assignments", 0);
			if(count > 0){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(""+count);
			}else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}

		} else if(menuName.equalsIgnoreCase("transportinfo")) {
			int count = mSharedPref.getInt("Transport", 0);
			if(count > 0){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(""+count);
			}else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		}
	}

	public static class ViewHolder {
		TextView title, notificationBadgeCountTv;
		ImageView imageView;
		RelativeLayout mMainLL;
	}

}
