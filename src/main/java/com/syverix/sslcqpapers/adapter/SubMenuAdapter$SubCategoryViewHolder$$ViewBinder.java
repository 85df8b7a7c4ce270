/*
 * Fills the view fields of a SubMenuAdapter.SubCategoryViewHolder from its row and clears them
 * again. bind looks up each id under source through the ButterKnife Finder, and unbind nulls the
 * same nine fields so the holder drops its view references.
 */
package com.syverix.sslcqpapers.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;

/**
 * Typed on the holder class so bind can assign its package-private fields directly; the holder's
 * constructor calls ButterKnife.bind, which is how this binder is reached.
 */
public class SubMenuAdapter$SubCategoryViewHolder$$ViewBinder<T extends SubMenuAdapter.SubCategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, naming the field in its message;
   * castView then checks the view against the field's declared type, so a layout mismatch fails
   * here rather than on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_subcat_nam, "field 'txt_subcat_nam'");
    target.txt_subcat_nam = finder.castView(view, R.id.txt_subcat_nam, "field 'txt_subcat_nam'");
    view = finder.findRequiredView(source, R.id.txt_cat_prd_count, "field 'txt_cat_prd_count'");
    target.txt_cat_prd_count = finder.castView(view, R.id.txt_cat_prd_count, "field 'txt_cat_prd_count'");
    view = finder.findRequiredView(source, R.id.subcategory_layout, "field 'subcategory_layout'");
    target.subcategory_layout = finder.castView(view, R.id.subcategory_layout, "field 'subcategory_layout'");
    view = finder.findRequiredView(source, R.id.nevigation_arrow, "field 'nevigation_arrow'");
    target.nevigation_arrow = finder.castView(view, R.id.nevigation_arrow, "field 'nevigation_arrow'");
    view = finder.findRequiredView(source, R.id.nevigation_arrow_active, "field 'nevigation_arrow_active'");
    target.nevigation_arrow_active = finder.castView(view, R.id.nevigation_arrow_active, "field 'nevigation_arrow_active'");
    view = finder.findRequiredView(source, R.id.layout_subview, "field 'layout_subview'");
    target.layout_subview = finder.castView(view, R.id.layout_subview, "field 'layout_subview'");
    view = finder.findRequiredView(source, R.id.img_sld, "field 'img_sld'");
    // img_sld is declared as a plain View, so the found view is assigned without a cast.
    target.img_sld = view;
    view = finder.findRequiredView(source, R.id.layout_count, "field 'layout_count'");
    target.layout_count = finder.castView(view, R.id.layout_count, "field 'layout_count'");
    view = finder.findRequiredView(source, R.id.commonImageView, "field 'commonImageView'");
    target.commonImageView = finder.castView(view, R.id.commonImageView, "field 'commonImageView'");
  }

  /**
   * Clears the same set of fields bind fills; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.txt_subcat_nam = null;
    target.txt_cat_prd_count = null;
    target.subcategory_layout = null;
    target.nevigation_arrow = null;
    target.nevigation_arrow_active = null;
    target.layout_subview = null;
    target.img_sld = null;
    target.layout_count = null;
    target.commonImageView = null;
  }
}
