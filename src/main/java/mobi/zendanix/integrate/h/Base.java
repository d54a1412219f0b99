package mobi.zendanix.integrate.h;

/**
 * Base type offering a reset hook; the default implementation does nothing.
 **/

public class Base {
    public void reset() {

    }
}
