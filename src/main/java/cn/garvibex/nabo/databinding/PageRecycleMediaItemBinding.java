/*
 * Binds the page_recycle_media_item layout, exposing an icon image and name and size texts as
 * final fields. inflate creates the view tree and delegates to bind. bind checks each child in
 * order and throws if one is absent, so a returned binding never holds a null field.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class PageRecycleMediaItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView size;

    public PageRecycleMediaItemBinding(@NonNull RelativeLayout rootView,
                                       @NonNull ImageView icon,
                                       @NonNull TextView name,
                                       @NonNull TextView size) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.size = size;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleMediaItemBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when the block is left early it still holds the ID that
        // failed. If icon and name exist but size does not, id ends as R.id.size.
        int id;
        missingId:
        {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.name;
                TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
                if (name != null) {
                    id = R.id.size;
                    TextView size = ViewBindings.findChildViewById(rootView, R.id.size);
                    if (size != null) {
                        // The root must be a RelativeLayout or this cast throws
                        // ClassCastException.
                        return new PageRecycleMediaItemBinding((RelativeLayout) rootView, icon, name,
                                size);
                    }
                }
            }
            break missingId;
        }
        // Runs only when a child lookup returned null. The resource name of the failing ID is
        // appended to a fixed prefix and thrown as a NullPointerException.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleMediaItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is passed only to size the new view, with attaching off. The explicit addView
        // step does the attaching when attachToParent is true.
        View root = inflater.inflate(R.layout.page_recycle_media_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
