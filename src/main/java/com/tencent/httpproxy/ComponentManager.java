package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IComponentManager;

/**
 * The download engine's optional components; this build carries none.
 */
public class ComponentManager implements IComponentManager {
}
