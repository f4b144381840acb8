package com.tencent.httpproxy.api;

/**
 * The download engine's optional components.
 */
public interface IComponentManager {
}
