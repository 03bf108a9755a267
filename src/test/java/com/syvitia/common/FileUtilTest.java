package com.syvitia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesCopiesAndDeletesFiles() {
        File dir = new File(context.getFilesDir(), "a/b");
        File src = FileUtil.ensureFile(new File(dir, "src.txt"), true, false);
        assertTrue(FileUtil.writeTextToFile("one", src, false));
        assertTrue(FileUtil.writeTextToFile("two", src, true));
        assertEquals("onetwo", FileUtil.readFileText(src));
        assertEquals(6, FileUtil.getFileSize(src));

        String copy = new File(context.getFilesDir(), "c/copy.txt").getPath();
        assertTrue(FileUtil.copyFileByPath(src.getPath(), copy));
        assertEquals("onetwo", FileUtil.readFileText(new File(copy)));

        assertTrue(FileUtil.deleteFileByPath(new File(context.getFilesDir(), "a").getPath()));
        assertFalse(dir.exists());
    }
}
