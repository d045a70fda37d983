/*
 * Binds the views of the activity_circle layout to typed fields so callers can reach them without
 * their own lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up each required child by ID in a fixed order and builds the binding only when all of them
 * are found. The first absent ID stops the lookup and is reported by name in a
 * NullPointerException, so bind never returns a binding with a null field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.swipe.Swipe;

import com.google.android.material.tabs.TabLayout;

public final class ActivityCircleBinding implements ViewBinding {
  /**
   * This is the same object as activityCircle, because bind passes the cast root view for both
   * constructor parameters, so getRoot and activityCircle return one instance.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout activityCircle;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final SwipeRefreshLayout loadView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView searchBar;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final RelativeLayout strategyBtn;

  @NonNull
  public final TabLayout tab;

  /**
   * bind throws if any of these views is absent, including avatarCard, guideline, searchIc and
   * swipe, which get no field here.
   */
  public ActivityCircleBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView avatar,
      @NonNull CardView avatarCard, @NonNull Guideline guideline,
      @NonNull SwipeRefreshLayout loadView, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout activityCircle, @NonNull CardView searchBar,
      @NonNull ImageView searchIc, @NonNull TextView searchText,
      @NonNull RelativeLayout strategyBtn, @NonNull Swipe swipe, @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
    this.activityCircle = activityCircle;
    this.searchBar = searchBar;
    this.searchText = searchText;
    this.strategyBtn = strategyBtn;
    this.tab = tab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, and reaching
    // the return means every view was found. For example, if avatar is found but avatarCard is
    // not, id is R.id.avatarCard when the block ends and the later views are never searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarCard;
      CardView avatarCard = ViewBindings.findChildViewById(rootView, R.id.avatarCard);
      if (avatarCard == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loadView;
      SwipeRefreshLayout loadView = ViewBindings.findChildViewById(rootView, R.id.loadView);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is taken by casting,
      // and a root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout activityCircle = (CoordinatorLayout) rootView;

      id = R.id.searchBar;
      CardView searchBar = ViewBindings.findChildViewById(rootView, R.id.searchBar);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_ic;
      ImageView searchIc = ViewBindings.findChildViewById(rootView, R.id.search_ic);
      if (searchIc == null) {
        break missingId;
      }

      id = R.id.searchText;
      TextView searchText = ViewBindings.findChildViewById(rootView, R.id.searchText);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.strategyBtn;
      RelativeLayout strategyBtn = ViewBindings.findChildViewById(rootView, R.id.strategyBtn);
      if (strategyBtn == null) {
        break missingId;
      }

      id = R.id.swipe;
      Swipe swipe = ViewBindings.findChildViewById(rootView, R.id.swipe);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, R.id.tab);
      if (tab == null) {
        break missingId;
      }

      return new ActivityCircleBinding(activityCircle, avatar, avatarCard, guideline,
          loadView, recyclerView, activityCircle, searchBar, searchIc, searchText, strategyBtn,
          swipe, tab);
    }
    // getResourceName yields the full package:type/entry name, so the message identifies the
    // missing ID, for example one ending in id/avatarCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that match
    // parent without adding the view. The add happens below only when requested, and bind runs in
    // both cases.
    View root = inflater.inflate(R.layout.activity_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
