/*
 * Lets the user edit and place five kinds of ad template, each with a preview, an edit and a place
 * button. Edit loads the stored template on a background thread into dataMap, then opens a
 * full-screen dialog on the UI thread that fills its fields and rebinds the shared input, link and
 * img fields to its own views. Tapping the image picks a gallery picture, crops it to the x:y
 * aspect and saves it as a local PNG whose path goes into imgpath. Complete validates, uploads
 * that file to Qiniu when there is one, then submits texts and image address through UserService
 * and closes the dialog. Place asks for confirmation and, in the background, sends the article's
 * title and link with the template number.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.VersionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;

@EActivity(R.layout.guanggaoset)
class GuanggaoSetActivity extends BaseActivity {

	/**
	 * Holds whichever dialog opened last, an edit dialog or the place dialog; doCompleteUI and
	 * every close button cancel this field, so opening another dialog redirects them.
	 */
	private Dialog dialog;
	private UserService userService;
	private Dialog dialogLoading;

	/**
	 * Text fields of the current edit dialog; each show method rebinds or nulls them, and the
	 * validators and submitTmplBG read them, so null means the open dialog has no such field.
	 */
	private EditText input, link;
	
	/**
	 * Image view of the current edit dialog; setPicToView draws the cropped bitmap here when it is
	 * not null.
	 */
	private ImageView img;

	/**
	 * imgpath is the local file of a picture cropped in the open dialog and stays null until one
	 * is cropped; imgpaths is the image address sent with the template, first taken from the
	 * stored template and later replaced by the uploaded address.
	 */
	private String imgpath, imgpaths;

	/**
	 * Article parsed in init from the JSON string extra; its title and link are what the place
	 * action sends.
	 */
	private Artical artical;

	/**
	 * Data from the latest template fetch; written on a background thread and read by the dialog
	 * that the fetch then opens on the UI thread.
	 */
	private Map<String, String> dataMap = null;
	
	/**
	 * Extra key under which the selection clicks return the chosen template number.
	 */
	private String TYPE = "type";

	/**
	 * Built once in init and used for every upload.
	 */
	private UploadManager uploadManager;
	
	@AfterViews
	void init() {
		userService = new UserService(this);

		// Files over 512 KB are sent in 256 KB chunks, so a 1 MB file goes up as four chunks,
		// while a smaller file is sent in one request.
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024)//分片上传时，每片的大小
				.putThreshhold(512 * 1024)  // 启用分片上传阀值
				.connectTimeout(10)           // 链接超时(秒)
				.responseTimeout(60)          // 服务器响应超时(秒)
				.zone(Zone.zone0)        // 设置七牛云存储空间所在地区
				.build();
		uploadManager = new UploadManager(config);

		Gson gson = new Gson();
		// The article arrives as a JSON string and Gson turns it into an Artical.
		String aInfo = getIntent().getStringExtra("artical");
		artical = gson.fromJson(aInfo, Artical.class);
	}

	/**
	 * Runs on a background thread: loads the stored template for the given number, keeps its data
	 * in dataMap, then passes the placeholder image id to the banner dialog, which
	 * AndroidAnnotations posts to the UI thread.
	 */
	@Background
	void getinfo(int type, int img) {
		DataOne dataOne = userService.getTmplInfo(type);
		dataMap = dataOne.getData();
		showTonglanDialog(img);
	}

	/**
	 * Same fetch-then-show order as getinfo for the coupon dialog; the fetch must finish first
	 * because the dialog fills its fields from dataMap.
	 */
	@Background
	void getYHQinfo(int type, int img) {
		DataOne dataOne = userService.getTmplInfo(type);
		dataMap = dataOne.getData();
		showYHQDialog(img);
	}

	/**
	 * Same fetch-then-show order for the QR code dialog.
	 */
	@Background
	void getQrcodeinfo(int type, int img) {
		DataOne dataOne = userService.getTmplInfo(type);
		dataMap = dataOne.getData();
		showQrcodeDialog(img);
	}

	/**
	 * Same fetch-then-show order for the card dialog.
	 */
	@Background
	void getMpinfo(int type, int img) {
		DataOne dataOne = userService.getTmplInfo(type);
		dataMap = dataOne.getData();
		showMpDialog(img);
	}

	/**
	 * Same fetch-then-show order for the level-game dialog.
	 */
	@Background
	void getSpyinfo(int type, int img) {
		DataOne dataOne = userService.getTmplInfo(type);
		dataMap = dataOne.getData();
		showSpyDialog(img);
	}

	@Click(R.id.goBack)
	public void goBack() {
		finish();
	}

	@Click
	void tonglan_yulan() {
		Intent intent = new Intent(this, GuangGaoYulanActivity_.class);
		intent.putExtra("title", "底部通栏广告模板预览");
		intent.putExtra("href", "http://api.adtemplates.example/tgsq/fanben1.html");
		startActivity(intent);
	}

	@Click
	void tonglan_edit() {
		// Server template number 1; the banner placeholder shows until the stored image loads.
		getinfo(1, R.mipmap.ic_g_tonglan);
	}

	@Click
	void tonglan_zhiru() {
		// The template number goes as a string because the place request takes it that way.
		showSettingDialog("1");
	}

	@Click
	void yhq_yulan() {
		Intent intent = new Intent(this, GuangGaoYulanActivity_.class);
		intent.putExtra("title", "优惠券广告模板预览");
		intent.putExtra("href", "http://api.adtemplates.example/tgsq/fanben5.html");
		startActivity(intent);
	}

	@Click
	void yhq_edit() {
		// The coupon template is server number 5, which must match the doCompleteBg(5) call in its
		// dialog.
		getYHQinfo(5, R.mipmap.ic_g_upload_quan);
	}

	@Click
	void yhq_zhiru() {
		showSettingDialog("5");
	}

	@Click
	void qrcode_yulan() {
		Intent intent = new Intent(this, GuangGaoYulanActivity_.class);
		intent.putExtra("title", "二维码广告模板预览");
		intent.putExtra("href", "http://api.adtemplates.example/tgsq/fanben2.html");
		startActivity(intent);
	}

	@Click
	void qrcode_edit() {
		// The QR code template is server number 2.
		getQrcodeinfo(2, R.mipmap.ic_g_add_erweima);
	}

	@Click
	void qrcode_zhiru() {
		showSettingDialog("2");
	}

	@Click
	void mp_yulan() {
		Intent intent = new Intent(this, GuangGaoYulanActivity_.class);
		intent.putExtra("title", "名片广告模板预览");
		intent.putExtra("href", "http://api.adtemplates.example/tgsq/fanben3.html");
		startActivity(intent);
	}

	@Click
	void mp_edit() {
		// The card template is server number 3.
		getMpinfo(3, R.mipmap.ic_g_upload_avatar);
	}

	@Click
	void mp_zhiru() {
		showSettingDialog("3");
	}

	@Click
	void spy_yulan() {
		Intent intent = new Intent(this, GuangGaoYulanActivity_.class);
		intent.putExtra("title", "趣味水平仪广告模板预览");
		intent.putExtra("href", "http://api.adtemplates.example/tgsq/fanben4.html");
		startActivity(intent);
	}

	@Click
	void spy_edit() {
		// The level-game template is server number 4.
		getSpyinfo(4, R.mipmap.ic_g_upload_avatar);
	}

	@Click
	void spy_zhiru() {
		showSettingDialog("4");
	}

	@UiThread
	void showTonglanDialog(int defaultImg) {
		// Banner dialog: the back key does not close it, it fills the screen, and it has one text
		// field (input) and an image.
		dialog = new Dialog(GuanggaoSetActivity.this, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.tonglan_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
		TextView complete = (TextView) window.findViewById(R.id.complete);
		input = (EditText) window.findViewById(R.id.input);
		// link is nulled so validateTonglan and submitTmplBG ignore a field left over from another
		// dialog type; submit then sends an empty string for it.
		link = null;
		final ImageView inputdelete = (ImageView) window.findViewById(R.id.inputdelete);

		img = (ImageView) window.findViewById(R.id.img);
		// Both image paths are cleared before the prefill, so a picture cropped for another
		// template is neither uploaded nor counted here.
		imgpath = null;
		imgpaths = null;
		// With no stored data the fields stay empty and imgpaths null, so validateTonglan demands
		// a new picture.
		if(dataMap!=null){
			input.setText(dataMap.get("link"));
			imgpaths = dataMap.get("img");
			// The placeholder shows until the stored image loads; imgpaths keeps the stored
			// address so the template can be resubmitted without a new picture.
			Picasso.with(GuanggaoSetActivity.this).load(dataMap.get("img")).placeholder(defaultImg).into(img);
		}

		// Listeners are attached after show; this still works because touches are delivered on the
		// UI thread only after this method returns.
		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("xxxx=--------------","---");
				// The banner crops at 5:1, so startPhotoZoom asks for a 1000 x 200 output; the
				// other dialogs use 1:1, giving 200 x 200.
				x = 5;
				y = 1;
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload and submit start only after the checks pass; number 1 selects the server
				// record.
				if (validateTonglan()) {
					doCompleteBg(1);
				}
			}
		});

		inputdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text also fires the watcher below, which hides the button as well.
				input.setText("");
				inputdelete.setVisibility(View.GONE);
			}
		});


		//监听输入位置
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				// The prefill ran before this watcher was added, so until the first edit the
				// button's visibility comes from the layout.
				if (s.length() <= 0) {
					inputdelete.setVisibility(View.GONE);
				} else {
					inputdelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});
	}

	@UiThread
	void showYHQDialog(int defaultImg) {
		// Coupon dialog: two text fields and an image, submitted as template number 5.
		dialog = new Dialog(GuanggaoSetActivity.this, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.yhq_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
		TextView complete = (TextView) window.findViewById(R.id.complete);
		input = (EditText) window.findViewById(R.id.input);
		// In this dialog input shows the server's "link" value and link shows its "title".
		// submitTmplBG sends them back in those same positions.
		link = (EditText) window.findViewById(R.id.link);
		// inputdelete clears link and inputdeletes clears input; each is shown or hidden by the
		// watcher on the field it clears.
		final ImageView inputdelete = (ImageView) window.findViewById(R.id.inputdelete);
		final ImageView inputdeletes = (ImageView) window.findViewById(R.id.inputdeletes);

		img = (ImageView) window.findViewById(R.id.img);
		imgpath = null;
		imgpaths = null;
		Log.e("dataMap--",""+dataMap);
		if(dataMap!=null){
			input.setText(dataMap.get("link"));
			link.setText(dataMap.get("title"));
			imgpaths = dataMap.get("img");
			Picasso.with(GuanggaoSetActivity.this).load(dataMap.get("img")).placeholder(defaultImg).into(img);
		}

		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Square crop for the coupon picture.
				x = 1;
				y = 1;

				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateYhq()) {
					doCompleteBg(5);
				}
			}
		});

		// Clears link; the watcher on link toggles this same button.
		inputdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link.setText("");
				inputdelete.setVisibility(View.GONE);
			}
		});
		// Clears input; the watcher on input toggles this button.
		inputdeletes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText("");
				inputdeletes.setVisibility(View.GONE);
			}
		});


		//监听输入位置
		link.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdelete.setVisibility(View.GONE);
				} else {
					inputdelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});

		//监听输入位置
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdeletes.setVisibility(View.GONE);
				} else {
					inputdeletes.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});
	}

	@UiThread
	void showQrcodeDialog(int defaultImg) {
		// QR code dialog: one text field, bound to link, and an image, submitted as template
		// number 2.
		dialog = new Dialog(GuanggaoSetActivity.this, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.qrcode_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
		TextView complete = (TextView) window.findViewById(R.id.complete);
		// This dialog has only link; input is cleared so submitTmplBG sends no earlier dialog's
		// text.
		link = (EditText) window.findViewById(R.id.link);
		input = null;
		final ImageView inputdelete = (ImageView) window.findViewById(R.id.inputdelete);
		img = (ImageView) window.findViewById(R.id.img);
		imgpath = null;
		imgpaths = null;

		Log.e("dataMap--",""+dataMap);
		if(dataMap!=null){
			// Only the stored title is shown; the stored link value has no field in this dialog.
			link.setText(dataMap.get("title"));
			imgpaths = dataMap.get("img");
			Picasso.with(GuanggaoSetActivity.this).load(dataMap.get("img")).placeholder(defaultImg).into(img);
		}

		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Square crop for the QR code picture.
				x = 1;
				y = 1;
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateQrcode()) {
					doCompleteBg(2);
				}
			}
		});

		inputdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link.setText("");
				inputdelete.setVisibility(View.GONE);
			}
		});


		//监听输入位置
		link.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdelete.setVisibility(View.GONE);
				} else {
					inputdelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});

	}

	@UiThread
	void showMpDialog(int defaultImg) {
		// Card dialog, laid out like the coupon one and submitted as template number 3; validateMp
		// requires a picture, input and link.
		dialog = new Dialog(GuanggaoSetActivity.this, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.mp_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
		TextView complete = (TextView) window.findViewById(R.id.complete);
		input = (EditText) window.findViewById(R.id.input);
		link = (EditText) window.findViewById(R.id.link);
		final ImageView inputdelete = (ImageView) window.findViewById(R.id.inputdelete);
		final ImageView inputdeletes = (ImageView) window.findViewById(R.id.inputdeletes);

		img = (ImageView) window.findViewById(R.id.img);
		imgpath = null;
		imgpaths = null;
		Log.e("dataMap--",""+dataMap);
		if(dataMap!=null){
			input.setText(dataMap.get("link"));
			link.setText(dataMap.get("title"));
			imgpaths = dataMap.get("img");
			Picasso.with(GuanggaoSetActivity.this).load(dataMap.get("img")).placeholder(defaultImg).into(img);
		}
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Square crop for the card picture.
				x = 1;
				y = 1;
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateMp()) {
					doCompleteBg(3);
				}
			}
		});

		inputdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link.setText("");
				inputdelete.setVisibility(View.GONE);
			}
		});
		inputdeletes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText("");
				inputdeletes.setVisibility(View.GONE);
			}
		});


		//监听输入位置
		link.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdelete.setVisibility(View.GONE);
				} else {
					inputdelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});

		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdeletes.setVisibility(View.GONE);
				} else {
					inputdeletes.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});
	}

	@UiThread
	void showSpyDialog(int defaultImg) {
		// Level-game dialog: two text fields and no image picker, so imgpaths stays null and
		// submit sends no image address; validateSpy does not ask for a picture.
		dialog = new Dialog(GuanggaoSetActivity.this, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.spy_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
		TextView complete = (TextView) window.findViewById(R.id.complete);
		input = (EditText) window.findViewById(R.id.input);
		link = (EditText) window.findViewById(R.id.link);
		final ImageView inputdelete = (ImageView) window.findViewById(R.id.inputdelete);
		final ImageView inputdeletes = (ImageView) window.findViewById(R.id.inputdeletes);
		imgpath = null;
		imgpaths = null;

		Log.e("dataMap--",""+dataMap);
		if(dataMap!=null){
			input.setText(dataMap.get("link"));
			link.setText(dataMap.get("title"));
		}

		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateSpy()) {
					doCompleteBg(4);
				}
			}
		});

		inputdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link.setText("");
				inputdelete.setVisibility(View.GONE);
			}
		});
		inputdeletes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText("");
				inputdeletes.setVisibility(View.GONE);
			}
		});


		//监听输入位置
		link.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdelete.setVisibility(View.GONE);
				} else {
					inputdelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});

		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//s:输入文本， start：从第几位开始输入的，count：新增字符数
				if (s.length() <= 0) {
					inputdeletes.setVisibility(View.GONE);
				} else {
					inputdeletes.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {//s：输入完后的文字

			}
		});
	}


	@Background
	void doCompleteBg(final int type) {
		// The token comes from the app's server on this background thread and must be fetched
		// before the upload starts.
		String token = userService.getQnToken();

		UpProgressHandler upProgressHandler = new UpProgressHandler() {
			public void progress(String key, double percent) {
			}
		};


		// No extra parameters or MIME type, CRC check off, and a progress callback that does
		// nothing.
		UploadOptions uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
		// Names the stored object after the current time in milliseconds with a .jpg suffix; the
		// completion handler builds the image address from this key.
		String key1 = System.currentTimeMillis() + ".jpg";

		Log.d("kuai--imgpath--",""+imgpath);

		// imgpath is cleared when a dialog opens, so only a picture cropped in this dialog is
		// uploaded.
		if (imgpath != null) {
			// Upload must finish before submit so the address sent is the uploaded one;
			// submitTmplBG is called from the completion handler rather than after put returns.
			uploadManager.put(imgpath, key1,
					token, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							Log.d("kuai----", response + "--" + info + "---key--" + key);
							// Status 614 is accepted as well as OK. On any other result nothing is
							// submitted and the failure is reported.
							if (info.isOK() || info.statusCode == 614) {
								// The address is a fixed base plus the key and replaces the stored
								// address just before submitting.
								imgpaths = "http://img.adtemplates.example/" + key;//上传后的图片地址
								submitTmplBG(type);
							} else {
								doCompleteUI(false);
							}
						}
					}, uploadOptions);
		} else {
			// Without a new picture it submits at once, sending whatever imgpaths holds: the
			// stored address, or null in the level-game dialog.
			submitTmplBG(type);
		}

	}

	@Background
	void submitTmplBG(int type) {
		// Both default to an empty string, so a field the open dialog lacks is sent as "" rather
		// than null.
		String links="",inputs = "";
		if (link != null) {
			links = link.getText().toString();
		}
		if (input != null) {
			inputs = input.getText().toString();
		}
		Log.e("imgpaths---","type--"+type+"--"+inputs +"---"+imgpaths+"---"+links);
		// The texts go in the positions the dialogs filled them from: input holds the link value
		// and link the title.
		boolean isSuc = userService.submitTmpl(type, inputs, imgpaths, links);

			doCompleteUI(isSuc);
	}

	@UiThread
	void doCompleteUI(boolean isSuc) {

		// The dialog closes on both outcomes, so after a failure the user must tap edit again,
		// which fetches the stored data anew.
		dialog.cancel();
		if (isSuc)
			Toast.makeText(GuanggaoSetActivity.this, "操作成功，快去植入吧！", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(GuanggaoSetActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求相册
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * 裁剪
	 */
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Crop aspect for the next pick; each image click sets it before opening the gallery and
	 * startPhotoZoom reads it.
	 */
	private int x = 1, y = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick or crop leaves imgpath and the image view
		// unchanged; the request code then chains the gallery result into the crop.
		switch (resultCode) {
			case RESULT_OK:

				switch (requestCode) {
					case PHOTO_REQUEST_GALLERY:
						// 从相册返回的数据
						if (data != null) {
							// The picked image's Uri goes to the crop screen, whose result returns
							// under PHOTO_REQUEST_CUT.
							startPhotoZoom(data.getData(), 150);
						}
						break;
					case PHOTO_REQUEST_CUT:
						if (data != null) {
							// A crop result carries the bitmap in its extras, which setPicToView
							// reads.
							setPicToView(data);
						}
						break;
				}

				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		android.util.Log.d("adtemplates", "开始裁剪图片");
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		// 图片大小
		intent.putExtra("outputX", 200 * x);
		intent.putExtra("outputY", 200 * y);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// The cropped bitmap from the "data" extra is shown in the open dialog's image view
			// when it has one.
			Bitmap photo = bundle.getParcelable("data");
			if (img != null) {
				img.setImageBitmap(photo);

			}
			File nf = new File(Environment.getExternalStorageDirectory() + "/kuaifen");
			// mkdir creates only this last folder and returns false when it already exists; either
			// way the file below goes into it.
			nf.mkdir();
			// Each crop gets a new file named after the current time in milliseconds, so earlier
			// crops are not overwritten.
			File f = new File(Environment.getExternalStorageDirectory() + "/kuaifen", new Date().getTime() + ".png");
			imgpath = f.getPath();
			// Marks the image as given, so that a template with no stored image passes validation.
			imgpaths = imgpath;
			FileOutputStream out = null;//保存到文件夹
			try {
				out = new FileOutputStream(f);
				// Written as PNG; doCompleteBg later uploads this file from imgpath.
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	protected void showSettingDialog(String TMPL) {
		Log.e("artical--",""+artical);
		VersionUtils.getVersionName(this);

		// Confirmation for placing template TMPL into the passed article; it replaces the dialog
		// field, so it should not open while an edit dialog is still waiting for doCompleteUI.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is 70% of the screen width, e.g. 756 px on a 1080 px screen.
		lp.width = (int) (0.7 * Utils.getScreenWidth(this));
		LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("植入广告");
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		// Fixed message text; it is not computed from any count.
		String content = "文章广告可植入次数为0，可以消费200快豆植入";

		tv_content.setText(content);
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		tv_sure.setText("确认");
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the title and link of the article parsed in init, then closes the dialog
				// without waiting for the request.
				zhiru(artical.getTitle(), artical.getHref(), TMPL);
				dialog.cancel();
			}
		});
	}

	@Background
	void zhiru(String title, String href, String TMPL) {
		// Runs on a background thread; the third argument is always "1" from this screen. Any
		// exception becomes a null result, which zhiruUI reports as a generic failure.
		DataOne dataOne = null;
		try {
			dataOne = userService.tuiguangListNew(title, href, "1", TMPL);
			zhiruUI(dataOne);
		} catch (Exception e) {
			e.printStackTrace();
			zhiruUI(null);
		}

	}

	@UiThread
	void zhiruUI(DataOne dataOne) {
			if (dataOne != null) {
				// Status "1" means success; any other status shows the server's own message.
				if ("1".equals(dataOne.getStatus())) {
					Toast.makeText(this, "广告植入成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, dataOne.getMsg(), Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(this, "操作失败,请重新设置", Toast.LENGTH_LONG).show();
			}
	}

	/**
	 * 验证
	 */
	public boolean validateTonglan() {
		// Checks the image first, then the text; only the first failure is shown, and false is
		// returned. imgpaths counts as given when it holds either the stored address or a new
		// local path.
		if (imgpaths == null || "".equals(imgpaths)) {
			Toast.makeText(GuanggaoSetActivity.this, "请上传图片!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (input == null || input.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入链接或电话!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	public boolean validateYhq() {
		// Order is image, then input, then link, using the same image rule as validateTonglan.
		if (imgpaths == null || "".equals(imgpaths)) {
			Toast.makeText(GuanggaoSetActivity.this, "请上传图片!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (input == null || input.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入商家地址或优惠说明!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (link == null || link.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入优惠券价格或折扣!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}
	public boolean validateQrcode() {
		// Checks only the image and link, since the QR code dialog nulls input.
		if (imgpaths == null || "".equals(imgpaths)) {
			Toast.makeText(GuanggaoSetActivity.this, "请上传图片!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (link == null || link.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入二维码文字说明!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	public boolean validateMp() {
		// Order is image, then input, then link.
		if (imgpaths == null || "".equals(imgpaths)) {
			Toast.makeText(GuanggaoSetActivity.this, "请上传图片!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (input == null || input.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入联系电话!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (link == null || link.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入姓名!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	public boolean validateSpy() {
		// No image check, as the level-game dialog has no picture; input is checked before link.
		if (input == null || input.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入链接或电话!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (link == null || link.length() <= 0) {
			Toast.makeText(GuanggaoSetActivity.this, "请输入广告语!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 部分模板选择事件
	 */
	@Click
	void tonglan() {
		// Returns the chosen template to the caller with result code 33 and its number under the
		// type key, then closes; these numbers run 1 to 5 in button order, while the edit buttons
		// use other server numbers, e.g. coupon is 2 here and 5 there.
		Intent data = new Intent();

		data.putExtra(TYPE, 1);
		setResult(33, data);

		finish();
	}
	@Click
	void yhq() {
		Intent data = new Intent();

		// Coupon selection returns number 2.
		data.putExtra(TYPE, 2);
		setResult(33, data);

		finish();
	}
	@Click
	void qrcode() {
		Intent data = new Intent();

		// QR code selection returns number 3.
		data.putExtra(TYPE, 3);
		setResult(33, data);

		finish();
	}
	@Click
	void mp() {
		Intent data = new Intent();

		// Card selection returns number 4.
		data.putExtra(TYPE, 4);
		setResult(33, data);

		finish();
	}

	@Click
	void spy() {
		Intent data = new Intent();

		// Level-game selection returns number 5.
		data.putExtra(TYPE, 5);
		setResult(33, data);

		finish();
	}
}
