/*
 * Binds the dialog_edit_field layout under a LinearLayout root and keeps references to an
 * ImageView and a WebView from it. bind requires three IDs, addBtn, toolbarTitle and webview,
 * checked in that order, and throws a NullPointerException naming the first absent one.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogEditFieldBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView addBtn;

    @NonNull
    public final WebView webview;

    public DialogEditFieldBinding(@NonNull LinearLayout rootView, @NonNull ImageView addBtn,
            @NonNull TextView toolbarTitle, @NonNull WebView webview) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root that bind expects; a
        // true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_edit_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditFieldBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failing lookup; if addBtn exists but toolbarTitle does not, the
        // message names toolbarTitle and webview is never looked up.
        missingId: {
            id = R.id.addBtn;
            ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
            if (addBtn == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // Runs only after all three views were found; the root must be a LinearLayout or the
            // cast throws.
            return new DialogEditFieldBinding((LinearLayout) rootView, addBtn, toolbarTitle, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
