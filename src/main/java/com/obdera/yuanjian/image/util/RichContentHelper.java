/*
 * Handles rich content strings for display. Static helpers detect, list and strip img tags, decode
 * a few HTML entities and format durations. Instance methods split image URLs and a voice path out
 * of answer and question models, open a full-screen picture viewer and play voice clips. Playback
 * uses one static MediaPlayer shared by every instance, so a play call made while any clip is
 * playing stops and releases that player instead of starting a new one. Each instance keeps its
 * context, the running play animation and the icon last passed to a play method.
 */
package com.obdera.yuanjian.image.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.GivePointDetailResp;
import com.obdera.yuanjian.exam.entity.QuestionInfoListObj;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.faq.entity.FaqTeaObj;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGetGroupAnswerContent;
import com.obdera.yuanjian.golessons.entity.gson.TaskCache;
import com.obdera.yuanjian.second.module.FaqItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本帮助类
 */
public class RichContentHelper {
    /**
     * Shared by every instance; null means nothing is loaded. The play methods create it, and
     * completion, a setup failure, a second tap or releasePlayer release it and set it back to
     * null.
     */
    public static MediaPlayer player;
    private Context context;
    private AnimationDrawable animDrawable;
    /**
     * Icon from the most recent play call, kept so that resetPlayingImage can restore it later.
     */
    private ImageView currentImage;

    public RichContentHelper(Context context) {
        this.context = context;
    }

    // ===== 静态工具方法 =====
    /**
     * 判断内容是否包含图片标签
     */
    public static boolean containsImgTag(String content) {
        // Blank content counts as having no tag; only the all-lowercase and all-uppercase
        // spellings are checked.
        if (StringUtil.isBlank(content)) return false;
        return content.contains("<img") || content.contains("<IMG");
    }

    /**
     * 判断内容是否包含语音标签
     */
    public static boolean containsVoiceTag(String content) {
        if (StringUtil.isBlank(content)) return false;
        return content.contains("<cdel_voice>") || content.contains("<CDEL_VOICE>");
    }

    /**
     * 格式化语音时长
     */
    public static String formatDuration(int duration) {
        // Converts milliseconds to whole seconds, rounding halves up, and adds a double quote
        // mark: 2500 gives 3 and 1400 gives 1, each followed by the mark.
        return Math.round((double) duration / 1000) + "\"";
    }

    /**
     * 从HTML内容中提取图片URL列表
     */
    public static ArrayList<String> extractImageSrcs(String content) {
        ArrayList<String> list = new ArrayList<>();
        // The outer pattern ignores case and its greedy .* can make one match span several tags on
        // the same line; the inner pattern then finds every lowercase src inside that match, so
        // each image still gives its own entry. The value ends at a quote, > or whitespace, so
        // <img src="a.jpg"/> gives a.jpg.
        Pattern p_img = Pattern.compile("(<img.*src\\s*=\\s*(.*?)[^>]*?>)", Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_img.matcher(content);
        String str_img = "";
        while (m_image.find()) {
            str_img += "," + m_image.group();
            Matcher m_src = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(m_image.group());
            while (m_src.find()) {
                list.add(m_src.group(1));
            }
        }
        return list;
    }

    /**
     * 清理HTML内容中的特殊字符
     */
    public static String sanitizeHtml(String content) {
        if (StringUtil.isNotEmptyOrNull(content)) {
            // Null or empty content is returned as is. Because &amp; is decoded first, &amp;lt;
            // turns into &lt; and then into <; &quot; is removed rather than decoded, and opening
            // and closing iframe and script tags are renamed to other tag names.
            content = content.replace("&amp;", "&")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "")
                    .replace("<iframe", "<内嵌框架")
                    .replace("</iframe>", "</内嵌框架>")
                    .replace("<script", "<js脚本")
                    .replace("</script>", "</js脚本>");
        }
        return content;
    }

    /**
     * 移除HTML中的图片标签
     */
    public static String removeImgTags(String content) {
        // Uses the same greedy pattern as extractImageSrcs but is case-sensitive, so on a line
        // with several tags it removes everything from the first <img to the end of the last tag.
        // The uppercase pass runs only if <IMG is still present.
        String result = content.replaceAll("(<img.*src\\s*=\\s*(.*?)[^>]*?>)", "");
        if (result.contains("<IMG")) {
            result = result.replaceAll("(<IMG.*src\\s*=\\s*(.*?)[^>]*?>)", "");
        }
        return result;
    }

    /**
     * Keeps the started animation in animDrawable so that stopPlayAnimation and resetPlayingImage
     * can stop it later.
     */
    private void startPlayAnimation(ImageView playIcon) {
        playIcon.setImageResource(R.drawable.yj_ic_audio_play_voice_anim);
        animDrawable = (AnimationDrawable) (playIcon.getDrawable());
        animDrawable.start();
    }

