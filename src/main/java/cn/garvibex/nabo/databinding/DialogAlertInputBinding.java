package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Binding for dialog_alert_input; like dialog_alert but with an EditText that must be present.
 */
public final class DialogAlertInputBinding implements ViewBinding {
    // The root view of this layout
    @NonNull
    public final LinearLayout rootView;

    // Button group container
    @NonNull
    public final LinearLayout buttonGroup;

    // Input field for user text
    @NonNull
    public final EditText edit;

    // Message text description
    @NonNull
    public final TextView message;

    // Title text for the dialog
    @NonNull
    public final TextView title;

    // Constructor to bind all views
    public DialogAlertInputBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonGroup,
            @NonNull EditText edit,
            @NonNull TextView message,
            @NonNull TextView title
    ) {
        // Every field is stored, so the binding exposes each view bind checked.
        this.rootView = rootView;
        this.buttonGroup = buttonGroup;
        this.edit = edit;
        this.message = message;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Return the root layout
        return this.rootView;
    }

    // Inflate without a parent ViewGroup
    @NonNull
    public static DialogAlertInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent.
        return inflate(inflater, null, false);
    }

    // Inflate and optionally attach to parent
    @NonNull
    public static DialogAlertInputBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // A null parent is allowed only while attachToParent is false, since addView is called on
        // it.
        View root = inflater.inflate(R.layout.dialog_alert_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Bind views by ID and return a DialogAlertInputBinding instance
    @NonNull
    public static DialogAlertInputBinding bind(@NonNull View rootView) {
        // Keeps the most recent lookup ID so the failure message names the absent view.
        int id;

        // Button container
        id = R.id.buttonGroup;
        LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
        if (buttonGroup != null) {

            // Input EditText
            id = R.id.edit;
            // The cast requires the view with ID edit to be an EditText or subclass.
            EditText edit = ViewBindings.findChildViewById(rootView, id);
            if (edit != null) {

                // Message TextView
                id = R.id.message;
                TextView message = ViewBindings.findChildViewById(rootView, id);
                if (message != null) {

                    // Title TextView
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {

                        // All views found; return new binding
                        return new DialogAlertInputBinding(
                                (LinearLayout) rootView,
                                buttonGroup,
                                edit,
                                message,
                                title
                        );
                    }
                }
            }
        }

        // One of the required views is missing
        String missingResource = rootView
                .getResources()
                .getResourceName(id);
        // Thrown for the first missing view in the order buttonGroup, edit, message, title.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(missingResource)
        );
    }
}
