package app.ads.csj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ad.listener.AdLoadCallback;
import app.ad.listener.AdView;
import app.game.parse.AdData;
import launch.Settings;
import server.StubServer;

/** Test helper for the ad-network paths: the stand-in server, an activity, recorded callbacks, the shown ad views. */
public final class AdNet {
    private static StubServer server;

    private AdNet() {
    }

    /** A vertical list shown as the activity's content, for feed items. */
    public static ViewGroup list(Activity activity) {
        android.widget.LinearLayout list = new android.widget.LinearLayout(activity);
        list.setOrientation(android.widget.LinearLayout.VERTICAL);
        activity.setContentView(list);
        return list;
    }

    /** Renders an ad item, then shows it in the list (as a list screen binding it would). */
    public static void renderInto(ViewGroup list, AdView item) {
        item.render();
        list.addView(item.getView());
    }

    /** Picks the first reason in the latest dislike dialog (DislikeDialog: a list of the filter words). */
    public static void pickDislikeReason() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
    }

    /** A started activity, with the app's settings pointed at the stand-in server. */
    public static Activity activity() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        Settings.pointAt(server.url());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper (and its clock) until done holds, or fails after 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** How many windows are open: the activity's and every popup's or dialog's. */
    public static int windows() {
        return WindowManagerGlobal.getInstance().getWindowViews().size();
    }

    /** The shown ad bodies (tag "ad") or close marks (tag "ad_close") carrying slot text, in every window. */
    public static List<View> shown(String tag, String slot) {
        List<View> found = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(root, tag, slot, found);
        }
        return found;
    }

    private static void collect(View v, String tag, String slot, List<View> found) {
        if (tag.equals(v.getTag()) && v.isAttachedToWindow()
                && slot.equals(((TextView) ((ViewGroup) v.getParent()).getChildAt(0)).getText().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), tag, slot, found);
            }
        }
    }

    /** Records AdLoadCallback and AdView.AdListener calls as "success", "failed:code", "click:type", "show", "error:code", "clicked", "close". */
    public static class Calls implements AdLoadCallback, AdView.AdListener {
        public final List<String> calls = new ArrayList<>();
        public final List<AdView> views = new ArrayList<>();
        /** Where onSuccess puts the handed views, listening to each (as a list screen would). */
        public ViewGroup attachTo;
        /** The configName of the latest onSuccess and the errorMsg of the latest onFailed. */
        public String configName, errorMsg;

        @Override
        public void onSuccess(String configName, List<AdView> adList) {
            calls.add("success");
            this.configName = configName;
            if (adList != null) {
                for (AdView v : adList) {
                    views.add(v);
                    v.setAdListener(this);
                    if (attachTo != null) {
                        attachTo.addView(v.getView());
                    }
                }
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            calls.add("failed:" + errorCode);
            this.errorMsg = errorMsg;
        }

        @Override
        public void onClick(int type, AdData adData) {
            calls.add("click:" + type);
        }

        @Override
        public void onAdShow(AdView adView) {
            calls.add("show");
        }

        @Override
        public void onAdShowError(int err, String msg) {
            calls.add("error:" + err);
        }

        @Override
        public void onAdClicked(View view, AdView adView) {
            calls.add("clicked");
        }

        @Override
        public void onAdClose(AdView adView) {
            calls.add("close");
        }

        public boolean has(String call) {
            return calls.contains(call);
        }

        public int count(String call) {
            int n = 0;
            for (String c : calls) {
                if (c.equals(call)) {
                    n++;
                }
            }
            return n;
        }
    }
}
