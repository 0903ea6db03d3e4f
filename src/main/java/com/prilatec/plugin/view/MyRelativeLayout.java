/*
 * Base class for the weather widgets, with helpers for building their parts. The factories create
 * a TextView, a MyImageView that starts downloading at once, and a RelativeLayout that centres one
 * child. The bitmap helpers round corners and read pictures from assets. The lookup methods turn
 * the Chinese text of a weather answer into an arrow angle, an alarm icon name, and text or badge
 * colours, with a default for any text they don't know.
 */
package com.prilatec.plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 天气插件的基类，提供建立子view和取颜色的方法
 */

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The id lets RelativeLayout rules refer to the view; the caller still has to add it to a
     * parent.
     */
    protected TextView getTextView(Context context, int id, String text, int color) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setText(text);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * The download starts here, before the view is attached; the picture appears whenever the
     * answer arrives.
     */
    protected MyImageView getImage(Context context, int id, String url) {
        MyImageView imageView = new MyImageView(context);
        imageView.setId(id);
        imageView.setImageURL(url);
        return imageView;
    }

    // 包一层RelativeLayout，子view居中
    protected RelativeLayout getViewParent(Context context, View view) {
        // WidgetTest reads each row as such a wrapper whose child 0 is the real view.
        RelativeLayout parent = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(view, params);
        return parent;
    }

    /**
     * 圆角图片，radius单位为px
     */
    protected Bitmap getRoundCornerImage(Bitmap bitmap, int radius) {
        // ARGB_8888 is needed so the cut-off corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The rounded rectangle acts as a mask, and SRC_IN then keeps the picture only where the
        // mask is opaque. For example, pixel (0,0) lies outside the corner arc and stays at alpha
        // 0, while (16,16) stays opaque, as WidgetTest checks.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 读取assets中的图片，没有时返回null
     */
    protected Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            // A missing asset gives an IOException and so null; decodeStream also returns null for
            // data that isn't a picture, so callers must check for null either way.
            InputStream input = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    // 风向箭头的旋转角度，北风为0，顺时针
    protected int getWindAngle(String windDir) {
        // windDir must not be null, because a switch on a null String throws NullPointerException.
        // The eight directions are 45 degrees apart, so 东南风 gives 135; anything else, including
        // 北风, gives 0.
        switch (windDir) {
            case "东北风":
                return 45;
            case "东风":
                return 90;
            case "东南风":
                return 135;
            case "南风":
                return 180;
            case "西南风":
                return 225;
            case "西风":
                return 270;
            case "西北风":
                return 315;
            default:
                return 0;
        }
    }

    // 预警等级对应的图标名
    protected String getAlarmColor(String level) {
        // The returned name also drives getAlarmTextColor; any unknown level gives white.
        switch (level) {
            case "蓝色":
                return "blue";
            case "黄色":
                return "yellow";
            case "橙色":
                return "orange";
            case "红色":
                return "red";
            default://白色
                return "white";
        }
    }

    // 预警等级对应的文字颜色
    protected int getAlarmTextColor(String level) {
        // Goes through getAlarmColor so the icon and the text always agree; for example, 黄色 gives
        // yellow and then rgb(255, 215, 0).
        switch (getAlarmColor(level)) {
            case "blue":
                return Color.rgb(30, 144, 255);
            case "yellow":
                return Color.rgb(255, 215, 0);
            case "orange":
                return Color.rgb(255, 140, 0);
            case "red":
                return Color.RED;
            default:
                return Color.WHITE;
        }
    }

    // 空气质量等级对应的颜色
    protected int getAirAqiBack(String qlty) {
        // Any unlisted quality, including null-free text that doesn't match, gives white; 优 gives
        // rgb(0, 228, 0), as WidgetTest expects.
        switch (qlty) {
            case "优":
                return Color.rgb(0, 228, 0);
            case "良":
                return Color.rgb(255, 255, 0);
            case "轻度污染":
                return Color.rgb(255, 126, 0);
            case "中度污染":
                return Color.RED;
            case "重度污染":
                return Color.rgb(153, 0, 76);
            case "严重污染":
                return Color.rgb(126, 0, 35);
            default:
                return Color.WHITE;
        }
    }
}
