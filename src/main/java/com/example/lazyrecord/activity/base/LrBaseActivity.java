package com.example.lazyrecord.activity.base;

import cn.ixtatia.base.ui.base.BaseActivity;

/**
 * Shared parent for this app's activities that adds nothing to BaseActivity.
 */
public abstract class LrBaseActivity extends BaseActivity {
}
