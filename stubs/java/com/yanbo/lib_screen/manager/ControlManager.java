// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): commands
// to the renderer. The renderer is simulated here: each command succeeds at once (synchronously,
// on the calling thread). While the screen-cast callback is initialised, every state change is
// posted on EventBus as a ControlEvent (transport state and duration), and while playing the
// position is posted every second (duration and time position, no state), as polling a renderer
// would.
package com.yanbo.lib_screen.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yanbo.lib_screen.callback.ControlCallback;
import com.yanbo.lib_screen.entity.AVTransportInfo;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.entity.RenderingControlInfo;
import com.yanbo.lib_screen.event.ControlEvent;
import com.yanbo.lib_screen.utils.VMDate;

import org.greenrobot.eventbus.EventBus;

public class ControlManager {

    public enum CastState {
        TRANSITIONING,
        PLAYING,
        PAUSED,
        STOPED
    }

    private static final String PLAYING = "PLAYING";
    private static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    private static final String STOPPED = "STOPPED";

    private static final long POSITION_INTERVAL_MS = 1000;
    private static final int VOLUME = 50;

    private static ControlManager instance;

    /** The state as the app tracks it; the app sets it from the command callbacks and events. */
    private CastState state = CastState.STOPED;
    private boolean callbackInited;

    // The simulated renderer.
    private RemoteItem item;
    private String transportState = STOPPED;
    private long positionSeconds;
    private long playingSince;
    private boolean mute;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable positionPoll = new Runnable() {
        @Override
        public void run() {
            postPosition();
            long duration = duration();
            if (duration > 0 && currentPosition() >= duration) {
                // The end of the media stops the renderer.
                positionSeconds = 0;
                transportState = STOPPED;
                post(new ControlEvent(transportInfo(), null));
            } else if (callbackInited && PLAYING.equals(transportState)) {
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public static synchronized ControlManager getInstance() {
        if (instance == null) {
            instance = new ControlManager();
        }
        return instance;
    }

    public CastState getState() {
        return state;
    }

    public void setState(CastState state) {
        this.state = state;
    }

    /** Starts the renderer events; the first event carries the whole current state. */
    public void initScreenCastCallback() {
        callbackInited = true;
        post(new ControlEvent(transportInfo(), new RenderingControlInfo(mute, VOLUME)));
        restartPositionPoll();
    }

    public void unInitScreenCastCallback() {
        callbackInited = false;
        handler.removeCallbacks(positionPoll);
    }

    /** Loads item on the renderer and plays it from the start. */
    public void newPlayCast(RemoteItem item, ControlCallback callback) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            callback.onError(-1, "No media to cast");
            return;
        }
        this.item = item;
        positionSeconds = 0;
        play();
        callback.onSuccess();
    }

    public void playCast(ControlCallback callback) {
        if (item == null) {
            callback.onError(-1, "No media loaded");
            return;
        }
        if (!PLAYING.equals(transportState)) {
            play();
        }
        callback.onSuccess();
    }

    public void pauseCast(ControlCallback callback) {
        if (item == null) {
            callback.onError(-1, "No media loaded");
            return;
        }
        positionSeconds = currentPosition();
        transportState = PAUSED_PLAYBACK;
        handler.removeCallbacks(positionPoll);
        post(new ControlEvent(transportInfo(), null));
        callback.onSuccess();
    }

    public void stopCast(ControlCallback callback) {
        positionSeconds = 0;
        transportState = STOPPED;
        handler.removeCallbacks(positionPoll);
        post(new ControlEvent(transportInfo(), null));
        callback.onSuccess();
    }

    /** target is a time string such as "00:12:30". */
    public void seekCast(String target, ControlCallback callback) {
        if (item == null) {
            callback.onError(-1, "No media loaded");
            return;
        }
        positionSeconds = clamp(VMDate.fromTimeString(target));
        playingSince = SystemClock.elapsedRealtime();
        postPosition();
        callback.onSuccess();
    }

    /** Mutes or unmutes the renderer; a change is posted as rendering-control info. */
    public void setMute(boolean mute) {
        if (this.mute != mute) {
            this.mute = mute;
            post(new ControlEvent(null, new RenderingControlInfo(mute, VOLUME)));
        }
    }

    private void play() {
        transportState = PLAYING;
        playingSince = SystemClock.elapsedRealtime();
        post(new ControlEvent(transportInfo(), null));
        restartPositionPoll();
    }

    private void restartPositionPoll() {
        handler.removeCallbacks(positionPoll);
        if (callbackInited && PLAYING.equals(transportState)) {
            handler.postDelayed(positionPoll, POSITION_INTERVAL_MS);
        }
    }

    private void postPosition() {
        String duration = item == null ? "" : item.getDuration();
        post(new ControlEvent(new AVTransportInfo(null, duration,
                VMDate.toTimeString((int) currentPosition())), null));
    }

    private long currentPosition() {
        if (!PLAYING.equals(transportState)) {
            return positionSeconds;
        }
        return clamp(positionSeconds + (SystemClock.elapsedRealtime() - playingSince) / 1000);
    }

    private long duration() {
        return item == null ? 0 : VMDate.fromTimeString(item.getDuration());
    }

    private long clamp(long seconds) {
        long duration = duration();
        long position = Math.max(seconds, 0);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private AVTransportInfo transportInfo() {
        String duration = item == null ? "" : item.getDuration();
        return new AVTransportInfo(transportState, duration, null);
    }

    private void post(ControlEvent event) {
        if (callbackInited) {
            EventBus.getDefault().post(event);
        }
    }
}
