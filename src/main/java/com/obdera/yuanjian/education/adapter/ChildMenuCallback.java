/*
 * Turns the student popup's two choices into add and remove calls on the adapter's child listener,
 * passing the owner's group and child positions.
 */
package com.obdera.yuanjian.education.adapter;

import com.obdera.yuanjian.prepare.view.ActionPopup;

class ChildMenuCallback implements ActionPopup.Callback {

    final ChildMoreClickListener owner;

    ChildMenuCallback(ChildMoreClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFirstClick() {
        // The listener is read at tap time, and ChildMoreClickListener shows the popup only after
        // checking it was set.
        owner.adapter.childActionListener.onChildAdd(owner.groupPosition, owner.childPosition);
    }

    @Override
    public void onSecondClick() {
        owner.adapter.childActionListener.onChildRemove(owner.groupPosition, owner.childPosition);
    }
}
