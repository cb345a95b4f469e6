/*
 * Lets the user mix a colour with three cyclic 0–255 number wheels, one each for red, green and
 * blue, and shows the mix live on a preview button. Starting values come from the intent's "r",
 * "g" and "b" extras. Each wheel's listener updates its channel field and repaints the preview. OK
 * returns the wheel positions under the same keys with result code 1.
 */
package www.so.clock.android.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import www.android.soweather.R;
import www.so.util.view.wheel.NumericWheelAdapter;
import www.so.util.view.wheel.OnWheelChangedListener;
import www.so.util.view.wheel.WheelView;

public class ColorSelectExActivity extends BaseActivity
{
	Button btn_color;
	WheelView r = null;
	WheelView g = null;
	WheelView b = null;
	int cr = 0;
	int cg = 0;
	int cb = 0;
	LinearLayout layout_bg = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_color_select);
		r = (WheelView)findViewById(R.id.color_r);
		g = (WheelView)findViewById(R.id.color_g);
		b = (WheelView)findViewById(R.id.color_b);
		btn_color = (Button)findViewById(R.id.btn_color);
		layout_bg = (LinearLayout)findViewById(R.id.layout_bg);
		// Alpha 10 of 255 leaves the background drawable nearly transparent; btnClicked treats a
		// tap on it like cancel.
		layout_bg.getBackground().setAlpha(10);
		// A missing extra falls back to the field's current value, 0, so an intent without extras
		// starts at black.
		cr = getIntent().getIntExtra("r", cr);
		cg = getIntent().getIntExtra("g", cg);
		cb = getIntent().getIntExtra("b", cb);
		// initDataEx positions the wheels from cr, cg and cb, so it must run after the extras are
		// read and before the preview is painted.
		initDataEx();
		setColor();
	}
	
	private void setColor()
	{
		btn_color.setBackgroundColor(Color.rgb(cr, cg, cb));
	}
	
	private void initDataEx()
	{		
		// The adapter starts at 0, so item index equals channel value and setCurrentItem(cr) lands
		// on value cr.
		r.setAdapter(new NumericWheelAdapter(0, 255, null));
		r.setCurrentItem(cr);
		r.setCyclic(true);
		
		g.setAdapter(new NumericWheelAdapter(0, 255, null));
		g.setCurrentItem(cg);
		g.setCyclic(true);
		
		b.setAdapter(new NumericWheelAdapter(0, 255, null));
		b.setCurrentItem(cb);
		b.setCyclic(true);
		
		OnWheelChangedListener rwheelListener = new OnWheelChangedListener()
		{
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                cr = wheel.getCurrentItem();
                setColor();
            }
        };
        r.addChangingListener(rwheelListener);
        
        OnWheelChangedListener bwheelListener = new OnWheelChangedListener()
		{
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                cb = wheel.getCurrentItem();
                setColor();
            }
        };
        b.addChangingListener(bwheelListener);
        
        OnWheelChangedListener gwheelListener = new OnWheelChangedListener()
		{
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                cg = wheel.getCurrentItem();
                setColor();
            }
        };
        g.addChangingListener(gwheelListener);
	}
	
	public void btnClicked(View view)
	{
		if(view.getId() == R.id.btn_ok)
		{
			// Values come straight from the wheels; ColorSetActivity saves only when the result
			// code is 1.
			Intent it = new Intent();
			it.putExtra("r", r.getCurrentItem());
			it.putExtra("g", g.getCurrentItem());
			it.putExtra("b", b.getCurrentItem());
			setResult(1, it);
			finish();
		}
		else if(view.getId() == R.id.btn_cancel)
		{
			finish();
		}
		else if(view.getId() == R.id.layout_bg)
		{
			finish();
		}
	}
}
