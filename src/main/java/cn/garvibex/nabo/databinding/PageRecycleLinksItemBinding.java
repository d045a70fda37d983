/*
 * Gives typed access to the views of the page_recycle_links_item layout: an avatar image plus link
 * and name texts, held in final fields. inflate builds the layout and passes its root to bind.
 * bind looks up each required child in a fixed order and either returns a filled binding or
 * throws, naming the first child it could not find.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class PageRecycleLinksItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView link;
    @NonNull
    public final TextView name;

    public PageRecycleLinksItemBinding(@NonNull LinearLayout rootView,
                                       @NonNull ImageView avatar,
                                       @NonNull CardView cardView,
                                       @NonNull TextView link,
                                       @NonNull TextView name) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.link = link;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageRecycleLinksItemBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup being tried. After a failed lookup it still names the missing
        // view: if avatar is found but cardView is not, id stays R.id.cardView.
        int id;
        missingId:
        {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar != null) {
                id = R.id.cardView;
                CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
                if (cardView != null) {
                    id = R.id.link;
                    TextView link = ViewBindings.findChildViewById(rootView, R.id.link);
                    if (link != null) {
                        id = R.id.name;
                        TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
                        if (name != null) {
                            // Casting to LinearLayout throws ClassCastException when rootView is
                            // another view type, so bind expects the root of this layout.
                            return new PageRecycleLinksItemBinding((LinearLayout) rootView, avatar,
                                    cardView, link, name);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only after some lookup returned null. getResourceName gives the ID in
        // package:type/entry form for the message.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageRecycleLinksItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout params. The view is
        // added next only if asked, and bind runs on the new root either way.
        View root = inflater.inflate(R.layout.page_recycle_links_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
