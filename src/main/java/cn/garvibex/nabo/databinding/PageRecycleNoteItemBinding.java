/*
 * Binds the page_recycle_note_item layout, giving typed access to one note row: title and describe
 * texts, an icon, a toolLayout strip, and several RelativeLayout controls such as edit, delete,
 * comment, show, more, circlePush and previewing. bind checks twelve children in a fixed order and
 * throws on the first missing one. A returned binding therefore never has a null field. inflate
 * creates the row and passes its root to bind.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Fields are final and set once in the constructor. Reading one never needs a null check after
 * bind succeeds.
 */
public final class PageRecycleNoteItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RelativeLayout circlePush;
    @NonNull
    public final RelativeLayout commentBtn;
    @NonNull
    public final RelativeLayout deleteBtn;
    @NonNull
    public final TextView describe;
    @NonNull
    public final RelativeLayout editBtn;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout moreBtn;
    @NonNull
    public final RelativeLayout previewing;
    @NonNull
    public final RelativeLayout showBtn;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout toolLayout;

    /**
     * bind passes the views in this same order. Since many parameters share the RelativeLayout
     * type, swapping two arguments would still compile but would wire the wrong controls.
     */
    public PageRecycleNoteItemBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LinearLayout center,
                                      @NonNull RelativeLayout circlePush,
                                      @NonNull RelativeLayout commentBtn,
                                      @NonNull RelativeLayout deleteBtn,
                                      @NonNull TextView describe,
                                      @NonNull RelativeLayout editBtn,
                                      @NonNull ImageView icon,
                                      @NonNull RelativeLayout moreBtn,
                                      @NonNull RelativeLayout previewing,
                                      @NonNull RelativeLayout showBtn, @NonNull TextView title,
                                      @NonNull LinearLayout toolLayout) {
        this.rootView = rootView;
        this.circlePush = circlePush;
        this.commentBtn = commentBtn;
        this.deleteBtn = deleteBtn;
        this.describe = describe;
        this.editBtn = editBtn;
        this.icon = icon;
        this.moreBtn = moreBtn;
        this.previewing = previewing;
        this.showBtn = showBtn;
        this.title = title;
        this.toolLayout = toolLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleNoteItemBinding bind(@NonNull View rootView) {
        // Always holds the ID of the lookup in progress, giving the exception its subject. For
        // example, if center through editBtn are found but icon is not, the seventh lookup fails
        // and id stays R.id.icon.
        int id;
        missingId:
        {
            // Lookups run from center to toolLayout. Each runs only if every earlier one
            // succeeded, so only the first missing view is ever reported, even when several are
            // absent.
            id = R.id.center;
            LinearLayout center = ViewBindings.findChildViewById(rootView, R.id.center);
            if (center != null) {
                id = R.id.circlePush;
                RelativeLayout circlePush = ViewBindings.findChildViewById(rootView, R.id.circlePush);
                if (circlePush != null) {
                    id = R.id.commentBtn;
                    RelativeLayout commentBtn = ViewBindings.findChildViewById(rootView, R.id.commentBtn);
                    if (commentBtn != null) {
                        id = R.id.deleteBtn;
                        RelativeLayout deleteBtn = ViewBindings.findChildViewById(rootView, R.id.deleteBtn);
                        if (deleteBtn != null) {
                            id = R.id.describe;
                            TextView describe = ViewBindings.findChildViewById(rootView, R.id.describe);
                            if (describe != null) {
                                id = R.id.editBtn;
                                RelativeLayout editBtn = ViewBindings.findChildViewById(rootView, R.id.editBtn);
                                if (editBtn != null) {
                                    id = R.id.icon;
                                    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
                                    if (icon != null) {
                                        id = R.id.moreBtn;
                                        RelativeLayout moreBtn =
                                                ViewBindings.findChildViewById(rootView, R.id.moreBtn);
                                        if (moreBtn != null) {
                                            id = R.id.previewing;
                                            RelativeLayout previewing =
                                                    ViewBindings.findChildViewById(rootView, R.id.previewing);
                                            if (previewing != null) {
                                                id = R.id.showBtn;
                                                RelativeLayout showBtn =
                                                        ViewBindings.findChildViewById(rootView, R.id.showBtn);
                                                if (showBtn != null) {
                                                    id = R.id.title;
                                                    TextView title =
                                                            ViewBindings.findChildViewById(rootView, R.id.title);
                                                    if (title != null) {
                                                        id = R.id.toolLayout;
                                                        LinearLayout toolLayout =
                                                                ViewBindings.findChildViewById(rootView,
                                                                        R.id.toolLayout);
                                                        if (toolLayout != null) {
                                                            // Reached only after all twelve lookups return
                                                            // non-null. The root is cast to ConstraintLayout,
                                                            // which throws ClassCastException for any other root
                                                            // type.
                                                            return new PageRecycleNoteItemBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    center,
                                                                    circlePush,
                                                                    commentBtn,
                                                                    deleteBtn,
                                                                    describe,
                                                                    editBtn,
                                                                    icon,
                                                                    moreBtn,
                                                                    previewing,
                                                                    showBtn,
                                                                    title,
                                                                    toolLayout);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Executed when any nested check failed. It leaves the labelled block so control skips
            // to the error path with id still pointing at the failed lookup.
            break missingId;
        }
        // Converts the failing ID to its full resource name, such as package:id/icon, so the
        // exception message identifies the missing view.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleNoteItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent only supplies layout params during inflation. The view is added to it by
        // addView when attachToParent is true, and bind then checks the children on the new root.
        View root = inflater.inflate(R.layout.page_recycle_note_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
