package com.bun.supplier;

/**
 * STAND-IN for the MSA OAID SDK's result listener (an .aar not on Maven Central), as MiitHelper
 * implements it.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
