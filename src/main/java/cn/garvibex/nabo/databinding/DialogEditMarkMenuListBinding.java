/*
 * Holds a LinearLayout in a public, non-final field that getRoot returns as it is; nothing in the
 * class inflates, binds or assigns it.
 */
package cn.garvibex.nabo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogEditMarkMenuListBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
