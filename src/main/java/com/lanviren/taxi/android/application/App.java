/*
 * Base Application that sets up the app component, the logging sinks and crash reporting at
 * startup, and builds the actor system the first time it is asked for. Subclasses supply both
 * components through the two abstract factories. Services and other components reach this instance
 * through fromContext. getActorSystem depends on onCreate having already created appComponent,
 * which happens only in the main process.
 */
package com.lanviren.taxi.android.application;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.multidex.MultiDex;

import unnamed.Actor;
import unnamed.ActorComponent;
import unnamed.ActorSystem;
import unnamed.AppComponent;
import unnamed.AppConfig;
import unnamed.BaseAppComponent;
import unnamed.ChildManager;
import unnamed.CrashReporting;
import unnamed.DefaultLogSink;
import unnamed.DevLogSink;
import unnamed.DevTools;
import unnamed.Logs;
import unnamed.ProcessInfo;
import unnamed.ReleaseLogSink;
import unnamed.StartupSettings;

public abstract class App<TActor extends Actor, TChildManager extends ChildManager> extends Application {

    public AppComponent appComponent;
    public ActorSystem<TActor, TChildManager> actorSystem;

    /**
     * A Service uses its own getApplication; any other context goes through getApplicationContext.
     * Throws RuntimeException when the application is not an App subclass. The cast is unchecked,
     * so the caller's type parameters must match the real subclass.
     */
    public static <TActor extends Actor, TChildManager extends ChildManager> App<TActor, TChildManager> fromContext(Context context) {
        Application application = context instanceof Service ?
            ((Service) context).getApplication() :
            ((Application) context.getApplicationContext());

        if (!(application instanceof App)) {
            throw new RuntimeException("The application does not extend class " + App.class.getName());
        }

        return ((App<TActor, TChildManager>) application);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Built only once. The actor component's root is registered with the app component's actor
     * registry before the ActorSystem wraps the component.
     */
    public ActorSystem<TActor, TChildManager> getActorSystem() {
        if (actorSystem == null) {
            ActorComponent<TActor, TChildManager> actorComponent = createActorComponent(appComponent);
            appComponent.getActorRegistry().setRoot(actorComponent.getModule().getRoot());
            actorSystem = new ActorSystem<>(actorComponent);
        }

        return actorSystem;
    }

    @Override
    public void onCreate() {
        // Secondary processes skip all setup, so appComponent stays null in them.
        if (ProcessInfo.isSecondaryProcess(this)) {
            return;
        }

        ProcessInfo.init(this);

        appComponent = createAppComponent();

        // Setup logging.
        Logs.addSink(new DefaultLogSink());
        // Debug mode adds the dev sink and dev tools; otherwise a release sink is added only when
        // feedback is enabled. The default sink and the component's own sink are added in every
        // case.
        if (AppConfig.get().isDebugMode()) {
            Logs.addSink(new DevLogSink());
            DevTools.init(this);
            DevTools.register(appComponent.getDevModule().getTool());
        } else if (AppConfig.get().isFeedbackEnabled()) {
            Logs.addSink(new ReleaseLogSink());
        }

        Logs.addSink(appComponent.getLogSink());

        if (AppConfig.get().isCrashReportingEnabled()) {
            CrashReporting.install();
        }

        StartupSettings.apply(this, StartupSettings.DEFAULT);
        super.onCreate();
    }

    public abstract AppComponent createAppComponent();

    public abstract ActorComponent<TActor, TChildManager> createActorComponent(BaseAppComponent appComponent);
}
