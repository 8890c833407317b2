/*
 * Base fragment that inflates the subclass layout and runs `initView`. It holds back `loadData`
 * until both view creation and the first resume have called `lazyLoad`. Later resumes call
 * `onVisible`, and every pause calls `onInvisible`. It also starts activities, with optional
 * extras.
 */
package cn.ixtatia.base.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public View rootView;
    /**
     * Set by the first `lazyLoad` call. It is never reset, so each later call loads again.
     */
    public boolean dataLoaded = false;
    public boolean isFirstResume = true;



    public abstract void loadData();

    public void onInvisible() {

    }

    public abstract void onVisible();

    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // With a null parent, the layout params on the root view are not taken from the
            // container.
            rootView = inflater.inflate(getLayoutId(), null);
            initView();
            lazyLoad();
            return rootView;
        }
        // With a zero layout id, `initView` and the view-time `lazyLoad` call are skipped. The
        // first resume then only sets the flag.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void navigateTo(Class<?> targetClass) {
        navigateTo(targetClass, null);
    }

    public void navigateTo(Class<?> targetClass, Bundle extras) {
        Intent intent = new Intent(getContext(), targetClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public abstract void initView();

    // Data is loaded on the second call, i.e. once the view is created and the fragment has resumed.
    public synchronized void lazyLoad() {
        // The flag is already set if the view is created again after the first resume. In that
        // case the view-creation call loads at once.
        if (dataLoaded) {
            loadData();
        } else {
            dataLoaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume goes through `lazyLoad` instead of `onVisible`, so `onVisible` only
        // runs from the second resume on.
        if (isFirstResume) {
            isFirstResume = false;
            lazyLoad();
        } else {
            onVisible();
        }
    }
}
