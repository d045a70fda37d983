/*
 * Queries the media provider for non-empty image and video rows that match a MIME-type selection,
 * newest first, and turns that flat file list into a cursor of folders (buckets). loadInBackground
 * makes two passes over the result. The first counts rows per bucket_id; the second emits one row
 * per bucket and uses its first row as the cover. A leading "all" row with id -1, the newest file
 * as its cover and the total count is placed first through a MergeCursor. create builds the
 * selection string, and getUriFromCursor chooses a content URI base from each row's MIME type.
 */
package cn.garvibex.nabo.module.picker.internal;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LongSparseArray;

import androidx.loader.content.CursorLoader;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.picker.model.Collect;
import cn.garvibex.nabo.module.picker.model.Mime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import media.MediaUris;

public class CollectLoader extends CursorLoader {
  public static final String[] PROJECTION = {
      MediaStore.Files.FileColumns._ID,
      "bucket_id",
      "bucket_display_name",
      MediaStore.Files.FileColumns.MIME_TYPE
  };
  public static final String[] MATRIX_PROJECTION = {
      PROJECTION[0],
      PROJECTION[1],
      PROJECTION[2],
      "uri",
      "count"
  };
  public final boolean showVideo;
  public final boolean showImage;

  public static CursorLoader create(Context context, Set<Mime> mimeTypes, boolean showVideo, boolean showImage) {
    ArrayList<String> conditions = Mime.of(mimeTypes);
    String selection;
    String[] selectionArgs = new String[conditions.size()];
    int index = 0;
    String format = "";
    for (String mimeType : conditions) {
      selectionArgs[index] = mimeType;
      // Each type prepends "mime_type =? OR " to what came before, so two types give "mime_type =?
      // OR mime_type =? OR "; the trailing separator is trimmed below, and since every placeholder
      // is alike, argument order does not matter.
      format = String.format("%s =? OR %s", MediaStore.MediaColumns.MIME_TYPE, format);
      ++index;
    }
    if (format.endsWith(" OR ")) {
      format = format.substring(0, format.length() - 4);
    }
    // The query keeps rows whose media type is video or image, whose size is above zero, and whose
    // MIME type equals one of the bound arguments.
    selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ")" + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND (" + format + ")";
    return new CollectLoader(context, selection, selectionArgs, showVideo, showImage);
  }

  public CollectLoader(
      Context context, String selection, String[] selectionArgs, boolean showVideo, boolean showImage) {
    super(context, MediaUris.CONTENT_URI, PROJECTION, selection, selectionArgs,
        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    this.showVideo = showVideo;
    this.showImage = showImage;
  }

  @Override
  @SuppressLint("Range")
  public Cursor loadInBackground() {
    Cursor result = super.loadInBackground();
    MatrixCursor allRow = new MatrixCursor(MATRIX_PROJECTION);
    LongSparseArray<Long> counts = new LongSparseArray<>();
    if (result != null) {
      // First pass: counts files per bucket, so three files in bucket 7 leave counts.get(7) equal
      // to 3.
      while (result.moveToNext()) {
        long id = result.getLong(result.getColumnIndex("bucket_id"));
        Long count = counts.get(id);
        count = (count == null) ? 1 : count + 1;
        counts.put(id, count);
      }
    }
    MatrixCursor everyRow = new MatrixCursor(MATRIX_PROJECTION);
    Uri cover = null;
    int size = 0;
    // Rows are sorted by date modified, descending, so the first row is the newest file overall
    // and the first row seen for each bucket becomes that bucket's cover.
    if (result != null && result.moveToFirst()) {
      cover = getUriFromCursor(result);
      Set<Long> ids = new HashSet<>();
      do {
        long id = result.getLong(result.getColumnIndex("bucket_id"));
        if (ids.contains(id)) {
          continue;
        }
        long mediaId = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String name = result.getString(result.getColumnIndex("bucket_display_name"));
        Uri uri = getUriFromCursor(result);
        // The first pass has visited every bucket, so this lookup is non-null before unboxing.
        long count = counts.get(id);
        everyRow.addRow(new String[]{Long.toString(mediaId), Long.toString(id), name, uri.toString(), String.valueOf(count)});
        ids.add(id);
        // Summing each bucket's count once gives the total number of matched files, for the "all"
        // row.
        size += count;
      } while (result.moveToNext());
    }
    if (result != null) {
      result.close();
    }
    // If neither flag is set, the "all" row gets an empty name.
    String folder = "";
    if (showImage && showVideo) {
      folder = getContext().getString(R.string.picker_str_folder_item_all);
    } else if (showImage) {
      folder = getContext().getString(R.string.picker_str_folder_item_image);
    } else if (showVideo) {
      folder = getContext().getString(R.string.picker_str_folder_item_video);
    }
    // With no matching rows, the "all" row has a null cover and a count of 0, and no bucket rows
    // follow.
    allRow.addRow(new String[]{"-1", Collect.ALL, folder, cover == null ? null : cover.toString(), String.valueOf(size)});
    return new MergeCursor(new Cursor[]{allRow, everyRow});
  }

  @Override
  public void onContentChanged() {
  }

  @SuppressLint("Range")
  public static Uri getUriFromCursor(Cursor c) {
    long id = c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns._ID));
    String mimeType = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
    Uri contentUri;
    if (Mime.isImage(mimeType)) {
      contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    } else if (Mime.isVideo(mimeType)) {
      contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    } else {
      contentUri = MediaUris.CONTENT_URI;
    }
    return ContentUris.withAppendedId(contentUri, id);
  }
}
