/*
 * Holds a key string and a value string; both fields stay mutable after construction.
 */
package com.tencent.qqlive.services.download;

class NamePair {
    String key;
    String value;

    NamePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
