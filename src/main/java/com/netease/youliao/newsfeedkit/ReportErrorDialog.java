/*
 * A bottom-anchored dialog lets the user pick one report reason for a news item and submit it. The
 * constructor sizes the window, and onCreate fills a RecyclerView whose rows come from the inner
 * adapter. The adapter keeps exactly one selected row in selectedHolder, starting with the first
 * row. Submitting passes that row's error type and newsInfo to the shared NewsFeedClient and
 * closes the dialog without waiting for the result, which is shown later as a toast.
 */
package com.netease.youliao.newsfeedkit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.netease.youliao.newsfeedkit.adapter.ReportError;

public class ReportErrorDialog extends Dialog {

    public NNFNewsInfo newsInfo;
    public ReportItemAdapter adapter = new ReportItemAdapter();
    /**
     * The one row currently marked selected. The adapter writes it only through setSelectedHolder,
     * and it is read on submit.
     */
    private NewsAdapterHolders.ReportErrorHolder selectedHolder;

    public ReportErrorDialog(@NonNull Context context, NNFNewsInfo newsInfo) {
        super(context, R.style.NewsClosedDialog);
        this.newsInfo = newsInfo;
        // getWindow() can return null, in which case the layout changes below are skipped and the
        // dialog keeps its style's defaults.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Zeroing the decor padding together with a MATCH_PARENT width lets the sheet span the
        // full screen width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_error);
        RecyclerView listView = findViewById(R.id.report_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        findViewById(R.id.dialog_report_error_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.dialog_report_error_submit).setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View v) {
        // The request is asynchronous and dismiss() runs right after it is sent, so either toast
        // appears after the dialog has already closed.
        NewsFeedClient.getInstance().reportError(newsInfo, selectedHolder.getErrorType(),
                new NNFHttpRequestListener<Result>() {
            @Override
            public void onHttpSuccessResponse(Result result) {
                Toast.makeText(getContext(), "已提交报错！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpErrorResponse(int statusCode, String errorMsg) {
                Toast.makeText(getContext(), "报错失败！", Toast.LENGTH_SHORT).show();
            }
        });
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private class ReportItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is created lazily for the first holder and reused for every later row.
            if (inflater == null) {
                inflater = LayoutInflater.from(ReportErrorDialog.this.getContext());
            }
            View view = inflater.inflate(R.layout.dialog_report_error_item, parent, false);
            // viewType equals the row position (see getItemViewType), so the holder receives the
            // reason index; for example, row 2 becomes reason 2. Because RecyclerView only reuses
            // holders of the same view type, a holder never moves to another reason.
            return new NewsAdapterHolders.ReportErrorHolder(view, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // Each row gets its own view type, which the holder keeps as its reason index.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final NewsAdapterHolders.ReportErrorHolder errorHolder = (NewsAdapterHolders.ReportErrorHolder) holder;
            // The first row is preselected only while nothing is selected, so opening the dialog
            // and submitting at once reports reason 0. Rebinding row 0 later does not override a
            // choice the user has already made.
            if (position==0 && getSelectedHolder()==null) {
                setSelectedHolder(errorHolder);
                getSelectedHolder().setSelected(true);
            }
            errorHolder.itemView.setOnClickListener(v -> onItemClicked(errorHolder, v));
        }

        private void onItemClicked(NewsAdapterHolders.ReportErrorHolder errorHolder, View v) {
            // The previous highlight is cleared before the new row is marked, so exactly one row
            // appears selected. Tapping the same row again just reselects it.
            if (getSelectedHolder() != null) {
                getSelectedHolder().setSelected(false);
            }
            setSelectedHolder(errorHolder);
            errorHolder.setSelected(true);
        }

        @Override
        public int getItemCount() {
            // The row count follows the number of reasons, so rows 0 through 5 map one-to-one onto
            // the reason constants.
            return ReportError.getReasonCount();
        }
    }

    private NewsAdapterHolders.ReportErrorHolder getSelectedHolder() {
        return selectedHolder;
    }

    private void setSelectedHolder(NewsAdapterHolders.ReportErrorHolder holder) {
        selectedHolder = holder;
    }
}
