package mobi.zendanix.integrate.game;

/**
 * Listener for the developMethod hooks; it has no callbacks yet.
 */
public interface GameSDKDevelopListener {
}
