// Stand-in for the phone that hosts the app: the README's start. Under Robolectric it starts the
// Instagram stand-in with the sample accounts, points the instagram.api setting at it, mounts the
// external storage, launches the launcher activity (or -Dstart.activity, with -Dstart.url as its
// "url" extra), plays the steps of -Dstart.do ("type ID=TEXT", "click ID-or-TEXT", "back",
// separated by ';'), starts each activity of this app that a screen starts, and after each step
// prints what the screen shows and writes a PNG screenshot under target/start/.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import instagramstub.InstagramServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Activity activity;
    private int shot = 0;

    @Test
    public void start() throws Exception {
        InstagramServer server = InstagramServer.start(0, new File("stubs/accounts.json"));
        System.setProperty("instagram.api", server.apiAddress());
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (!System.getProperty("start.url", "").isEmpty()) intent.putExtra("url", System.getProperty("start.url"));
        launch(intent);
        show("start");
        for (String step : System.getProperty("start.do", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String[] words = step.split(" ", 2);
            if (words[0].equals("type")) {
                String[] field = words[1].split("=", 2);
                ((EditText) find(field[0])).setText(field[1]);
            } else if (words[0].equals("click")) {
                View view = find(words[1]);
                if (view == null) throw new IllegalArgumentException("Nothing on the screen shows " + words[1]);
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (words[0].equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            show(step);
        }
        server.stop();
    }

    private void launch(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Lets the app's threads and the main looper run, then starts what the screen started. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println("-> starts " + next.getComponent().getShortClassName());
                launch(next);
            } else {
                System.out.println("-> opens " + next);
            }
        }
    }

    private void show(String step) throws Exception {
        settle();
        System.out.println("== after: " + step + " | " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        screenshot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
            screenshot(dialog.getWindow().getDecorView(), "dialog");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")")
                    + (text.getError() != null ? " [error: " + text.getError() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    /** The view by resource id name or by the text it shows, in the showing dialog first. */
    private View find(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), key) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), key);
    }

    private View find(View view, String key) {
        int id = view.getResources().getIdentifier(key, "id", view.getContext().getPackageName());
        if (id != 0 && view.findViewById(id) != null) return view.findViewById(id);
        if (view instanceof TextView && view.isShown() && key.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screenshot(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start/" + String.format("%02d", ++shot) + "-" + name + ".png");
        if (shot == 1 && file.getParentFile().exists()) {
            for (File old : file.getParentFile().listFiles()) old.delete();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
