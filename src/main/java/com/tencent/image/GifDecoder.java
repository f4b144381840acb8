/*
 * Decodes an animated GIF from a file one frame at a time and composites each frame onto a bitmap
 * the size of the logical screen. The constructor parses the header and the first frame. drawTo
 * paints the last committed bitmap and, unless animation is paused or auto refresh is off, starts
 * a FrameDecodeTask that runs seekNextFrame in the background. postFrame then posts this Runnable
 * to the UI handler at the frame's due time. run hands a weak reference to the shared refresh
 * queue, whose onDecodeFinished call commits the bitmap and asks listeners to redraw. While
 * paused, decoders wait in pendingDecoders.
 */
package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;

import com.tencent.base.log.util.QLog;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class GifDecoder implements Runnable {

	/**
	 * Global switches read by drawTo and onDecodeFinished: while paused or not auto refreshing, a
	 * decoder parks in pendingDecoders instead of advancing.
	 */
	protected static boolean sPaused = false;
	protected static boolean sAutoRefresh = true;

	/**
	 * Created on the first drawTo, so it is bound to the looper of the thread that first draws;
	 * postFrame and the refresh queue post through it.
	 */
	static Handler uiHandler;

	private static ThrottledBatchTask<WeakReference<GifDecoder>> refreshQueue;

	protected RandomAccessFile reader;

	/**
	 * 文件头
	 */
	private int screenWidth; // 逻辑屏幕宽度
	private int screenHeight; // 逻辑屏幕高度
	private boolean hasGlobalTable; // 全局颜色表标志 1 bit, true 全局颜色表存在，在 Header 之后；false 全局颜色表不存在
	private int globalTableSize; // 全局颜色表中的颜色数：2 的 N+1 次方，N 为 3 bits
	private int bgIndex; // 背景色在颜色表中的索引值
	private int aspectRatio; // If the value of N is zero, then no aspect ratio information is supplied.
								// If the value of N is not zero, then do the calculation
								// To obtain the pixel aspect ratio from the Logical Screen Descriptor
								// you add 15 to the value of N, and divide by 64.
	protected long dataStart;

	/**
	 * 图形控制扩展
	 */
	/**
	 * 处置方法域：定义了在显示了图形之后图形的处理方法。 0 不定义处置方法 1 不进行任何处理直接显示 2 以背景色覆盖 3 返回显示前一幅图形
	 */
	private int disposal; // Disposal Method
	private boolean transparent; // 透明色标志 true 有透明色，使用透明色索引；false 无透明色，不使用透明色索引
	/**
	 * 帧延迟：两幅图形显示之间的延迟，单位毫秒（文件中以 1/100 秒存储）
	 */
	private int pendingDelay;
	private int transparentIndex; // 透明色索引：除非透明色标志为真，否则该值无效。

	/**
	 * 图象描述
	 */
	private int frameLeft; // 图象的坐标（图象偏移）：相对于逻辑屏幕左上角的位置
	private int frameTop;
	private int frameWidth; // 图象宽度
	private int frameHeight; // 图象高度
	private boolean hasLocalTable; // 局部颜色表标志 1 bit, true 局部颜色表存在，位于图象描述之后；false 局部颜色表不存在
	private boolean interlaced; // 通行显示标志 1 bit true 图象使用通行显示方式；false 图象使用顺序显示方式
	private int localTableSize; // 局部颜色表中的颜色数：2 的 N+1 次方，N 为 3 bits

	private int[] globalTable;
	private int[] localTable;
	/**
	 * Points at the local or the global table of the frame being decoded; readColorTable always
	 * allocates 256 slots, so any 8-bit index is in range.
	 */
	private int[] activeTable;

	/**
	 * Held weakly; cleared entries are pruned during notifyListeners.
	 */
	private Vector<WeakReference<FrameListener>> listeners = new Vector<WeakReference<FrameListener>>();

	/**
	 * Shared by all decoders; the queued flag keeps a decoder from being added twice.
	 */
	protected static final ArrayList<WeakReference<GifDecoder>> pendingDecoders = new ArrayList<WeakReference<GifDecoder>>(
			105);

	/**
	 * Drawn directly for a single-frame GIF, or when the first frame was decoded up front and
	 * caching is off.
	 */
	public Bitmap currentFrame;
	private Bitmap lastBitmap;
	/**
	 * Holds the canvas as it was before a disposal-3 frame was drawn, so the next frame can start
	 * from it.
	 */
	private Bitmap restoreBitmap;
	/**
	 * File position where the seek that found the current frame began; when that equals dataStart
	 * at the trailer, the file has only one frame.
	 */
	protected long framePointer = -1;
	/**
	 * Frame disposal codes:
	 * 0 - No disposal specified.
	 * 1 - Do not dispose. The graphic is to be left in place.
	 * 2 - Restore to background color. The area used by the graphic must be
	 * restored to the background color.
	 * 3 - Restore to previous. The decoder is required to restore the area
	 * overwritten by the graphic with what was previously there.
	 * 4-7 -To be defined.
	 */
	protected int frameStatus;
	protected int frameDelay;

	private int bgColor;
	private int loopCount;
	/**
	 * Set only for single-frame files; animation then stops and only currentFrame is drawn.
	 */
	private boolean finished = false;
	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;
	private byte[] pixelIndices;
	protected byte[] blockBuffer = new byte[256];

	private Bitmap workingBitmap;
	private int blockLength;

	/**
	 * Background color recorded by updateFrameState; used to clear under disposal 2 and to fill
	 * blank bitmaps.
	 */
	private int fillColor;

	private int defaultDensity = 160;

	/**
	 * scheduleDecode starts a task only while idle is true, and the task's completion or failure
	 * sets it back.
	 */
	protected boolean queued = false;
	private boolean idle = true;

	/**
	 * On IOException the reader is closed before rethrowing, so a failed parse leaves no open
	 * file.
	 */
	public GifDecoder(File file, boolean decodeFirstFrame) throws IOException {
		try {
			reader = new RandomAccessFile(file, "r");
			decodeHeader(decodeFirstFrame);
		} catch (IOException e) {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e1) {
				}
			}
			throw e;
		}
	}

	private void decodeHeader(boolean decodeFirstFrame) throws IOException {
		readHeader();
		// Finds and composites the first frame into workingBitmap; commitFrame then makes it
		// lastBitmap.
		seekNextFrame();
		// decode first frame to memory
		commitFrame();
		// A trailer byte (0x3b) right after the first frame means there is only one frame: it
		// becomes the fixed currentFrame and the decode buffers are released. Otherwise the peeked
		// byte is pushed back for seekNextFrame.
		if (reader.read() == 0x3b) {
			finished = true;
			currentFrame = lastBitmap;

			// free buffers
			workingBitmap = null;
			prefix = null;
			suffix = null;
			pixelIndices = null;
			pixelStack = null;
		} else {
			reader.seek(reader.getFilePointer() - 1);
		}

		if (decodeFirstFrame) {
			currentFrame = lastBitmap;
		}
	}

	private void readHeader() throws IOException {
		byte[] buf = new byte[6];
		reader.read(buf);

		if (buf[0] != 'G' || buf[1] != 'I' || buf[2] != 'F') {
			throw new IOException("the file is not gif file");
		}

		readScreenDescriptor();

		if (hasGlobalTable) {
			globalTable = readColorTable(globalTableSize);
			// bgColor keeps its default 0 (transparent) unless bgIndex is a valid slot.
			if (bgIndex >= 0 && bgIndex < globalTable.length) {
				bgColor = globalTable[bgIndex];
			}
		}

		// seekNextFrame rewinds to this offset to loop the animation.
		dataStart = reader.getFilePointer();
	}

	/**
	 * Turns colorCount RGB triples into opaque ARGB ints in a 256-entry array, with unused slots
	 * left at 0; bytes 0x12 0x34 0x56 give 0xFF123456. A short read throws.
	 */
	protected int[] readColorTable(int colorCount) throws IOException {
		int size = colorCount * 3;
		byte[] table = new byte[size];
		int read = reader.read(table);

		if (read < size) {
			throw new IOException("decode gif failed");
		}

		int[] colorMap = new int[256];
		int index = 0;
		for (int i = 0; i < colorCount; i++) {
			int c = 0xff000000;
			c = c | ((table[index++] & 0xff) << 16);
			c = c | ((table[index++] & 0xff) << 8);
			c = c | (table[index++] & 0xff);
			colorMap[i] = c;
		}
		return colorMap;
	}

	protected void readScreenDescriptor() throws IOException {
		screenWidth = readShort();
		screenHeight = readShort();
		int packedValue = reader.read();
		hasGlobalTable = (packedValue & 0x80) != 0;
		// The low three bits N give 2^(N+1) colors: N = 7 gives 2 << 7 = 256.
		globalTableSize = 2 << (packedValue & 0x07);
		bgIndex = reader.read();
		aspectRatio = reader.read();
	}

	private int readShort() throws IOException {
		byte[] data = new byte[2];
		int count = reader.read(data, 0, data.length);
		if (count != data.length) {
			throw new EOFException();
		}
		// Little-endian: bytes 0x40 0x01 give 0x0140 = 320.
		return ((data[1] & 0xff) << 8) + (data[0] & 0xff);
	}

    @Override
	protected void finalize() throws Throwable {
		super.finalize();
		reader.close();
	}

	/**
	 * Reads one length-prefixed sub-block into blockBuffer (at most 255 bytes) and returns its
	 * length. A zero length (the terminator) or end of file returns 0. An I/O error partway
	 * through is swallowed and then surfaces as the short-read IOException.
	 */
	protected int readBlock() throws IOException {
		blockLength = reader.read();
		int count = 0;
		if (blockLength > 0) {
			try {
				int n = 0;
				while (count < blockLength) {
					if ((n = reader.read(blockBuffer, count, blockLength
							- count)) == -1) {
						break;
					}
					count += n;
				}
			} catch (IOException e) {
			}

			if (count < blockLength) {
				throw new IOException("block load error");
			}
		}
		return count;
	}

	/**
	 * Scans records from the current position. An image separator is decoded at once into
	 * workingBitmap and gives true. Extensions are parsed (graphic control, NETSCAPE loop count)
	 * or skipped, and zero bytes are ignored. At the trailer it rewinds to dataStart to loop,
	 * unless the frame just found was the only one, in which case it returns false. The scan is
	 * capped at 10000 records. It is synchronized with commitFrame because it runs on a background
	 * task.
	 */
	protected synchronized boolean seekNextFrame() throws IOException {
		long index = reader.getFilePointer();
		for (int i = 0; i < 10000; i++) {
			switch (reader.read()) {
			case 0x2C: // Image separator
				readImageDescriptor();
				framePointer = index;
				return true;
			case 0x21: // Extension
				switch (reader.read()) {
				case 0xf9: // Graphics control extension
					readGraphicControl();
					break;
				case 0xff:
					readBlock();
					String app = "";
					for (int k = 0; k < 11; k++) {
						app += (char) blockBuffer[k];
					}
					if (app.equals("NETSCAPE2.0")) {
						readLoopExtension();
					} else {
						skipExtension();
					}
					break;
				default: // uninteresting extension
					skipExtension();
					break;
				}
				break;
			case 0: // Empty strings are sometimes used
				break;
			case 0x3b: // End mark
				if (dataStart == framePointer) {
					return false;
				} else {
					// updateFrameState refreshes fillColor; frameStatus -1 then makes drawFrame
					// begin the new loop on a blank bitmap.
					updateFrameState();
					reader.seek(dataStart);
					frameStatus = -1;
				}
				break;
			default:
				throw new IOException("gif decode error");
			}
		}
		return false;
	}

	protected void readImageDescriptor() throws IOException {
		int left = readShort();
		int top = readShort();
		int width = readShort();
		int height = readShort();

		int imgDescriptor = reader.read();
		hasLocalTable = (imgDescriptor & 0x80) != 0;
		interlaced = (imgDescriptor & 0x40) != 0;
		localTableSize = 2 << (imgDescriptor & 7);
		if (hasLocalTable) {
			localTable = readColorTable(localTableSize);
			activeTable = localTable;
		} else {
			activeTable = globalTable;
			// Without a local table, a background index equal to the transparent index makes the
			// background transparent.
			if (bgIndex == transparentIndex) {
				bgColor = 0;
			}
		}
		int save = 0;
		if (activeTable == null) {
			throw new IOException("Gif decode error");
		}
		// The transparent slot is set to 0 only while this frame is mapped and drawn, and is
		// restored after, so a shared table keeps its real color.
		boolean hasTransparentColor = transparent && transparentIndex >= 0
				&& transparentIndex < activeTable.length;
		if (hasTransparentColor) {
			save = activeTable[transparentIndex];
			activeTable[transparentIndex] = 0; // set transparent color
		}

		decodeImageData(width, height);
		skipExtension();

		// drawFrame must run before the frame* fields are overwritten, because disposal acts on
		// the previous frame's rectangle.
		drawFrame(left, top, width, height);

		frameLeft = left;
		frameTop = top;
		frameWidth = width;
		frameHeight = height;

		if (hasTransparentColor) {
			activeTable[transparentIndex] = save;
		}

		updateFrameState();
	}

	protected void updateFrameState() {
		frameStatus = disposal;
		fillColor = bgColor;
	}

	private void drawFrame(int x, int y, int width, int height) {
		// frameLeft/frameTop/frameWidth/frameHeight 此时仍是上一帧的区域
		if (frameStatus == 2) { // Restore to background color.
			// Disposal 2 fills only the previous frame's rectangle with fillColor (0 leaves it
			// transparent) on a copy of lastBitmap; a previous frame that covered the whole screen
			// just starts a blank bitmap.
			if (lastBitmap != null
					&& (frameWidth != screenWidth || frameHeight != screenHeight)) {
				workingBitmap = Bitmap.createBitmap(lastBitmap);
				int[] cArray = new int[frameWidth * frameHeight];
				if (fillColor != 0) {
					for (int s = 0; s < cArray.length; s++) {
						cArray[s] = fillColor;
					}
				}
				workingBitmap.setPixels(cArray, 0, frameWidth, frameLeft,
						frameTop, frameWidth, frameHeight);
			} else {
				workingBitmap = createBlankBitmap();
			}
		} else if (frameStatus == -1) {
			workingBitmap = createBlankBitmap();
		} else if (frameStatus == 3 && restoreBitmap != null) { // Restore to previous.
			// Restore-to-previous starts from the snapshot taken before the previous frame was
			// drawn.
			workingBitmap = restoreBitmap;
		} else if (lastBitmap == null) {
			workingBitmap = createBlankBitmap();
		} else {
			workingBitmap = Bitmap.createBitmap(lastBitmap);
		}

		if (workingBitmap == null) {
			if (lastBitmap == null) {
				workingBitmap = createBlankBitmap();
			} else {
				workingBitmap = Bitmap.createBitmap(lastBitmap);
			}
		}

		// This frame asks for restore-to-previous, so keep a mutable copy of the canvas before its
		// pixels are drawn.
		if (disposal == 3) {
			restoreBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
		} else {
			restoreBitmap = null;
		}

		int[] pixels = mapPixels(pixelIndices, width, height);

		// set pixels
		Canvas c = new Canvas(workingBitmap);
		// Draws width by height pixels at the frame offset with alpha on, so transparent zeros
		// leave earlier content visible.
		c.drawBitmap(pixels, 0, width, x, y, width, height, true, null);
	}

	/**
	 * 创建一个空白的bitmap
	 */
	private Bitmap createBlankBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_4444);
		// With a transparent color the canvas stays fully transparent; otherwise it is filled with
		// the background.
		if (!transparent) {
			bitmap.eraseColor(fillColor);
		}
		return bitmap;
	}

	/**
	 * Publishes the composited bitmap and its delay together; synchronized against a concurrent
	 * seekNextFrame.
	 */
	public synchronized void commitFrame() {
		lastBitmap = workingBitmap;
		frameDelay = pendingDelay;
	}

	/**
	 * 按照图片是否交错存放的标志，将byte[ ]的数据映射到int[ ]
	 */
	private int[] mapPixels(byte[] pixelIndices, int width, int height) {
		// Sized from the reused index buffer, which can be longer than width*height because it
		// only ever grows.
		int[] pixelMap = new int[pixelIndices.length];

		if (!interlaced) {
			for (int i = 0; i < pixelIndices.length; i++) {

				int idx = (int) pixelIndices[i] & 0xff;
				pixelMap[i] = activeTable[idx];
			}
		} else {
			int tempI = 0, stepCount = 8, tempStep = 1;
			int i = 0;
			for (int k = 0; k < height; k++) {// 交错存储：第1遍从第0行起每8行，第2遍从第4行起每8行，
												// 第3遍从第2行起每4行，第4遍从第1行起每2行
				if (interlaced) {
					// When a pass runs past the bottom row, move to the next pass's start row and
					// stride. With height 10: pass 1 gives rows 0 and 8, pass 2 row 4, pass 3 rows
					// 2 and 6, pass 4 rows 1, 3, 5, 7 and 9.
					while (tempI >= height) {
						tempStep++;
						switch (tempStep) {
						case 2:
							tempI = 4;
							break;
						case 3:
							tempI = 2;
							stepCount = 4;
							break;
						case 4:
							tempI = 1;
							stepCount = 2;
							break;
						}
					}
					i = tempI;
					tempI += stepCount;
				} else {
					i = k;
				}

				if (i < height) {
					int location = i * width;
					int lastLocation = location + width;
					if (location + width < lastLocation) {
						lastLocation = location + width;
					}
					int colorMapIdx = k * width;
					for (; location < lastLocation;) {
						int color = activeTable[(int) this.pixelIndices[colorMapIdx++] & 0xff];
						if (color != 0) {
							pixelMap[location] = color;
						}
						location++;
					}
				}
			}
		}
		return pixelMap;
	}

	/**
	 * LZW-decodes the frame's index stream into pixelIndices, one byte per pixel, using
	 * prefix/suffix tables of up to 4096 codes and a stack that reverses each decoded string.
	 */
	protected void decodeImageData(int width, int height) throws IOException {
		// Kept as a long so that width*height cannot overflow before the size check.
		long pixelCount = (long) width * height;
		if (pixelCount > Integer.MAX_VALUE) {
			throw new IOException("gif decode error");
		}
		int npix = (int) pixelCount;
		int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

		if ((pixelIndices == null) || (pixelIndices.length < npix)) {
			pixelIndices = new byte[npix]; // allocate new pixel array
		}
		if (prefix == null) {
			prefix = new short[4096];
		}
		if (suffix == null) {
			suffix = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4096 + 1];
		}
		//  Initialize GIF data stream decoder.
		data_size = reader.read();
		// A minimum code size above 11 would start with codes wider than the 12-bit table allows.
		if (data_size < 0 || data_size > 11) {
			throw new IOException("gif decode error");
		}
		// data_size 8 gives clear code 256, end code 257, first free code 258 and 9-bit codes.
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = -1;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		//  Decode GIF pixel stream.
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < code_size) {
					//  Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (((int) blockBuffer[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}

				//  Get the next code.
				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;

				//  Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					//  Reset decoder.
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = -1;
					continue;
				}
				if (old_code == -1) {
					pixelStack[top++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// The code is not in the table yet: its string is the previous string plus that
				// string's first character.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				while (code > clear) {
					if (top >= 4096) {
						throw new IOException("gif decode error");
					}
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;

				//  Add a new string to the string table,
				if (available >= 4096) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// The width grows when the table fills it: at 512 with 9-bit codes, the size
				// becomes 10 and the mask 1023.
				if (((available & code_mask) == 0) && (available < 4096)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}

			//  Pop a pixel off the pixel stack.
			top--;
			pixelIndices[pi++] = pixelStack[top];
			i++;
		}

		for (i = pi; i < npix; i++) {
			pixelIndices[i] = 0; // clear missing pixels
		}
	}

	/**
	 * Called on every draw. It paints the fixed or last committed frame, then queues this decoder
	 * while paused or starts decoding the next frame.
	 */
	public void drawTo(Canvas canvas, Rect drawBounds, Paint paint,
			boolean cacheEnabled) {
		if (uiHandler == null) {
			uiHandler = new Handler();
			refreshQueue = new GifRefreshQueue(this);
		}

		// These cases draw the fixed bitmap and schedule nothing further.
		if (finished || (!cacheEnabled && currentFrame != null)) {
			canvas.drawBitmap(currentFrame, null, drawBounds, paint);
			return;
		}

		if (lastBitmap != null) {
			canvas.drawBitmap(lastBitmap, null, drawBounds, paint);
		}
		if (sPaused || !sAutoRefresh) {
			if (!queued) {
				pendingDecoders.add(new WeakReference<GifDecoder>(this));
				queued = true;
			}
		} else {
			scheduleDecode();
		}
	}

	protected void scheduleDecode() {
		if (idle) {
			idle = false;
			long postTime = SystemClock.uptimeMillis();
			// Due time is now plus the clamped delay: a 40 ms delay becomes 100, so a decode
			// started at 5000 is due at 5100.
			long frameTime = postTime + getDelay();
			try {
				TaskExecutor.execute(new FrameDecodeTask(this, frameTime),
						null);
			} catch (RejectedExecutionException e) {
				if (QLog.isLoggable()) {
					QLog.log("URLDrawable_", 2, "executeNewTask()",
							e);
				}
			}
		}
	}

	public int getDelay() {
		// Delays below 100 ms, including 0, are raised to 100 ms.
		int d = frameDelay >= 100 ? frameDelay : 100;
		return d;
	}

	protected void readLoopExtension() throws IOException {
		do {
			readBlock();
			// Sub-block id 1 holds the little-endian loop count; reading continues until the
			// zero-length terminator.
			if (blockBuffer[0] == 1) {
				loopCount = ((blockBuffer[1]) & 0xFF)
						| (((blockBuffer[2]) & 0xFF) << 8);
			}
		} while ((blockLength > 0));
	}

	protected void readGraphicControl() throws IOException {
		reader.read(); // block size
		int packed = reader.read(); // packed fields
		// Bits 2 to 4 of the packed byte; 0 (unspecified) is treated as 1, leave in place.
		disposal = (packed & 0x1c) >> 2; // disposal method
		if (disposal == 0) {
			disposal = 1;
		}
		transparent = (packed & 1) != 0;
		// Stored in hundredths of a second: 5 becomes 50 ms.
		pendingDelay = readShort() * 10; // delay in milliseconds
		transparentIndex = reader.read(); // transparent color index
		reader.read();
	}

	protected void skipExtension() throws IOException {
		do {
			readBlock();
		} while ((blockLength > 0));
	}

	public int getScaledWidth(int canvasDensity) {
		return scaleValue(screenWidth, defaultDensity, canvasDensity);
	}

	public int getScaledHeight(int canvasDensity) {
		return scaleValue(screenHeight, defaultDensity, canvasDensity);
	}

	public static int scaleValue(int value, int inDensity, int outDensity) {
		if (inDensity == 0 || inDensity == outDensity) {
			return value;
		}
		// Rounds to the nearest pixel: 101 px from 160 to 240 dpi gives (24240 + 80) / 160 = 152,
		// which is 151.5 rounded up.
		return (value * outDensity + (inDensity >> 1)) / inDensity;
	}

	public void addListener(FrameListener listener) {
		if (listener != null) {
			listeners.add(new WeakReference<FrameListener>(listener));
		}
	}

	private void notifyListeners() {
		synchronized (listeners) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<FrameListener> r = listeners.get(i);
				if (r != null && r.get() != null) {
					r.get().invalidateSelf();
				} else {
					// Cleared references are removed, and i steps back so the entry that shifts
					// into this slot is not skipped.
					listeners.remove(i--);
				}
			}
		}
	}

    @Override
	public void run() {
		// Runs on the UI handler when the frame is due; the refresh queue batches and throttles
		// the commits.
		refreshQueue.submit(new WeakReference[] { new WeakReference<GifDecoder>(this) });
	}

	/**
	 * Called from the refresh queue. It makes the new frame visible and frees the decoder for the
	 * next task. Then it either asks listeners to redraw, which leads to the next drawTo, or parks
	 * the decoder while paused.
	 */
	protected void onDecodeFinished() {
		commitFrame();
		idle = true;
		if (sPaused || !sAutoRefresh) {
			if (!queued) {
				pendingDecoders.add(new WeakReference<GifDecoder>(this));
				queued = true;
			}
		} else {
			notifyListeners();
		}
	}

	/**
	 * Called on the background thread; when seekNextFrame found no frame, nothing is posted.
	 */
	void postFrame(boolean ready, long frameTime) {
		if (ready) {
			long ts = SystemClock.uptimeMillis();
			if (ts < frameTime) {
				uiHandler.postDelayed(this, frameTime - ts);
			} else {
				uiHandler.post(this);
			}
		}
	}

	void onDecodeError(Throwable t) {
		if (QLog.isLoggable()) {
			QLog.log("URLDrawable_", 2, "gif decode error. "
					+ reader, t);
		}
		idle = true;
	}

	void onDecodeCancelled() {
		if (QLog.isLoggable()) {
			QLog.log("URLDrawable_", 2, "gif decode canceled. " + reader);
		}
		idle = true;
	}

	/**
	 * Checks only the 'GIF' signature; any exception gives false, and the finally block closes the
	 * file.
	 */
	public static boolean isValidGif(File file) {
		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile(file, "r");
			byte[] hdr = new byte[10];
			reader.read(hdr);
			if (hdr[0] == 'G' && hdr[1] == 'I' && hdr[2] == 'F') {
				int width = (hdr[6] & 0xff) + ((hdr[7] & 0xff) << 8);
				int height = (hdr[8] & 0xff) + ((hdr[9] & 0xff) << 8);
				reader.close();
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * A single-frame GIF counts only its bitmap. An animated one counts screenWidth*screenHeight*5
	 * plus 16741, plus the current frame if any; a 100x100 screen gives 66741 before that frame.
	 */
	public int getByteCount() {
		if (finished) {
			return TaskExecutor.sizeOf(currentFrame);
		} else {
			int size = screenWidth * screenHeight * 5 + 16384
					+ 357;
			if (currentFrame != null) {
				size += TaskExecutor.sizeOf(currentFrame);
			}
			return size;
		}
	}
}
