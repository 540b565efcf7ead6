/*
 * Watches a path for open events and, on each one, copies the shell's current output into
 * outputSnapshot, then wakes one thread waiting on the shell's lock.
 */
package shell;

import android.os.FileObserver;

/*default*/ class ShellFileObserver extends FileObserver {
  protected final String path;
  final Shell shell;

  private boolean closed = false;

  public ShellFileObserver(Shell shell, final String path) {
    super(path, FileObserver.OPEN);
    this.shell = shell;
    this.path = path;
  }

  @Override
  public void onEvent(int event, String path) {
    if (closed) {
      return;
    }
    shell.outputSnapshot = shell.output.toString();
    synchronized (shell.lock) {
      shell.lock.notify();
    }
  }

}
