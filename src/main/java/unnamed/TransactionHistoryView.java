/*
 * Defines what the history screen exposes: a sink for the list, a progress indicator, the control
 * sets for headers and rows, and the callback through which the screen asks for more pages and
 * gets the presenter that binds them.
 */
package unnamed;

import java.util.List;

/** The credit history by month, loaded page by page. */
public interface TransactionHistoryView extends ProcessorView {
    void showItems(List<TransactionItem> items);

    ContainerControl getProgressView();

    interface StickyHeaderView {
        TextControl getCurrencyView();

        TextControl getMonthView();
    }

    interface ItemView {
        TextControl getDateView();

        TextControl getTitleView();

        TextControl getCommentView();

        StatusTextControl getAmountView();

        StatusTextControl getOperationView();
    }

    interface Callback extends ProcessorView.Callback {
        void onLoadMore();

        HistoryPresenter<StickyHeaderView, ItemView, ?> getPresenter();
    }
}
