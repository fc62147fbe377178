/*
 * Reports zero items, so RecyclerView never asks it for holders and the list stays empty.
 * createHolder returns null and bindHolder does nothing, and both are typed with CircleAdapter's
 * PrizeViewHolder.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class BingoAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CircleAdapter.PrizeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public CircleAdapter.PrizeViewHolder createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindHolder(CircleAdapter.PrizeViewHolder holder, int position) {

    }
}
