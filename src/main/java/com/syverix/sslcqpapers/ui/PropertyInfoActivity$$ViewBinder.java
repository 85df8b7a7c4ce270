/*
 * Binds the sixteen view fields of PropertyInfoActivity to views looked up by resource id, and
 * later clears them. For each field, bind runs a find-then-cast pair: the Finder first locates the
 * required view inside source, then casts it to the field's declared type. The quoted field
 * description is used in the error if either step fails. unbind sets the same sixteen fields back
 * to null, so the target stops holding references to the views.
 */
package com.syverix.sslcqpapers.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;

public class PropertyInfoActivity$$ViewBinder<T extends com.syverix.sslcqpapers.ui.PropertyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each find result is consumed by the cast on the
    // next line before the following find overwrites it.
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent from
    // the inflated layout. So a layout missing any of these ids fails here at bind time, not later
    // when the field is first used.
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txt_type'");
    target.txt_type = finder.castView(view, R.id.txt_type, "field 'txt_type'");
    view = finder.findRequiredView(source, R.id.txt_size, "field 'txt_size'");
    target.txt_size = finder.castView(view, R.id.txt_size, "field 'txt_size'");
    view = finder.findRequiredView(source, R.id.txt_relesed, "field 'txt_relesed'");
    target.txt_relesed = finder.castView(view, R.id.txt_relesed, "field 'txt_relesed'");
    view = finder.findRequiredView(source, R.id.txt_prd_name, "field 'txt_prd_name'");
    target.txt_prd_name = finder.castView(view, R.id.txt_prd_name, "field 'txt_prd_name'");
    view = finder.findRequiredView(source, R.id.img_pdg_video, "field 'img_pdg_video'");
    target.img_pdg_video = finder.castView(view, R.id.img_pdg_video, "field 'img_pdg_video'");
    view = finder.findRequiredView(source, R.id.img_video_icon, "field 'img_video_icon'");
    target.img_video_icon = finder.castView(view, R.id.img_video_icon, "field 'img_video_icon'");
    view = finder.findRequiredView(source, R.id.img_video_icon_push, "field 'img_video_icon_push'");
    target.img_video_icon_push = finder.castView(view, R.id.img_video_icon_push, "field 'img_video_icon_push'");
    view = finder.findRequiredView(source, R.id.img_sec_video_icon, "field 'img_sec_video_icon'");
    target.img_sec_video_icon = finder.castView(view, R.id.img_sec_video_icon, "field 'img_sec_video_icon'");
    view = finder.findRequiredView(source, R.id.img_pdf_icon, "field 'img_pdf_icon'");
    target.img_pdf_icon = finder.castView(view, R.id.img_pdf_icon, "field 'img_pdf_icon'");
    view = finder.findRequiredView(source, R.id.img_pptx_icon, "field 'img_pptx_icon'");
    target.img_pptx_icon = finder.castView(view, R.id.img_pptx_icon, "field 'img_pptx_icon'");
    // castView casts to whatever type the target field declares. The view carrying this id must
    // really be a TextureVideoView, otherwise binding fails and the error names this field.
    view = finder.findRequiredView(source, R.id.videoSurface, "field 'videoSurface'");
    target.videoSurface = finder.castView(view, R.id.videoSurface, "field 'videoSurface'");
    view = finder.findRequiredView(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'");
    target.videoSurfaceContainer = finder.castView(view, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'");
    view = finder.findRequiredView(source, R.id.imag_default_video, "field 'imag_default_video'");
    target.imag_default_video = finder.castView(view, R.id.imag_default_video, "field 'imag_default_video'");
    view = finder.findRequiredView(source, R.id.video_rotate_loading, "field 'video_rotate_loading'");
    target.video_rotate_loading = finder.castView(view, R.id.video_rotate_loading, "field 'video_rotate_loading'");
    view = finder.findRequiredView(source, R.id.layout_video_cover, "field 'layout_video_cover'");
    target.layout_video_cover = finder.castView(view, R.id.layout_video_cover, "field 'layout_video_cover'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'back_layout'");
    target.back_layout = finder.castView(view, R.id.back_layout, "field 'back_layout'");
  }

  /**
   * Only the target's fields are cleared. The views themselves and any listeners set on them are
   * not touched. PropertyInfoActivity.onDestroy nulls this same set of fields on its own.
   */
  @Override
  public void unbind(T target) {
    target.txt_type = null;
    target.txt_size = null;
    target.txt_relesed = null;
    target.txt_prd_name = null;
    target.img_pdg_video = null;
    target.img_video_icon = null;
    target.img_video_icon_push = null;
    target.img_sec_video_icon = null;
    target.img_pdf_icon = null;
    target.img_pptx_icon = null;
    target.videoSurface = null;
    target.videoSurfaceContainer = null;
    target.imag_default_video = null;
    target.video_rotate_loading = null;
    target.layout_video_cover = null;
    target.back_layout = null;
  }
}
