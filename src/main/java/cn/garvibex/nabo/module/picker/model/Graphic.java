/*
 * A serializable record of one media item: its file path, content uri, mime type, size, duration,
 * the press and compress flags, and an optional upload target. isImage and isVideo go by the mime
 * type's prefix through Mime. Equality and hashing combine path and uriPath, so one file reached
 * through two different uris counts as two graphics.
 */
package cn.garvibex.nabo.module.picker.model;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import model.StoreItem;

/**
 * One picked image or video: its file, its content uri and what the picker and the upload need to
 * know about it.
 */
public class Graphic implements Serializable {

    /**
     * Whether a newly loaded graphic starts in compressed mode.
     */
    public static boolean compressByDefault = false;

    private String path;
    private String uriPath;
    private String mimeType;
    private String displayName;
    private long size;
    private long duration;
    private boolean press;
    /**
     * Read as each instance is created, so changing compressByDefault affects only graphics
     * created afterwards.
     */
    private boolean compress = compressByDefault;
    private StoreItem target;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUriPath() {
        return uriPath;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDisplayName() {
        // An empty display name counts as unset; the file name from the path is then used, or an
        // empty string when the path is null too.
        if (displayName != null && !displayName.isEmpty()) return displayName;
        return path == null ? "" : new File(path).getName();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isImage() {
        return Mime.isImage(mimeType);
    }

    public boolean isVideo() {
        return Mime.isVideo(mimeType);
    }

    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean isExist() {
        // A graphic that has only a uri and no path reports false.
        return path != null && new File(path).exists();
    }

    /**
     * The video length as mm:ss (ms from the gallery).
     */
    public String getDurationFormat() {
        // Integer division drops leftover milliseconds, and minutes do not roll over into hours:
        // 125500 ms gives "02:05", and 3725000 ms gives "62:05".
        long seconds = duration / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The image bed this graphic is sent to, or null for the blog.
     */
    public StoreItem getTarget() {
        return target;
    }

    public void setTarget(StoreItem target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Graphic)) return false;
        Graphic other = (Graphic) o;
        // Objects.equals treats two nulls as equal, so graphics with both fields null are equal.
        return Objects.equals(path, other.path) && Objects.equals(uriPath, other.uriPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, uriPath);
    }
}
