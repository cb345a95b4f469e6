/*
 * Sets, checks or clears the bookkeeping password kept in the "config" shared preferences under
 * "accountislock" and "accountpwd". The "type" extra picks the mode: 0 stores a new password and
 * marks the book locked, 1 only checks it, 2 checks it and then clears the lock flag. Success
 * returns result code 1 and closes; an empty or wrong password shows a dialog and keeps the screen
 * open.
 */
package www.so.clock.android.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.util.common.HaloToast;

public class AccountLockActivity extends BaseActivity {

	EditText txt_pwd;
	int type = 0;
	TextView mTitle = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountlockactivity);
        mTitle = (TextView)findViewById(R.id.title);
        txt_pwd = (EditText)findViewById(R.id.edit_password);
        type = getIntent().getIntExtra("type", 0);
        if(type==0){
        	mTitle.setText("记账薄加锁");
        }else{
        	mTitle.setText("记账薄解锁");
        }
	}
	public void btnClicked(View v){
		switch(v.getId()){
			case R.id.btn_cancel:
				this.finish();
				break;
			case R.id.btn_ok:
				String pwd = txt_pwd.getText().toString();
				if(pwd!=null&&!pwd.equals("")){
					if(type==0){
						SharedPreferences share = getSharedPreferences("config",MODE_PRIVATE);
						if (share != null) {
							SharedPreferences.Editor edit = share.edit();
							edit.putBoolean("accountislock", true);
							edit.putString("accountpwd", pwd);
							edit.commit();
						}
						setResult(1);
						this.finish();
					}else {
						SharedPreferences share = getSharedPreferences("config",MODE_PRIVATE);
						String savedPwd = share.getString("accountpwd", "");
						// Every nonzero type compares the input with the stored password; only
						// type 2 then clears the lock flag, and the stored password stays in
						// place.
						if(savedPwd.equals(pwd)){
							if(type==2){
								if (share != null) {
									SharedPreferences.Editor edit = share.edit();
									edit.putBoolean("accountislock", false);
									edit.commit();
								}
							}
							setResult(1);
							this.finish();
						}else{
							HaloToast.showInfoDialog(this, mTitle.getText().toString(), "输入密码不正确,请重新输入密码", null);
						}
					}
				}else{
					HaloToast.showInfoDialog(this, mTitle.getText().toString(), "请输入密码", null);
				}
				break;
		}
	}
}
