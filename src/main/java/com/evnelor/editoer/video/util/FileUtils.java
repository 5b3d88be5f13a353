package com.evnelor.editoer.video.util;

import java.io.File;
import java.util.UUID;

public class FileUtils {

    /** A new name (without extension) on every call. */
    public static String getRandomFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
