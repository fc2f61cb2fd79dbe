/*
 * Adapts a list of chat messages to list rows, choosing one of four row layouts from each
 * message's type. Type 1 is audio, 2 is video, 3 is an image and any other value is plain text.
 * getView inflates a layout only when no recycled row is passed in, caches its child views in a
 * ViewHolder stored as the row tag, and then binds the message on every call. For media and image
 * rows it also sizes an upload progress bar and toggles an upload failure button. Image rows load
 * their picture through ImageLoader.
 */
package com.obdera.webcast.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.vo.ChatImgVO;
import com.obdera.webcast.vo.ChatMsgEntity;
import com.obdera.webcast.vo.ChatTextEntity;
import com.obdera.webcast.vo.MsgEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {

   private LayoutInflater mInflater;// 视图容器
   /**
    * The list is kept by reference, not copied, so changes the caller makes to it show up the next
    * time the list view asks the adapter for rows.
    */
   private List<MsgEntity> coll;// 消息对象数组

   public ChatMsgViewAdapter(List<MsgEntity> coll, LayoutInflater mInflater) {// 构造器
      this.coll = coll;
      this.mInflater = mInflater;
   }

   @Override
   public int getViewTypeCount() {// 返回视图类型数量
      // getItemViewType returns getMsgType unchanged, and the Android list view expects every type
      // to be below this count. So message types must stay within 0 to 3, and 0 falls into the
      // text layout.
      return 4;
   }

   public int getCount() {// 获取消息对象数量
      return coll.size();
   }

   public Object getItem(int position) {// 返回指定位置消息对象
      return coll.get(position);
   }

   public long getItemId(int position) {
      // The id is just the position, so ids are not stable when messages are inserted or removed.
      return position;
   }

   @Override
   public int getItemViewType(int position) {// 获得每条消息的数据类型
      return coll.get(position).getMsgType();
   }

   /**
    * Shared by all image rows. An empty URI shows ic_empty and a failed load shows ic_error.
    * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. New images fade in over 300 ms.
    */
   private DisplayImageOptions options = new DisplayImageOptions.Builder()
         .showImageForEmptyUri(R.drawable.ic_empty)
         .showImageOnFail(R.drawable.ic_error)
         .imageScaleType(ImageScaleType.EXACTLY)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .displayer(new FadeInBitmapDisplayer(300))
                                  .build();

   public View getView(final int position, View convertView,
         final ViewGroup parent) {// 获得每条消息的View视图

      final MsgEntity msgEntity = coll.get(position);
      int msgType = msgEntity.getMsgType();
      ViewHolder holder = null;

      // Each layout is inflated with a null parent, so the root layout parameters of the item XML
      // are not applied by the inflater.
      if (convertView == null) {
         holder = new ViewHolder();
         if (msgType == 1) {// 音频
            convertView = mInflater.inflate(R.layout.chatting_item_msg_audio,
                  null);
            holder.btnAudio = (Button) convertView
                  .findViewById(R.id.btn_audio_back);
            holder.tvAudioTxt = (TextView) convertView
                  .findViewById(R.id.txt_audio_timeLen);
            holder.uploadPro = (ImageView) convertView
                  .findViewById(R.id.iv_upload_pro);
            holder.uploadFailLogo = (Button) convertView
                  .findViewById(R.id.uploadFailLogo);

         } else {
            if (msgType == 2) {// 视频
               convertView = mInflater.inflate(R.layout.chatting_item_msg_video,
                     null);
               holder.btnVideo = (Button) convertView
                     .findViewById(R.id.btn_video_back);
               holder.tvVideoTxt = (TextView) convertView
                     .findViewById(R.id.txt_video_timeLen);
               holder.uploadPro = (ImageView) convertView
                     .findViewById(R.id.iv_upload_pro);
               holder.uploadFailLogo = (Button) convertView
                     .findViewById(R.id.uploadFailLogo);

            } else {
               if (msgType == 3) {// 右边图片
                  convertView = mInflater.inflate(
                        R.layout.chatting_item_msg_img_right, null);
                  holder.btnImg = (ImageButton) convertView
                        .findViewById(R.id.btn_img_back);
                  holder.uploadPro = (ImageView) convertView
                        .findViewById(R.id.iv_upload_pro);
                  holder.uploadFailLogo = (Button) convertView
                        .findViewById(R.id.uploadFailLogo);
                  holder.preStrTxt = (TextView) convertView
                        .findViewById(R.id.id_preStr);
                  holder.backStrTxt = (TextView) convertView
                        .findViewById(R.id.id_backStr);

               } else {
                  convertView = mInflater.inflate(
                        R.layout.chatting_item_msg_text_left, null);
                  holder.tvContent = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
               }
            }
         }

         // These three views are looked up in every layout, so every row layout must contain
         // tv_sendtime, tv_username and iv_userhead.
         holder.tvSendTime = (TextView) convertView
               .findViewById(R.id.tv_sendtime);
         holder.tvUserName = (TextView) convertView
               .findViewById(R.id.tv_username);
         holder.msgType = msgType;
         // A position of -1 means no message has been bound yet. This forces the first image bind
         // to start a load.
         holder.position = -1;
         holder.head = (ImageView) convertView.findViewById(R.id.iv_userhead);
         convertView.setTag(holder);// 绑定ViewHolder对象
      } else {
         // The list view recycles rows only between items of the same view type, so the holder
         // found here matches this message's layout.
         holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
      }

      // 设置时间、用户名和头像
      holder.tvSendTime.setText(msgEntity.getDate());
      holder.tvUserName.setText(msgEntity.getName());
      // getFromMobile equal to "1" shows the phone icon. Any other value shows the computer icon.
      if (msgEntity.getFromMobile().equals("1")) {
         holder.head.setBackgroundResource(R.drawable.phone);
      } else {
         holder.head.setBackgroundResource(R.drawable.computer);
      }

      if (holder.msgType == 1) {// 音频

         ChatMsgEntity msgE = (ChatMsgEntity) msgEntity;
         // The button carries its row position as a tag, so code reading that tag later can find
         // the message in the list.
         holder.btnAudio.setTag(position);

         holder.tvAudioTxt.setText(msgE.getTimeLen() + "\"");
         LinearLayout.LayoutParams btnAudioP = (LinearLayout.LayoutParams) holder.btnAudio
               .getLayoutParams();
         // The bubble width comes straight from getMediaShowLen in pixels, and setUploadPro uses
         // that same value to size the progress bar.
         btnAudioP.width = msgE.getMediaShowLen();
         holder.btnAudio.setLayoutParams(btnAudioP);

         this.setUploadPro(holder.uploadPro, msgE);
         // The failure button carries the message itself rather than its position.
         holder.uploadFailLogo.setTag(msgEntity);
         this.setUploadFailLogo(holder.tvAudioTxt, holder.uploadFailLogo, msgE);
         holder.position = position;
      } else {
         if (msgType == 2) {// 视频

            ChatMsgEntity msgEi = (ChatMsgEntity) msgEntity;
            holder.btnVideo.setTag(position);

            holder.tvVideoTxt.setText(msgEi.getTimeLen() + "\"");

            LinearLayout.LayoutParams btnVideo = (LinearLayout.LayoutParams) holder.btnVideo
                  .getLayoutParams();
            btnVideo.width = msgEi.getMediaShowLen();
            holder.btnVideo.setLayoutParams(btnVideo);

            this.setUploadPro(holder.uploadPro, msgEi);
            holder.uploadFailLogo.setTag(msgEi);
            this.setUploadFailLogo(holder.tvVideoTxt, holder.uploadFailLogo,
                  msgEi);

            holder.position = position;
         } else {
            if (msgType == 3) {// 右边图片

               final ChatImgVO imgE = (ChatImgVO) msgEntity;
               holder.btnImg.setTag(position);

               // Looked up on every bind because the holder does not cache it. The loading
               // listener below captures it.
               final ProgressBar loading = (ProgressBar) convertView
                     .findViewById(R.id.imgloading);
               // The button is made 2 pixels larger than the image in each direction. For example,
               // a 100 by 80 image gets a 102 by 82 button.
               holder.btnImg.setLayoutParams(new FrameLayout.LayoutParams(
                     (int) imgE.getImgW() + 2, (int) imgE.getImgH() + 2));
               final String picPath = imgE.getRemotePath_small();

               // The text before and after the image is shown only when present and non-empty.
               // Otherwise the view is set to GONE so a recycled row does not keep old text.
               if (imgE.getPreStr() != null && imgE.getPreStr().length() > 0) {

                  holder.preStrTxt.setVisibility(View.VISIBLE);
                  holder.preStrTxt.setText(imgE.getPreStr());
               } else {
                  holder.preStrTxt.setVisibility(View.GONE);
               }

               if (imgE.getBackStr() != null && imgE.getBackStr().length() > 0) {

                  holder.backStrTxt.setVisibility(View.VISIBLE);
                  holder.backStrTxt.setText(imgE.getBackStr());

               } else {
                  holder.backStrTxt.setVisibility(View.GONE);
               }

               this.setUploadPro(holder.uploadPro, imgE);
               holder.uploadFailLogo.setTag(imgE);
               // Image rows have no duration text, so null tells setUploadFailLogo to toggle only
               // the button.
               this.setUploadFailLogo(null, holder.uploadFailLogo, imgE);
               // 仅在该视图绑定到新位置时重新加载图片
               if (holder.position != position) {
                  holder.position = position;
                  // When loading starts the spinner is shown, and when it completes the bitmap is
                  // set on the button and the spinner is hidden. On failure the reason is only
                  // logged.
                  ImageLoader.getInstance().displayImage(picPath,
                        holder.btnImg, options, new SimpleImageLoadingListener() {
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
                                 Log.d("loadChatImg", message);
                              }

                              @Override
                              public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                 ((ImageView) view).setImageBitmap(loadedImage);
                                 loading.setVisibility(View.GONE);
                              }
                           });
               }
            } else {// 正常的文本信息

               // Any type other than 1, 2 or 3 is cast to ChatTextEntity, so such messages must be
               // text entities.
               ChatTextEntity textEntity = (ChatTextEntity) msgEntity;
               holder.tvContent.setText(textEntity.getText());
            }
         }
      }
      return convertView;
   }

   /**
    * An upload state of -1 shows the failure button and hides the optional duration text. Any
    * other state shows the text and hides the button.
    */
   private void setUploadFailLogo(TextView iv, Button iv2, MsgEntity msgEI) {

      if (msgEI.getUploadState() == -1) {
         if (iv != null) {
            iv.setVisibility(View.GONE);
         }
         iv2.setVisibility(View.VISIBLE);
      } else {
         if (iv != null) {
            iv.setVisibility(View.VISIBLE);
         }
         iv2.setVisibility(View.GONE);
      }

   }

   /**
    * For audio and video the bar fills the bubble width minus 20 pixels. Example: mediaShowLen 120
    * and progress 50 give (120 - 20) * 50 / 100 = 50. For images it is a fraction of the image
    * width. Example: imgW 200 and progress 30 give 30 * 2.0 = 60.
    */
   private void setUploadPro(ImageView uploadPro, MsgEntity msgE) {
      LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) uploadPro.getLayoutParams();
      int upW = 0;
      int addWidth = 0;
      if (msgE.getMsgType() == 1 || msgE.getMsgType() == 2) {
         ChatMsgEntity cm = (ChatMsgEntity) msgE;
         addWidth = cm.getMediaShowLen() - 20;
         // Multiplying before dividing keeps the integer result close. Example: progress 33 and
         // addWidth 80 give 2640 / 100 = 26, where dividing first would give 0.
         upW = msgE.getUploadPro() * addWidth / 100;
      } else {
         ChatImgVO cm = (ChatImgVO) msgE;
         // The float product is truncated toward zero when cast to int.
         upW = (int) (msgE.getUploadPro() * (cm.getImgW() / 100.0F));
      }

      System.out.println("********上传计算进度的进度：///////：" + msgE.getUploadPro());
      System.out.println("********上传计算进度的宽度///////////：" + upW);
      pl.width = upW;
      uploadPro.setLayoutParams(pl);
   }

   /**
    * Each layout fills only its own subset of these fields, so the others stay null for that row.
    * msgType is fixed when the row is inflated, while position changes on each bind.
    */
   public class ViewHolder {
      public int position;
      public TextView tvSendTime;
      public TextView tvUserName;
      public TextView tvContent;
      public TextView tvAudioTxt;
      public TextView tvVideoTxt;
      public ImageButton btnImg;
      public Button btnAudio;
      public Button btnVideo;
      public Button uploadFailLogo;
      public ImageView head;
      public ImageView uploadPro;
      public TextView preStrTxt;
      public TextView backStrTxt;
      public int msgType;
      public View view;
   }
}
