package mobi.zendanix.pay.judge.check;

/**
 * What the pay judge checks. CHECK_PACKAGE sends the game config's CHECK_PACKAGE value.
 */
public enum PayCheckType {
    CHECK_PACKAGE
}
