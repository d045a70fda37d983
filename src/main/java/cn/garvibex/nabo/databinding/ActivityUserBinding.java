/*
 * Binds the activity_user layout into an object holding its views. inflate creates the tree from
 * that resource, optionally adds it to a parent, and passes the root to bind. bind resolves eleven
 * child ids in a fixed order, from authorCard through touched. If any is absent, it throws naming
 * the first missing one, so a binding only exists when all were found. The authorCard container is
 * required for binding but is only a constructor argument, while the avatar, refresh layout and
 * text views are kept in public final fields.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.avatar.AvatarView;

/**
 * A view binding class for the activity_user.xml layout.
 */
public final class ActivityUserBinding implements ViewBinding {
    // Root coordinator layout
    @NonNull
    public final CoordinatorLayout rootView;

    // Avatar view
    @NonNull
    public final AvatarView avatar;

    // "created" text view
    @NonNull
    public final TextView created;

    // "creative" text view
    @NonNull
    public final TextView creative;

    // "group" text view
    @NonNull
    public final TextView group;

    // "logged" text view
    @NonNull
    public final TextView logged;

    // Mail text view
    @NonNull
    public final TextView mail;

    // Name text view
    @NonNull
    public final TextView name;

    // Nickname text view
    @NonNull
    public final TextView nickname;

    // Swipe refresh container
    @NonNull
    public final SwipeRefreshLayout refresh;

    // "touched" text view
    @NonNull
    public final TextView touched;

    // Constructor to bind all views
    public ActivityUserBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout authorCard,
            @NonNull AvatarView avatar,
            @NonNull TextView created,
            @NonNull TextView creative,
            @NonNull TextView group,
            @NonNull TextView logged,
            @NonNull TextView mail,
            @NonNull TextView name,
            @NonNull TextView nickname,
            @NonNull SwipeRefreshLayout refresh,
            @NonNull TextView touched
    ) {
        // Each field is assigned once, from the views bind found. authorCard is taken as an
        // argument only.
        this.rootView = rootView;
        this.avatar = avatar;
        this.created = created;
        this.creative = creative;
        this.group = group;
        this.logged = logged;
        this.mail = mail;
        this.name = name;
        this.nickname = nickname;
        this.refresh = refresh;
        this.touched = touched;
    }

    /**
     * Covariant return so callers get the CoordinatorLayout without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the returned root is the layout's own root and not the parent.
        // A given parent still lets LayoutInflater give that root suitable layout params.
        View root = inflater.inflate(R.layout.activity_user, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up. When a lookup fails, it still names that view
        // for the error below.
        int id;

        // authorCard container
        id = R.id.authorCard;
        // authorCard comes first, so a layout missing it fails before any other view is checked,
        // even when all the rest are present.
        ConstraintLayout authorCard = ViewBindings.findChildViewById(rootView, id);
        if (authorCard != null) {

            // AvatarView
            id = R.id.avatar;
            // Every later lookup runs only if the previous succeeded. For example, if authorCard
            // and avatar are found but created is missing, id stays R.id.created and the exception
            // names that resource.
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar != null) {

                // created TextView
                id = R.id.created;
                TextView created = ViewBindings.findChildViewById(rootView, id);
                if (created != null) {

                    // creative TextView
                    id = R.id.creative;
                    TextView creative = ViewBindings.findChildViewById(rootView, id);
                    if (creative != null) {

                        // group TextView
                        id = R.id.group;
                        TextView group = ViewBindings.findChildViewById(rootView, id);
                        if (group != null) {

                            // logged TextView
                            id = R.id.logged;
                            TextView logged = ViewBindings.findChildViewById(rootView, id);
                            if (logged != null) {

                                // mail TextView
                                id = R.id.mail;
                                TextView mail = ViewBindings.findChildViewById(rootView, id);
                                if (mail != null) {

                                    // name TextView
                                    id = R.id.name;
                                    TextView name = ViewBindings.findChildViewById(rootView, id);
                                    if (name != null) {

                                        // nickname TextView
                                        id = R.id.nickname;
                                        TextView nickname = ViewBindings.findChildViewById(rootView, id);
                                        if (nickname != null) {

                                            // refresh layout
                                            id = R.id.refresh;
                                            // The SwipeRefreshLayout is found by id among
                                            // rootView's descendants, and it must be present for
                                            // binding to continue.
                                            SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
                                            if (refresh != null) {

                                                // touched TextView
                                                id = R.id.touched;
                                                TextView touched = ViewBindings.findChildViewById(rootView, id);
                                                // Only after all eleven lookups succeed is rootView
                                                // cast to CoordinatorLayout. A root of another type
                                                // throws ClassCastException at that point, not a
                                                // missing-view error.
                                                if (touched != null) {

                                                    // All views found, return binding
                                                    return new ActivityUserBinding(
                                                            (CoordinatorLayout) rootView,
                                                            authorCard,
                                                            avatar,
                                                            created,
                                                            creative,
                                                            group,
                                                            logged,
                                                            mail,
                                                            name,
                                                            nickname,
                                                            refresh,
                                                            touched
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

        // One or more required views missing
        String missingId = rootView.getResources().getResourceName(id);
        // Reached after any failed lookup. getResourceName turns the stored int id into its full
        // package:type/entry name, so the message names the view rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
