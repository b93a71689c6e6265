/*
 * Decodes a whole GIF byte stream into animation frames, keeping one ARGB canvas of the logical
 * screen that each image is drawn onto in turn. The constructor buffers the stream and then runs
 * decode, which walks the blocks in order. A graphic control extension stores disposal,
 * transparency and delay in fields that the next image descriptor uses and then resets. Each image
 * is LZW-decoded into colour indices and painted through its colour table, and a bitmap of the
 * whole canvas then becomes a frame. A runtime exception stops decoding but keeps the frames
 * already added; if there are none, the bytes are tried as a still image.
 */
package com.dalroren.app.streaming.gifanimationdrawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An AnimationDrawable built from a GIF: every image of the stream becomes one frame, composed
 * onto the logical screen with its transparency and disposal method, shown for its own delay.
 * A GIF with one image gives a one-frame drawable. The stream is read to its end but not closed.
 */
public class GifAnimationDrawable extends AnimationDrawable {

    /** Delay used when a frame gives none (0/100 s). */
    private static final int DEFAULT_DELAY_MS = 100;
    /**
     * Sizes the LZW dictionary arrays: GIF codes are at most 12 bits wide, so there are at most
     * 4096 entries.
     */
    private static final int MAX_STACK_SIZE = 4096;

    /**
     * Holds the whole stream; pos is the cursor that read() advances, and every block parser moves
     * it forward.
     */
    private byte[] data;
    private int pos;

    private int screenWidth;
    private int screenHeight;
    private int[] globalColorTable;
    /**
     * Holds screenWidth * screenHeight pixels in row-major order and is allocated at the first
     * image. The value 0 is fully transparent, which is what cleared areas become.
     */
    private int[] canvas;

    // Graphic control extension of the next image.
    private int disposal;
    /**
     * The transparency flag and transIndex are only consulted together: an index matching
     * transIndex is skipped only while the flag is set.
     */
    private boolean transparency;
    private int transIndex;
    /**
     * Held in milliseconds, already converted from the file's hundredths of a second.
     */
    private int delay;

