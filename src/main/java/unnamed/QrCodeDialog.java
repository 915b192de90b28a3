package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the QR code "type;id;epochSeconds" that the scanners read (type 0 an order to pick up,
 * type 1 a store to sign in at; they reject it after 60 s / 600 s). Tap to close.
 */
public class QrCodeDialog {

    public final Dialog dialog;
    public final String text;

    public QrCodeDialog(Context context, int type, String id) {
        text = type + ";" + id + ";" + System.currentTimeMillis() / 1000;
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(QrCodeUtil.createQrCodeBitmap(text));
        dialog = new Dialog(context);
        dialog.setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
