/*
 * Pairs each offered format with its MIME string; ofImage and ofVideo split the ten constants into
 * two groups of five, and of turns a set back into strings. isImage and isVideo test only a raw
 * string's prefix, so they also accept types not listed here.
 */
package cn.garvibex.nabo.module.picker.model;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker can offer, grouped into images and videos.
 */
public enum Mime {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MP4("video/mp4"),
    MPEG("video/mpeg"),
    THREEGPP("video/3gpp"),
    WEBM("video/webm"),
    MKV("video/x-matroska");

    public final String type;

    Mime(String type) {
        this.type = type;
    }

    public static Set<Mime> ofAll() {
        return EnumSet.allOf(Mime.class);
    }

    public static Set<Mime> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<Mime> ofVideo() {
        return EnumSet.of(MP4, MPEG, THREEGPP, WEBM, MKV);
    }

    /**
     * Strings come out in the set's iteration order, which for an EnumSet is declaration order:
     * {PNG, JPEG} gives [image/jpeg, image/png].
     */
    public static ArrayList<String> of(Set<Mime> mimes) {
        ArrayList<String> list = new ArrayList<>();
        for (Mime mime : mimes) list.add(mime.type);
        return list;
    }

    public static boolean isImage(String mime) {
        return mime != null && mime.startsWith("image");
    }

    public static boolean isVideo(String mime) {
        return mime != null && mime.startsWith("video");
    }
}
