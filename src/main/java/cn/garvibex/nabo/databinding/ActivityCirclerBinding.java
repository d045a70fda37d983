/*
 * Binds the views of the activity_circler layout to typed fields. Either inflate overload inflates
 * the layout and passes its root to bind, which looks up sixteen child IDs in a fixed order before
 * calling the constructor. The first missing ID aborts with a NullPointerException that names it,
 * so bind never returns a binding with a null field. The root is not looked up but cast, and
 * getRoot hands it back to callers.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.avatar.AvatarView;

public final class ActivityCirclerBinding implements ViewBinding {
  /**
   * This is the root view cast in bind. getRoot returns it, and it is the view inflate adds to a
   * parent when asked.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView alias;

  @NonNull
  public final TextView aliasHint;

  @NonNull
  public final TextView approve;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView hint;

  @NonNull
  public final SwipeRefreshLayout loadingView;

  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView mailHint;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RelativeLayout opera;

  @NonNull
  public final TextView site;

  @NonNull
  public final TextView siteHint;

  @NonNull
  public final TextView uib;

  @NonNull
  public final TextView uibHint;

  @NonNull
  public final TextView uid;

  /**
   * bind requires every one of these views, including authorCard, which has no field. A layout
   * lacking authorCard therefore still fails to bind, even though callers never reach that view
   * through this class.
   */
  public ActivityCirclerBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView alias,
      @NonNull TextView aliasHint, @NonNull TextView approve,
      @NonNull ConstraintLayout authorCard, @NonNull AvatarView avatar, @NonNull TextView hint,
      @NonNull SwipeRefreshLayout loadingView, @NonNull TextView mail,
      @NonNull TextView mailHint, @NonNull TextView nickname, @NonNull RelativeLayout opera,
      @NonNull TextView site, @NonNull TextView siteHint, @NonNull TextView uib,
      @NonNull TextView uibHint, @NonNull TextView uid) {
    this.rootView = rootView;
    this.alias = alias;
    this.aliasHint = aliasHint;
    this.approve = approve;
    this.avatar = avatar;
    this.hint = hint;
    this.loadingView = loadingView;
    this.mail = mail;
    this.mailHint = mailHint;
    this.nickname = nickname;
    this.opera = opera;
    this.site = site;
    this.siteHint = siteHint;
    this.uib = uib;
    this.uibHint = uibHint;
    this.uid = uid;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCirclerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the error path can name the view whose lookup returned null.
    int id;
    // The checks run in the listed order and the first null breaks out. For example, if both mail
    // and site are missing, only R.id.mail is reported because the lookup stops there and site is
    // never searched.
    missingId: {
      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, R.id.alias);
      if (alias == null) {
        break missingId;
      }

      id = R.id.alias_hint;
      TextView aliasHint = ViewBindings.findChildViewById(rootView, R.id.alias_hint);
      if (aliasHint == null) {
        break missingId;
      }

      id = R.id.approve;
      TextView approve = ViewBindings.findChildViewById(rootView, R.id.approve);
      if (approve == null) {
        break missingId;
      }

      id = R.id.authorCard;
      ConstraintLayout authorCard = ViewBindings.findChildViewById(rootView, R.id.authorCard);
      if (authorCard == null) {
        break missingId;
      }

      id = R.id.avatar;
      // avatar is the app's own AvatarView type, so a view with this ID of another class fails on
      // the assignment rather than returning null.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, R.id.hint);
      if (hint == null) {
        break missingId;
      }

      id = R.id.loadingView;
      SwipeRefreshLayout loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = ViewBindings.findChildViewById(rootView, R.id.mail);
      if (mail == null) {
        break missingId;
      }

      id = R.id.mail_hint;
      TextView mailHint = ViewBindings.findChildViewById(rootView, R.id.mail_hint);
      if (mailHint == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, R.id.nickname);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.opera;
      RelativeLayout opera = ViewBindings.findChildViewById(rootView, R.id.opera);
      if (opera == null) {
        break missingId;
      }

      id = R.id.site;
      TextView site = ViewBindings.findChildViewById(rootView, R.id.site);
      if (site == null) {
        break missingId;
      }

      id = R.id.site_hint;
      TextView siteHint = ViewBindings.findChildViewById(rootView, R.id.site_hint);
      if (siteHint == null) {
        break missingId;
      }

      id = R.id.uib;
      TextView uib = ViewBindings.findChildViewById(rootView, R.id.uib);
      if (uib == null) {
        break missingId;
      }

      id = R.id.uib_hint;
      TextView uibHint = ViewBindings.findChildViewById(rootView, R.id.uib_hint);
      if (uibHint == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, R.id.uid);
      if (uid == null) {
        break missingId;
      }

      // findChildViewById does not test the root itself, so the root is cast rather than looked
      // up, and a root of another type throws ClassCastException instead of the missing-view
      // error.
      return new ActivityCirclerBinding((CoordinatorLayout) rootView, alias, aliasHint, approve,
          authorCard, avatar, hint, loadingView, mail, mailHint, nickname, opera, site, siteHint,
          uib, uibHint, uid);
    }
    // Turns the numeric ID into its full resource name for the message. This only runs after a
    // break, when id holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityCirclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCirclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params during inflation. The view is added to
    // it afterwards only if attachToParent is true, and bind then checks every required child.
    View root = inflater.inflate(R.layout.activity_circler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
