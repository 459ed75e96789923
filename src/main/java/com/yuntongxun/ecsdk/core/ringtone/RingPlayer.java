/*
 * Plays call ringtones chosen by kind from RingSettings and keeps those settings in step with the
 * account's ConfigStore. playRing checks that the kind is enabled, resolves its path by UriScheme,
 * and starts either one MediaPlayer pass through playOnce or a replay cycle through
 * playWithReplay. In that cycle, ReplayCompletionListener posts a ReplayTask after each pass to
 * play again after the gap. The completion listeners read startTime and write state, started and
 * completionCallback on this object. stop cancels vibration, releases the player, cancels the
 * pending ReplayTask and restores the saved audio settings.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.DelayedHandler;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.storage.AccountStorage;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.storage2.ConfigStore;

import java.io.File;
import java.util.Locale;

public class RingPlayer {

    /**
     * Log tag
     */
    public static final String TAG = Logger.getLogTag(RingPlayer.class);

    /**
     * 铃声类型，同时决定播放方式
     */
    public static final class RingMode {

        /**
         * In playRing, ONCE selects the incoming entry of RingSettings and is the only kind played
         * through the delayed replay cycle.
         */
        public static final int ONCE = 1;

        /**
         * Selects the outgoing entry; playRing plays it once through playOnce with looping on.
         */
        public static final int REPEAT = 2;

        /**
         * Selects the disconnect entry; playRing plays it once through playOnce without looping.
         */
        public static final int CONTINUOUS = 3;

        private static final int[] MODES = {ONCE, REPEAT, CONTINUOUS};

        /**
         * Returns a copy so callers cannot alter the shared MODES array.
         */
        public static int[] getModes() {
            return MODES.clone();
        }

        protected RingMode() {}
    }

    /**
     * 音频播放完成回调接口
     */
    public static interface PlaybackCallback {
        /**
         * 音频播放完成实现接口
         */
        void onPlaybackFinished();
    }

    /**
     * APP Context
     */
    public final Context context;

    /**
     * MediaPlayer
     */
    private MediaPlayer mediaPlayer;

    /**
     * 设备振动
     */
    private Vibrator vibrator;

    /**
     * AudioManager
     */
    private AudioManager audioManager;

    /**
     * Stream type of the most recent playback attempt, set before the data source is known to
     * work; reported by getStreamType.
     */
    private int streamType;

    /**
     * Taken from StringHelper2.currentTime() when each playback attempt begins; the setup check
     * and both completion listeners measure elapsed time against it.
     */
    long startTime;

    /**
     * 标记AudioManager的音频路由模式或音频通道开关是否被修改过
     */
    private boolean speakerStatusChanged = false;

    /**
     * 保存音频路由模式
     */
    private int savedAudioMode = 0;

    /**
     * 保存音频通道开关
     */
    private boolean savedSpeakerOn = false;

    /**
     * 铃声播放状态
     */
    public boolean started = false;

    /**
     * Set to 3 when setup through start() took more than 2000 ms, and to 4 by a completion
     * listener when a pass ends more than 70000 ms after startTime; this class never resets it.
     */
    int state;

    /**
     * Starts with the defaults declared in RingSettings; updateRingSettings edits it and
     * syncRingSettings writes it to storage or loads it from there.
     */
    private RingSettings ringSettings = new RingSettings();

    /**
     * Built on the main Looper; used to post and cancel ReplayTask.
     */
    DelayedHandler handler = new DelayedHandler(Looper.getMainLooper());

    /**
     * 语音播放完成回调接口
     */
    PlaybackCallback completionCallback;

    /**
     * The most recently scheduled replay, kept so stop can cancel it before it runs.
     */
    ReplayTask replayTask;

    /**
     * Prefers the AudioManager held by ConfigUtils.getAudioHelper() and falls back to the system
     * service; with a null context both audioManager and vibrator stay null.
     */
    public RingPlayer(Context context) {
        this.context = context;
        if(context != null) {

            this.audioManager  = ConfigUtils.getAudioHelper().audioManager;
            if(audioManager == null) {
                audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            }
            vibrator     = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Carries one replay's parameters so that a delayed post can restart playWithReplay with the
     * same source, gap, looping flag and stream type.
     */
    final class ReplayTask implements Runnable {

        private AssetFileDescriptor descriptor;

        private Uri uri;

        private long delay;

        private boolean looping;

        private int streamType;

        public ReplayTask(AssetFileDescriptor descriptor, Uri uri, long delay, boolean looping, int streamType) {
            this.descriptor = descriptor;
            this.uri = uri;
            this.delay = delay;
            this.looping = looping;
            this.streamType = streamType;
        }

        @Override
        public final void run() {
            playWithReplay(descriptor, uri, delay, looping, streamType);
        }
    }

    /**
     * 播放铃声（可循环），结束或失败时通知回调
     */
    private boolean playOnce(AssetFileDescriptor descriptor, Uri uri, int streamType, boolean loop) {
        // Recorded before setup, so the 2000 ms check below covers creating, preparing and
        // starting the player.
        startTime = StringHelper2.currentTime();
        mediaPlayer = new MediaPlayer();
        try {
            this.streamType = streamType;
            // An asset descriptor is read from its offset and length so only that asset entry is
            // played; otherwise the Uri is resolved through context.
            if (descriptor != null) {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            // CallbackCompletionListener fires completionCallback once when this pass ends.
            mediaPlayer.setOnCompletionListener(new CallbackCompletionListener(this));
            mediaPlayer.setOnErrorListener(new CallbackErrorListener(this));
            // Snapshots the current audio mode and speakerphone state for stop to restore.
            saveSpeakerState(true);
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setVolume(0.6f, 0.6f);
            mediaPlayer.setLooping(loop);
            // prepare() is synchronous, so the elapsed-time check after start() includes the time
            // spent loading the source.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Example: startTime 10000 and start() returning at 12500 gives 2500 > 2000, so state
            // becomes 3.
            if (StringHelper2.currentTime() - startTime > 2000) {
                state = 3;
            }
            // Set only after start() succeeds, so isPlaying and stop ignore a player whose setup
            // threw.
            started = true;
            return true;
        } catch (Throwable exp) {
            Logger.printErrStackTrace(TAG, exp, "new MediaPlayer failed, ");
            if (completionCallback != null) {
                completionCallback.onPlaybackFinished();
                completionCallback = null;
            }
        }
        return false;
    }

    /**
     * 循环播放，播放完成后按间隔再次播放；需要时振动
     */
    private boolean playWithReplay(final AssetFileDescriptor descriptor,
                                final Uri uri,
                                final long delay,
                                final boolean loop,
                                int streamType) {
        // Each pass builds a fresh player; its ReplayCompletionListener captures these same
        // arguments so the next pass repeats them.
        startTime = StringHelper2.currentTime();
        mediaPlayer = new MediaPlayer();
        try {
            this.streamType = streamType;
            if (descriptor != null) {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.setOnCompletionListener(new ReplayCompletionListener(this, descriptor, uri, delay, loop, streamType));
            mediaPlayer.setOnErrorListener(new ReplayErrorListener(this));
            mediaPlayer.setAudioStreamType(streamType);
            // loop means audible playback here. When it is false (silent or vibrate ringer, from
            // playRing), the player is configured but never prepared or started, so no sound
            // plays, no completion fires, and only the vibration below can occur.
            if (loop) {
                mediaPlayer.setVolume(0.6f, 0.6f);
                // Looping is off so each pass completes and ReplayCompletionListener can schedule
                // the next one after the gap.
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

            int ringerMode = audioManager.getRingerMode();
            int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
            // Vibrates when the ringer is in vibrate mode, or in normal mode with the ringer
            // vibrate setting on.
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE || (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrate == AudioManager.VIBRATE_SETTING_ON)) {
                // With repeat index 0, the pattern of 1000 ms off and 1000 ms on alternating
                // repeats until vibrator.cancel() in stop.
                long[] pattern = {1000, 1000, 1000, 1000};
                // Fetched again because stop sets the field to null.
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(pattern, 0);
                }
            }
            if (StringHelper2.currentTime() - startTime > 2000) {
                state = 3;
            }
            // Returns true without setting started; ReplayCompletionListener reschedules only
            // while started is true.
            return true;
        } catch (Throwable exp) {
            Logger.printErrStackTrace(TAG, exp, "new MediaPlayer failed, ");
        }
        return false;
    }

    /**
     * 播放assets中的铃声
     */
    private boolean playAssetRing(String parse, int settings, long timeGap, int type, boolean isSilentRing) {
        String assetFileName = UriScheme.ASSETS.stripScheme(parse);
        try {
            final AssetFileDescriptor descriptor = ConfigUtils.getContext().getAssets().openFd(assetFileName);
            // The first int parameter selects the mode and the second is passed on as the stream
            // type; playRing fills them as (type, settings). Any mode other than ONCE plays once,
            // looping only for REPEAT. ONCE enters the replay cycle, which is audible only when
            // the ringer is neither silent nor vibrate.
            if (settings != RingMode.ONCE) {
                return playOnce(descriptor, null, type, settings == RingMode.REPEAT);
            }
            return playWithReplay(descriptor, null, timeGap,
                    !isSilentRing,
                    type);
        } catch (Exception exp) {
            // An openFd failure, such as a missing asset, is logged and returns false without
            // calling completionCallback.
            Logger.printErrStackTrace(TAG, exp, "get Exception on startPlayCustomRing");
            return false;
        }
    }

    /**
     * 播放一个指定URI的内容
     */
    private boolean playUriRing(String parse, int settings, long timeGap, int type, boolean isSilentRing) {
        try {
            Uri uri = Uri.parse(parse);
            // Same mode dispatch as playAssetRing, but with the parsed Uri as the source; playRing
            // uses it for content paths.
            if (settings != RingMode.ONCE) {
                return playOnce(null, uri, type, settings == RingMode.REPEAT);
            } else {
                return playWithReplay(null, uri, timeGap,
                        !isSilentRing,
                        type);
            }
        } catch (Exception exp) {
            Logger.printErrStackTrace(TAG, exp, "get Exception on startPlayCustomRing");
            return false;
        }
    }

    /**
     * 停止响铃
     */
    public final void stop() {
        Logger.info(TAG, "stop, isStarted: %b", started);
        // Vibration is cancelled whether or not audio was started, because playWithReplay can
        // vibrate without starting the player.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        // The player is stopped and released only while started is true; no player is reused,
        // because every play call creates a new one.
        if (mediaPlayer != null && started) {
            try {
                Logger.info(TAG, "RingPlayer stop ");
                mediaPlayer.stop();
                mediaPlayer.release();
                // Cancelling the pending ReplayTask keeps the replay cycle from creating another
                // player after the gap.
                if(replayTask != null) {
                    handler.cancelTask(replayTask);
                }
                started = false;
                // 恢复音频设置
                if (speakerStatusChanged) {
                    audioManager.setSpeakerphoneOn(savedSpeakerOn);
                    audioManager.setMode(savedAudioMode);
                }
                speakerStatusChanged = false;
            } catch (Exception e) {
                // An exception from stop() or release() skips the remaining steps, so started
                // keeps its old value.
                Logger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop");
            }
        }
    }

    /**
     * Registers a one-shot callback that is cleared after playOnce completes or fails, so it must
     * be set again before each play.
     */
    public final void setCompletionCallback(PlaybackCallback complete) {
        this.completionCallback = complete;
    }

    /**
     * 保存当前音频路由模式和扬声器状态，
     * 已修改过路由时不再保存
     * @param isSpeakerOn
     */
    public final void saveSpeakerState(boolean isSpeakerOn) {
        Logger.debug(TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b",
                isSpeakerOn, speakerStatusChanged);
        // isSpeakerOn is only logged; the snapshot is taken only while speakerStatusChanged is
        // false, so an earlier snapshot is not overwritten.
        if (!speakerStatusChanged) {
            savedAudioMode = audioManager.getMode();
            savedSpeakerOn = audioManager.isSpeakerphoneOn();
        }
    }

    /**
     * "InComing", "OutGoing" or "Disconnect" set that entry's flag and path and mark the settings
     * changed for the next syncRingSettings; "Ring_silent" stops playback; any other value changes
     * nothing. Example: (false, "OutGoing", null) disables the outgoing ring and stores a null
     * path.
     */
    public final void updateRingSettings(boolean enabled, String local, String path) {
        if (ringSettings == null) {
            ringSettings = new RingSettings();
        }

        if("InComing".equals(local)) {
            ringSettings.incomingEnabled = enabled;
            ringSettings.incomingPath = path;
            ringSettings.enabled = true;
        }

        if("OutGoing".equals(local)) {
            ringSettings.outgoingEnabled = enabled;
            ringSettings.outgoingPath = path;
            ringSettings.enabled = true;
        }

        if("Disconnect".equals(local)) {
            ringSettings.disconnectEnabled = enabled;
            ringSettings.disconnectPath = path;
            ringSettings.enabled = true;
        }

        if ("Ring_silent".equals(local)) {
            // stop play ring
            stop();
        }
    }

    /**
     * 按类型播放铃声
     */
    public final boolean playRing(int type, final long timeGap, int settings) {
        boolean isEnableType = true;
        if (ringSettings == null) {
        } else {
            // Any type other than the three RingMode values leaves isEnableType false and returns
            // early.
            switch (type) {
                case RingMode.ONCE:
                    isEnableType = ringSettings.incomingEnabled;
                    break;
                case RingMode.REPEAT:
                    isEnableType = ringSettings.outgoingEnabled;
                    break;
                case RingMode.CONTINUOUS:
                    isEnableType = ringSettings.disconnectEnabled;
                    break;
                default:
                    isEnableType = false;
                    break;
            }
        }
        if(!isEnableType) {
            Logger.info(TAG,"not enable play ringTone .");
            return false;
        }

        String parse = null;
        // Same mapping as above: ONCE reads the incoming path, REPEAT the outgoing path and
        // CONTINUOUS the disconnect path.
        switch (type) {
            case RingMode.ONCE:
                parse = ringSettings.incomingPath;
                break;
            case RingMode.REPEAT:
                parse = ringSettings.outgoingPath;
                break;
            case RingMode.CONTINUOUS:
                parse = ringSettings.disconnectPath;
                break;
        }

        // Silent and vibrate ringer modes both count as silent; for ONCE the replay cycle then
        // starts without sound, leaving only vibration.
        final boolean isSilentRing = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) ||
                (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
        // A null or unrecognised path maps to UNKNOWN, and playRing logs and returns false.
        UriScheme scheme = UriScheme.fromUri(parse);
        switch (scheme) {
            case FILE:
                String filePath = UriScheme.FILE.stripScheme(parse);
                if (type != RingMode.ONCE) {
                    // settings is passed through as the audio stream type, while type chooses
                    // between playOnce and the replay cycle as in playAssetRing.
                    return playOnce(null, Uri.fromFile(new File(filePath)), settings, type == RingMode.REPEAT);
                } else {
                    return playWithReplay(null, Uri.fromFile(new File(filePath)), timeGap,
                            !isSilentRing,
                            settings);
                }

            case CONTENT:
                // Arguments go in (type, settings) order, matching the helpers'
                // mode-then-stream-type parameter positions.
                return playUriRing(parse, type, timeGap, settings, isSilentRing);
            case ASSETS:
                return playAssetRing(parse, type, timeGap, settings, isSilentRing);
            case RAW:
                String rawId = UriScheme.RAW.stripScheme(parse);
                int drawableId = StringHelper2.parseInt(rawId, 0);
                if (type != RingMode.ONCE) {
                    return playOnce(null,
                            Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableId),
                            settings,
                            type == RingMode.REPEAT);
                } else {
                    return playWithReplay(null,
                            Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableId),
                            timeGap,
                            !isSilentRing,
                            settings);
                }
            case UNKNOWN:
            default:
                Logger.error(TAG, "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))", parse);
                break;

        }
        return false;
    }

    /**
     * 铃声设置有修改时保存到存储，否则从存储中读取铃声设置
     */
    public final void syncRingSettings() {
        if (ringSettings == null) {
            ringSettings = new RingSettings();
        }
        // enabled works as a changed flag set by updateRingSettings. When it is true, the seven
        // values are written to the account state store, and the flag is cleared only when
        // AccountStorage is available, so a write skipped for lack of storage is retried on the
        // next call.
        if (ringSettings.enabled) {
            Logger.info(TAG, "update RingPlayer builder.");
            AccountStorage accountStorage = StorageManager.getAccountStorage();
            if (accountStorage != null) {
                ConfigStore config = accountStorage.getStateStore();
                // Writing happens only while the flag is true, so key 24 always holds true after a
                // write; the read branch checks it to tell that settings were saved.
                config.set(24, ringSettings.enabled);
                config.set(19, ringSettings.incomingEnabled);
                config.set(18, ringSettings.incomingPath);
                config.set(21, ringSettings.outgoingEnabled);
                config.set(20, ringSettings.outgoingPath);
                config.set(23, ringSettings.disconnectEnabled);
                config.set(22, ringSettings.disconnectPath);
                ringSettings.enabled = false;
            }
        } else {
            AccountStorage accountStorage = StorageManager.getAccountStorage();
            if(accountStorage != null) {
                ConfigStore config = accountStorage.getStateStore();
                boolean ringSettingsEnabled = StringHelper2.nullAsFalse((Boolean) config.get(24));
                // Values are loaded only when key 24 is true. Each path is read only when its
                // entry's flag came back true, so a disabled entry keeps its current in-memory
                // path.
                if (ringSettingsEnabled) {
                    ringSettings.incomingEnabled = StringHelper2.nullAsFalse((Boolean) config.get(19));
                    if (ringSettings.incomingEnabled) {
                        String incomingPath = (String) config.get(18);
                        ringSettings.incomingPath = StringHelper2.nullAsEmpty(incomingPath);
                    }
                    ringSettings.outgoingEnabled = StringHelper2.nullAsFalse((Boolean) config.get(21));
                    if (ringSettings.outgoingEnabled) {
                        String outgoingPath = (String) config.get(20);
                        ringSettings.outgoingPath = StringHelper2.nullAsEmpty(outgoingPath);
                    }

                    ringSettings.disconnectEnabled = StringHelper2.nullAsFalse((Boolean) config.get(23));
                    if (ringSettings.disconnectEnabled) {
                        String disconnectPath = (String) config.get(22);
                        ringSettings.disconnectPath = StringHelper2.nullAsEmpty(disconnectPath);
                    }
                }
            }
        }
    }

    /**
     * 获取当前MediaPlayer是否正在播放
     */
    public final boolean isPlaying() {
        // Depends on started, which playOnce sets and stop clears; a replay cycle from
        // playWithReplay does not set it.
        return mediaPlayer != null && started;
    }

    /**
     * 获取当前播放使用的音频流类型
     */
    public final int getStreamType() {
        return streamType;
    }

    /**
     * enabled marks unsaved changes for syncRingSettings rather than switching rings on. By
     * default all three rings are on, with asset paths that playRing resolves through the ASSETS
     * scheme.
     */
    public static final class RingSettings {

        boolean enabled = false;

        boolean incomingEnabled = true;

        boolean outgoingEnabled = true;

        boolean disconnectEnabled = true;

        String incomingPath = "assets://incoming.ogg";

        String outgoingPath = "assets://outgoing.ogg";

        String disconnectPath = "assets://busy.ogg";
    }

    /**
     * This class defines schemes that can be used in URIs
     */
    public static enum UriScheme {

        /**
         * fromUri tests these in declaration order; UNKNOWN's prefix is "://", and it is also the
         * result when nothing matches.
         */
        FILE("file"), CONTENT("content"), ASSETS("assets"), RAW("raw"), UNKNOWN("");

        private String schemeName;
        private String schemePrefix;

        private UriScheme(String scheme) {
            schemeName = scheme;
            schemePrefix = scheme + "://";
        }

        /**
         * Defines scheme of incoming URI and returns appropriate {@link UriScheme}
         */
        public static UriScheme fromUri(String contentUri) {
            if (contentUri != null) {
                for (UriScheme c : values()) {
                    if (c.matchesPrefix(contentUri)) {
                        return c;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean matchesPrefix(String contentUri) {
            return contentUri.toLowerCase(Locale.US).startsWith(schemePrefix);
        }

        /**
         * Removes scheme part from URI
         *
         * @throws IllegalArgumentException
         *             if URI has wrong scheme
         */
        public final String stripScheme(String uri) {
            if (!matchesPrefix(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri,
                        schemeName));
            }
            return uri.substring(schemePrefix.length());
        }
    }
}
