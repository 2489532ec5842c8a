/*
 * Makes smooth scrolls end with the target item lined up at the start of the list, not just
 * brought into view. smoothScrollToPosition builds a fresh StartSnapScroller for each request. The
 * scroller asks the enclosing manager for the direction toward the target position.
 */
package com.lanviren.platform.android.recycler;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        StartSnapScroller startSnapScroller = new StartSnapScroller(recyclerView.getContext());
        startSnapScroller.setTargetPosition(position);
        startSmoothScroll(startSnapScroller);
    }

    /**
     * Non-static inner class so it can call the enclosing manager's
     * computeScrollVectorForPosition. Only the vertical snap preference is overridden, so
     * SNAP_TO_START lines up the target's top edge with the list's top edge.
     */
    public class StartSnapScroller extends LinearSmoothScroller {

        public StartSnapScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
