/*
 * Screen that, in onCreate, resolves a server address and, when one is found, starts AppSession's
 * update check with it; it has no views of its own to set up.
 */
package com.qualatec.bpmbase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bpm.nw.R;
import com.qualatec.bpmbase.AppSession;
import com.qualatec.bpmbase.util.PrefsUtil;

/**
 * Takes the server address from the scan result, else the saved one; without any it opens the
 * scanner.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String address = getIntent().getStringExtra("result");
        // TextUtils.isEmpty treats null and an empty string alike, for both the extra and the
        // saved value.
        if (TextUtils.isEmpty(address)) {
            address = PrefsUtil.getString(this, "bpm_address", null);
        }
        if (TextUtils.isEmpty(address)) {
            startActivity(new Intent(this, ScanActivity.class));
            exitActivity();
            return;
        }
        // The empty listener means nothing follows here once the check ends.
        AppSession.getInstance().checkUpdate(this, address, false, () -> {
        });
    }
}
