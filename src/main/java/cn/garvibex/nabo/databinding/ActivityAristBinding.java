/*
 * Gives typed access to the views of the activity_arist layout, whose root is a CoordinatorLayout.
 * Either inflate path creates the tree and passes it to bind. bind resolves each required child by
 * id, including the custom AvatarView and the SwipeRefreshLayout. If any child is absent it throws
 * a NullPointerException naming it; otherwise it builds the binding. authorCard must exist for
 * bind to succeed, but only the other views are kept as fields.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.avatar.AvatarView;

public final class ActivityAristBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout about;

  @NonNull
  public final RelativeLayout act;

  @NonNull
  public final ImageView aristIc;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView expire;

  @NonNull
  public final SwipeRefreshLayout loadingView;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RelativeLayout open;

  @NonNull
  public final TextView openText;

  @NonNull
  public final RelativeLayout order;

  @NonNull
  public final RelativeLayout privilege;

  @NonNull
  public final TextView uid;

  /**
   * authorCard is accepted so the full set of lookups fits one call, but it is not stored. The
   * values are not checked here; bind is what ensures they are present.
   */
  public ActivityAristBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout about,
      @NonNull RelativeLayout act, @NonNull ImageView aristIc, @NonNull ConstraintLayout authorCard,
      @NonNull AvatarView avatar, @NonNull TextView expire,
      @NonNull SwipeRefreshLayout loadingView, @NonNull TextView nickname,
      @NonNull RelativeLayout open, @NonNull TextView openText, @NonNull RelativeLayout order,
      @NonNull RelativeLayout privilege, @NonNull TextView uid) {
    this.rootView = rootView;
    this.about = about;
    this.act = act;
    this.aristIc = aristIc;
    this.avatar = avatar;
    this.expire = expire;
    this.loadingView = loadingView;
    this.nickname = nickname;
    this.open = open;
    this.openText = openText;
    this.order = order;
    this.privilege = privilege;
    this.uid = uid;
  }

  /**
   * Returns the CoordinatorLayout that bind was given, typed to match the layout root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAristBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAristBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; with attachToParent true, the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_arist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAristBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break leaves it holding the id of the first missing
    // view. Later views are not checked once one is missing.
    missingId: {
      id = R.id.about;
      RelativeLayout about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.act;
      RelativeLayout act = ViewBindings.findChildViewById(rootView, id);
      if (act == null) {
        break missingId;
      }

      id = R.id.aristIc;
      ImageView aristIc = ViewBindings.findChildViewById(rootView, id);
      if (aristIc == null) {
        break missingId;
      }

      // authorCard is required here even though the binding keeps no field for it, so removing it
      // from the layout makes bind throw.
      id = R.id.authorCard;
      ConstraintLayout authorCard = ViewBindings.findChildViewById(rootView, id);
      if (authorCard == null) {
        break missingId;
      }

      // The lookup is typed to the custom AvatarView, so the view with this id must be that class.
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.expire;
      TextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.loadingView;
      SwipeRefreshLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.open;
      RelativeLayout open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.openText;
      TextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.order;
      RelativeLayout order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.privilege;
      RelativeLayout privilege = ViewBindings.findChildViewById(rootView, id);
      if (privilege == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout ties this binding to a layout whose root has that type;
      // another root type throws ClassCastException.
      return new ActivityAristBinding((CoordinatorLayout) rootView, about, act, aristIc,
          authorCard, avatar, expire, loadingView, nickname, open, openText, order, privilege, uid);
    }
    // getResourceName maps the failing id back to its resource name so the error says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
