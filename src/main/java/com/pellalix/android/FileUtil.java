/*
 * Removes a file by path; a missing file or a failed delete goes unreported.
 */
package com.pellalix.android;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file at path if it is there.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
