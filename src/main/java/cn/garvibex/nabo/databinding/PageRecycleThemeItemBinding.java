/*
 * Binds the page_recycle_theme_item layout and holds its activated, describe and title texts in
 * final fields. bind searches for the three children in order and throws on the first absent one.
 * inflate creates the layout, adds it to a parent if asked, then binds it.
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

public final class PageRecycleThemeItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView activated;
    @NonNull
    public final TextView describe;
    @NonNull
    public final TextView title;

    public PageRecycleThemeItemBinding(@NonNull LinearLayout rootView,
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
    public static PageRecycleThemeItemBinding bind(@NonNull View rootView) {
        // Changed just before each lookup so a failure leaves the missing ID behind. If activated
        // and describe exist but title does not, id ends as R.id.title.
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
                        // All three lookups succeeded by this point. Casting the root to
                        // LinearLayout throws ClassCastException if it is a different view type.
                        return new PageRecycleThemeItemBinding((LinearLayout) rootView, activated, describe,
                                title);
                    }
                }
            }
            break missingId;
        }
        // Only runs after the labelled block was left through the break. getResourceName supplies
        // the readable ID for the exception.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleThemeItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attaching is off during inflation so the view is not added twice. Only the addView step
        // below attaches it, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.page_recycle_theme_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
