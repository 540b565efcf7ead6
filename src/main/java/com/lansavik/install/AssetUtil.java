/*
 * Copies a bundled asset into the app's private files directory and compares such files with their
 * asset source by MD5 digest. isFileMatching hashes both sides with DigestUtils.encodeStream.
 * copyAsset uses it to skip the copy when override is true and the existing file already matches.
 */
package com.lansavik.install;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import z.hol.g.digest.DigestUtils;

public class AssetUtil {

  /**
   * 读取资产文件
   */
  public static String readAssetMd5(Context context, String file) {
    InputStream is = null;
    // Stays null when the asset cannot be opened.
    String md5 = null;
    AssetManager assetManager = context.getAssets();
    
    try {
      is = assetManager.open(file);
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    if (is != null) {
      md5 = DigestUtils.encodeStream(is);
    }

    return md5;
  }

  /**
   * 释放资产文件到文件夹
   */
  public static void copyAsset(Context context, String assetFile, String destFile,
      boolean override) throws IOException {
    // The existing file is checked only when override is true; with override false the file is
    // always rewritten.
    if (override) {
      // 防止释放与已有文件同名文件
      if (isFileMatching(context, destFile, assetFile)) {
        return;
      }
    }

    InputStream is = context.getAssets().open(assetFile);
    OutputStream os = context.openFileOutput(destFile, Context.MODE_PRIVATE);
    BufferedOutputStream bos = new BufferedOutputStream(os);
    int c = -1;

    try {
      // Copies one byte at a time; the buffered stream keeps each byte from becoming a separate
      // write to the file.
      while ((c = is.read()) != -1) {
        bos.write(c);
      }

      bos.flush();
      bos.close();
    } finally {
      // The underlying streams are closed even if reading fails, while bos is closed only on
      // success.
      os.close();
      is.close();
    }
  }

  /**
   * 判断已有文件与资产文件是否匹配
   */
  public static boolean isFileMatching(Context context, String name,
      String assetName) {
    File root = context.getFilesDir();
    File file = new File(root, name) ;
    boolean exists = file.exists();

    if (exists) {
      // A null assetName means the asset has the same name as the file.
      String assetMd5 = readAssetMd5(context, assetName != null ? assetName : name);
      String fileMd5 = null;

      if (assetMd5 != null) {
        InputStream is = null;
        try {
          is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }

        if (is != null) {
          fileMd5 = DigestUtils.encodeStream(is);
          // If either hash cannot be taken, exists stays true, so an existing file counts as
          // matching; a missing file always returns false.
          exists = assetMd5.equals(fileMd5);
        }
      }
    }

    return exists;
  }
}
