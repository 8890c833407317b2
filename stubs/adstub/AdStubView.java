/*
 * Stand-in internals shared by the two ad-network SDK stand-ins (com.qq.e, com.bytedance.sdk.openadsdk):
 * the plain ad view their loads answer with (the slot id as its text, a close mark), shown / clicked /
 * closed events, and the main-thread post through which their loads answer.
 */
package adstub;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AdStubView extends LinearLayout {
    /** Tags of the ad's body (a click on it is the ad click) and of its close mark. */
    public static final String TAG_AD = "ad";
    public static final String TAG_CLOSE = "ad_close";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TextView body;
    private final TextView close;
    private Runnable onShow;
    private boolean shown;

    public AdStubView(Context context, String slotId, String closeText) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        body = new TextView(context);
        body.setText(slotId);
        body.setTag(TAG_AD);
        body.setPadding(24, 24, 24, 24);
        addView(body, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        close = new TextView(context);
        close.setText(closeText);
        close.setTag(TAG_CLOSE);
        close.setPadding(24, 24, 24, 24);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public AdStubView onClick(Runnable r) {
        body.setOnClickListener(v -> r.run());
        return this;
    }

    public AdStubView onClose(Runnable r) {
        close.setOnClickListener(v -> r.run());
        return this;
    }

    /** r runs once, when the view first reaches a window (the ad's exposure). */
    public AdStubView onShow(Runnable r) {
        onShow = r;
        if (isAttachedToWindow()) {
            fireShow();
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fireShow();
    }

    private void fireShow() {
        if (!shown && onShow != null) {
            shown = true;
            onShow.run();
        }
    }

    /** Answers of a load come later on the main thread, as from a network. */
    public static void later(Runnable r) {
        MAIN.post(r);
    }

    public static void laterBy(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A plain chooser of reasons; picking one gives its index and text, backing out gives -1. */
    public interface Choice {
        void chosen(int position, String value);
    }

    public static void choose(Context context, List<String> reasons, Choice choice) {
        String[] items = reasons.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> choice.chosen(which, items[which]))
                .setOnCancelListener(d -> choice.chosen(-1, null))
                .show();
    }
}
