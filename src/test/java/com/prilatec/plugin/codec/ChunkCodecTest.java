/*
 * Drives ChunkCodec through CopyCodec, a subclass that copies its input in blocks of 4, within
 * chunks of a chosen size, between '<' and '>'. The tests fix the order of calls the base class
 * makes. The header is written once, and processBlock is called with what is left of the current
 * chunk, capped at blockSize. The footer follows only when processBlock ends the input with
 * EndOfStreamException. A CodecException instead leaves the output without a footer, and readBytes
 * is shown to fill part of a block and then return -1.
 */
package com.prilatec.plugin.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChunkCodecTest {

    /** A caller's trivial codec: copies blocks of 4 between '<' and '>', ending with the input. */
    private static class CopyCodec extends ChunkCodec {
        private final int chunk;
        /**
         * Records every blockSize passed in, so tests can check how each chunk is split.
         */
        final List<Integer> blocks = new ArrayList<>();

        CopyCodec(int chunk) {
            this.chunk = chunk;
        }

        @Override
        protected int blockSize() {
            return 4;
        }

        @Override
        protected int chunkSize() {
            return chunk;
        }

        @Override
        protected void writeHeader(PushbackInputStream input, OutputStream output) {
            ((ByteArrayOutputStream) output).write('<');
        }

        @Override
        protected void writeFooter(PushbackInputStream input, OutputStream output) {
            ((ByteArrayOutputStream) output).write('>');
        }

        @Override
        protected void processBlock(PushbackInputStream input, OutputStream output, int blockSize) throws IOException {
            blocks.add(blockSize);
            // With nothing left, the copy signals the end; transform treats this as the normal
            // finish and writes the footer.
            if (input.available() == 0) {
                throw new EndOfStreamException();
            }
            byte[] block = new byte[blockSize];
            // Writes only the count readBytes returns, so a short last block such as kl is copied
            // without padding; the available() check keeps that count from being -1.
            output.write(block, 0, readBytes(input, block, 0, blockSize));
        }
    }

    @Test
    public void subclassTransformsChunkByChunkBlockByBlockWithHeaderAndFooter() throws IOException {
        CopyCodec codec = new CopyCodec(10);
        assertEquals("<abcdefghijkl>", new String(codec.transformString("abcdefghijkl"), StandardCharsets.ISO_8859_1));
        // a chunk of 10 in blocks of 4 gives 4, 4, 2; the next chunk ends at the end of the input
        assertEquals(Arrays.asList(4, 4, 2, 4, 4), codec.blocks);
    }

    @Test
    public void aChunkOfZeroStillCallsProcessBlockWithZero() throws IOException {
        CopyCodec codec = new CopyCodec(0);
        // Empty input still gets a header and footer; the single call with 0 throws at once
        // because nothing is available.
        assertEquals("<>", new String(codec.transformString(""), StandardCharsets.ISO_8859_1));
        assertEquals(Arrays.asList(0), codec.blocks);
    }

    @Test
    public void readBytesReturnsAPartialCountThenMinusOne() throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(new byte[] {7, 8});
        byte[] block = new byte[5];
        CopyCodec codec = new CopyCodec(4);
        // Asks for 4 bytes at offset 1 when only 2 exist, so positions 1 and 2 are filled and the
        // rest keep their zeros.
        assertEquals(2, codec.readBytes(input, block, 1, 4));
        assertArrayEquals(new byte[] {0, 7, 8, 0, 0}, block);
        // At the end of the stream the result is -1, not 0.
        assertEquals(-1, codec.readBytes(input, block, 0, 4));
    }

    @Test
    public void theFooterIsWrittenOnlyAfterEndOfStream() {
        ChunkCodec failing = new CopyCodec(4) {
            @Override
            protected void processBlock(PushbackInputStream input, OutputStream output, int blockSize) throws IOException {
                // It is caught as an IOException below and, unlike EndOfStreamException, it passes
                // out of transform.
                throw new CodecException("bad block");
            }
        };
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            failing.transform(new ByteArrayInputStream(new byte[] {1}), output);
            fail();
        } catch (IOException e) {
            assertEquals("bad block", e.getMessage());
        }
        // Only the header was written, because the footer follows only a clean end.
        assertEquals("<", output.toString());
    }
}
