/*
 * setHasMore swaps which part of LoadMoreView is visible: false shows noMorePart and makes
 * loadingPart INVISIBLE, and true does the reverse.
 */
package cn.ixtatia.base.ui.widget.loding;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreViewTest {

    @Test
    public void swapsLoadingAndNoMoreParts() {
        LoadMoreView view = new LoadMoreView(RuntimeEnvironment.getApplication());
        view.setHasMore(false);
        // INVISIBLE rather than GONE, so the hidden part still keeps its space in the layout.
        assertEquals(View.INVISIBLE, view.loadingPart.getVisibility());
        assertEquals(View.VISIBLE, view.noMorePart.getVisibility());
        view.setHasMore(true);
        assertEquals(View.VISIBLE, view.loadingPart.getVisibility());
        assertEquals(View.INVISIBLE, view.noMorePart.getVisibility());
    }
}
