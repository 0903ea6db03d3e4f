/*
 * Checks two view parts with real pixel drawing: CircleImageView's size and fill, and
 * ChangeBackUtil handing one bitmap to each of its registered slots.
 */
package com.prilatec.plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPartsTest {

    @Test
    public void circleImageViewIsSquareAndDrawsAFilledCircleOfItsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleImageView circle = new CircleImageView(activity, Color.RED);
        // Given exactly 100 by 60, the view measures 60 by 60, so it takes the smaller side.
        circle.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        assertEquals(60, circle.getMeasuredWidth());
        assertEquals(60, circle.getMeasuredHeight());
        circle.layout(0, 0, 60, 60);
        Bitmap drawn = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(drawn));
        // With a radius of 30 around (30,30), the centre and (30,2), which is 28 away, are red,
        // while the corner (2,2), about 39.6 away, stays transparent.
        assertEquals(Color.RED, drawn.getPixel(30, 30));
        assertEquals(Color.RED, drawn.getPixel(30, 2));
        assertEquals(0, drawn.getPixel(2, 2));
    }

    @Test
    public void changeBackHandsOneBitmapToEveryRegisteredSlotAndSkipsEmptyOnes() {
        List<Bitmap> vertical = new ArrayList<>();
        List<Bitmap> rightLarge = new ArrayList<>();
        // ChangeBackUtil keeps its slots statically, so setHBackInterface and setLLBackInterface
        // are given null here to clear whatever other tests left behind.
        ChangeBackUtil.setVBackInterface(vertical::add);
        ChangeBackUtil.setHBackInterface(null);
        ChangeBackUtil.setLLBackInterface(null);
        ChangeBackUtil.setRLBackInterface(rightLarge::add);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // One changeBack call passes the same instance to each registered slot once and skips the
        // null slots without failing.
        ChangeBackUtil.changeBack(bitmap);
        assertEquals(1, vertical.size());
        assertSame(bitmap, vertical.get(0));
        assertEquals(1, rightLarge.size());
        assertSame(bitmap, rightLarge.get(0));
    }
}
