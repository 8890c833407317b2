/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import adstub.AdStubView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A template (express) ad: render() makes its view and reports it to the interaction listener. Its close
 * mark opens the dislike dialog set by the app, else the plain reason chooser for the dislike callback;
 * an interstitial (showInteractionExpressAd) closes instead.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final boolean interaction;
    private final List<FilterWord> filterWords = reasons();
    private AdStubView view;
    private ExpressAdInteractionListener listener;
    private Dialog dislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog interactionDialog;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interaction) {
        this.context = context;
        this.slot = slot;
        this.interaction = interaction;
    }

    static List<FilterWord> reasons() {
        return new ArrayList<>(Arrays.asList(new FilterWord("1", "不感兴趣"), new FilterWord("2", "看过了")));
    }

    static List<String> names(List<FilterWord> words) {
        List<String> names = new ArrayList<>();
        for (FilterWord w : words) {
            names.add(w.getName());
        }
        return names;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /**
     * The download listener is ignored in this stub, while the SDK reports app-download progress
     * to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * This stub renders at once with onRenderSuccess and never calls onRenderFail, while the SDK
     * renders asynchronously and can report a failure.
     */
    public void render() {
        if (view == null) {
            view = new AdStubView(context, slot.getCodeId(), "×");
            view.onClick(() -> {
                if (listener != null) {
                    listener.onAdClicked(view, getInteractionType());
                }
            }).onClose(this::close);
        }
        if (listener != null) {
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        }
        view.onShow(() -> {
            if (listener != null) {
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    private void close() {
        if (interaction) {
            if (interactionDialog != null) {
                interactionDialog.dismiss();
                interactionDialog = null;
            }
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        } else if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            AdStubView.choose(dislikeActivity != null ? dislikeActivity : context, names(filterWords), (position, value) -> {
                if (position < 0) {
                    dislikeCallback.onCancel();
                } else {
                    dislikeCallback.onSelected(position, value);
                }
            });
        }
    }

    /** Shows a rendered interstitial in a dialog of the activity. */
    public void showInteractionExpressAd(Activity activity) {
        if (view == null || interactionDialog != null) {
            return;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        interactionDialog = new Dialog(activity);
        interactionDialog.setCancelable(false);
        interactionDialog.setContentView(view);
        interactionDialog.show();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
