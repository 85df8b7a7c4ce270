/*
 * Fills SubCategoryActivity's two @Bind fields, the list and the spinner, from the source's views
 * when ButterKnife.bind(this) runs in onCreate. findRequiredView fails if an id is absent, and
 * castView fails if the view has the wrong type. unbind clears both fields.
 */
package com.syverix.sslcqpapers.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;

public class SubCategoryActivity$$ViewBinder<T extends SubCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_sub_category, "field 'recycle_sub_category'");
    target.recycle_sub_category = finder.<RecyclerView>castView(view, R.id.recycle_sub_category, "field 'recycle_sub_category'");
    view = finder.findRequiredView(source, R.id.spn_default, "field 'spn_default'");
    target.spn_default = finder.<Spinner>castView(view, R.id.spn_default, "field 'spn_default'");
  }

  @Override public void unbind(T target) {
    target.recycle_sub_category = null;
    target.spn_default = null;
  }
}
