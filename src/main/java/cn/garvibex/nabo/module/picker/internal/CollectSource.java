/*
 * Runs CollectLoader through the activity's LoaderManager and turns its folder cursor into a list
 * of Collect objects for a callback. Callers set the MIME types, which also sets the include
 * flags, and then call load. onCreateLoader builds the loader from those fields. onLoadFinished
 * reads each row with column helpers that tolerate missing columns, delivers the list, and then
 * destroys loader 1. The activity is held weakly, and results are dropped once it is gone.
 */
package cn.garvibex.nabo.module.picker.internal;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import cn.garvibex.nabo.module.picker.model.Collect;
import cn.garvibex.nabo.module.picker.model.Mime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

public class CollectSource implements LoaderManager.LoaderCallbacks<Cursor> {

  public final WeakReference<FragmentActivity> activityRef;
  public final LoaderManager loaderManager;
  public CollectCallback callback;
  public boolean includeVideo;
  public boolean includeImage;
  /**
   * The default covers every type, but includeVideo and includeImage stay false until setMimeTypes
   * runs, which leaves the "all" folder label empty.
   */
  public Set<Mime> mimeTypes = Mime.ofAll();
  public interface CollectCallback {
    void onCollectsLoaded(ArrayList<Collect> result);
  }

  public static CollectSource newInstance(FragmentActivity context) {
    return new CollectSource(context);
  }

  public CollectSource(FragmentActivity context) {
    activityRef = new WeakReference<>(context);
    loaderManager = LoaderManager.getInstance(activityRef.get());
  }



  public final int getIntValue(@NonNull Cursor cursor, @NonNull String columnName) {
    int columnIndex = getColumnIndexSafe(cursor, columnName);
    // A missing column or a closed cursor yields 0 here and "" in getStringValue, rather than an
    // exception.
    return columnIndex != -1 ? cursor.getInt(columnIndex) : 0;
  }

  public final String getStringValue(@NonNull Cursor cursor, @NonNull String columnName) {
    int columnIndex = getColumnIndexSafe(cursor, columnName);
    return columnIndex != -1 ? cursor.getString(columnIndex) : "";
  }

  public final int getColumnIndexSafe(@NonNull Cursor cursor, @NonNull String columnName) {
    if (cursor.isClosed()) {
      return -1;
    }
    try {
      return cursor.getColumnIndexOrThrow(columnName);
    } catch (Exception e) {
      return -1;
    }
  }
  public void load(CollectCallback callback) {
    this.callback = callback;
    // The loader ID is fixed at 1; because onLoadFinished destroys that loader, a later load
    // creates a new one and queries again.
    loaderManager.initLoader(1, null, this);
  }
  @NonNull
  @Override
  public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return CollectLoader.create(activityRef.get(), mimeTypes, includeVideo, includeImage);
  }

  @Override
  public void onLoadFinished(@NonNull androidx.loader.content.Loader<Cursor> loader, Cursor data) {
    FragmentActivity context = activityRef.get();
    if (context == null) {
      return;
    }
    ArrayList<Collect> result = new ArrayList<>();
    // If the activity is destroyed or the cursor is empty, the callback still receives an empty
    // list.
    if (!context.isDestroyed() && data.moveToFirst()) {
      if (!data.isClosed()) {
        do {
          Collect item = new Collect();
          item.id = getStringValue(data, "bucket_id");
          item.name = getStringValue(data, "bucket_display_name");
          item.coverPath = getStringValue(data, "uri");
          item.count = getIntValue(data, "count");
          result.add(item);
        } while (!context.isDestroyed() && data.moveToNext() && !data.isClosed());
      }
    }
    if (callback != null) {
      callback.onCollectsLoaded(result);
    }
    if (loaderManager != null) {
      // The loader is destroyed only after the callback has consumed the cursor data.
      loaderManager.destroyLoader(1);
    }
  }

  @Override
  public void onLoaderReset(@NonNull androidx.loader.content.Loader<Cursor> loader) {

  }

  public CollectSource setMimeTypes(Set<Mime> mimeTypes) {
    this.mimeTypes = mimeTypes;
    // The flags follow only the types of this call.
    this.includeVideo = false;
    this.includeImage = false;
    for (Mime type : mimeTypes) {
      if (Mime.ofVideo().contains(type)) {
        this.includeVideo = true;
      }
      if (Mime.ofImage().contains(type)) {
        this.includeImage = true;
      }
    }
    return this;
  }
}
