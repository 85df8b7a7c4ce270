/*
 * Fills the twelve view fields that VideoplayActivity marks with @Bind, and ButterKnife.bind(this)
 * in its onCreate reaches this class through the activity's class name. Each field is set in two
 * steps: findRequiredView looks the view up by id in source, and castView checks that it has the
 * field's type. unbind sets the same twelve fields back to null. The activity's onDestroy nulls
 * them too.
 */
package com.syverix.sslcqpapers.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

public class VideoplayActivity$$ViewBinder<T extends VideoplayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id throws at once, leaving any fields after it unset, so
   * the layout must contain all twelve views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pdg_video, "field 'img_pdg_video'");
    target.img_pdg_video = finder.<ImageView>castView(view, R.id.img_pdg_video, "field 'img_pdg_video'");
    view = finder.findRequiredView(source, R.id.txt_file_size, "field 'txt_file_size'");
    target.txt_file_size = finder.<TextView>castView(view, R.id.txt_file_size, "field 'txt_file_size'");
    view = finder.findRequiredView(source, R.id.img_video_icon, "field 'img_video_icon'");
    target.img_video_icon = finder.<ImageView>castView(view, R.id.img_video_icon, "field 'img_video_icon'");
    view = finder.findRequiredView(source, R.id.rotate_loading, "field 'rotate_loading'");
    target.rotate_loading = finder.<RotateLoading>castView(view, R.id.rotate_loading, "field 'rotate_loading'");
    view = finder.findRequiredView(source, R.id.layout_video_cover, "field 'layout_video_cover'");
    target.layout_video_cover = finder.<RelativeLayout>castView(view, R.id.layout_video_cover, "field 'layout_video_cover'");
    view = finder.findRequiredView(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'");
    target.videoSurfaceContainer = finder.<FrameLayout>castView(view, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'");
    // castView fails if the view under videoSurface is not a TextureVideoView, and the same check
    // applies to rotate_loading with RotateLoading.
    view = finder.findRequiredView(source, R.id.videoSurface, "field 'videoSurface'");
    target.videoSurface = finder.<TextureVideoView>castView(view, R.id.videoSurface, "field 'videoSurface'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.<TextView>castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.layout_video_header, "field 'layout_video_header'");
    target.layout_video_header = finder.<RelativeLayout>castView(view, R.id.layout_video_header, "field 'layout_video_header'");
    view = finder.findRequiredView(source, R.id.layout_header_back, "field 'layout_header_back'");
    target.layout_header_back = finder.<RelativeLayout>castView(view, R.id.layout_header_back, "field 'layout_header_back'");
    view = finder.findRequiredView(source, R.id.img_video_push_icon, "field 'img_video_push_icon'");
    target.img_video_push_icon = finder.<ImageView>castView(view, R.id.img_video_push_icon, "field 'img_video_push_icon'");
    view = finder.findRequiredView(source, R.id.img_video_resume_icon, "field 'img_video_resume_icon'");
    target.img_video_resume_icon = finder.<ImageView>castView(view, R.id.img_video_resume_icon, "field 'img_video_resume_icon'");
  }

  /**
   * Clears only the bound view fields and leaves the rest of the activity's state untouched.
   */
  @Override public void unbind(T target) {
    target.img_pdg_video = null;
    target.txt_file_size = null;
    target.img_video_icon = null;
    target.rotate_loading = null;
    target.layout_video_cover = null;
    target.videoSurfaceContainer = null;
    target.videoSurface = null;
    target.txt_name = null;
    target.layout_video_header = null;
    target.layout_header_back = null;
    target.img_video_push_icon = null;
    target.img_video_resume_icon = null;
  }
}
