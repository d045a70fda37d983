/*
 * Binds R.layout.page_recycle_discuss_author, a ConstraintLayout root holding an AvatarView, a
 * RelativeLayout box and a TextView content. bind looks these three up in order, and it casts the
 * root only after all of them are found, so a missing child is reported before a wrong root type.
 * rootAlias and rootView name the same root object.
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
import cn.garvibex.nabo.module.avatar.AvatarView;

public final class PageRecycleDiscussAuthorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout box;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout rootAlias;

  public PageRecycleDiscussAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatar, @NonNull RelativeLayout box, @NonNull TextView content,
      @NonNull ConstraintLayout rootAlias) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.box = box;
    this.content = content;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecycleDiscussAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_recycle_discuss_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleDiscussAuthorBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block and is reported by its id below.
    int id;
    // Lookups go avatar, box, content and stop at the first null. With box and content both
    // absent, the message names box.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.box;
      RelativeLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This cast is reached only after every child is found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      return new PageRecycleDiscussAuthorBinding((ConstraintLayout) rootView, avatar, box, content,
          rootAlias);
    }
    // id holds the identifier whose lookup just failed, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
