/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
