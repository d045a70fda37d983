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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.avatar.AvatarView;

/**
 * Holds the views of activity_kator.
 */
public final class ActivityKatorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView destroy;

  @NonNull
  public final TextView koala;

  @NonNull
  public final CardView koalaCard;

  @NonNull
  public final ImageView koalaIcon;

  @NonNull
  public final TextView mail;

  @NonNull
  public final CardView mailCard;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView role;

  @NonNull
  public final CardView roleCard;

  @NonNull
  public final TextView uid;

  @NonNull
  public final CardView uidCard;

  public ActivityKatorBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull TextView back, @NonNull TextView destroy, @NonNull TextView koala,
      @NonNull CardView koalaCard, @NonNull ImageView koalaIcon, @NonNull TextView mail,
      @NonNull CardView mailCard, @NonNull TextView nickname, @NonNull SwipeRefreshLayout refresh,
      @NonNull TextView role, @NonNull CardView roleCard, @NonNull TextView uid,
      @NonNull CardView uidCard) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.back = back;
    this.destroy = destroy;
    this.koala = koala;
    this.koalaCard = koalaCard;
    this.koalaIcon = koalaIcon;
    this.mail = mail;
    this.mailCard = mailCard;
    this.nickname = nickname;
    this.refresh = refresh;
    this.role = role;
    this.roleCard = roleCard;
    this.uid = uid;
    this.uidCard = uidCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_kator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.destroy;
      TextView destroy = ViewBindings.findChildViewById(rootView, id);
      if (destroy == null) {
        break missingId;
      }

      id = R.id.koala;
      TextView koala = ViewBindings.findChildViewById(rootView, id);
      if (koala == null) {
        break missingId;
      }

      id = R.id.koalaCard;
      CardView koalaCard = ViewBindings.findChildViewById(rootView, id);
      if (koalaCard == null) {
        break missingId;
      }

      id = R.id.koalaIcon;
      ImageView koalaIcon = ViewBindings.findChildViewById(rootView, id);
      if (koalaIcon == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.mailCard;
      CardView mailCard = ViewBindings.findChildViewById(rootView, id);
      if (mailCard == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.roleCard;
      CardView roleCard = ViewBindings.findChildViewById(rootView, id);
      if (roleCard == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      id = R.id.uidCard;
      CardView uidCard = ViewBindings.findChildViewById(rootView, id);
      if (uidCard == null) {
        break missingId;
      }

      return new ActivityKatorBinding((LinearLayout) rootView, avatar, back, destroy, koala,
          koalaCard, koalaIcon, mail, mailCard, nickname, refresh, role, roleCard, uid, uidCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
