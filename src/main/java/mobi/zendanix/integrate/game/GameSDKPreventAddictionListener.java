/*
 * One callback hands the game the outcome of the check as a single boolean.
 */
package mobi.zendanix.integrate.game;

/**
 * Anti-addiction check result.
 */
public interface GameSDKPreventAddictionListener {
    void onResult(boolean isBreakLimit);
}
