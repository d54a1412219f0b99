/*
 * Compresses one file into a new zip archive that holds it as a single entry.
 */
package mobi.zendanix.tj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes zipFile anew with srcFile as its one entry, under the file's own name.
     */
    public static void zip(String srcFile, String zipFile) throws IOException {
        File src = new File(srcFile);
        // Both streams close even when a read throws; closing the zip stream finishes the archive,
        // and an existing zipFile is overwritten.
        try (FileInputStream in = new FileInputStream(src);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.putNextEntry(new ZipEntry(src.getName()));
            byte[] buffer = new byte[8192];
            int count;
            // Copies until read returns -1; a short last read, e.g. 100 bytes of an 8292-byte
            // file, writes only count bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.closeEntry();
        }
    }
}
