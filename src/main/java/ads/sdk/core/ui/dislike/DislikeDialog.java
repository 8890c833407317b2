/*
 * Shows an ad's filter words as a vertical list of padded text rows in a plain Dialog. Tapping a
 * row dismisses the dialog and then passes that row's FilterWord to the callback from
 * setDislikeCallback. The callback is read at tap time, so it can be set after construction; with
 * none set, a tap only closes the dialog.
 */
package ads.sdk.core.ui.dislike;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * Custom dislike dialog for Pangle (穿山甲) express ads: lists the ad's filter words, and choosing one
 * closes the dialog and reports the word to the callback.
 */
public class DislikeDialog extends Dialog {

    public interface DislikeCallback {
        void onSelected(FilterWord filterWord);
    }

    private DislikeCallback callback;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // One row per word, in list order; an empty list gives an empty dialog, and a null list
        // throws here.
        for (final FilterWord word : words) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        callback.onSelected(word);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setDislikeCallback(DislikeCallback callback) {
        this.callback = callback;
    }
}
