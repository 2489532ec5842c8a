/*
 * Loads the driver's credit transactions page by page from the server into one growing list and
 * binds them to rows grouped under month headers. render asks for the first page once. After that,
 * onLoadMore requests the page that starts at the current item count, and an empty page marks the
 * history complete and stops further requests. A header id packs year and month into one int;
 * grouping and header binding both decode it.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The credit history, a page at a time (the next when the list reaches its end), under sticky
 * month headers with the currency; money that left the account and failed operations get the
 * error style.
 */
public class TransactionHistoryPresenter extends AccountScreen<TransactionHistoryView> implements TransactionHistoryView.Callback,
        HistoryPresenter<TransactionHistoryView.StickyHeaderView, TransactionHistoryView.ItemView, StatusTextControl.Status> {
    public final List<TransactionItem> items = new ArrayList<>();
    public boolean loaded;
    public boolean complete;

    @Override
    public void render() {
        if (!loaded) {
            loaded = true;
            onLoadMore();
        }
        view.getNavigationUp().setClickAction(this::close);
        view.getProgressView().setVisible(busy);
        // Not before the first page is in, or the list would say there are none meanwhile.
        if (complete || !items.isEmpty()) {
            view.showItems(items);
        }
        showError();
    }

    @Override
    public void onLoadMore() {
        if (!busy && !complete) {
            // The offset is the number of items already held, so each page continues after the
            // last one.
            processor.server().getTransactions(session(), items.size(), reply(page -> {
                items.addAll(page);
                complete = page.isEmpty();
            }));
            update();
        }
    }

    @Override
    public HistoryPresenter<TransactionHistoryView.StickyHeaderView, TransactionHistoryView.ItemView, ?> getPresenter() {
        return this;
    }

    @Override
    public int getHeaderId(TransactionItem item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.time);
        // The id is the year times 12 plus the zero-based month; year 2000 with month index 2
        // gives 2000*12+2 = 24002.
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    @Override
    public void bind(int headerId, TransactionHistoryView.StickyHeaderView header) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Division and remainder reverse getHeaderId, so 24002 gives year 2000 and month index 2.
        // clear runs first so that no other field carries over into the date.
        calendar.set(headerId / 12, headerId % 12, 1);
        header.getMonthView().setValue(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.getTime()));
        // The currency comes from the first loaded item of that month; the later items of the
        // month are not checked.
        for (TransactionItem item : items) {
            if (getHeaderId(item) == headerId) {
                header.getCurrencyView().setValue(item.currency);
                break;
            }
        }
    }

    @Override
    public void bind(TransactionItem item, TransactionHistoryView.ItemView itemView) {
        itemView.getDateView().setValue(new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault()).format(new Date(item.time)));
        itemView.getTitleView().setValue(item.title);
        itemView.getCommentView().setValue(item.comment);
        itemView.getCommentView().setVisible(item.comment != null);
        // Always signed, with two decimals in US format: -5 shows as -5.00 and 12.5 as +12.50.
        itemView.getAmountView().setValue(String.format(Locale.US, "%+.2f", item.amount));
        itemView.getAmountView().bind(item.amount < 0 ? StatusTextControl.Status.ERROR : StatusTextControl.Status.NORMAL);
        itemView.getOperationView().setValue(item.operation);
        itemView.getOperationView().bind(item.failed ? StatusTextControl.Status.ERROR : StatusTextControl.Status.NORMAL);
    }
}
