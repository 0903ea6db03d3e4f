/*
 * A ChangeBackUtil slot that receives each downloaded background; with one method, list::add can
 * implement it.
 */
package com.prilatec.plugin.view;

import android.graphics.Bitmap;

/**
 * 背景图片更新接口
 */

public interface ChangeBackInterface {

    void setBitmap(Bitmap bitmap);
}
