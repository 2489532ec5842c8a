package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first row of each section. Header views are not rows: they are made
 * by the adapter, measured once, cached per header id and drawn over the list; the first row of a
 * section gets the header's height as top offset. {@link #invalidate()} drops the cache after the
 * data changed.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    /** What an adapter offers: rows with equal ids share a header, NO_ID has none. */
    public interface Headers {
        long getHeaderId(int position);

        View createHeaderView(RecyclerView parent, int position);
    }

    public final Headers headers;
    // Sticky: the header of the top row stays pinned until the next section pushes it up.
    public final boolean sticky;
    /**
     * Header views by header id. After a data change a cached id would draw the old header until
     * invalidate is called.
     */
    public final Map<Long, View> views = new HashMap<>();

    public SectionDecoration(Headers headers) {
        this(headers, false);
    }

    public SectionDecoration(Headers headers, boolean sticky) {
        this.headers = headers;
        this.sticky = sticky;
    }

    public void invalidate() {
        views.clear();
    }

    /** The measured header view of the section that the row at this position belongs to. */
    public View getSectionView(RecyclerView parent, int position) {
        long id = headers.getHeaderId(position);
        View view = views.get(id);
        if (view == null) {
            view = headers.createHeaderView(parent, position);
            // The width inside the list's padding. onDrawOver shifts the header by the left
            // padding to match.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // Exact width and free height, so the header is as tall as its content needs.
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Not cached before the list has a width, or it would keep a zero-width header.
            if (width > 0) {
                views.put(id, view);
            }
        }
        return view;
    }

    public final boolean startsSection(int position) {
        long id = headers.getHeaderId(position);
        // E.g. header ids 0, 0, 1 start sections at rows 0 and 2.
        return id != RecyclerView.NO_ID && (position == 0 || headers.getHeaderId(position - 1) != id);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            // Room for the header above the first row of a section; other rows get no offset.
            rect.top = getSectionView(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || headers.getHeaderId(position) == RecyclerView.NO_ID) {
                continue;
            }
            // Only the topmost child can be pinned. It draws its section's header even when it is
            // not the first row of that section.
            boolean pinned = sticky && i == 0;
            if (!pinned && !startsSection(position)) {
                continue;
            }
            View header = getSectionView(parent, position);
            int height = header.getMeasuredHeight();
            // The header sits just above its row.
            int top = (int) child.getY() - height;
            if (pinned) {
                // Never above the list's top padding.
                top = Math.max(parent.getPaddingTop(), top);
                // The next section's header pushes the pinned one up instead of overlapping it.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && startsSection(nextPosition)) {
                        // E.g. height 40, next row at y 100 with a header of 40: top is at most
                        // 20, so the pinned header ends where the next one begins, at 60.
                        top = Math.min(top, (int) next.getY() - getSectionView(parent, nextPosition).getMeasuredHeight() - height);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
