/*
 * Shared stateless action that calls onRefresh on whichever callback it is given; the recent jobs
 * list sends it when scrolling reaches the end.
 */
package com.lanviren.taxi.newdriver.view;

import unnamed.RecentJobsView;
import unnamed.ValueListener;

public final class RecentJobsRefreshAction implements ValueListener<RecentJobsView.Callback> {
    public static final RecentJobsRefreshAction INSTANCE = new RecentJobsRefreshAction();

    @Override
    public final void accept(RecentJobsView.Callback callback) {
        callback.onRefresh();
    }

}
