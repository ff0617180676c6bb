// Stand-in for the NLS client core's recognition settings; the poster layer only carries it.
package com.alibaba.nls.client.core.config;

public class RecognitionConfig {
}
