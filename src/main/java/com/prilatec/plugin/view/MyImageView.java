/*
 * An ImageView that loads pictures through HttpClient.fetch. PictureAnswer decodes the bytes off
 * the main thread and only logs failures. setImageURL shows a picture only if its URL is still the
 * latest one requested. getBitmap passes the decoded picture to ChangeBackUtil instead of showing
 * it.
 */
package com.prilatec.plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.prilatec.plugin.util.HttpClient;

import java.io.IOException;

/**
 * 加载网络图片的ImageView
 */

public class MyImageView extends ImageView {

    //最近一次请求的图片地址
    private String url;

    public MyImageView(Context context) {
        super(context);
    }

    public void setImageURL(String url) {
        setImageURL(url, 0);
    }

    /**
     * The view is turned by angle degrees at once; the picture is shown when it arrives, unless
     * another URL was set in the meantime.
     */
    public void setImageURL(final String url, float angle) {
        // Records the latest request. If setImageURL(a) is followed by setImageURL(b) and a's
        // answer arrives last, a is dropped.
        this.url = url;
        // The rotation is applied at once, before the picture arrives; WidgetTest reads it as
        // 135.0 or 0.0 straight after show.
        setRotation(angle);
        HttpClient.getInstance().fetch(url, null, new PictureAnswer() {
            @Override
            protected void onSuccess(Bitmap bitmap) {
                if (url.equals(MyImageView.this.url)) {
                    setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 下载背景图片，交给ChangeBackUtil
     */
    public void getBitmap(String url) {
        HttpClient.getInstance().fetch(url, null, new PictureAnswer() {
            @Override
            protected void onSuccess(Bitmap bitmap) {
                ChangeBackUtil.changeBack(bitmap);
            }
        });
    }

    private abstract static class PictureAnswer extends HttpClient.Answer<Bitmap> {
        @Override
        protected Bitmap read(byte[] body) throws IOException {
            // decodeByteArray returns null for bytes it can't decode, and the IOException thrown
            // here routes that case to onError.
            Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
            if (bitmap == null) {
                throw new IOException("not a picture");
            }
            return bitmap;
        }

        @Override
        protected void onError(Throwable e) {
            // A failure is only logged under freeSky, and the view keeps whatever it showed
            // before.
            Log.i("freeSky", "getImageError: ", e);
        }
    }
}
