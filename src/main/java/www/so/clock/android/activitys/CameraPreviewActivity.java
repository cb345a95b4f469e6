/*
 * Runs a full-screen camera preview that repeatedly decodes QR codes from the area inside a
 * viewfinder frame and shows each result in a dialog. The surface callbacks drive the camera:
 * surfaceCreated opens it, surfaceChanged sizes and starts the preview and then launches a
 * background decode loop, and surfaceDestroyed stops and releases it. The camera's preview
 * callback stores the latest frame in a shared field, which the decode thread polls. A timer posts
 * a focus request every three seconds, and the main-thread handler also receives decode results.
 * The isStop and mDecodeOk flags stop or pause the loop, and the dialog buttons restart it.
 */
package www.so.clock.android.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.DecodeFormatManager;
import com.google.zxing.client.DecodeHelper;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.ViewfinderResultPointCallback;
import com.google.zxing.client.ViewfinderView;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import www.android.soweather.R;
import www.so.util.common.HaloToast;

public class CameraPreviewActivity extends BaseActivity implements
		Handler.Callback, SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * Message codes for mHandler: a timer tick that asks for autofocus, and a successful decode
	 * whose text is carried in msg.obj.
	 */
	private final static int MSG_REQ_FOCUS = 1;
	private final static int MSG_DECODE_OK = 2;

	private final static String TAG = "Camer Preview";
	/**
	 * Decoder hints: QR formats only, plus a callback that passes found points to the viewfinder.
	 */
	private Map<DecodeHintType, Object> hints;

	private SurfaceHolder mHolder;
	private SurfaceView mSurfaceView;
	private Camera mCamera;
	private DecodeHelper mDecodeHelper;
	private Point screenResolution;

	/**
	 * Preview size picked in surfaceChanged. The decode loop reads it as the frame width and
	 * height, so it must be set before any decode thread starts.
	 */
	private Point cameraResolution;
	private Camera.Parameters parameters=null;

	private Timer mTimer;
	private TimerTask mTTask;
	private boolean mTimerRunning;
	private Handler mHandler;
	/**
	 * Latest preview frame, written by the camera callback and read by the decode thread. It stays
	 * null until the first frame arrives.
	 */
	private byte[] mPrewframe;
	private boolean mPreviewRunning;

	private ViewfinderView mViewfinderView;
	private ViewfinderResultPointCallback mResultPointCallback;

	public static final String DECODE_STR = "decode_str";
	// about qr code
	private MultiFormatReader multiFormatReader;
	private Collection<BarcodeFormat> decodeFormats;
	private CheckBox light_onOff;

	/**
	 * Set once a decode succeeds, which makes the decode loop idle until a new run clears it.
	 */
	boolean mDecodeOk = false;
	/**
	 * Exit flag for the decode loop, checked on each pass.
	 */
	boolean isStop = false;
	Camera.AutoFocusCallback mFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {

		}

	};
	Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			mPrewframe = data;
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceStaet) {
		super.onCreate(savedInstanceStaet);

		Log.e(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.camera_decode_activity);
		mDecodeHelper = new DecodeHelper(CameraPreviewActivity.this);
		screenResolution = mDecodeHelper.getScreenResolution();
		mViewfinderView =(ViewfinderView) findViewById(R.id.viewfinder_view);
		mViewfinderView.setVisibility(View.INVISIBLE);
		scanAnimation();
		initDecodeParams();
		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The task first fires after 1000 ms and then every 3000 ms on a daemon timer thread. It
		// only posts a message, so autoFocus itself runs on the main thread in handleMessage.
		mTTask = new TimerTask() {

			@Override
			public void run() {
				if (mTimerRunning) {
					Message msg = new Message();
					msg.what = MSG_REQ_FOCUS;
					mHandler.sendMessage(msg);
				}
			}

		};
		mTimer = new Timer(true);
		mTimer.schedule(mTTask, 1000, 3000);
		mTimerRunning = true;
		mHandler = new Handler(this);
		
		this.initStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops the focus ticks.
		mTimer.cancel();
	}

	private void initDecodeParams() {
		mResultPointCallback = new ViewfinderResultPointCallback(mViewfinderView);
		// The hint map is filled before setHints so the reader sees both the format set and the
		// point callback.
		decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
		decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				mResultPointCallback);
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		
		light_onOff=(CheckBox) findViewById(R.id.on_or_off);
		light_onOff.setOnClickListener(this);
	}

	public void reqCamFocus() {
		if (mCamera != null)
			mCamera.autoFocus(mFocusCallback);
	}

	/**
	 * Returns true only for focus ticks. Any other message returns false, so the Handler's own
	 * handling may still run after a decode result is shown.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = true;
		if (msg.what == MSG_REQ_FOCUS) {
			reqCamFocus();
		} else {
			if (msg.what == MSG_DECODE_OK && msg.obj != null) {
				dealQrCode((String) msg.obj);
			}
			ret = false;
		}

		return ret;
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	public static String getTime(int a) {
		String t = "";
		if (a < 10) {
			t = "0" + a + "";
		} else
			t = a + "";
		return t;
	}

	private void initStatus() {
		// Reads the saved flags with defaults: autoopen false and autosave true.
		SharedPreferences share = this.getSharedPreferences("config", MODE_PRIVATE);
		if (share != null) {
			open = share.getBoolean("autoopen", false);
			save = share.getBoolean("autosave", true);
		}
	}

	private void dealQrCode(String qrInfo) {
		if (qrInfo != null) {
			if (qrInfo.toLowerCase().indexOf("www.") == 0) {
				qrInfo = "http://" + qrInfo;
			}
			QRInfos = qrInfo;

			// Links get a dialog with open and cancel buttons. Other text gets a dialog with only
			// the cancel action, which restarts scanning.
			if (qrInfo.toLowerCase().indexOf("http://") == 0) {
				HaloToast.showInfoDialogE(this, getResources().getString(
						R.string.app_name), "扫码信息为:" + qrInfo,
						btnOkClickLietener, btnCancelClickLietener,
						"打开连接", "取消");
			} else {
				HaloToast.showInfoDialog(this, getResources().getString(
						R.string.app_name), "扫码信息为:" + qrInfo,
						btnCancelClickLietener);
			}
		}
	}

	/**
	 * Last decoded text, kept so openUrl can use it after the dialog closes.
	 */
	private String QRInfos = null;
	DialogInterface.OnClickListener btnOkClickLietener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			openUrl();
		}

	};
	DialogInterface.OnClickListener btnCancelClickLietener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			isStop = false;
			mDecodeOk = false;
			Thread t = new Thread(new DecodeQRRunnable());
			t.start();
		}

	};

	private void openUrl() {
		Uri uri = Uri.parse(QRInfos);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
		// Scanning restarts after the browser intent is sent, so returning to this screen resumes
		// decoding.
		mDecodeOk = false;
		isStop = false;
		Thread t = new Thread(new DecodeQRRunnable());
		t.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Asks any running decode loop to exit before the camera is reconfigured.
		isStop = true;
		Log.e(TAG, "surfaceChanged");
		// A camera that could not take the display was released in initCamera.
		if (mCamera == null)
			return;
		if (mPreviewRunning)
			mCamera.stopPreview();
		Camera.Parameters parameters = mCamera.getParameters();
		// On Froyo and later the display is rotated with setDisplayOrientation. Older devices get
		// an orientation parameter and a 90-degree rotation instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			int dgree = mDecodeHelper.getScreenDegree();
			mCamera.setDisplayOrientation(dgree);
		} else {
			parameters.set("orientation", "portrait");
			parameters.setRotation(90);
		}
		cameraResolution = mDecodeHelper.findBestPreviewSizeValue(parameters,
				screenResolution);
		// The viewfinder takes the preview size so that its framing rectangle can be mapped into
		// preview coordinates for cropping.
		mViewfinderView.initData(cameraResolution);
		mViewfinderView.setVisibility(View.VISIBLE);
		Log.e("Camera Preview", cameraResolution.x + ":" + cameraResolution.y);
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		mCamera.setParameters(parameters);

		// The callback is attached before startPreview, so frames begin filling mPrewframe once
		// the preview runs.
		mCamera.setPreviewCallback(mPreviewCallBack);
		mCamera.startPreview();
		mPreviewRunning = true;

		// A new decode thread starts only after cameraResolution and the preview are ready.
		isStop = false;
		Thread t = new Thread(new DecodeQRRunnable());
		t.start();
	}

	private void initCamera(SurfaceHolder holder) {
		// If the preview display cannot be set, the camera is released and left null, and the
		// later callbacks then skip it.
		mCamera = Camera.open();
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e(TAG, "surfaceCreated");
		initCamera(holder);
	}
	
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e(TAG, "surfaceDestroyed");
		if (mCamera == null)
			return;
		// Clearing the preview callback first stops new frames from reaching mPrewframe while the
		// camera shuts down.
		mCamera.setPreviewCallback(null);
		if (mPreviewRunning) {
			mCamera.stopPreview();
			mPreviewRunning = false;
		}
		mCamera.release();
		mCamera = null;
		// Ends the decode loop once the camera is gone.
		isStop = true;
	}

	private PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width,
			int height) {
		// Returns null when the viewfinder has no framing rectangle. Otherwise it crops the
		// luminance source to that rectangle, so only the framed area is decoded.
		Rect rect = mViewfinderView.getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left,
				rect.top, rect.width(), rect.height(), false);
	}

	/**
	 * Wraps decode so that any runtime exception is logged and turned into null. This keeps the
	 * decode loop alive after a bad frame.
	 */
	private String decodeEx(final byte[] data, final int width,
			final int height) {
		String decodeRet = null;
		try {
			decodeRet = decode(data, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodeRet;
	}

	public static Bitmap RotateBitmap(Bitmap bmp, int degrees, int px, int py) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		Matrix mat = new Matrix();
		// Rotates about the point (px, py). createBitmap with filtering returns a new bitmap that
		// fits the rotated bounds.
		mat.setRotate(degrees, px, py);
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, mat, true);
		return newbmp;
	}

	/**
	 * Converts ARGB pixels into a Y plane followed by interleaved chroma pairs, U at even offsets
	 * and V at odd offsets. Each pair covers two columns of two rows.
	 */
	public static byte[] rgb2YCbCr420(int pixels[], int width, int height) {
		int len = width * height;
		// yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。
		int maxl = 0;

		// maxl becomes the largest even number below width: width 5 gives 4.
		for (int l = 0; l < width; l++) {
			int temp = l & ~1;
			if (temp > maxl) {

				maxl = temp;
			}
		}

		// Buffer size for width 4 and height 2: len 8, 8*3/2 = 12, plus maxl 2, plus 2, gives 16.
		byte[] yuv = new byte[(len * 3 / 2) + maxl + 2];

		int y, u, v;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// 屏蔽ARGB的透明度值
				int rgb = pixels[i * width + j] & 0x00FFFFFF;
				// 像素的颜色顺序为bgr，移位运算。
				int r = rgb & 0xFF;
				int g = (rgb >> 8) & 0xFF;
				int b = (rgb >> 16) & 0xFF;
				// 套用公式
				y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
				u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
				v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
				// 调整
				y = y < 16 ? 16 : (y > 255 ? 255 : y);
				u = u < 0 ? 0 : (u > 255 ? 255 : u);
				v = v < 0 ? 0 : (v > 255 ? 255 : v);
				// 复制
				yuv[i * width + j] = (byte) y;
				// Worked index for width 4, height 2, i=1, j=3: (1>>1)*4 + 8 + (3&~1) = 10 for U
				// and 11 for V. Rows 0 and 1 share the same chroma row, so later pixels overwrite
				// earlier ones.
				yuv[(i >> 1) * width + len + (j & ~1) + 0] = (byte) u;
				yuv[(i >> 1) * width + len + (j & ~1) + 1] = (byte) v;
			}
		}
		return yuv;
	}

	public Bitmap getBitmap(byte[] data, int _width, int _height) {
		try {
			// The frame is read as NV21, compressed to JPEG at quality 80, and decoded back to a
			// Bitmap. Any exception is logged and null is returned.
			YuvImage image = new YuvImage(data, ImageFormat.NV21, _width,
					_height, null);
			if (image != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compressToJpeg(new Rect(0, 0, _width, _height), 80,
						stream);

				Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(),
						0, stream.size());
				stream.close();
				return bmp;
			}
		} catch (Exception ex) {
			Log.e("Sys", "Error:" + ex.getMessage());
		}
		return null;
	}

	private String decode(byte[] data, int width, int height) {
		Result opResult = null;

		PlanarYUVLuminanceSource source = buildLuminanceSource(data, width,
				height);
		// The hybrid binarizer converts the cropped luminance into black and white for the reader.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

		try {
			// A ReaderException means no code was found in this frame, and the result stays null.
			opResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
		} finally {
			// Resetting after every attempt keeps decoder state from carrying over to the next
			// frame.
			multiFormatReader.reset();
		}
		return opResult != null ? opResult.toString() : null;
	}

	private void scanAnimation() {
		scan_quan = (ImageView) findViewById(R.id.scan_quan);
		zhunxin = (ImageView) findViewById(R.id.zhunxin);
		// 加载动画
		anim = AnimationUtils.loadAnimation(this, R.anim.anim);
		reverse = AnimationUtils.loadAnimation(this, R.anim.reverse);
		scan_quan.startAnimation(reverse);
		zhunxin.startAnimation(anim);
	}

	private ImageView scan_quan, zhunxin;
	private Animation anim, reverse;

	/**
	 * Polling decode loop: it sleeps 100 ms while no frame exists or a result is pending.
	 * Otherwise it decodes the newest frame. On the first non-empty result it posts the text to
	 * mHandler and exits.
	 */
	private class DecodeQRRunnable implements Runnable {

		@Override
		public void run() {
			// Clears both flags on start, so a restarted loop runs even if an earlier one had set
			// them.
			mDecodeOk = false;
			isStop = false;
			while (!isStop) {
				if (mPrewframe == null || mDecodeOk) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}

					continue;
				}
				// Reads the shared frame field directly. The camera may replace it between
				// iterations, so each pass decodes whatever frame is newest at that moment.
				String decodeRet = decodeEx(mPrewframe, cameraResolution.x,
						cameraResolution.y);
				
				if (decodeRet != null && !decodeRet.equals("")
						&& decodeRet.length() > 0) {
					Log.e(TAG, decodeRet);
					// Setting mDecodeOk before posting pauses any other running loop until the
					// dialog buttons clear it.
					mDecodeOk = true;
					Message msg = new Message();
					msg.what = MSG_DECODE_OK;
					msg.obj = decodeRet;
					mHandler.sendMessage(msg);
					break;
				}
			}
		}
	}

	boolean open = false;
	boolean save = true;

	public void showExitDialog(Context mContext, String title,
			String strMessage, DialogInterface.OnClickListener confirmListener,
			DialogInterface.OnClickListener cancelListener) {
		HaloToast.showInfoDialog(mContext, title, strMessage, confirmListener,
				cancelListener);
	}

	DialogInterface.OnClickListener cancelListenner = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			onCancel();
		}
	};

	private void onCancel() {

		Log.i("exit ", "onCancel");
	}

	DialogInterface.OnClickListener okListenner = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			onFinish();
		}
	};

	/**
	 * Stops the decode loop before closing the activity.
	 */
	private void onFinish() {
		isStop=true;
		finish();
	}

	int icount = 0;

	public void btnClicked(View v) {
		v.getId();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.on_or_off && mCamera != null) {
			// Parameters are read fresh on each tap. The flash switches to torch or off to match
			// the checkbox, and only while a camera is open.
			parameters = mCamera.getParameters();

			if (light_onOff.isChecked()) {
				
				Toast.makeText(this, "开灯", Toast.LENGTH_LONG).show();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//开启
				mCamera.setParameters(parameters);
			
					
			} else {
				Toast.makeText(this, "关灯", Toast.LENGTH_LONG).show();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				
			}

		}

	}
}
