/*
 * Checks the gzip container through FileIO's write and read paths. The test gzips a payload,
 * writes a header with the zipped length, appends the zipped bytes, and reads the result back
 * through ReadFromStream.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The container every app's verb data uses: an "AIFF" header, then gzip. */
public class FileIOTest {

    private static byte[] container(int header, byte[] payload) throws Exception {
        byte[] zipped = FileIO.GzipBytes(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileIO.WriteRiffHeader(header, zipped.length, out);
        out.write(zipped);
        return out.toByteArray();
    }

    @Test
    public void readsBackWhatWasWrittenWithAnyHeaderLength() throws Exception {
        byte[] payload = "\nConjugation\navoir\n\u00eatre\n".getBytes(StandardCharsets.UTF_8);
        // Header values 1 and 16 must both give back the exact payload bytes.
        for (int header : new int[] {1, 16}) {
            byte[] read = FileIO.ReadFromStream(new ByteArrayInputStream(container(header, payload)), true, true);
            assertArrayEquals(payload, read);
        }
    }

    @Test
    public void ungzipsAPayloadOfThreeMegabytes() throws Exception {
        // A zero-filled buffer of 3,000,000 bytes whose last byte is 'x', so a read that stops
        // early fails on that byte.
        byte[] payload = new byte[3000000];
        payload[payload.length - 1] = 'x';
        assertArrayEquals(payload, FileIO.UngzipBytes(FileIO.GzipBytes(payload)));
    }
}
