// Stand-in for the device's gallery (the MediaStore provider, authority "media"): lists the images
// and videos of a folder, each subfolder an album (bucket), through the Files, Images and Video
// collections, and opens their files; it keeps no thumbnails, so those collections have no rows.
// The start and the tests install it over their folder; image() writes a real PNG for it.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class Gallery extends ContentProvider {

    private static File folder;
    private SQLiteDatabase db;

    /** Registers the gallery over the folder (its subfolders are the albums). */
    public static Gallery install(File folder) {
        Gallery.folder = folder;
        return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Writes a w×h PNG of one colour, with a mark so no two files are alike. */
    public static File image(File file, int width, int height, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        image.setRGB(0, 0, file.getName().hashCode() & 0xffffff);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_modified INTEGER, duration INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT)");
        scan();
        return true;
    }

    /** Reads the folder again: every image or video file becomes a row. */
    public synchronized void scan() {
        db.delete("files", null, null);
        if (folder == null) return;
        File[] albums = folder.listFiles(File::isDirectory);
        if (albums == null) return;
        for (File album : albums) {
            File[] files = album.listFiles(File::isFile);
            if (files == null) continue;
            for (File file : files) {
                String mime = mime(file.getName());
                if (mime == null) continue;
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("mime_type", mime);
                row.put("media_type", mime.startsWith("image") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                row.put("_size", file.length());
                row.put("date_modified", file.lastModified() / 1000);
                // Videos get a duration of 0 here, while MediaStore stores their real length in
                // milliseconds.
                row.put("duration", 0);
                row.put("bucket_id", String.valueOf(album.getAbsolutePath().hashCode() & 0x7fffffff));
                row.put("bucket_display_name", album.getName());
                db.insert("files", null, row);
            }
        }
    }

    private static String mime(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return null;
    }

    /** The rows a collection uri stands for: content://media/external/{file|images/media|video/media}[/id]. */
    private String[] where(Uri uri, String selection, String[] args, StringBuilder clause) {
        List<String> segments = uri.getPathSegments();
        java.util.ArrayList<String> all = new java.util.ArrayList<>();
        clause.append(selection == null || selection.isEmpty() ? "1" : "(" + selection + ")");
        if (args != null) all.addAll(java.util.Arrays.asList(args));
        if (segments.contains("images")) clause.append(" AND media_type=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        if (segments.contains("video")) clause.append(" AND media_type=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            clause.append(" AND _id=?");
            all.add(last);
        }
        return all.toArray(new String[0]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPathSegments().contains("thumbnails")) return new MatrixCursor(projection == null ? new String[0] : projection);
        StringBuilder clause = new StringBuilder();
        String[] values = where(uri, selection, args, clause);
        return db.query("files", projection, clause.toString(), values, null, null, order);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // The mode argument is ignored and the file always opens read-only, whereas MediaStore
            // also grants write modes to callers allowed to change that item.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and gives null, where the platform's MediaStore adds a row and answers
        // the new item's uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes no row or file and gives 0, unlike MediaStore, which removes the matching media
        // the caller may delete.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and gives 0, where MediaStore updates the matching rows.
        return 0;
    }
}
