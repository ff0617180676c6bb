/*
 * Callbacks that BasePoster calls from its main-looper handler: results with a code and an ID
 * string, readiness and end of session.
 */
package com.alibaba.nls.poster;

import com.alibaba.nls.client.SpeechResults.BinaryResult;
import com.alibaba.nls.client.SpeechResults.TextResult;

public interface PosterListener
{

    void onTextResult(TextResult response, int code, String biz);

    void onBinaryResult(BinaryResult response, int code, String biz);

    void onReady();

    void onFinished();
}
