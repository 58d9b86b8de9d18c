/*
 * Loads the user's saved ad record in the background and fills the form, showing any stored image
 * URLs with Picasso. Picking an image runs two activity results in turn: the gallery pick, then a
 * crop, whose bitmap is written to a PNG file whose path is kept. Saving uploads the pending files
 * one at a time, ad image first. Each success swaps its path for a hosted URL, and when no path
 * remains, the phone, link and both URLs are sent. The loading dialog opened on save is closed by
 * the success handler or by serError.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * My ad settings: phone, link, ad image and QR-code image. Newly picked images are uploaded to
 * Qiniu first, then everything is saved.
 */
@EActivity(R.layout.guangding)
public class GuangDingActivity extends BaseActivity {

	/**
	 * Each uploaded image's key is appended to this prefix to give the URL that gets saved.
	 */
	private static final String IMG_HOST = "http://img.adstore.example/";
	/**
	 * These two request codes tell the gallery result apart from the crop result in
	 * onActivityResult.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	@ViewById
	EditText urlpath, phone;
	@ViewById
	View guangimg_default, codeimg_default;
	@ViewById
	ImageView showguangimg, showcodeimg;

	private UserService userService;
	private UploadManager uploadManager;
	private Dialog loadingDialog;
	private String uid;
	/** The saved image URLs, and the local crops still to upload (null when none). */
	private String img = "", qrcode = "";
	private String imgPath, codePath;
	/** Which image the gallery pick is for: true for the ad image, false for the QR code. */
	private boolean pickingAd;

	@AfterViews
	void init() {
		userService = new UserService(this);
		// The Qiniu upload manager is built once per screen and reused for both images.
		uploadManager = new UploadManager(new Configuration.Builder().zone(Zone.zone0).build());
		// With no logged-in user the uid is empty, so upload keys then begin with the fixed part.
		uid = app.getUserBean() != null ? app.getUserBean().getUserid() : "";
		initData();
	}

	@Background
	void initData() {
		DataOne dataOne = userService.getAdInfo();
		// Only a status of "1" with a data map counts as success. Otherwise the server's message
		// is shown, or a fixed fallback when the response or its message is null.
		if (dataOne != null && "1".equals(dataOne.getStatus()) && dataOne.getData() != null) {
			initDataUI(dataOne);
		} else {
			errorUI(dataOne != null && dataOne.getMsg() != null ? dataOne.getMsg() : "获取广告信息失败");
		}
	}

	@UiThread
	void initDataUI(DataOne dataOne) {
		Map<String, String> data = dataOne.getData();
		phone.setText(data.get("phone"));
		urlpath.setText(data.get("link"));
		// Null fields become "" so that the isEmpty checks below work and a later save sends ""
		// rather than null.
		img = data.get("img") != null ? data.get("img") : "";
		qrcode = data.get("qrcode") != null ? data.get("qrcode") : "";
		// The placeholder is swapped out only when a URL exists; an empty URL leaves the add
		// prompt showing.
		if (!img.isEmpty()) {
			Picasso.with(this).load(img).into(showguangimg);
			showImage(showguangimg, guangimg_default);
		}
		if (!qrcode.isEmpty()) {
			Picasso.with(this).load(qrcode).into(showcodeimg);
			showImage(showcodeimg, codeimg_default);
		}
	}

	private void showImage(ImageView image, View placeholder) {
		image.setVisibility(View.VISIBLE);
		placeholder.setVisibility(View.GONE);
	}

