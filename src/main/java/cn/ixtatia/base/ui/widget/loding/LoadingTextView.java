/*
 * Animates a text view by appending zero to three dots to a fixed base text in a repeating
 * one-second cycle. An ObjectAnimator drives the static loadingProperty, whose setter passes each
 * integer step to setLoadingText, which rebuilds the text from baseText. startLoading captures the
 * current text as baseText, so text set afterwards is replaced on the next animation frame.
 */
package cn.ixtatia.base.ui.widget.loding;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {

  public int loadingStep;
  public String baseText = "";
  public ObjectAnimator animator;

  /**
   * Lets ObjectAnimator read and write the step directly instead of looking up a setter by name.
   */
  public static final Property<LoadingTextView, Integer> loadingProperty =
      new Property<LoadingTextView, Integer>(Integer.class, "LoadingTextView") {

        @Override public Integer get(LoadingTextView object) {
          return getLoadingStep(object);
        }

        @Override public void set(LoadingTextView object, Integer value) {
          setLoadingStep(object, value);
        }
      };

  public LoadingTextView(Context context) {
    this(context, null);
  }

  public LoadingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setTextSize(18);
    setTextColor(getResources().getColor(android.R.color.white));
    setGravity(Gravity.CENTER);

    //加载动画
    animator = ObjectAnimator.ofInt(this, loadingProperty, new int[] { 0, 4 });
    // Steps run 0 to 4 within each second; step 4 shows as step 0 through the modulo, so a cycle
    // is empty, one, two, three dots.
    animator.setDuration(1000);
    animator.setRepeatCount(ObjectAnimator.INFINITE);
    // Any XML text was already applied by super, so that text becomes baseText.
    startLoading();
  }

  private int getStep() {
    return loadingStep;
  }

  private void setLoadingText(Integer step) {
    loadingStep = step;
    String text = baseText;
    // For example step 2 gives baseText plus two dots; a negative step gives a negative remainder
    // and falls to default.
    switch (step % 4) {
      case 0:
      default:
        text = "" + text;
        break;
      case 1:
        text = text + ".";
        break;
      case 2:
        text = text + "..";
        break;
      case 3:
        text = text + "...";
        break;
    }

    setText(text);
  }

  public void startLoading() {
    baseText = getText().toString();
    loadingStep = 0;
    animator.start();
  }

  public static int getLoadingStep(LoadingTextView view) {
    return view.getStep();
  }

  public static void setLoadingStep(LoadingTextView view, Integer step) {
    view.setLoadingText(step);
  }
}
