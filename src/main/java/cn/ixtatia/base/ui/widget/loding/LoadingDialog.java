/*
 * Shows a title-less, transparent, fixed-size dialog fragment holding a looping frame animation.
 * onCreateView inflates the layout once per view lifetime and starts the animation through
 * initView. onDestroyView stops the animation and drops rootView, so the next onCreateView
 * inflates again. onStart then sizes the window to 96 by 90 dp in pixels and clears its
 * background.
 */
package cn.ixtatia.base.ui.widget.loding;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.ixtatia.base.R;

import app.image.DisplayUtils;

public class LoadingDialog extends DialogFragment {

  public View rootView;
  public ImageView loadingImage;
  public AnimationDrawable animation;

  public static LoadingDialog newInstance() {
    return new LoadingDialog();
  }

  public final void initView() {
    loadingImage = rootView.findViewById(R.id.ivLoadingAnim);
    // The cast requires the layout's image drawable to be an AnimationDrawable; setOneShot(false)
    // makes it loop until stopped.
    animation = (AnimationDrawable) loadingImage.getDrawable();
    animation.setOneShot(false);
    animation.start();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(getArguments()!=null) {
      getArguments().getString("text", "请稍候");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The no-title feature must be requested before the dialog's content is set, which happens
    // only after onCreateView returns.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The inflated view is kept on the fragment until its view is destroyed, so a second show
    // inflates afresh and starts the animation again.
    if(rootView == null) {
      rootView = inflater.inflate(R.layout.dlg_base_loding, container, false);
      initView();
    }
    return rootView;
  }

  @Override public void onDestroyView() {
    // animation stays null if no view was ever created, so the null check guards a destroy without
    // a prior view.
    if (animation != null && animation.isRunning()) {
      animation.stop();
    }
    rootView = null;
    super.onDestroyView();
  }

  @Override public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window == null) {
        // Without a window there is nothing to size, so styling is skipped.
        return;
      }

      // Converting dp to pixels keeps the dialog the same physical size on screens of any density.
      window.setLayout(DisplayUtils.dpToPx(getContext(), 96.0F),
          DisplayUtils.dpToPx(getContext(), 90.0F));
      // A transparent background leaves only the layout's own content visible around the
      // animation.
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
  }
}
