/*
 * Binds the page_recycle_msg_item layout, holding the author, message, subtitle, title and touch
 * texts of one message row in final fields. bind finds six children in order: author, icon,
 * message, subtitle, title, touch. It throws on the first one missing, so a returned binding is
 * fully populated. inflate creates the row layout and hands its root to bind.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class PageRecycleMsgItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView author;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView touch;

    public PageRecycleMsgItemBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView author,
                                     @NonNull RelativeLayout icon,
                                     @NonNull TextView message,
                                     @NonNull TextView subtitle,
                                     @NonNull TextView title, @NonNull TextView touch) {
        this.rootView = rootView;
        this.author = author;
        this.message = message;
        this.subtitle = subtitle;
        this.title = title;
        this.touch = touch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleMsgItemBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup, so a failure leaves the culprit here. If author
        // and icon are found but message is not, id is R.id.message.
        int id;
        missingId:
        {
            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, R.id.author);
            if (author != null) {
                // The icon child is looked up as a RelativeLayout, not an image view.
                id = R.id.icon;
                RelativeLayout icon = ViewBindings.findChildViewById(rootView, R.id.icon);
                if (icon != null) {
                    id = R.id.message;
                    TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
                    if (message != null) {
                        id = R.id.subtitle;
                        TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
                        if (subtitle != null) {
                            id = R.id.title;
                            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
                            if (title != null) {
                                id = R.id.touch;
                                TextView touch = ViewBindings.findChildViewById(rootView, R.id.touch);
                                if (touch != null) {
                                    // Reached only when all six lookups succeed. The root is cast
                                    // to ConstraintLayout, which throws ClassCastException for any
                                    // other root type.
                                    return new PageRecycleMsgItemBinding((ConstraintLayout) rootView,
                                            author, icon, message, subtitle, title, touch);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Any null lookup breaks out of the labelled block to here, and the exception names the
        // stored ID in package:type/entry form.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleMsgItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates with attaching off so the parent's layout params apply. attachToParent then
        // decides whether addView runs before bind.
        View root = inflater.inflate(R.layout.page_recycle_msg_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
