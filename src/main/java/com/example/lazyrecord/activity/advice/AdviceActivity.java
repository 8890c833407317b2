/*
 * A feedback form that reads a problem description and a phone number when submit is tapped. It
 * checks both and reports the outcome only as a toast.
 */
package com.example.lazyrecord.activity.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.example.lazyrecord.activity.base.LrBaseActivity;
import com.yiyouxiao.lazyrecord.R;

public class AdviceActivity extends LrBaseActivity {

    public ImageView backButton;
    public EditText  problemInput;
    /**
     * Holds the last submitted text; each tap of submit overwrites it, and so does the phone field
     * below.
     */
    public String problem = "";
    public EditText phoneInput;
    public String phone = "";
    public Button submitButton;

    public final void init(){
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        problemInput = findViewById(R.id.wentineirong);

        phoneInput = findViewById(R.id.phone);

        submitButton = findViewById(R.id.tijiao);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are caught here with plain toasts before validateAndSubmit is
                // called. Its own empty checks therefore matter only when it is called from
                // elsewhere.
                problem = problemInput.getText().toString();
                phone = phoneInput.getText().toString();
                if (problem.equals("")){
                    Toast.makeText(AdviceActivity.this,"请填写详细问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.equals("")){
                    Toast.makeText(AdviceActivity.this,"请填写手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }

                validateAndSubmit(problem,phone);
            }
        });


    }

    public final void validateAndSubmit(String problem,String phone) {
        if (TextUtils.isEmpty(problem)) {
            showErrorToast("请详细描述自己遇到的问题");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showErrorToast("请输入您的手机号码");
            return;
        }
        // Only the length is checked: any 11-character string passes, and a 10-character entry
        // gets the error toast.
        if (phone.length() != 11) {
            showErrorToast("请填写正确的手机号码");
            return;
        }
        showSuccessToast("提交成功");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advice_activity);

        // init needs the layout set first, because all its findViewById calls search it.
        init();
    }

}
