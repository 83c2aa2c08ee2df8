/*
 * Base for RecyclerView adapters that must return the span-carrying AsymmetricItem at each adapter
 * position.
 */
package com.dalbenia.myclassboard.Assymetric;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AGVRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract AsymmetricItem getItem(int position);
}
