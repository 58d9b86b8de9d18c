/*
 * Turns the entered text into a QR code bitmap with ZXing, writes it as a PNG under the app's
 * external pictures folder, and opens the result screen with the file's absolute path. Empty input
 * and any encoding or write failure end in a toast and no navigation.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 生成二维码: the text entered becomes a QR image file, which QrcodeCompleteActivity_ shows
 * (extra "filePath").
 */
@EActivity(R.layout.qrcode)
public class QrcodeActivity extends BaseActivity {
	/** Width and height of the image, in pixels. */
	private static final int SIZE = 480;

	@ViewById
	EditText content;

	@Click(R.id.title_back_btn)
	void goBack() {
		finish();
	}

	@Click
	void create() {
		String text = content.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty.
		if (text.length() == 0) {
			Toast.makeText(this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// A timestamped name gives each generated code its own file, so earlier ones are kept.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "qrcode_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			encode(text).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (WriterException | IOException e) {
			Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, QrcodeCompleteActivity_.class);
		intent.putExtra("filePath", file.getAbsolutePath());
		startActivity(intent);
	}

	/** Black modules on white, UTF-8 so that Chinese text reads back. */
	private static Bitmap encode(String text) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 2 keeps a quiet border of two modules' width around the code, narrower than
		// ZXing's default.
		hints.put(EncodeHintType.MARGIN, 2);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		// The matrix's own dimensions are used rather than SIZE, so the pixel array always matches
		// what the writer returned.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are laid out row by row: in a 480-wide image, the point x=3, y=2 goes to
				// index 2*480+3=963.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width because the array holds whole rows with no padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
