/*
 * Holds typed references to the views of one card-shaped list item inflated from
 * R.layout.page_recycle_circle_item, so callers can fill the item without repeated id lookups.
 * inflate turns the layout into a view tree and passes its root to bind. bind looks up each
 * required child by id in a fixed order, then either builds the binding or throws naming the first
 * id it could not find. After construction every field is final and points into the same tree that
 * getRoot returns.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.spanner.SpannerView;

public final class PageRecycleCircleItemBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the inflated root to CardView, so a layout whose root is another
   * type fails there with a ClassCastException.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView approve;

  @NonNull
  public final RelativeLayout authorLayout;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView browse;

  @NonNull
  public final LinearLayout hotBtn;

  @NonNull
  public final SpannerView intro;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final LinearLayout mobileBtn;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RelativeLayout phoneBtn;

  @NonNull
  public final TextView publish;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout urlLayout;

  /**
   * Stores the given views as they are and does no lookup or validation of its own; bind is the
   * path that checks each child exists before calling it.
   */
  public PageRecycleCircleItemBinding(@NonNull CardView rootView, @NonNull ImageView approve,
      @NonNull RelativeLayout authorLayout, @NonNull ImageView avatar,
      @NonNull RelativeLayout avatarCardView, @NonNull TextView browse,
      @NonNull LinearLayout hotBtn, @NonNull SpannerView intro, @NonNull TextView link,
      @NonNull TextView mobile, @NonNull LinearLayout mobileBtn, @NonNull TextView nickname,
      @NonNull RelativeLayout phoneBtn, @NonNull TextView publish, @NonNull RelativeLayout shareBtn,
      @NonNull TextView title, @NonNull LinearLayout urlLayout) {
    this.rootView = rootView;
    this.approve = approve;
    this.authorLayout = authorLayout;
    this.avatar = avatar;
    this.browse = browse;
    this.hotBtn = hotBtn;
    this.intro = intro;
    this.link = link;
    this.mobile = mobile;
    this.mobileBtn = mobileBtn;
    this.nickname = nickname;
    this.phoneBtn = phoneBtn;
    this.publish = publish;
    this.shareBtn = shareBtn;
    this.title = title;
    this.urlLayout = urlLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   */
  @NonNull
  public static PageRecycleCircleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout parameters for the
    // root without adding it. The explicit addView below does the attaching when asked, so the
    // returned root is always the item view rather than the parent.
    View root = inflater.inflate(R.layout.page_recycle_circle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any required child is absent, even though rootView itself is
   * non-null. On success every field of the returned binding is non-null.
   */
  @NonNull
  public static PageRecycleCircleItemBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block and is reported by its id below.
    int id;
    // The checks run in a fixed order and stop at the first miss, so only one id is ever reported.
    // If both avatar and title are absent, the message names avatar because it is checked earlier.
    missingId: {
      id = R.id.approve;
      ImageView approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.authorLayout;
      RelativeLayout authorLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarCardView;
      RelativeLayout avatarCardView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCardView == null) {
        break missingId;
      }

      id = R.id.browse;
      TextView browse = ViewBindings.findChildViewById(rootView, id);
      if (browse == null) {
        break missingId;
      }

      id = R.id.hotBtn;
      LinearLayout hotBtn = ViewBindings.findChildViewById(rootView, id);
      if (hotBtn == null) {
        break missingId;
      }

      id = R.id.intro;
      SpannerView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.mobileBtn;
      LinearLayout mobileBtn = ViewBindings.findChildViewById(rootView, id);
      if (mobileBtn == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.phoneBtn;
      RelativeLayout phoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneBtn == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      RelativeLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.urlLayout;
      LinearLayout urlLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; this cast is the one that
      // requires a CardView root.
      return new PageRecycleCircleItemBinding((CardView) rootView, approve, authorLayout, avatar,
          avatarCardView, browse, hotBtn, intro, link, mobile, mobileBtn, nickname, phoneBtn,
          publish, shareBtn, title, urlLayout);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // it into a readable name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
