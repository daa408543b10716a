package valtalio.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.AppServer;

/**
 * The app as a test meets it: {@code @Rule public final AppRule app = new AppRule();} in a
 * Robolectric test.
 * <ul>
 * <li>Before each test it starts the server stand-in (one port for the whole run) and points the
 * app at it ({@code valtalio.server}), and clears what the app keeps across tests in one JVM:
 * the event bus, the local store and the signed-in user (Robolectric gives each test fresh preferences and files).
 * Server calls ({@code Schedulers.io()}) run at once on the calling thread, their answers on the
 * main looper.</li>
 * <li>{@link #launch()} starts the manifest's launcher activity as Android does (the Application
 * is already up), lets the splash run its course and follows every activity started, to the
 * screen it lands on: the guide on a first launch, the main screen after
 * {@link #launchedBefore()}. {@link #open(Intent)} starts any intent the same way.</li>
 * <li>{@link #current()}, {@link #find(String)}, {@link #click(String)}, {@link #click(View)},
 * {@link #back()}, {@link #advance(long)} (the clock, as the user waits), {@link #texts()} and
 * {@link #server()}; every action then runs the main looper and follows started activities,
 * delivering results to the activity that asked for one.</li>
 * </ul>
 */
public class AppRule extends ExternalResource {

    private static int port;

    private final List<Started> started = new ArrayList<>();
    private final List<Intent> others = new ArrayList<>();
    private AppServer server;

    private static class Started {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        /** 0 resumed, 1 paused, 2 stopped, 3 destroyed */
        int state;

        Started(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        void moveTo(int target) {
            if (state == 0 && target > 0) {
                controller.pause();
            }
            if (state < 2 && target > 1) {
                controller.stop();
            }
            if (state == 2 && target < 2) {
                controller.restart();
            }
            if (state > 0 && target == 0) {
                controller.resume();
            }
            if (target == 3) {
                controller.destroy();
            }
            state = target;
        }
    }

    @Override
    protected void before() throws Throwable {
        try {
            server = AppServer.start(port);
        } catch (java.net.BindException e) {
            server = AppServer.start(0);
        }
        port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("valtalio.server", server.url());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        setStatic("unnamed.ApiManager2", "instance", null);
        bindServices();
        setStatic("unnamed.UserManager", "user", null);
        setStatic("unnamed.UserManager", "loggedIn", false);
        setStatic("unnamed.UserManager", "vip", false);
        setStatic("unnamed.DownloadManager", "instance", null);
        setStatic("unnamed.ServerConfig", "currentServer", null);
        setStatic("unnamed.PayManager", "instance", null);
        setStatic("unnamed.PayManager", "wxApi", null);
        setStatic("unnamed.ReserveManager", "instance", null);
        setStatic("unnamed.PushReceiverManager", "instance", null);
        setStatic("unnamed.ChannelManager", "instance", null);
        setStatic("com.selnofen.main.MainActivity", "mainScreens", 0);
        // the file provider keeps the folders of the app it first served, and each test's app has its own
        setStatic("android.support.v4.content.FileProvider", "sCache", new java.util.HashMap<>());
    }

