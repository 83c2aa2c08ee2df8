/*
 * Shows gallery images in a grid, one cell per BucketEntry. Each picture is loaded with Glide from
 * its local file path, and a tick layer is laid over entries marked selected. Cells are inflated
 * once and recycled through a ViewHolder kept in the view's tag.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.BucketEntry;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    private ArrayList<BucketEntry> galleryItemsList = new ArrayList<BucketEntry>();


    public ImagesAdapter(Context c, List<BucketEntry> galleryItemsList) {
        inflater = LayoutInflater.from(c);
        context = c;
        // The list must be an ArrayList because it is cast here; any other List implementation
        // fails with a ClassCastException at construction.
        this.galleryItemsList = (ArrayList<BucketEntry>) galleryItemsList;
    }

    public int getCount() {
        return galleryItemsList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            // Passing the parent with attachToRoot false gives the cell its layout parameters
            // without adding it to the parent, as AdapterView expects.
            v = inflater.inflate(R.layout.gallery_imagegrid_custom_view, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) v
                    .findViewById(R.id.image);
            holder.selectedImage = (ImageView) v
                    .findViewById(R.id.selectedImage);
            holder.tickLayout = (RelativeLayout) v
                    .findViewById(R.id.tickLayout);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        BucketEntry item = galleryItemsList.get(position);
        Glide.with(context).load( "file://"+ Uri.parse(item.getImagePath())).into(holder.icon);
        // Both branches set visibility and padding, so a recycled cell loses the tick and its 80
        // px inset when its new entry is not selected.
        if (item.isSelected()) {
            holder.tickLayout.setVisibility(View.VISIBLE);
            int padding = 80;
            holder.tickLayout.setPadding(padding, padding, padding, padding);
        } else {
            holder.tickLayout.setVisibility(View.GONE);
            holder.tickLayout.setPadding(0, 0, 0, 0);
        }
        return v;
    }

    static class ViewHolder {
        public ImageView icon;
        public RelativeLayout tickLayout;
        public ImageView selectedImage;
    }

}
