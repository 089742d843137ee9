package app.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.barcode.QrResult;

import java.util.ArrayDeque;

/**
 * Stand-in for the camera barcode reader screen (a camera is a device). It reads the frames of the
 * stand-in CAMERA when it resumes; the first frame that holds a code goes to onTransitionState,
 * which by default returns it under EXTRA_RESULT and closes the screen. The extras
 * "key_auto_focus" and "key_use_flash" have no lens to set up here. Its screen is the app's layout
 * "activity_barcode" (an app overrides a library's layout so), over a black preview.
 */
public class ScanExtras extends AppCompatActivity {
    public static final String EXTRA_RESULT = "key_captured_barcode";
    public static final Camera CAMERA = new Camera();

    /** What the lens sees: a test shows frames, each with the text of a code in it or none (""). */
    public static final class Camera {
        private final ArrayDeque<String> frames = new ArrayDeque<>();

        public synchronized void show(String frame) {
            frames.add(frame);
        }

        synchronized String nextFrame() {
            return frames.poll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_barcode", "layout", getPackageName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (String frame = CAMERA.nextFrame(); frame != null; frame = CAMERA.nextFrame()) {
            if (!TextUtils.isEmpty(frame)) {
                onTransitionState(new QrResult(frame));
                return;
            }
        }
    }

    public void onTransitionState(QrResult result) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }
}
