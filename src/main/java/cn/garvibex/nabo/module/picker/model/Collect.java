/*
 * One album with its cover, item count and loaded graphics; allOf builds the combined entry with
 * the reserved id, and isAllMedia recognises it. Equality and hashing use the id alone, so two
 * Collect objects for one bucket match in sets and lists whatever their name, count or selection.
 */
package cn.garvibex.nabo.module.picker.model;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One album of the gallery (a bucket), or the combined album "-1" of all media.
 */
public class Collect {

    public static final String ALL = "-1";

    public String id;
    public String name;
    public String coverPath;
    public int count;
    public Graphic cover;
    public ArrayList<Graphic> graphics;
    public boolean isSelected;

    public static Collect allOf(String name) {
        Collect collect = new Collect();
        collect.id = ALL;
        collect.name = name;
        return collect;
    }

    public boolean isAllMedia() {
        return ALL.equals(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Collect)) return false;
        return Objects.equals(id, ((Collect) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
