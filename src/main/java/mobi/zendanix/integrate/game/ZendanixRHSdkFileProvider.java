package mobi.zendanix.integrate.game;

import android.support.v4.content.FileProvider;

/**
 * @see android.support.v4.content.FileProvider
 */
public class ZendanixRHSdkFileProvider extends FileProvider {
}
