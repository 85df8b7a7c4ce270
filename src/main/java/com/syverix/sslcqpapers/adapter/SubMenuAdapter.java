/*
 * Drives a RecyclerView list of top-level categories, each row able to expand into nested
 * subcategory rows built from its CategoryFeed. No rows show until showLoadingView or updateItems
 * sets itemsCount. bindCategoryItem rebuilds the nested rows, sums their counts and paints the row
 * from the feed's open flag. onCreateViewHolder wires row views to the adapter's own onClick.
 * There a tap reports all products (first row), launches a share or email intent, or flips the
 * feed's open flag and repaints the row in place. First-row and subcategory taps go out through
 * the listener given to setOnSubCategoryItemClickListener.
 */
package com.syverix.sslcqpapers.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.utils.CategoryFeed;
import com.syverix.sslcqpapers.utils.SubCategory;

import java.util.ArrayList;

public class SubMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {



    /**
     * Only position 0 can take VIEW_TYPE_LOADER, and only while showLoadingView is true; every
     * other row is VIEW_TYPE_DEFAULT.
     */
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;

    /**
     * May stay null; each call site checks it first, so those taps are dropped until a listener is
     * set.
     */
    private OnSubCategoryClickListener onSubCategoryClickListener;
    private boolean showLoadingView = false;
    /**
     * Starts at 0, so the list shows no rows until showLoadingView or updateItems is called.
     */
    private int itemsCount = 0;
    int opt_menu_color;
    /**
     * Shared by all rows; it records whether the last toggle opened or closed a row and is only
     * written and logged.
     */
    boolean isOpen = false;
    int act_opt_menu_color;
    Context context;
    /**
     * Grows by a row's subcategory total every time that row is bound; nothing in this class
     * resets or reads it.
     */
    int allPrdCount;
    ArrayList<CategoryFeed> CategoryArray;
    Typeface Roboto_Medium,Roboto_Bold;
    /**
     * Both row colours and both typefaces are resolved once here and reused on every bind.
     */
    public SubMenuAdapter(Context con, ArrayList<CategoryFeed> catArray) {

        this.context = con;
        this.CategoryArray = catArray;
        opt_menu_color = con.getResources().getColor(R.color.act_opt_menu);
        act_opt_menu_color = con.getResources().getColor(R.color.act_opt_menu_inner);
        Roboto_Bold = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.Roboto_Bold));
        Roboto_Medium = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.Roboto_Medium));
    }

    /**
     * Both view types inflate the same row layout, but only default rows get click listeners, so
     * the loader row ignores taps. The listener is always this adapter, which tells rows apart by
     * view id and by the holder stored as the view's tag.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.submenucategory_list_layout, parent, false);
        SubCategoryViewHolder subcatViewHolder = new SubCategoryViewHolder(view);
        if (viewType == VIEW_TYPE_DEFAULT) {
            subcatViewHolder.txt_subcat_nam.setOnClickListener(this);
            subcatViewHolder.txt_cat_prd_count.setOnClickListener(this);
            subcatViewHolder.subcategory_layout.setOnClickListener(this);
            subcatViewHolder.nevigation_arrow.setOnClickListener(this);
            subcatViewHolder.nevigation_arrow_active.setOnClickListener(this);
            subcatViewHolder.layout_count.setOnClickListener(this);
            subcatViewHolder.layout_subview.setOnClickListener(this);
        }
        return subcatViewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only builds SubCategoryViewHolder.
        SubCategoryViewHolder holder = (SubCategoryViewHolder) viewHolder;
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindCategoryItem(position, holder);
        }
        else if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(holder);
        }
    }
    private void bindCategoryItem(int position, SubCategoryViewHolder holder) {

        final CategoryFeed catFeed = CategoryArray.get(position);
        holder.txt_subcat_nam.setText(catFeed.getName());
        holder.txt_subcat_nam.setTypeface(Roboto_Bold);
        Log.d("catFeed.getName()", "catFeed.getName() = " + catFeed.getName());
        holder.txt_cat_prd_count.setTypeface(Roboto_Medium);
        final ArrayList<SubCategory> subCat = catFeed.getSubcategory();
        Log.d("subCat", "subCat = " + (subCat.size()));
        // A recycled holder still carries the previous row's subcategory views; clearing first
        // keeps them from piling up.
        holder.layout_subview.removeAllViews();
        int subprdCount = 0;
        for (int s = 0; s < subCat.size(); s++) {
            final SubCategory subCatFeed = subCat.get(s);
            // Inflating with a null parent drops the layout params on the XML root, so the nested
            // row takes the parent's default params when added.
            View view_line = LayoutInflater.from(context).inflate(R.layout.subcategory_layout, null);
            // The index s is stored as a tag because the listener below cannot capture the
            // changing loop variable; it reads the tag back instead.
            view_line.setTag(s);
            final RelativeLayout layout_sub_main = (RelativeLayout) view_line.findViewById(R.id.layout_sub_main);
            layout_sub_main.setTag(s);
            final TextView subCatName = (TextView) view_line.findViewById(R.id.txt_subCat_name);
            subCatName.setText(subCatFeed.getName());
            subCatName.setTypeface(Roboto_Medium);
            TextView subCatCount = (TextView) view_line.findViewById(R.id.txt_subCat_count);
            subCatCount.setTypeface(Roboto_Medium);
            subCatCount.setText(subCatFeed.getProductCount());
            holder.layout_subview.addView(view_line);

            // Each count string must parse as an int or binding throws NumberFormatException;
            // counts "3" and "5" give subprdCount 8, which is written to the feed and shown on the
            // row.
            subprdCount = subprdCount + Integer.parseInt(subCatFeed.getProductCount());
            layout_sub_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String CategoryName = catFeed.getName();
                    ArrayList<SubCategory> subCat = catFeed.getSubcategory();
                    // The list is re-read from catFeed at tap time and indexed by the tag, so it
                    // must still hold that index when tapped.
                    SubCategory sc = subCat.get((Integer) v.getTag());
                    if (onSubCategoryClickListener != null) {
                        onSubCategoryClickListener.SubCatProduct(sc.getId(), CategoryName);
                    }
                }
            });
        }
        allPrdCount = allPrdCount + subprdCount;
        // Overwrites the feed's count with the sum just computed, so the row's number comes from
        // its subcategories.
        catFeed.setProductCount(subprdCount);
        // Both states are repainted from the feed's flag so a recycled holder does not keep
        // another row's look; onClick sets these views the same way.
        if (catFeed.getISOpen()) {

            holder.subcategory_layout.setBackgroundColor(act_opt_menu_color);
            holder.layout_subview.setVisibility(View.VISIBLE);
            holder.layout_subview.setBackgroundColor(act_opt_menu_color);
            holder.img_sld.setVisibility(View.VISIBLE);
            holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg_active);
            holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.nevigation_arrow_active.setVisibility(View.VISIBLE);
            holder.nevigation_arrow.setVisibility(View.GONE);
        } else {
            holder.subcategory_layout.setBackgroundColor(opt_menu_color);
            holder.layout_subview.setVisibility(View.GONE);
            holder.img_sld.setVisibility(View.GONE);
            holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg);
            holder.nevigation_arrow.setVisibility(View.VISIBLE);
            holder.nevigation_arrow_active.setVisibility(View.GONE);
            holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The Home row shows the shared Utils.allProductCount instead of its own subcategory sum.
        if (catFeed.getName().equals("Home")) {
            holder.txt_cat_prd_count.setText(String.valueOf(Utils.allProductCount));
            holder.nevigation_arrow.setVisibility(View.GONE);
        } else {
            holder.txt_cat_prd_count.setText(String.valueOf(catFeed.getProductCount()));
            holder.nevigation_arrow.setVisibility(View.VISIBLE);
        }


        // onClick reads the holder back from these tags to learn which row was tapped;
        // layout_subview gets no tag and has no case in onClick, so its taps do nothing.
        holder.subcategory_layout.setTag(holder);
        holder.txt_cat_prd_count.setTag(holder);
        holder.txt_subcat_nam.setTag(holder);
        holder.nevigation_arrow.setTag(holder);
        holder.nevigation_arrow_active.setTag(holder);
        holder.layout_count.setTag(holder);
        // Share and Contact Us rows hide the count badge and arrows and show an icon, with the
        // name laid out to the icon's right.
        if (catFeed.getName().equals("Share") || catFeed.getName().equals("Contact Us")) {
            holder.layout_count.setVisibility(View.INVISIBLE);
            holder.commonImageView.setVisibility(View.VISIBLE);
            if(catFeed.getName().equals("Share")){
                holder.commonImageView.setBackgroundResource(R.drawable.ic_share_black_24dp);
            }else{
                holder.commonImageView.setBackgroundResource(R.drawable.ic_people_black_24dp);
            }
            holder.nevigation_arrow.setVisibility(View.GONE);
            holder.nevigation_arrow_active.setVisibility(View.GONE);
            // A fresh LayoutParams each bind keeps a recycled row from holding the other branch's
            // RIGHT_OF anchor; setMargins takes pixels, so the 20 gap is not density-scaled.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.RIGHT_OF, holder.commonImageView.getId());
            lp.setMargins(20, 0, 0, 0);
            holder.txt_subcat_nam.setLayoutParams(lp);

            holder.layout_count.setVisibility(View.GONE);
        }else{
            holder.layout_count.setVisibility(View.VISIBLE);

            // The arrows follow the row's open state; Home has none.
            holder.nevigation_arrow.setVisibility(catFeed.getISOpen() || catFeed.getName().equals("Home") ? View.GONE : View.VISIBLE);
            holder.nevigation_arrow_active.setVisibility(catFeed.getISOpen() ? View.VISIBLE : View.GONE);
            holder.commonImageView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.RIGHT_OF, holder.layout_count.getId());
            lp.setMargins(20, 0, 0, 0);
            holder.txt_subcat_nam.setLayoutParams(lp);

        }


    }

    /**
     * Loader rows keep the inflated layout as is; only a console line is printed.
     */
    private void bindLoadingFeedItem(SubCategoryViewHolder holder) {

        System.out.println("BindLoadingFeedItem >>>>>");

    }
    public void showLoadingView(int size) {
        // The size given here may differ from CategoryArray.size(). A value larger than the list
        // makes bindCategoryItem index past its end.
        itemsCount=size;
        showLoadingView = true;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // After showLoadingView(5), position 0 is the loader and positions 1 to 4 bind categories
        // 1 to 4; after updateItems every position is a category row.
        return showLoadingView && position == 0 ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }
    @Override
    public int getItemCount() {
        return itemsCount;
    }
    /**
     * Sizes the list to CategoryArray, so it must be called after the list is filled for its rows
     * to appear.
     */
    public void updateItems() {
        showLoadingView = false;
        itemsCount = CategoryArray.size();
        notifyDataSetChanged();
    }
    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_subcat_nam) TextView txt_subcat_nam;
        @Bind(R.id.txt_cat_prd_count) TextView txt_cat_prd_count;
        @Bind(R.id.subcategory_layout) RelativeLayout subcategory_layout;
        @Bind(R.id.nevigation_arrow) ImageView nevigation_arrow;
        @Bind(R.id.nevigation_arrow_active) ImageView nevigation_arrow_active;
        @Bind(R.id.layout_subview) LinearLayout layout_subview;
        @Bind(R.id.img_sld) View img_sld;

        @Bind(R.id.layout_count) RelativeLayout layout_count;
        @Bind(R.id.commonImageView) ImageView commonImageView;

        public SubCategoryViewHolder(View v) {
            super(v);
            // Fills the @Bind fields from v, failing if any id is missing from the row layout.
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.subcategory_layout:
            case R.id.txt_subcat_nam:
            case R.id.txt_cat_prd_count:
            case R.id.nevigation_arrow:
            case R.id.nevigation_arrow_active:
            case R.id.layout_count:
                // Each listed view had the holder set as its tag in bindCategoryItem, which makes
                // this cast valid.
                SubCategoryViewHolder holder = (SubCategoryViewHolder) view.getTag();
                Log.d("is_open", "is_open position= " + holder.getAdapterPosition() + " isOpen " + isOpen);

                // The first row never expands: a tap on it only reports AllProduct, whatever
                // subcategories its feed holds.
                if (holder.getAdapterPosition() == 0) {

                    if (onSubCategoryClickListener != null) {
                        onSubCategoryClickListener.AllProduct("AllProduct");
                    }



                } else {

                    CategoryFeed catFeed = CategoryArray.get(holder.getAdapterPosition());

                    // Share and Contact Us act as commands and leave the open state untouched;
                    // break skips the toggle below.
                    if(catFeed.getName().equals("Share") || catFeed.getName().equals("Contact Us")){
                        if(catFeed.getName().equals("Share")){
                            shareApp();
                        }else{
                            sendEmail(context, "contact@company.example", "SSLC Question Papers", "Dear Team,\n");
                        }
                        break;
                    }
                    // Each row's own open state decides whether this tap closes or opens it.
                    if (catFeed.getISOpen()) {
                        // Views change at once and the flag is stored on the feed, so a later
                        // rebind draws the same state.
                        holder.subcategory_layout.setBackgroundColor(opt_menu_color);
                        holder.layout_subview.setVisibility(View.GONE);
                        holder.nevigation_arrow_active.setVisibility(View.GONE);
                        holder.nevigation_arrow.setVisibility(View.VISIBLE);
                        holder.img_sld.setVisibility(View.GONE);
                        holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg);
                        catFeed.setISOpen(false);
                        holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.white));
                        isOpen = false;
                    } else {
                        holder.subcategory_layout.setBackgroundColor(act_opt_menu_color);
                        holder.layout_subview.setBackgroundColor(act_opt_menu_color);
                        holder.layout_subview.setVisibility(View.VISIBLE);
                        holder.nevigation_arrow.setVisibility(View.GONE);
                        holder.nevigation_arrow_active.setVisibility(View.VISIBLE);
                        holder.img_sld.setVisibility(View.VISIBLE);
                        holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg_active);
                        holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        catFeed.setISOpen(true);
                        isOpen = true;

                    }
                }
        }
    }
    /**
     * Builds a plain-text share intent holding the app name and a Play Store link made from this
     * package name, started without a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Checkout our new app.\n " + context.getString(R.string.app_name) + "\n" +
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }
    private void sendEmail(Context context, String email, String subject, String emailtext) {
        // Only the address is percent-encoded; subject and body are appended raw, and the body is
        // added only when a subject is given.
        StringBuilder uriString = new StringBuilder("mailto:" + Uri.encode(email));
        if (subject != null) {
            uriString.append("?subject=" + subject);
            if (emailtext != null)
                uriString.append("&body=" + emailtext);
        }
        String uri = uriString.toString();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        // With no app handling mailto the start throws ActivityNotFoundException, which becomes a
        // toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email app is installed", Toast.LENGTH_LONG).show();
        }
    }
    public void setOnSubCategoryItemClickListener(OnSubCategoryClickListener onsubCategoryItemClickListener) {
        onSubCategoryClickListener = onsubCategoryItemClickListener;
    }

    /**
     * AllProduct receives the fixed string "AllProduct" from onClick; SubCatProduct receives the
     * tapped subcategory's id and its parent category's name.
     */
    public interface OnSubCategoryClickListener {

        void AllProduct(String info);
        void SubCatProduct(String info,String catName);
    }

}
