/*
 * Shows a line with the name and a line with the org from the intent extras. When an account extra
 * is present, it also shows a QR code of that account with the launcher icon, in a fixed 480 by
 * 480 pixel image view added to bodyLayout.
 */
package com.miveren.qixin.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseTitleActivity;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;

/**
 * 我的二维码：姓名、组织与账号的二维码
 */
public class MyQrCodeActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的二维码");
        String account = getIntent().getStringExtra("account");
        String name = getIntent().getStringExtra("name");
        String org = getIntent().getStringExtra("org");
        // A missing name or org becomes an empty string, so the text never reads "null".
        setContentText((name == null ? "" : name) + "\n" + (org == null ? "" : org));
        // Without an account no QR code is built and only the text is shown.
        if (account != null) {
            ImageView qrCode = new ImageView(this);
            qrCode.setImageBitmap(PopUpDialogQRCode.createQRCode(account,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)));
            bodyLayout.addView(qrCode, new LinearLayout.LayoutParams(480, 480));
        }
    }
}
