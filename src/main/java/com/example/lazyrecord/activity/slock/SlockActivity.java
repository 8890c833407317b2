/*
 * Raises a reminder over the keyguard. The window flags are added before setContentView, so the
 * screen turns on and stays on while the task is shown. The task's message, time text and remarks
 * are then copied into three text views.
 */
package com.example.lazyrecord.activity.slock;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lazyrecord.bean.TaskBean;
import com.yiyouxiao.lazyrecord.R;

/**
 * Lock-screen reminder: shows the pending task handed in as "taskBean" over the lock screen, and
 * closes on its button.
 */
public class SlockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.slock_activity);

        TaskBean taskBean = (TaskBean) getIntent().getSerializableExtra("taskBean");
        // Without a bean, the layout's own texts stay in place, and the close button still works.
        if (taskBean != null) {
            ((TextView) findViewById(R.id.slock_message)).setText(taskBean.getMessage());
            ((TextView) findViewById(R.id.slock_time)).setText(taskBean.getTime());
            ((TextView) findViewById(R.id.slock_remarks)).setText(taskBean.getRemarks());
        }
        findViewById(R.id.slock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
