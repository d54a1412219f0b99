package com.bun.supplier;

/**
 * STAND-IN for the MSA OAID SDK's identifier supplier (an .aar not on Maven Central), with the
 * member MiitHelper reads.
 */
public interface IdSupplier {

    String getOAID();
}
