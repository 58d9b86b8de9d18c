/*
 * Displays a saved QR-code image and lets the user register it with the gallery or share it. init
 * decodes the file named by the "filePath" intent extra into the ImageView. save broadcasts a
 * media-scanner request for that same path and shows the path in a toast. share takes the bitmap
 * back out of the ImageView and sends it with Umeng's ShareAction to SHARE_MEDIA.WEIXIN_CIRCLE,
 * and umShareListener reports the outcome.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EActivity(R.layout.qrcodecomplete)
class QrcodeCompleteActivity extends BaseActivity {

	@ViewById
	ImageView qrcodeimg;

	private String filePath;

	@AfterViews
	void init() {

		// filePath is read only here; save relies on it later for both the broadcast and the
		// toast.
		filePath = getIntent().getStringExtra("filePath");

		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
		qrcodeimg.setImageBitmap(bitmap);

	}

	@Click(R.id.title_back_btn)
	public void goBack() {
		finish();
	}

	@Click
	public void save() {

		// Nothing is written to disk here. The broadcast only asks the media scanner to index the
		// file that already exists at filePath.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		sendBroadcast(intent);
		Toast.makeText(this, "图片已保存至" + filePath, Toast.LENGTH_LONG).show();
	}

	@Click
	public void share() {

		// The cast relies on init having set the image with setImageBitmap, which stores it as a
		// BitmapDrawable.
		BitmapDrawable drawable = (BitmapDrawable) qrcodeimg.getDrawable();
		UMImage image = new UMImage(this, drawable.getBitmap());
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener).withMedia(image)
				.share();

	}

	/**
	 * Each callback shows one short toast for success, failure or cancel.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(QrcodeCompleteActivity.this, " 分享成功啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(QrcodeCompleteActivity.this, " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(QrcodeCompleteActivity.this, " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

}
