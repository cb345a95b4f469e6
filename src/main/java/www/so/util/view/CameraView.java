/*
 * Shows a live back-camera preview in a SurfaceView and takes JPEG photos. The surface callbacks
 * drive the camera: surfaceCreated opens it, surfaceChanged sets the picture format, a preview
 * size chosen by DecodeHelper and the display rotation, then starts the preview, and
 * surfaceDestroyed releases it. mCamera and mCameraIsRuning are the shared state, and onStop,
 * onStart, reqCamFocus and takePicture do nothing while mCamera is null. The no-argument
 * takePicture decodes the photo to a Bitmap and hands it to the ICamaraListenner set with
 * setCamaraListenner.
 */
package www.so.util.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.client.DecodeHelper;

/**
 * 照相界面类
 * 
 */
public class CameraView extends SurfaceView implements
		SurfaceHolder.Callback {

	private SurfaceHolder holder = null;// surfaceView生命周期
	private Camera mCamera = null;// 摄像头类
	private boolean mCameraIsRuning = false;// 摄像头是否开启
	private ICamaraListenner mListenner = null;// 拍照响应事件

	/**
	 * Applied to the camera only inside setCamera, so a callback set after the preview has started
	 * takes effect only on the next surfaceChanged.
	 */
	Camera.PreviewCallback mPreviewCallBack = null;

	/**
	 * 拍照完成回调
	 */
	private Camera.PictureCallback camerajpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				Log.i("PictureCallback", "onPictureTaken");
				// Decodes the JPEG bytes from takePicture into a full-size Bitmap; a null result
				// means the data could not be decoded and is only logged, so the listener is
				// called only on success.
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bm != null) {
					Log.i("PictureCallback", "bm is not null");
					if (mListenner != null) {
						mListenner.onTakePicture(bm);
					}
				} else {
					error("PictureCallback", "创建相片失败");
				}
			} catch (OutOfMemoryError e) {
				error("PictureCallback", e.getMessage());
			} catch (Exception e) {
				error("PictureCallback", e.getMessage());
			}
		}
	};

	public Context mContext = null;

	/**
	 * @param context
	 */
	public CameraView(Context context) {
		super(context);
		mContext = context;
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	/**
	 * 摄像头是否在运行
	 * 
	 * @return
	 */
	public boolean IsRuning() {
		return mCameraIsRuning;
	}

	/**
	 * 得到摄像头
	 * 
	 * @return
	 */
	public Camera GetCamera() {
		return mCamera;
	}

	/**
	 * the camera will stop
	 */
	public void onStop() {
		// The flag makes repeated onStop or onStart calls do nothing, so stopPreview and
		// startPreview are not called twice in a row.
		if (mCamera != null) {
			if (mCameraIsRuning) {
				mCamera.stopPreview();
				mCameraIsRuning = false;
			}
		}

	}

	/**
	 * the camera will start
	 */
	public void onStart() {
		if (mCamera != null) {
			if (!mCameraIsRuning) {
				mCamera.startPreview();
				mCameraIsRuning = true;
			}
		}
	}

	/**
	 * 打开摄像头
	 * 
	 */
	private void createCamera() {
		if (this.mCamera == null) {
			try {
				// Camera.open opens the first back-facing camera; if it throws, for example
				// because another app holds the camera, mCamera stays null and later steps are
				// skipped.
				mCamera = Camera.open();
			} catch (Exception e) {
				error("surfaceCreated", e.getMessage());
				mCamera = null;
			}
		}
	}

	/**
	 * open the Camera and start the priview
	 * 
	 * @param w
	 * @param h
	 */
	private void setCamera(int w, int h) {
		if (this.mCamera == null) {
			createCamera();
		}
		try {
			if (mCamera != null) {
				// The preview is stopped before its parameters, such as the preview size, are
				// changed.
				if (mCameraIsRuning) {
					this.mCamera.stopPreview();
				}
				Camera.Parameters parameters = this.mCamera.getParameters();
				parameters.setPictureFormat(PixelFormat.JPEG);
				// DecodeHelper picks, from the sizes the camera offers, a preview size for the
				// screen resolution.
				DecodeHelper decodeHelper = new DecodeHelper(mContext);
				Point screenSize = decodeHelper.getScreenResolution();
				Point bestPreviewSize = decodeHelper
						.findBestPreviewSizeValue(parameters, screenSize);
				parameters.setPreviewSize(bestPreviewSize.x,
						bestPreviewSize.y);

				// Camera sensors are mounted landscape, so in portrait the display is rotated 90
				// degrees to show the preview upright.
				if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");
					this.mCamera.setDisplayOrientation(90);
				} else {
					parameters.set("orientation", "landscape");
					this.mCamera.setDisplayOrientation(0);
				}
				this.mCamera.setParameters(parameters);
				// The preview needs the holder's surface; this runs from surfaceChanged, after the
				// surface exists.
				this.mCamera.setPreviewDisplay(holder);
				if (mPreviewCallBack != null)
					this.mCamera.setPreviewCallback(mPreviewCallBack);
				this.mCamera.startPreview();
				mCameraIsRuning = true;
			}

		} catch (Exception e) {
			// Any failure releases the camera, so the next surface callback starts again from a
			// fresh open.
			error("setCamera", e.getMessage());
			resetCamera();
		}

	}

	public void resetCamera() {
		if (mCamera != null) {
			if (mCameraIsRuning) {
				// The preview callback is cleared before stopping, so no frame reaches it after
				// the camera is released.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
			}
			// release frees the camera for other apps; nulling the field lets createCamera open it
			// again.
			mCamera.release();
			mCamera = null;
		}
		mCameraIsRuning = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		resetCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		createCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		setCamera(320, 240);
	}

	/**
	 * 设置拍照事件
	 */
	public void setCamaraListenner(ICamaraListenner listenner) {
		mListenner = listenner;
	}

	/**
	 * 设置预览回调
	 */
	public void setPreviewCallback(Camera.PreviewCallback previewCallBack) {
		mPreviewCallBack = previewCallBack;
	}

	/**
	 * 请求自动对焦
	 */
	public void reqCamFocus(Camera.AutoFocusCallback mFocusCallback) {
		if (mCamera != null) {
			try {
				// Exceptions from autoFocus are logged, and the camera stays open.
				mCamera.autoFocus(mFocusCallback);
			} catch (Exception e) {
				error("reqCamFocus", e.getMessage());
			}
		}
	}

	/**
	 * 拍照
	 * 
	 * @param jpegCallback
	 */
	public void takePicture(Camera.PictureCallback jpegCallback) {
		if (mCamera != null) {
			try {
				mCamera.takePicture(null, null, jpegCallback);
				// Taking a picture stops the preview; onStart starts it again.
				mCameraIsRuning = false;
			} catch (Exception e) {
				error("PictureCallback", e.getMessage());
				// Unlike a failed focus request, a failed capture releases the camera.
				resetCamera();
			}

		}
	}

	/**
	 * 拍照
	 */
	public void takePicture() {
		takePicture(camerajpegCallback);
	}

	/**
	 * 错误信息打印
	 * 
	 * @param tag
	 * @param e
	 */
	private void error(String tag, String e) {
		// Errors are only logged at info level and never rethrown.
		Log.i(tag, e);
	}

}
