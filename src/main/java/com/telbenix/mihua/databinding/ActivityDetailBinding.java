/*
 * Holds typed references to the views of the video detail screen, so callers reach them as fields
 * instead of looking them up by id. The class is abstract, so a subclass must call the protected
 * constructor with every view already found; each reference is stored once in a final field and
 * never changes afterwards.
 */
package com.telbenix.mihua.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.widget.LoadingProgress;
import com.net.jzplayer.PlayVideoView;

public abstract class ActivityDetailBinding extends ViewDataBinding {
  public final TextView actorTv;

  public final TextView areaTv;

  public final TextView desTv;

  public final TextView directorTv;

  public final ImageView downloadIv;

  public final ImageView feedbackIv;

  public final LoadingProgress loadingProgress;

  public final ImageView loveIv;

  public final RecyclerView playlistRv;

  public final RecyclerView recommendRv;

  public final ScrollView scrollView;

  public final ImageView shareIv;

  public final RecyclerView sourceRv;

  public final FrameLayout topFl;

  public final TextView videoNameTv;

  public final PlayVideoView videoPlayer;

  public final TextView yearTv;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged, and the
   * remaining arguments are view references. downloadPcIv and downloadPcTv are accepted but kept
   * in no field.
   */
  protected ActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actorTv, TextView areaTv, TextView desTv, TextView directorTv, ImageView downloadIv,
      ImageView downloadPcIv, TextView downloadPcTv, ImageView feedbackIv,
      LoadingProgress loadingView, ImageView loveIv, RecyclerView playlistRv,
      RecyclerView recommendRv, ScrollView scrollView, ImageView shareIv, RecyclerView sourceRv,
      FrameLayout topFl, TextView videoNameTv, PlayVideoView videoPlayer, TextView yearTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actorTv = actorTv;
    this.areaTv = areaTv;
    this.desTv = desTv;
    this.directorTv = directorTv;
    this.downloadIv = downloadIv;
    this.feedbackIv = feedbackIv;
    // The loadingView argument is kept under the name loadingProgress.
    this.loadingProgress = loadingView;
    this.loveIv = loveIv;
    this.playlistRv = playlistRv;
    this.recommendRv = recommendRv;
    this.scrollView = scrollView;
    this.shareIv = shareIv;
    this.sourceRv = sourceRv;
    this.topFl = topFl;
    this.videoNameTv = videoNameTv;
    this.videoPlayer = videoPlayer;
    this.yearTv = yearTv;
  }
}
