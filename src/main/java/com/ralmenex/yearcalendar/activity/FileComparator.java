/*
 * Orders FileInfo entries newest first by lastModified. For example, 200 against 100 returns -1,
 * so 200 sorts ahead, and equal times return 0.
 */
package com.ralmenex.yearcalendar.activity;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfo> {

    @Override
    public int compare(FileInfo lhs, FileInfo rhs) {

        if(lhs.lastModified >rhs.lastModified) {
            return -1;
        } else if(lhs.lastModified == rhs.lastModified) {
            return 0;
        } else {
            return 1;
        }
    }

}
