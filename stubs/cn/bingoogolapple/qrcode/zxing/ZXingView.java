package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.a.e;

/** Stand-in for the QR scanner's ZXing camera view. */
public class ZXingView extends e {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
