/*
 * Base activity that reports resume and pause to Umeng analytics and offers toast helpers that
 * ignore empty text or a zero resource id. It tracks one loading dialog at a time and disposes one
 * held RxJava subscription when the activity is destroyed. Subclasses assign `disposable` and call
 * `showLoadingDialog` and `hideLoadingDialog` around their work.
 */
package cn.ixtatia.base.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.ixtatia.base.ui.widget.loding.LoadingDialog;
import cn.ixtatia.base.ui.widget.toast.CustomToast;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Can be set on a back button. It only finishes this activity.
     */
    public View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             finish();
        }
    };

    /**
     * Only the subscription held here when the activity is destroyed gets disposed. A subscription
     * replaced earlier keeps running unless the subclass disposes it.
     */
    public Disposable disposable;

    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showToast(String msg){
        if(TextUtils.isEmpty(msg)){
            return;
        }
        CustomToast.INSTANCE.showToast(this,msg);
    }

    public void showToast(int msg){
        // A zero id means there is no message, so nothing is shown.
        if(msg==0){
            return;
        }
        CustomToast.INSTANCE.showToast(this,msg);
    }

    public void showSuccessToast(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        CustomToast.INSTANCE.showSuccessToast(this,msg);
    }

    public void showSuccessToast(int msg) {
        if(msg==0){
            return;
        }
        CustomToast.INSTANCE.showSuccessToast(this,msg);
    }

    public void showErrorToast(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        CustomToast.INSTANCE.showErrorToast(this,msg);
    }

    public void showErrorToast(int msg) {
        if(msg==0){
            return;
        }
        CustomToast.INSTANCE.showErrorToast(this,msg);
    }

    public void hideLoadingDialog() {
        // While the activity is finishing, nothing is dismissed and the reference is kept.
        if (!isFinishing() && loadingDialog != null) {
            // Dismissing this way does not throw if the activity state has already been saved.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so only one is tracked.
        if (loadingDialog != null) {
            hideLoadingDialog();
        }
        if (isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        loadingDialog = LoadingDialog.newInstance();
        try {
            // The field stays assigned even if show fails, so a later hide still tries to dismiss
            // it.
            loadingDialog.show(ft, "textInput");
        } catch (Exception e) {
            Log.i("loading",e.getMessage());
        }
    }
}
