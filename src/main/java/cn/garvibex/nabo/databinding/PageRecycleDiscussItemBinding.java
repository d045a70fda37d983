/*
 * Binds R.layout.page_recycle_discuss_item, a ConstraintLayout with six required children: the
 * author, date, title and content text views, the box RelativeLayout and an AvatarView. inflate
 * builds the tree from the layout and passes the root to bind. bind resolves the children by id
 * and then casts the root, returning a binding whose fields all point into that one tree. A failed
 * lookup ends bind with a NullPointerException naming the missing id instead of returning a partly
 * filled binding.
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

public final class PageRecycleDiscussItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout box;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout rootAlias;

  public PageRecycleDiscussItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView author, @NonNull AvatarView avatar, @NonNull RelativeLayout box,
      @NonNull TextView content, @NonNull TextView date, @NonNull TextView title,
      @NonNull ConstraintLayout rootAlias) {
    this.rootView = rootView;
    this.author = author;
    this.avatar = avatar;
    this.box = box;
    this.content = content;
    this.date = date;
    this.title = title;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout parameters from a parent. In that case
   * attachToParent must be false, since attaching calls parent.addView.
   */
  @NonNull
  public static PageRecycleDiscussItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the return value is the item root; any attaching is done by
    // the addView call below.
    View root = inflater.inflate(R.layout.page_recycle_discuss_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleDiscussItemBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block and is reported by its id below.
    int id;
    // The order is author, avatar, box, content, date, title, and only the first missing view is
    // named, so a layout lacking both date and title reports date.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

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

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast happens after all lookups succeed, and rootAlias is the very object passed as
      // rootView.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      return new PageRecycleDiscussItemBinding((ConstraintLayout) rootView, author, avatar, box,
          content, date, title, rootAlias);
    }
    // id still holds the identifier of the failed lookup, which getResourceName turns into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
