package com.telbenix.mihua.cagegory;

import android.view.View;

import com.telbenix.mihua.bean.VideoEntity;
import com.telbenix.mihua.detail.VideoPlayActivity;

/**
 * One listener class serves several click sites. The mode picks the action, and for modes 0 and 1
 * the item must be a VideoEntity or the cast throws.
 */
public final class VideoItemClickListener implements View.OnClickListener{
    public final int mode;
    public final Object item;

    @Override
    public void onClick(View it) {
        switch (this.mode) {
            case 0:
                //视频播放
                VideoPlayActivity.Companion.startPlay(((VideoEntity)item).getVod_id(), false);
                return;
            case 1:
                //视频播放
                VideoPlayActivity.Companion.startPlay(((VideoEntity)item).getVod_id(), false);
                return;
            default:
                // Any mode other than 0 or 1 throws a NullPointerException here.
                throw null;
        }
    }

    public VideoItemClickListener(int mode, Object item) {
        this.mode = mode;
        this.item = item;
    }

}
