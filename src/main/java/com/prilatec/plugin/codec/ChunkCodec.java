package com.prilatec.plugin.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Base class for codecs that process their input in chunks split into blocks.
 */
public abstract class ChunkCodec
{
    /**
     * Size of one block passed to processBlock. It must be positive, or the block loop in
     * transform never advances.
     */
    protected abstract int blockSize();
    protected abstract int chunkSize();

    protected void writeHeader(PushbackInputStream input, OutputStream output) {
    }
    protected void writeFooter(PushbackInputStream input, OutputStream output) {
    }

    /**
     * Called at the start of every chunk. By default every chunk has the fixed length chunkSize().
     */
    protected int readBlockLength(PushbackInputStream input, OutputStream output) {
        return chunkSize();
    }

    protected void endBlock(PushbackInputStream input, OutputStream output) {
    }
    /**
     * By default the stream ends at once, so a subclass that does not override this writes only
     * the header and footer.
     */
    protected void processBlock(PushbackInputStream input, OutputStream output, int blockSize) throws IOException {
        throw new EndOfStreamException();
    }

    /**
     * Read bytes from input stream.
     *
     * @param input stream to read from
     * @param block block buffer, pointer to store read bytes
     * @param offset block offset
     * @param requiredBytes required bytes to read
     *
     * @return read bytes, can be less than required bytes
     */
    protected int readBytes(InputStream input, byte[] block, int offset, int requiredBytes) throws IOException {
        for (int i = 0; i < requiredBytes; i ++) {
            int letter = input.read();

            if (letter == -1) {
                // Возвращаем -1 только в том случае, если ещё ничего не удалось прочесть
                // Если надо было отрезать четыре байта, а нашли лишь два, то следует вернуть два байта
                // Но на следующем вызове readBytes вернуть -1, то есть тут обрабатываем только начальное значение

                return i == 0 ? -1 : i;
            }

            block[i + offset] = (byte) letter;
        }

        return requiredBytes;
    }

    public void transform(InputStream input, OutputStream output) throws IOException {
        PushbackInputStream pushback = new PushbackInputStream(input);

        writeHeader(pushback, output);

        try {
            // Runs until processBlock throws EndOfStreamException
            while (true) {
                int currentChunkSize = readBlockLength(pushback, output);
                int currentOffset = 0;

                // The strict less-than leaves the last block, full or partial, for the branch
                // below. With a chunk of 10 and a block of 4, two blocks of 4 run here and then
                // one of 2. A chunk of 0 still calls processBlock with 0.
                for (; currentOffset + blockSize() < currentChunkSize; currentOffset += blockSize()) {
                    processBlock(pushback, output, blockSize());
                }

                if (currentOffset + blockSize() == currentChunkSize) {
                    processBlock(pushback, output, blockSize());
                } else {
                    processBlock(pushback, output, currentChunkSize - currentOffset);
                }

                endBlock(pushback, output);
            }
        } catch (EndOfStreamException e) {
            // The footer is written only on EndOfStreamException; any other IOException leaves
            // transform without it.
            writeFooter(pushback, output);
        }
    }

    /**
     * Transforms the low byte of each character of a string.
     *
     * @param what string to transform.
     *
     * @return transformed bytes.
     */
    public byte[] transformString(String what) throws IOException {
        byte[] bytes = new byte[what.length()];
        // This deprecated getBytes keeps only the low eight bits of each char, giving one byte per
        // char with no charset.
        what.getBytes(0, what.length(), bytes, 0);

        ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();

        transform(byteInput, byteOutput);

        return byteOutput.toByteArray();
    }
}
