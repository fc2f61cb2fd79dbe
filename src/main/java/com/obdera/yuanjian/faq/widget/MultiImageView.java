/*
 * Shows a list of image URLs as rows of square ImageViews loaded by Universal Image Loader, and
 * reports taps and long presses with each image's index. Sizes come from the width stored by
 * onMeasure in the static measuredWidth, which all instances share. Before that width exists,
 * layoutImages adds one placeholder View. setList stores the URLs, computes item size and layout
 * params when the width is known, and rebuilds the children. onMeasure calls setList again the
 * first time a positive width is seen.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.util.AppInfo;
import com.obdera.yuanjian.R;

import java.util.List;

public class MultiImageView extends LinearLayout {
    private List<String> imageUrls;

    private int itemSize = 0;

    private int spacing = AppInfo.dip2px(getContext(), 3);
    private int columnCount = 3;

    /**
     * Static, so once any instance measures a positive width, setList on any later instance lays
     * out images immediately; nothing in this class resets it.
     */
    public static int measuredWidth;
    public static int measuredHeight;
    /**
     * One third of measuredWidth; used only for images created with isGrid false.
     */
    private int maxImageHeight;

    private LinearLayout.LayoutParams otherColumnParams;
    private LinearLayout.LayoutParams firstColumnParams;
    private LinearLayout.LayoutParams rowLayoutParams;

    private LinearLayout.LayoutParams singleLayoutParams;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * Failed loads show ic_stub. Images are cached in memory and on disk and decoded as RGB_565,
     * at 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()//
            .showImageOnFail(R.drawable.ic_stub)//
            .cacheInMemory(true)//
            .cacheOnDisk(true)//
            .resetViewBeforeLoading(true)//
            .bitmapConfig(Bitmap.Config.RGB_565)//
            .build();

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initLayoutParams() {
        // Every item is an itemSize square. Only columns after the first get a left margin of
        // spacing, so gaps fall between images and never at a row's start.
        singleLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        firstColumnParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        otherColumnParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        otherColumnParams.setMargins(spacing, 0, 0, 0);
        rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ImageView createImageView(int position, boolean isGrid) {
        String url = imageUrls.get(position);
        ImageView imageView = new ColorFilterImageView(getContext());

        if (isGrid) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The column index is position % columnCount: with 2 columns, positions 0 and 2 start
            // their rows.
            imageView.setLayoutParams(position % columnCount == 0 ? firstColumnParams : otherColumnParams);
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setMaxHeight(maxImageHeight);
            imageView.setLayoutParams(singleLayoutParams);
        }

        // The id comes from the URL's hashCode, so repeated URLs share an id.
        imageView.setId(url.hashCode());

        // The listeners keep the position, so callbacks report the image's index in imageUrls.
        imageView.setOnClickListener(new ItemClickListener(position));
        imageView.setOnLongClickListener(new ItemLongClickListener(position));
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
        return imageView;
    }

    private void layoutImages() {
        // VERTICAL stacks each row layout below the previous one.
        setOrientation(VERTICAL);

        // Removing the old children first lets every setList call replace the placeholder or an
        // earlier grid.
        this.removeAllViews();

        // 初始化没有测量结束的时候，measuredWidth=0 的情况，先添加一个View, 在setList(List<String>)的时候删除该View
        if (measuredWidth == 0) {
            addView(new View(getContext()));
            return;
        }

        if ((null == imageUrls) || (0 == imageUrls.size())) {
            return;
        }

        int totalCount = imageUrls.size();

        // Four images form a 2x2 grid; any other count uses three columns.
        if (totalCount == 4) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }

        // Rounds up: 7 images in 3 columns give 2 + 1 = 3 rows, and the last row gets 7 % 3 = 1
        // image.
        int rowCount = totalCount / columnCount + (totalCount % columnCount > 0 ? 1 : 0);

        for (int i = 0; i < rowCount; ++i) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(rowLayoutParams);
            // Rows after the first get top padding equal to spacing, as the vertical gap.
            if (i != 0) {
                rowLayout.setPadding(0, spacing, 0, 0);
            }

            int columnCountOfRow = columnCount;

            if ((i == rowCount - 1) && (totalCount % columnCount > 0)) {
                columnCountOfRow = totalCount % columnCount;
            }

            addView(rowLayout);
            // base is the overall index of the row's first image; with 3 columns, row 2 starts at
            // image 6.
            int base = i * columnCount;
            for (int j = 0; j < columnCountOfRow; ++j) {
                ImageView imageView = createImageView(base + j, true);
                rowLayout.addView(imageView);
            }
        }
    }

    /**
     * Only EXACTLY yields the spec size. UNSPECIFIED yields 0, and AT_MOST yields min(0, size), so
     * also 0.
     */
    private int resolveSpecSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                result = 0;
                result = Math.min(result, MeasureSpec.getSize(measureSpec));
                break;
        }
        return result;
    }

    private int resolveSpecSizeOrZero(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = 0;
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs until some instance records a positive width. An AT_MOST width resolves to 0, so
        // only an EXACTLY pass can set it, and then the URLs saved by an earlier setList are laid
        // out.
        if (measuredWidth == 0) {
            int w = resolveSpecSizeOrZero(widthMeasureSpec);
            if (w > 0) {
                measuredWidth = w;
                if ((null != imageUrls) && (0 < imageUrls.size())) {
                    setList(imageUrls);
                }
            }

            measuredHeight = resolveSpecSize(heightMeasureSpec);

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(List<String> urls) throws IllegalArgumentException {
        imageUrls = urls;

        if (measuredWidth > 0) {
            // Sized for four items and two gaps: width 720 with spacing 6 px gives (720 - 12) / 4
            // = 177. At most three columns are used, so rows are narrower than the view.
            itemSize = (measuredWidth - spacing * 2) / 4;

            maxImageHeight = measuredWidth * 1 / 3;

            initLayoutParams();
        }

        layoutImages();
    }

    private class ItemClickListener implements OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }

    }

    private class ItemLongClickListener implements OnLongClickListener {
        private int position;

        public ItemLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // true only when a listener consumed the long press, so without one a normal click can
            // still follow.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
