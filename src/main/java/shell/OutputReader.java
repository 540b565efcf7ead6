/*
 * Runs as a task that drains a Shell's stdout stream, decoding chunks of up to 4096 characters and
 * appending them to the shell's shared output buffer.
 */
package shell;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

class OutputReader implements Runnable {

  final Shell shell;

  OutputReader(Shell shell) {
    this.shell = shell;
  }

  private void appendOutput(final char[] buffer, final int read) {
    // One reader decodes every chunk with the default charset, so a character
    // split between two reads stays whole.
    final String str = new String(buffer, 0, read);
    if (Shell.debug) {
      Log.d("ShellAndroid", "~:" + str);
    }
    // ShellFileObserver snapshots this same buffer when its watched path is opened.
    shell.output.append(str);
  }

  @Override
  public void run() {
    final InputStream stdout = shell.input;
    if (stdout != null) {
      final Reader reader = new InputStreamReader(stdout);
      final char[] buffer = new char[4096];
      while (true) {
        int read = 0;
        try {
          read = reader.read(buffer);
        } catch (final IOException e) {
          e.printStackTrace();
        }
        // A failed read leaves read at 0, so an IOException ends the loop just as end of stream
        // (-1) does.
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
