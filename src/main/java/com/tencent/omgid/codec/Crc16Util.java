package com.tencent.omgid.codec;

/**
 * CRC-16/CCITT (poly 0x1021, start 0xFFFF) of a string, as four upper-case hex digits
 */
public class Crc16Util {

	public static String calculate(String text) {
		int crc = 0xFFFF;
		for (byte b : text.getBytes()) {
			crc ^= (b & 0xff) << 8;
			for (int i = 0; i < 8; i++)
				crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
		}
		return String.format("%04X", crc);
	}
}
