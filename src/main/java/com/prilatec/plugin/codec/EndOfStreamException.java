package com.prilatec.plugin.codec;

import java.io.IOException;

/**
 * Signals that no more blocks can be processed; ends {@link ChunkCodec#transform}.
 */
public class EndOfStreamException extends IOException {
}