	@UiThread
	void errorUI(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Click(R.id.goBack)
	void goBack() {
		finish();
	}

	@Click(R.id.guangadd)
	void guanggaoimg() {
		// The flag is read later, in onActivityResult and setPicToView, to send the result to the
		// right image.
		pickingAd = true;
		pick();
	}

	@Click(R.id.codeadd)
	void ecodeimg() {
		pickingAd = false;
		pick();
	}

	private void pick() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop, or one with no data, is dropped and leaves the current image
		// as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// The ad image is a 5:1 banner, the QR code square.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data.getData(), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", pickingAd ? 5 : 1);
			intent.putExtra("aspectY", 1);
			// The output sizes keep the aspect ratios: 800 by 160 is 5:1 for the banner, and 160
			// by 160 is square for the QR code.
			intent.putExtra("outputX", pickingAd ? 800 : 160);
			intent.putExtra("outputY", 160);
			// With return-data set, the crop comes back as a bitmap under the "data" extra, which
			// the branch below reads.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		} else if (requestCode == PHOTO_REQUEST_CUT && data.getExtras() != null) {
			setPicToView((Bitmap) data.getExtras().getParcelable("data"));
		}
	}

	/** Shows the crop and keeps it as a PNG under kuaifen on external storage, to upload on save. */
	private void setPicToView(Bitmap photo) {
		// mkdir is also called when the folder already exists; the file name is the current time
		// in milliseconds, so a new crop never overwrites an older one.
		File dir = new File(Environment.getExternalStorageDirectory() + "/kuaifen");
		dir.mkdir();
		File f = new File(dir, System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(f);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the method returns before any path is set, so the previously
			// saved URL stays in effect.
			return;
		}
		if (pickingAd) {
			imgPath = f.getPath();
			showguangimg.setImageBitmap(photo);
			showImage(showguangimg, guangimg_default);
		} else {
			codePath = f.getPath();
			showcodeimg.setImageBitmap(photo);
			showImage(showcodeimg, codeimg_default);
		}
	}

	@Click
	void opitionBtn() {
		// This dialog stays up through the whole upload and save chain.
		loadingDialog = DialogFactory.creatRequestDialog(this, "正在保存...");
		loadingDialog.show();
		upLoadImg();
	}

	/**
	 * Uploads the next picked image, ad image first, and comes back for the other; when none is
	 * left, saves.
	 */
	@Background
	public void upLoadImg() {
		// The ad image is checked first. When both are pending, the first pass uploads the ad
		// image and the second the QR code, and a third finds neither path and saves.
		final boolean ad = imgPath != null;
		String path = ad ? imgPath : codePath;
		// With nothing pending, for example when no new image was picked, the existing URLs are
		// saved as they are.
		if (path == null) {
			postBG();
			return;
		}
		// For example, uid "42" gives a key of "42_ggzr_img_" followed by the current time in
		// milliseconds and ".png".
		String key = uid + (ad ? "_ggzr_img_" : "_ggzr_qrcode_") + System.currentTimeMillis() + ".png";
		uploadManager.put(path, key, userService.getQnToken(), new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// A failure leaves both paths as they are, so pressing save again uploads only the
				// images that have not yet gone up.
				if (!info.isOK()) {
					if (ad) {
						adUploadFailUI();
					} else {
						codeUploadFailUI();
					}
				} else {
					if (ad) {
						img = IMG_HOST + key;
						// The path is cleared before the next call; otherwise the same image would
						// be uploaded again without end.
						imgPath = null;
					} else {
						qrcode = IMG_HOST + key;
						codePath = null;
					}
					// Re-entering through the annotated method sends the next step back onto a
					// background thread.
					upLoadImg();
				}
			}
		}, null);
	}

	@UiThread
	void adUploadFailUI() {
		serError("广告图片上传失败，请重试", loadingDialog);
	}

	@UiThread
	void codeUploadFailUI() {
		serError("二维码图片上传失败，请重试", loadingDialog);
	}

	@Background
	void postBG() {
		DataOne dataOne = null;
		try {
			dataOne = userService.setGuangGaoInfo(phone.getText().toString().trim(),
					urlpath.getText().toString().trim(), img, qrcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As on load, only status "1" counts as success; a thrown exception leaves dataOne null,
		// which gives the fixed failure text.
		if (dataOne != null && "1".equals(dataOne.getStatus())) {
			addConfigDataUI();
		} else {
			serError(dataOne != null && dataOne.getMsg() != null ? dataOne.getMsg() : "保存失败，请重试", loadingDialog);
		}
	}

	@UiThread
	void addConfigDataUI() {
		loadingDialog.dismiss();
		Toast.makeText(this, "广告设置已保存", Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void serError(String msg, Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
