package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the library's obfuscated build: a FrameLayout around a RecyclerView with only the
 * obfuscated members the app calls.
 */
public class UltimateRecyclerView extends FrameLayout {

    /** Told when the list is scrolled to its last item. */
    public interface g {
        void a(int itemsCount, int maxLastVisiblePosition);
    }

    public final RecyclerView e;
    public g loadMoreListener;
    public boolean loadMoreEnabled;
    // Set once the listener was told, cleared when the adapter's data changes, so one end of list
    // asks for one page.
    public boolean loadingMore;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        e = new RecyclerView(context);
        addView(e, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        e.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void a(boolean hasFixedSize) {
        e.setHasFixedSize(hasFixedSize);
    }

    public void a(RecyclerView.LayoutManager layoutManager) {
        e.setLayoutManager(layoutManager);
    }

    public void a(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadingMore = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loadingMore = false;
            }
        });
        e.setAdapter(adapter);
    }

    public void a(RecyclerView.ItemDecoration decoration) {
        e.addItemDecoration(decoration);
    }

    public void a(RecyclerView.OnScrollListener listener) {
        e.addOnScrollListener(listener);
    }

    public void a(g listener) {
        loadMoreListener = listener;
    }

    public void f() {
        loadMoreEnabled = true;
    }

    public final void checkLoadMore() {
        RecyclerView.Adapter adapter = e.getAdapter();
        if (!loadMoreEnabled || loadingMore || loadMoreListener == null || adapter == null
                || !(e.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = adapter.getItemCount();
        int last = ((LinearLayoutManager) e.getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last == count - 1) {
            loadingMore = true;
            loadMoreListener.a(count, last);
        }
    }
}
