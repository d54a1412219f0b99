package mobi.zendanix.integrate.game;

/**
 * Listener for a welcome screen; it has no callbacks yet.
 */
public interface GameSDKWelcomeListener {
}
