/*
 * Wraps the page_recycle_msg_empty layout, whose only exposed view is its RelativeLayout root.
 * bind does no child lookups; it just casts the root, and inflate creates the layout before
 * binding it.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.garvibex.nabo.R;

import java.util.Objects;

public final class PageRecycleMsgEmptyBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public PageRecycleMsgEmptyBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleMsgEmptyBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // A non-null root that is not a RelativeLayout throws ClassCastException instead.
        return new PageRecycleMsgEmptyBinding((RelativeLayout) rootView);
    }

    @NonNull
    public static PageRecycleMsgEmptyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent supplies layout params only. The view joins the parent solely through the
        // addView step below.
        View root = inflater.inflate(R.layout.page_recycle_msg_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
