/*
 * Binds the dialog_edit_friend layout, a LinearLayout holding six TextInputEditText fields, three
 * TextInputLayout wrappers and an included button block. bind looks up ten IDs in a fixed order.
 * For the include it finds the plain view and wraps it in its own DialogAlertButtonBinding, so
 * callers reach those buttons through the include field. Any missing ID ends the lookups with a
 * NullPointerException naming it, and no partial binding is returned.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEditFriendBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextInputEditText extra;

    @NonNull
    public final TextInputEditText image;

    @NonNull
    public final TextInputLayout imageLayout;

    @NonNull
    public final DialogAlertButtonBinding include;

    @NonNull
    public final TextInputEditText intro;

    @NonNull
    public final TextInputEditText link;

    @NonNull
    public final TextInputEditText name;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputEditText team;

    @NonNull
    public final TextInputLayout urlLayout;

    public DialogEditFriendBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText extra, @NonNull TextInputEditText image,
            @NonNull TextInputLayout imageLayout, @NonNull DialogAlertButtonBinding include,
            @NonNull TextInputEditText intro, @NonNull TextInputEditText link,
            @NonNull TextInputEditText name, @NonNull TextInputLayout nameLayout,
            @NonNull TextInputEditText team, @NonNull TextInputLayout urlLayout) {
        this.rootView = rootView;
        this.extra = extra;
        this.image = image;
        this.imageLayout = imageLayout;
        this.include = include;
        this.intro = intro;
        this.link = link;
        this.name = name;
        this.nameLayout = nameLayout;
        this.team = team;
        this.urlLayout = urlLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditFriendBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: nothing supplies layout params for the root and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditFriendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The call returns the inflated LinearLayout itself; with attachToRoot true it would
        // return parent instead, which bind could not cast.
        View root = inflater.inflate(R.layout.dialog_edit_friend, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditFriendBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the exception path can name whichever ID failed first.
        int id;
        missingId: {
            id = R.id.extra;
            TextInputEditText extra = ViewBindings.findChildViewById(rootView, id);
            if (extra == null) {
                break missingId;
            }

            id = R.id.image;
            TextInputEditText image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            TextInputLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.include;
            // The include is fetched as a plain View; the nested binding resolves the views inside
            // it.
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // This nested bind runs before the remaining lookups, so it has already been called
            // even if intro or a later ID then turns out to be missing.
            DialogAlertButtonBinding binding_include = DialogAlertButtonBinding.bind(include);

            id = R.id.intro;
            TextInputEditText intro = ViewBindings.findChildViewById(rootView, id);
            if (intro == null) {
                break missingId;
            }

            id = R.id.link;
            TextInputEditText link = ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = R.id.name;
            TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.team;
            TextInputEditText team = ViewBindings.findChildViewById(rootView, id);
            if (team == null) {
                break missingId;
            }

            id = R.id.urlLayout;
            TextInputLayout urlLayout = ViewBindings.findChildViewById(rootView, id);
            if (urlLayout == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; a root that is not a LinearLayout makes
            // the cast throw ClassCastException.
            return new DialogEditFriendBinding((LinearLayout) rootView, extra, image, imageLayout,
                    binding_include, intro, link, name, nameLayout, team, urlLayout);
        }
        // For example, with nameLayout absent, id is R.id.nameLayout here and its resource name is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
