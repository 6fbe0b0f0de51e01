package com.belbedor.widget.sortlistview;

import java.util.Locale;

/** A row of an A-Z list: a name and the letter it is sorted under. */
public class SortItem implements Comparable<SortItem> {

    private final String name;
    private final String sortLetters;

    public SortItem(String name) {
        this.name = name;
        sortLetters = name.substring(0, 1).toUpperCase(Locale.US);
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    @Override
    public int compareTo(SortItem other) {
        return name.compareToIgnoreCase(other.name);
    }
}
