/*
 * Wraps the page_recycle_note_empty layout, exposing just its RelativeLayout root. bind checks the
 * root for null and casts it without any child lookups, and inflate creates the layout before
 * binding.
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

public final class PageRecycleNoteEmptyBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public PageRecycleNoteEmptyBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleNoteEmptyBinding bind(@NonNull View rootView) {
        // Null input stops here with a NullPointerException carrying the message "rootView",
        // before the cast is tried.
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the root is not a RelativeLayout.
        return new PageRecycleNoteEmptyBinding((RelativeLayout) rootView);
    }

    @NonNull
    public static PageRecycleNoteEmptyBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is used only to derive layout params. Attaching happens through addView, and
        // only when requested.
        View root = inflater.inflate(R.layout.page_recycle_note_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
