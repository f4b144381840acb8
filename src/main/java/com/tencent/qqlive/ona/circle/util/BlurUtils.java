/*
 * Blurs a bitmap with repeated box-blur passes, then one weighted three-tap pass, all on packed
 * ARGB int arrays. Each pass reads rows of its source and writes them as columns of its
 * destination. Running a pass twice, with width and height swapped, therefore blurs in both
 * directions and leaves the image upright again. blur owns the two pixel arrays and swaps them
 * between passes, so the final result lands back in src before it is copied out.
 */
package com.tencent.qqlive.ona.circle.util;

import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * boxBlurPass truncates both radii to int, which gives a 13-pixel window; recursiveBlurPass
     * uses their fractional part, which is zero here, as its neighbour weight.
     */
    private static float horizontalRadius = 6.0F;
    private static float verticalRadius = 6.0F;
    /**
     * Used when no iteration count is given or the given one is not positive.
     */
    private static int defaultIterations = 10;

    public static Bitmap blur(Bitmap bitmap)
    {
        return blur(bitmap, defaultIterations);
    }

    /**
     * Returns a new RGB_565 bitmap, which has no alpha channel, or null when the input is null or
     * any Throwable is raised.
     */
    public static Bitmap blur(Bitmap bitmap, int iterations)
    {
        Bitmap outputBitmap = null;
        if (bitmap != null)
            try
            {
                if (iterations <= 0)
                    iterations = defaultIterations;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] src = new int[width * height];
                int[] dst = new int[width * height];
                outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                bitmap.getPixels(src, 0, width, 0, 0, width, height);
                // Each iteration ends in src: the first pass transposes into dst and the second
                // transposes back into src.
                for(int i = 0; i < iterations; i ++){
                    boxBlurPass(src, dst, width, height, horizontalRadius);
                    boxBlurPass(dst, src, height, width, verticalRadius);
                }
                // With a radius of 6.0 the neighbour weight is zero, so this pair only copies
                // pixels through two transposes and src ends upright.
                recursiveBlurPass(src, dst, width, height, horizontalRadius);
                recursiveBlurPass(dst, src, height, width, verticalRadius);

                outputBitmap.setPixels(src, 0, width, 0, 0, width, height);
            }
            catch (Throwable e)
            {
                // Recycle the half-built output so that a failure, such as running out of memory
                // for the arrays, returns null with no bitmap left behind.
                if (outputBitmap != null)
                    outputBitmap.recycle();
                outputBitmap = null;
            }
        return outputBitmap;
    }

    /**
     * Running-sum box blur of each row, written transposed: row y of src becomes column y of dst,
     * so the caller swaps width and height for the next pass. Neighbours outside the row clamp to
     * its first or last pixel.
     */
    public static void boxBlurPass(int[] src, int[] dst, int width, int height, float radius){
        int lastIndex = width - 1;
        // tempValues is a division table whose entry i is i / tableSize, covering every channel
        // sum up to tableSize * 255; for radius 6, tableSize is 13 and a sum of 2600 maps to 200.
        int tableSize = ((int)radius) * 2 + 1;
        int[] tempValues = new int[tableSize * 256];
        for (int i = 0; i < tableSize * 256; i++) {
            tempValues[i] = i / tableSize;
        }

        int inputIndex = 0;
        for (int y = 0; y < height; y++) {
            int outputIndex = y;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            // Seed the window for x = 0: indices -r..r clamp to 0, so pixel 0 is counted r + 1
            // times.
            for (int i = -(int)radius; i <= (int)radius; i ++) {
                int p = src[inputIndex + clamp(i, 0, lastIndex)];
                a += (p >> 24) & 0xff;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[outputIndex] = (tempValues[a] << 24) | (tempValues[r] << 16) | (tempValues[g] << 8)
                        | tempValues[b];

                // Slide the window one step: add the pixel entering at x + r + 1 and drop the one
                // leaving at x - r, each clamped to the row, so the sum always holds tableSize
                // samples.
                int currentPostion = x + ((int)radius) + 1;
                if(currentPostion > lastIndex)
                    currentPostion = lastIndex;
                int backPosition = x - ((int)radius);
                if(backPosition < 0)
                    backPosition = 0;

                int p = src[inputIndex + currentPostion];
                int q = src[inputIndex + backPosition];
                a += ((p >> 24) & 0xff) - ((q >> 24) & 0xff);
                // Masking before subtracting keeps the difference a multiple of 65536, so the
                // signed shift yields the exact channel change even when it is negative.
                r += ((p & 0xff0000) - (q & 0xff0000)) >> 16;
                g += ((p & 0xff00) - (q & 0xff00)) >> 8;
                b += (p & 0xff) - (q & 0xff);
                // Stepping by height moves down one row in dst, which turns the source row into a
                // column.
                outputIndex += height;
            }
            inputIndex += width;
        }
    }

    /**
     * Each interior pixel becomes (left + right) * f + centre, times 1 / (1 + 2f), where f is the
     * fractional part of blurDecay; the first and last pixels of a row are copied unchanged. For
     * 6.5, f = 0.5 and scale = 0.5, giving weights 0.25, 0.5, 0.25.
     */
    public static void recursiveBlurPass(int[] src, int[] dst, int width, int height, float blurDecay){
        float iniParam = blurDecay - (int)blurDecay;
        float scale = 1f / (1 + 2 * iniParam);
        int index = 0;
        for (int y = 0; y < height; y++) {
            // 输出为转置写入：第 y 行写到第 y 列
            dst[y] = src[index];
            // Source column x of row y goes to dst[y + x * height]; column 1 starts at y + height.
            int tablePosition = y + height;
            for (int x = 1; x < width - 1; x++) {
                int currentPosition = index + x;
                // The weighted neighbour sum is truncated to int before the centre is added, and
                // the scaled result is truncated again.
                int a = (int)((((int)(((src[currentPosition + 1] >> 24 & 0xff)
                        + (src[currentPosition - 1] >> 24 & 0xff)) * iniParam) + (src[currentPosition] >> 24 & 0xff)) * scale))
                        << 24;
                int r = (int)((((int)(((src[currentPosition + 1] >> 16 & 0xff)
                        + (src[currentPosition - 1] >> 16 & 0xff)) * iniParam) + (src[currentPosition] >> 16 & 0xff)) * scale))
                        << 16;
                int g = (int)((((int)(((src[currentPosition + 1] >> 8 & 0xff)
                        + (src[currentPosition - 1] >> 8 & 0xff)) * iniParam) + (src[currentPosition] >> 8 & 0xff)) * scale))
                        << 8;
                int b = (int)(((int)(((src[currentPosition + 1] & 0xff) + (src[currentPosition - 1] & 0xff))
                        * iniParam) + (src[currentPosition] & 0xff))
                             * scale);

                dst[tablePosition] = a | r | g | b;
                tablePosition += height;
            }
            dst[tablePosition] = src[index + width - 1];
            index += width;
        }
    }

    /**
     * Returns a when x is below it, b when x is above it, else x; clamp(-3, 0, 9) is 0.
     */
    public static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

}
