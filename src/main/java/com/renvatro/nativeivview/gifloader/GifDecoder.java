/*
 * Parses a GIF byte array in one pass: read walks the block stream, a graphic control extension
 * stores disposal, transparency and delay in fields, and the next image descriptor uses and then
 * resets them. readImage paints each image onto one shared canvas and then stores a snapshot of
 * it. decodeLzw and skipBlocks advance the same pos cursor, so block lengths must be honoured
 * exactly or later blocks are misread. After read, callers choose frames through setFrameIndex,
 * getDelay and getNextFrame, and should call getDelay before getNextFrame because getNextFrame
 * advances the index.
 */
package com.renvatro.nativeivview.gifloader;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码：read时把全部帧解码并合成为整幅画面，之后按帧序号取图
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;

    /**
     * Input bytes and the read cursor shared by every read helper; reading past the end throws an
     * index exception, which read catches.
     */
    private byte[] data;
    private int pos;
    private int width, height;
    private int[] globalColorTable;
    /**
     * Each entry is a full width*height ARGB copy of the canvas after one image, and its delay
     * sits at the same index in delays.
     */
    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int frameIndex;

    //当前图形控制扩展
    private int disposal;
    /**
     * readImage clears disposal, transparency and delay after each image, so an image without its
     * own extension falls back to the defaults.
     */
    private boolean transparency;
    private int transIndex;
    private int delay;

    public int read(byte[] bytes) {
        frames.clear();
        delays.clear();
        frameIndex = 0;
        // 13 bytes is the 6-byte signature plus the 7-byte logical screen descriptor, the minimum
        // needed before any block.
        if (bytes == null || bytes.length < 13) {
            return STATUS_FORMAT_ERROR;
        }
        data = bytes;
        pos = 0;
        try {
            // Only the "GIF" prefix is checked; the version part of the six-byte signature is
            // ignored.
            String id = new String(bytes, 0, 6, StandardCharsets.US_ASCII);
            if (!id.startsWith("GIF")) {
                return STATUS_FORMAT_ERROR;
            }
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = readByte();
            // Skips the background colour index and the pixel aspect ratio bytes.
            readByte();
            readByte();
            if ((packed & 0x80) != 0) {
                // The table holds 2 << n entries: low bits 7 give 256 entries and 0 gives 2.
                globalColorTable = readColorTable(2 << (packed & 7));
            }
            // One canvas persists across frames, so each image draws over whatever the earlier
            // ones left after their disposal.
            int[] canvas = new int[width * height];
            boolean done = false;
            // 0x2C starts an image and 0x21 an extension; any other byte, such as the 0x3B
            // trailer, stops the loop.
            while (!done && pos < data.length) {
                int code = readByte();
                if (code == 0x2C) {
                    readImage(canvas);
                } else if (code == 0x21) {
                    int label = readByte();
                    if (label == 0xF9) {
                        readByte();
                        int flags = readByte();
                        disposal = (flags >> 2) & 7;
                        transparency = (flags & 1) != 0;
                        // GIF delays are in hundredths of a second, so a stored 5 becomes 50 ms.
                        delay = readShort() * 10;
                        transIndex = readByte();
                        // Consumes the block terminator.
                        readByte();
                    } else {
                        // Other extensions, such as comments and application data, are skipped one
                        // sub-block at a time.
                        skipBlocks();
                    }
                } else {
                    done = true;
                }
            }
        } catch (RuntimeException e) {
            if (frames.isEmpty()) {
                return STATUS_FORMAT_ERROR;
            }
        }
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private void readImage(int[] canvas) {
        // Position and size are relative to the logical screen; pixels that fall outside width or
        // height are clipped below.
        int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        // A flagged local colour table replaces the global one for this image only.
        int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColorTable;
        byte[] pixels = decodeLzw(iw * ih);
        // Disposal 3 needs the canvas as it was before this image, so it is copied before drawing.
        int[] before = disposal == 3 ? canvas.clone() : null;
        if (colorTable != null) {
            // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every
            // 4th from 2, then every 2nd from 1. For ih=10, source rows map to
            // 0,8,4,2,6,1,3,5,7,9.
            int pass = 0, inc = 8, line = 0;
            for (int i = 0; i < ih; i++) {
                int row = i;
                if (interlace) {
                    if (line >= ih) {
                        pass++;
                        line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                        inc = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                    }
                    row = line;
                    line += inc;
                }
                int y = iy + row;
                if (y >= height) {
                    continue;
                }
                for (int x = 0; x < iw && ix + x < width; x++) {
                    int index = pixels[i * iw + x] & 0xff;
                    // Transparent pixels leave the canvas untouched, so the previous frame shows
                    // through.
                    if (transparency && index == transIndex) {
                        continue;
                    }
                    // Indexes beyond the table are skipped rather than throwing.
                    if (index < colorTable.length) {
                        canvas[y * width + ix + x] = colorTable[index];
                    }
                }
            }
        }
        // The snapshot is taken before disposal, so the stored frame is what gets displayed;
        // disposal only changes the next frame's starting canvas.
        frames.add(canvas.clone());
        // A missing or zero delay becomes 100 ms.
        delays.add(delay > 0 ? delay : 100);
        //处置方式：2恢复背景，3恢复到上一帧
        if (disposal == 2) {
            for (int y = iy; y < iy + ih && y < height; y++) {
                for (int x = ix; x < ix + iw && x < width; x++) {
                    // 0 is fully transparent in ARGB.
                    canvas[y * width + x] = 0;
                }
            }
        } else if (disposal == 3 && before != null) {
            System.arraycopy(before, 0, canvas, 0, canvas.length);
        }
        transparency = false;
        disposal = 0;
        delay = 0;
    }

    /**
     * GIF LZW decoding. Codes are read least-significant-bit first from length-prefixed
     * sub-blocks. Each code is expanded through the prefix/suffix chains onto a stack in reverse
     * order, and pixels are popped from it one at a time. The result is always pixelCount bytes
     * long; if the data ends early, the rest stays 0.
     */
    private byte[] decodeLzw(int pixelCount) {
        int minCodeSize = readByte();
        byte[] out = new byte[pixelCount];
        // With minCodeSize 8, clear is 256 and end is 257, and new entries start at 258 with 9-bit
        // codes.
        int clear = 1 << minCodeSize, end = clear + 1;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        // Holds one expanded string, with room for a full-length chain plus one extra byte.
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1, mask = (1 << codeSize) - 1, available = clear + 2;
        int old = -1, first = 0, bits = 0, datum = 0, top = 0, outPos = 0;
        int blockSize = 0, blockPos = 0;
        while (outPos < pixelCount) {
            // A new code is read only after the previous expansion has been fully output.
            if (top == 0) {
                while (bits < codeSize) {
                    // When a sub-block is used up, the next byte is the length of the next
                    // sub-block, and a zero length ends the image data.
                    if (blockPos == blockSize) {
                        blockSize = readByte();
                        blockPos = 0;
                        if (blockSize == 0) {
                            return out;
                        }
                    }
                    datum |= readByte() << bits;
                    blockPos++;
                    bits += 8;
                }
                int code = datum & mask;
                datum >>= codeSize;
                bits -= codeSize;
                // Clear resets the code width and dictionary size; old=-1 marks the next code as
                // the first of a new run.
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    mask = (1 << codeSize) - 1;
                    available = clear + 2;
                    old = -1;
                    continue;
                }
                // The end code, or a code not yet defined, stops decoding.
                if (code == end || code > available) {
                    break;
                }
                if (old == -1) {
                    stack[top++] = suffix[code];
                    old = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to available is not yet in the table; its string is old's string
                // followed by old's first byte.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = old;
                }
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                // After the loop, code is a root below clear, and its suffix is the first byte of
                // the whole string.
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                if (available < 4096) {
                    prefix[available] = old;
                    suffix[available] = (byte) first;
                    available++;
                    // Code width grows when the next free code no longer fits: at available 512
                    // with mask 511, codeSize becomes 10 and mask becomes 511+512=1023. The
                    // dictionary stops growing at 4096 entries.
                    if ((available & mask) == 0 && available < 4096) {
                        codeSize++;
                        mask += available;
                    }
                }
                old = inCode;
            }
            // Popping the stack reverses the backward chain walk, so pixels come out in order.
            out[outPos++] = stack[--top];
        }
        //跳过本图像剩余的数据块
        if (blockPos < blockSize) {
            pos += blockSize - blockPos;
        }
        skipBlocks();
        return out;
    }

    private int[] readColorTable(int count) {
        int[] table = new int[count];
        for (int i = 0; i < count; i++) {
            // Three bytes per entry, R, G then B, packed as opaque ARGB.
            table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        // Each sub-block is a length byte followed by that many bytes; a zero length ends the
        // sequence.
        while (pos < data.length && (size = readByte()) > 0) {
            pos += size;
        }
    }

    private int readByte() {
        return data[pos++] & 0xff;
    }

    private int readShort() {
        // Little-endian 16-bit, as GIF stores multi-byte values.
        return readByte() | (readByte() << 8);
    }

    public int getFrameCount() {
        return frames.size();
    }

    public boolean setFrameIndex(int index) {
        if (index < 0 || index >= frames.size()) {
            return false;
        }
        frameIndex = index;
        return true;
    }

    /**
     * 当前帧的显示时长（毫秒）
     */
    public int getDelay() {
        // This is the delay of the frame getNextFrame will return next, so call it before
        // getNextFrame.
        return frames.isEmpty() ? 0 : delays.get(frameIndex);
    }

    /**
     * 返回当前帧，并把当前帧移到下一帧
     */
    public Bitmap getNextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        // Each call builds a new Bitmap from the stored pixels.
        Bitmap bitmap = Bitmap.createBitmap(frames.get(frameIndex), width, height, Bitmap.Config.ARGB_8888);
        // Wraps to 0 after the last frame, so playback loops.
        frameIndex = (frameIndex + 1) % frames.size();
        return bitmap;
    }
}
