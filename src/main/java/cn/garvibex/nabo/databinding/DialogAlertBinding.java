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

/**
 * Binding for the dialog_alert layout; the root must be a LinearLayout holding buttonGroup,
 * message and title.
 */
public final class DialogAlertBinding implements ViewBinding {
    // Root view of this layout
    @NonNull
    public final LinearLayout rootView;

    // Container for dialog buttons
    @NonNull
    public final LinearLayout buttonGroup;

    // Alert message text view
    @NonNull
    public final TextView message;

    // Alert title text view
    @NonNull
    public final TextView title;

    // Constructor assigning all fields
    public DialogAlertBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonGroup,
            @NonNull TextView message,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.buttonGroup = buttonGroup;
        this.message = message;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Return the root view
        return this.rootView;
    }

    // Inflate without a parent ViewGroup
    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    // Inflate with optional parent and attach flag
    @NonNull
    public static DialogAlertBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToParent true a non-null parent is required, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Bind the inflated view to this ViewBinding instance
    @NonNull
    public static DialogAlertBinding bind(@NonNull View rootView) {
        // Holds the ID of the view being looked up so a failure names it.
        int id;

        // Find the buttonGroup container
        id = R.id.buttonGroup;
        LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
        if (buttonGroup != null) {

            // Find the message text view
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message != null) {

                // Find the title text view
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {

                    // All required views found, return new binding
                    return new DialogAlertBinding(
                            (LinearLayout) rootView,
                            buttonGroup,
                            message,
                            title
                    );
                }
            }
        }

        // Throw if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown with the resource name of the first missing child, checked in order buttonGroup,
        // message, title.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
