// Stand-in for the NLS native speech codec (a JNI library that cannot be loaded here). It makes no
// encoder or decoder: every handle is 0, which SpeechEncoder reads as "not ready", and encode
// writes nothing.
package com.nlspeech.nlscodec;

public class NlsCodec2 {

  private static final NlsCodec2 INSTANCE = new NlsCodec2();

  public static NlsCodec2 b() {
    return INSTANCE;
  }

  public long createEncoder() {
    return 0;
  }

  public long createDecoder() {
    return 0;
  }

  public int encode(long handle, short[] input, int offset, byte[] output) {
    return 0;
  }

  public void destroyEncoder(long handle) {
  }

  public void destroyDecoder(long handle) {
  }
}
