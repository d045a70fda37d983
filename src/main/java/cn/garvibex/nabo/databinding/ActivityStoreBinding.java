/*
 * Binds the activity_store layout into an object holding its views. inflate builds the tree,
 * optionally adds it to a parent, and hands the root to bind. bind looks up five child ids in
 * order and throws, naming the first one missing, before any binding exists. The toolbar has to be
 * found for bind to succeed, but only the root and four other views are kept in public fields.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * A ViewBinding class for the activity_store.xml layout.
 */
public final class ActivityStoreBinding implements ViewBinding {
    // Root view
    @NonNull
    public final RelativeLayout rootView;

    // Add button
    @NonNull
    public final RelativeLayout addBtn;

    // Back button
    @NonNull
    public final ImageView back;

    // More button
    @NonNull
    public final RelativeLayout moreBtn;

    // RecyclerView for list
    @NonNull
    public final RecyclerView recyclerView;

    // Constructor assigning each field
    public ActivityStoreBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout addBtn,
            @NonNull ImageView back,
            @NonNull RelativeLayout moreBtn,
            @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout toolbar
    ) {
        // Fields are final and set once, from the views bind resolved. toolbar is only an
        // argument.
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.back = back;
        this.moreBtn = moreBtn;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoreBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // attach is always false here, so the returned root is the layout's own root and not the
        // parent. A non-null parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_store, parent, false);
        // A true flag needs a non-null parent, since addView is called on it unchecked.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoreBinding bind(@NonNull View rootView) {
        int id;

        // Add button
        id = R.id.addBtn;
        // Lookups are chained, each only after the last succeeded, and id holds the current one.
        // If addBtn and back exist but moreBtn does not, the exception names R.id.moreBtn.
        RelativeLayout addBtn = ViewBindings.findChildViewById(rootView, id);
        if (addBtn != null) {

            // Back button
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back != null) {

                // More button
                id = R.id.moreBtn;
                RelativeLayout moreBtn = ViewBindings.findChildViewById(rootView, id);
                if (moreBtn != null) {

                    // RecyclerView
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {

                        // Toolbar
                        id = R.id.toolbar;
                        // toolbar is required: a layout without it fails here after the other four
                        // were found.
                        RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                        // rootView is cast to RelativeLayout only at construction, so a root of
                        // another type throws ClassCastException after all five lookups succeed.
                        if (toolbar != null) {

                            // All views successfully found, construct binding
                            return new ActivityStoreBinding(
                                    (RelativeLayout) rootView,
                                    addBtn,
                                    back,
                                    moreBtn,
                                    recyclerView,
                                    toolbar
                            );
                        }
                    }
                }
            }
        }

        // If any view is missing, throw
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the last tried id into its full package:type/entry name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
