/*
 * Plain JUnit checks of FileUtils. formatFileSize picks the largest unit that the size reaches and
 * prints two decimals above bytes. getFolderSize and deletePath are run on a nested folder tree
 * made in a TemporaryFolder.
 */
package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void sizesAreFormattedInTheLargestWholeUnit() {
        // 1023 stays in bytes with no decimals; 1024 is the first value shown in KB.
        assertEquals("1023B", FileUtils.formatFileSize(1023));
        assertEquals("1.00KB", FileUtils.formatFileSize(1024));
        // 1024 * 1024 * 3 / 2 = 1572864 bytes, which is 1.5 MB.
        assertEquals("1.50MB", FileUtils.formatFileSize(1024 * 1024 * 3 / 2));
        // The 2L keeps the product in long, since 2 * 1024^3 = 2^31 would overflow int.
        assertEquals("2.00GB", FileUtils.formatFileSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void aFolderTreeIsDeletedWholeAndAMissingPathReportsFalse() throws Exception {
        File root = temp.newFolder("junk");
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(nested, "cache.tmp"))) {
            out.write(new byte[2048]);
        }
        // The sum counts the one 2048-byte file that sits two folders down.
        assertEquals(2048, FileUtils.getFolderSize(root));

        assertTrue(FileUtils.deletePath(root.getPath()));

        assertFalse(root.exists());
        // A second delete of the path that is now gone returns false.
        assertFalse(FileUtils.deletePath(root.getPath()));
    }
}
