/*
 * Shows a lecture's slide images in a paged view and keeps the teacher's pen strokes and text
 * notes on each slide in step with a websocket feed. Broadcasts carrying GroupMsg commands reach
 * the inner receiver, which can rebuild the pager for a new slide set, follow a page flip, add
 * strokes or text, or clear a page. Annotations are stored per document and per zero-based page,
 * so they can be redrawn whenever a page is selected or its image finishes loading. The first
 * loaded image fixes the display size and the scale factors that map teacher coordinates onto the
 * screen. Layout changes and page state are reported to the hosting MainScene, and the receiver is
 * registered only between onResume and onPause.
 */
package com.obdera.webcast.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.DrawPan;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.domain.DrawInfo;
import com.obdera.webcast.domain.DrawText;
import com.obdera.webcast.domain.LectureInfo;
import com.obdera.webcast.vo.BitmapData;
import com.obdera.webcast.vo.CourseVO;
import com.obdera.webcast.vo.DrawPathVO;
import com.obdera.webcast.vo.DrawTextVO;
import com.pritaren.websocketclient.util.BeanUtil;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.enums.UserRole;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DocFragment extends Fragment {
	private ViewPager viewPager;

	
	/**
	 * One-based number of the page the viewer is looking at; it is changed by swiping, by
	 * following the teacher, and by a new slide set.
	 */
	int currentPage;
	/**
	 * The teacher's page before the latest flip message, used to decide whether the viewer should
	 * follow the teacher automatically.
	 */
	int oldPage;
	/**
	 * One-based page the teacher is currently on.
	 */
	int teacherPage;
	int totalPage;
	int docId;
	String docPageNum;
	/**
	 * Factors that map teacher coordinates onto the displayed image, set when the first page image
	 * loads; they stay 0 until then.
	 */
	private float scaleWidth = 0;
	private float scaleHeight = 0;
	
	/**文档根路径**/
	String docUrl = "";
	
	
	/**
	 * Pager positions to DrawPan views, filled only while the first pages are instantiated and
	 * cleared once the current page's DrawPan is found.
	 */
	@SuppressLint("UseSparseArrays") private HashMap<Integer, DrawPan> drawPanList = new HashMap<Integer, DrawPan>();
	private View view;
	TextView teacherStateTxt;
	String[] imageUrls; //图片路径
	/**
	 * Page layout found for the selected position; its id equals its pager position, set in
	 * instantiateItem.
	 */
	private View currentImgItem;



	/**
	 * DrawPan of the shown page; live strokes and text go only to this view.
	 */
	private DrawPan currentDrawPan;
	/**
	 * Page labels returned as pager titles, one entry per page number.
	 */
	ArrayList<String> pagesList = new ArrayList<String>(); //页码列表
	
	/**当前页画笔数据**/
	@SuppressLint("UseSparseArrays") private HashMap<Integer, ArrayList<DrawPathVO>> currentDrawPathList;
	/**当前页画笔文字数据**/
	private HashMap<Integer, ArrayList<DrawTextVO>> currentDrawTextList;
	
	/**每一个课件的每一页画笔数据**/
	private HashMap<Integer,HashMap<Integer, ArrayList<DrawPathVO>>> docsPath = new HashMap<Integer, HashMap<Integer,ArrayList<DrawPathVO>>>();
	/**每一个课件的每一页画笔文字数据**/
	private HashMap<Integer,HashMap<Integer, ArrayList<DrawTextVO>>> docsTextPath = new HashMap<Integer, HashMap<Integer,ArrayList<DrawTextVO>>>();
	
	
	private Handler handler;
	/**更新数据**/
	private final int UPDATEDATA = 1;

	/**在图片控件上显示传来的位图**/
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled; the message must carry a BitmapData parcelable under
			// "bitmap", whose bitmap is put into its own ImageView.
			if(msg.what == 1){
				BitmapData bitmapData = (BitmapData) msg.getData().getParcelable("bitmap");
				bitmapData.imageView.setImageBitmap(bitmapData.bitmap);
			}
		}
	};

	
	/**
	 * Bounds for the displayed image, taken from the screen size in onCreateView.
	 */
	private int imgMaxW = 0; //生成模块最大宽度
	private int imgMaxH = 0;
	/**
	 * Aspect ratio last reported to the activity, so docScaleChange runs again only when a slide
	 * set has a different shape.
	 */
	private float docScaleNum = 0;
	/**
	 * Set once the shown page's DrawPan has been picked during the first instantiations; reset by
	 * docChange.
	 */
	private boolean docInited = false;
	/**
	 * Set after the first image of a slide set has fixed the target size and scale factors; reset
	 * by docChange.
	 */
	private boolean docFirstPage = false; 
	
	private RelativeLayout courseInfoC;
	private ScrollView scrollView;
	Button goTeacherPageBtn;
	
	private RelativeLayout pagerContainer;
	
	private View imageLayout;
	
	private TextView courseDesc;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Screen size must be read before anything that computes image bounds, since imgMaxW and
		// imgMaxH start at 0.
		view = inflater.inflate(R.layout.doc_layout, container, false);
		imgMaxW = Global.screenW;
		imgMaxH = Global.screenH;
		initView();
		initEvent();
		docUrl = Global.docUrl;
		// A docPage of 0 or below falls back to page 1, and the teacher is assumed to be on the
		// same page.
		currentPage = Global.docPage>0?Global.docPage:1;
		teacherPage = currentPage;
		
		// RGB_565 halves bitmap memory compared with ARGB_8888; ImageScaleType.NONE keeps the
		// original pixel size, which loadImgComplete relies on to read the true page dimensions.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).
				showImageOnFail(com.obdera.webcast.R.drawable.default_thead).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
				.build();
		
		// With the teacher online the slides are loaded, or a waiting text shown; otherwise the
		// course details fill the screen.
		if(Global.teacher_online){
			checkHasDocHandler();
		}else{
			showCourseInfo();
			docScaleChange(Global.screenW,imgMaxH,true);
		}
		
		
		// Handles the delayed message from teacherPreOffline; Global.teacher_online is checked
		// only when it arrives, so a teacher who returns within the delay never triggers the
		// offline view.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(!Thread.currentThread().isInterrupted()){
					switch (msg.what) {
					case UPDATEDATA:
						if(!Global.teacher_online){
							teacherOffline();	
						}
						break;

					default:
						break;
					}
				}
				super.handleMessage(msg);
			};
			
		};
		return view;
	}

	


	private void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.id_viewPager);
		// Page selection drives the redraw of annotations for the newly shown page.
		viewPager.setOnPageChangeListener(new DocPageChangeLisenter());
		teacherStateTxt = (TextView) view.findViewById(R.id.teacher_state_txt);
		courseInfoC = (RelativeLayout) view.findViewById(R.id.courseInfo_container);
		pagerContainer = (RelativeLayout) view.findViewById(R.id.id_pager_container);
	}

	private void initEvent() {
		
	}
	
	/**
	 * Rebuilds the pager for the slide set in docUrl with totalPage pages; both must be set before
	 * calling.
	 */
	public void docChange(){
		docInited = false;
		docFirstPage = false;
		// The old DrawPan is torn down before the adapter is replaced, so it does not keep
		// drawing.
		destoryDrawPan();
		
		
		//全局画笔数据
		if(docsPath.containsKey(Global.docId)){
			currentDrawPathList = docsPath.get(Global.docId);
		}else{
			currentDrawPathList = new HashMap<Integer, ArrayList<DrawPathVO>>();
			docsPath.put(Global.docId, currentDrawPathList);
		}
		
		if(docsTextPath.containsKey(Global.docId)){
			currentDrawTextList = docsTextPath.get(Global.docId);
		}else{
			currentDrawTextList = new HashMap<Integer, ArrayList<DrawTextVO>>();
			docsTextPath.put(Global.docId, currentDrawTextList);
		}

		
		
		/**课件图片地址集合**/
		imageUrls = new String[totalPage];
		// Page images follow the pattern docUrl/N.jpg, for example with totalPage 3 this yields
		// docUrl/1.jpg, docUrl/2.jpg and docUrl/3.jpg.
		for (int i = 0; i < totalPage; i++) {
			imageUrls[i] = docUrl + "/" + (i + 1) + ".jpg";
			pagesList.add(String.valueOf(i + 1));
		}
		
		((MainScene) getActivity()).updatePage(currentPage, totalPage);
		((MainScene) getActivity()).docChange();
		try {
			// Setting a fresh adapter makes the pager instantiate pages again, which fills
			// drawPanList while docInited is false.
			DocAdapter docAdapter = new DocAdapter(imageUrls);
			viewPager.setAdapter(docAdapter);
			
			if ((currentPage - 1) <= totalPage) {
				// Pager items are zero-based, so page 3 is item 2.
				viewPager.setCurrentItem(currentPage - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void destoryDrawPan(){
		if(currentDrawPan!=null){
			currentDrawPan.ondestroy();
		}
	}
	
	
	/**
	 * Receives websocket messages relayed as broadcasts and sends each GroupMsg command to its
	 * handler on the main thread.
	 */
	public class DocReceiveBroadcase extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.app.websocketReceive")){
				Bundle b = intent.getBundleExtra("websocketMsg");
				
				if(b==null){
					return;
				}
				
				// The key and expected value are spelled exactly as the sender uses them; any
				// other value is ignored.
				String receiver = b.getString("webscoketType");
	
				if(!"websokcetReceiver".equals(receiver)){
					return;
				}
				
				
				
				GroupMsg groupMsg = (GroupMsg) b.getSerializable("websocketContent");
				if(groupMsg==null){
					return;
				}
				
				// Commands: draw adds a stroke, flip changes slide set or page, drawtext adds a
				// text note, cleardraw empties one page.
				if("draw".equals(groupMsg.getCmd())){
					DrawPen(groupMsg);
					
				}else if("flip".equals(groupMsg.getCmd())){//ppt跳转
					LectureChange(groupMsg);
				}else if("drawtext".equals(groupMsg.getCmd())){
					DrawText(groupMsg);
					
				}else if("cleardraw".equals(groupMsg.getCmd())){
					DrawClean(groupMsg);
				}
			}
		}
		
		
		/**老师课件切换**/
		private void LectureChange(GroupMsg groupMsg) {
			// The content is a serialized LectureInfo; a different url means a new slide set, the
			// same url means only a page flip.
			String msg = groupMsg.getContent();
			if (msg!=null && msg!="") {
				LectureInfo lectureInfo = BeanUtil.transMap2Bean2(msg, LectureInfo.class);
				if(lectureInfo==null){
					return;
				}
				String newDocUrl = lectureInfo.getUrl();
	
				
				if (newDocUrl!=null && !newDocUrl.equals(docUrl)) {//ppt变化
					docUrl = newDocUrl;
					Global.docName = lectureInfo.getName();
					docPageNum = String.valueOf(lectureInfo.getPage_num());
					currentPage = Integer.valueOf(docPageNum);
					teacherPage = currentPage;
					
					// Without a page count the pager cannot be sized, so nothing is rebuilt.
					if(lectureInfo.getPage_count()==null){
						return;
					}
					totalPage = lectureInfo.getPage_count();
					docChange();
					
					((MainScene)getActivity()).showCommonTip(false);
					viewPager.setVisibility(View.VISIBLE);
					teacherStateTxt.setVisibility(View.GONE);
				}else{
					try {
						// oldPage keeps the teacher's previous page so teacherPageChange can tell
						// whether the viewer was following.
						int pageNum = lectureInfo.getPage_num();
						oldPage = teacherPage;
						teacherPage = pageNum;
						teacherPageChange();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		private void DrawText(GroupMsg groupMsg) {
			// Font size, colour and width are copied as sent, while the position is multiplied by
			// the current scale factors, e.g. loc_x 100 with scaleWidth 1.125 becomes 112.5.
			String msg = groupMsg.getContent();
			if(msg!=null && msg!=""){
				DrawText drawText = BeanUtil.transMap2Bean2(msg, DrawText.class);
				if(drawText==null){
					return;
				}
				DrawTextVO vo = new DrawTextVO();
				vo.fontSize = drawText.getFontsize().intValue();
				vo.color = drawText.getColor();
				vo.textWidth = drawText.getFontwidth();
				vo.posX = (float) (drawText.getLoc_x()*scaleWidth);
				vo.posY = (float) (drawText.getLoc_y()*scaleHeight);
				vo.text = drawText.getMessage();
				setDrawText(drawText.getPage_id(), vo);
			}
		}

		/**老师画笔**/
		private void DrawPen(GroupMsg groupMsg){
			// Only strokes sent by the teacher role are applied; others are dropped.
			String sender = groupMsg.getRole();
			if(sender.equals(UserRole.ROLE_TEACHER.getRole())){
				String msg = groupMsg.getContent();
				if(msg!=null && msg!=""){
					DrawInfo drawinfo = BeanUtil.transMap2Bean2(msg, DrawInfo.class);
					if(drawinfo==null){
						return;
					}

					setDrawPath(drawinfo.getPage_id(),String.valueOf(drawinfo.getType()), drawinfo.getColor(),drawinfo.getLinewidth(), drawinfo.getPathPoints());
				}
			}
		}
		
		/**清除画笔**/
		private void DrawClean(GroupMsg groupMsg){
			// The content is JSON with a page_id string; a malformed message throws and is
			// swallowed, so nothing is cleared.
			String msg = groupMsg.getContent();
			try {
				String page_id = new JSONObject(msg).getString("page_id");
				if(page_id!=null){//删除当前页绘画
					int page = Integer.parseInt(page_id);
					cleanDrawPath(page);
				}
				
			} catch (Exception e1) {
			}

		}
		
		
		
	}
	
	/**
	 * 从以往页跳转到老师当前页
	 */
	public void docTurnPage(){
		// A teacher page below 1 falls back to the first item.
		if(teacherPage>=1){
			viewPager.setCurrentItem(teacherPage-1);
		}else{
			viewPager.setCurrentItem(0);
		}
		// Both values are aligned so the next flip is followed automatically.
		currentPage = teacherPage;
		oldPage = currentPage;
	}
	
	/**
	 * 老师页码变更
	 */
	private void teacherPageChange(){
		// If the viewer was still on the teacher's previous page, the pager follows the teacher;
		// otherwise a tip is shown and the viewer stays put.
		if(oldPage == currentPage){
			docTurnPage();
			((MainScene)getActivity()).showCommonTip(false);
		}else{
			((MainScene)getActivity()).showCommonTip(true);
		}
	}
	
	
	/**
	 * Creates one page per image url, each holding an ImageView, a loading indicator and a DrawPan
	 * overlay.
	 */
	public class DocAdapter extends PagerAdapter {
		private String[] images;
		private LayoutInflater inflater;

		DocAdapter(String[] images) {
			this.images = images;
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			FrameLayout frameLayout = (FrameLayout) object;
			ImageView docImage = (ImageView) frameLayout.findViewById(R.id.docImage);
			
			try {
				BitmapDrawable b = (BitmapDrawable) docImage.getDrawable();
			} catch (Exception e) {
			}	
			
			// Removing the view is what frees the page; the drawable is not recycled.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pagesList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Kept in a field, so imageLayout always refers to the most recently created page.
			imageLayout = inflater.inflate(R.layout.doc_img_pager1, view,
					false);
			imageLayout.setId(position);
			final ImageView docImage = (ImageView) imageLayout.findViewById(R.id.docImage);
			final ProgressBar loading = (ProgressBar) imageLayout.findViewById(R.id.docImgloading);
			final DrawPan drawPan = (DrawPan) imageLayout.findViewById(R.id.draw_pan);
			// Placeholder size until the image loads and loadImgComplete sets the real size.
			drawPan.setWH(200,200);
			
			// Only during the first instantiations after docChange are DrawPans collected to find
			// the one for currentPage.
			if(!docInited){
				if(!drawPanList.containsKey(position)){
					drawPanList.put(position, drawPan);
				}
				getCurrentDrawPan();
			}

			ImageLoader.getInstance().displayImage(images[position], docImage, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loading.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						// An IO error retries once with "mobile" replaced by "upload" in the url;
						// the retry does not retry again.
						imageUri = imageUri.replace("mobile", "upload");
						ImageView docImage = (ImageView) view;
						reloadImg(imageUri, docImage,loading);
						
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Log.d("docPageloadFail", message);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loadImgComplete(imageUri, view, loadedImage);
					loading.setVisibility(View.GONE);
				}
			});

			// Added at index 0 so the page sits beneath existing children in the container.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
	
	/**
	 * Single retry load for a page image; on success it follows the same path as a first-time
	 * load.
	 */
	private void reloadImg(String imageUri,ImageView docImage,final ProgressBar loading){
		ImageLoader.getInstance().displayImage(imageUri, docImage, options,new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				loading.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				Log.d("docPageloadFail", message);
			};
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadImgComplete(imageUri, view, loadedImage);
				loading.setVisibility(View.GONE);
			}
			
		});
	}
	
	
	/**
	 * Width-to-height ratio of the first loaded page, 3:4 until then.
	 */
	private float tempScale = 3f / 4f;
	/**图片加载完成时**/
	private int originalWidht =  960;
	private int originalHeight =  720;
	private int targetWidht =  0;
	private int targetHeight =  0;
	
	//缩放后的高度与屏幕密度的关系
	private  float calculateDpToPx(int dp)
	{
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The 0.5 rounds the result when cast to int, e.g. 10dp at density 2 gives 20.5, which
		// truncates to 20.
		float px = dp * metrics.density + 0.5f;
		return px;
	}
	
	
	/**
	 * Called for every page image; only the first image of a slide set decides the display size
	 * and scale factors.
	 */
	private void loadImgComplete(String imageUri, View view, Bitmap loadedImage) {
		if(!docFirstPage){
			originalWidht = loadedImage.getWidth();
			originalHeight = loadedImage.getHeight();
			tempScale = (float)loadedImage.getWidth() / (float)loadedImage.getHeight();
			Boolean isHorizontal;
			// An image wider in proportion than the screen fits the width, otherwise the height.
			// Example: 960x720 on 1080x1920 has ratio 1.333 over 0.5625, so it fills 1080 wide and
			// 810 high, giving both scale factors 1.125.
			if(isH(tempScale)){ //横屏
				isHorizontal = true;
				targetWidht = imgMaxW;
				targetHeight = (int) ((float)targetWidht / tempScale);
			
			}else{
				isHorizontal = false;
				targetHeight = imgMaxH;
				targetWidht = (int) ((float)targetHeight * tempScale);
			}		
			
			if(tempScale != docScaleNum){
				docScaleNum = tempScale;
				docScaleChange(targetWidht,targetHeight,isHorizontal);
			}
			scaleWidth = (float)targetWidht / (float)originalWidht;
			scaleHeight = (float)targetHeight / (float)originalHeight;
			docFirstPage = true;
		}
		
		// The DrawPan is a sibling of the ImageView, so it is found through the parent and sized
		// to match the image, which keeps strokes aligned.
		View item =  ((View)view.getParent()).findViewById(R.id.draw_pan);;
		DrawPan drawPan = (DrawPan) item;
		FrameLayout.LayoutParams drawPanlp = (FrameLayout.LayoutParams) drawPan.getLayoutParams();
		drawPanlp.width = targetWidht;
		drawPanlp.height = targetHeight;
		
		drawPan.setWH(drawPanlp.width, drawPanlp.height);
		
		// The page number is read from the url's last segment, e.g. .../4.jpg gives 4, and only
		// the shown page gets its stored annotations drawn.
		int viewPageNum = Integer.parseInt((String) imageUri.subSequence(imageUri.lastIndexOf("/")+1, imageUri.lastIndexOf(".")));
		if(viewPageNum==currentPage){
			drawPath();
		}
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		lp.width = targetWidht;
		lp.height = targetHeight;
	
		((ImageView)view).setImageBitmap(loadedImage);
		// Tapping a slide closes the chat input and chat panel in the activity.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainScene)getActivity()).chatInputBarHandler();
				((MainScene)getActivity()).hideChatPannel();
			}
		});
	}
	
	/**
	 * True when the image is proportionally wider than the screen; an equal ratio counts as not
	 * wider.
	 */
	private Boolean isH(float scale){
		float ratio = (float) imgMaxW / (float) imgMaxH;
		if( ratio < scale){
			return true;
		}else{
			return false;
		}
	}
	
	private void getCurrentDrawPan(){
		// Picks the DrawPan once the page for currentPage has been instantiated; until then
		// positions keep being collected.
		if(drawPanList.containsKey(currentPage-1)){
			currentDrawPan = drawPanList.get(currentPage-1);
			this.drawPanList.clear();
			docInited = true;
		}
	}

	
	/**
	 * Repaints the shown page from stored data: the DrawPan is cleared, then its stored paths and
	 * texts are handed over, keyed by zero-based page.
	 */
	private void drawPath(){
		if(currentDrawPan==null){
			return;
		}

		currentDrawPan.clearScreen();
		if(currentDrawPathList.containsKey(currentPage-1)){
			ArrayList<DrawPathVO> drawPathList = currentDrawPathList.get(currentPage-1);
			currentDrawPan.setDrawInfo(drawPathList);
		}
		if(currentDrawTextList.containsKey(currentPage-1)){
			ArrayList<DrawTextVO> drawTextList = currentDrawTextList.get(currentPage-1);
			currentDrawPan.setDrawTextArr(drawTextList);
		}
	}
	

	public class DocPageChangeLisenter implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Pager positions are zero-based, so position 0 is page 1.
		 */
		@Override
		public void onPageSelected(int position) {
			String pageNum = String.valueOf(position+1);
			currentPage = Integer.parseInt(pageNum);
			((MainScene)getActivity()).updatePage(currentPage, totalPage);
			
			((MainScene)getActivity()).showChatInputBar();
			// The tip appears whenever the viewer is on a different page from the teacher.
			if(teacherPage != currentPage){
				((MainScene)getActivity()).showCommonTip(true);
			}else{
				((MainScene)getActivity()).showCommonTip(false);
			}
			
			// Works because each page layout's id was set to its position; a page not yet created
			// gives null and nothing is drawn.
			currentImgItem = view.findViewById(position);
			destoryDrawPan();
			
			if(currentImgItem==null){
				return;
			}
			currentDrawPan = (DrawPan) currentImgItem.findViewById(R.id.draw_pan);
			drawPath();
		}
	}
	
	
	/**
	 * Page is one-based and stored at page-1; the points are scaled before storing, so later
	 * redraws use them as given.
	 */
	public void setDrawPath(int page,String type,int color,int lineWidth,float[] pathPoints){
		DrawPathVO vo = new DrawPathVO();
		vo.color = color;
		vo.lineSize = lineWidth;
		vo.path = convertArr(pathPoints);
		vo.paintType = type;
		
		// Created lazily when a stroke arrives before any docChange has set up the current
		// document.
		if(currentDrawPathList == null){
			currentDrawPathList = new HashMap<Integer, ArrayList<DrawPathVO>>();
			docsPath.put(Global.docId, currentDrawPathList);
		}
		
		
		if(!currentDrawPathList.containsKey(page-1)){//全局画笔数据
			ArrayList<DrawPathVO> pathList = new ArrayList<DrawPathVO>();
			pathList.add(vo);
			currentDrawPathList.put(page-1, pathList);
		}else{
			ArrayList<DrawPathVO> pathList = currentDrawPathList.get(page-1);
			pathList.add(vo);
		}
		
		// The stroke is also drawn live only if it belongs to the shown page; other pages get it
		// on their next redraw.
		if(page==currentPage){//当前页画笔数据
			if(currentDrawPan!=null){
				currentDrawPan.setDrawVO(vo);
			}
		}
	}
	
	
	/**
	 * Same storage rule as strokes: one-based page stored at page-1, drawn live only on the shown
	 * page.
	 */
	private void setDrawText(int page,DrawTextVO drawTextvo){
		if(currentDrawTextList == null){
			currentDrawTextList = new HashMap<Integer, ArrayList<DrawTextVO>>();
			docsTextPath.put(Global.docId, currentDrawTextList);
		}
		
		if(!currentDrawTextList.containsKey(page-1)){//设置全局文本
			ArrayList<DrawTextVO> drawText = new ArrayList<DrawTextVO>();
			drawText.add(drawTextvo);
			currentDrawTextList.put(page-1, drawText);
		}else{
			currentDrawTextList.get(page-1).add(drawTextvo);
		}
		
		if(page==currentPage){//设置当前文本
			if(currentDrawPan!=null){
				currentDrawPan.setDrawText(drawTextvo);
			}
		}

	}
	
	/**
	 * Scales interleaved x,y pairs, e.g. [100,200] with factors 1.125 gives [112.5,225]; an odd
	 * final value is scaled as an x.
	 */
	private float[] convertArr(float[] pts){
		float[] temp = new float[pts.length];
		for(int i=0;i<pts.length;i+=2){
			temp[i] = pts[i]*scaleWidth;
			
			if(i+1<pts.length){
				temp[i+1] = pts[i+1]*scaleHeight;
			}
			
		}
		return temp;
	}
	
	/**
	 * 清除当前页或者老师当前页画笔
	 */
	private void cleanDrawPath(int page){
		// Clears the screen only if the page is shown; stored lists are emptied but their keys
		// remain.
		if(page==currentPage){
			if(currentDrawPan!=null){
				currentDrawPan.clearScreen();
			}
		}
		
		if(currentDrawPathList.containsKey(page-1)){
			currentDrawPathList.get(page-1).clear();
		}
		
		if(currentDrawTextList.containsKey(page-1)){
			currentDrawTextList.get(page-1).clear();
		}
	}

	
	/**
	 * 有课件时加载课件，否则显示等待提示
	 */
	private void checkHasDocHandler(){
		// A non-empty docUrl means slides are available; an empty one means the teacher is present
		// but has not pushed slides yet.
		if(docUrl==null){
			return;
		}
		if(!docUrl.equals("")){
			docChange();
			
			teacherStateTxt.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			
		}else{//老师已经进入，但没有推送PPT
			if(viewPager!=null){
				viewPager.setVisibility(View.GONE);	
			}
			teacherStateTxt.setVisibility(View.VISIBLE);
			teacherStateTxt.setText("老师已经进入教室，正在进行课前设置，请耐心等待！");
			docScaleChange(Global.screenW,imgMaxH,true);
		}
	}
	
	/**
	 * 老师即将下线
	 */
	public void teacherPreOffline(){
		// Waits 15000 ms before showing the offline state, giving the teacher time to reconnect.
		handler.sendEmptyMessageDelayed(UPDATEDATA, 15000);
	}
	
	/**
	 * 老师下线
	 */
	private void teacherOffline(){
		// Hides the slides, shows the offline text and tells the activity, which is skipped if the
		// fragment is detached.
		if(viewPager!=null){
			viewPager.setVisibility(View.GONE);	
		}
		teacherStateTxt.setVisibility(View.VISIBLE);
		teacherStateTxt.setText("老师已经下线");
		docScaleChange(Global.screenW,imgMaxH,true);
		if(getActivity()!=null){
			((MainScene)getActivity()).teacherOffline();
		}
	}
	
	/**
	 * 老师上线
	 */
	public void teacherOnline(){
		// Hides the course details and loads the slides or the waiting text.
		if(courseInfoC!=null){
			courseInfoC.setVisibility(View.GONE);
		}
		checkHasDocHandler();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	private DocReceiveBroadcase receive = null;
	private IntentFilter filter = null;
	
	private void initBroadcastListener(){
		if(receive==null){
			receive = new DocReceiveBroadcase();
		}
		if(filter==null){
			filter = new IntentFilter("com.app.websocketReceive");
		}
		// Registered on every resume and unregistered on every pause; the same receiver instance
		// is reused.
		getActivity().registerReceiver(receive, filter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receive);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initBroadcastListener();
	}
	
	/**
	 * 修改容器大小
	 */
	public void updateImgPos(int leftMargin,int topMargin,int rightMargin, int bottomMargin){
		// Copies the current layout params so only the margins change, then makes the container
		// fill its parent.
		if(pagerContainer==null){
			return;	
		}
		ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(pagerContainer.getLayoutParams());
		margin.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        pagerContainer.setLayoutParams(layoutParams);
	}
	
	public void resetImgPos(){
		if(pagerContainer==null){
			return;	
		}
        
		// Fresh params drop any margins set by updateImgPos.
		RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        pagerContainer.setLayoutParams(layoutParams);
	}
	
	/**
	 * 显示课程信息
	 */
	private void showCourseInfo(){
		// The container is shown even when no course info exists; the text fields are then left as
		// they are.
		courseInfoC.setVisibility(View.VISIBLE);
		CourseVO info= PritarenApp.getInstance().getCourseInfo();
		TextView courseNameTxt = (TextView) view.findViewById(R.id.courseName_txt);
		if(info==null){
			return;
		}
		courseNameTxt.setText(info.roomName);
		courseNameTxt.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
		
		TextView teacherTxt = (TextView) view.findViewById(R.id.teacher_txt);
		teacherTxt.setText(info.teacherName);
		
		courseDesc = (TextView) view.findViewById(R.id.courseDesc_txt);
		// The description is HTML and is rendered as styled text.
		courseDesc.setText(Html.fromHtml(info.desc));
		courseDesc.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
		
		
		/**获取老师头像**/
		final ProgressBar headProgress = (ProgressBar) view.findViewById(R.id.tHead_loading);
		headProgress.setVisibility(View.VISIBLE);
		final ImageView teacherHeadImg = (ImageView) view.findViewById(R.id.id_tHead_img);
		try {
			// Without an avatar url the loading indicator is hidden at once.
			if(info.teacherImgUrl!=null && !info.teacherImgUrl.equals("")){
				ImageLoader.getInstance().displayImage(info.teacherImgUrl, teacherHeadImg, options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								ImageView iv = (ImageView)view;
								iv.setImageBitmap(loadedImage);
								headProgress.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
								headProgress.setVisibility(View.GONE);
							}
						});
			}else{
				headProgress.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			
		}
		
	}
	
	
	/**
	 * 图片参数
	 */
	DisplayImageOptions options;
	
	/**
	 * Reports the display size to MainScene; any exception, such as a missing activity, is caught
	 * and printed.
	 */
	private void docScaleChange(int w,int h,Boolean isHorizontal){
		try {
			((MainScene)getActivity()).docScaleChange(w, h,isHorizontal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
