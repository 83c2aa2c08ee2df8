/*
 * Pages a list of favourite menus four at a time for a ViewPager. Each page inflates a row and
 * adds one equally wide cell per menu, showing the menu's title and an icon that Glide loads from
 * its URL. Tapping a cell passes that cell's model to the MoveToMenu callback. The page view is
 * also the key object that the pager hands back to isViewFromObject and destroyItem.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.MoveToMenu;
import com.dalbenia.myclassboard.model.MenuModelClass;

import java.util.ArrayList;

public class FavouriteViewPagerAdapter extends PagerAdapter {
	private Context context;
	private Activity activity;
	/**
	 * The constructor stores the caller's list reference, so page count and page contents follow
	 * whatever that list holds when the pager asks.
	 */
	private ArrayList<MenuModelClass> favouriteMenus = new ArrayList<MenuModelClass>();
	private LayoutInflater inflater;
	private MoveToMenu moveToMenu;
	private SharedPreferences mSharedPref;

	public FavouriteViewPagerAdapter(Context context, Activity activity,
			ArrayList<MenuModelClass> favouriteMenus, MoveToMenu moveToMenu) {
		this.context = context;
		this.activity = activity;
		this.favouriteMenus = favouriteMenus;
		this.moveToMenu = moveToMenu;
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Rounds size/4 up to whole pages: 9 menus give 2 + 1 = 3 pages, 8 give exactly 2, and an
		// empty list gives no pages.
		int count = (favouriteMenus.size() / 4)
				+ ((favouriteMenus.size() % 4) > 0 ? 1 : 0);
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check works because instantiateItem returns the page view itself as the key
		// object.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The holder only lives for this call; it is not stored as a tag, so nothing is reused
		// between pages.
		ViewHolder holder = new ViewHolder();
		View itemView = inflater.inflate(R.layout.item_favourite_viewpager,
				container, false);
		holder.mMainMenuLL = (LinearLayout) itemView
				.findViewById(R.id.ll_main_menu);

		// each page shows up to four menus
		for (int i = position * 4, j = 0; j < 4 && i < favouriteMenus.size(); i++, j++) {
			// Page 2 starts at index 8; j stops after four cells and i stops at the list end, so
			// the last page may hold fewer cells.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.item_menu_master, container, false);
			// Zero width with weight 1 makes the cells share the page width equally.
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

			ImageView mMenuIcon = (ImageView) linearLayout
					.findViewById(R.id.iv_menu_icon);
			TextView mMenuTitle = (TextView) linearLayout
					.findViewById(R.id.tv_menu_title);

			LinearLayout ll_menu = (LinearLayout) linearLayout
					.findViewById(R.id.ll_menu);
			// The tag carries this cell's model so the listener can read which menu was tapped; a
			// null callback makes the tap do nothing.
			ll_menu.setTag(favouriteMenus.get(i));
			ll_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MenuModelClass menuModelClass = (MenuModelClass) v.getTag();
					if (moveToMenu != null)
						moveToMenu.moveToMenu(menuModelClass);

				}
			});
			mMenuTitle.setText(favouriteMenus.get(i).getMenuTitle());
			String iconURL = favouriteMenus.get(i).getIconURL();
			// A URL that is null, empty or the literal text "null" in any case gets the
			// placeholder drawable instead of a Glide load.
			if (iconURL != null && iconURL.length() > 0
					&& !iconURL.equalsIgnoreCase("null")) {
				Glide.with(context).load(iconURL).into(mMenuIcon);
			} else {
				mMenuIcon.setImageResource(R.drawable.no_photo_available);

			}
			holder.mMainMenuLL.addView(linearLayout);

		}

		((ViewPager) container).addView(itemView);
		// Returning the page view makes it the key that isViewFromObject and destroyItem receive.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);

	}

	public static class ViewHolder {
		LinearLayout mMainMenuLL;
	}
}
