/*
 * Copies each view of an inflated product row into the matching field of a
 * ProductAdapter.ProductViewHolder, and clears those fields again. bind walks the row's resource
 * ids one at a time, looking each view up in the source and casting it to the field's declared
 * type. unbind sets the same twenty-four fields back to null. ProductViewHolder triggers bind from
 * its constructor through ButterKnife.bind, so the fields are filled before the adapter first
 * reads them.
 */
package com.syverix.sslcqpapers.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;

/**
 * The type parameter lets one binder serve the holder class or any subclass of it. The fields it
 * assigns must not be private, because this class writes them directly from the same package.
 */
public class ProductAdapter$ProductViewHolder$$ViewBinder<T extends ProductAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView looks the id up in source, and castView converts
   * the result to the field's type. A missing view, or a view of the wrong widget class, stops
   * binding with an exception naming the quoted field. The row layout must therefore contain all
   * twenty-four ids with matching widget classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. Only the field assignment that follows
    // keeps the reference, so the order of the pairs has no effect on the result.
    view = finder.findRequiredView(source, R.id.txt_prd_name, "field 'txt_prd_name'");
    target.txt_prd_name = finder.castView(view, R.id.txt_prd_name, "field 'txt_prd_name'");
    view = finder.findRequiredView(source, R.id.img_pdg_video, "field 'img_pdg_video'");
    target.img_pdg_video = finder.castView(view, R.id.img_pdg_video, "field 'img_pdg_video'");
    view = finder.findRequiredView(source, R.id.img_pdf_icon, "field 'img_pdf_icon'");
    target.img_pdf_icon = finder.castView(view, R.id.img_pdf_icon, "field 'img_pdf_icon'");
    view = finder.findRequiredView(source, R.id.img_video_icon, "field 'img_video_icon'");
    target.img_video_icon = finder.castView(view, R.id.img_video_icon, "field 'img_video_icon'");
    view = finder.findRequiredView(source, R.id.img_pdf, "field 'img_pdf'");
    target.img_pdf = finder.castView(view, R.id.img_pdf, "field 'img_pdf'");
    view = finder.findRequiredView(source, R.id.img_video, "field 'img_video'");
    target.img_video = finder.castView(view, R.id.img_video, "field 'img_video'");
    view = finder.findRequiredView(source, R.id.img_info, "field 'img_info'");
    target.img_info = finder.castView(view, R.id.img_info, "field 'img_info'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txt_date'");
    target.txt_date = finder.castView(view, R.id.txt_date, "field 'txt_date'");
    view = finder.findRequiredView(source, R.id.txt_file_size, "field 'txt_file_size'");
    target.txt_file_size = finder.castView(view, R.id.txt_file_size, "field 'txt_file_size'");
    view = finder.findRequiredView(source, R.id.img_pptx_icon, "field 'img_pptx_icon'");
    target.img_pptx_icon = finder.castView(view, R.id.img_pptx_icon, "field 'img_pptx_icon'");
    view = finder.findRequiredView(source, R.id.img_pptx, "field 'img_pptx'");
    target.img_pptx = finder.castView(view, R.id.img_pptx, "field 'img_pptx'");
    view = finder.findRequiredView(source, R.id.rotate_loading, "field 'rotate_loading'");
    target.rotate_loading = finder.castView(view, R.id.rotate_loading, "field 'rotate_loading'");
    view = finder.findRequiredView(source, R.id.layout_video_cover, "field 'layout_video_cover'");
    target.layout_video_cover = finder.castView(view, R.id.layout_video_cover, "field 'layout_video_cover'");
    view = finder.findRequiredView(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'");
    target.videoSurfaceContainer = finder.castView(view, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'");
    view = finder.findRequiredView(source, R.id.videoSurface, "field 'videoSurface'");
    target.videoSurface = finder.castView(view, R.id.videoSurface, "field 'videoSurface'");
    view = finder.findRequiredView(source, R.id.img_down_icon, "field 'img_down_icon'");
    target.img_down_icon = finder.castView(view, R.id.img_down_icon, "field 'img_down_icon'");
    view = finder.findRequiredView(source, R.id.img_offline_icon, "field 'img_offline_icon'");
    target.img_offline_icon = finder.castView(view, R.id.img_offline_icon, "field 'img_offline_icon'");
    view = finder.findRequiredView(source, R.id.imag_default_video, "field 'imag_default_video'");
    target.imag_default_video = finder.castView(view, R.id.imag_default_video, "field 'imag_default_video'");
    view = finder.findRequiredView(source, R.id.video_rotate_loading, "field 'video_rotate_loading'");
    target.video_rotate_loading = finder.castView(view, R.id.video_rotate_loading, "field 'video_rotate_loading'");
    view = finder.findRequiredView(source, R.id.img_video_icon_push, "field 'img_video_icon_push'");
    target.img_video_icon_push = finder.castView(view, R.id.img_video_icon_push, "field 'img_video_icon_push'");
    view = finder.findRequiredView(source, R.id.img_sec_video_icon, "field 'img_sec_video_icon'");
    target.img_sec_video_icon = finder.castView(view, R.id.img_sec_video_icon, "field 'img_sec_video_icon'");
    view = finder.findRequiredView(source, R.id.layout_main, "field 'layout_main'");
    target.layout_main = finder.castView(view, R.id.layout_main, "field 'layout_main'");
    view = finder.findRequiredView(source, R.id.img_close_icon, "field 'img_close_icon'");
    target.img_close_icon = finder.castView(view, R.id.img_close_icon, "field 'img_close_icon'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Drops the view references so a released holder no longer keeps the row's views reachable.
   * Until bind runs again, any adapter code that reads these fields would get null.
   */
  @Override public void unbind(T target) {
    target.txt_prd_name = null;
    target.img_pdg_video = null;
    target.img_pdf_icon = null;
    target.img_video_icon = null;
    target.img_pdf = null;
    target.img_video = null;
    target.img_info = null;
    target.txt_date = null;
    target.txt_file_size = null;
    target.img_pptx_icon = null;
    target.img_pptx = null;
    target.rotate_loading = null;
    target.layout_video_cover = null;
    target.videoSurfaceContainer = null;
    target.videoSurface = null;
    target.img_down_icon = null;
    target.img_offline_icon = null;
    target.imag_default_video = null;
    target.video_rotate_loading = null;
    target.img_video_icon_push = null;
    target.img_sec_video_icon = null;
    target.layout_main = null;
    target.img_close_icon = null;
    target.progress = null;
  }
}
