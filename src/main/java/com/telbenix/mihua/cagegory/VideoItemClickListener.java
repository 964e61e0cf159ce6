package com.telbenix.mihua.cagegory;

import android.view.View;

import com.telbenix.mihua.bean.VideoEntity;
import com.telbenix.mihua.detail.VideoPlayActivity;

/**
 * One listener class serves several click sites (the category grid, the search results). The mode
 * picks the action: 0 to 2 play, 3 opens the detail page for download.
 */
public final class VideoItemClickListener implements View.OnClickListener{
    public final int mode;
    public final VideoEntity item;

    @Override
    public void onClick(View it) {
        switch (this.mode) {
            case 0:
                //视频播放
                VideoPlayActivity.Companion.launch(item.getVod_id(), false);
                return;
            case 1:
            case 2:
                //视频播放
                VideoPlayActivity.Companion.launch(item.getVod_id(), false);
                return;
            case 3:
                VideoPlayActivity.Companion.launch(item.getVod_id(), true);
                return;
            default:
                // Any mode other than 0 to 3 throws a NullPointerException here.
                throw null;
        }
    }

    public VideoItemClickListener(int mode, VideoEntity item) {
        this.mode = mode;
        this.item = item;
    }

}
