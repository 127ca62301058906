/*
 * Screen that hosts the view with id zxingview and registers itself as that view's delegate. It
 * accepts a scanned string only if one of its ##-separated parts marks BpmFlag as 1. An accepted
 * string is stored under bpm_address in PrefsUtil and sent to MainActivity as the extra result,
 * and this screen finishes. Any other string shows a toast, and e() is called on the view again.
 */
package com.qualatec.bpmbase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.a.e;

import com.bpm.nw.R;
import com.qualatec.bpmbase.util.PrefsUtil;

public class ScanActivity extends BaseActivity implements e.a {
    private static final String TAG = "ScanActivity";

    private e qrCodeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews() {
        qrCodeView = findViewById(R.id.zxingview);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initViews, so qrCodeView is set before the delegate is
        // registered.
        qrCodeView.setDelegate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qrCodeView.a();
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrCodeView.c();
        qrCodeView.a();
    }

    @Override
    protected void onStop() {
        qrCodeView.d();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.h();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void a(String result) {
        vibrate();
        try{
            // Example: "url:x##BpmFlag:1" splits into "url:x" and "BpmFlag:1". The second part
            // contains BpmFlag and its text after the first colon is "1", so the whole original
            // string is saved and sent on. A part "BpmFlag" with no colon throws on index 1 and
            // lands in the catch, which shows the same toast.
            String results[]=result.split("##");
            boolean valid=false;
            for (String currentResult : results) {
                if(currentResult.contains("BpmFlag")){
                    if("1".equals(currentResult.split(":")[1])){
                        valid=true;
                        PrefsUtil.saveString(ScanActivity.this,"bpm_address",result);
                        Intent intent=new Intent(ScanActivity.this,MainActivity.class);
                        intent.putExtra("result",result);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
            }
            if(valid){
                return;
            }else{
                Toast.makeText(this,"二维码不合法，请扫描指定的二维码",Toast.LENGTH_SHORT).show();
                qrCodeView.e();
            }
        }catch (Exception e){
            Toast.makeText(this,"二维码不合法，请扫描指定的二维码。",Toast.LENGTH_SHORT).show();
            qrCodeView.e();
        }
    }

    @Override
    public void b_() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onResume() {
        qrCodeView.e();
        super.onResume();
    }
}
