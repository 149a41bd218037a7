package com.talletia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.BusinessMainActivity;
import com.talletia.bee2c.PersonalMainActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What the app's tests share: the stand-in server (started once per JVM, its store back to the seed
 * for each test), the launcher activity as the manifest names it, waiting for the app's background
 * work, and following the screens the app starts.
 */
public final class AppTests {

    private AppTests() {
    }

    /** Starts the stand-in server, points the app at it and resets its store; call before the app starts. */
    public static String server() {
        settle();
        String base = StubServer.start();
        System.setProperty("bee2c.server", base);
        Store.reset();
        return base;
    }

    /**
     * Lets what an earlier test left running on background threads (loopj requests and the threads
     * that parse their answers, AsyncTasks) finish and hand its results to the main looper now, so
     * that they cannot land in this test's screens; then gives the app a new loopj client, as a new
     * process would have, so that connections the earlier test left open do not hold this one up,
     * and no local receiver or file provider root from the earlier test's screens and storage.
     * A test whose screens poll calls it when it ends too, so that an answer still on its way does
     * not reach the main looper while Robolectric sets up the next test, before its @Before runs.
     */
    public static void settle() {
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        int quiet = 0;
        while (quiet < 5 && System.nanoTime() < deadline) {
            boolean idle = !busy() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                System.err.println("an earlier test's late result failed: " + e);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        try {
            Field instance = AsyncHttpUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || loopjBusy();
    }

    private static boolean loopjBusy() {
        try {
            Field instance = AsyncHttpUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object util = instance.get(null);
            if (util == null) {
                return false;
            }
            Field client = AsyncHttpUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
            pool.setAccessible(true);
            ThreadPoolExecutor loopj = (ThreadPoolExecutor) pool.get(client.get(util));
            return loopj.getActiveCount() > 0 || !loopj.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher intent's activity, as the manifest declares it. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the manifest", info);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Runs the main looper (and what the app posts from its background threads) until cond holds. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long deadline = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        long last = System.nanoTime();
        while (System.nanoTime() < deadline) {
            // the app's clock moves on with the real one (at least 10 ms a turn): delayed posts
            // (progress pages, 300 ms hand-overs, polls) run, and none runs ahead of the network
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(now - last, 10_000_000L)));
            last = now;
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the latest toast reads text. */
    public static void waitToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Draws the window that holds v once the clock moved on, as a device's next frames do: a
     * pager's page slide, run from drawing (Robolectric draws none by itself), ends.
     */
    public static void frame(View v) {
        later();
        View root = v.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        later();
    }

    /**
     * Whether view lies across the whole width of its window, as once a pager has turned to its page;
     * the window draws a frame first, as a screen does, so that a pager's scroll moves on.
     */
    public static boolean whole(View view) {
        frame(view);
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth();
    }

    /** Moves the app's clock on, so that a next tap is not taken for a double tap. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Wall-clock time of the last tap (the app's double-tap guard reads System.currentTimeMillis, which Robolectric leaves alone). */
    private static long lastTap;

    /**
     * Taps a view the way a user does: scrolled into sight first, and only when it shows; after a
     * pause, so the app's double-tap guard lets it through.
     */
    public static void tap(View view) {
        inSight(view);
        click(view::performClick);
    }

    /**
     * Taps row position of a list (positions count its headers) as a user does: the list scrolled
     * to the row, the row in sight, then the row itself.
     */
    public static void tapRow(AbsListView list, int position) {
        View row = shownRow(list, position);
        inSight(row);
        click(() -> list.performItemClick(row, position, list.getAdapter().getItemId(position)));
    }

    /** Runs a click past the app's double-tap guard (500 ms on the wall clock since the last one). */
    private static void click(Runnable click) {
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        click.run();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row at position of a list (positions count its headers) as the list shows it, the list
     * scrolled to it as a user would; its views are the ones to tap.
     */
    public static View shownRow(AbsListView list, int position) {
        inSight(list);
        if (list.getFirstVisiblePosition() > position || list.getLastVisiblePosition() < position) {
            list.setSelection(position);
        }
        later();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " of the list is not shown", row);
        return row;
    }

    /** Scrolls the list to its last row, the "load more" footer, and taps it, as a user does for the next page. */
    public static void loadMore(AbsListView list) {
        tap(shownRow(list, list.getAdapter().getCount() - 1));
    }

    /**
     * Scrolls view into sight as a user would (through the ScrollView or list that holds it) and
     * fails unless it is shown with a non-empty visible area inside its window.
     */
    public static void inSight(View view) {
        assertNotNull("no view to tap", view);
        later();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            fail(describe(view) + " is out of sight: shown " + view.isShown() + ", size " + view.getWidth()
                    + "x" + view.getHeight() + ", visible area " + seen.toShortString());
        }
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        return name;
    }

    /** The next activity that activity started, created and shown as the app would (null when none). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in from the launcher as a user would: the company or personal form, user name and
     * password, the login button; returns the main screen the app opens (BusinessMainActivity or
     * PersonalMainActivity), created and shown.
     */
    public static Activity login(boolean company, String user, String password) {
        Activity login = Robolectric.buildActivity(Bee2cActivity.class, launcherIntent()).setup().get();
        shadowOf(login).getNextStartedActivity(); // the first-start guide, if it opened
        if (!company) {
            tap(login.findViewById(R.id.activity_login_layout_btn_personal));
        }
        ((EditText) login.findViewById(R.id.activity_login_layout_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_layout_et_password)).setText(password);
        tap(login.findViewById(R.id.activity_login_layout_btn_login));
        Class<?> main = company ? BusinessMainActivity.class : PersonalMainActivity.class;
        Intent[] found = new Intent[1];
        waitFor(main.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(login).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(main.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(main.asSubclass(Activity.class), found[0]).setup().get();
    }

    /** Draws the activity's window into a PNG file (real pixels need @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
