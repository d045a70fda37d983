/*
 * Binds the media screen layout: addBtn, back and clearBtn text views, a loading view, a
 * pull-to-refresh container and a list. inflate creates the tree and bind looks up the six
 * children by id, failing on the first one that is absent. The constructor only stores what it is
 * given. Callers reach each view through the public final fields and the root through getRoot.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.loading.LoadingView;

/**
 * Holds the views of activity_media.
 */
public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final LoadingView loading;

  /**
   * Typed as SwipeRefreshLayout. The LoadingView is the separate loading field.
   */
  @NonNull
  public final SwipeRefreshLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView back, @NonNull TextView clearBtn, @NonNull LoadingView loading,
      @NonNull SwipeRefreshLayout loadingView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.back = back;
    this.clearBtn = clearBtn;
    this.loading = loading;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout parameters from XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_media, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set just before each lookup, in the order addBtn, back, clearBtn, loading,
    // loadingView, recyclerView. After a break it names the first view for which findChildViewById
    // returned null.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingView;
      SwipeRefreshLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting to LinearLayout means the layout root must be a LinearLayout, or this throws
      // ClassCastException.
      return new ActivityMediaBinding((LinearLayout) rootView, addBtn, back, clearBtn, loading,
          loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing child as a NullPointerException with its resource name appended, such as
    // package:id/clearBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
