/*
 * Shows each BucketEntry as a grid cell with its bucket name and a thumbnail loaded by Glide from
 * a local file path. Cells are inflated once and recycled, with their child views cached in a
 * ViewHolder kept as the view's tag.
 */
package com.chinalwb.are.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.chinalwb.are.models.BucketEntry;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<BucketEntry> {

    /**
     * Static and shared by all adapters; getView overwrites it on every call before use, so it
     * only refers to the row most recently bound.
     */
    public static ViewHolder holder;
    public Context context;
    public LayoutInflater inflater;

    public GalleryAdapter(Context context, int layoutResourceId, List<BucketEntry> items) {
        super(context, layoutResourceId, items);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.folder_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BucketEntry item = getItem(position);
        holder.title.setText(item.getBucketName());
        Uri imageUri = Uri.parse(item.getImagePath());

        // The path is prefixed with a file scheme so Glide loads the image from local storage.
        Glide.with(context).load("file://" + imageUri).into(holder.icon);
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView icon;
    }
}
