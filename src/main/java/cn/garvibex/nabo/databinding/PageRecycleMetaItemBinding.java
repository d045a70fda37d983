/*
 * Binds the page_recycle_meta_item layout and keeps its icon image and name text in final fields.
 * bind confirms three children (icon, name, text) in that order before building the binding.
 * inflate creates the layout, optionally adds it to a parent, then runs bind on the new root.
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

public final class PageRecycleMetaItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;

    public PageRecycleMetaItemBinding(@NonNull RelativeLayout rootView,
                                      @NonNull ImageView icon, @NonNull TextView name,
                                      @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleMetaItemBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being searched for. If icon and name are found but text is
        // missing, id is left as R.id.text and the exception names it.
        int id;
        missingId:
        {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.name;
                TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
                if (name != null) {
                    id = R.id.text;
                    TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
                    if (text != null) {
                        // The text view must exist for bind to return, yet the constructor stores
                        // only icon and name.
                        return new PageRecycleMetaItemBinding((RelativeLayout) rootView, icon, name,
                                text);
                    }
                }
            }
            break missingId;
        }
        // Control arrives here only after a null lookup. getResourceName turns the stored ID into
        // a readable name for the exception message.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleMetaItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Uses parent only for layout params during inflation; addView attaches the view
        // afterwards when requested.
        View root = inflater.inflate(R.layout.page_recycle_meta_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
