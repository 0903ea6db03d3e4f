/*
 * Broadcasts one Bitmap to up to four statically registered ChangeBackInterface listeners. Each
 * setter replaces its own slot, and changeBack passes the same bitmap to every slot that is
 * non-null at call time, in the order V, H, LL, RL.
 */
package com.prilatec.plugin.view;

import android.graphics.Bitmap;

/**
 * 天气更新通知工具类
 */

public class ChangeBackUtil {
    /**
     * A static slot keeps its listener referenced until it is replaced; passing null to a setter
     * empties that slot, and changeBack then skips it.
     */
    private static ChangeBackInterface interV;
    private static ChangeBackInterface interH;
    private static ChangeBackInterface interLL;
    private static ChangeBackInterface interRL;

    public static void setVBackInterface(ChangeBackInterface anInterface) {
        interV = anInterface;
    }

    public static void setHBackInterface(ChangeBackInterface anInterface) {
        interH = anInterface;
    }

    public static void setLLBackInterface(ChangeBackInterface anInterface) {
        interLL = anInterface;
    }

    public static void setRLBackInterface(ChangeBackInterface anInterface) {
        interRL = anInterface;
    }

    public static void changeBack(Bitmap bitmap) {
        if (interV != null)
            interV.setBitmap(bitmap);
        if (interH != null)
            interH.setBitmap(bitmap);
        if (interLL != null)
            interLL.setBitmap(bitmap);
        if (interRL != null)
            interRL.setBitmap(bitmap);
    }
}
