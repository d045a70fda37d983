/*
 * Inflates the dialog_edit_code layout or wraps an already inflated one, and keeps typed
 * references to its root LinearLayout, two RelativeLayout buttons with their TextView labels, two
 * EditTexts and two more TextViews. Both inflate overloads end in bind, which looks up the eight
 * children by ID in a fixed order. It builds the instance only if each one is found; otherwise it
 * throws a NullPointerException naming the first missing ID.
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

public final class DialogEditCodeBinding implements ViewBinding {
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

    public DialogEditCodeBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout btn,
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
    public static DialogEditCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no container to produce layout params
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still lets parent supply layout params, and
        // it returns the inflated root rather than parent, which is what bind must receive to cast
        // it to LinearLayout.
        View root = inflater.inflate(R.layout.dialog_edit_code, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditCodeBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so after a break it still holds the first unfound ID; if
        // btn and btnText resolve but close does not, the message names close.
        int id;
        missingId: {
            id = R.id.btn;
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

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the layout's root is not a LinearLayout.
            return new DialogEditCodeBinding((LinearLayout) rootView, btn, btnText, close,
                    closeText, edit1, edit2, text, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
