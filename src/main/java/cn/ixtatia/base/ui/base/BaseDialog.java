/*
 * Abstract DialogFragment base that adds no members of its own.
 */
package cn.ixtatia.base.ui.base;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {
}
