/*
 * Keeps the sticky header decoration in step with the adapter by invalidating it when the whole
 * data set changes or items are inserted or removed; other notifications, such as range changes
 * and moves, keep RecyclerView's default handling.
 */
package com.lanviren.taxi.newdriver.view;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.StickyHeaderDecoration;

public final class RecentJobsDataObserver extends RecyclerView.AdapterDataObserver {

    public final StickyHeaderDecoration helper;

    public RecentJobsDataObserver(StickyHeaderDecoration helper) {
        this.helper = helper;
    }

    @Override
    public void onChanged() {
        helper.invalidate();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        helper.invalidate();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        helper.invalidate();
    }
}
