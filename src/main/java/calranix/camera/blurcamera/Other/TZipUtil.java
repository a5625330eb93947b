/*
 * Unpacks a zip file into a directory, reading entries in archive order through one reused
 * 4096-byte buffer. Directory entries are created, file entries overwrite any existing file, and
 * missing parent folders are made first.
 */
package calranix.camera.blurcamera.Other;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TZipUtil {
    /**
     * Extracts every entry under targetPath; an IOException ends extraction, keeps files already
     * written and goes on to the caller.
     */
    public static void unZip(String zipPath, String targetPath) throws IOException {
        // A trailing slash is needed because entry names are appended by plain concatenation, so
        // "out" plus "a.txt" would give "outa.txt".
        if (!targetPath.endsWith("/")) {
            targetPath = new StringBuilder(String.valueOf(targetPath)).append("/").toString();
        }
        byte[] buffer = new byte[4096];
        // Try-with-resources closes the archive on the normal return and when an exception
        // propagates.
        try (ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            while (true) {
                ZipEntry zipEntry = inZip.getNextEntry();
                // A null entry marks the end of the archive.
                if (zipEntry == null) {
                    return;
                }
                File file = new File(new StringBuilder(String.valueOf(targetPath)).append(zipEntry.getName()).toString());
                // Skip entries that would land outside the target directory
                if (!file.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath() + File.separator)) {
                    // The appended separator stops a sibling such as /data/outside from matching
                    // /data/out. An entry "../a" resolves to /data/a and is skipped.
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                    while (true) {
                        // read returns -1 at the end of the current entry, which ends the copy for
                        // that file.
                        int read = inZip.read(buffer);
                        int len = read;
                        if (read > 0) {
                            out.write(buffer, 0, len);
                        } else {
                            out.close();
                            break;
                        }
                    }
                    }
                }
                // A failure closing one entry is ignored, and the loop moves on to the next entry.
                try {
                    inZip.closeEntry();
                } catch (IOException e) {
                }
            }
        }
    }
}
