/*
 * Checks two BitmapUtils helpers under Robolectric: decoding an image file sampled down to a
 * requested size, and scaling a bitmap that cannot be modified to its own size.
 */
package mobi.zendanix.integrate.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

    @Test
    public void aTallImageIsSampledDownToTheRequestedHeight() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        // A 100×800 PNG asked for at 50×50 must come back 50 high, which takes the 800 rows down
        // by a factor of 16.
        ImageIO.write(new BufferedImage(100, 800, BufferedImage.TYPE_INT_RGB), "png", file);
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getPath(), 50, 50);
        assertEquals(50, bitmap.getHeight());
    }

    @Test
    public void scalingAnImmutableBitmapToItsOwnSizeLeavesAUsableBitmap() {
        // copy with false makes an immutable bitmap, the case the scaler has to cope with.
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap scaled = BitmapUtils.scaleBitmap(source, 40, 40);
        // Scaling to the same 40×40 must not hand back a recycled bitmap.
        assertFalse(scaled.isRecycled());
        assertEquals(40, scaled.getWidth());
    }
}
