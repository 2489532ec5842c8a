/*
 * Sets up the driver application. Its app component is created under the "android/driver" name,
 * and notification setup runs on start-up. Its actor component is built from a fresh
 * DriverOnTheWayFactory plus four middlewares, each given either this application or the factory's
 * storage.
 */
package com.lanviren.taxi.driver;

import android.os.Build;

import com.lanviren.taxi.android.application.App;

import java.util.Arrays;
import java.util.List;

import unnamed.ActorComponent;
import unnamed.ActorComponentImpl;
import unnamed.BaseAppComponent;
import unnamed.AppComponent;
import unnamed.ContextMiddleware;
import unnamed.DriverOnTheWayFactory;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.Middleware;
import unnamed.NotificationUtils;
import unnamed.ServiceMiddleware;
import unnamed.StorageMiddleware;
import unnamed.UiMiddleware;

public class DriverApp extends App<DriverOnTheWayState, DriverOnTheWayProcessor> {

    @Override
    public AppComponent createAppComponent() {
        return new AppComponent(this, "android/driver");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationUtils.init(this, NotificationUtils.defaultChannel);
        // Notification channels exist only from Android 8.0 (API level 26, O) onward, so on older
        // versions the channel creation is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannels(this);
        }
    }

    @Override
    public ActorComponent<DriverOnTheWayState, DriverOnTheWayProcessor> createActorComponent(BaseAppComponent appComponent) {
        DriverOnTheWayFactory factory = new DriverOnTheWayFactory();
        // ActorComponentImpl gets the middlewares in exactly this order, so reordering the list
        // changes the order in which they are supplied.
        List<Middleware> middlewares = Arrays.asList(
                new ContextMiddleware(this),
                new StorageMiddleware(factory.getStorage()),
                new UiMiddleware(this),
                new ServiceMiddleware(this)
        );
        return new ActorComponentImpl(appComponent, factory, middlewares);
    }
}
