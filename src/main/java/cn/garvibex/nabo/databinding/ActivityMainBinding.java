/*
 * Binds the main screen's view tree from R.layout.activity_main into final fields: two image
 * views, a list, its pull-to-refresh container and four text views. inflate creates the tree and
 * hands it to bind, which resolves all eight ids in turn and throws on the first one that is
 * absent. The binding is built only when all eight are found, and the root view is kept for
 * getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Binding for R.layout.activity_main: the tool bar (portrait, title, menu), the three list tabs
 * and the note list with its pull-to-refresh.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout root, cast from the View that bind receives.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView portrait;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tabDraft;

  @NonNull
  public final TextView tabPage;

  @NonNull
  public final TextView tabPost;

  @NonNull
  public final TextView title;

  /**
   * Stores the views as given. bind is the path that checks them; this constructor does not.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView more,
      @NonNull ImageView portrait, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh, @NonNull TextView tabDraft, @NonNull TextView tabPage,
      @NonNull TextView tabPost, @NonNull TextView title) {
    this.rootView = rootView;
    this.more = more;
    this.portrait = portrait;
    this.recycler = recycler;
    this.refresh = refresh;
    this.tabDraft = tabDraft;
    this.tabPage = tabPage;
    this.tabPost = tabPost;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This form inflates with no parent and does not attach, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent, and leaves
    // the add to the step below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in the order more, portrait, recycler, refresh, tabDraft, tabPage, tabPost,
    // title. If refresh is missing, for example, id still holds R.id.refresh when the break jumps
    // past the return.
    missingId: {
      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.portrait;
      ImageView portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tabDraft;
      TextView tabDraft = ViewBindings.findChildViewById(rootView, id);
      if (tabDraft == null) {
        break missingId;
      }

      id = R.id.tabPage;
      TextView tabPage = ViewBindings.findChildViewById(rootView, id);
      if (tabPage == null) {
        break missingId;
      }

      id = R.id.tabPost;
      TextView tabPost = ViewBindings.findChildViewById(rootView, id);
      if (tabPost == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, more, portrait, recycler, refresh,
          tabDraft, tabPage, tabPost, title);
    }
    // The resource name, of the form package:id/entry, makes the exception message point at the
    // layout id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
