package cn.garvibex.nabo.module.picker;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import cn.garvibex.nabo.module.picker.model.Mime;

/**
 * What a caller asked the picker for; travels to PickerActivity under the extra "select_config".
 */
public class PickerConfig implements Serializable {

    public int maxSelectable = 9;
    public boolean countable = true;
    public int spanCount = 4;
    /**
     * By default every Mime is offered, in a fresh set for each config.
     */
    public Set<Mime> mimeTypes = new HashSet<>(Mime.ofAll());
    public boolean captureEnabled = false;
    /**
     * The size bounds are in bytes. The defaults impose no limit.
     */
    public long maxFileSize = Long.MAX_VALUE;
    public long minFileSize = 0L;

    public int getColumnCount() {
        return spanCount;
    }

    public Set<Mime> getMimeTypes() {
        return mimeTypes;
    }

    public boolean isShowImage() {
        // True if any chosen type is an image. An empty set shows neither images nor videos.
        for (Mime mime : mimeTypes) if (Mime.ofImage().contains(mime)) return true;
        return false;
    }

    public boolean isShowVideo() {
        for (Mime mime : mimeTypes) if (Mime.ofVideo().contains(mime)) return true;
        return false;
    }

    public boolean isShowCamera() {
        return captureEnabled;
    }

    /**
     * One item at a time: a tap on a video picks it and returns at once.
     */
    public boolean isSinglePickAutoComplete() {
        // Any maxSelectable of 1 counts, so isVideoSinglePickAndAutoComplete always equals
        // isVideoSinglePick.
        return maxSelectable == 1;
    }

    public boolean isVideoSinglePick() {
        return maxSelectable == 1 && isShowVideo();
    }

    public boolean isVideoSinglePickAndAutoComplete() {
        return isVideoSinglePick() && isSinglePickAutoComplete();
    }
}
