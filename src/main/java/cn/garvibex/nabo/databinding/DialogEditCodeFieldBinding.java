/*
 * Binds the dialog_edit_field-code layout, named dialog_edit_code_field, which needs the same
 * eight child views of the same types as the dialog_edit_code binding, under a LinearLayout root.
 * inflate hands its result to bind, which resolves each child by resource ID from top to bottom.
 * bind either returns a binding whose final fields point into that one view tree, or throws a
 * NullPointerException carrying the resource name of the first ID it could not find.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogEditCodeFieldBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout btn;

    @NonNull
    public final TextView btnText;

    @NonNull
    public final RelativeLayout close;

    @NonNull
    public final TextView closeText;

    @NonNull
    public final EditText edit1;

    @NonNull
    public final EditText edit2;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    public DialogEditCodeFieldBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout btn,
            @NonNull TextView btnText, @NonNull RelativeLayout close, @NonNull TextView closeText,
            @NonNull EditText edit1, @NonNull EditText edit2, @NonNull TextView text,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.btn = btn;
        this.btnText = btnText;
        this.close = close;
        this.closeText = closeText;
        this.edit1 = edit1;
        this.edit2 = edit2;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditCodeFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflation: no parent supplies layout params and the view is not
        // added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditCodeFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated view itself; attaching happens
        // only through the explicit addView below.
        View root = inflater.inflate(R.layout.dialog_edit_code_field, parent, false);
        // A true flag with a null parent ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditCodeFieldBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to that lookup's
        // ID, skipping the constructor call; e.g. with edit1 missing, id is R.id.edit1 and the
        // later IDs are never checked.
        missingId: {
            id = R.id.btn;
            // findChildViewById returns null when no descendant of rootView has this ID.
            RelativeLayout btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.btnText;
            TextView btnText = ViewBindings.findChildViewById(rootView, id);
            if (btnText == null) {
                break missingId;
            }

            id = R.id.close;
            RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.closeText;
            TextView closeText = ViewBindings.findChildViewById(rootView, id);
            if (closeText == null) {
                break missingId;
            }

            id = R.id.edit1;
            EditText edit1 = ViewBindings.findChildViewById(rootView, id);
            if (edit1 == null) {
                break missingId;
            }

            id = R.id.edit2;
            EditText edit2 = ViewBindings.findChildViewById(rootView, id);
            if (edit2 == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DialogEditCodeFieldBinding((LinearLayout) rootView, btn, btnText, close,
                    closeText, edit1, edit2, text, title);
        }
        // The resource name, in package:type/entry form, is what follows the fixed prefix in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
