/*
 * Lists uploaded resources with name, type, upload date and thumbnail, plus a select button whose
 * state comes from two sources: the entity's own resource state, where "1" counts as already
 * chosen, and a comma-separated ID string fetched from the ResourceSelectCallback on every bind.
 * Tapping the button of an unchosen row hands the entity and that button to the callback's
 * onSelect. setCallback must be called before rows are shown, because binding and clicks both go
 * through the callback. Thumbnails are loaded through the shared ImageLoader instance.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 资源适配器
 */
public class ResourceAdapter extends BaseAdapter {
    List<GsonResourceItem.ResourceListEntity> items = new ArrayList<GsonResourceItem.ResourceListEntity>();
    Activity activity;
    LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ImageLoadingListener displayOptions;
    private int mode = 1;
    private ResourceSelectCallback callback;
    private String selectedIds;

    public ResourceAdapter(Activity activity, List<GsonResourceItem.ResourceListEntity> items, int mode) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.mode = mode;
        initLoader();
    }

    private void initLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new ImageLoadListener();

    }

    /**
     * Fetches the selection from the callback on every call, so it always reflects the latest
     * string. With "12,34" and resourceID "34" the split yields "12" and "34" and the second
     * matches; empty pieces, such as the middle one in "12,,34", are skipped; a string without a
     * comma must equal the ID exactly. A null or empty string selects nothing.
     */
    private boolean isSelected(String resourceID) {
        selectedIds = callback.getSelectedIds();
        boolean isSelected = false;
        if (EmptyChecker.isNotEmpty(selectedIds)) {
            if (selectedIds.contains(",")) {
                String[] tempStrings = selectedIds.split(",");
                for (String tempid : tempStrings) {
                    if (EmptyChecker.isNotEmpty(tempid) && resourceID.equals(tempid)) {
                        isSelected = true;
                        break;
                    }
                }
            } else {
                if (selectedIds.equals(resourceID)) {
                    isSelected = true;
                }
            }
        }

        return isSelected;
    }

    public void setCallback(ResourceSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged to redraw.
     */
    public void updateData(List<GsonResourceItem.ResourceListEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ResourceViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.task_resource_item, null);
            holder = new ResourceViewHolder();
            holder.dateText = (TextView) view.findViewById(R.id.resource_date_txt);
            holder.typeText = (TextView) view.findViewById(R.id.resource_type_txt);
            holder.nameText = (TextView) view.findViewById(R.id.resource_name_txt);
            holder.selectButton = (TextView) view.findViewById(R.id.resource_select_btn);
            holder.thumbImage = (ImageView) view.findViewById(R.id.resource_item_icon_img);
            view.setTag(holder);
        } else {
            holder = (ResourceViewHolder) view.getTag();
        }
        final GsonResourceItem.ResourceListEntity entity = items.get(position);
        // For a null entity the row is returned untouched, still showing whatever the recycled
        // view held.
        if (null != entity) {
            holder.nameText.setText(entity.getResourceName());
            holder.typeText.setText(entity.getResourceType());
            holder.dateText.setText("上传时间：" + entity.getResourceDate());
            // The thumbnail is set only when a URL is present; without one, a recycled ImageView
            // keeps the previous row's image.
            if (EmptyChecker.isNotEmpty(entity.getImgUrl())) {
                imageLoader.displayImage(entity.getImgUrl(), holder.thumbImage);
            }
            // The state check comes first, so rows in state "1" are marked chosen without asking
            // the callback for the selected IDs.
            if ("1".equals(entity.getResourceState()) || isSelected(entity.getResourceID())) {
                holder.selectButton.setText("已选用");
                // Chosen rows get gray text and are made unclickable, so a listener left over from
                // an earlier bind of this view does not fire.
                holder.selectButton.setClickable(false);
                holder.selectButton.setTextColor(activity.getResources().getColor(R.color.gray));

            } else {
                // Unchosen rows get the accent colour and a new listener on every bind, which
                // replaces any listener attached for the item this view showed before.
                holder.selectButton.setTextColor(activity.getResources().getColor(R.color.title_bar_bg_color));
                holder.selectButton.setClickable(true);
                holder.selectButton.setText("选用");
                final ResourceViewHolder selectedHolder = holder;
                holder.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onSelect(entity, selectedHolder.selectButton);
                    }
                });

            }
        }
        return view;
    }


    public static class ResourceViewHolder {
        public TextView dateText;
        public TextView typeText;
        public TextView nameText;
        public TextView selectButton;
        public ImageView thumbImage;
    }

    /**
     * Implemented by the screen that owns the list: getSelectedIds returns the comma-separated IDs
     * already picked, and onSelect receives the tapped entity together with its button.
     */
    public interface ResourceSelectCallback {
        void onSelect(GsonResourceItem.ResourceListEntity entity, TextView selectedButton);

        String getSelectedIds();
    }

    /**
     * Fades an image in over 1000 ms only the first time its URI finishes loading; later loads of
     * the same URI are shown without animation. loadedUris is static, so this memory is shared by
     * every adapter, and the synchronized wrapper makes each contains or add call atomic on its
     * own.
     */
    private static class ImageLoadListener extends SimpleImageLoadingListener {
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
