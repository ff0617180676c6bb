// Stand-in for the NLS client core's result types: a text result (the peer's text and how many
// audio bytes it had) and a binary result (raw bytes).
package com.alibaba.nls.client;

import java.io.Serializable;

public class SpeechResults {

  public static class TextResult implements Serializable {
    public String text;
    public int audioBytes;

    public TextResult(String text, int audioBytes) {
      this.text = text;
      this.audioBytes = audioBytes;
    }
  }

  public static class BinaryResult implements Serializable {
    public byte[] data;
  }
}
