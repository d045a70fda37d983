/*
 * Maps the dialog_portrait layout, whose root is a LinearLayout, onto typed public final fields,
 * including an AvatarView from the app's avatar module. inflate produces an unattached tree, adds
 * it to a parent on request, and then calls bind. bind resolves thirteen child ids in a fixed
 * order. The first absent id ends the lookup with a NullPointerException that names it; otherwise
 * all thirteen views go to the constructor.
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
import cn.garvibex.nabo.module.avatar.AvatarView;

public final class DialogPortraitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutBtn;

  @NonNull
  public final ImageView aristIc;

  /**
   * Typed as the app's own AvatarView, so the avatar id in the layout must sit on that class or a
   * subclass. Otherwise the generic result of findChildViewById fails with ClassCastException at
   * the assignment in bind, rather than returning null.
   */
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout homeBtn;

  @NonNull
  public final LinearLayout infoBtn;

  @NonNull
  public final LinearLayout koalaBtn;

  @NonNull
  public final RelativeLayout logout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RelativeLayout settingBtn;

  @NonNull
  public final RelativeLayout switchBtn;

  @NonNull
  public final LinearLayout user;

  /**
   * Does no checking of its own. The fields are non-null because bind reaches this call only after
   * every lookup has succeeded; a direct caller has to pass real views.
   */
  public DialogPortraitBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutBtn,
      @NonNull ImageView aristIc, @NonNull ConstraintLayout authorBar, @NonNull AvatarView avatar,
      @NonNull RelativeLayout homeBtn, @NonNull LinearLayout infoBtn,
      @NonNull LinearLayout koalaBtn, @NonNull RelativeLayout logout, @NonNull TextView nickname,
      @NonNull LinearLayout otherView, @NonNull RelativeLayout settingBtn,
      @NonNull RelativeLayout switchBtn, @NonNull LinearLayout user) {
    this.rootView = rootView;
    this.aboutBtn = aboutBtn;
    this.aristIc = aristIc;
    this.avatar = avatar;
    this.homeBtn = homeBtn;
    this.infoBtn = infoBtn;
    this.koalaBtn = koalaBtn;
    this.logout = logout;
    this.nickname = nickname;
    this.settingBtn = settingBtn;
    this.switchBtn = switchBtn;
    this.user = user;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the binding wraps the
    // dialog's own root rather than parent. If attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPortraitBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.aboutBtn;
      LinearLayout aboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtn == null) {
        break missingId;
      }

      id = R.id.aristIc;
      ImageView aristIc = ViewBindings.findChildViewById(rootView, id);
      if (aristIc == null) {
        break missingId;
      }

      id = R.id.authorBar;
      ConstraintLayout authorBar = ViewBindings.findChildViewById(rootView, id);
      if (authorBar == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      RelativeLayout homeBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      LinearLayout infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.koalaBtn;
      LinearLayout koalaBtn = ViewBindings.findChildViewById(rootView, id);
      if (koalaBtn == null) {
        break missingId;
      }

      id = R.id.logout;
      RelativeLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.otherView;
      LinearLayout otherView = ViewBindings.findChildViewById(rootView, id);
      if (otherView == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      RelativeLayout settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      RelativeLayout switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.user;
      LinearLayout user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // The cast needs the layout's top-level view to be a LinearLayout, matching the type of the
      // rootView field.
      return new DialogPortraitBinding((LinearLayout) rootView, aboutBtn, aristIc, authorBar,
          avatar, homeBtn, infoBtn, koalaBtn, logout, nickname, otherView, settingBtn, switchBtn,
          user);
    }
    // Example: if every lookup through nickname succeeds but otherView is absent, the break leaves
    // id at R.id.otherView and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
