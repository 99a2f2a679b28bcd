// The console host: the device's part for the start command (stubs/run.sh). Robolectric is the Android
// host: it creates the Application from the manifest; this class starts the launcher activity and then
// reads commands from standard input, one a line, until `quit` or end of input. It plays the touch
// screen, the keys, and the game's and the page's JavaScript (which here only call the bridges), and
// prints what the user and the game would see. Its name matches no surefire pattern: `mvn test` never
// runs it.
package stub.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    /** One shown activity, with the request code its starter waits on (-1: no result wanted). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> screens = new ArrayDeque<>();
    /** The game's JavaScript runs on the GL thread, the page's on the WebView's bridge thread. */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private final ExecutorService bridgeThread = Executors.newSingleThreadExecutor();
    private Application app;
    private Activity pendingResultOwner;
    private ShadowActivity.IntentForResult pendingResult;
    private int toastCount;
    private int dialogCount;
    private String lastPage;
    /** The user is in another app (a screen outside the app, not answered with result). */
    private boolean outside;
    /** The app's last screen has finished. */
    private boolean left;

    /** Runs the command loop under Robolectric, without JUnit's own report. */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) failure.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        app = RuntimeEnvironment.getApplication();
        // the device's album holds two photos
        for (int color : new int[]{0xFF3A7BD5, 0xFFE2574C}) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.MediaColumns.DISPLAY_NAME, Integer.toHexString(color) + ".jpg");
            photo.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (OutputStream out = app.getContentResolver().openOutputStream(
                    app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launch, -1);
        settle(600);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            try {
                command(line);
            } catch (Throwable e) {
                System.out.println("[error] " + e);
            }
            settle(600);
            if (left) break;
        }
        glThread.shutdownNow();
        bridgeThread.shutdownNow();
        StubServer.stop();
    }

    private void command(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        String[] words = rest.isEmpty() ? new String[0] : rest.split(" ");
        switch (parts[0]) {
            case "js":
                call(Class.forName("com.soldalin.game.AppNative"), null, rest, false, glThread);
                break;
            case "page": {
                WebView webView = find(root(), WebView.class);
                Object bridge = webView == null ? null : ((ShadowWebView) shadowOf(webView)).getJavascriptInterface("AppJS");
                if (bridge == null) throw new IllegalStateException("no page bridge on the top screen");
                call(bridge.getClass(), bridge, rest, true, bridgeThread);
                break;
            }
            case "tap":
                tap(view(words[0], words.length > 1 ? Integer.parseInt(words[1]) : 0));
                break;
            case "type": {
                String[] typed = rest.split(" ", 2);
                ((EditText) view(typed[0], 0)).setText(typed.length > 1 ? typed[1] : "");
                break;
            }
            case "back": {
                if (outside) {
                    // back from the other app: the app's top screen shows again
                    outside = false;
                    screens.peek().controller.restart().resume().windowFocusChanged(true);
                    break;
                }
                Dialog dialog = topDialog();
                // Back calls onBackPressed directly instead of sending a back key event, so
                // onKeyDown and the window's key listeners never see it, unlike the device's back
                // key.
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            }
            case "views":
                list(root(), "");
                break;
            case "shot":
                shot(new File(rest));
                break;
            case "wait":
                // the app's own clock (System.currentTimeMillis) is the real one: that time passes for it too
                Thread.sleep(Long.parseLong(rest));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                break;
            case "result":
                result(Integer.parseInt(words[0]), words.length > 1 ? words[1] : null);
                break;
            default:
                System.out.println("[error] unknown command: " + parts[0]);
        }
    }

    /**
     * Calls the named method; one String parameter takes the rest of the line as is, otherwise the
     * words are converted to the parameter types. Runs on the given thread, as the caller's JS would.
     */
    private void call(Class<?> type, Object target, String rest, boolean bridgeOnly, ExecutorService thread) throws Exception {
        String[] split = rest.split(" ", 2);
        String name = split[0];
        String argText = split.length > 1 ? split[1] : "";
        String[] words = argText.isEmpty() ? new String[0] : argText.split(" ");
        Method chosen = null;
        // the engine's bridge (JNI) reaches the game's private statics too; a page only its public interface
        for (Method m : bridgeOnly ? type.getMethods() : type.getDeclaredMethods()) {
            if (!m.getName().equals(name)) continue;
            if (bridgeOnly && !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length == words.length || (p.length == 1 && p[0] == String.class)) chosen = m;
        }
        if (chosen == null) throw new NoSuchMethodException(name);
        Class<?>[] p = chosen.getParameterTypes();
        Object[] args = new Object[p.length];
        if (p.length == 1 && p[0] == String.class) {
            args[0] = argText;
        } else {
            for (int i = 0; i < p.length; i++) args[i] = convert(words[i], p[i]);
        }
        Method method = chosen;
        method.setAccessible(true);
        Future<?> done = thread.submit(() -> {
            try {
                method.invoke(target, args);
            } catch (Exception e) {
                System.out.println("[error] " + (e.getCause() != null ? e.getCause() : e));
            }
        });
        // The caller's thread works while the main looper keeps running.
        while (!done.isDone()) {
            // Unlike a device, where the GL or bridge thread runs beside the UI, the console waits
            // for the call to end and drains the main looper meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static Object convert(String word, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        return word;
    }

    private void tap(View view) {
        // A view with a click listener gets performClick directly, so its touch listeners and
        // pressed state never see the tap, unlike a finger on a device; only views without one get
        // a down and up pair through the window.
        if (view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        // A finger on the view's centre: the window hands the touch to whatever takes it there (a list row).
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root().dispatchTouchEvent(down);
        root().dispatchTouchEvent(up);
    }

    /** The n-th shown view with that id name in the top window. */
    private View view(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        collect(root(), id, found);
        if (found.size() <= n) throw new IllegalStateException("no shown view " + idName + (n > 0 ? " #" + n : ""));
        return found.get(n);
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, out);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void list(View view, String indent) {
        if (!view.isShown()) return;
        String idName = "";
        if (view.getId() != View.NO_ID) {
            try {
                idName = app.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!idName.isEmpty() || !text.isEmpty()) {
            System.out.println("[view] " + indent + (idName.isEmpty() ? "-" : idName) + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) list(group.getChildAt(i), indent + "  ");
        }
    }

    private void shot(File file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[shot] " + file.getAbsolutePath());
    }

    /** Answers the system screen (a picker, or the permission prompt: -1 allows) the app started for a result. */
    private void result(int code, String path) {
        if (pendingResult == null) throw new IllegalStateException("nothing waits for a result");
        Intent asked = pendingResult.intent;
        Intent data = path == null ? null : new Intent().setData(Uri.fromFile(new File(path)));
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] answers = new int[names.length];
            // Every requested permission gets the same answer, all granted or all denied, while a
            // device's prompt can answer each one separately.
            Arrays.fill(answers, code == Activity.RESULT_OK ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (code == Activity.RESULT_OK) shadowOf(app).grantPermissions(names);
            data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers);
        }
        shadowOf(pendingResultOwner).receiveResult(asked, code, data);
        pendingResult = null;
    }

    private Activity top() {
        return screens.peek().activity();
    }

    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void show(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen below = screens.peek();
        // the window on top has the focus
        if (below != null) below.controller.windowFocusChanged(false).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        if (below != null) below.controller.stop();
        screens.push(new Screen(controller, requestCode));
    }

    /** Runs the main looper and what came back from other threads until all is quiet. */
    private void settle(long quietMs) throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 5000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= report();
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince >= quietMs) return;
            Thread.sleep(20);
        }
    }

    /** Prints what became visible since the last look; true when anything happened. */
    private boolean report() throws Exception {
        boolean changed = false;
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogCount < dialogs.size(); dialogCount++) {
            TextView text = find(dialogs.get(dialogCount).getWindow().getDecorView(), TextView.class);
            System.out.println("[dialog] " + (text == null ? dialogs.get(dialogCount).getClass().getSimpleName() : text.getText()));
            changed = true;
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            Bundle extras = started.getExtras();
            String what = started.getComponent() != null ? started.getComponent().getShortClassName()
                    : started.getAction() + (started.getData() != null ? " " + started.getData() : "")
                    + (started.getPackage() != null ? " " + started.getPackage() : "");
            System.out.println("[start] " + what + (extras != null ? " " + extras : ""));
            int requestCode = -1;
            ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
            if (forResult != null) requestCode = forResult.requestCode;
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                show(started, requestCode);
            } else if (requestCode >= 0) {
                pendingResultOwner = top();
                pendingResult = forResult;
            } else if (!outside) {
                // the user is now in the other app
                outside = true;
                screens.peek().controller.windowFocusChanged(false).pause().stop();
            }
        }
        while (screens.size() > 1 && top().isFinishing()) {
            changed = true;
            Screen finished = screens.pop();
            ShadowActivity shadow = shadowOf(finished.activity());
            finished.controller.pause();
            Screen below = screens.peek();
            if (finished.requestCode >= 0) {
                // The result arrives before the screen below restarts; on a device
                // onActivityResult comes after onStart, just before onResume.
                shadowOf(below.activity()).callOnActivityResult(finished.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.controller.restart().resume().windowFocusChanged(true);
            finished.controller.stop().destroy();
        }
        if (!left && top().isFinishing()) {
            Screen last = screens.peek();
            last.controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[left] " + last.activity().getClass().getSimpleName());
            left = true;
            return true;
        }
        WebView webView = find(root(), WebView.class);
        if (webView != null) {
            ShadowWebView shadow = shadowOf(webView);
            String page = shadow.getLastEvaluatedJavascript() != null ? shadow.getLastEvaluatedJavascript() : shadow.getLastLoadedUrl();
            if (page != null && !page.equals(lastPage)) {
                lastPage = page;
                System.out.println("[page] " + page);
                // the device's browser engine has the page (none is fetched here): loaded
                if (page.startsWith("http") && shadow.getWebViewClient() != null) shadow.getWebViewClient().onPageFinished(webView, page);
                changed = true;
            }
        }
        return changed;
    }
}
