/*
 * Wraps a fixed byte array and a cursor (position) for little-endian binary reads and writes:
 * shorts, ints, longs, floats, doubles, 7-bit varints, raw bytes and strings. Most methods use and
 * advance position; putIntAt, putLongAt and the private getLong(int) work at an explicit offset
 * and leave it alone. writeString stores UTF-8 with bytes below 0x80 XOR-ed with 1, and getString
 * reverses that layout, while readString decodes plain UTF-8. The array never grows, so callers
 * must size it, e.g. with utf8Length and computeVarintSize; running past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.kwad.sdk.utils.bytes;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 字节流
 */
public final class ByteStream {
    /**
     * Used by decodeUtf8Simple for strings longer than 2048 bytes.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * A scratch buffer reused by every decode on this instance; the returned String copies out of
     * it.
     */
    private char[] charCache = null;
    public byte[] bytes;
    public int position;

    public ByteStream(int capacity) {
        this(new byte[capacity], 0);
    }

    public ByteStream(byte[] bytes) {
        this(bytes, 0);
    }

    public ByteStream(byte[] bytes, int position) {
        this.bytes = bytes;
        this.position = position;
    }

    /**
     * One byte per 7 significant bits: 127 gives 1, 128 gives 2 and 16384 gives 3. A negative
     * value keeps its sign under >>, so every test fails and it takes 5, which matches what
     * writeVarint emits.
     */
    public static int computeVarintSize(int value) {
        return (value >> 7 == 0) ? 1
                : ((value >> 14 == 0) ? 2
                : ((value >> 21 == 0) ? 3
                : ((value >> 28 == 0) ? 4 : 5)));
    }

    /**
     * A decoder never asks for more than 2048, because longer input is decoded without the cache,
     * and the decoded char count never exceeds the byte count. So a 2048 cache always fits.
     */
    private char[] ensureCharCache(int minCapacity) {
        // The first request picks 256 or 2048. A later, larger request jumps straight to 2048, so
        // the cache is allocated at most twice.
        if (charCache == null) {
            charCache = new char[minCapacity <= 256 ? 256 : 2048];
        } else if (charCache.length < minCapacity) {
            charCache = new char[2048];
        }
        return charCache;
    }

    /**
     * Decodes strLen bytes at position without moving it; the caller advances. A byte in 0..127 is
     * one char XOR-ed with 1. Lead bytes below 0xE0 take one continuation byte, below 0xF0 two,
     * otherwise three.
     */
    private String decodeUtf8Fast(int strLen) {
        // Long strings are copied out and decoded into a fresh array sized to the copy.
        if (strLen > 2048) {
            return decodeUtf8Bytes(Arrays.copyOfRange(bytes, position, position + strLen), strLen);
        }
        char[] out = ensureCharCache(strLen);
        byte[] byteArr = bytes;
        int offset = position, pos = offset, limit = offset + strLen, charIndex = 0;
        while (pos < limit) {
            byte b0 = byteArr[pos++];
            if (b0 >= 0) {
                // single-byte characters are stored XOR-ed with 1
                out[charIndex++] = (char) (b0 ^ 1);
            } else if (b0 < (byte) 0xE0) {
                // Two-byte example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9 ('é'). A stray
                // continuation byte (0x80–0xBF) as lead also lands in this branch.
                int cp = (b0 & 0x1F) << 6 | (byteArr[pos++] & 0x3F);
                out[charIndex++] = (char) cp;
            } else if (b0 < (byte) 0xF0) {
                int cp = (b0 & 0x0F) << 12 | (byteArr[pos++] & 0x3F) << 6 | (byteArr[pos++] & 0x3F);
                out[charIndex++] = (char) cp;
            } else {
                int cp = (b0 & 0x07) << 18 | (byteArr[pos++] & 0x3F) << 12
                        | (byteArr[pos++] & 0x3F) << 6 | (byteArr[pos++] & 0x3F);
                // This turns the code point into a surrogate pair. For 0x1F600 the high char is
                // 0x7D + 0xD7C0 = 0xD83D and the low is 0x200 + 0xDC00 = 0xDE00.
                out[charIndex++] = (char) ((cp >>> 10) + 0xD7C0);
                out[charIndex++] = (char) ((cp & 0x3FF) + 0xDC00);
            }
        }
        // A multi-byte sequence cut off by the end of the string has already read past limit and
        // is rejected here.
        if (pos > limit) {
            throw new IllegalArgumentException("Invalid String");
        }
        return new String(out, 0, charIndex);
    }

