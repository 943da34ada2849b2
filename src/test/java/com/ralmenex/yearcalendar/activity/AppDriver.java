package com.ralmenex.yearcalendar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import server.StandInServer;

/**
 * Plays the part of the device (external storage mounted) and of Android's activity manager for
 * the tests and the start: launches an activity,
 * lets the app run (main looper, its threads, the stand-in server), starts the activities it asks
 * for, hands results back when one finishes, and performs a user's taps, typing, permission grants
 * and back presses.
 */
public class AppDriver {

    /**
     * The top is the screen in front. Activities the app starts push a request as they launch, and
     * a finished one's result goes to the request below it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    /** Intents for other apps or the system (a permission prompt, a share sheet), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    private Activity gone;
    private int toastsSeen;

    public AppDriver() {
        // External storage is reported as mounted, so storage-dependent screens such as backup and
        // export behave as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Android's default hostname verifier is OkHttp's; the JDK's, which stays in place here, refuses every host
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public AppDriver launch(Intent intent) {
        try {
            // Only explicit intents can be launched: the component's class name picks the activity
            // class.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume until it is visible.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return run(300);
    }

    public AppDriver launch(Class<? extends Activity> type) {
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** A new user's first launch: agrees to the terms, allows storage, reaches the main screen. */
    public AppDriver startApp() {
        // The order matters: the box is ticked before submitting, and allow() answers the storage
        // request the splash makes.
        return launch(SplashFace.class).tap("checkBox").tap("clause_submit").allow().runUntil(CalendarActivity.class);
    }

