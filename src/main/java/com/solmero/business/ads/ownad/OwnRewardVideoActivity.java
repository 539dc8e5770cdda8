/*
 * Plays a rewarded video ad full screen and reports each stage to the reward listener that
 * OwnManager holds under the intent's listener tag. The page picks a portrait or landscape video
 * URL, plays it from the cache file named by its MD5 or downloads it there first, then prepares a
 * MediaPlayer that draws on the SurfaceView. A Handler polls the playback position to run the
 * countdown, swaps in the close button and cover at the end, and reveals the clickable info bar
 * after three seconds. onPause releases the player and onResume rebuilds it and seeks back to the
 * saved position.
 */
package com.solmero.business.ads.ownad;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.analysis.utils.MD5Utils;
import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.DownloadUtils;
import com.solmero.business.utils.FileUtil;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.stub.Activity;

import java.io.File;

public class OwnRewardVideoActivity extends Activity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "OwnRewardActivity";

    /**
     * URL chosen by initData; its MD5 also names the cached file, so the same URL always maps to
     * the same cache entry.
     */
    private String videoPath;
    private String listenerTag;
    private SurfaceView surfaceView;
    private MediaPlayer mPlayer;
    private RelativeLayout bottomLayout;
    private TextView adDownload;
    private TextView adTitle;
    private TextView adDescribe;
    private TextView adCountdown;
    private ImageView adIcon;
    private ImageView adCovery;
    private ImageView adClose;
    private ImageView adVolume;
    private ProgressBar loadingProgress;
    private OwnAd ad;

    /**
     * Guards that make onOwnPresenter and onOwnRequest fire once per page, even though onResume
     * runs the prepare path again.
     */
    private boolean isPre;
    private boolean isRequest;
    private boolean isFail;

    /**
     * Message codes for VideoHandler; only UPDATE_VIDEO_STATE reposts itself.
     */
    private static final int UPDATE_VIDEO_STATE = 1;
    private static final int FINISH_VIDEO = 2;
    private static final int SHOW_ADINFO_VIDEO = 3;


    private static final int VIDEO_STATE_UNINIT = -1;  //未初始化
    private static final int VIDEO_STATE_PAREPAER = 0;  //准备好了
    private static final int VIDEO_STATE_PLAYING = 1;  //正在播放
    private static final int VIDEO_STATE_PAUSE = 2; //停止状态
    private static final int VIDEO_STATE_FINISH = 3; //播放完成
    private static final int VIDEO_STATE_ERROR = 4; //错误状态
    private int VideoStateCode = VIDEO_STATE_UNINIT;

    VideoHandler mHandler;

    /**
     * Runs on the looper of the thread that created it in initEvent, the UI thread, so it may
     * touch the views directly.
     */
    public class VideoHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATE_VIDEO_STATE://轮询当前进度并更新中跳按钮里面的文字
                    DebugLog.verbose(TAG, "当前进度：" + mPlayer.getCurrentPosition());
                    DebugLog.verbose(TAG, "总体进度：" + mPlayer.getDuration());
                    int total = mPlayer.getDuration();
                    int current = mPlayer.getCurrentPosition();
                    // Remaining time in milliseconds, shown in whole seconds by integer division,
                    // e.g. 15000 total and 3700 played gives 11300, shown as "11s".
                    int countdown = total - current;
                    VideoStateCode = VIDEO_STATE_PLAYING;
                    adCountdown.setVisibility(View.VISIBLE);
                    adVolume.setVisibility(View.VISIBLE);
                    adClose.setVisibility(View.GONE);
                    adCountdown.setText(countdown/1000+"s");
                    // The loop ends once under one second remains, e.g. 14400 of 15000 played
                    // leaves 600, which divides to 0 and posts FINISH_VIDEO, so the end screen
                    // appears slightly before playback completes.
                    if ((countdown/1000) > 0){
                        mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_STATE, 500);
                    }else {
                        mHandler.sendEmptyMessage(FINISH_VIDEO);
                    }
                    break;
                // This is the only place the close button becomes visible. Back is swallowed, so
                // the user cannot leave before this runs, unless the video fails and the page
                // finishes.
                case FINISH_VIDEO://当视频播放完成，显示关闭按钮和封面
                    adCountdown.setVisibility(View.GONE);
                    adClose.setVisibility(View.VISIBLE);
                    adCovery.setVisibility(View.VISIBLE);
                    surfaceView.setVisibility(View.INVISIBLE);
                    adVolume.setVisibility(View.GONE);
                    VideoStateCode = VIDEO_STATE_FINISH;
                    break;
                case SHOW_ADINFO_VIDEO:
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mob_activity_reward_video_own);
        initData();
        // initData finishes the page when the ad parameters are invalid
        if (isFinishing()) {
            return;
        }
        initView();
        initEvent();
        initPlayer();
        initSurfaceView();
        doVideoBusiness();
    }

    /**
     * Reads the ad and tag put in by openThisActivity; on a missing ad or either video URL being
     * empty it reports failure and finishes.
     */
    private void initData(){
        ad = (OwnAd) getIntent().getSerializableExtra("OwnAd");
        listenerTag = getIntent().getStringExtra("ListenerTag");
        if(ad == null
                || TextUtils.isEmpty(ad.getAdPortVideo())
                || TextUtils.isEmpty(ad.getAdLandVideo())){
            //视频地址为空或者参数错误
            OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnFail("视频参数不对");
            finish();
            //注意，在这里finish页面后，下面的代码会继续执行，注意要加return;
            return;
        }
        // Landscape screens prefer the landscape video and portrait screens the portrait one,
        // falling back to the other URL when the preferred one is empty.
        if(!GameAssist.isScreenLandscare()){
            if (!TextUtils.isEmpty(ad.getAdPortVideo())) {
                videoPath = ad.getAdPortVideo();
            } else {
                videoPath = ad.getAdLandVideo();
            }
        } else {
            if (!TextUtils.isEmpty(ad.getAdLandVideo())) {
                videoPath = ad.getAdLandVideo();
            } else {
                videoPath = ad.getAdPortVideo();
            }
        }
    }

    /**
     * Called from onCreate and again from onResume after the player was rebuilt; both paths end in
     * playVideo, whose prepareAsync leads to onPrepared.
     */
    private void doVideoBusiness(){
        if(!isRequest){
            OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnRequest();
            isRequest = true;
        }
        // Cache file name is the MD5 of the URL plus ".mp4", so a second showing of the same ad
        // skips the download.
        String videoName = MD5Utils.getMd5Value(videoPath)+".mp4";
        if(FileUtil.checkFileExist(DownloadUtils.videoCachePath + File.separator + videoName)){
            playVideo(DownloadUtils.videoCachePath + File.separator + videoName);
        }else{
            // The progress bar stays visible until onPrepared hides it, so it also covers the time
            // spent preparing.
            DownloadUtils.get().download(videoPath, DownloadUtils.videoCachePath, videoName, new DownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    playVideo(DownloadUtils.videoCachePath + File.separator + videoName);
                }

                @Override
                public void onDownloading(int progress) {
                    DebugLog.verbose(TAG, "loadingVideo:"+progress);
                    loadingProgress.setProgress(progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    DebugLog.verbose(TAG, "loadingFail");
                    // Failure is reported and the page finished on the main thread, since finish
                    // and the listener may touch UI.
                    SDKGlobal.runOnMainThread(() -> {
                        OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnFail("下载素材失败");
                        finish();
                    });
                }
            });
        }
    }

    private void initView(){
        adDownload = (TextView) findViewById(R.id.own_reward_download);
        adTitle = (TextView) findViewById(R.id.own_reward_title_tv);
        adDescribe = (TextView) findViewById(R.id.own_reward_desc_tv);
        adCountdown = (TextView) findViewById(R.id.own_reward_countdown);
        adIcon = (ImageView) findViewById(R.id.own_reward_icon_iv);
        adClose = (ImageView) findViewById(R.id.own_reward_close);
        adVolume = (ImageView) findViewById(R.id.own_reward_volume);
        bottomLayout = (RelativeLayout) findViewById(R.id.own_reward_bottom_ly);
        loadingProgress = (ProgressBar) findViewById(R.id.own_reward_progress);
        adCovery = (ImageView)findViewById(R.id.own_reward_covery);
        // The cover image is loaded now but stays hidden until FINISH_VIDEO swaps it in for the
        // surface.
        GlideUtils.displayImage(ad.getAdLandLargeImg(),adCovery);
        adTitle.setText(ad.getAdTitle());
        adDescribe.setText(ad.getAdDescribe());
        GlideUtils.displayImage(ad.getAdLogo(),adIcon);
        // Trigger type 1 hides the action label, 2 and 3 set its text; any other value keeps the
        // layout's default.
        int type = ad.getTriggerType();
        switch (type){
            case 1:
                adDownload.setVisibility(View.GONE);
                break;
            case 2:
                adDownload.setText("查看详情");
                break;
            case 3:
                adDownload.setText("点击下载");
                break;
        }
    }

    /**
     * Errors from setDataSource or prepareAsync are only printed, so the page then stays on the
     * loading state with no failure callback.
     */
    private void playVideo(String videoUrl){
        try {
            mPlayer.setDataSource(videoUrl);
            mPlayer.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initEvent(){
        bottomLayout.setOnClickListener(this);
        adClose.setOnClickListener(this);
        adVolume.setOnClickListener(this);
        // The handler must exist before the player can be prepared, because onPrepared posts to
        // it.
        mHandler = new VideoHandler();
    }

    /**
     * Builds a fresh player; onResume calls it again because onPause released the previous one.
     */
    private void initPlayer(){
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * The surface callback hands its holder to the player in surfaceCreated, so the video only
     * shows once the surface exists.
     */
    private void initSurfaceView(){
        surfaceView = (SurfaceView) findViewById(R.id.own_reward_surface);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        DebugLog.verbose(TAG, "onCompletion");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugLog.verbose(TAG, "onError");
        VideoStateCode = VIDEO_STATE_ERROR;
        OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnFail("素材播放错误");
        finish();
        // Returning false lets MediaPlayer also call onCompletion, which here only logs.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        DebugLog.verbose(TAG, "onInfo");
        return false;
    }

    /**
     * Runs after prepareAsync; it applies the mute state, resumes from pauseCurrent (0 on the
     * first play), starts playback and starts the countdown loop.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoStateCode = VIDEO_STATE_PAREPAER;
        DebugLog.verbose(TAG, "onprepared");
        setMuteState();
        mPlayer.seekTo(pauseCurrent);
        mPlayer.start();
        loadingProgress.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(UPDATE_VIDEO_STATE);
        // On the first preparation only, the info bar is scheduled for three seconds later and the
        // presenter callback fires; a resume does not repeat them.
        if(!isPre){
            mHandler.sendEmptyMessageDelayed(SHOW_ADINFO_VIDEO, 3000);
            OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnPresenter();
            isPre = true;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        DebugLog.verbose(TAG, "onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        DebugLog.verbose(TAG, "onVideoSizeChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
        DebugLog.verbose(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.verbose(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.verbose(TAG, "surfaceDestroyed");
    }

    /**
     * Starts true, so the video always begins silent until the volume icon is tapped.
     */
    private boolean isMute = true;

    @Override
    public void onClick(View v) {
        // The close tap reports onOwnClose before finishing, and the info bar tap reports
        // onOwnClick without leaving the page.
        switch (v.getId()){
            case R.id.own_reward_close:
                OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnClose();
                finish();
                break;
            case R.id.own_reward_bottom_ly:
                OwnManager.getInstance().getRewardVideoListener(listenerTag).onOwnClick();
                break;
            case R.id.own_reward_volume:
                if (isMute){
                    isMute = false;
                }else {
                    isMute = true;
                }
                setMuteState();
                break;
        }
    }

    /**
     * Unmuted means a fixed volume of 0.2 on both channels, muted means 0; the icon is switched to
     * match.
     */
    private void setMuteState(){
        if(!isMute){
            mPlayer.setVolume(0.2f, 0.2f);
            adVolume.setImageResource(com.qq.e.R.drawable.gdt_ic_express_volume_on);
        }else{
            mPlayer.setVolume(0.0f, 0.0f);
            adVolume.setImageResource(com.qq.e.R.drawable.gdt_ic_express_volume_off);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        // Only a playing player is saved and released; a paused-before-prepare or finished one is
        // left alone, so onResume will not rebuild it.
        if(mPlayer != null && mPlayer.isPlaying()){
            pauseCurrent = mPlayer.getCurrentPosition();
            mPlayer.pause();
            // The position was read before release, because a released player can no longer report
            // it.
            mPlayer.stop();
            mPlayer.release();
            VideoStateCode = VIDEO_STATE_PAUSE;
            Log.e(TAG, "video pause");
            mHandler.removeMessages(UPDATE_VIDEO_STATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Only the VIDEO_STATE_PAUSE set in onPause triggers a rebuild; a new player is created
        // and the video path is run again, and onPrepared seeks to pauseCurrent.
        if (mPlayer != null && VideoStateCode == VIDEO_STATE_PAUSE) {
            initPlayer();
            doVideoBusiness();
            Log.e(TAG, "onResumeVideo");
        }
    }

    /**
     * Position in milliseconds saved by onPause and used as the seek target by every later
     * onPrepared.
     */
    private int pauseCurrent= 0;//暂停时的进度

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPlayer != null){
            // stop() is valid only once the video was prepared. A player that onPause released,
            // or one that never got its video or failed, is only released.
            if (VideoStateCode == VIDEO_STATE_PAREPAER || VideoStateCode == VIDEO_STATE_PLAYING
                    || VideoStateCode == VIDEO_STATE_FINISH) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Drops the listener registered under this tag so OwnManager no longer holds it once the
        // page is gone.
        OwnManager.getInstance().removeRewardListener(listenerTag);
    }

    /**
     * Back is disabled. The page closes through the close button that FINISH_VIDEO shows, or by
     * itself when the video can't be downloaded or played.
     */
    @Override
    public void onBackPressed() {
        //Can't to close. do nothing.
    }

    /**
     * Entry point for showing the ad; the listener must already be registered under listenerTag,
     * since every callback looks it up by that tag.
     */
    public static void openThisActivity (OwnAd ad,String listenerTag){
        Intent intent = new Intent(SDKGlobal.mContext,OwnRewardVideoActivity.class);
        intent.putExtra("OwnAd",ad);
        intent.putExtra("ListenerTag",listenerTag);
        // Starting from SDKGlobal.mContext needs a new task so the launch also works from a
        // context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SDKGlobal.mContext.startActivity(intent);
    }

}