    /**
     * Mirrors decodeUtf8Fast but stores single bytes unchanged, so it reads standard UTF-8; long
     * input goes to the String constructor instead.
     */
    private String decodeUtf8Simple(int strLen) {
        if (strLen > 2048) {
            return new String(bytes, position, strLen, UTF_8);
        }
        char[] out = ensureCharCache(strLen);
        byte[] byteArr = bytes;
        int offset = position, pos = offset, limit = offset + strLen, charIndex = 0;
        while (pos < limit) {
            byte b0 = byteArr[pos++];
            if (b0 >= 0) {
                out[charIndex++] = (char) b0;
            } else if (b0 < (byte) 0xE0) {
                int cp = (b0 & 0x1F) << 6 | (byteArr[pos++] & 0x3F);
                out[charIndex++] = (char) cp;
            } else if (b0 < (byte) 0xF0) {
                int cp = (b0 & 0x0F) << 12 | (byteArr[pos++] & 0x3F) << 6 | (byteArr[pos++] & 0x3F);
                out[charIndex++] = (char) cp;
            } else {
                int cp = (b0 & 0x07) << 18 | (byteArr[pos++] & 0x3F) << 12
                        | (byteArr[pos++] & 0x3F) << 6 | (byteArr[pos++] & 0x3F);
                out[charIndex++] = (char) ((cp >>> 10) + 0xD7C0);
                out[charIndex++] = (char) ((cp & 0x3FF) + 0xDC00);
            }
        }
        if (pos > limit) {
            throw new IllegalArgumentException("Invalid String");
        }
        return new String(out, 0, charIndex);
    }

    /**
     * Returns exactly the number of bytes the encoders emit. Chars below 0x80 take 1 byte and
     * below 0x800 take 2. A surrogate takes 4 and skips the next char, and anything else takes 3,
     * so "aé€" takes 1 + 2 + 3 = 6.
     */
    public static int utf8Length(String str) {
        int strLen = str.length(), byteLength = 0, pos = 0;
        while (pos < strLen) {
            char c = str.charAt(pos++);
            if (c < 0x80) {
                byteLength++;
            } else if (c < 0x800) {
                byteLength += 2;
            } else if (c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE) {
                pos++;
                byteLength += 4;
            } else {
                byteLength += 3;
            }
        }
        return byteLength;
    }

    /**
     * Writes at position and moves position past the output, so utf8Length(str) bytes must be free
     * there.
     */
    private void encodeUtf8Into(String str) {
        byte[] out = bytes;
        int pos = position;
        int strLen = str.length();
        int index = 0;
        while (index < strLen) {
            char c = str.charAt(index++);
            if (c < 0x80) {
                // single-byte characters are stored XOR-ed with 1
                out[pos++] = (byte) (c ^ 1);
            } else if (c < 0x800) {
                // 'é' (0xE9) becomes 0xC3 0xA9.
                out[pos++] = (byte) (0xC0 | (c >>> 6));
                out[pos++] = (byte) (0x80 | (c & 0x3F));
            } else if (c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE) {
                // Joins this char with the next one, so a pair uses two chars and four bytes.
                int codePoint = Character.toCodePoint(c, str.charAt(index++));
                out[pos++] = (byte) (0xF0 | (codePoint >>> 18));
                out[pos++] = (byte) (0x80 | ((codePoint >>> 12) & 0x3F));
                out[pos++] = (byte) (0x80 | ((codePoint >>> 6) & 0x3F));
                out[pos++] = (byte) (0x80 | (codePoint & 0x3F));
            } else {
                out[pos++] = (byte) (0xE0 | (c >>> 12));
                out[pos++] = (byte) (0x80 | ((c >>> 6) & 0x3F));
                out[pos++] = (byte) (0x80 | (c & 0x3F));
            }
        }
        position = pos;
    }

    public static byte[] encodeUtf8(String str) {
        // Sized by utf8Length, so the array is filled exactly; position and bytes are untouched.
        byte[] out = new byte[utf8Length(str)];
        int strLen = str.length(), length = 0, index = 0;
        while (index < strLen) {
            char c = str.charAt(index++);
            if (c < 0x80) {
                // single-byte characters are stored XOR-ed with 1
                out[length++] = (byte) (c ^ 1);
            } else if (c < 0x800) {
                out[length++] = (byte) (0xC0 | (c >>> 6));
                out[length++] = (byte) (0x80 | (c & 0x3F));
            } else if (c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE) {
                int codePoint = Character.toCodePoint(c, str.charAt(index++));
                out[length++] = (byte) (0xF0 | (codePoint >>> 18));
                out[length++] = (byte) (0x80 | ((codePoint >>> 12) & 0x3F));
                out[length++] = (byte) (0x80 | ((codePoint >>> 6) & 0x3F));
                out[length++] = (byte) (0x80 | (codePoint & 0x3F));
            } else {
                out[length++] = (byte) (0xE0 | (c >>> 12));
                out[length++] = (byte) (0x80 | ((c >>> 6) & 0x3F));
                out[length++] = (byte) (0x80 | (c & 0x3F));
            }
        }
        return out;
    }

