/*
 * A plain data holder for one file's name, path, size and last-modified time.
 */
package com.ralmenex.yearcalendar.activity;

public class FileInfo  {

    public long lastModified;

    public String name;

    public String path;

    public long size;

}