    private void stopPlayAnimation(ImageView playIcon) {
        playIcon.setImageResource(R.drawable.yj_ic_audio_play_voice);
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }
    }

    // ===== 核心方法 =====

    /**
     * 作业内容 - 语音提取
     */
    public void extractVoice(GivePointDetailResp gtwdObj) {
        // Takes the text between the first opening and the first closing voice tag as the voice
        // path (12 is the length of the opening tag) and stores null if it is blank. The work
        // content is then cut to the text before the opening tag, which also drops anything after
        // the voice. The content must contain both tags with the opening one first, or substring
        // throws.
        String strContent = gtwdObj.getWorkContent();
        String strVoice1 = "<cdel_voice>";
        String strVoice2 = "</cdel_voice>";
        int index1 = strContent.indexOf(strVoice1);
        int index2 = strContent.indexOf(strVoice2);
        String voice1 = strContent.substring(index1 + 12, index2);
        if (StringUtil.isBlank(voice1)) {
            gtwdObj.setArmPath(null);
        } else {
            gtwdObj.setArmPath(voice1);
        }
        gtwdObj.setWorkContent(strContent.substring(0, strContent.indexOf(strVoice1)));
    }

    /**
     * 判断播放器是否正在播放
     */
    public boolean isPlaying() {
        // Reads the shared player, so it also reports playback that another instance started.
        return player != null && player.isPlaying();
    }

    /**
     * 打开图片预览
     */
    public void openImagePreview(List<String> pictrueUrl, int position) {
        // Removes every _chg from each URL before the list is passed on, so a_chg.jpg becomes
        // a.jpg. NEW_TASK lets the start work when the context is not an activity. Any exception
        // is logged and dropped.
        try {
            // 检查SD卡是否可用
            boolean bool = SdCardUtil.isExternalStorageWritable();
            if (bool) {
                ArrayList<String> changePicUrlList = new ArrayList<>();
                for (int i = 0; i < pictrueUrl.size(); i++) {
                    String url = pictrueUrl.get(i);
                    url = url.replace("_chg", "");
                    changePicUrlList.add(url);
                }
                Intent intent = new Intent(context, TouchNewActivity.class);
                intent.putStringArrayListExtra("pathList", changePicUrlList);
                intent.putExtra("position", position);
                intent.putExtra("from", "QuestionAdapter");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context, R.string.global_please_insert_sdcard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放语音（通用URL版本）
     */
    public void playVoiceUrl(final ImageView playIcon, String voiceUrl,
                             final TextView durationView) {
        this.currentImage = playIcon;
        if (player != null && player.isPlaying()) {
            // 停止播放音频
            player.stop();
            // 释放播放音频的对象
            player.release();
            // 赋值为空，代表音频不在播放
            player = null;
            stopPlayAnimation(playIcon);
        } else {
            final String audioname = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + BaseConfig.getInstance().getProperties().getProperty("audiopath")
                    + File.separator + audioname;

            final File file = new File(path);
            // A player that exists but is not playing, for example one still preparing, makes this
            // call do nothing.
            if (player == null) {
                try {
                    player = new MediaPlayer();
                    // A cached file is prepared synchronously; otherwise the URL is streamed with
                    // prepareAsync while a FileDownloader is started with the URL and the cache
                    // path.
                    if (file.exists()) {
                        player.setDataSource(path);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.prepare();
                    } else {
                        player.setDataSource(voiceUrl);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.prepareAsync();
                        new FileDownloader(voiceUrl, path).startDownload();
                    }
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The null check skips the start if the player was released before it
                            // finished preparing.
                            if (player != null) {
                                startPlayAnimation(playIcon);
                                durationView.setText(formatDuration(player.getDuration()));
                                player.start();
                            }
                        }

                    });

                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (player != null) {
                                player.stop();
                                player.release();
                                player = null;
                                stopPlayAnimation(playIcon);
                            }

                        }
                    });

                } catch (Exception e) {
                    // On any setup failure the cache file is deleted and the half-built player is
                    // released, leaving player null for the next attempt.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 教师答疑播放语音
     */
    public void playTeaVoice(final ImageView playIcon, FaqTeaObj faqTeaObj,
                             final TextView durationView) {
        // Uses the same toggle, cache lookup and cleanup as playVoiceUrl, taking the URL from the
        // teacher object's voice path.
        this.currentImage = playIcon;
        if (player != null && player.isPlaying()) {
            // 停止播放音频
            player.stop();
            // 释放播放音频的对象
            player.release();
            // 赋值为空，代表音频不在播放
            player = null;
            stopPlayAnimation(playIcon);
        } else {
            String voiceUrl = faqTeaObj.getArmPath();
            final String audioname = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + BaseConfig.getInstance().getProperties().getProperty("audiopath")
                    + File.separator + audioname;

            final File file = new File(path);
            if (player == null) {
                try {
                    player = new MediaPlayer();
                    if (file.exists()) {
                        player.setDataSource(path);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.prepare();
                    } else {
                        player.setDataSource(voiceUrl);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.prepareAsync();
                        new FileDownloader(voiceUrl, path).startDownload();
                    }
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (player != null) {
                                startPlayAnimation(playIcon);
                                durationView.setText(formatDuration(player.getDuration()));
                                player.start();
                            }
                        }

                    });

                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (player != null) {
                                player.stop();
                                player.release();
                                player = null;
                                stopPlayAnimation(playIcon);
                            }

                        }
                    });

                } catch (Exception e) {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts the last played icon back to its idle image and stops the animation without touching
     * the player; it does nothing if no play method has run on this instance.
     */
    public void resetPlayingImage() {
        if (currentImage == null) {
            return;
        }
        currentImage.setImageResource(R.drawable.yj_ic_audio_play_voice);
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }
    }

    /**
     * Acts on the shared player, so it ends playback that any instance started.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * FAQ答案提取图片和格式化
     */
    public void processAnswerImages(FaqItemBean.FaqListBean faqListBean) {
        // Images are extracted before the tags are stripped, since stripping first would leave
        // nothing to extract; the other process methods use the same order.
        String answerContent = faqListBean.getAnswer();
        faqListBean.setAnswerImages(extractImageSrcs(answerContent));
        faqListBean.setAnswer(removeImgTags(answerContent));
    }

    /**
     * 教师答疑内容提取图片和格式化
     */
    public void processTeaContentImages(FaqTeaObj faqTeaObj) {
        String teaContent = faqTeaObj.getContent();
        faqTeaObj.setImages(extractImageSrcs(teaContent));
        faqTeaObj.setContent(removeImgTags(teaContent));
    }

    /**
     * FAQ问题提取图片和格式化
     */
    public void processAskImages(FaqItemBean.FaqListBean faqListBean) {
        String askContent = faqListBean.getContent();
        faqListBean.setAskImages(extractImageSrcs(askContent));
        faqListBean.setContent(removeImgTags(askContent));
    }

    /**
     * 用户答案提取图片和格式化
     */
    public void processUserAnswerImages(QuestionInfoListObj questionInfoListObj) {
        String userAnswer = questionInfoListObj.getUserAnswer();
        questionInfoListObj.setAskImages(extractImageSrcs(userAnswer));
        questionInfoListObj.setUserAnswer(removeImgTags(userAnswer));
    }

    /**
     * 考试答案提取图片
     */
    public void processExamImages(UserAnswer userAnswer) {
        // Stores only the image URLs; the answer text on userAnswer keeps its img tags.
        String strAnswer = userAnswer.getUserAnswer();
        userAnswer.setAnswerList(extractImageSrcs(strAnswer));
        removeImgTags(strAnswer);
    }

    /**
     * 教师答疑内容提取语音
     */
    public void extractTeaVoice(FaqTeaObj teaObj) {
        // Same split as extractVoice applied to the teacher content, with the same requirement
        // that both voice tags are present.
        String strContent = teaObj.getContent();
        String strVoice1 = "<cdel_voice>";
        String strVoice2 = "</cdel_voice>";
        int index1 = strContent.indexOf(strVoice1);
        int index2 = strContent.indexOf(strVoice2);
        String voice1 = strContent.substring(index1 + 12, index2);
        if (StringUtil.isBlank(voice1)) {
            teaObj.setArmPath(null);
        } else {
            teaObj.setArmPath(voice1);
        }
        teaObj.setContent(strContent.substring(0, strContent.indexOf(strVoice1)));
    }

    /**
     * FAQ内容提取语音
     */
    public void extractFaqVoice(FaqItemBean.FaqListBean faqListBean) {
        // Same split as extractVoice, applied to the FAQ content.
        String strContent = faqListBean.getContent();
        String strVoice1 = "<cdel_voice>";
        String strVoice2 = "</cdel_voice>";
        int index1 = strContent.indexOf(strVoice1);
        int index2 = strContent.indexOf(strVoice2);
        String armPath = strContent.substring(index1 + 12, index2);
        if (StringUtil.isBlank(armPath)) {
            faqListBean.setArmPath(null);
        } else {
            faqListBean.setArmPath(armPath);
        }
        faqListBean.setContent(strContent.substring(0, strContent.indexOf(strVoice1)));
    }

    /**
     * 缓存答案提取图片
     */
    public void processCacheImages(TaskCache taskCache) {
        // Reads the answer field directly and writes the results back through the setters.
        String answer = taskCache.answer;
        taskCache.setImage(extractImageSrcs(answer));
        taskCache.setAnswer(removeImgTags(answer));
    }

    /**
     * 群答疑答案提取图片
     */
    public void processGroupAnswerImages(GsonGTGetGroupAnswerContent content) {
        String userAnswer = content.getUserAnswer();
        content.setAnswerImg(extractImageSrcs(userAnswer));
        content.setUserAnswer(removeImgTags(userAnswer));
    }

    /**
     * 作业内容提取图片
     */
    public void processWorkImages(GivePointDetailResp gtwdObj) {
        String workContent = gtwdObj.getWorkContent();
        gtwdObj.setImags(extractImageSrcs(workContent));
        gtwdObj.setWorkContent(removeImgTags(workContent));
    }
}
