/*
 * Wraps one su process started on the first run, with a reader thread feeding output and a file
 * observer on the signal file. run writes the command plus the end-marker lines and waits on lock
 * until the marker appears in output. It then cuts everything up to and including the marker and
 * returns what came before. run and hasRoot are synchronized, so commands execute one at a time,
 * and count keeps each marker unique.
 */
package shell;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import shell.error.ShellException;

/**
 * One long-lived su process. Each command is followed by an echo of an end
 * marker and an open of the signal file: ShellFileObserver wakes the waiting
 * caller on that OPEN, and the marker in the output tells that the command has
 * finished (where no OPEN event comes, the short wait finds the marker alone).
 */
public class Shell {

  public static boolean debug = false;

  private static final String END = "--shell-end-";

  InputStream input;
  /**
   * Filled from the process output; run removes text from it up to each command's marker.
   */
  final StringBuffer output = new StringBuffer();
  /**
   * The output of the last finished command.
   */
  volatile String outputSnapshot;
  /**
   * The monitor run waits on; the timed wait makes run recheck output at least every 100 ms, even
   * with no notify.
   */
  final Object lock = new Object();

  private final String su;
  private final File signal;
  private Process process;
  private OutputStream commands;
  private Thread reader;
  private ShellFileObserver observer;
  /**
   * Numbers each marker, so the first command waits for --shell-end-1 and output from an earlier
   * command cannot match a later marker.
   */
  private int count = 0;
  private volatile boolean busy = false;
  private Boolean root;

  /**
   * @param su the su binary to run
   * @param signal a file in the app's data that each finished command opens
   */
  public Shell(String su, File signal) {
    this.su = su;
    this.signal = signal;
  }

  private void start() throws IOException {
    // Creates the signal file if absent, so the cat after each command has a file to open.
    signal.createNewFile();
    // stderr is merged into stdout, so error text appears in the output run returns.
    process = new ProcessBuilder(su).redirectErrorStream(true).start();
    input = process.getInputStream();
    commands = process.getOutputStream();
    reader = new Thread(new OutputReader(this), "ShellOutput");
    reader.start();
    observer = new ShellFileObserver(this, signal.getPath());
    observer.startWatching();
  }

  /**
   * Runs a command in the su process and returns its output (stderr
   * included) once it has finished.
   */
  public synchronized String run(String command) {
    busy = true;
    try {
      if (process == null) {
        start();
      }
      // Example: the third command waits for the line --shell-end-3 followed by a newline.
      final String marker = END + (++count) + "\n";
      if (debug) {
        Log.d("ShellAndroid", "_run " + command);
      }
      // Writes three lines: the command, the echo of the marker, and a cat of the signal file with
      // its output discarded.
      commands.write((command + "\necho " + marker + "cat '" + signal.getPath()
          + "' > /dev/null 2>&1\n").getBytes());
      commands.flush();
      synchronized (lock) {
        while (true) {
          // Read after the liveness check: output ends before the reader does.
          final boolean ended = !reader.isAlive();
          final String out = output.toString();
          final int end = out.indexOf(marker);
          if (end >= 0) {
            // Deletes the command's output and the marker, but keeps anything after the marker for
            // the next command.
            output.delete(0, end + marker.length());
            outputSnapshot = out.substring(0, end);
            return outputSnapshot;
          }
          // Reached only when the marker is absent and the reader had already ended before output
          // was read, so nothing more can arrive.
          if (ended) {
            throw new ShellException("su has exited", null);
          }
          lock.wait(100);
        }
      }
    } catch (IOException e) {
      throw new ShellException(command, e);
    } catch (InterruptedException e) {
      throw new ShellException(command, e);
    } finally {
      // busy is cleared on every exit path, exceptions included.
      busy = false;
    }
  }

  /**
   * Whether the su process runs as root (uid 0 in `id`), asked once.
   */
  public synchronized boolean hasRoot() {
    if (root == null) {
      try {
        // Any failure to run counts as no root; the result, true or false, is cached for the life
        // of this Shell.
        root = run("id").contains("uid=0(");
      } catch (ShellException e) {
        root = false;
      }
    }
    return root;
  }

  public boolean isBusy() {
    return busy;
  }

  public void chmod(String file, String mod) {
    // Waits for the chmod to finish but ignores its output.
    run("chmod " + mod + " '" + file + "'");
  }

}
