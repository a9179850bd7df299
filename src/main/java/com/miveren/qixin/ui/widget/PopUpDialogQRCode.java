/*
 * Dialog that shows a QR code for a string, with the text beneath it. createQRCode encodes the
 * content with ZXing at 480 by 480 pixels, using UTF-8, the highest error-correction level and a
 * one-module margin, and draws an optional logo over the centre. show fills the window after the
 * dialog is shown, and tapping the code closes it.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.popupdialog.BaseDialogWindow;
import com.miveren.rfutils.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 显示内容的二维码，中间叠加 logo
 */
public class PopUpDialogQRCode extends BaseDialogWindow {

    private static final int SIZE = 480;
    private final String content;
    private final Bitmap logo;

    public PopUpDialogQRCode(Context context, String content, Bitmap logo) {
        this.content = content;
        this.logo = logo;
        initWindow(context);
    }

    public void show() {
        // The window content and layout are set only after show has been called.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        initWindow();
        window.setContentView(R.layout.popup_dialog_qrcode);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((ImageView) window.findViewById(R.id.imageQRCode)).setImageBitmap(createQRCode(content, logo));
        ((TextView) window.findViewById(R.id.txtQRCodeUrl)).setText(content);
        window.findViewById(R.id.imageQRCode).setOnClickListener(v -> close());
    }

    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }

    public static Bitmap createQRCode(String content, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        // The bitmap is created before encoding, so if encoding fails, the new, still transparent
        // 480 by 480 bitmap is returned, with the logo if given, rather than null.
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            // Pixels are stored row by row at index y*SIZE+x, so x=3, y=2 lands at 2*480+3 = 963;
            // a set module becomes black and every other pixel white.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        } catch (WriterException e) {
            LogUtils.e(e);
        }
        if (logo != null) {
            // The logo is scaled into a centred square one fifth of the side: 96 pixels, spanning
            // 192 to 288 on both axes. Level H error correction lets the code still scan with that
            // centre covered.
            int l = SIZE / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((SIZE - l) / 2, (SIZE - l) / 2, (SIZE + l) / 2, (SIZE + l) / 2), null);
        }
        return bitmap;
    }
}
