/*
 * Supplies a fixed menu of three titled items, each row showing a title and an icon that changes
 * with view state. The constructor builds the item list once. getView inflates a new row per call
 * and gives the icon a StateListDrawable made from the item's normal and selected icon resources.
 */
package com.obdera.yuanjian.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部上部分的菜单adapter
 */
public class MenuAdapter extends BaseAdapter {


    private Context context;

    private List<MenuItem> menuItems;

    public MenuAdapter(Context context) {
        this.context = context;

        menuItems = buildMenuItems();
    }

    /**
     * Builds an icon that follows view state, where -1 for an argument gives a null drawable in
     * that slot. StateListDrawable uses the first added state set the view matches, so order
     * matters. Enabled+focused and plain focused show the third argument, pressed with or without
     * enabled shows the second, and everything else shows the first. For example, a view that is
     * enabled, focused and pressed matches the first set and shows the third icon.
     */
    private StateListDrawable createStateDrawable(Context context, final int iocEnable,
                                                  final int iconDisable,
                                                  final int iconEnable) {
        StateListDrawable listDrawable = new StateListDrawable();

        // Any value other than -1 must be a real drawable resource id, or the lookup throws
        // Resources.NotFoundException.
        Drawable drawableEnable = iocEnable == -1 ? null :
                context.getResources().getDrawable
                        (iocEnable);
        Drawable drawableDisable = iconDisable == -1 ? null :
                context.getResources().getDrawable
                        (iconDisable);
        Drawable drawablePressed = iconEnable == -1 ? null :
                context.getResources().getDrawable(iconEnable);

        listDrawable.addState(new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused},
                drawablePressed);
        listDrawable.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                drawableDisable);
        listDrawable.addState(new int[]{android.R.attr.state_focused}, drawablePressed);
        listDrawable.addState
                (new int[]{android.R.attr.state_pressed},
                        drawableDisable);
        listDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableEnable);
        // The empty set matches every state, so it must stay last as the fallback; a state added
        // after it would never be chosen.
        listDrawable.addState(new int[]{}, drawableEnable);

        return listDrawable;

    }


    /**
     * Builds the items in display order, so list index 0 is the first row. The last constructor
     * argument is the style value: 0 for the first item and 1 for the other two.
     */
    public List<MenuItem> buildMenuItems() {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();

        MenuItem addItem = new MenuItem("签到", R.mipmap.yr_menu_item_icon_qd,
                R.mipmap.yr_menu_item_icon_qd_sele, 0);
        menuItems.add(addItem);

        MenuItem orderItem = new MenuItem("随堂测", R.mipmap.yr_menu_item_icon_class,
                R.mipmap.yr_menu_item_icon_class_sele, 1);
        menuItems.add(orderItem);

        MenuItem discoverItem = new MenuItem("更多", R.mipmap.yr_menu_item_icon_more,
                R.mipmap.yr_menu_item_icon_more_sele, 1);
        menuItems.add(discoverItem);

        return menuItems;
    }

    @Override
    public int getCount() {
        // Always three, since the private list is only assigned in the constructor from
        // buildMenuItems.
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View itemView = View.inflate(context, R.layout.yr_fragment_class_bottom_menu_item, null);
        ImageView menuItemIcon = (ImageView) itemView.findViewById(R.id.menu_item_icon);
        TextView menuItemTitle = (TextView) itemView.findViewById(R.id.tv_title);
        MenuItem menuItem = menuItems.get(position);
        // The selected icon fills both the pressed and focused slots, so pressing or focusing
        // shows the same selected image, and an idle row shows the normal icon.
        Drawable drawable = createStateDrawable(context, menuItem.getIconRes(),
                menuItem.getSelectedIconRes(),
                menuItem.getSelectedIconRes());
        menuItemIcon.setImageDrawable(drawable);
        menuItemTitle.setText(menuItem.getTitle());


        return itemView;
    }


    /**
     * Non-static inner class, so each MenuItem holds a reference to its adapter; title and icons
     * are fixed after construction while style is a public mutable field.
     */
    class MenuItem {
        private String title;
        private int iconRes;
        private int selectedIconRes;
        public int style;

        public MenuItem(String title, int iconRes, int selectedIconRes, int style) {
            this.title = title;
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            this.style = style;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getSelectedIconRes() {
            return selectedIconRes;
        }
    }


}
