/*
 * Click handler for both plain views and adapter list items; both methods have empty bodies, so
 * neither kind of click has any effect.
 */
package com.obdera.yuanjian.course.player.pointtest;

import android.view.View;
import android.widget.AdapterView;

public class PointTestClickListener implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
