/*
 * Reduces the device ABI strings to a code: armeabi and any unrecognized value give 0, mips gives
 * 1 and x86 gives 2.
 */
package com.lansavik.ui.dialog;

import android.os.Build;

public final class CpuArch {

	public static int getCpuAbiType() {
		int cpuAbi = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			cpuAbi = abiCode(Build.CPU_ABI);
			int abi2 = abiCode(Build.CPU_ABI2);
			// CPU_ABI2 is used only when the primary code is 0. For example, primary "arm64-v8a"
			// (0) with secondary "x86" gives 2.
			cpuAbi = cpuAbi != abi2 && cpuAbi == 0 ? abi2 : cpuAbi;
		} else {
			cpuAbi = abiCode(Build.CPU_ABI);
		}
		return cpuAbi;
	}

	private static int abiCode(String abi) {
		if ("armeabi".equals(abi)) {
			return 0;
		} else if ("x86".equals(abi)) {
			return 2;
		} else if ("mips".equals(abi)) {
			return 1;
		}
		return 0;
	}
}
