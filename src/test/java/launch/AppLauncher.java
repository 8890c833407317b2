package launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import java.util.ArrayList;
import java.util.List;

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
            String name = System.getProperty("launch.activity", "");
            Intent intent;
            if (name.isEmpty()) {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), firstLauncher());
            } else {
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

    /** The first launcher activity in manifest order, as a device's launch intent for the package. */
    private static String firstLauncher() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            launchers.add(info.activityInfo.name);
        }
        for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (launchers.contains(info.name)) {
                return info.name;
            }
        }
        throw new IllegalStateException("no launcher activity");
    }

    private static void idle() throws InterruptedException {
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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
