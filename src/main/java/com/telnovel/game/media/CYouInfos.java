/*
 * Reads cpu0's maximum frequency from sysfs and maps it to a playback quality level.
 */
package com.telnovel.game.media;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备播放能力：CPU 最高主频与据此支持的最高清晰度。
 */
public class CYouInfos {

	private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/** CPU 最高主频（kHz）；读不到时为 0 */
	public static int getCPUClock() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
			String line = reader.readLine();
			// The file holds one kHz value such as 1500000; an empty file or non-numeric text
			// yields 0.
			return line == null ? 0 : Integer.parseInt(line.trim());
		} catch (IOException | NumberFormatException e) {
			return 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * 支持的最高清晰度：1 标清、2 高清、3 超清。主频 1.5GHz 及以上为超清，1GHz 及以上或读不到主频为高清，其余标清。
	 */
	public static int getSupportQuality() {
		int clock = getCPUClock();
		if (clock >= 1500000) {
			return 3;
		}
		// A 0 from an unreadable file counts as high quality, so both 1200000 kHz and a read
		// failure return 2.
		if (clock >= 1000000 || clock == 0) {
			return 2;
		}
		return 1;
	}
}
