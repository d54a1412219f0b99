package com.hio.sdk.common.modle;

/**
 * STAND-IN for the HIO SDK's OAID-support question (not on Maven Central), as HioStats answers it.
 */
public interface OaidSupport {

    boolean isSupport();
}
