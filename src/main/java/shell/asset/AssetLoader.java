/*
 * Changes a file's mode by running the chmod command with the mode and path as separate arguments.
 * It hands the child's output and error streams to started StreamDrainer objects, then waits for
 * the child to exit; any failure is only printed.
 */
package shell.asset;

import java.io.IOException;

public class AssetLoader {

  /**
   * Runs chmod as a process of the app and waits for it.
   */
  public static void chmod(String file, String mod) {
    try {
      Process process = Runtime.getRuntime().exec(new String[] {"chmod", mod, file});
      new StreamDrainer(process.getInputStream()).start();
      new StreamDrainer(process.getErrorStream()).start();
      process.waitFor();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

}
