/*
 * Stands in for the QR scanner's native library (com.tencent.qbar): the camera screen's calls,
 * decoding with ZXing's QR reader.
 */
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QbarNative {
	private static QRCodeReader reader;
	private static String charset = "UTF-8";
	private static String lastType = "";
	private static String lastData = "";

	public static int Init(int searchMode, int subsampling, int reserved, String format, String charsetName) {
		reader = new QRCodeReader();
		charset = charsetName;
		return 0;
	}

	public static int SetReaders(int[] readers, int count) {
		return reader == null ? -1 : 0;
	}

	public static String GetVersion() {
		return "zxing-qr";
	}

	public static int Release() {
		reader = null;
		return 0;
	}

	/**
	 * Crops the luma plane of an NV21 frame at (left, top) to cropWidth x cropHeight, turned by
	 * rotate degrees (0 or 90), into out; outSize gets the result's width and height.
	 */
	public static int a(byte[] out, int[] outSize, byte[] nv21, int width, int height, int left, int top,
			int cropWidth, int cropHeight, int rotate, int flag) {
		boolean turn = rotate == 90;
		for (int y = 0; y < cropHeight; y++) {
			int sy = Math.min(height - 1, Math.max(0, top + y));
			for (int x = 0; x < cropWidth; x++) {
				int sx = Math.min(width - 1, Math.max(0, left + x));
				int dst = turn ? x * cropHeight + (cropHeight - 1 - y) : y * cropWidth + x;
				out[dst] = nv21[sy * width + sx];
			}
		}
		outSize[0] = turn ? cropHeight : cropWidth;
		outSize[1] = turn ? cropWidth : cropHeight;
		return 0;
	}

	/** 1 when a code was found in the gray image, 0 otherwise */
	public static int ScanImage(byte[] gray, int width, int height, int mode) {
		if (reader == null) {
			return -1;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			lastType = result.getBarcodeFormat().name();
			lastData = result.getText();
			return 1;
		} catch (Exception e) {
			return 0;
		} finally {
			reader.reset();
		}
	}

	/** the type and text of the last code found */
	public static int a(StringBuilder type, StringBuilder data) {
		type.append(lastType);
		data.append(lastData);
		return 0;
	}
}
