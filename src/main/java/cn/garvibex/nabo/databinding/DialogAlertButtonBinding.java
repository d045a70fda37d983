package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Binding for dialog_alert_button, whose root view is also the button itself.
 */
public final class DialogAlertButtonBinding implements ViewBinding {
    // The root view of this layout
    @NonNull
    public final RelativeLayout rootView;

    // The root itself also acts as the button container
    @NonNull
    public final RelativeLayout buttonRoot;

    // The text view inside the button
    @NonNull
    public final TextView buttonTitle;

    // Constructor to assign fields
    public DialogAlertButtonBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout buttonRoot,
            @NonNull TextView buttonTitle
    ) {
        this.rootView = rootView;
        // buttonRoot and rootView always refer to the same RelativeLayout when built through bind.
        this.buttonRoot = buttonRoot;
        this.buttonTitle = buttonTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Return the root view
        return this.rootView;
    }

    // Inflate without attaching to a parent
    @NonNull
    public static DialogAlertButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    // Inflate and optionally attach to an existing parent
    @NonNull
    public static DialogAlertButtonBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent only resolves layout params; a null parent with attachToParent true
        // throws on addView.
        View rootView = inflater.inflate(R.layout.dialog_alert_button, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static DialogAlertButtonBinding bind(@NonNull View rootView) {
        int id = R.id.buttonTitle;
        // Cast happens before the child lookup, so a non-RelativeLayout root throws
        // ClassCastException even when buttonTitle exists.
        RelativeLayout buttonRoot = (RelativeLayout) rootView;

        // Find the TextView inside the button
        TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
        // buttonTitle is the only child required by this layout.
        if (buttonTitle == null) {
            // Throw if the required view is missing
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // All required views found
        return new DialogAlertButtonBinding(
                buttonRoot,
                buttonRoot,
                buttonTitle
        );
    }
}
