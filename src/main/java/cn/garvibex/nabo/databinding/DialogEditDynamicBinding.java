/*
 * Binds the dialog_edit_dynamic layout, whose root is a ConstraintLayout, and exposes seven typed
 * child views from it: an ImageView, a LinearLayout, two RelativeLayouts, a RecyclerView, a
 * TextInputEditText and a TextView. bind resolves nine IDs in order, including layout and
 * toolView, so the layout must contain a TextInputLayout and a HorizontalScrollView with those IDs
 * for bind to succeed. A missing ID stops the lookups and raises a NullPointerException that names
 * it.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEditDynamicBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconState;

    @NonNull
    public final LinearLayout operaView;

    @NonNull
    public final RelativeLayout send;

    @NonNull
    public final RecyclerView spreadView;

    @NonNull
    public final RelativeLayout stateBtn;

    @NonNull
    public final TextInputEditText text;

    @NonNull
    public final TextView title;

    public DialogEditDynamicBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconState, @NonNull TextInputLayout layout,
            @NonNull LinearLayout operaView, @NonNull RelativeLayout send,
            @NonNull RecyclerView spreadView, @NonNull RelativeLayout stateBtn,
            @NonNull TextInputEditText text, @NonNull TextView title,
            @NonNull HorizontalScrollView toolView) {
        this.rootView = rootView;
        this.iconState = iconState;
        this.operaView = operaView;
        this.send = send;
        this.spreadView = spreadView;
        this.stateBtn = stateBtn;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller adds getRoot to a container itself if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditDynamicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is only consulted for layout params here; returning the inflated view, not
        // parent, is what lets bind cast it to ConstraintLayout.
        View root = inflater.inflate(R.layout.dialog_edit_dynamic, parent, false);
        // Requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditDynamicBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up; the exception path reads it after the block to
        // name the failing view.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss: with spreadView and toolView
            // both absent, the message names spreadView only.
            id = R.id.icon_state;
            ImageView iconState = ViewBindings.findChildViewById(rootView, id);
            if (iconState == null) {
                break missingId;
            }

            id = R.id.layout;
            TextInputLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.operaView;
            LinearLayout operaView = ViewBindings.findChildViewById(rootView, id);
            if (operaView == null) {
                break missingId;
            }

            id = R.id.send;
            RelativeLayout send = ViewBindings.findChildViewById(rootView, id);
            if (send == null) {
                break missingId;
            }

            id = R.id.spreadView;
            RecyclerView spreadView = ViewBindings.findChildViewById(rootView, id);
            if (spreadView == null) {
                break missingId;
            }

            id = R.id.stateBtn;
            RelativeLayout stateBtn = ViewBindings.findChildViewById(rootView, id);
            if (stateBtn == null) {
                break missingId;
            }

            id = R.id.text;
            TextInputEditText text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // toolView must exist too; a layout lacking it fails here after the eight earlier
            // lookups have passed.
            id = R.id.toolView;
            HorizontalScrollView toolView = ViewBindings.findChildViewById(rootView, id);
            if (toolView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is some other ViewGroup.
            return new DialogEditDynamicBinding((ConstraintLayout) rootView, iconState, layout,
                    operaView, send, spreadView, stateBtn, text, title, toolView);
        }
        // getResourceName converts the failing int ID into a readable package:type/entry string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
