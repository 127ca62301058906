package cn.bingoogolapple.qrcode.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the QR scanner's camera view. The camera is a device and is not rebuilt: the view
 * keeps whether the camera is open and whether it scans, and hands a decoded text to its delegate.
 */
public abstract class e extends FrameLayout {

    public interface a {
        /** A decoded text. */
        void a(String result);

        /** The camera could not be opened. */
        void b_();
    }

    private a delegate;
    private boolean cameraOpen;
    private boolean scanning;

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(a delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera. */
    public void a() {
        cameraOpen = true;
    }

    /** Shows the scan frame. */
    public void c() {
    }

    /** Closes the camera, which ends scanning. */
    public void d() {
        cameraOpen = false;
        scanning = false;
    }

    /** Starts scanning. */
    public void e() {
        scanning = true;
    }

    /** Releases the scanner. */
    public void h() {
        d();
        delegate = null;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** The camera decoded a code: while scanning, scanning stops and the delegate gets the text. */
    public void onDecoded(String text) {
        if (cameraOpen && scanning && delegate != null) {
            scanning = false;
            delegate.a(text);
        }
    }
}
