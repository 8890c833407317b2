/*
 * Runs the app under Robolectric as a launcher. It starts a stub server and points the settings at
 * it, picks the activity to start, builds it and sets it up. It then clicks any views named in
 * launch.click and prints the text of each visible TextView in the window. The server is stopped
 * in finally whether the launch succeeds or throws. idle lets queued main-thread work settle
 * between steps.
 */
package launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The app's start (README): starts the stand-in servers, launches the manifest's launcher activity
 * (or the one named by -Dlaunch.activity) under Robolectric and prints the texts the screen shows.
 * It is no test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Settings.pointAt(server.url());
            // An empty launch.activity means the launcher activity comes from the manifest;
            // otherwise the property names the activity class.
            String name = System.getProperty("launch.activity", "");
            Intent intent;
            if (name.isEmpty()) {
                // the manifest's first launcher activity
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
                ActivityInfo info = null;
                for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
                    // Candidates are ranked by where their class name first occurs in the manifest
                    // text, so the earliest-declared launcher wins; a name absent from the text
                    // gives indexOf -1 and so ranks first.
                    if (info == null || manifest.indexOf(r.activityInfo.name) < manifest.indexOf(info.name)) {
                        info = r.activityInfo;
                    }
                }
                intent = main.setClassName(info.packageName, info.name);
            } else {
                // The name is used both as the component's class and, below, in Class.forName, so
                // it must be a full class name.
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            // -Dlaunch.click=id1,id2: clicks these views (by id name) in turn, as a user would.
            for (String id : System.getProperty("launch.click", "").split(",")) {
                if (!id.isEmpty()) {
                    activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
                    idle();
                }
            }
            System.out.println("== " + cls.getName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        // 30 rounds of 100 ms, about 3 s in all, each running the main looper's queued tasks, so
        // that work posted from other threads in the meantime also gets run.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        // Views scrolled off the screen (a pager's other pages) are not shown either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print as well; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children print depth-first in child order, after the parent's own text; a hidden parent
        // returns above, so its whole subtree is left out.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
