// Stand-in for the sampling config model of the reporting SDK (outside code, not served by any
// registry): report rates in percent by result code, and the rate for the other codes.
package com.tencent.model;

import java.util.Map;

public class SamplingConfig {
    public Map sampleRates;
    public Byte defaultRate;
}
