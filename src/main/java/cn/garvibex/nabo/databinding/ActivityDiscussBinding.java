/*
 * Binds the views of the activity_discuss layout to typed fields. Either inflate overload inflates
 * the layout and passes its root to bind, which looks up 36 child IDs in a fixed order and only
 * then calls the constructor. The first ID not found stops the lookup and is reported by name in a
 * NullPointerException. The constructor receives every looked-up view plus the root but keeps 24
 * of them as public final fields, so the others can only be found again from the root.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.avatar.AvatarView;
import cn.garvibex.nabo.module.loading.LoadingView;

public final class ActivityDiscussBinding implements ViewBinding {
  /**
   * This is the cast root passed in by bind. getRoot returns it, and it is the one view not found
   * by ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Like the other fields ending in Btn, this is a RelativeLayout rather than a Button. The
   * ImageView with the matching Icon ID is required by bind but has no field.
   */
  @NonNull
  public final RelativeLayout auditBtn;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout concealBtn;

  @NonNull
  public final RelativeLayout deleteBtn;

  @NonNull
  public final ConstraintLayout feedback;

  @NonNull
  public final RelativeLayout kitBtn;

  @NonNull
  public final TextView kitText;

  /**
   * A LoadingView from the app's loading module rather than a platform widget, so its methods are
   * defined there.
   */
  @NonNull
  public final LoadingView loading;

  @NonNull
  public final ConstraintLayout manage;

  @NonNull
  public final RelativeLayout markAuditBtn;

  @NonNull
  public final RelativeLayout markPublicBtn;

  @NonNull
  public final RelativeLayout markSpamBtn;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout opera;

  @NonNull
  public final LinearLayout operaView;

  @NonNull
  public final RelativeLayout publicBtn;

  /**
   * Distinct from spreadView even though both are RecyclerViews, since each comes from its own ID
   * lookup.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * An EditText, separate from replyBtn, which is a RelativeLayout with its own ID, and from send,
   * which is a Button.
   */
  @NonNull
  public final EditText reply;

  @NonNull
  public final RelativeLayout replyBtn;

  @NonNull
  public final Button send;

  @NonNull
  public final RecyclerView spreadView;

  @NonNull
  public final TextView title;

  /**
   * Twelve parameters get no field: the nine image views whose names end in Icon, plus kit,
   * toolView and toolbar. They are still required, so removing any of them from the layout makes
   * bind throw.
   */
  public ActivityDiscussBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout auditBtn, @NonNull ImageView auditIcon, @NonNull AvatarView avatar,
      @NonNull ImageView back, @NonNull CardView cardView, @NonNull RelativeLayout concealBtn,
      @NonNull ImageView concealIcon, @NonNull RelativeLayout deleteBtn,
      @NonNull ImageView deleteIcon, @NonNull ConstraintLayout feedback, @NonNull CardView kit,
      @NonNull RelativeLayout kitBtn, @NonNull TextView kitText, @NonNull LoadingView loading,
      @NonNull ConstraintLayout manage, @NonNull RelativeLayout markAuditBtn,
      @NonNull ImageView markAuditIcon, @NonNull RelativeLayout markPublicBtn,
      @NonNull ImageView markPublicIcon, @NonNull RelativeLayout markSpamBtn,
      @NonNull ImageView markSpamIcon, @NonNull TextView message, @NonNull LinearLayout opera,
      @NonNull LinearLayout operaView, @NonNull RelativeLayout publicBtn,
      @NonNull ImageView publicIcon, @NonNull RecyclerView recyclerView,
      @NonNull ImageView refreshIcon, @NonNull EditText reply, @NonNull RelativeLayout replyBtn,
      @NonNull ImageView replyIcon, @NonNull Button send, @NonNull RecyclerView spreadView,
      @NonNull TextView title, @NonNull HorizontalScrollView toolView,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.auditBtn = auditBtn;
    this.avatar = avatar;
    this.back = back;
    this.cardView = cardView;
    this.concealBtn = concealBtn;
    this.deleteBtn = deleteBtn;
    this.feedback = feedback;
    this.kitBtn = kitBtn;
    this.kitText = kitText;
    this.loading = loading;
    this.manage = manage;
    this.markAuditBtn = markAuditBtn;
    this.markPublicBtn = markPublicBtn;
    this.markSpamBtn = markSpamBtn;
    this.message = message;
    this.opera = opera;
    this.operaView = operaView;
    this.publicBtn = publicBtn;
    this.recyclerView = recyclerView;
    this.reply = reply;
    this.replyBtn = replyBtn;
    this.send = send;
    this.spreadView = spreadView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscussBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the ID that came back null.
    int id;
    // Lookups run in parameter order, and the first null breaks to the error path. For example, if
    // loading is absent, the thirteen lookups before it succeed, id becomes R.id.loading, and the
    // later views are never searched.
    missingId: {
      id = R.id.auditBtn;
      RelativeLayout auditBtn = ViewBindings.findChildViewById(rootView, R.id.auditBtn);
      if (auditBtn == null) {
        break missingId;
      }

      id = R.id.auditIcon;
      ImageView auditIcon = ViewBindings.findChildViewById(rootView, R.id.auditIcon);
      if (auditIcon == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.concealBtn;
      RelativeLayout concealBtn = ViewBindings.findChildViewById(rootView, R.id.concealBtn);
      if (concealBtn == null) {
        break missingId;
      }

      id = R.id.concealIcon;
      ImageView concealIcon = ViewBindings.findChildViewById(rootView, R.id.concealIcon);
      if (concealIcon == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      RelativeLayout deleteBtn = ViewBindings.findChildViewById(rootView, R.id.deleteBtn);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, R.id.deleteIcon);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.feedback;
      ConstraintLayout feedback = ViewBindings.findChildViewById(rootView, R.id.feedback);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.kit;
      // kit is a CardView checked for presence only, while kitBtn and kitText below are kept as
      // fields.
      CardView kit = ViewBindings.findChildViewById(rootView, R.id.kit);
      if (kit == null) {
        break missingId;
      }

      id = R.id.kitBtn;
      RelativeLayout kitBtn = ViewBindings.findChildViewById(rootView, R.id.kitBtn);
      if (kitBtn == null) {
        break missingId;
      }

      id = R.id.kitText;
      TextView kitText = ViewBindings.findChildViewById(rootView, R.id.kitText);
      if (kitText == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.manage;
      ConstraintLayout manage = ViewBindings.findChildViewById(rootView, R.id.manage);
      if (manage == null) {
        break missingId;
      }

      id = R.id.markAuditBtn;
      RelativeLayout markAuditBtn = ViewBindings.findChildViewById(rootView, R.id.markAuditBtn);
      if (markAuditBtn == null) {
        break missingId;
      }

      id = R.id.markAuditIcon;
      ImageView markAuditIcon = ViewBindings.findChildViewById(rootView, R.id.markAuditIcon);
      if (markAuditIcon == null) {
        break missingId;
      }

      id = R.id.markPublicBtn;
      RelativeLayout markPublicBtn = ViewBindings.findChildViewById(rootView, R.id.markPublicBtn);
      if (markPublicBtn == null) {
        break missingId;
      }

      id = R.id.markPublicIcon;
      ImageView markPublicIcon = ViewBindings.findChildViewById(rootView, R.id.markPublicIcon);
      if (markPublicIcon == null) {
        break missingId;
      }

      id = R.id.markSpamBtn;
      RelativeLayout markSpamBtn = ViewBindings.findChildViewById(rootView, R.id.markSpamBtn);
      if (markSpamBtn == null) {
        break missingId;
      }

      id = R.id.markSpamIcon;
      ImageView markSpamIcon = ViewBindings.findChildViewById(rootView, R.id.markSpamIcon);
      if (markSpamIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        break missingId;
      }

      id = R.id.opera;
      LinearLayout opera = ViewBindings.findChildViewById(rootView, R.id.opera);
      if (opera == null) {
        break missingId;
      }

      id = R.id.operaView;
      LinearLayout operaView = ViewBindings.findChildViewById(rootView, R.id.operaView);
      if (operaView == null) {
        break missingId;
      }

      id = R.id.publicBtn;
      RelativeLayout publicBtn = ViewBindings.findChildViewById(rootView, R.id.publicBtn);
      if (publicBtn == null) {
        break missingId;
      }

      id = R.id.publicIcon;
      ImageView publicIcon = ViewBindings.findChildViewById(rootView, R.id.publicIcon);
      if (publicIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, R.id.refreshIcon);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.reply;
      EditText reply = ViewBindings.findChildViewById(rootView, R.id.reply);
      if (reply == null) {
        break missingId;
      }

      id = R.id.replyBtn;
      RelativeLayout replyBtn = ViewBindings.findChildViewById(rootView, R.id.replyBtn);
      if (replyBtn == null) {
        break missingId;
      }

      id = R.id.replyIcon;
      ImageView replyIcon = ViewBindings.findChildViewById(rootView, R.id.replyIcon);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, R.id.send);
      if (send == null) {
        break missingId;
      }

      id = R.id.spreadView;
      RecyclerView spreadView = ViewBindings.findChildViewById(rootView, R.id.spreadView);
      if (spreadView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolView;
      // toolView and toolbar are required but have no field, and a layout without them fails only
      // after every earlier lookup succeeds.
      HorizontalScrollView toolView = ViewBindings.findChildViewById(rootView, R.id.toolView);
      if (toolView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than searched because findChildViewById looks only below it. A
      // root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view error.
      return new ActivityDiscussBinding((ConstraintLayout) rootView, auditBtn, auditIcon, avatar,
          back, cardView, concealBtn, concealIcon, deleteBtn, deleteIcon, feedback, kit, kitBtn,
          kitText, loading, manage, markAuditBtn, markAuditIcon, markPublicBtn, markPublicIcon,
          markSpamBtn, markSpamIcon, message, opera, operaView, publicBtn, publicIcon, recyclerView,
          refreshIcon, reply, replyBtn, replyIcon, send, spreadView, title, toolView, toolbar);
    }
    // Resolves the numeric ID to its package:type/entry resource name so the exception text names
    // the view, for example one ending in id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-specific layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. parent only shapes the root's layout params, the root is
    // added below when attachToParent is true, and bind then checks every required child before
    // the binding is returned.
    View root = inflater.inflate(R.layout.activity_discuss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
