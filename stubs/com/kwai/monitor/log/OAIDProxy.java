package com.kwai.monitor.log;

/**
 * STAND-IN for Kuaishou's OAID question (not on Maven Central), as KuaishouStats answers it.
 */
public interface OAIDProxy {

    String getOAID();
}
