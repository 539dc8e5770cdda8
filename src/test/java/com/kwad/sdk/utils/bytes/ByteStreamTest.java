package com.kwad.sdk.utils.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteStreamTest {

    @Test
    public void writesAndReadsBackNumbersStringsAndBytes() {
        String text = "广告 ad 😀";
        byte[] raw = {7, -1, 0, 42};
        ByteStream out = new ByteStream(64);
        out.writeVarint(300);
        out.writeVarint(-5);
        out.writeInt(-123456);
        out.writeLong(1L << 40 | 9);
        out.writeShort((short) -2);
        out.writeByte((byte) 0x80);
        out.writeString(text);
        out.writeBytes(raw);

        ByteStream in = new ByteStream(out.bytes);
        assertEquals(300, in.readVarint());
        assertEquals(-5, in.readVarint());
        assertEquals(-123456, in.getInt());
        assertEquals(1L << 40 | 9, in.getLong());
        assertEquals(-2, in.getShort());
        assertEquals((byte) 0x80, in.get());
        assertEquals(text, in.getString(ByteStream.utf8Length(text)));
        assertArrayEquals(raw, in.getBytes(raw.length));
        assertEquals(out.position, in.position);
    }

    @Test
    public void getStringReadsBackLongStringsAndTheCharThatEncodesToZero() {
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            longText.append("广告 ad 1\u0001");
        }
        for (String text : new String[]{"x\u0001y", longText.toString()}) {
            ByteStream out = new ByteStream(ByteStream.utf8Length(text));
            out.writeString(text);
            assertEquals(text, new ByteStream(out.bytes).getString(out.bytes.length));
        }
    }
}
