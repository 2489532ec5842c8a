/*
 * Does the on-the-way screen's Android side for its presenter: dialling, messaging and navigation
 * go through the activity. showStops turns each new stop list into row-level change notices by
 * comparing it with the list and next-stop index from the previous call. The first call reports
 * only a full change.
 */
package unnamed;

import android.app.Activity;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import java.util.Arrays;
import java.util.List;

/** The on-the-way activity's own part of the order: it starts the activity's intents and keeps the stop rows it shows. */
public class DriverOnTheWayInteractor implements DriverOnTheWayView.DriverOnTheWayPresenter {
    public final Activity activity;
    public final DriverOnTheWayView view;
    public List<Order.Stop> shown;
    public int shownNext;

    public DriverOnTheWayInteractor(Activity activity, DriverOnTheWayView view, DriverOnTheWayView.DriverOnTheWayCallbacks callbacks) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void dial(String phone) {
        ActivityUtils.dial(activity, phone);
    }

    @Override
    public void sendMessage(String phone) {
        ActivityUtils.sendMessage(activity, phone);
    }

    /**
     * The activity must be a ProcessorActivity, or the cast in navigate throws.
     */
    @Override
    public void navigate(Order.Stop stop) {
        ((ProcessorActivity<?, ?, ?>) activity).createNavigator().navigateTo(stop.latitude, stop.longitude);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showStops(List<Order.Stop> stops, int nextStop) {
        if (shown == null) {
            view.notifyAddressesChanged();
        } else {
            // The rows between the equal head and tail are the ones the new route replaced.
            int start = 0, oldEnd = shown.size(), newEnd = stops.size();
            while (start < oldEnd && start < newEnd && shown.get(start).equals(stops.get(start))) {
                start++;
            }
            while (oldEnd > start && newEnd > start && shown.get(oldEnd - 1).equals(stops.get(newEnd - 1))) {
                oldEnd--;
                newEnd--;
            }
            if (oldEnd > start) {
                view.onAddressesRemoved(Arrays.asList(new Pair<>(start, oldEnd - start)));
            }
            if (newEnd > start) {
                view.onAddressesInserted(Arrays.asList(new Pair<>(start, newEnd - start)));
            }
            for (int i = 0; i < stops.size(); i++) {
                // Rows outside the replaced run are redrawn only if they crossed the next stop,
                // passed before and pending now or the reverse.
                if ((i < start || i >= newEnd) && (i < nextStop) != (i < shownNext)) {
                    view.notifyAddressChanged(i);
                }
            }
        }
        shown = stops;
        shownNext = nextStop;
    }
}
