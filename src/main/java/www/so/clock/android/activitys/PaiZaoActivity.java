/*
 * A camera screen that shows a live preview and lets the user take its latest frame as a picture
 * and save it as the background image. A CameraView fills the frame layout, and its preview
 * callback decodes at most one frame a second into prebm. A daemon timer posts a message to the
 * main-thread handler every three seconds, and the handler asks the view to autofocus. The photo
 * button toggles between showing the rotated preview frame and returning to live preview. The save
 * button writes the picture out, stores its path, broadcasts a change and closes the screen after
 * the dialog.
 */
package www.so.clock.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.util.common.BitmapHelper;
import www.so.util.common.HaloToast;
import www.so.util.io.IOUtil;
import www.so.util.view.CameraView;
import www.so.util.view.ICamaraListenner;

public class PaiZaoActivity  extends BaseActivity implements ICamaraListenner  {
	
	private FrameLayout fl_camera=null;
	private ImageView mPicView=null;
	private CameraView mcameraview=null;
	private Button btn_pic=null;
	private Button btn_uppic=null;
	private static final int MSG_REQ_FOCUS=51;
	TimerTask mTTask=null;
	Timer mTimer=null;
	/**
	 * TimerTask runs on the timer thread, so focus requests are passed through this handler, which
	 * was created on the activity's thread.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_REQ_FOCUS:
				reqCamFocus();
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("SoChatActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camaraviewactivity);
		initData();
		focus();
	}
	
	private void focus(){
		mTTask=new TimerTask() {
			@Override
			public void run() {
				Message message=new Message();
				message.what=MSG_REQ_FOCUS;
				mHandler.sendMessage(message);
			}
		};
		
		mTimer=new Timer(true);
		// First focus request after one second, then every three seconds until onDestroy cancels
		// the timer.
		mTimer.schedule(mTTask, 1000, 3000);
	}

	
	private void initData(){
		btn_uppic=(Button)this.findViewById(R.id.btn_updata);
		btn_pic=(Button)this.findViewById(R.id.btn_pic);
		
		fl_camera=(FrameLayout)this.findViewById(R.id.camara_layout);
		mcameraview=new CameraView(PaiZaoActivity.this);
		mcameraview.setPreviewCallback(mPreviewCallBack);
		mcameraview.setCamaraListenner(this);
		fl_camera.addView(mcameraview,0);
		
		mPicView=(ImageView)this.findViewById(R.id.camera_pic);
		mPicView.setVisibility(View.GONE);
		btn_uppic.setVisibility(View.GONE);
		
	}
	
	private void takePicture(){
		// The button's label serves as the mode: the first label captures a picture, any other
		// returns to the live preview.
		if(btn_pic.getText().toString().equals("拍照")){
			if(prebm!=null){
				btn_pic.setText("继续");
				// The picture is the last decoded preview frame; until one has been decoded,
				// pressing does nothing.
				onTakePicture(prebm);
			}
		}else{
			btn_pic.setText("拍照");
			btn_uppic.setVisibility(View.GONE);
			mPicView.setVisibility(View.GONE);
			mcameraview.setVisibility(View.VISIBLE);
		}
	}
	
	long lastTime=0;
	Bitmap prebm=null;
	Camera.PreviewCallback mPreviewCallBack=new Camera.PreviewCallback(){
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// decode at most one preview frame per second
			long now=System.currentTimeMillis()-1000;
			// With lastTime at 0, a frame at time t passes and sets lastTime to t. The next frame
			// passes only once t' - 1000 > t, a second later.
			if(now>lastTime){
				lastTime=now+1000;
				Log.i("onPreviewFrame","data len:"+data.length);
				
				Bitmap bm=BitmapHelper.getBitmap(data,camera);
				if(bm!=null)
					prebm=bm;
			}
		}
	};
	
	Camera.AutoFocusCallback mFocusCallback=new Camera.AutoFocusCallback(){
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};
	
	public void reqCamFocus(){
		if(mcameraview!=null){
			mcameraview.reqCamFocus(mFocusCallback);
		}
	}
	
	
	public void btnClicked(View view){
		switch(view.getId()){
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_pic:
			takePicture();
			break;
		case R.id.btn_updata:
			upPicData();
			break;
		}
	};
	
	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PaiZaoActivity.this.finish();
		}
	};
	
	private void upPicData(){
		if(mPicBm!=null){
			// Writes the picture to "bg.img" and, if the file exists, saves its path as the
			// background and broadcasts the color-changed action. The success dialog's listener
			// then finishes the activity.
			byte[] data=BitmapHelper.bitmapToBytes(mPicBm);
			if(data!=null){
				String fileName=IOUtil.writeImg("bg.img", data);
				if(fileName!=null&&IOUtil.isExists(fileName)){
					ShareInfoManager.setBgImgFile(this, fileName);
					Intent it=new Intent();
					it.setAction("com.so.clock.android.config.SysColorManager.colorChanged");
					this.sendBroadcast(it);
					HaloToast.showInfoDialog(this,this.getResources().getString(R.string.app_name),"背景设置成功.",listener);
				}else{
					HaloToast.showInfoDialog(this,this.getResources().getString(R.string.app_name),"背景设置失败，保存图片失败.",null);
				}
			}
			else{
				HaloToast.showInfoDialog(this,this.getResources().getString(R.string.app_name),"背景设置失败，保存图片失败.",null);
			}
		}else{
			HaloToast.showInfoDialog(this,this.getResources().getString(R.string.app_name),"背景设置失败，请先拍照.",null);
		}
	}
	
	
	Bitmap mPicBm=null;
	/**
	 * Also registered with the camera view in initData. The bitmap is turned by 90 degrees, kept
	 * in mPicBm for saving, and shown in place of the preview.
	 */
	@Override
	public void onTakePicture(Bitmap bm) {
		if(bm!=null){
			bm=BitmapHelper.rotateBitmap(bm, 90);
			mPicBm=bm;
			mPicView.setVisibility(View.VISIBLE);
			btn_uppic.setVisibility(View.VISIBLE);
			mPicView.setImageBitmap(bm);
			mcameraview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resets the camera view's camera when the screen is no longer visible.
		mcameraview.resetCamera();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}
	
	
}
