/*
 * Fragment-hosting variant of ProcessorActivity that adds nothing and serves as the base for the
 * tabbed subclass.
 */
package com.lanviren.taxi.android.presentation;

import unnamed.Actor;
import unnamed.ChildManager;
import unnamed.ProcessorView;

public abstract class ProcessorFragmentActivity<TActor extends Actor, TChildManager extends ChildManager, TCallback extends ProcessorView.Callback> extends ProcessorActivity<TActor, TChildManager, TCallback> {

}
