/*
 * Wraps a native speech codec behind two long handles, where zero means none. create builds an
 * encoder or a decoder handle, encode produces output only while an encoder handle is live and
 * prefixes each packet with its length byte, and release destroys whichever handles exist.
 */
package com.alibaba.nls.codec;

import com.nlspeech.nlscodec.NlsCodec2;

import java.util.Arrays;

/** nls codec 编码器 */
public class SpeechEncoder {

  private NlsCodec2 codec = NlsCodec2.b();

  private long encoderHandle = 0;
  private long decoderHandle = 0;

  public boolean isEncoderReady() {
    return encoderHandle != 0;
  }

  /**
   * Returns 0 when there is no encoder or output is null. Otherwise a 40-byte encoded packet gives
   * output[0] = 40, the data in bytes 1 to 40, and a return of 41. Output must hold enc + 1 bytes,
   * and a reader should use & 0xFF on the prefix for lengths over 127.
   */
  public int encode(short[] input, int inOffset, int inLength, byte[] output) {
    int result = 0;
    if (isEncoderReady() && output != null) {
      byte[] temp = new byte[output.length];
      int enc = codec.encode(encoderHandle, Arrays.copyOfRange(input, inOffset, inOffset + inLength), 0, temp);
      // 第一个字节存放编码后的长度，其后为编码数据
      output[0] = (byte) enc;
      System.arraycopy(temp, 0, output, 1, enc);
      result = enc + 1;
    }
    return result;
  }

  /**
   * Zeroing each handle after it is destroyed makes repeated calls skip the destroy.
   */
  public void release() {
    if (encoderHandle != 0) {
      codec.destroyEncoder(encoderHandle);
      encoderHandle = 0;
    }
    if (decoderHandle != 0) {
      codec.destroyDecoder(decoderHandle);
      decoderHandle = 0;
    }
  }

  /**
   * A zero handle from the codec is reported as false; create(false) touches only the decoder
   * handle.
   */
  public boolean create(boolean isEncoder) {
    boolean result = true;
    if (isEncoder) {
      encoderHandle = codec.createEncoder();
      result = encoderHandle != 0;
    } else {
      decoderHandle = codec.createDecoder();
      result = decoderHandle != 0;
    }
    return result;
  }
}
