/*
 * Binds the activity_space layout into an object holding its views. inflate builds the view tree
 * from that resource, optionally adds it to a parent, then hands the root to bind. bind looks up
 * each required child by id in a fixed order and stops at the first one that is absent, throwing
 * with that id's resource name. So an instance only exists when every looked-up view was found.
 * Its fields are final and set once, and each inflate call produces a new view tree and a new
 * binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.loading.LoadingView;

/**
 * A view binding class for the layout file "activity_space.xml".
 * It provides references to views via properties and can inflate/bind the layout.
 */
public final class ActivitySpaceBinding implements ViewBinding {
    // The root view of the layout
    @NonNull
    public final ConstraintLayout rootView;

    // Back button
    @NonNull
    public final ImageView back;

    // Loading view
    @NonNull
    public final LoadingView loading;

    // Notice text view
    @NonNull
    public final TextView notice;

    // "prev" container
    @NonNull
    public final RelativeLayout prev;

    // "previewed" image view
    @NonNull
    public final ImageView previewed;

    // Save button
    @NonNull
    public final RelativeLayout save;

    // "sets" container
    @NonNull
    public final RelativeLayout sets;

    // "state" container
    @NonNull
    public final RelativeLayout state;

    // State icon
    @NonNull
    public final ImageView stateIcon;

    // Title text view
    @NonNull
    public final TextView title;

    // ViewPager2
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Assigns each public field once. bind passes the same ConstraintLayout as both rootView and
     * rootLayout, so the object returned by getRoot is the layout root itself.
     */
    public ActivitySpaceBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView back,
            @NonNull LoadingView loading,
            @NonNull TextView notice,
            @NonNull RelativeLayout prev,
            @NonNull ImageView previewed,
            @NonNull ConstraintLayout rootLayout,
            @NonNull RelativeLayout save,
            @NonNull RelativeLayout sets,
            @NonNull RelativeLayout state,
            @NonNull ImageView stateIcon,
            @NonNull TextView title,
            @NonNull ConstraintLayout toolbar,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.back = back;
        this.loading = loading;
        this.notice = notice;
        this.prev = prev;
        this.previewed = previewed;
        this.save = save;
        this.sets = sets;
        this.state = state;
        this.stateIcon = stateIcon;
        this.title = title;
        this.viewPager = viewPager;
    }

    /**
     * Narrows the ViewBinding return type so callers receive the ConstraintLayout without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflate the layout into a new ActivitySpaceBinding instance.
     */
    @NonNull
    public static ActivitySpaceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent and
        // is left for the caller to place.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and optionally attach it to a parent.
     */
    @NonNull
    public static ActivitySpaceBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // Always inflates with attach set to false, so a given parent only supplies layout params.
        // Attaching is done separately below, so bind receives the layout's own root rather than
        // the parent, which LayoutInflater would return if asked to attach.
        View root = inflater.inflate(R.layout.activity_space, parent, false);
        // When attachToRoot is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a lookup fails the new root has already been added
        // to parent.
        return bind(root);
    }

    /**
     * Bind an existing root view into this ViewBinding.
     */
    @NonNull
    public static ActivitySpaceBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up. After a failed lookup it still holds that id, which the
        // error at the end reports.
        int id;

        // Back button
        id = R.id.back;
        // Each lookup runs only if the previous one succeeded, so the reported id is the first
        // missing one in this order. For example, if back and loading are found but notice is not,
        // id stays R.id.notice and the exception names that resource.
        ImageView back = ViewBindings.findChildViewById(rootView, id);
        if (back != null) {

            // Loading view
            id = R.id.loading;
            LoadingView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading != null) {

                // Notice text view
                id = R.id.notice;
                TextView notice = ViewBindings.findChildViewById(rootView, id);
                if (notice != null) {

                    // "prev" container
                    id = R.id.prev;
                    RelativeLayout prev = ViewBindings.findChildViewById(rootView, id);
                    if (prev != null) {

                        // "previewed" image view
                        id = R.id.previewed;
                        ImageView previewed = ViewBindings.findChildViewById(rootView, id);
                        if (previewed != null) {

                            // The root is the same as rootView
                            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

                            // Save button
                            id = R.id.save;
                            // By this point rootView has already been cast to ConstraintLayout. A
                            // root of another type therefore fails with ClassCastException once
                            // the first five lookups pass, before save is searched. If one of
                            // those five views is absent, the missing-view exception is thrown
                            // instead.
                            RelativeLayout save = ViewBindings.findChildViewById(rootView, id);
                            if (save != null) {

                                // "sets" container
                                id = R.id.sets;
                                RelativeLayout sets = ViewBindings.findChildViewById(rootView, id);
                                if (sets != null) {

                                    // "state" container
                                    id = R.id.state;
                                    RelativeLayout state = ViewBindings.findChildViewById(rootView, id);
                                    if (state != null) {

                                        // State icon
                                        id = R.id.stateIcon;
                                        ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (stateIcon != null) {

                                            // Title
                                            id = R.id.title;
                                            TextView title = ViewBindings.findChildViewById(rootView, id);
                                            if (title != null) {

                                                // Toolbar
                                                id = R.id.toolbar;
                                                // toolbar is required. If the layout lacks it, bind
                                                // throws here even though every earlier view was
                                                // found.
                                                ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                                                if (toolbar != null) {

                                                    // ViewPager2
                                                    id = R.id.viewPager;
                                                    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                                                    // Reaching this point means all twelve lookups
                                                    // succeeded, from back through viewPager. rootLayout
                                                    // is passed twice, once for rootView and once for
                                                    // the rootLayout parameter.
                                                    if (viewPager != null) {
                                                        // All views successfully bound
                                                        return new ActivitySpaceBinding(
                                                                rootLayout,
                                                                back,
                                                                loading,
                                                                notice,
                                                                prev,
                                                                previewed,
                                                                rootLayout, // root view passed again
                                                                save,
                                                                sets,
                                                                state,
                                                                stateIcon,
                                                                title,
                                                                toolbar,
                                                                viewPager
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Missing a required view
        String missingId = rootView.getResources().getResourceName(id);
        // Only reached after a failed lookup. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message reads like "Missing required view with ID:
        // …:id/notice" rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
