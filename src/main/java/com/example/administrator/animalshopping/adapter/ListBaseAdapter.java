/*
 * Generic RecyclerView adapter base that owns a list of items and can swap its whole contents. It
 * creates no holders and binds nothing, so a working list needs a subclass that overrides both.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListBaseAdapter<T extends Entity> extends RecyclerView.Adapter {
    protected List<T> items = new ArrayList<T>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Clears the list, then copies in all given items, so passing getItems() itself leaves the
     * list empty. Then redraws every row.
     */
    public void replaceItems(Collection<T> models) {
        items.clear();
        items.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
