/*
 * Shows the options of one homework question. Each row holds an option's content and a letter or
 * true/false icon that is highlighted when the option's status is not 0. Before any row is bound,
 * the constructor looks at the first option to decide between a web-based ExamView layout and a
 * TextView layout for every row. TextView rows render HTML through an image getter. The getter
 * loads local images directly and fetches remote ones in the background, to a cache file or into
 * memory, then redraws the rows once an image arrives. Taps on a row's icon go to the
 * OptionClickListener with that row's position.
 */
package com.obdera.yuanjian.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.common.codec.HashUtil;
import com.obdera.log.Logger2;
import com.obdera.util.BitmapUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.adapter.OptionClickListener;
import com.obdera.yuanjian.faq.widget.ExamView;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Question options adapter for homework.
 *
 */
public class HomeworkTextAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<Option2> items;
	private Question2 homeworkDetail;
	private OptionClickListener examAdapterListener;
	/**
	 * Folder for downloaded images: the external storage path joined with the configured
	 * "imagepath" property.
	 */
	private String imageBasePath;
	/**
	 * Matches "<" followed by a digit, which fromHtml would otherwise read as the start of a tag.
	 */
	private Pattern pattern = Pattern.compile("<\\d");
	/**
	 * Set once from the first option. When that option holds table or img markup, every row uses
	 * the ExamView layout. Only the all-lowercase and all-uppercase tag forms are checked.
	 */
	private boolean isCotainPoint = false;
	private Html.ImageGetter imageGetter;
	/**
	 * Remote images fetched in the background, by source: null while one is on its way or when it
	 * went to the cache file; the image itself when it was streamed as storage is not writable.
	 */
	private Map<String, Drawable> remoteImages = new HashMap<String, Drawable>();
	
	public class ViewHolder {
		public TextView textView;
		public ImageView image;
		public ExamView examView;
		public View divider;
	}
	
	public HomeworkTextAdapter(Context context, List<Option2> items, Question2 homeworkDetail, 
			OptionClickListener examAdapterListener) {
		super();
		this.examAdapterListener = examAdapterListener;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.homeworkDetail = homeworkDetail;
		imageBasePath = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ BaseConfig.getInstance().getProperties().getProperty("imagepath");
		
		imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				// Html.fromHtml calls this getter on the thread that binds the view, so a remote
				// image is fetched in the background and the rows are bound again once it is in.
				if (source.contains("http")) {
					// Each remote image is cached under a hash of its URL with a .gif name, so the
					// same URL always maps to the same file.
					final String filepath = imageBasePath + "/" + HashUtil.hash(source) + ".gif";
					File file = new File(filepath);
					if (file.isFile()) {	//已下载过
						drawable = Drawable.createFromPath(filepath);
					} else if (SdCardUtil.isExternalStorageWritable()) { //下载后刷新
						// The key is added before the download starts, so binds made while it runs
						// start no new task. The entry stays null afterwards, and later binds find
						// the file instead. A failed download keeps its key, so this adapter does
						// not try it again.
						if (!remoteImages.containsKey(source)) {
							remoteImages.put(source, null);
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(Void... params) {
									return BitmapUtils.downloadImage(source, filepath);
								}

								@Override
								protected void onPostExecute(Boolean downloaded) {
									if (downloaded) {
										// Rebinding the rows makes fromHtml call this getter
										// again, and it now finds the file.
										notifyDataSetChanged();
									}
								}
							}.execute();
						}
					} else { //仅先显示出来
						// Returns the stored image once it has streamed, or null while it is still
						// loading.
						drawable = remoteImages.get(source);
						if (!remoteImages.containsKey(source)) {
							remoteImages.put(source, null);
							new AsyncTask<Void, Void, Drawable>() {
								@Override
								protected Drawable doInBackground(Void... params) {
									try (InputStream is = new URL(source).openStream()) {
										return Drawable.createFromStream(is, "");
									} catch (Exception e) {
										e.printStackTrace();
										// A failed stream leaves fromHtml its placeholder for that
										// image.
										return null;
									}
								}

								@Override
								protected void onPostExecute(Drawable streamed) {
									// The result is stored even when null, so the key stays and
									// the stream is not started again.
									remoteImages.put(source, streamed);
									if (streamed != null) {
										notifyDataSetChanged();
									}
								}
							}.execute();
						}
					}	
				} else {
					// Sources without "http" are treated as local file paths.
					drawable = Drawable.createFromPath(source);
				}
				// Images are drawn at one and a half times their own size, so 40 by 20 becomes 60
				// by 30. Integer division drops fractions, so a width of 41 gives 61.
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
							drawable.getIntrinsicHeight() * 3 / 2);
				}
				return drawable;
			}
		};
		
		// An empty list keeps the TextView layout.
		if (items.size() > 0) {
			String content = items.get(0).getOption();
			if (content.contains("<table") 
					|| content.contains("<img") 
					|| content.contains("<TABLE") 
					|| content.contains("<IMG")) {
				isCotainPoint = true;
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the option.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The layout depends only on isCotainPoint, which is fixed at construction, so a
			// recycled view always matches the holder fields used below.
			if (isCotainPoint)
				view = inflater.inflate(R.layout.exam_opions_webview, null);
			else
				view = inflater.inflate(R.layout.exam_opions_item, null);
		}
		
		ViewHolder holder = (ViewHolder)view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			if (isCotainPoint)
				holder.examView = (ExamView)view.findViewById(R.id.text);
			else
				holder.textView = (TextView)view.findViewById(R.id.text);
			holder.divider = view.findViewById(R.id.divide_line);
			holder.image = (ImageView)view.findViewById(R.id.delete);
			view.setTag(holder);
			
			// The listener is attached once per inflated view and reads its row from the icon's
			// tag. The tag is reset on every bind, so a recycled row reports its current position.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger2.debug("AAA", "RRR");
					int position = (Integer)v.getTag();
					examAdapterListener.onOptionClick(HomeworkTextAdapter.this, homeworkDetail, position);
				}
				
			});
		}
		// 图片（或选项）游览事件
		holder.image.setTag(position);
		
		String one = items.get(position).getOption();
		if (isCotainPoint)
			holder.examView.loadContent(one);
		else {
			// 去除一些无关标签
			one = one.replace("\n\t", "");
			Matcher matcher = pattern.matcher(one);
			// Each "<digit>" becomes "&lt;digit", so "a<3" displays as "a<3" and not as a broken
			// tag.
			while (matcher.find()) {
				one = one.replace(matcher.group(), "&lt;" + matcher.group().replace("<", ""));
			}
			
			CharSequence charSequence = Html.fromHtml(one, imageGetter, null);
			holder.textView.setText(charSequence);
		}
		
		// Status 0 gets the normal icons and the drawable divider. Any other status gets the
		// highlighted icons and a solid divider color. Sequence picks the icon: question type 2
		// has seven icons for 0 to 6, type 1 has four for 0 to 3, and type 3 has two for 0 and 1.
		int selective = items.get(position).getStatus();
		int sequence = items.get(position).getSequence();
		if (selective == 0) {
			if (homeworkDetail.getQuesTypeId() == 2) {
				if (sequence == 0) {
					holder.image.setImageResource(R.drawable.multiple_a_normal);
				} else if (sequence == 1) {
					holder.image.setImageResource(R.drawable.multiple_b_normal);
				} else if (sequence == 2) {
					holder.image.setImageResource(R.drawable.multiple_c_normal);
				} else if (sequence == 3) {
					holder.image.setImageResource(R.drawable.multiple_d_normal);
				} else if (sequence == 4) {
					holder.image.setImageResource(R.drawable.multiple_e_normal);
				} else if (sequence == 5) {
					holder.image.setImageResource(R.drawable.multiple_h_normal);
				} else if (sequence == 6) {
					holder.image.setImageResource(R.drawable.multiple_g_normal);
				}
			} else if (homeworkDetail.getQuesTypeId() == 1) {
				if (sequence == 0) {
					holder.image.setImageResource(R.drawable.option_a_normal);
				} else if (sequence == 1) {
					holder.image.setImageResource(R.drawable.option_b_normal);
				} else if (sequence == 2) {
					holder.image.setImageResource(R.drawable.option_c_normal);
				} else if (sequence == 3) {
					holder.image.setImageResource(R.drawable.option_d_normal);
				}
			}  else if (homeworkDetail.getQuesTypeId() == 3) {
				if (sequence == 0) {
					holder.image.setImageResource(R.drawable.choose_right_normal);
				} else if (sequence == 1) {
					holder.image.setImageResource(R.drawable.choose_false_normal);
				}
			} else {
				// Other question types hide the icon. This happens only in the unselected branch.
				holder.image.setVisibility(View.INVISIBLE);
			}
			if (!isCotainPoint)
				holder.textView.setTextColor(0xff3e3e3e);
			holder.divider.setBackgroundResource(R.drawable.exam_option_item_bg);
		} else {
			if (homeworkDetail.getQuesTypeId() == 2) {
				if (sequence == 0) {
					holder.image.setImageResource(R.drawable.multiple_a_highlight);
				} else if (sequence == 1) {
					holder.image.setImageResource(R.drawable.multiple_b_highlight);
				} else if (sequence == 2) {
					holder.image.setImageResource(R.drawable.multiple_c_highlight);
				} else if (sequence == 3) {
					holder.image.setImageResource(R.drawable.multiple_d_highlight);
				} else if (sequence == 4) {
					holder.image.setImageResource(R.drawable.multiple_e_highlight);
				} else if (sequence == 5) {
					holder.image.setImageResource(R.drawable.multiple_h_highlight);
				} else if (sequence == 6) {
					holder.image.setImageResource(R.drawable.multiple_g_highlight);
				}
			} else if (homeworkDetail.getQuesTypeId() == 1) {
				if (sequence == 0) {
					holder.image.setImageResource(R.drawable.option_a_highlight);
				} else if (sequence == 1) {
					holder.image.setImageResource(R.drawable.option_b_highlight);
				} else if (sequence == 2) {
					holder.image.setImageResource(R.drawable.option_c_highlight);
				} else if (sequence == 3) {
					holder.image.setImageResource(R.drawable.option_d_highlight);
				}
			}  else if (homeworkDetail.getQuesTypeId() == 3) {
				if (sequence == 0) {
					holder.image.setImageResource(R.drawable.choose_right_press);
				} else if (sequence == 1) {
					holder.image.setImageResource(R.drawable.choose_false_press);
				}
			}
			if (!isCotainPoint)
				holder.textView.setTextColor(0xff3e3e3e);
			// Selected rows use a flat color divider instead of the drawable background.
			holder.divider.setBackgroundColor(0xffeaeaea);
		}
		
		return view;
	}
}
