/*
 * Declares a RecyclerView view holder whose protected constructor passes no item view.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class DateViewHolder extends RecyclerView.ViewHolder {
    protected DateViewHolder() {
        super(null);
    }
}
