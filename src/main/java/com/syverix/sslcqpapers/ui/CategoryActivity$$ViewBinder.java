/*
 * Binds and releases the four layout views that CategoryActivity uses. bind looks up each required
 * view by id in the source and casts it into the matching target field, and unbind sets those same
 * fields back to null.
 */
package com.syverix.sslcqpapers.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;

public class CategoryActivity$$ViewBinder<T extends com.syverix.sslcqpapers.ui.CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.recycle_product, "field 'recycle_product'");
    target.recycle_product = finder.castView(view, R.id.recycle_product, "field 'recycle_product'");
    view = finder.findRequiredView(source, R.id.spn_default, "field 'spn_default'");
    target.spn_default = finder.castView(view, R.id.spn_default, "field 'spn_default'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
    target.swipe_refresh_layout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
    view = finder.findRequiredView(source, R.id.lay_no_record_found, "field 'lay_no_record_found'");
    target.lay_no_record_found = finder.castView(view, R.id.lay_no_record_found, "field 'lay_no_record_found'");
  }

  /**
   * Clearing the fields drops the activity's references to views that are no longer bound.
   */
  @Override public void unbind(T target) {
    target.recycle_product = null;
    target.spn_default = null;
    target.swipe_refresh_layout = null;
    target.lay_no_record_found = null;
  }
}
