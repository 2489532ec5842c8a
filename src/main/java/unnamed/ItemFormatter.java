package unnamed;

import java.util.List;

/**
 * Turns items into the labels a spinner shows: one item, or a selection of them.
 */
public interface ItemFormatter<T> {
    String format(T item);

    /**
     * One label for the whole selection, shown instead of single labels.
     */
    String formatList(List<T> items);
}
