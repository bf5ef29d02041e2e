/*
 * Start screen for a tilt-controlled game. Its play button checks for an orientation sensor, then
 * either shows a points dialog or starts Main. An unlock attempt runs on create and on every
 * resume, reporting back through unlockResult, and the analytics agent is told of each resume and
 * pause.
 */
package net.ixsanex.fkxztpj;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.waps.AppConnect;

import net.myad.sdk.Sdk;
import net.myad.sdk.SdkCallback;

public class QiQiuRunActivity extends Activity implements SdkCallback {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sdk.initSafe(this);
        MobclickAgent.onError(this);
		setContentView(R.layout.main);
		Button btnplay = this.findViewById(R.id.btnplay);
		btnplay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 开始之前需要先检测手机是否支持方向传感器
				SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
				// getDefaultSensor returns null when the device has no orientation sensor, so the
				// game cannot start.
				Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				if (sensor == null) { 
					Toast.makeText(QiQiuRunActivity.this, "貌似您的手机不支持方向传感器，不能玩这个游戏", Toast.LENGTH_LONG).show(); 
				}else if(QiQiuRunActivity.this.getSharedPreferences("QiQiuRun", 0).getInt("best", 0)>50  && !Sdk.unlocked(QiQiuRunActivity.this) && Sdk.amISafe(QiQiuRunActivity.this)){
					Sdk.checkAndShowPointsDialog(QiQiuRunActivity.this,  "任意选择推荐列表中的一款软件(完全免费)，只需获取10个积分即可永久解锁软件并移除广告，您的支持让我们做的更好！");
				}else {
					Intent i = new Intent(QiQiuRunActivity.this,
							Main.class);
					QiQiuRunActivity.this.startActivity(i);
				}
			}
		});
		Sdk.tryunlock(this, this);
    }
    
    @Override
	public void onResume() {
		super.onResume();
		Sdk.tryunlock(this, this);
		MobclickAgent.onResume(this);
	}
    @Override
	public void unlockResult(boolean succ){
		// A failed unlock shows nothing.
		if(succ)
			Toast.makeText(this, "谢谢您的支持!", Toast.LENGTH_LONG).show();;
	}

    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
    }
    
    @Override
    public void onBackPressed(){
    	// The guard covers only the finalize call; super.onBackPressed runs either way.
    	if(Sdk.amISafe(this))
    	AppConnect.getInstance(this).finalize();
    	super.onBackPressed();
    }
}
