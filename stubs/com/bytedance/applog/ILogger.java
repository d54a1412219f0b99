package com.bytedance.applog;

/**
 * STAND-IN for AppLog's logger (not on Maven Central), as ToutiaoStats implements it.
 */
public interface ILogger {

    void log(String message, Throwable throwable);
}
