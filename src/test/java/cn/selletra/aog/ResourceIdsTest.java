package cn.selletra.aog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The hand-written R classes that the code compiles against agree with the ids aapt2 gave. */
public class ResourceIdsTest {

    @Test
    public void handWrittenIdsEqualTheLinkedOnes() throws Exception {
        String aapt = new String(Files.readAllBytes(Paths.get("target/aapt-r/cn/selletra/aog/R.java")),
                StandardCharsets.UTF_8);
        Map<String, Integer> linked = new HashMap<>();
        String type = null;
        for (String line : aapt.split("\n")) {
            Matcher c = Pattern.compile("class (\\w+)").matcher(line);
            Matcher f = Pattern.compile("int (\\w+)=0x([0-9a-f]+);").matcher(line);
            if (c.find()) {
                type = c.group(1);
            } else if (f.find()) {
                linked.put(type + "/" + f.group(1), (int) Long.parseLong(f.group(2), 16));
            }
        }
        int checked = 0;
        for (Class<?> r : new Class<?>[] {com.zendanix.wsxy.valmelor.R.class, mobi.zendanix.integrate.xkyx.R.class}) {
            for (Class<?> inner : r.getDeclaredClasses()) {
                for (Field field : inner.getDeclaredFields()) {
                    String key = inner.getSimpleName() + "/" + field.getName();
                    assertTrue("aapt2 has no " + key, linked.containsKey(key));
                    assertEquals(key, (int) linked.get(key), field.getInt(null));
                    checked++;
                }
            }
        }
        assertEquals(24, checked);
    }
}
