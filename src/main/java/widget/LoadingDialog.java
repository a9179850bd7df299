/*
 * Builds in code a title-less dialog with a spinner above a centred line of text, which callers
 * change through setTips while the dialog shows.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 插件安装/下载进度框：转圈加一行提示文字。
 */
public class LoadingDialog extends Dialog {

    private final TextView tipsView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Turns 24dp into pixels by screen density, so a density of 2.0 gives 48 px of padding on
        // each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        layout.addView(tipsView);
        setContentView(layout);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }
}
