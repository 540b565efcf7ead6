/*
 * Chmoder that runs chmod through a Shell when one is supplied, otherwise through AssetLoader.
 */
package shell;

import android.util.Log;

import shell.asset.AssetLoader;

public final class ShellChmoder implements Chmoder {
  
  private Shell shell = null;
  
  public ShellChmoder() {}
  
  public ShellChmoder(Shell shell) {
    this.shell = shell;
  }
  
  @Override
  public boolean chmod(String file, String mod) {
    if (this.shell == null) {
      // The no-shell path always reports true, since nothing from AssetLoader.chmod is checked.
      AssetLoader.chmod(file, mod);
      return true;
    }
    
    if (Shell.debug) {
      Log.d("ShellAndroid", "_chmod " + mod + " " + file);
    }
    
    try {
      this.shell.chmod(file, mod);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
}
