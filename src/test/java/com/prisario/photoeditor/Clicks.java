package com.prisario.photoeditor;

import com.lb.library.ClickGuard;

import java.lang.reflect.Field;

/**
 * ClickGuard's last click is static, while each test's clock starts again: a click time left by an
 * earlier test would hold up this test's clicks.
 */
public class Clicks {

    public static void resetGuard() throws Exception {
        Field lastClick = ClickGuard.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }
}
