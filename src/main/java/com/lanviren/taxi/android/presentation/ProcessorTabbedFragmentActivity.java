/*
 * Keeps one fragment visible per action bar tab, with each tab's tag holding its Fragment.
 * switchTab hides the current tab's fragment, shows the new one in a single transaction and brings
 * the action bar's selection in line; currentTab remembers which tab is shown. On start, if
 * nothing is shown yet, the tab already selected in the action bar is adopted.
 */
package com.lanviren.taxi.android.presentation;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import unnamed.Actor;
import unnamed.ChildManager;
import unnamed.ProcessorView;

public abstract class ProcessorTabbedFragmentActivity<TActor extends Actor, TChildManager extends ChildManager, TCallback extends ProcessorView.Callback> extends ProcessorFragmentActivity<TActor, TChildManager, TCallback> {
    /**
     * The tab whose fragment is shown; null until the first switch.
     */
    public ActionBar.Tab currentTab;

    public ProcessorTabbedFragmentActivity() {
        // The listener is created but never registered
        new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab != currentTab) {
                    handleTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            }
        };
    }

    /**
     * Subclasses decide what choosing a tab other than currentTab does.
     */
    public abstract void handleTabSelected(ActionBar.Tab tab);

    public void selectTab(ActionBar.Tab tab) {
        if (tab != currentTab) {
            switchTab(tab);

        }
    }
    public final void switchTab(ActionBar.Tab tab) {
        // Not added to the back stack, so back does not step through tab switches;
        // commitAllowingStateLoss lets a switch go through even after state was saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        // A tag must be a Fragment; a current tab without a tag is simply not hidden.
        if (currentTab != null && currentTab.getTag() != null) {
            fragmentTransaction.hide((Fragment)currentTab.getTag());
        }

        currentTab = tab;
        fragmentTransaction.show((Fragment)tab.getTag());
        fragmentTransaction.commitAllowingStateLoss();
        ActionBar actionBar = getSupportActionBar();
        // The action bar is asked to select the tab only when it shows another one, so the same
        // tab is not selected again.
        if (actionBar.getSelectedTab() != tab) {
            actionBar.selectTab(tab);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the base start handling, and only while no tab has been shown yet.
        if (this.currentTab == null) {
            ActionBar actionBar = this.getSupportActionBar();
            ActionBar.Tab selectedTab = actionBar.getSelectedTab();
            if (selectedTab != null) {
                this.selectTab(selectedTab);
            }
        }
    }
}
