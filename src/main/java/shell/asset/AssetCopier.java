/*
 * Copies packaged app assets into the app's private files directory, optionally skipping files
 * already present; existsInFiles backs that skip check.
 */
package shell.asset;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
  
  /**
   * Copies an asset into the app's files directory. When {@code optimize} is
   * set, an already existing file is kept.
   */
  public static void copyAsset(Context context, String filename, boolean optimize)
      throws IOException {
    if (optimize && existsInFiles(context, filename)) {
      return;
    }
    
    InputStream in = context.getAssets().open(filename);
    OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
    // Bytes are copied one at a time, and the buffer keeps each single-byte write from going
    // straight to the file stream.
    BufferedOutputStream bout = new BufferedOutputStream(out);
    try {
      while (true) {
        int read = in.read();
        if (read == -1) {
          break;
        }
        bout.write(read);
      }
      bout.flush();
      bout.close();
    } finally {
      // These run even if copying throws, releasing both streams; out may already be closed
      // through bout.
      out.close();
      in.close();
    }
  }
  
  public static boolean existsInFiles(Context context, String filename) {
    File files = context.getFilesDir();
    File target = new File(files, filename);
    return target.exists();
  }
  
}
