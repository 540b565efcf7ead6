package shell;

import android.os.Build;

/**
 * Identifies the CPU architecture of the device.
 */
final class CpuArch {

  /**
   * Detects the best application binary for the device on which the app is
   * running.
   *
   * @return 1 if a MIPS binary should be used, 2 if an x86 binary should be
   * used, else 0
   */
  public static int detectAbi() {
    int abi;
    // CPU_ABI2 exists only from API level 8, so older devices use the primary ABI alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      abi = abiIndex(Build.CPU_ABI);
      int secondaryAbi = abiIndex(Build.CPU_ABI2);
      // Fall back to the secondary ABI when the primary one maps to the default.
      if (abi != secondaryAbi && abi == 0) {
        abi = secondaryAbi;
      }
    } else {
      abi = abiIndex(Build.CPU_ABI);
    }
    return abi;
  }

  /** Maps an ABI name to its index; unknown names map to 0. */
  private static int abiIndex(String str) {
    // armeabi and unknown names both give 0, so only x86 and mips change the result.
    if ("armeabi".equals(str)) {
      return 0;
    } else if ("x86".equals(str)) {
      return 2;
    } else if ("mips".equals(str)) {
      return 1;
    } else {
      return 0;
    }
  }
}
