/*
 * Holds typed references to the root RelativeLayout and the two TextViews of the
 * page_recycle_user_item layout. inflate builds the view tree, optionally adds it to the parent,
 * and hands it to bind. bind looks up each required child by ID and either returns a binding or
 * throws, naming the first ID that was not found.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class PageRecycleUserItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nickname;

    public PageRecycleUserItemBinding(@NonNull final RelativeLayout rootView,
                                      @NonNull final TextView name,
                                      @NonNull final TextView nickname) {
        this.rootView = rootView;
        this.name = name;
        this.nickname = nickname;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleUserItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // so bind receives the RelativeLayout; when attachToParent is true, parent must be
        // non-null for the addView call.
        final View root = inflater.inflate(R.layout.page_recycle_user_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageRecycleUserItemBinding bind(@NonNull final View rootView) {
        int id;
        // The labelled block lets each failed lookup jump out while id still holds the ID that
        // failed, so the exception below names that view; name is checked before nickname.
        missingId: {
            id = R.id.name;
            final TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nickname;
            final TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // raises ClassCastException here.
            return new PageRecycleUserItemBinding((RelativeLayout) rootView, name, nickname);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
