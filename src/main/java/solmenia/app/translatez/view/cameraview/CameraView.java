package solmenia.app.translatez.view.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Back camera preview through android.hardware.Camera. start() opens the camera and shows the
 * preview, stop() releases it; takePicture() hands the JPEG and its upright bitmap to a Callback.
 * Preview and picture sizes are the largest ones with the 4:3 aspect ratio, or the first the
 * camera offers when none has it.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private FlashMode flash = FlashMode.DEFAULT;
    private CaptureMode captureMode = CaptureMode.DEFAULT;
    private int displayOrientation;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the back camera, unless it is open already, and starts its preview. Returns false
     * when there is no camera or it cannot be opened.
     */
    public boolean start() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (camera == null)
                return false;
            setupCamera();
        }
        startPreview();
        return true;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public FlashMode getFlash() {
        return flash;
    }

    public void setFlash(FlashMode flash) {
        this.flash = flash;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            applyFlash(parameters);
            camera.setParameters(parameters);
        }
    }

    /**
     * The preview stops with the shot; start() shows it again.
     */
    public void takePicture(final Callback callback) {
        if (camera == null)
            return;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                callback.onPictureTaken(data, decodeUpright(data));
            }
        });
    }

    private Bitmap decodeUpright(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || displayOrientation == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(displayOrientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void setupCamera() {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size previewSize = chooseSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null)
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = chooseSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null)
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // Pictures focus for stills, videos for motion.
        String focusMode = captureMode == CaptureMode.PICTURE ?
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(focusMode))
            parameters.setFocusMode(focusMode);

        applyFlash(parameters);
        camera.setParameters(parameters);

        displayOrientation = computeDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);
    }

    private void applyFlash(Camera.Parameters parameters) {
        String mode = flash == FlashMode.ON ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        // Cameras without a flash list no flash modes.
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode))
            parameters.setFlashMode(mode);
    }

    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty())
            return null;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (AspectRatio.of(size.width, size.height).equals(DEFAULT_ASPECT_RATIO)
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    /**
     * Degrees the back camera's image turns to stand upright on the current screen rotation.
     */
    private int computeDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        if (camera == null || surfaceHolder == null)
            return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null)
            camera.stopPreview();
    }

    public interface Callback {
        /**
         * jpeg is the picture as the camera wrote it; bitmap is the same picture turned upright,
         * or null when the data does not decode.
         */
        void onPictureTaken(byte[] jpeg, Bitmap bitmap);
    }
}
