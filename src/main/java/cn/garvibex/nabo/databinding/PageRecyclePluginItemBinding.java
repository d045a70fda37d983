/*
 * Binds the page_recycle_plugin_item layout, keeping its activated, describe and title texts in
 * final fields. inflate builds the layout and calls bind. bind looks up the three children in
 * order and throws, naming the first absent one, so a returned binding is always complete.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class PageRecyclePluginItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView activated;
    @NonNull
    public final TextView describe;
    @NonNull
    public final TextView title;

    public PageRecyclePluginItemBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView activated, @NonNull TextView describe,
                                        @NonNull TextView title) {
        this.rootView = rootView;
        this.activated = activated;
        this.describe = describe;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecyclePluginItemBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup, so after a failure it still names the missing child. If
        // activated exists but describe does not, id is R.id.describe.
        int id;
        missingId:
        {
            id = R.id.activated;
            TextView activated = ViewBindings.findChildViewById(rootView, R.id.activated);
            if (activated != null) {
                id = R.id.describe;
                TextView describe = ViewBindings.findChildViewById(rootView, R.id.describe);
                if (describe != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
                    if (title != null) {
                        // Runs only when all three texts were found. The root must be a
                        // LinearLayout or the cast throws ClassCastException.
                        return new PageRecyclePluginItemBinding((LinearLayout) rootView, activated,
                                describe, title);
                    }
                }
            }
            break missingId;
        }
        // Reached by the break after a null lookup. The resource name of id completes the
        // NullPointerException message.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecyclePluginItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating with attaching off applies the parent's layout params without adding the view.
        // addView then attaches it only when attachToParent is set.
        View root = inflater.inflate(R.layout.page_recycle_plugin_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