    /**
     * Reads eight little-endian bytes at i without moving position. b7 is left unmasked because
     * its sign bits are shifted out.
     */
    private long getLong(int i) {
        byte b0 = bytes[i++];
        byte b1 = bytes[i++];
        byte b2 = bytes[i++];
        byte b3 = bytes[i++];
        byte b4 = bytes[i++];
        byte b5 = bytes[i++];
        byte b6 = bytes[i++];
        byte b7 = bytes[i++];
        return (b0 & 0xFFL) | ((b1 & 0xFFL) << 8) | ((b2 & 0xFFL) << 16) | ((b3 & 0xFFL) << 24)
                | ((b4 & 0xFFL) << 32) | ((b5 & 0xFFL) << 40) | ((b6 & 0xFFL) << 48) | ((long) b7 << 56);
    }

    /**
     * Decodes the first pos bytes of arr with the XOR-ed single-byte layout. out is sized
     * arr.length because chars never outnumber bytes.
     */
    static String decodeUtf8Bytes(byte[] arr, int pos) {
        char[] out = new char[arr.length];
        int offset = 0, charIndex = 0;
        while (offset < pos) {
            byte b0 = arr[offset++];
            if (b0 >= 0) {
                // single-byte characters are stored XOR-ed with 1
                out[charIndex++] = (char) (b0 ^ 1);
            } else if (b0 < (byte) 0xE0) {
                int cp = (b0 & 0x1F) << 6 | (arr[offset++] & 0x3F);
                out[charIndex++] = (char) cp;
            } else if (b0 < (byte) 0xF0) {
                int cp = (b0 & 0x0F) << 12 | (arr[offset++] & 0x3F) << 6 | (arr[offset++] & 0x3F);
                out[charIndex++] = (char) cp;
            } else {
                int cp = (b0 & 0x07) << 18 | (arr[offset++] & 0x3F) << 12
                        | (arr[offset++] & 0x3F) << 6 | (arr[offset++] & 0x3F);
                out[charIndex++] = (char) ((cp >>> 10) + 0xD7C0);
                out[charIndex++] = (char) ((cp & 0x3FF) + 0xDC00);
            }
        }
        if (offset > pos) {
            throw new IllegalArgumentException("Invalid String");
        }
        return new String(out, 0, charIndex);
    }

