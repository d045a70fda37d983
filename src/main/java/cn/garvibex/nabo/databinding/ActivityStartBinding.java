/*
 * Binds the activity_start layout into an object holding its views. inflate creates the tree from
 * that resource, optionally adds it to a parent, and passes the root to bind. bind resolves eleven
 * ids one after another and builds the binding only if all of them are found; otherwise it throws,
 * naming the first id that was absent. The guideline and both logo image views must be present for
 * binding to succeed, yet they are only constructor arguments, while the remaining views are
 * stored in public final fields.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.loading.LoadingView;

/**
 * Wrapper for activity_start.xml using ViewBinding.
 */
public final class ActivityStartBinding implements ViewBinding {
    // Root view
    @NonNull
    public final ConstraintLayout rootView;

    // Clause text
    @NonNull
    public final TextView clause;

    // Declarer container
    @NonNull
    public final LinearLayout declarer;

    // "illu" container
    @NonNull
    public final RelativeLayout illu;

    // Loading view
    @NonNull
    public final LoadingView loading;

    // Login button container
    @NonNull
    public final RelativeLayout login;

    // First section of logo
    @NonNull
    public final LinearLayout logoFirst;

    // Last section of logo
    @NonNull
    public final LinearLayout logoLast;

    // Policy text
    @NonNull
    public final TextView policy;

    // Constructor assigning the kept fields
    public ActivityStartBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView clause,
            @NonNull LinearLayout declarer,
            @NonNull Guideline guideline,
            @NonNull RelativeLayout illu,
            @NonNull LoadingView loading,
            @NonNull RelativeLayout login,
            @NonNull ImageView logo,
            @NonNull LinearLayout logoFirst,
            @NonNull ImageView logoLarge,
            @NonNull LinearLayout logoLast,
            @NonNull TextView policy
    ) {
        // Each field is written once here, from the views bind resolved. guideline, logo and
        // logoLarge take part only as arguments.
        this.rootView = rootView;
        this.clause = clause;
        this.declarer = declarer;
        this.illu = illu;
        this.loading = loading;
        this.login = login;
        this.logoFirst = logoFirst;
        this.logoLast = logoLast;
        this.policy = policy;
    }

    /**
     * Covariant return, so callers get the ConstraintLayout directly.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate without a parent.
     */
    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate with optional parent ViewGroup.
     */
    @NonNull
    public static ActivityStartBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching so the result is always the layout's own root. A non-null
        // parent still lets LayoutInflater give that root suitable layout params.
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing view throws with the root already inside
        // parent.
        return bind(root);
    }

    /**
     * Bind the inflated view to this ViewBinding instance.
     */
    @NonNull
    public static ActivityStartBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the failure path can name exactly which view was
        // absent.
        int id;

        // Clause text
        id = R.id.clause;
        // The lookups are nested, and each one runs only after the previous succeeded. If clause
        // is found but declarer is not, id remains R.id.declarer and the later exception names
        // that resource.
        TextView clause = ViewBindings.findChildViewById(rootView, id);
        if (clause != null) {

            // Declarer container
            id = R.id.declarer;
            LinearLayout declarer = ViewBindings.findChildViewById(rootView, id);
            if (declarer != null) {

                // Guideline view
                id = R.id.guideline;
                // The Guideline is required like any other view: a layout without it fails here,
                // and the later lookups are never tried.
                Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                if (guideline != null) {

                    // RelativeLayout illu
                    id = R.id.illu;
                    RelativeLayout illu = ViewBindings.findChildViewById(rootView, id);
                    if (illu != null) {

                        // Loading view
                        id = R.id.loading;
                        LoadingView loading = ViewBindings.findChildViewById(rootView, id);
                        if (loading != null) {

                            // Login container
                            id = R.id.login;
                            RelativeLayout login = ViewBindings.findChildViewById(rootView, id);
                            if (login != null) {

                                // Small logo ImageView
                                id = R.id.logo;
                                // The small logo must exist for bind to succeed, even though no
                                // field of the binding exposes it.
                                ImageView logo = ViewBindings.findChildViewById(rootView, id);
                                if (logo != null) {

                                    // Logo first section
                                    id = R.id.logoFirst;
                                    LinearLayout logoFirst = ViewBindings.findChildViewById(rootView, id);
                                    if (logoFirst != null) {

                                        // Large logo ImageView
                                        id = R.id.logoLarge;
                                        // logoLarge is likewise required, and it is checked
                                        // between logoFirst and logoLast.
                                        ImageView logoLarge = ViewBindings.findChildViewById(rootView, id);
                                        if (logoLarge != null) {

                                            // Logo last section
                                            id = R.id.logoLast;
                                            LinearLayout logoLast = ViewBindings.findChildViewById(rootView, id);
                                            if (logoLast != null) {

                                                // Policy text
                                                id = R.id.policy;
                                                TextView policy = ViewBindings.findChildViewById(rootView, id);
                                                // Only when all eleven lookups succeed is rootView
                                                // cast to ConstraintLayout. A root of another type
                                                // therefore throws ClassCastException only after
                                                // every child was found.
                                                if (policy != null) {

                                                    // All views bound successfully
                                                    return new ActivityStartBinding(
                                                            (ConstraintLayout) rootView,
                                                            clause,
                                                            declarer,
                                                            guideline,
                                                            illu,
                                                            loading,
                                                            login,
                                                            logo,
                                                            logoFirst,
                                                            logoLarge,
                                                            logoLast,
                                                            policy
                                                    );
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

        // Missing required view
        String missingId = rootView.getResources().getResourceName(id);
        // Reached through any failed branch. getResourceName expands the int id to its full
        // package:type/entry name, so the message identifies the view by name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
