/*
 * Plays a recorded video full-screen on a SurfaceView through a MediaPlayerHandler. onCreateView
 * reads "videoPath" from the arguments and calls playMedia, which replaces any earlier player.
 * Playback starts in the surfaceCreated callback, or immediately if the surface already exists.
 * Tapping the video or the player's stopPlayer callback releases the player and asks MainScene to
 * close the preview.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.mediaPlay.MediaPlayerHandler;

/**
 * 视频回放Preview的Fragment
 *
 */
public class VideoPreviewFragment extends Fragment implements MediaPlayerHandler.IMediaPlayerComplete {

	private View view;
	private SurfaceView mySurfaceView;// 视频播放的底板
	private SurfaceHolder mySurfaceHolder;
	
	private MediaPlayerHandler videoMediaPlayer;
	private String videoPath;
	/**
	 * Tracked by the surface callbacks so playMedia can start playback at once when the surface
	 * already exists.
	 */
	private boolean isSurfaceCreated = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fullscreen_video, container, false);
		Bundle bundle = getArguments();  //将上下文中的参数传递给本类中需要的变量
		// Defaults to an empty path when no arguments are given. This local is passed to
		// playMedia, which stores it in the field.
		String videoPath = "";
		if (bundle != null) {
			videoPath = bundle.getString("videoPath"); 
		}
		mySurfaceView = (SurfaceView) view.findViewById(R.id.full_videoView);
		mySurfaceView.setZOrderMediaOverlay(true);
		// Puts the surface above other windows' content so the video is drawn over the rest of the
		// layout.
		mySurfaceView.setZOrderOnTop(true);
		mySurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopPlayer();
			}
		});
		playMedia(videoPath);
		return view;
	}

	
	public void playMedia(String videoPath) {  
		this.videoPath = videoPath;
		// Releases the previous player first, so only one player is active at a time.
		releasePlayMedia();
		videoMediaPlayer = new MediaPlayerHandler(this);  
		mySurfaceHolder = mySurfaceView.getHolder();
		// 设置surface不需要自己的维护缓存区
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mySurfaceHolder.setKeepScreenOn(true);
		// 设置Surface生命周期回调
		mySurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				System.out.println("surfaceDestroyed");
				isSurfaceCreated = false;
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) { 
				System.out.println("开始播放2");
				isSurfaceCreated = true;
				videoMediaPlayer.setSurfaceHolder(mySurfaceHolder);
				// Reads the field, so a later playMedia call's path is the one played when the
				// surface appears.
				videoMediaPlayer.mediaPlay(VideoPreviewFragment.this.videoPath,1);// 视频的播放
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				System.out.println("surfaceChanged");
			}
		});	
		//有的时候不再执行surfaceCreated函数，所以加上以下代码，直接播放视频
		if(isSurfaceCreated){
			videoMediaPlayer.setSurfaceHolder(mySurfaceHolder);
			videoMediaPlayer.mediaPlay(this.videoPath,1);
		}
	}
	
	
	public void releasePlayMedia(){	
		if(videoMediaPlayer!=null){
			try{
				videoMediaPlayer.releasePlayMedia();
				// The reference is cleared only if release succeeds. After an exception it stays
				// set and is retried on the next release.
				videoMediaPlayer = null;
			}catch(Exception e){
				System.out.println("录制视频播放停止异常");
			}
		}	
	}


	@Override
	public void onDestroyView() {
		// Releases the player before the view and its surface go away.
		releasePlayMedia();
		super.onDestroyView();
	}

	@Override
	public void stopPlayer() {
		releasePlayMedia();
		// Closing is skipped if the fragment is no longer attached to an activity.
		if((MainScene)this.getActivity()!=null)
			((MainScene)this.getActivity()).closeVideoPreview();
		
	}
}