    /**
     * Writes the low 7 bits first and sets 0x80 on every byte but the last: 300 becomes 0xAC 0x02.
     * It uses >>> so negative values end after 5 bytes, and it returns the offset after the last
     * byte.
     */
    private int writeVarintAt(int offset, int value) {
        while ((value & ~0x7F) != 0) {
            bytes[offset++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes[offset] = (byte) value;
        return offset + 1;
    }

    public final int readVarint() {
        // Bytes are sign-extended, so a set top bit makes value negative and the >> test nonzero.
        // For 0xAC 0x02, -84 continues, then 0x2C | (2 << 7) = 300, and 300 >> 14 is 0, so it
        // stops.
        int value = bytes[position++];
        if (value >> 7 != 0) {
            value = (value & 0x7F) | (bytes[position++] << 7);
            if (value >> 14 != 0) {
                value = (value & 0x3FFF) | (bytes[position++] << 14);
                if (value >> 21 != 0) {
                    value = (value & 0x001FFFFF) | (bytes[position++] << 21);
                    if (value >> 28 != 0) {
                        // Only the low 4 bits of a fifth byte survive the shift, which is enough
                        // to restore the top bits of a negative value.
                        value = (value & 0x0FFFFFFF) | (bytes[position++] << 28);
                    }
                }
            }
        }
        return value;
    }

    public final void writeShort(short value) {
        bytes[position++] = (byte) value;
        bytes[position++] = (byte) (value >> 8);
    }

    public final void writeLong(long value) {
        putLongAt(position, value);
        position += 8;
    }

    public final void writeByte(byte value) {
        bytes[position++] = value;
    }

    /**
     * The lowest byte comes first; getInt reads it back in the same order.
     */
    public final void writeInt(int value) {
        bytes[position++] = (byte) value;
        bytes[position++] = (byte) (value >> 8);
        bytes[position++] = (byte) (value >> 16);
        bytes[position++] = (byte) (value >> 24);
    }

    public final void writeVarint(int value) {
        position = writeVarintAt(position, value);
    }

    public final void putLongAt(int offset, long value) {
        bytes[offset++] = (byte) value;
        bytes[offset++] = (byte) (value >> 8);
        bytes[offset++] = (byte) (value >> 16);
        bytes[offset++] = (byte) (value >> 24);
        bytes[offset++] = (byte) (value >> 32);
        bytes[offset++] = (byte) (value >> 40);
        bytes[offset++] = (byte) (value >> 48);
        bytes[offset++] = (byte) (value >> 56);
    }

    /**
     * A negative length gives null and 0 gives "", and neither moves position. Otherwise strLen
     * bytes of plain UTF-8 are decoded and skipped.
     */
    public final String readString(int strLen) {
        String result;
        if (strLen < 0) {
            result = null;
        } else if (strLen == 0) {
            result = "";
        } else {
            result = decodeUtf8Simple(strLen);
            position += strLen;
        }
        return result;
    }

    public final void writeString(String str) {
        // No length prefix is written, so the caller has to record utf8Length(str) itself for
        // readString or getString. Null and "" write nothing.
        if (str != null && !str.isEmpty()) {
            encodeUtf8Into(str);
        }
    }

    public final byte get() {
        return bytes[position++];
    }

    /**
     * The local array shadows the field; this.bytes is the source.
     */
    public final byte[] getBytes(int size) {
        byte[] bytes = new byte[size];
        System.arraycopy(this.bytes, position, bytes, 0, size);
        position += size;
        return bytes;
    }

    public final double getDouble() {
        return Double.longBitsToDouble(getLong());
    }

    public final float getFloat() {
        return Float.intBitsToFloat(getInt());
    }

    public final int getInt() {
        byte b0 = bytes[position++];
        byte b1 = bytes[position++];
        byte b2 = bytes[position++];
        byte b3 = bytes[position++];
        // b3 is not masked because its sign fills exactly the bits that the << 24 shift discards.
        return (b0 & 0xFF) | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | (b3 << 24);
    }

    public final long getLong() {
        long value = getLong(position);
        position += 8;
        return value;
    }

    public final short getShort() {
        byte b0 = bytes[position++];
        byte b1 = bytes[position++];
        return (short) ((b0 & 0xFF) | (b1 << 8));
    }


    /**
     * Reverses writeString, turning the stored XOR-ed single bytes back into the original chars.
     */
    public final String getString(int strLen) {
        String result;
        if (strLen < 0) {
            result = null;
        } else if (strLen == 0) {
            result = "";
        } else {
            result = decodeUtf8Fast(strLen);
            position += strLen;
        }
        return result;
    }

    public final void writeBytes(byte[] bytes) {
        int size = bytes.length;
        if (size > 0) {
            System.arraycopy(bytes, 0, this.bytes, position, size);
            position += size;
        }
    }

    /**
     * Writes at offset in the same byte order as writeInt and leaves position unchanged.
     */
    public final void putIntAt(int offset, int value) {
        bytes[offset++] = (byte) value;
        bytes[offset++] = (byte) (value >> 8);
        bytes[offset++] = (byte) (value >> 16);
        bytes[offset++] = (byte) (value >> 24);
    }

    /**
     * XORs the range as little-endian 8-byte words, then folds the 0–7 leftover bytes into the low
     * bits. For size 10 that is one word plus two bytes into bits 0–15. The result is rotated left
     * by 8 × (offset mod 8) bits, and size ≤ 0 returns 0.
     */
    final long xorMask(int offset, int size) {
        long result = 0;
        if (size > 0) {
            int longCount = size >> 3, longOffset = offset;
            long mask = 0L;
            for (int i = 0; i < longCount; i++) {
                mask ^= getLong(longOffset);
                longOffset += 8;
            }
            int remaining = (size & 7) << 3;
            for (int shift = 0; shift < remaining; shift += 8) {
                long b = bytes[longOffset++] & 0xFFL;
                mask ^= b << shift;
            }
            int rem = (offset & 7) << 3;
            // When offset is a multiple of 8, rem is 0, so Java masks the shift by 64 down to 0
            // and the result is mask itself.
            result = (mask << rem) | (mask >>> (64 - rem));
        }
        return result;
    }

}