    @Override
    protected void after() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Started s = started.get(i);
            if (s.state < 3) {
                try {
                    s.moveTo(3);
                } catch (RuntimeException ignored) {
                    // an activity that fails to close does not hide the test's own result
                }
            }
        }
        RxJavaPlugins.reset();
        try {
            server.stop();
        } catch (RuntimeException alreadyStopped) {
            // a test may stop it to cut the app off
        }
    }

    /**
     * Android creates an app's bound service and hands its binder to the connection; Robolectric
     * only does so for a binder it is given, so each service of the manifest is created and its
     * binder handed in.
     */
    @SuppressWarnings("unchecked")
    private static void bindServices() throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
            Intent intent = new Intent(app, type);
            IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException ignored) {
            // not in this build
        }
    }

    public AppServer server() {
        return server;
    }

    /**
     * A first launch that ends on the guide, then every screen closed: what the app keeps from it
     * (the guide seen, the stored config) stays for the next {@link #launch()}.
     */
    public void launchedBefore() {
        launch();
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).state < 3) {
                started.get(i).moveTo(3);
            }
        }
        advance(0);
    }

    /** Starts the launcher activity and returns the screen the app lands on. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /**
     * Starts an activity from outside the app (a launcher, a notification), lets it run its course
     * while it stays on top (a splash, at most 15 s) and returns where it lands.
     */
    public Activity open(Intent intent) {
        start(intent, null, -1);
        Activity first = current();
        for (int t = 0; t < 15000 && current() == first; t += 500) {
            advance(500);
        }
        return advance(1000);
    }

    /** The activity on top: the last one started that has not finished. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).controller.get();
            if (started.get(i).state < 3 && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Intents started that are no activity of this app (a browser, a store, an installer). */
    public List<Intent> otherIntents() {
        return others;
    }

    /**
     * Tells the window in front that it shows, as the window manager would. Robolectric leaves each window
     * hidden, which spares the tests the frames of endless animations; a view that waits to be seen, as a
     * Fresco picture does, loads only in a shown window.
     */
    public void showWindow() {
        ReflectionHelpers.callInstanceMethod(current().getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        advance(0);
    }

    /** Lets time pass on the main looper's clock, in small steps, and follows started activities. */
    public Activity advance(long millis) {
        for (long t = 0; t <= millis; t += 50) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // background work (the local store, images) gets a moment to post its answers
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
        return current();
    }

    /** The user leaves the app (home) for a while, then comes back to the screen on top. */
    public Activity leave(long millis) {
        findStarted(current()).moveTo(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return advance(500);
    }

    /** The first shown view of the current screen whose text is the given one, or null. */
    public View find(String text) {
        return find(current().getWindow().getDecorView(), text);
    }

    /** The first shown view under the given one whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views of a type in a view and the views in it, in layout order, into found. */
    public static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The first view of a type in a view and the views in it, shown or not, or null. */
    public static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with the given text on the current screen; fails when there is none. */
    public Activity click(String text) {
        View view = find(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + current() + ": " + texts());
        }
        return click(view);
    }

    /** Clicks a view (or the clickable view around it) and settles. */
    public Activity click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        return advance(500);
    }

    /** On the login (or bind) screen: the phone, the code the server sent it, and the 登录 button. */
    public Activity enterPhoneAndCode(String phone) {
        View screen = current().getWindow().getDecorView();
        List<EditText> fields = views(screen, EditText.class, new ArrayList<>());
        fields.get(0).setText(phone);
        click("获取验证码");
        fields.get(1).setText(server().smsCode(phone));
        for (Button button : views(screen, Button.class, new ArrayList<>())) {
            if ("登录".contentEquals(button.getText())) {
                return click(button);
            }
        }
        throw new AssertionError("no button \"登录\": " + texts());
    }

    public Activity back() {
        current().onBackPressed();
        return advance(500);
    }

    /** The texts shown on the current screen, in layout order. */
    public List<String> texts() {
        return texts(current().getWindow().getDecorView());
    }

    /** The texts shown in a view and the views in it, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper, closes finished activities (handing on results) and starts new ones. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            for (Started s : new ArrayList<>(started)) {
                if (s.state < 3 && s.controller.get().isFinishing()) {
                    s.moveTo(3);
                    if (s.caller != null && s.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(s.controller.get());
                        shadowOf(s.caller).receiveResult(s.intent, finished.getResultCode(), finished.getResultIntent());
                    }
                    changed = true;
                }
            }
            // Robolectric keeps each start twice, with and without its request code: both are taken, so that
            // no start is made twice.
            Activity top = current();
            if (top != null) {
                findStarted(top).moveTo(0);
            }
            Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult next = started.isEmpty() ? null
                    : shadowOf(started.get(0).controller.get()).getNextStartedActivityForResult();
            if (next != null) {
                start(next.intent, top, top == null ? -1 : next.requestCode);
                changed = true;
            } else if (plain != null) {
                start(plain, null, -1);
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = null;
        try {
            if (component != null && app.getPackageName().equals(component.getPackageName())) {
                type = (Class<? extends Activity>) Class.forName(component.getClassName());
            }
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            others.add(intent);
            return;
        }
        Started below = current() == null ? null : findStarted(current());
        if (below != null) {
            below.moveTo(1);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(intent).setComponent(component));
        started.add(new Started(controller, caller, intent, requestCode));
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.moveTo(2);
        }
    }

    private Started findStarted(Activity activity) {
        for (Started s : started) {
            if (s.controller.get() == activity) {
                return s;
            }
        }
        throw new IllegalStateException(activity + " was not started here");
    }
}
