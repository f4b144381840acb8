/*
 * Fits text into a box by picking the largest font size whose wrapped lines fit vertically. It
 * then cuts the text into equal-length lines, each centered horizontally, with the block centered
 * vertically.
 */
package com.tencent.qqlive.doodle.util;

import android.graphics.Paint;

import java.util.ArrayList;

public class TextLayoutHelper {

	public static ArrayList<TextLine> layoutText(String text, float areaW,
			float areaH) {
		int textSize = 50;
		Paint textPaint = new Paint();
		float width, height;
		float lineH = 0;
		int lineNumH = 0;
		int lineSpan = 0;
		// 从最大的字体向下找，直到找到合适的为止
		for (textSize = 50; textSize > 6; textSize -= 2) {
			// The sizes tried run from 50 down to 8 in steps of 2. If none fits, the paint keeps
			// size 8, and text beyond the lines that fit is dropped by the min below. Every
			// character is treated as wide as "国", so lineNumH counts whole characters per row: 10
			// characters at 4 per row need ceil(2.5) = 3 lines.
			textPaint.setTextSize(textSize);
			width = textPaint.measureText("国");

			Paint.FontMetrics fm = textPaint.getFontMetrics();
			height = fm.bottom - fm.top;
			lineH = height;
			lineNumH = (int) (areaW / width);
			int totalLine = (int) Math.ceil(text.length() * 1.0F / lineNumH
					* 1.0F);
			if (totalLine * lineH <= areaH) {
				break;
			}
		}

		int totalLineH = (int) (areaH / lineH);
		int totalLineV = (int) Math.ceil((text.length() * 1.0F / lineNumH)
				* 1.0F);
		int lineNum = Math.min(totalLineH, totalLineV);
		lineSpan = lineNum;

		float startX = 0.0F;
		// This centers the block of lineSpan lines, and adding lineH places the first y one line
		// height below the block's top. For example, areaH 200, lineH 60 and 3 lines give 10 + 60
		// = 70.
		float startY = (areaH - lineSpan * 1.0F * lineH) / 2.0F + lineH;

		return splitLines(text, startX, startY, areaW, textPaint, lineNumH,
				lineNum, lineH);
	}

	private static ArrayList<TextLine> splitLines(String text, float startX,
			float startY, float areaW, Paint textPaint, int lineNumPerRow,
			int totalLine, float lineSpan) {

		ArrayList<TextLine> lines = new ArrayList<TextLine>();
		int sl = text.length();

		for (int lineIndex = 0; lineIndex < totalLine; lineIndex++) {
			// 每行的元素字符串
			int subStringStart = lineIndex * lineNumPerRow;
			// The last line takes only the remaining characters, so its measured width, and hence
			// its centering offset, is smaller.
			int subStringEnd = Math.min((lineIndex + 1) * lineNumPerRow, sl);
			String subString = text.substring(subStringStart, subStringEnd);

			// 计算当前行文字的宽
			float stringWidth = textPaint.measureText(subString);

			TextLine tempLine = new TextLine();
			tempLine.textSize = textPaint.getTextSize();
			tempLine.text = subString;

			// 实际绘制位置
			tempLine.x = startX + (areaW - stringWidth) / 2F;

			tempLine.y = startY + lineIndex * lineSpan;
			lines.add(tempLine);

		}

		return lines;
	}
}
