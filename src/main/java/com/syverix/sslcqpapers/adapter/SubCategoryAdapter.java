/*
 * Binds a list of string maps to RecyclerView rows, showing each map's "name" value, and forwards
 * a tap on a row's info icon to an optional listener with that row's current position. The
 * listener is read at tap time, so it can be set or replaced at any point after construction. The
 * adapter keeps the list it was given, so changes to that list show only after the caller notifies
 * the adapter.
 */
package com.syverix.sslcqpapers.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Items of one sub-category: each row shows the item's name and an info icon, whose tap is
 * reported with the row's position.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ItemViewHolder> {

    ArrayList<HashMap<String, String>> SubCategoryArray;
    private OnSubCategoryClickListener onSubCategoryClickListener;

    public SubCategoryAdapter(ArrayList<HashMap<String, String>> subCatArray) {
        SubCategoryArray = subCatArray;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // The click listener is attached once per holder, not on each bind, and reads the position
        // when tapped, so a recycled row reports where it is now; getAdapterPosition gives
        // NO_POSITION (-1) while a layout update is still pending.
        holder.img_item_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set are dropped.
                if (onSubCategoryClickListener != null) {
                    onSubCategoryClickListener.onInfoClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A map without a "name" key gives null, which the TextView shows as empty text.
        holder.txt_item_name.setText(SubCategoryArray.get(position).get("name"));
    }

    @Override
    public int getItemCount() {
        return SubCategoryArray.size();
    }

    public void setOnSubCategoryClickListener(OnSubCategoryClickListener listener) {
        onSubCategoryClickListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_item_name;
        ImageView img_item_info;

        public ItemViewHolder(View view) {
            super(view);
            txt_item_name = (TextView) view.findViewById(R.id.txt_item_name);
            img_item_info = (ImageView) view.findViewById(R.id.img_item_info);
        }
    }

    public interface OnSubCategoryClickListener {
        void onInfoClick(View v, int position);
    }
}
