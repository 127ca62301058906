/*
 * Checks, under Robolectric, how FileUtil opens and hashes files. A known extension launches an
 * ACTION_VIEW intent whose content URI reads back the file's bytes, with the grant flags taken
 * from the mode argument. An unknown extension or a missing file starts nothing and shows a toast.
 * Each check first writes its own small file into the document folder.
 */
package com.qualatec.bpmbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualatec.bpmbase.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

    private File document(String name) throws Exception {
        // The folder may not exist yet in a fresh test sandbox, so it is created first. The fixed
        // three bytes "abc" are what the read-back and MD5 checks expect.
        File file = new File(BaseApplication.getFilePath("/document/"), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "abc".getBytes());
        return file;
    }

    private Intent open(File file, int mode) {
        // Clearing first means a null result proves this call started nothing, rather than
        // reflecting an intent left over from earlier.
        shadowOf(activity).clearNextStartedActivities();
        FileUtil.openFile(activity, file, mode);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void documentOpensInAViewerThroughTheProvider() throws Exception {
        Intent view = open(document("报告.pdf"), 0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.bpm.nw.provider", view.getData().getAuthority());
        // Masking with both grant flags shows that mode 0 gives read access only, with no write
        // grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            assertEquals("abc", new String(in.readAllBytes()));
        }

        Intent write = open(document("a.txt"), Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        assertEquals("text/plain", write.getType());
        assertTrue((write.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void unknownOrMissingFilesShowTheirToast() throws Exception {
        assertNull(open(document("a.zip"), 0));
        assertEquals("暂不支持打开此格式的文件", ShadowToast.getTextOfLatestToast());
        // This path is never written, so FileUtil meets a file that does not exist.
        assertNull(open(new File(BaseApplication.getFilePath("/document/missing.pdf")), 0));
        assertEquals("文件解析失败,请重试.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5OfAFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getFileMd5(document("a.txt")));
        // A directory has no bytes to hash, and the test expects null for it rather than an
        // exception.
        assertNull(FileUtil.getFileMd5(new File(BaseApplication.getFilePath("/document/"))));
    }
}
