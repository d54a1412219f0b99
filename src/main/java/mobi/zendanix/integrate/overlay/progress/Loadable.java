package mobi.zendanix.integrate.overlay.progress;

/**
 * A loading indicator that a request shows while it runs and closes when it ends.
 */
public interface Loadable {

	void show();

	void close();
}
