// Stand-in for the second ad SDK's banner size, under the shrunk name the app was built with; a is
// the standard banner.
package com.facebook.ads;

public class e {
    public static final e a = new e(320, 50);

    final int width;
    final int height;

    private e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
