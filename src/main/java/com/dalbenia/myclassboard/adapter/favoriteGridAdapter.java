/*
 * Fills a grid of favorite menus, where each cell shows a title and an icon and passes its menu
 * entry to the MoveToMenu callback when tapped. Cells are recycled through a ViewHolder kept in
 * the view's tag. The click listener is attached once per inflated cell. The current entry is put
 * into the clickable layout's tag on every bind, so the listener reports the item the cell shows
 * now.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.MoveToMenu;
import com.dalbenia.myclassboard.model.MenuModelClass;

import java.util.ArrayList;

public class favoriteGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private MoveToMenu moveToMenu;
    private ArrayList<MenuModelClass> menus;
    private Typeface fontMuseo;

    public favoriteGridAdapter(Context context, Activity activity, ArrayList<MenuModelClass> menus, MoveToMenu moveToMenu) {
        this.context = context;
        this.activity = activity;
        this.moveToMenu = moveToMenu;
        this.menus = menus;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        // The cell count follows the menus list given to the constructor, which must not be null.
        return menus.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final favoriteGridAdapter.ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            holder = new favoriteGridAdapter.ViewHolder();
            // Inflation and view lookups happen only when no recycled cell is passed in; a reused
            // cell keeps the views and the listener it already has.
            vi = inflater.inflate(R.layout.item_favorites, null);
            holder.title = vi.findViewById(R.id.favorite_tv);
            holder.imageView = vi.findViewById(R.id.imgitem_images);
            holder.mMainLL = vi.findViewById(R.id.mMainLL);
            holder.mRelativeLL = vi.findViewById(R.id.mRelativeLL);

            //to call when click on Whole Item of List
            holder.mRelativeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read from the tag rather than from a captured position, so the
                    // tap stays correct after the cell is reused for another position; a null
                    // callback makes the tap do nothing.
                    MenuModelClass mcc = (MenuModelClass) v.getTag();
                    if (moveToMenu != null)
                        moveToMenu.moveToMenu(mcc);
                }
            });


            vi.setTag(holder);
        } else {
            holder = (favoriteGridAdapter.ViewHolder) vi.getTag();
        }

        // This tag must be set on every bind, because the single listener created at inflation
        // reads it.
        holder.mRelativeLL.setTag(menus.get(position));
        holder.title.setText(menus.get(position).getMenuTitle());

        String imageUrl=menus.get(position).getIconURL();

        // Setting images on List into ImageView
        if (null != imageUrl && imageUrl.length() > 0 && !imageUrl.equalsIgnoreCase("null")) {
            // Only a non-empty URL that is not the literal text "null" is loaded.
            Glide.with(context)
                    .load(imageUrl)
                    .into(holder.imageView);
        }else{
            // Clearing first cancels any Glide load still pending for the cell's earlier item,
            // which could otherwise finish later and replace the placeholder.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.noprofile);
        }

        return vi;
    }

    public static class ViewHolder {
        TextView title;
        ImageView imageView;
        LinearLayout mMainLL;
        RelativeLayout mRelativeLL;

    }
}
