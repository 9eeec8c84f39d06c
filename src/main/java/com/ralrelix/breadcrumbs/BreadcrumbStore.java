/*
 * An in-memory list of location fixes guarded by the object's own lock. Fixes are added, read back
 * as a sorted copy, and removed once they are uploaded.
 */
package com.ralrelix.breadcrumbs;

import com.ralrelix.protocol.BCFix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the breadcrumbs until they are uploaded.
 */
public class BreadcrumbStore {
    private final List<BCFix> fixes = new ArrayList<>();

    public synchronized void add(BCFix fix) {
        fixes.add(fix);
    }

    /**
     * The stored fixes, oldest first.
     */
    public synchronized List<BCFix> getSortedFixes() {
        List<BCFix> sorted = new ArrayList<>(fixes);
        sorted.sort(Comparator.comparingLong(fix -> fix.getFix().getTime()));
        return sorted;
    }

    public synchronized void onFixesUploaded(List<BCFix> uploaded) {
        // removeAll matches by equals, so a fix added after the copy was taken stays for the next
        // upload.
        fixes.removeAll(uploaded);
    }
}
