/*
 * An empty subclass of BaseFragment that the app's fragments, such as AboutFragment, extend.
 */
package com.example.lazyrecord.activity.base;

import cn.ixtatia.base.ui.base.BaseFragment;

public abstract class LrBaseFragment extends BaseFragment {
}
