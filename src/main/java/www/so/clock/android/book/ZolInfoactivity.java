/*
 * Shows a text entry either fetched from the network on a worker thread or read from a saved file,
 * and can save fetched text to storage. The "type" extra picks the source: 0 downloads through
 * XiaoHuaDownHelper in run() and reports back through mHandler, and 1 reads the file at the "url"
 * extra path at once. Saving writes the text to a file and records it through JokeManager, and
 * isSave stops a second save.
 */
package www.so.clock.android.book;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.book.joke.XiaoHuaDownHelper;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.JokeModel;
import www.so.clock.android.data.server.JokeManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.io.IOUtil;

/**
 * mHandler is created when the Activity is built on the main thread, so messages posted from run()
 * update the UI on that thread.
 */
public class ZolInfoactivity extends BaseActivity implements Runnable,DialogInterface.OnClickListener{
	
	public static int mCount=0;
	
	TextView mTitleView;
	TextView mInfoView;
	String mUrl="";
	String mTitle="";
	int mType=0;//0 网络 1 sd卡
	private boolean isSave=false;
	String fileName="";
	
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes come from run(): 0 starts the wait dialog, 1 reports a failed fetch, 2
			// shows the fetched text.
			switch (msg.what) {
			case 0:showWaitDialog();
				break;
			case 1:
				dismissWaitDialog();
				HaloToast.showInfoDialog(ZolInfoactivity.this,mTitle, "获取数据失败", null);
				break;
			case 2:
				dismissWaitDialog();
				load();
				break;
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookinfoactivity);
        mTitleView=(TextView)findViewById(R.id.title);
        mInfoView=(TextView)findViewById(R.id.txt_info);
        mTitle=getIntent().getStringExtra("title");
        mUrl=getIntent().getStringExtra("url");
        mType=getIntent().getIntExtra("type",0);
        if (mTitle!=null) {
        	if (mTitle.length()>5)
				mTitle=mTitle.substring(0, 5)+"...";
			mTitleView.setText(mTitle);
		}
        // A url shorter than seven characters stops setup, leaving the text area empty.
        if (mUrl==null||mUrl.length()<7) {
			return;
		}
        if (mType==0) {
            new Thread(this).start();
        }
        else{
        	// Text read from a file is already saved, so the save button is hidden.
        	findViewById(R.id.btn_ok).setVisibility(View.GONE);
        	if (IOUtil.isExists(mUrl)) {
        		fileName=mUrl;
        		byte[]data=IOUtil.read(fileName);
        		if (data!=null) {
        			info=new String(data);
                    mInfoView.setText(info);
				}
        		else{
        			HaloToast.showInfoDialog(this,getResources().getString(R.string.app_name), "打开文件 "+mUrl+" 失败", null);
        		}
			}
        	else {
        		HaloToast.showInfoDialog(this,getResources().getString(R.string.app_name), "保存文件丢失了，请重新下载 ", null);
			}
		}
    }
    private void load() {
		mInfoView.setText(info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        }
	String info="";
	/**
	 * 保存到sd卡
	 * */
	private void Save() {
		if (IOUtil.isSdExists()) {
			if (info != null && !info.equals("")) {
				byte[] data = info.getBytes();
				if (data != null) {
					// The file name is stamped with the current time in milliseconds, so each save
					// gets a new file.
					fileName = IOUtil.writeBlog("book_"+System.currentTimeMillis() + ".data", data);
					if (fileName != null) {
						JokeModel model = new JokeModel();
						model.mUrl = fileName;
						model.mTitle = mTitle;
						// mTime is set to 1 and the local path and source url are both stored, so
						// the entry can point to the file and its origin.
						model.mTime=1;
						model.mHttpUrl=mUrl;
						model.mId=JokeManager.GetMaxID(DBOpenHelper.getSQLiteDatabase(this));
						// 插入数据库
						JokeManager.insert(model,
								DBOpenHelper.getSQLiteDatabase(this));
						HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "保存成功:保存位置: "+fileName, this);
						// isSave is set only when the file write returns a name, so after a
						// failure the user can try again.
						isSave=true;
					}
					else {
						HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "对不起，保存失败 ,可能是sd卡剩余空间不足", this);
					}
				}
				else {
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "对不起，保存失败 ,可能是内存空间不足", this);
				}
			}
		}
		else {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "sd卡不存在，无法保存 ", this);
		}
	}
	public void btnClicked(View v) {
		if (v.getId()==R.id.btn_cancel) {
			finish();
		}
		else if (v.getId()==R.id.btn_ok) {
			// Once saved, later presses only repeat the saved path; for file-loaded text, mUrl is
			// already the file location.
			if (!isSave) {
				if (mType==1) {
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "保存成功:保存位置: "+mUrl, null);	
				}
				else
			      Save();
			}
			else
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "保存成功:保存位置: "+fileName, null);	
		}
	}
	@Override
	public void run() {
		mHandler.sendEmptyMessage(0);
		// Runs off the main thread; a null or empty result sends failure code 1.
		info=XiaoHuaDownHelper.getInfo(mUrl);
		if (info != null&&!info.equals("")) {
			mHandler.sendEmptyMessage(2);
		}
		else {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
