package com.ralmenex.yearcalendar.activity;

import java.util.Comparator;

/**
 * Orders newest first by lastModified.
 */
public class FileComparator implements Comparator<FileInfo> {

    @Override
    public int compare(FileInfo lhs, FileInfo rhs) {

        if(lhs.lastModified >rhs.lastModified) {
            // Equal times give 1 in both directions, so the comparator is not symmetric for ties.
            return -1;
        } else {
            return 1;
        }
    }

}