    public Activity current() {
        // Null once every launched screen has finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the app run for about ms of real time, following the activities it starts and ends. */
    public AppDriver run(long ms) {
        long end = System.currentTimeMillis() + ms;
        // A do-while, so even run(0) idles and follows once.
        do {
            // Looper time moves 50 ms per pass while real time moves at least 20 ms. So run(300)
            // makes at most about 15 passes, up to roughly 750 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Runs until the current activity is of the given type, for 10 s at most. */
    public AppDriver runUntil(Class<? extends Activity> type) {
        long end = System.currentTimeMillis() + 10000;
        // The check comes before each run. After 10 s it returns without failing, so the caller's
        // assertions must catch a screen that never came.
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            run(50);
        }
        return run(100);
    }

    private void follow() {
        boolean changed = true;
        // Repeats until a pass changes nothing, since a launch or a finish can lead to further
        // starts.
        while (changed) {
            changed = false;
            // a finished screen may still start one (as the splash does), so ask the last one gone
            Activity top = stack.isEmpty() ? gone : current();
            if (top == null) {
                return;
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            // An intent with no component is for another app or the system. It is recorded, not
            // launched.
            if (next != null && next.intent.getComponent() == null) {
                outside.add(next.intent);
                changed = true;
            } else if (next != null) {
                if (!stack.isEmpty()) {
                    // The screen being covered is paused and stopped, as on a device.
                    stack.peek().pause().stop();
                }
                // The request is pushed before launching, so it pairs with the new activity when
                // that one finishes.
                requests.push(next);
                launch(next.intent);
                changed = true;
            } else if (!stack.isEmpty() && top.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                // Kept so that starts made by a screen after it finished are still followed when
                // the stack is empty.
                gone = done.get();
                ShadowActivity finished = shadowOf(gone);
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    ShadowActivity.IntentForResult request = requests.pop();
                    // Plain startActivity records a request code of -1, so only screens started
                    // for a result receive one.
                    if (request.requestCode >= 0) {
                        shadowOf(current()).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
                    }
                    // The uncovered screen restarts and resumes, as when the top one finishes on a
                    // device.
                    stack.peek().restart().resume();
                }
                changed = true;
            }
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        // An open dialog takes precedence over the screen beneath it for lookups.
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The view with this id name, in the open dialog or else the current screen. */
    public View view(String id) {
        // An unknown id name resolves to 0, and the lookup yields null.
        int res = current().getResources().getIdentifier(id, "id", "com.ralmenex.yearcalendar");
        View v = res == 0 ? null : root().findViewById(res);
        // With a dialog open, the screen beneath is searched too.
        if (v == null && res != 0) {
            v = current().findViewById(res);
        }
        return v;
    }

    /**
     * Taps the view with this id name, or else the shown view with this text, as a finger does: its
     * touch listeners see the press and the release, then it clicks; in a list row, the list's item
     * click.
     */
    public AppDriver tap(String idOrText) {
        View v = find(idOrText);
        // If any ancestor is a row of an AdapterView, the list's item click stands in for touch
        // events.
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return run(300);
            }
        }
        long t = SystemClock.uptimeMillis();
        // Press and release at (1, 1), 50 ms apart: well under the long-press timeout, so this is
        // a plain tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return run(300);
    }

    /** The view with this id name, or else the shown view with this text. */
    private View find(String idOrText) {
        // The id is tried first, so a text that is also an id name is taken as the id.
        View v = view(idOrText);
        if (v == null) {
            v = withText(root(), idOrText);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id or text: " + idOrText);
        }
        return v;
    }

    private static View withText(View v, String text) {
        // Only shown TextViews, including buttons, match. The first match in depth-first order
        // wins.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Holds a finger on the view with this id name or shown text: its long press, such as a list row's menu. */
    public AppDriver hold(String idOrText) {
        // The long click is invoked directly, with no touch events.
        find(idOrText).performLongClick();
        return run(300);
    }

    public AppDriver type(String id, String text) {
        ((TextView) view(id)).setText(text);
        return run(100);
    }

    /** Grants the permissions the current screen asked for last, and answers its request. */
    public AppDriver allow() {
        return answer(PackageManager.PERMISSION_GRANTED);
    }

    /** Refuses the permissions the current screen asked for last, and answers its request. */
    public AppDriver deny() {
        return answer(PackageManager.PERMISSION_DENIED);
    }

    private AppDriver answer(int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Permissions are granted only on allow. On deny they are left as they were.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // Every permission in the request gets the same result.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return run(300);
    }

    public AppDriver back() {
        Dialog d = dialog();
        if (d != null) {
            // With a dialog open, back goes to the dialog and not the screen.
            d.onBackPressed();
        } else {
            // the back key, as the device sends it: the screen's onKeyDown, else its onBackPressed
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return run(300);
    }

    /** The values under key of the rows of the list with this id name, as its adapter holds them. */
    public List<String> column(String listId, String key) {
        android.widget.Adapter rows = ((android.widget.AdapterView<?>) view(listId)).getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row item must be a Map. A missing key is listed as "null".
            values.add(String.valueOf(((java.util.Map<?, ?>) rows.getItem(i)).get(key)));
        }
        return values;
    }

    /** The shown texts of the current screen (a web view as [page URL]), then of an open dialog. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        Dialog d = dialog();
        if (d != null) {
            texts.add("[dialog]");
            collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            texts.add("[page " + (url != null ? url : shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null ? "from its html" : "none") + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** What a person sees: the screen, its texts, an open dialog's texts and a toast shown since the last look. */
    public String screen() {
        // The seen count is updated here, so a toast is reported once, on the first screen() call
        // after it shows.
        boolean newToast = ShadowToast.shownToastCount() > toastsSeen;
        toastsSeen = ShadowToast.shownToastCount();
        return current().getClass().getSimpleName() + " " + texts().toString().replace("\n", " / ")
                + (newToast ? " toast: " + ShadowToast.getTextOfLatestToast() : "");
    }

    /** Saves the current screen as a PNG (needs native graphics). */
    public void screenshot(String file) throws Exception {
        View v = root();
        // Each side is at least 1, because a bitmap cannot have a zero size and a view not yet
        // laid out measures 0.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
