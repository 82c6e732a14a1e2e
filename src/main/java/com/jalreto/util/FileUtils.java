package com.jalreto.util;

import java.io.File;

@SuppressWarnings("unused")
public final class FileUtils {

  /**
   * For directory, recursively delete files and sub-directories; For file,
   * delete file.
   * 
   * @param rootPath
   * @return return {@code true} if succeeded
   */
  public final static boolean deleteRecursively(final String rootPath) {
    boolean result = true;
    if (!StringUtils.isBlank(rootPath)) {
      File root = new File(rootPath);
      if (root.exists()) {
        if (root.isFile()) {
          result = root.delete();
        } else if (root.isDirectory()) {
          for (File file : root.listFiles()) {
            if (file.isFile()) {
              @SuppressWarnings("unused")
              boolean deleted = file.delete();
            } else if (file.isDirectory()) {
              // The nested result is ignored; if anything is left, the final root delete fails.
              deleteRecursively(file.getAbsolutePath());
            }
          }
          result = root.delete();
        } else {
          result = false;
        }
      }
    }
    return result;
  }
}
