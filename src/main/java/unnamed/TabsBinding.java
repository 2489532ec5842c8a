/*
 * Wraps a Material TabLayout so that tabs the user picks reach a ValueListener, while selections
 * made from code stay silent. The constructor records the current tab and registers a listener
 * that reports only positions that differ from selected. selectTab writes selected before calling
 * select, so the callback that follows matches and is dropped.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public class TabsBinding extends ContainerBinding<TabLayout> implements TabsControl {
    public ValueListener<Integer> listener;
    // The presenter's own selection is stored first, so its tab callback is not reported back.
    public int selected;

    public TabsBinding(TabLayout view) {
        super(view);
        selected = view.getSelectedTabPosition();
        view.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() != selected) {
                    selected = tab.getPosition();
                    // Until setChangeListener is called, user picks still update selected but are
                    // not reported.
                    if (listener != null) {
                        listener.accept(selected);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the newly selected tab matters.
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting changes nothing.
            }
        });
    }

    @Override
    public void selectTab(int position) {
        selected = position;
        TabLayout.Tab tab = view.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void setChangeListener(ValueListener<Integer> listener) {
        this.listener = listener;
    }
}
