/*
 * Binds the page_recycle_store_item layout, exposing its alias and type texts as final fields.
 * bind looks up alias, then type, and throws naming the first one missing. inflate creates the
 * layout, optionally attaches it, and then binds it.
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

public final class PageRecycleStoreItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView alias;
    @NonNull
    public final TextView type;

    public PageRecycleStoreItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView alias,
                                       @NonNull TextView type) {
        this.rootView = rootView;
        this.alias = alias;
        this.type = type;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleStoreItemBinding bind(@NonNull View rootView) {
        // Records which lookup is running. If alias is found but type is not, id ends as R.id.type
        // and the exception reports that view.
        int id;
        missingId:
        {
            id = R.id.alias;
            TextView alias = ViewBindings.findChildViewById(rootView, R.id.alias);
            if (alias != null) {
                id = R.id.type;
                TextView type = ViewBindings.findChildViewById(rootView, R.id.type);
                if (type != null) {
                    // Only reached when both texts exist. The root is cast to RelativeLayout and
                    // throws ClassCastException for other types.
                    return new PageRecycleStoreItemBinding((RelativeLayout) rootView, alias, type);
                }
            }
            break missingId;
        }
        // Any failed lookup ends up here, and the exception message is built from the stored ID's
        // resource name.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleStoreItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent shapes the layout params, while attaching is left to the explicit addView
        // step below.
        View root = inflater.inflate(R.layout.page_recycle_store_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
