package com.prilatec.plugin.codec;

import java.io.IOException;

/**
 * Exception raised while encoding or decoding.
 */
public class CodecException extends IOException {

  /**
   * @brief Initializes a new instance of the CodecException class.
   *
   * @param what A description of the exception cause.
   */
  public CodecException(String what) {
    // The message becomes the IOException detail message unchanged.
    super(what);
  }
}
