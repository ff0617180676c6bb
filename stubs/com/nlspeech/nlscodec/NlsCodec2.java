// Stand-in for the NLS native speech codec (a JNI library that cannot be loaded here). Its encoders
// store each sample as its high byte (8-bit PCM), from the offset on, as many as the output holds.
// It makes no decoder: that handle is 0, which SpeechEncoder reads as "not ready".
package com.nlspeech.nlscodec;

public class NlsCodec2 {

  private static final NlsCodec2 INSTANCE = new NlsCodec2();

  private long encoders;

  public static NlsCodec2 b() {
    return INSTANCE;
  }

  public long createEncoder() {
    return ++encoders;
  }

  public long createDecoder() {
    return 0;
  }

  public int encode(long handle, short[] input, int offset, byte[] output) {
    int count = Math.min(input.length - offset, output.length);
    for (int i = 0; i < count; i++) {
      output[i] = (byte) (input[offset + i] >> 8);
    }
    return count;
  }

  public void destroyEncoder(long handle) {
  }

  public void destroyDecoder(long handle) {
  }
}
