package shell;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class OutputReader implements Runnable {

  final Shell shell;

  OutputReader(Shell shell) {
    this.shell = shell;
  }

  private void appendOutput(final byte[] buffer, final int read) {
    // Each chunk is decoded on its own with the default charset.
    final String str = new String(buffer, 0, read);
    if (Shell.debug) {
      Log.d("ShellAndroid", "~:" + str);
    }
    shell.output.append(str);
  }

  @Override
  public void run() {
    final InputStream stdin = shell.input;
    if (stdin != null) {
      final byte[] buffer = new byte[4096];
      while (true) {
        int read = 0;
        try {
          // An IOException leaves read at 0, which ends the loop like end of stream.
          read = stdin.read(buffer);
        } catch (final IOException e) {
          e.printStackTrace();
        }
        if (read <= 0) {
          break;
        }
        appendOutput(buffer, read);
      }
    } else {
      Log.e("ShellAndroid", "Shell process may not created, InputStream is null");
    }
    Log.d("ShellAndroid", "**over**");
  }
}
