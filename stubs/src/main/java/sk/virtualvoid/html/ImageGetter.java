// Stand-in for sk.virtualvoid.html's ImageGetter (not served): gives Html.fromHtml the images of an HTML text, local files decoded, others as an empty placeholder.
package sk.virtualvoid.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

public class ImageGetter {

    private final Context context;

    public ImageGetter(Context context) {
        this.context = context;
    }

    public Html.ImageGetter create(int id, String html, TextView textView) {
        return source -> {
            String path = source != null && source.startsWith("file:") ? Uri.parse(source).getPath() : source;
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            Drawable drawable = bitmap == null ? new ColorDrawable(0) : new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        };
    }
}
