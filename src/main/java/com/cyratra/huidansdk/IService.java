/*
 * Common base of the SDK services that ServiceManager builds: each one reports the flag it is
 * stored under and can release what it holds.
 */
package com.cyratra.huidansdk;

public interface IService {
    /**
     * 服务标识，ServiceManager 以此为键保存并返回服务
     */
    String getFlag();

    /**
     * 释放服务
     */
    void release();
}
