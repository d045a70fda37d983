/*
 * Binds the dialog_edit_group layout, whose root is a NestedScrollView, and holds references to
 * two RelativeLayouts, four TextViews and two Switches inside it. bind resolves nine IDs in order,
 * beginning with buttonTitle, which must be present for bind to succeed. On the first missing ID
 * it throws a NullPointerException with that ID's resource name; otherwise it returns a binding
 * tied to that view tree.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogEditGroupBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final RelativeLayout change;

    @NonNull
    public final TextView engine;

    @NonNull
    public final RelativeLayout manage;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final Switch rewrite;

    @NonNull
    public final Switch secure;

    @NonNull
    public final TextView site;

    public DialogEditGroupBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView buttonTitle, @NonNull RelativeLayout change, @NonNull TextView engine,
            @NonNull RelativeLayout manage, @NonNull TextView name, @NonNull TextView nickname,
            @NonNull Switch rewrite, @NonNull Switch secure, @NonNull TextView site) {
        this.rootView = rootView;
        this.change = change;
        this.engine = engine;
        this.manage = manage;
        this.name = name;
        this.nickname = nickname;
        this.rewrite = rewrite;
        this.secure = secure;
        this.site = site;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the NestedScrollView root itself even when
        // parent is given; parent then only shapes its layout params.
        View root = inflater.inflate(R.layout.dialog_edit_group, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditGroupBinding bind(@NonNull View rootView) {
        // id carries the ID of the current lookup past the labelled block, so it always names the
        // view that broke out.
        int id;
        missingId: {
            // buttonTitle is checked first, so a layout lacking it fails before any other view is
            // inspected.
            id = R.id.buttonTitle;
            TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
            if (buttonTitle == null) {
                break missingId;
            }

            id = R.id.change;
            RelativeLayout change = ViewBindings.findChildViewById(rootView, id);
            if (change == null) {
                break missingId;
            }

            id = R.id.engine;
            TextView engine = ViewBindings.findChildViewById(rootView, id);
            if (engine == null) {
                break missingId;
            }

            id = R.id.manage;
            RelativeLayout manage = ViewBindings.findChildViewById(rootView, id);
            if (manage == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.rewrite;
            // Looked up as android.widget.Switch; a view with this ID but an incompatible type
            // fails with ClassCastException at this assignment rather than at the null check.
            Switch rewrite = ViewBindings.findChildViewById(rootView, id);
            if (rewrite == null) {
                break missingId;
            }

            id = R.id.secure;
            Switch secure = ViewBindings.findChildViewById(rootView, id);
            if (secure == null) {
                break missingId;
            }

            id = R.id.site;
            TextView site = ViewBindings.findChildViewById(rootView, id);
            if (site == null) {
                break missingId;
            }

            // Reached only with all nine views found; the root cast requires a NestedScrollView.
            return new DialogEditGroupBinding((NestedScrollView) rootView, buttonTitle, change, engine, manage, name, nickname, rewrite, secure, site);
        }
        // For example, with rewrite present but secure absent, the message carries the resource
        // name of R.id.secure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
