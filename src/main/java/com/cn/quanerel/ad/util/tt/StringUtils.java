/*
 * Turns a byte count into a short readable string in binary units, choosing the largest of TB, GB,
 * MB, KB or B that the size reaches and printing the quotient with up to two decimals.
 */
package com.cn.quanerel.ad.util.tt;

import java.text.DecimalFormat;

public class StringUtils {
	private static final long K = 1024;
	private static final long M = K * K;
	private static final long G = M * K;
	private static final long T = G * K;

	public static String bytesToHuman(long size) {

		long[] dividers = new long[] { T, G, M, K, 1 };
		String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
		// Zero and negative sizes give "0 B"; any positive size reaches the divider 1, so the loop
		// below always sets result.
		if (size < 1) {
			return "0 " + units[4];
		}
		String result = null;

		for (int i = 0; i < dividers.length; i++) {
			final long divider = dividers[i];
			if (size >= divider) {
				result = format(size, divider, units[i]);
				break;
			}
		}

		return result;
	}

	private static String format(long value, long divider, String unit) {
		// Example: 1536 first reaches the KB divider, and 1536 / 1024 = 1.5 gives "1.5 KB"; "#.##"
		// drops trailing zeros, so 2048 gives "2 KB".
		double result = divider > 1 ? (double) value / (double) divider : (double) value;
		return new DecimalFormat("#.##").format(result) + " " + unit;
	}
}
