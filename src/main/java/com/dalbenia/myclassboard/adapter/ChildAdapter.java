/*
 * Binds a tile grid of image items for an AGVRecyclerViewAdapter-based grid, showing only the
 * first display items of a larger total. Each tile loads a YouTube-style thumbnail, an image file
 * or a placeholder through Glide, depending on its path and attachment type. When more items exist
 * than are displayed, the last displayed tile is dimmed and shows a "+N" count of the remaining
 * items. The inner ViewHolder uses the adapter's context, and its bind method does all
 * per-position work.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.Assymetric.AGVRecyclerViewAdapter;
import com.dalbenia.myclassboard.Assymetric.AsymmetricItem;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ItemImage;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.List;

public class ChildAdapter extends AGVRecyclerViewAdapter<ChildAdapter.ViewHolder> {

    private int mDisplay = 0;
    private int mTotal = 0;
    List<ItemImage> items;
    Context mContext;

    /**
     * display is how many tiles are shown and total is how many items exist; their difference
     * drives the "+N" overlay in bind.
     */
    ChildAdapter(Context context, List<ItemImage> items, int display, int total) {
        this.mContext =context;
        this.items = items;
        this.mDisplay = display;
        this.mTotal = total;
    }

    @Override
    public AsymmetricItem getItem(int position) {
        return items.get(position);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, viewType, items);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(items, position, mDisplay, mTotal);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type alternates with position, even positions 1 and odd 0, so position 0 gives
        // 1 and position 3 gives 0.
        return position % 2 == 0 ? 1 : 0;
    }

    /**
     * The holder is a non-static inner class so bind can reach the adapter's mContext for Glide.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView textView;
        ImageView playBt;

        public ViewHolder(ViewGroup parent, int viewType, List<ItemImage> items) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tile_photo, parent, false));
            mImageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_text);
            playBt = itemView.findViewById(R.id.play_video);
        }

        public void bind(List<ItemImage> items, int position, int display, int total) {
            String imagePath= items.get(position).getImagePath();
            int attachmentType = items.get(position).getAttachmentType();
            if (imagePath!=null&&imagePath.length()>0&&!imagePath.equalsIgnoreCase("null")){

                // Type 2 turns the path into a thumbnail URL via Utility and shows the play
                // button; any other type is treated as a possible direct image.
                if (attachmentType == 2){
                    if (playBt!=null){
                        playBt.setVisibility(View.VISIBLE);
                    }

                    Glide.with(mContext)
                            .load(Utility.getThumbnailFromYoutubeURL(imagePath))
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.cardcircleshape)
                            )
                            .into(mImageView);
                }else {
                    if (playBt!=null){
                        playBt.setVisibility(View.GONE);
                    }
                    // Only paths ending in .gif, .jpg, .jpeg or .png, checked case-insensitively,
                    // are loaded; any other extension gets the round placeholder instead.
                    if (imagePath.toLowerCase().endsWith(".gif") || imagePath.toLowerCase().endsWith(".jpg") || imagePath.toLowerCase().endsWith(".jpeg") || imagePath.toLowerCase().endsWith(".png")) {
                        Glide.with(mContext)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.imge_placeholder)
                                )
                                .into(mImageView);
                    }else {
                        // Clearing the Glide request first stops a load started for an earlier
                        // item on this recycled view from replacing the placeholder later.
                        Glide.with(mContext).clear(mImageView);
                        mImageView.setImageResource(R.drawable.cardcircleshape);
                    }
                }

            }else {

                if (playBt!=null){
                    playBt.setVisibility(View.GONE);
                }
                Glide.with(mContext).clear(mImageView);
                mImageView.setImageResource(R.drawable.galary_placeholder);
            }


            // The count is set on every tile but only made visible on one; for example total 7 and
            // display 4 give "+3" on position 3.
            textView.setText("+"+(total - display));
            if (total > display) {
                // Only the last displayed tile gets the overlay, and its image alpha drops to 72
                // of 255 so the count stays readable.
                if (position == display - 1) {
                    textView.setVisibility(View.VISIBLE);
                    mImageView.setAlpha(72);
                } else {
                    textView.setVisibility(View.INVISIBLE);
                    // Alpha is restored to 255 on the other branches, because a recycled view may
                    // still carry the dimmed value from an earlier bind.
                    mImageView.setAlpha(255);
                }
            } else {
                mImageView.setAlpha(255);
                textView.setVisibility(View.INVISIBLE);
            }
        }

    }


}
