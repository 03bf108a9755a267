package com.syvitia.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Adds a file, or a directory's files recursively, under the entry name base
     * (a directory given with base "" puts its files at the root of the archive).
     */
    public static void zipFile(ZipOutputStream out, File file, String base) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            String prefix = base.length() == 0 ? "" : base + "/";
            if (children != null) {
                for (File child : children) {
                    zipFile(out, child, prefix + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(base));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
