/*
 * Loads drawables packaged as classpath resources under FloatBoxConfig.resourceDir. Plain images
 * are decoded with BitmapDrawable.createFromStream and nine-patch images with NinePatchTool.
 * Exceptions and out-of-memory errors are both logged through DebugLog and give null.
 */
package com.veldezo.zendanix.sdk.floatbox.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.veldezo.zendanix.sdk.floatbox.FloatBoxConfig;

import java.io.InputStream;

import mobi.zendanix.sdk.resource.NinePatchTool;

public class ResourceLoader {
    /**
     * 获取resources下的drawable 资源文件
     * @param filename
     * @return
     */
  public static Drawable loadDrawable(String filename) {
    // With resourceDir "res", loadDrawable("icon.png") looks up "res/icon.png".
    filename = FloatBoxConfig.resourceDir + "/" + filename;
    // try-with-resources closes the stream after decoding, including on return.
    try (InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(filename)) {
      return BitmapDrawable.createFromStream(is, filename);
    }catch(Exception e){
        DebugLog.log("no resource file:" + filename);
    } catch (OutOfMemoryError e) {
        DebugLog.log("out of memory:" + filename);
    }

    return null;
  }

    /**
     * 获取9.png 资源图片
     * @param filename
     * @return
     */
  public static Drawable loadNinePatchDrawable(String filename) {
    filename = FloatBoxConfig.resourceDir + "/" + filename;
    try (InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(filename)) {
      return NinePatchTool.decodeDrawableFromStream(is);
    }catch(Exception e){
        DebugLog.log("no resource file:" + filename);
    } catch (OutOfMemoryError e) {
        DebugLog.log("out of memory:" + filename);
    }

    return null;
  }

}
