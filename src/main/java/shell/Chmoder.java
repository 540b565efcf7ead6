/*
 * Abstracts changing a target's mode string, reporting success as a boolean.
 */
package shell;

public interface Chmoder {
  
  public boolean chmod(String target, String mod);
  
}
