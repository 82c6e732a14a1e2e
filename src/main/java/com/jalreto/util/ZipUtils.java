/*
 * Reads zip archives with Apache Ant's ZipFile, decoding entry names as GBK. readZipEntry returns
 * one entry's text and listZipEntries returns the entry names. unzip writes each entry under a
 * root directory and uses isInside to skip any entry whose canonical path falls outside that root.
 */
package com.jalreto.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

@SuppressWarnings("unused")
public final class ZipUtils {
  public static String readZipEntry(final File zipFile, final String name) throws IOException {
    // GBK applies only to entry names; the contents below are read with the platform default
    // charset.
    ZipFile zip = new ZipFile(zipFile,"GBK");
    ZipEntry zipEntry = zip.getEntry(name);
    // Returned unchanged when the entry doesn't exist, giving an empty string.
    String line = "";
    if (null != zipEntry) {
      InputStream in = zip.getInputStream(zipEntry);
      InputStreamReader isr = new InputStreamReader(in);
      StringBuilder sb = new StringBuilder("");
      BufferedReader br = new BufferedReader(isr);
      // readLine strips line endings, so an entry holding lines a and b comes back as ab.
      while ((line = br.readLine()) != null) {
        sb.append(line);
      }
      br.close();
      line = sb.toString();
    }
    zip.close();
    return line;
  }

  public static ArrayList listZipEntries(final File zipFile) {
    ArrayList entrys = null;
    try {
      // The list is created before the archive opens, so an archive that fails to open yields an
      // empty list, not null.
      entrys = new ArrayList();
      ZipFile zip = new ZipFile(zipFile,"GBK");
      for (Enumeration entries = zip.getEntries(); entries.hasMoreElements();) {
        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
        entrys.add(zipEntry.getName());
      }
      zip.close();
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return entrys;
  }

  /**
   * Returns false when the archive can't be read or an entry can't be written.
   */
  public static boolean unzip(final File zipFile, final String root) {
    InputStream in = null;
    OutputStream os = null;
    ZipFile zip = null;
    try {
      zip = new ZipFile(zipFile,"GBK");
      File base = new File(root + File.separator);
      for (@SuppressWarnings({ "unchecked", "rawtypes" })
      Enumeration entries = zip.getEntries(); entries.hasMoreElements();) {
        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
        File f = new File(root + File.separator + zipEntry.getName());
        // An entry named ../x.txt resolves outside root and is skipped.
        if (!isInside(base, f)) {
          continue;
        }
        if (f.exists()) {
          f.delete();
        }
        File parentDir = f.getParentFile();
        if (!parentDir.exists()) {
          parentDir.mkdirs();
        }

        // Directory entries only create the directory; the copy below is only for file entries.
        if (zipEntry.isDirectory()) { 
          f.mkdir();
          continue;
        }

        f.createNewFile();
        in = zip.getInputStream(zipEntry);
        os = new FileOutputStream(f);
        byte[] buf = new byte[1024 * 1024];
        int r;
        while ((r = in.read(buf)) > 0) {
          os.write(buf, 0, r);
        }
        in.close();
        os.close();
      }
    } catch (Exception ex) {
      Logger.logError(ex, "unzip failure");
      // The finally block still runs and closes whatever was left open.
      return false;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (os != null) {
          os.close();
        }
        if (zip != null) {
          zip.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return true;
  }

  /**
   * Adds a trailing separator to both paths, so root itself counts as inside and /data/app2 is not
   * taken as inside /data/app.
   */
  private static boolean isInside(final File base, final File file) throws IOException {
    String basePath = base.getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      basePath += File.separator;
    }
    return (file.getCanonicalPath() + File.separator).startsWith(basePath);
  }
}
