/*
 * Unchecked exception type for shell errors, optionally carrying message and cause.
 */
package shell.error;

public class ShellException extends RuntimeException {
  
  public ShellException() {}
  public ShellException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