    /**
     * Throws IOException for a null stream, or when neither the GIF decoder nor BitmapFactory
     * yields an image.
     */
    public GifAnimationDrawable(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException("No GIF stream");
        }
        // The full buffer lets decode and the still-image fallback both index the same bytes; the
        // caller's stream is left open.
        data = readAll(is);
        pos = 0;
        try {
            decode();
        } catch (RuntimeException e) {
            // Truncated or damaged data: keep the frames decoded so far.
            e.printStackTrace();
        }
        // Happens when the header check fails, when the first image is damaged before any frame is
        // added, or when the data holds no image at all.
        if (getNumberOfFrames() == 0) {
            // Not a GIF this decoder understands: fall back to a still image.
            Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (still == null) {
                throw new IOException("Unable to decode GIF");
            }
            addFrame(new BitmapDrawable(Resources.getSystem(), still), DEFAULT_DELAY_MS);
        }
        // The decoder state is not needed once construction is done, so both buffers are dropped.
        data = null;
        canvas = null;
    }

    /**
     * Reads until end of stream with no size limit.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void decode() throws IOException {
        // Thirteen bytes is the 6-byte signature and version plus the 7-byte screen descriptor.
        // Only "GIF" is checked; returning here adds no frames, so the constructor's fallback
        // applies.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        // Skips the three version bytes after "GIF".
        pos = 6;
        screenWidth = readShort();
        screenHeight = readShort();
        // Bit 7 flags a global colour table; the low 3 bits give its size.
        int packed = read();
        read(); // background colour index: disposed areas become transparent instead
        read(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // 2 << n is 2^(n+1) entries, so n = 7 gives 256 and n = 0 gives 2.
            globalColorTable = readColorTable(2 << (packed & 0x07));
        }

        // These values describe the image drawn last, so the next image can undo it. saved is the
        // canvas copy used by disposal method 3.
        int previousDisposal = 0;
        int prevX = 0, prevY = 0, prevW = 0, prevH = 0;
        int[] saved = null;

        while (pos < data.length) {
            int code = read();
            if (code == 0x2C) {
                int ix = readShort();
                int iy = readShort();
                int iw = readShort();
                int ih = readShort();
                int ipacked = read();
                boolean interlace = (ipacked & 0x40) != 0;
                int[] colorTable = globalColorTable;
                // A local table replaces the global one for this image only; colorTable stays null
                // when neither exists.
                if ((ipacked & 0x80) != 0) {
                    colorTable = readColorTable(2 << (ipacked & 0x07));
                }
                // A screen size of 0 falls back to the first image's extent, e.g. ix = 10, iw = 30
                // gives a width of 40. Once set it is positive, so this runs at most once.
                if (screenWidth <= 0 || screenHeight <= 0) {
                    screenWidth = ix + iw;
                    screenHeight = iy + ih;
                }
                // Allocated once and reused, so each frame is composed over what earlier frames
                // left.
                if (canvas == null) {
                    canvas = new int[screenWidth * screenHeight];
                }

                // Undo what the previous frame asked for before drawing this one.
                if (previousDisposal == 2) {
                    // Disposal 2 clears the previous image's rectangle to transparent.
                    fillRect(prevX, prevY, prevW, prevH, 0);
                } else if (previousDisposal == 3 && saved != null) {
                    // Disposal 3 puts back the copy taken just before the previous image was
                    // drawn.
                    System.arraycopy(saved, 0, canvas, 0, canvas.length);
                }
                // Taken before this image is drawn, so the next image can restore the canvas as it
                // was.
                if (disposal == 3) {
                    saved = canvas.clone();
                }

                int minCodeSize = read();
                byte[] imageData = readSubBlocks();
                // One index per pixel in stream order; count tells how many were actually decoded.
                byte[] pixels = new byte[iw * ih];
                int count = decodeLzw(minCodeSize, imageData, pixels);
                // With no colour table the image is not drawn, but a frame is still added with the
                // canvas unchanged.
                if (colorTable != null) {
                    drawPixels(pixels, count, ix, iy, iw, ih, interlace, colorTable);
                }

                Bitmap frame = Bitmap.createBitmap(canvas, screenWidth, screenHeight,
                        Bitmap.Config.ARGB_8888);
                addFrame(new BitmapDrawable(Resources.getSystem(), frame),
                        delay > 0 ? delay : DEFAULT_DELAY_MS);

                // Stored so the next image descriptor can apply this image's disposal to this
                // image's rectangle.
                previousDisposal = disposal;
                prevX = ix;
                prevY = iy;
                prevW = iw;
                prevH = ih;
                // A graphic control extension applies to the next image only.
                disposal = 0;
                transparency = false;
                delay = 0;
            } else if (code == 0x21) {
                int label = read();
                if (label == 0xF9) {
                    read(); // block size, always 4
                    int gpacked = read();
                    // Disposal is bits 2 to 4 and transparency is bit 0; e.g. gpacked 0x09 gives
                    // disposal 2 with transparency on.
                    disposal = (gpacked >> 2) & 0x07;
                    transparency = (gpacked & 0x01) != 0;
                    // Converts hundredths to milliseconds, e.g. 5 becomes 50 ms; 0 later falls
                    // back to DEFAULT_DELAY_MS.
                    delay = readShort() * 10;
                    transIndex = read();
                    readSubBlocks(); // block terminator
                } else {
                    readSubBlocks(); // application, comment and plain text extensions
                }
            } else {
                // 0x3B trailer, or anything unknown: stop.
                break;
            }
        }
    }

    /**
     * Running past the end throws an unchecked exception, which the constructor catches to keep
     * earlier frames.
     */
    private int read() {
        if (pos >= data.length) {
            throw new IndexOutOfBoundsException("GIF data ends early");
        }
        return data[pos++] & 0xFF;
    }

    /**
     * Little-endian, e.g. bytes 0x40, 0x01 give 320.
     */
    private int readShort() {
        int lo = read();
        return lo | (read() << 8);
    }

    private int[] readColorTable(int entries) {
        // Always 256 entries, so any byte index is in range. Entries past the stored count stay 0
        // and draw as transparent, e.g. a 4-colour table leaves 4 to 255 at 0.
        int[] table = new int[256];
        for (int i = 0; i < entries; i++) {
            int r = read();
            int g = read();
            int b = read();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private byte[] readSubBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        // A chain of length-prefixed blocks ends at a zero size byte. A size larger than the bytes
        // left is clipped to what remains.
        while (pos < data.length && (size = read()) > 0) {
            int n = Math.min(size, data.length - pos);
            out.write(data, pos, n);
            pos += n;
        }
        return out.toByteArray();
    }

    /**
     * Decodes the LZW image data into colour indices. Returns how many pixels were filled; a short
     * stream leaves the rest of the image undrawn.
     */
    private static int decodeLzw(int minCodeSize, byte[] in, byte[] pixels) {
        // Sizes above 11 would make the first codes wider than 12 bits, beyond the 4096-entry
        // tables.
        if (minCodeSize < 1 || minCodeSize > 11) {
            return 0;
        }
        // Code k stands for the string of prefix[k] followed by suffix[k]. stack collects a
        // string's bytes last-first.
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];

        // E.g. minCodeSize 2 gives clear 4, end 5, first free code 6, and 3-bit codes.
        int clear = 1 << minCodeSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int oldCode = -1;
        int first = 0;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        // Codes are packed least-significant bit first; datum holds bits not yet used and bits
        // counts them.
        int datum = 0;
        int bits = 0;
        int inPos = 0;
        int top = 0;
        int pi = 0;
        int npix = pixels.length;

        while (pi < npix) {
            while (bits < codeSize) {
                if (inPos >= in.length) {
                    // Running out of input ends decoding with the pixels filled so far.
                    return pi;
                }
                datum |= (in[inPos++] & 0xFF) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;

            // A clear code resets the width and forgets every code added since the roots.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == endOfInformation) {
                break;
            }
            // The first code after a clear must be a root and is written out directly.
            if (oldCode == -1) {
                if (code >= clear) {
                    // No dictionary yet: damaged data.
                    break;
                }
                pixels[pi++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }
            int inCode = code;
            // This is a code that is not yet in the table, which can only be the one about to be
            // added.
            if (code >= available) {
                // The code being defined right now: previous string plus its own first byte.
                stack[top++] = (byte) first;
                code = oldCode;
            }
            // The top bound keeps a malformed chain from writing past the stack.
            while (code >= clear && top < MAX_STACK_SIZE) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;

            // Adds old string plus the first byte of this one; at 4096 entries the table stops
            // growing.
            if (available < MAX_STACK_SIZE) {
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // Widens codes once the next code needs another bit: with codeSize 3, mask 7 and
                // available 8, the mask becomes 15 and codeSize 4.
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
            }
            oldCode = inCode;

            // Pops the string back into reading order; bytes beyond the image size are dropped.
            while (top > 0 && pi < npix) {
                pixels[pi++] = stack[--top];
            }
            top = 0;
        }
        return pi;
    }

    private void drawPixels(byte[] pixels, int count, int ix, int iy, int iw, int ih,
                            boolean interlace, int[] colorTable) {
        int pass = 0;
        // Interlaced rows come in four passes: rows 0, 8, 16 and so on, then from 4 every 8, then
        // from 2 every 4, then from 1 every 2.
        int inc = interlace ? 8 : 1;
        int line = 0;
        for (int row = 0; row < ih; row++) {
            int y = row;
            if (interlace) {
                // Skips passes whose first row is already past the image. For ih = 3 the rows go
                // 0, then 2 (pass 1 starts at 4), then 1.
                while (line >= ih && pass < 3) {
                    pass++;
                    if (pass == 1) {
                        line = 4;
                    } else if (pass == 2) {
                        line = 2;
                        inc = 4;
                    } else {
                        line = 1;
                        inc = 2;
                    }
                }
                y = line;
                line += inc;
            }
            int destY = iy + y;
            if (destY < 0 || destY >= screenHeight) {
                continue;
            }
            // pixels follows stream order, so the source is row while the destination is the
            // deinterlaced y.
            int srcRow = row * iw;
            for (int x = 0; x < iw; x++) {
                int src = srcRow + x;
                // Pixels are decoded in stream order, so the first undecoded index ends the
                // drawing.
                if (src >= count) {
                    return;
                }
                int destX = ix + x;
                if (destX < 0 || destX >= screenWidth) {
                    continue;
                }
                int index = pixels[src] & 0xFF;
                // A transparent pixel leaves the canvas untouched, so what is beneath shows
                // through.
                if (transparency && index == transIndex) {
                    continue;
                }
                canvas[destY * screenWidth + destX] = colorTable[index];
            }
        }
    }

    private void fillRect(int x, int y, int w, int h, int color) {
        // The rectangle is clipped to the screen on all four sides.
        for (int row = Math.max(0, y); row < Math.min(screenHeight, y + h); row++) {
            for (int col = Math.max(0, x); col < Math.min(screenWidth, x + w); col++) {
                canvas[row * screenWidth + col] = color;
            }
        }
    }
}
