package com.yq008.shunshun.ui.zxing.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.yq008.shunshun.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR / bar code scanner, decoding with zxing core. The camera is a device, so frames come in as a
 * Bitmap through decode(Bitmap), as a file in the "image_path" extra, or as a picture picked from
 * the phone. A hit returns RESULT_OK with the text in "result", a small copy of the picture in
 * "codedBitmap" and "isphono" = "2" for a QR code, "1" for any other code format.
 */
public class CaptureActivity extends FragmentActivity {
    private static final int PICK_IMAGE = 1;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        tv = (TextView) findViewById(R.id.tv);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorActivity.startSingle(CaptureActivity.this, PICK_IMAGE, false, false, false);
            }
        });
        String path = getIntent().getStringExtra("image_path");
        if (path != null) {
            decodeFile(path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && data != null && data.getStringExtra("outputCrop") != null) {
            decodeFile(data.getStringExtra("outputCrop"));
        }
    }

    private void decodeFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            tv.setText(R.string.scr_scan_not_found);
        } else {
            decode(bitmap);
        }
    }

    /**
     * Decodes one frame. On a hit the result goes back to the caller and the screen closes; on a
     * miss the hint says so and the screen stays open for the next frame.
     */
    public boolean decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            tv.setText(R.string.scr_scan_not_found);
            return false;
        }
        float scale = Math.min(1f, 256f / Math.max(width, height));
        Intent data = new Intent();
        data.putExtra("result", result.getText());
        data.putExtra("codedBitmap", Bitmap.createScaledBitmap(bitmap,
                Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), false));
        data.putExtra("isphono", result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? "2" : "1");
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
