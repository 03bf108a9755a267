/*
 * Provides file helpers used by the device ID code and others for reading and writing text,
 * copying, creating and deleting files and directories, and measuring space. Failures generally
 * show up as return values rather than exceptions: "", false, 0 or null. ensureFile and
 * ensureDirectory resolve clashes between files and directories by deleting whatever occupies the
 * path before creating the needed parent directories. The copy helpers call each other recursively
 * for directory trees, and the delete helpers call each other to remove children before parents.
 */
package com.syvitia.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    /**
     * Sizes the buffer from available() and decodes one read as UTF-8. An IOException leaves the
     * result as "", and the stream is closed in every case.
     */
    public static String readAssetText(Context context, String fileName) {
        String text = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            text = new String(buffer, "UTF-8");

        } catch (IOException e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }
        }
        return text;
    }

    public static long getFileSize(File file) {
        if (file == null) {
            return 0;
        }

        if (file.exists()) {
            return file.length();
        }

        return 0;
    }

    //文件拷贝
    private static boolean copyFile(File src, File dst) {
        if (src == null || dst == null) {
            return false;
        }
        FileInputStream inStream = null;//输入流对象
        FileOutputStream outStream = null; //输出流对象
        boolean copySucc = false;
        try {
            if (src.exists() && ensureFile(dst, false, false) != null) {
                inStream = new FileInputStream(src);
                outStream = new FileOutputStream(dst);
                byte[] buffer = new byte[4 * 1024];
                int byteRead;
                while ((byteRead = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteRead);
                }
                outStream.flush();

                copySucc = true;
            }
        } catch (Exception e) {
            closeQuietly(outStream);
            deletePath(dst, false);
            copySucc = false;
        } finally {
            closeQuietly(inStream);
            closeQuietly(outStream);
        }

        return copySucc;
    }

    /**
     * Paths that are neither a directory nor a regular file, such as missing paths, return false.
     */
    private static boolean copyPath(File src, File dst) {
        if (src == null) {
            return false;
        }

        if (src.isDirectory()) {
            return copyDirectory(src, dst);
        }
        if (src.isFile()) {
            return copyFile(src, dst);
        }
        return false;
    }

    public static boolean copyFileByPath(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) == true || TextUtils.isEmpty(dstPath) == true) {
            return false;
        }

        File src = new File(srcPath);
        File dst = new File(dstPath);

        return copyPath(src, dst);
    }

    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean ensureFileExists(File f) {
        return ensureFile(f, true, false) != null;
    }

    /**
     * An existing regular file is returned unchanged, while an existing directory at the path is
     * deleted recursively first. Parent directories are then created, and with create true the
     * empty file is created. Only an IOException from that creation turns the result into null.
     */
    public static File ensureFile(File f, boolean create, boolean infoForce) {
        if (f != null) {
            if (f.exists()) {
                if (!f.isDirectory()) {
                    return f;
                }
                boolean debug = CommonConfig.debug;
                deleteRecursively(f, false);
            }

            ensureDirectory(f.getParentFile(), false);
            if (create) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    f = null;
                }
            }
        }
        return f;
    }

    /**
     * A regular file occupying the directory path is deleted before mkdirs, which also creates any
     * missing ancestors.
     */
    private static void ensureDirectory(File ds, boolean infoForce) {
        if (ds != null) {
            if (ds.exists() && !ds.isDirectory()) {
                boolean debug = CommonConfig.debug;
                deleteFileSafely(ds, false);
            }
            ds.mkdirs();
        }
    }

    public static void createDirectoryPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath) == true) {
            return;
        }
        ensureDirectory(new File(dirPath), false);
    }

    /**
     * An empty path counts as success. A path that does not exist returns false through
     * deletePath.
     */
    public static boolean deleteFileByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        return deletePath(new File(path), false);
    }

    public static boolean deletePath(File p, boolean infoForce) {
        if (p == null || !p.exists()) {
            return false;
        }
        if (p.isDirectory()) {
            return deleteRecursively(p, infoForce);
        }

        return deleteFileSafely(p, infoForce);
    }

    /**
     * Removes children depth-first, then the directory itself. The result reflects only the final
     * deletion of the top path. A null listing throws inside the try and yields false.
     */
    private static boolean deleteRecursively(File path, boolean infoForce) {
        boolean deleteSucc = false;
        try {
            if (path.exists() && path.isDirectory()) {
                File[] files = path.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        deleteFileSafely(file, infoForce);
                        continue;
                    }
                    if (file.isDirectory()) {
                        deleteRecursively(file, infoForce);
                    }
                }
            }
            deleteSucc = deleteFileSafely(path, infoForce);
        } catch (Exception e) {
            deleteSucc = false;
            e.printStackTrace();
        }

        return deleteSucc;
    }

    /**
     * With infoForce, the method first renames to the path plus "-" and the current milliseconds,
     * then deletes the renamed file. If that fails, it falls back to deleting the original path.
     */
    private static boolean deleteFileSafely(File p, boolean infoForce) {
        if (p == null || !p.exists()) {
            return false;
        }

        if (infoForce) {
            try {
                // 先重命名再删除
                File newPath = new File(p.getAbsolutePath() + "-" + System.currentTimeMillis());
                if (p.renameTo(newPath) && newPath.delete()) {
                    return true;
                }
            } catch (Throwable t) {
            }
        }
        return p.delete();
    }

    /**
     * Child copy results are not checked, so true means the walk completed. An unlistable source
     * directory still returns true after dst is created.
     */
    private static boolean copyDirectory(File src, File dst) {
        int i;
        try {
            dst.mkdirs();
            File[] children = src.listFiles();
            if (children == null) {
                return true;
            }
            for (i = 0; i < children.length; i++) {
                File target = new File(dst, children[i].getName());
                copyPath(children[i], target);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static long getExternalAvailableBytes() {
        String dir = Environment.getExternalStorageDirectory().toString();

        try {
            StatFs sf = new StatFs(dir);
            return (long) sf.getAvailableBlocks() * sf.getBlockSize();
        } catch (RuntimeException ex) {
            ex.printStackTrace();

            return 0;
        }
    }

    /**
     * Decodes the bytes with the platform default charset. Any failure, including a missing file,
     * returns "", never null.
     */
    public static String readFileText(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);

            int length;
            byte[] buffer = new byte[1024];

            out = new ByteArrayOutputStream();
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            return out.toString();
        } catch (Throwable t) {
            return "";
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * With append false the file is truncated before writing. Text is encoded with the default
     * charset, and any failure, including null text, returns false.
     */
    public static boolean writeTextToFile(String text, File file, boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes());
            out.flush();
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

}
