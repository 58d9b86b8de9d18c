/*
 * Wraps the app's server calls in one method each, covering accounts, cash-out, mutual-follow
 * lists, forum posts, tags, articles, courses, ads and sign-in. Each method builds the request,
 * sends it and turns the reply into a Data, DataOne, DataTwo, DataThree, DataFour, JSONObject,
 * String or boolean. Requests take one of three paths: relative paths with a query string handed
 * to Utils.getHttpResponse, absolute URLs with a form-encoded body handed to
 * Utils.getPostHttpResponse, or multipart posts built here on a DefaultHttpClient. The only state
 * is the Context given at construction. It is passed to every Utils call and opens the
 * "app-cookie" SharedPreferences, where doLogin stores counters and from which the multipart
 * methods read "user-cookie" for a "user_auth" Cookie header. Most methods parse with Gson and
 * return an empty or null result instead of throwing.
 */
package com.bellalia.kuaifen.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataFour;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DataThree;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.city.DataTwo;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户service
 */
@NBSInstrumented
public class UserService {
	/**
	 * Null when the no-argument constructor was used. In that case the multipart methods send no
	 * Cookie header, and doLogin's preference write throws into its catch, so the parsed result is
	 * returned without being cached.
	 */
	private Context mcontext;

	/**
	 * Leaves mcontext null; see the field for what that changes.
	 */
	public UserService() {
	}

	/**
	 * The Context is kept for the life of the service and reused by every request, both for
	 * preferences and as the argument to the Utils helpers.
	 */
	public UserService(Context context) {
		mcontext = context;
	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 *            电话
	 * @param type
	 *            类型
	 */
	public Data sendSmsCode(String phone, String type) {
		// Phone and type go into the query exactly as given. For example, type "1" ends the path
		// with "&type=1".
		String url = "//user/sendSmsCode?phone=" + phone + "&type=" + type;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Log.d("结果", resultData);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			// Gson returns null for an empty reply, and that null replaces the empty Data created
			// above, so callers must expect null. Only a parse exception, such as malformed JSON,
			// keeps the empty Data. Every method below that parses this way behaves the same.
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 注册 add手机号注册
	 * 
	 * @param phone
	 * @param code
	 * @param uuid
	 * @param nickData
	 * @param pwd
	 * @param invite
	 * @return
	 */
	public Data doRegister(String phone, String code, String uuid,
			String nickData, String pwd, String invite) {
		// Phone, code, uuid, nick, pwd and invite are all sent as query values; the reply is
		// parsed as in sendSmsCode.
		String url = "/user/reg?phone=" + phone + "&code=" + code + "&uuid="
				+ uuid + "&nick=" + nickData + "&pwd=" + pwd + "&invite="
				+ invite;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 注册 add区号手机号注册
	 * 
	 * @param phone
	 * @param code
	 * @param uuid
	 * @param nickData
	 * @param pwd
	 * @param invite
	 * @return
	 */
	public Data doRegisterNew(String phone, String code, String uuid,
			String nickData, String pwd, String invite,String zone) {
		// Sends the same fields as doRegister to the regWithMob endpoint, plus the caller's zone.
		// For example, zone "86" ends the query with "&zone=86".
		String url = "/user/regWithMob?phone=" + phone + "&code=" + code
				+ "&uuid=" + uuid + "&nick=" + nickData + "&pwd=" + pwd
				+ "&invite=" + invite + "&zone=" + zone;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 忘记密码
	 * 
	 * @param phone
	 * @param code
	 * @param uuid
	 * @param pwd_c
	 * @return
	 */
	public Data doRetrievePassword(String phone, String code, String uuid,
			String pwd_c) {
		// Sends phone, code and pwd_c as query values to rePwdByPhone; the reply is parsed as in
		// sendSmsCode.
		String url = "/user/rePwdByPhone?phone=" + phone + "&code=" + code
				+ "&pwd_c=" + pwd_c;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * add 区号
	 * 忘记密码
	 * 
	 * @param phone
	 * @param code
	 * @param uuid
	 * @param pwd_c
	 * @return
	 */
	public Data doRetrievePasswordNew(String phone, String code, String uuid,
			String pwd_c) {
		// The zone is fixed at 86 here, unlike doRegisterNew, where the caller passes it in.
		String url = "/user/rePwdByPhoneWithMob?phone=" + phone + "&code="
				+ code + "&pwd_c=" + pwd_c + "&zone=86";
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 登陆
	 * 
	 * @param user
	 * @return
	 */
	public DataOne doLogin(User user) {
		// The login query carries the user's uuid as ddid plus fixed ver and os values. The whole
		// User goes to Utils.getLoginHttpResponse, so anything else sent on login comes from
		// there.
		String url = "/user/login?ddid=" + user.getUuid() + "&ver=3.11&os="
				+ "android";

		String resultData = Utils.getLoginHttpResponse(url, user, mcontext);
		DataOne data = new DataOne();
		try {

			// 解析json
			Gson gson = new Gson();
			// The reply is parsed into DataOne, whose getData() is then read as a map by key.
			data = gson.fromJson(resultData, DataOne.class);
			// After a parse, the reply's focus, fans and beans values are cached in "app-cookie"
			// as user-guanzhu, user-fensi and user-kuaidou. On an empty reply, data is null and
			// getData throws into the catch, so nothing is stored and null is returned.
			SharedPreferences mySharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("user-guanzhu", data.getData().get(
					"focus"));
			editor.putString("user-fensi", data.getData().get("fans"));
			editor.putString("user-kuaidou",
					data.getData().get("beans"));
			// commit writes synchronously, so the three counters are stored before the login
			// result reaches the caller.
			editor.commit();
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 城市random查询手机号码
	 * 
	 * @param city
	 *            城市
	 * @param uid
	 * @param number
	 * @return
	 */
	public Data randomPhone(String city, String uid, String number) {
		// City, uid and number go as query values to getCityPhone, with the usual parse fallback.
		String url = "/phone/getCityPhone?city=" + city + "&uid=" + uid
				+ "&number=" + number;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 精确查询
	 * 
	 * @param city
	 *            地区
	 * @param sex
	 * @param industry
	 *            行业
	 * @return
	 */
	public Data precisePhone(String city, String sex, String industry) {
		// City, sex and industry go as query values to getCustomePhone; the parse behaves as in
		// sendSmsCode.
		String url = "/phone/getCustomePhone?city=" + city + "&sex=" + sex
				+ "&industry=" + industry;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 我的提现----提现记录
	 * 
	 * @param uid
	 * @param type
	 * @param page
	 * @return
	 */
	public Data paymentList(String uid, int type, int page) {
		// Paging goes in the path, not the query. For example, type 2 and page 3 give
		// "/user/getPaymentList/type/2/page/3".
		String url = "/user/getPaymentList/type/" + type + "/page/" + page;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Log.d("数据1111111111111：", resultData);
		// Starts as null, and the catch logs nothing, so an empty reply and malformed JSON both
		// return null here without a trace.
		Data data = null;
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
		}
		return data;

	}

	/**
	 * 设置支付账号
	 * 
	 * @param alipay
	 * @param name
	 * @param uid
	 * @return
	 */
	public Data setAlipay(String alipay, String name, String uid) {
		// Alipay account, name and uid go as query values to setAlipay.
		String url = "/user/setAlipay?alipay=" + alipay + "&name=" + name
				+ "&uid=" + uid;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Log.d("resultData", resultData);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 获取提现信息
	 * 
	 * @param uid
	 * @return
	 */

	public Data getCashInfo(String uid) {
		String url = "/money/getCashInfo?uid=" + uid;
		String resultData = Utils.getHttpResponse(url, mcontext);
		// Starts as null rather than an empty Data, so any parse failure returns null here, unlike
		// most methods.
		Data data = null;
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 申请提现
	 * 
	 * @param uid
	 * @param account
	 * @param name
	 * @param money
	 * @return
	 */
	public Data drawCash(String uid, String account, String name, String money) {
		// Account, name, money and uid go as query values to drawCash; the parse falls back as in
		// sendSmsCode.
		String url = "/money/drawCash?account=" + account + "&name=" + name
				+ "&money=" + money + "&uid=" + uid;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	public Data opition(String uid, String account, String name, String money) {
		// Sends the same four values as drawCash, but to the index.php route selected by the m, c
		// and a query values.
		String url = "/index.php?m=home&c=Money&a=drawCash&account=" + account
				+ "&name=" + name + "&money=" + money + "&uid=" + uid;
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 检查更新
	 */
	public Data update() {
		// The os segment is fixed to android, so the reply describes the Android build.
		String url = "/checkVer/os/android";
		// Logs the Context so a null mcontext shows up before the request is made.
		Log.d("版本更新", "" + mcontext);
		String resultData = Utils.getHttpResponse(url, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 微信支付
	 * 
	 * @throws JSONException
	 */
	public JSONObject pay(String uid) throws JSONException {
		// Type wxpay and goods member_1 are fixed in the path; only uid varies.
		String url = "/payment/pay/type/wxpay/goods/member_1/uid/" + uid;
		String resultData = Utils.getHttpResponse(url, mcontext);
		// The JSONObject constructor throws JSONException on text that is not a JSON object,
		// including an empty reply, and pay passes that on to its caller.
		JSONObject jsonObj = new JSONObject(resultData);
		return jsonObj;
	}

	public JSONObject invite() throws JSONException {
		// Same contract as pay: the raw reply must be a JSON object, or JSONException reaches the
		// caller.
		String url = "/user/getInvite";
		String resultData = Utils.getHttpResponse(url, mcontext);
		return new JSONObject(resultData);

	}

	/**
	 * 上传更换头像
	 * 
	 * @param uid
	 * @param file
	 * @return
	 * @throws JSONException
	 */
	public String upload(String uid, String file) throws JSONException {
		// The file argument travels as a plain text form value beside uid, not as a multipart file
		// part. The raw reply text is returned unparsed.
		String url = "http://api.service.example/v3/user/uploadimg_android";
		String data = Utils.getPostHttpResponse(url, "uid=" + uid + "&file="
				+ file, mcontext);
		Log.d("上传头像--", data);
		return data;

	}

	/**
	 * 修改用户属性
	 * 
	 * @param uid
	 *            用户uid
	 * @param key
	 *            修改项
	 * @param value
	 *            值
	 * @return
	 * @throws JSONException
	 */
	public boolean uploadAttribute(String uid, String key, String value)
			throws JSONException {
		String url = "http://api.service.example/v3/user/change_attribute";
		// Posts uid, key and value as form fields, so one endpoint serves every attribute the
		// caller names.
		String data = Utils.getPostHttpResponse(url, "uid=" + uid + "&key="
				+ key + "&value=" + value, mcontext);
		Log.d("提示：", data);
		// getString throws JSONException when "result" is absent and otherwise reads the value as
		// text, so a JSON boolean false also compares as "false". Any other value, such as "true",
		// "1" or "ok", returns true.
		JSONObject object = new JSONObject(data);
		String status = object.getString("result");
		if ("false".equals(status)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 加载互粉列表
	 * 
	 * @param uid
	 * @param first
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Data hufen(String uid, String first, double page)
			throws JSONException {
		String url = "http://api.service.example/v3/Mutual/getList";
		// Page is a double, so Java prints it with a fraction: page 2 becomes "&page=2.0" in the
		// body. Pagesize is fixed at 200.
		String resultData = Utils.getPostHttpResponse(url,
				"uid=" + uid + "&first=" + first + "&page=" + page
						+ "&pagesize=200", mcontext);
		Log.d("resultData---------", resultData);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
			// Logs the parsed object; on an empty reply this prints "null" rather than throwing,
			// since the string concatenation tolerates null.
			Log.d("data---------", data + "");
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 互粉添加
	 * 
	 * @param ids
	 * @return
	 * @throws JSONException
	 */
	public DataThree addhufen(String ids) throws JSONException {
		String url = "http://api.service.example/v3/Mutual/getPhones";
		Log.d("互粉添加 --------", ids);
		// The ids string is posted as one form value, and its format is left to the caller.
		String resultData = Utils.getPostHttpResponse(url, "ids=" + ids,
				mcontext);
		Log.d("resultData", resultData);
		DataThree data = new DataThree();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataThree.class);
			// On an empty reply, data is null here, so toString throws into the catch and null is
			// returned.
			Log.d("data", data.toString());
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 互粉开关
	 * 
	 * @param uid
	 * @param flag
	 * @return
	 */
	public Data openMutual(String uid, String flag) throws JSONException {
		String url = "http://api.service.example/v3/Mutual/setMutualFlag";
		// Uid and flag are posted as form values; the three logs below show the reply and both
		// inputs.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&flag=" + flag, mcontext);
		Log.d("resultData--", resultData);
		Log.d("flag--", flag);
		Log.d("uid--", uid);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 互粉加载数量
	 * 
	 * @param uid
	 * @param number
	 * @return
	 */
	public Data addData(String uid, int number) throws JSONException {
		String url = "http://api.service.example/v3/Mutual/setMutualNumber";
		// The int number is printed in decimal, so 50 posts "number=50".
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&number=" + number, mcontext);
		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取发圈内容
	 * 
	 * @param recommend
	 * @param news
	 * @param my
	 * @param tag
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public Data getTopicList(int recommend, int news, int my, int tag,
			int page, int pagesize) throws JSONException {
		String url = "http://api.service.example/v3/bbs/getTopicList";
		// The news argument is sent under the key "new". For example, recommend 1, news 0, my 0,
		// tag 5, page 1 and pagesize 20 give "recommend=1&new=0&my=0&tag=5&page=1&pagesize=20".
		String resultData = Utils.getPostHttpResponse(url, "recommend="
				+ recommend + "&new=" + news + "&my=" + my + "&tag=" + tag
				+ "&page=" + page + "&pagesize=" + pagesize, mcontext);
		Log.d("oneurl：", url);
		Log.d("one参数：", "recommend=" + recommend + "&new=" + news + "&my="
				+ my + "&tag=" + tag + "&page=" + page + "&pagesize="
				+ pagesize);
		Log.d("oneresultDataresultDataresultData--", resultData);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取发圈内容add
	 * 
	 * @param recommend
	 * @param news
	 * @param my
	 * @param tag
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public Data getTopicListNew(int recommend, int news, int my, int tag,
			int page, int pagesize) throws JSONException {
		String url = "http://api.service.example/v3/bbs/getTopics";
		// Same body and parsing as getTopicList, sent to the getTopics endpoint instead.
		String resultData = Utils.getPostHttpResponse(url, "recommend="
				+ recommend + "&new=" + news + "&my=" + my + "&tag=" + tag
				+ "&page=" + page + "&pagesize=" + pagesize, mcontext);
		Log.d("oneurl：", url);
		Log.d("one参数：", "recommend=" + recommend + "&new=" + news + "&my="
				+ my + "&tag=" + tag + "&page=" + page + "&pagesize="
				+ pagesize);
		Log.d("oneresultDataresultDataresultData--", resultData);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 发表内容上传
	 * 
	 * @param content
	 * @param tag1
	 * @param tag2
	 * @param tag3
	 * @param uid
	 * @param imgList
	 * @return
	 * @throws IOException
	 */
	public boolean addTopic(String content, String tag1, String tag2,
			String tag3, String uid, List<String> imgList) throws IOException {
		// Built here rather than through Utils because the images must travel as file parts of a
		// multipart body.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://api.service.example/v3/bbs/addPost");
		Log.d("发圈url", "http://api.service.example/v3/bbs/addPost");

		Log.d("发圈url", "tag1--" + tag1 + "tag2--" + tag2 + "tag3--" + tag3);

		MultipartEntity entity = new MultipartEntity();
		File image;
		// Each path in imgList goes through Utils.saveFile and is attached as an image/jpeg part
		// named by its 1-based position, so three paths give img-1, img-2 and img-3. An empty list
		// sends only the text parts.
		for (int i = 0; i < imgList.size(); i++) {
			image = Utils.saveFile(imgList.get(i));
			FileBody bin = new FileBody(image, "image/jpeg");
			entity.addPart("img-" + (i + 1), bin);
		}

		// Only content carries an explicit UTF-8 charset; the tag, uid and os parts use
		// StringBody's default charset.
		entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
		entity.addPart("tag1", new StringBody(tag1));
		entity.addPart("tag2", new StringBody(tag2));
		entity.addPart("tag3", new StringBody(tag3));
		entity.addPart("uid", new StringBody(uid));
		entity.addPart("os", new StringBody("android"));

		// The auth value comes from "user-cookie" in the same preferences file doLogin writes to;
		// without a Context the header is left off.
		if (mcontext != null) {
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			String usercookie = sharedPreferences.getString("user-cookie", "");
			httppost.addHeader(new BasicHeader("Cookie", "user_auth="
					+ usercookie));
		}

		httppost.setEntity(entity);
		try {
			HttpResponse response;
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpclient, httppost);
			}
			// The status is read before the body is drained. The body is read in full and logged,
			// but success depends on HTTP 200 alone, and the body's content is never inspected.
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			StringBuffer sb = new StringBuffer();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.d("result", "sb = " + sb);
			if (statusCode == 200) {
				return true;
			}
		} catch (ClientProtocolException e) {

			// Both network exceptions are printed and fall through to false, so the caller cannot
			// tell a failure from a non-200 status.
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发表内容add
	 * 
	 * @param content
	 * @param tag1
	 * @param tag2
	 * @param tag3
	 * @param uid
	 * @param imgList
	 * @return
	 * @throws IOException
	 */
	public Data addTopicNew(String content, String tag1, String tag2,
			String tag3, String uid, String imgList, String reward,
			String price, String istop) throws IOException {
		// Preset to status "1" with a success message. Once a reply parses, the server's values
		// replace it; on any exception it becomes "0" with a connection-failure message.
		Data data = new Data();
		data.setStatus("1");
		data.setMsg("操作成功");
		HttpClient httpclient = new DefaultHttpClient();
		// The connection timeout is 10000 ms and the socket read timeout is 2000 ms, set through
		// HttpClient's parameter names. A reply that stalls more than 2 s between reads ends in
		// the catch as a failure.
		httpclient.getParams().setParameter(
				"http.connection.timeout", 10000);
		httpclient.getParams().setParameter("http.socket.timeout",
				2000);
		HttpPost httppost = new HttpPost(
				"http://api.service.example/v3/bbs/addBbs");
		Log.d("发圈url", "http://api.service.example/v3/bbs/addBss");

		Log.d("发圈url", "tag1--" + tag1 + "tag2--" + tag2 + "tag3--" + tag3
				+ "uid--" + uid + "--imglist--" + imgList + "--reward--"
				+ reward + "--price--" + price + "--istop--" + istop);

		MultipartEntity entity = new MultipartEntity();

		entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
		entity.addPart("tag1", new StringBody(tag1));
		entity.addPart("tag2", new StringBody(tag2));
		entity.addPart("tag3", new StringBody(tag3));
		entity.addPart("uid", new StringBody(uid));
		entity.addPart("os", new StringBody("android"));
		// Here imgList is a single text value, unlike addTopic's list of files; reward, price and
		// istop are also sent as text.
		entity.addPart("imglist", new StringBody(imgList));
		entity.addPart("reward", new StringBody(reward));
		entity.addPart("price", new StringBody(price));
		entity.addPart("istop", new StringBody(istop));

		if (mcontext != null) {
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			String usercookie = sharedPreferences.getString("user-cookie", "");
			httppost.addHeader(new BasicHeader("Cookie", "user_auth="
					+ usercookie));
		}
		httppost.setEntity(entity);
		try {
			HttpResponse response;
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpclient, httppost);
			}
			// The HTTP status is read but not used; the outcome depends on the body's JSON.
			response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			StringBuffer sb = new StringBuffer();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.d("result", "sb = " + sb);
			// The server's own status and msg are what the caller shows.
			JSONObject answer = new JSONObject(sb.toString());
			// getString throws when "status" is absent, which lands in the catch and turns the
			// result into "0". optString returns "" for a missing msg instead of throwing.
			data.setStatus(answer.getString("status"));
			data.setMsg(answer.optString("msg"));
		} catch (Exception e) {

			// The catch covers everything, including a non-JSON body, so the caller always gets a
			// Data back rather than an exception from this block.
			e.printStackTrace();
			data.setStatus("0");
			data.setMsg("连接服务器失败,请稍后再试");
		}
		return data;
	}

	/**
	 * 添加标签
	 * 
	 * @param uid
	 * @param title
	 * @return
	 * @throws JSONException
	 */
	public JSONObject addTag(String uid, String title) throws JSONException {
		Log.d("json1", uid);
		Log.d("json2", title);
		String url = "http://api.service.example/v3/bbs/addTag";
		Log.d("url--------", url);
		// Uid and title are posted as form fields. The reply must be a JSON object, or
		// JSONException reaches the caller.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&title=" + title, mcontext);
		Log.d("json-----1---", resultData);
		Log.d("json-----2---", resultData);
		Log.d("json------3--", resultData);
		return new JSONObject(resultData);

	}

	/**
	 * 获取标签列表
	 * 
	 * @param uid
	 * @param page
	 * @param pagesize
	 * @return
	 * @throws JSONException
	 */
	public Data getTag(String uid, int page, int pagesize) throws JSONException {
		String url = "http://api.service.example/v3/bbs/getTag";
		// Uid, page and pagesize are posted; the parse behaves as in sendSmsCode.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&page=" + page + "&pagesize=" + pagesize, mcontext);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.d("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 获取我的标签
	 * 
	 * @param uid
	 * @return
	 * @throws JSONException
	 */
	public Data getMyTag(String uid) throws JSONException {
		String url = "http://api.service.example/v3/bbs/getMyTag";
		// Posts only the uid; the parse falls back as in sendSmsCode.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid,
				mcontext);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 点赞
	 * 
	 * @param uid
	 * @param tid
	 * @return
	 * @throws JSONException
	 */
	public Data zan(String uid, String tid, String flag) throws JSONException {
		String url = "http://api.service.example/v3/bbs/givePraise";
		// Posts tid and flag to givePraise, so one endpoint serves whichever action the flag
		// selects.
		String resultData = Utils.getPostHttpResponse(url, "tid=" + tid
				+ "&flag=" + flag, mcontext);
		Log.d("点赞resultData", resultData);
		Log.d("点赞参数", "uid=" + uid + "&tid=" + tid + "&flag=" + flag);

		Data data = new Data();
		try {

			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 转发
	 * 
	 * @param uid
	 * @param tid
	 * @param author
	 * @return
	 */
	public Data zhuanfa(String uid, String tid, String author)
			throws JSONException {
		String url = "http://api.service.example/v3/bbs/checkZhuanfa";
		// Uid, tid and author are posted to checkZhuanfa, and the reply is parsed into Data.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&tid=" + tid + "&author=" + author, mcontext);
		Data data = new Data();
		Log.d("one转发url--", url);
		Log.d("one转发结果--", resultData);
		Log.d("one转发参数--", "uid=" + uid + "&tid=" + tid + "&author=" + author);
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	public Data addFocusTag(String uid, String ids) throws JSONException {
		String url = "http://api.service.example/v3/bbs/setFocusTags";
		// The ids string is posted as one value beside uid.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&ids=" + ids, mcontext);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	public Data getFocusTags(String uid) throws JSONException {
		String url = "http://api.service.example/v3/bbs/getFocusTags";
		// Posts only uid; the parse behaves as in sendSmsCode.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid,
				mcontext);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;

	}

	public JSONObject pays(String uid, String goods) throws JSONException {
		String url = "http://api.service.example/v3/payment/pay";
		// Type wxpay is fixed in the body and goods comes from the caller, unlike pay, where goods
		// is fixed in the path. A non-JSON reply throws JSONException.
		String resultData = Utils.getPostHttpResponse(url, "type=wxpay&uid="
				+ uid + "&goods=" + goods, mcontext);
		Log.d("resultData-11-", "type=wxpay&uid=" + uid + "&goods=" + goods);
		Log.d("resultData-22-", resultData);
		JSONObject jsonObj = new JSONObject(resultData);
		return jsonObj;
	}

	public Data searchTag(String uid, String key) throws JSONException {
		// Uses the index.php route selected by m, c and a query values, with uid and key in the
		// body.
		String url = "http://www.service.example/index.php?m=home&c=Bbs&a=searchTag";
		String resultData = Utils.getPostHttpResponse(url,
				"uid=" + uid + "&key=" + key, mcontext);
		Log.d("resultData-11-", "uid=" + uid + "&key=" + key);
		Log.d("resultData-22-", resultData);
		Data data = new Data();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, Data.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取文章列表
	 * 
	 * @param first
	 * @param tag
	 *            标签id
	 * @param category
	 *            分类
	 * @param page
	 * @param pagesize
	 * @return
	 * @throws JSONException
	 */
	public DataTwo getArticalList(String first, String tag, String category,
			String page, String pagesize) throws JSONException {
		String url = "http://api.service.example/v3/article/lists";
		// All five values arrive as strings and are posted unchanged; for example, page "2" and
		// pagesize "10" end the body with "&page=2&pagesize=10".
		String resultData = Utils.getPostHttpResponse(url, "first=" + first
				+ "&tag=" + tag + "&category=" + category + "&page=" + page
				+ "&pagesize=" + pagesize, mcontext);
		Log.d("resultData-11-", "first=" + first + "&tag=" + tag
				+ "&category=" + category + "&page=" + page + "&pagesize="
				+ pagesize);
		Log.d("resultData-22-", resultData);
		DataTwo data = new DataTwo();
		try {
			Log.d("resultData-------------", resultData);
			Gson gson = new Gson();
			// On an empty reply, Gson gives null, the getMsg call then throws into the catch, and
			// null is returned.
			data = gson.fromJson(resultData, DataTwo.class);
			Log.d("data-22-", data.getMsg() + "");
			Gson gsonArticle = new Gson();
			// Re-serializes the data part to standard output; this runs only after a parse that
			// gave a non-null result.
			System.out.println(gsonArticle.toJson(data.getData()) + "");

		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;

	}

	/**
	 * 文章收藏
	 * 
	 * @param uid
	 * @param aid
	 * @param flag
	 * @return
	 * @throws JSONException
	 */
	public DataOne articalCollection(String uid, String aid, String flag)
			throws JSONException {
		String url = "http://api.service.example/v3/article/collection";
		// Uid, aid and flag are posted; the reply is parsed into DataOne with the usual fallback.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&aid=" + aid + "&flag=" + flag, mcontext);

		Log.d("resultData-22-", resultData);
		DataOne data = new DataOne();
		try {

			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataOne.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());

		}
		return data;

	}

	/**
	 * 获取文章详情
	 * 
	 * @param uid
	 * @param aid
	 * @return
	 * @throws JSONException
	 */
	public DataOne articalDetails(String uid, String aid) throws JSONException {
		String url = "http://api.service.example/v3/article/read";
		// Uid and aid are posted to the read endpoint, and the DataOne reply holds the article.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&aid=" + aid, mcontext);
		Log.d("resultData-22-", resultData);
		DataOne data = new DataOne();
		try {

			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataOne.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 发表评论
	 * 
	 * @param uid
	 * @param aid
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public DataOne articalPingLun(String uid, String aid, String content)
			throws JSONException {
		String url = "http://api.service.example/v3/article/comment";
		// The comment text is posted in the form body as given, beside uid and aid.
		String resultData = Utils.getPostHttpResponse(url, "uid=" + uid
				+ "&aid=" + aid + "&content=" + content, mcontext);
		Log.d("resultData-22-", resultData);
		DataOne data = new DataOne();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataOne.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param aid
	 * @return
	 * @throws JSONException
	 */
	public DataTwo articalPingLunList(String aid) throws JSONException {
		String url = "http://api.service.example/v3/article/comments";
		// Posts only aid; the reply is parsed into DataTwo.
		String resultData = Utils.getPostHttpResponse(url, "aid=" + aid,
				mcontext);
		Log.d("resultData-222222-", resultData);
		DataTwo data = new DataTwo();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataTwo.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取课程列表
	 * 
	 * @param cid
	 * @return
	 * @throws JSONException
	 */
	public DataTwo courseList(String cid) throws JSONException {
		String url = "http://api.service.example/v3/course/getChapterList";
		// Posts cid to getChapterList; the parse falls back as in sendSmsCode.
		String resultData = Utils
				.getPostHttpResponse(url, "cid=" + cid, mcontext);
		Log.d("resultData-222222-", resultData);
		DataTwo data = new DataTwo();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataTwo.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 课程章节列表
	 * 
	 * @param cid
	 * @return
	 * @throws JSONException
	 */
	public DataTwo coursezjList(String cid) throws JSONException {
		String url = "http://api.service.example/v3/course/getClassicList";
		// Posts cid to getClassicList instead, with the same parsing as courseList.
		Log.d("课程章节列表--url", url);
		String resultData = Utils
				.getPostHttpResponse(url, "cid=" + cid, mcontext);
		Log.d("resultData-222222-", resultData);
		DataTwo data = new DataTwo();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataTwo.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取课程内容
	 * 
	 * @param cid
	 * @param chapterid
	 * @return
	 * @throws JSONException
	 */
	public DataOne courseDetail(String cid, String chapterid)
			throws JSONException {
		String url = "http://api.service.example/v3/course/getDetail";
		// Cid and chapterid together select the content returned as DataOne.
		String resultData = Utils.getPostHttpResponse(url, "cid=" + cid
				+ "&chapterid=" + chapterid, mcontext);
		Log.d("resultData-222222-", resultData);
		DataOne data = new DataOne();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataOne.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 添加课程
	 * 
	 * @param chapterid
	 * @throws JSONException
	 */

	public void joinChapter(String chapterid) throws JSONException {
		String url = "http://api.service.example/v3/course/joinChapter";
		Log.e("加入我的课程-" + chapterid, "-------------");
		// The reply is discarded, so the caller gets no signal of success or failure.
		Utils.getPostHttpResponse(url, "chapterid=" + chapterid, mcontext);
	}

	/**
	 * 获取我的课程列表
	 * 
	 * @param page
	 * @param pagesize
	 * @return
	 * @throws JSONException
	 */
	public DataTwo mycourseList(int page, int pagesize) throws JSONException {
		String url = "http://api.service.example/v3/course/getMyChapter";
		Log.d("resultData-page-", page + "");
		Log.d("resultData-pagesize-", pagesize + "");
		// Page and pagesize are ints posted in decimal, such as "page=1&pagesize=20".
		String resultData = Utils.getPostHttpResponse(url, "page=" + page
				+ "&pagesize=" + pagesize, mcontext);
		Log.d("resultData-222222-", resultData);
		DataTwo data = new DataTwo();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataTwo.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 获取首页 getMain
	 * 
	 * @return
	 * @throws JSONException
	 */
	public DataFour getMain() throws JSONException {
		String url = "http://api.service.example/v3/index/main";
		// The body is fixed to page=1, so this always asks for the first page.
		String resultData = Utils
				.getPostHttpResponse(url, "page=1", mcontext);
		Log.d("resultData-222222-", resultData);
		DataFour data = new DataFour();
		try {
			// 解析json
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataFour.class);
		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * getQnToken
	 * 
	 * @return
	 */
	public String getQnToken() {
		String url = "http://api.service.example/v3/user/getQiniuToken";
		String resultData = Utils.getPostHttpResponse(url, "page=1", mcontext);
		Log.d("getQnToken--one--", resultData);
		Data data;
		Gson gson = new Gson();
		// There is no try here, so malformed JSON throws Gson's unchecked exception to the caller,
		// while an empty reply gives null data.
		data = gson.fromJson(resultData, Data.class);
		// No answer gives no token; an upload with it fails and says so.
		return data != null ? data.getToken() : null;
	}

	/**
	 * 获取广告列表
	 * 
	 * @param catid
	 * @return
	 */
	public DataThree getGuangGaoList(int catid) throws JSONException {
		String url = "http://api.service.example/v3/ggzr/lists";
		DataThree data = new DataThree();
		try {
			// The id is prefixed with "pc_", so catid 3 posts "catid=pc_3". The Utils call sits
			// inside the try too, so an exception there also yields the empty DataThree.
			String resultData = Utils.getPostHttpResponse(url, "catid=" + "pc_"
					+ catid, mcontext);
			Log.d("one-url：", url);
			Log.d("one-参数：", "catid=" + catid);
			Log.d("oner-esultDataresultDataresultData--", resultData);

			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataThree.class);

		} catch (Exception e) {
			Log.e("异常", e.getMessage());
		}
		return data;
	}

	/**
	 * 投广
	 * 
	 * @param title
	 * @param urlpath
	 * @return
	 */
	public DataOne tuiguangList(String title, String urlpath, String bean)
			throws JSONException, UnsupportedEncodingException {
		// A multipart post with title in UTF-8 plus url and bean. No timeouts are set, unlike
		// setGuangGaoInfo.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://api.service.example/v3/ggzr/edit");

		MultipartEntity entity = new MultipartEntity();
		entity.addPart("title", new StringBody(title, Charset.forName("UTF-8")));
		entity.addPart("url", new StringBody(urlpath));
		entity.addPart("bean", new StringBody(bean));

		if (mcontext != null) {
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			String usercookie = sharedPreferences.getString("user-cookie", "");
			httppost.addHeader(new BasicHeader("Cookie", "user_auth="
					+ usercookie));
		}
		// Stays null when no answer came (network down, an error status), which the callers
		// report as a failure.
		DataOne data = null;
		httppost.setEntity(entity);
		try {
			HttpResponse response;
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpclient, httppost);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			StringBuffer sb = new StringBuffer();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.d("result", "sb = " + sb);
			// Non-200 replies are still read and logged but leave data null; a 200 reply that
			// fails to parse also leaves it null.
			if (statusCode == 200) {
				try {
					Gson gson = new Gson();
					data = gson.fromJson(sb.toString(), DataOne.class);
				} catch (Exception e) {
					Log.e("异常", e.getMessage());
				}
			}
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 投广
	 * 
	 * @param title
	 * @param urlpath
	 * @return
	 */
	public DataOne tuiguangListNew(String title, String urlpath, String bean,
			String tmpl) throws JSONException, UnsupportedEncodingException {
		// Same request and outcome rules as tuiguangList, with an extra tmpl part.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://api.service.example/v3/ggzr/edit");
		Log.d("url:", "http://api.service.example/v3/ggzr/edit");
		Log.d("param:", "title--" + title + "--urlpath--" + urlpath
				+ "---bean---" + bean + "---tmpl---" + tmpl);

		MultipartEntity entity = new MultipartEntity();
		entity.addPart("title", new StringBody(title, Charset.forName("UTF-8")));
		entity.addPart("url", new StringBody(urlpath));
		entity.addPart("bean", new StringBody(bean));
		entity.addPart("tmpl", new StringBody(tmpl));

		if (mcontext != null) {
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			String usercookie = sharedPreferences.getString("user-cookie", "");
			httppost.addHeader(new BasicHeader("Cookie", "user_auth="
					+ usercookie));
		}
		// Stays null when no answer came (network down, an error status), which the callers
		// report as a failure.
		DataOne data = null;
		httppost.setEntity(entity);
		try {
			HttpResponse response;
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpclient, httppost);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			StringBuffer sb = new StringBuffer();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.d("result", "sb = " + sb);
			if (statusCode == 200) {
				try {
					Gson gson = new Gson();
					data = gson.fromJson(sb.toString(), DataOne.class);
				} catch (Exception e) {
					Log.e("异常", e.getMessage());
				}
			}
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 设置广告
	 * 
	 * @param phone
	 * @param link
	 * @param img
	 * @param qrcode
	 * @return
	 */
	public DataOne setGuangGaoInfo(String phone, String link, String img,
			String qrcode) throws JSONException, UnsupportedEncodingException {
		Log.d("0ne-设置广告- 参数", "phone-" + phone + "-link-" + link + "img--" + img + "qrcode--" + qrcode);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				"http.connection.timeout", 10000);
		httpclient.getParams().setParameter("http.socket.timeout",
				2000);
		HttpPost httppost = new HttpPost(
				"http://api.service.example/v3/ggzr/saveAd");

		MultipartEntity entity = new MultipartEntity();
		// Null arguments are left out of the form, so passing only img sends a single part.
		if (phone != null) {
			entity.addPart("phone", new StringBody(phone));
		}
		if (link != null) {
			entity.addPart("link", new StringBody(link));
		}
		if (img != null) {
			entity.addPart("img", new StringBody(img));
		}
		if (qrcode != null) {
			entity.addPart("qrcode", new StringBody(qrcode));
		}

		if (mcontext != null) {
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			String usercookie = sharedPreferences.getString("user-cookie", "");
			httppost.addHeader(new BasicHeader("Cookie", "user_auth="
					+ usercookie));
		}

		// Starts as an empty DataOne. A non-200 reply returns it unchanged, a 200 reply replaces
		// it with the parsed body (null if empty), and any exception marks it "0" with the
		// connection-failure message.
		DataOne data = new DataOne();

		httppost.setEntity(entity);
		try {
			HttpResponse response;
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpclient, httppost);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			StringBuffer sb = new StringBuffer();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.d("DataOne--result", "sb = " + sb);

			if (statusCode == 200) {
				try {
					Gson gson = new Gson();
					data = gson.fromJson(sb.toString(), DataOne.class);
				} catch (Exception e) {
					Log.e("异常", e.getMessage());
				}
			}
		} catch (Exception e) {
			data.setStatus("0");
			data.setMsg("连接服务器失败,请稍后再试");
			e.printStackTrace();
		}
		return data;
	}

	public DataOne setGuangGaoInfoNew(String img) throws JSONException,
			UnsupportedEncodingException {
		Log.d("0ne-设置广告- 参数", "img--" + img);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				"http.connection.timeout", 10000);
		httpclient.getParams().setParameter("http.socket.timeout",
				2000);

		HttpPost httppost = new HttpPost(
				"http://api.service.example/v3/ggzr/saveAdNew");

		MultipartEntity entity = new MultipartEntity();

			// Phone, link and qrcode always carry the fixed text "无". Only the image comes from
			// the caller, and it travels under the key top_img, not img as in setGuangGaoInfo.
			entity.addPart("phone", new StringBody("无"));

			entity.addPart("link", new StringBody("无"));

			entity.addPart("top_img", new StringBody(img));

			entity.addPart("qrcode", new StringBody("无"));

		if (mcontext != null) {
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
			String usercookie = sharedPreferences.getString("user-cookie", "");
			httppost.addHeader(new BasicHeader("Cookie", "user_auth="
					+ usercookie));
		}

		// The outcome rules match setGuangGaoInfo: empty on non-200, parsed on 200, and "0" with
		// the failure message on any exception.
		DataOne data = new DataOne();

		httppost.setEntity(entity);
		try {
			HttpResponse response;
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpclient, httppost);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			StringBuffer sb = new StringBuffer();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.d("DataOne--result", "sb = " + sb);

			if (statusCode == 200) {
				try {
					Gson gson = new Gson();
					data = gson.fromJson(sb.toString(), DataOne.class);
				} catch (Exception e) {
					Log.e("异常", e.getMessage());
				}
			}
		} catch (Exception e) {
			data.setStatus("0");
			data.setMsg("连接服务器失败,请稍后再试");
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 撤销广告
	 * 
	 * @param img
	 * @param qrcode
	 * @return
	 */
	public String removeImgInfo(int img, int qrcode) {
		String url = "http://api.service.example/v3/ggzr/removeImgInfo";
		// Returns "1" only when the reply parses and its status is "1". An empty reply or any
		// other status gives "0", and malformed JSON throws to the caller since there is no try.
		String resultData = Utils.getPostHttpResponse(url, "img=" + img
				+ "&qrcode=" + qrcode, mcontext);
		Log.d("removeImgInfo--one--", resultData);
		Data data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, Data.class);
		String status = "0";
		if (data != null) {
			if ("1".equals(data.getStatus())) {
				status = "1";
			}
		}
		return status;
	}

	/**
	 * 获取我的广告列表
	 * 
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public DataTwo getMyGginfo(String page, String pagesize) {
		String url = "http://api.service.example/v3/ggzr/my";
		// Page and pagesize are passed as strings. Without a try, malformed JSON throws and an
		// empty reply returns null.
		String resultData = Utils.getPostHttpResponse(url, "page=" + page
				+ "&pagesize=" + pagesize, mcontext);
		Log.d("getMyGginfo--one--", resultData);
		DataTwo data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataTwo.class);
		return data;
	}

	/**
	 * bbs-收支记录
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public DataTwo getBeanList(int type, int page, int pagesize) {
		String url = "http://api.service.example/v3/user/getBeanList";
		// Type, page and pagesize are posted, and the reply is parsed without a guard, as in
		// getMyGginfo.
		String resultData = Utils.getPostHttpResponse(url, "type=" + type
				+ "&page=" + page + "&pagesize=" + pagesize, mcontext);
		Log.d("getMyGginfo--one--", resultData);
		DataTwo data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataTwo.class);
		return data;
	}

	/**
	 * bbs-收支记录
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public DataTwo getBeanListNew(int type, int page, int pagesize) {
		String url = "http://api.service.example/v3/user/getBeanListNew";
		// Same body and parsing as getBeanList, sent to getBeanListNew.
		String resultData = Utils.getPostHttpResponse(url, "type=" + type
				+ "&page=" + page + "&pagesize=" + pagesize, mcontext);
		Log.d("getMyGginfo--one--", resultData);
		DataTwo data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataTwo.class);
		return data;
	}

	/**
	 * 获取我的bean
	 * 
	 * @param bbs
	 * @return
	 */
	public Data getBeans(int bbs) {
		String url = "http://api.service.example/v3/user/getBean";
		// The int bbs is posted as the only field; the reply is parsed without a guard.
		String resultData = Utils.getPostHttpResponse(url, "bbs=" + bbs,
				mcontext);
		Log.d("getMyGginfo--one--", resultData);
		Data data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, Data.class);
		return data;
	}

	/**
	 * 获取广告图片　二维码信息
	 * 
	 * @return
	 */
	public DataOne getAdInfo() {
		String url = "http://api.service.example/v3/ggzr/getAdInfo";
		// The body is fixed to bbs=1; an empty reply returns null and malformed JSON throws.
		String resultData = Utils.getPostHttpResponse(url, "bbs=1", mcontext);
		DataOne data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataOne.class);
		return data;
	}

	/**
	 * 获取签到信息
	 * 
	 * @return
	 */
	public DataThree getSignInfo() {
		String url = "http://api.service.example/v3/user/getSignInfo";
		// Same fixed body, with the reply read as DataThree.
		String resultData = Utils.getPostHttpResponse(url, "bbs=1", mcontext);
		DataThree data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataThree.class);
		return data;
	}

	/**
	 * 签到
	 * 
	 * @return
	 */
	public DataOne sign() {
		String url = "http://api.service.example/v3/user/sign";
		// Posts the fixed body bbs=1 to sign and parses the reply as DataOne without a guard.
		String resultData = Utils.getPostHttpResponse(url, "bbs=1", mcontext);
		DataOne data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataOne.class);
		return data;
	}

	/**
	 * 获取分享信息
	 * 
	 * @return
	 */
	public Data getShareInfo() {
		String url = "http://api.service.example/v3/user/getShareInfo";
		// Fixed body bbs=1; the reply is parsed into Data before it is logged.
		String resultData = Utils.getPostHttpResponse(url, "bbs=1", mcontext);
		Data data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, Data.class);
		Log.d("额鹅鹅鹅--", resultData);
		return data;
	}

	/**
	 * 检查信息
	 * 
	 * @return
	 */
	public Data checkIsAll() {
		// Fixed body bbs=1; both the raw reply and the parsed object are logged.
		String url = "http://api.service.example/v3/user/checkIsAll";
		String resultData = Utils.getPostHttpResponse(url, "bbs=1", mcontext);
		Data data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, Data.class);
		Log.d("检查信息---", resultData);
		Log.d("检查信息---", String.valueOf(data));
		return data;
	}

	/**
	 * 提交广告界面文案
	 * 
	 * @return
	 */
	public boolean submitTmpl(int type, String link, String img, String title) {
		String url = "http://api.service.example/v3/ggzr/submitTmpl";
		// Type, link, img and title are posted as form values. Success is judged only by msg being
		// exactly "ok"; the status field is not consulted.
		String resultData = Utils.getPostHttpResponse(url, "type=" + type
				+ "&link=" + link + "&img=" + img + "&title=" + title, mcontext);
		DataOne data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataOne.class);
		Log.d("额鹅鹅鹅--", resultData);
		if (data != null && "ok".equals(data.getMsg())) {
			return true;
		}
		return false;
	}

	/**
	 * 获取广告界面文案
	 * 
	 * @return
	 */
	public DataOne getTmplInfo(int type) {
		String url = "http://api.service.example/v3/ggzr/getTmplInfo";
		String resultData = Utils.getPostHttpResponse(url, "type=" + type,
				mcontext);
		DataOne data = new DataOne();
		// No answer (network down or an error status) gives "", read like "nodata": no template.
		if (resultData.length() > 0 && !resultData.contains("nodata")) {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataOne.class);
		}
		Log.d("额鹅鹅鹅--", resultData);
		return data;
	}

	/**
	 * 删除图片
	 * 
	 * @return
	 */
	public boolean deleteImage(String image) {
		String url = "http://api.service.example/v3/ggzr/deleteImage";
		String resultData = Utils.getPostHttpResponse(url, "image=" + image,
				mcontext);
		DataOne data = new DataOne();
		// A reply containing "nodata" is not parsed, and the method then returns true only when
		// the parsed status equals "1".
		if (!resultData.contains("nodata")) {
			Gson gson = new Gson();
			data = gson.fromJson(resultData, DataOne.class);
		}
		if(data!=null&&data.getStatus().equals("1")){
			return true;
		}
		Log.d("额鹅鹅鹅--", resultData);
		return false;
	}

	/**
	 * 手机号验重
	 * 
	 * @return
	 */
	public Data checkPhone(String phone) {
		String url = "http://api.service.example/v3/user/checkPhone";
		// Posts the phone number as the only form field and returns the parsed Data, or null on an
		// empty reply.
		String resultData = Utils.getPostHttpResponse(url, "phone=" + phone,
				mcontext);
		Data data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, Data.class);
		Log.d("额鹅鹅鹅--", resultData);
		return data;
	}

	public DataOne duihuan() {
		String url = "http://api.service.example/v3/duiba/getNoLoginUrl";
		// The body is fixed to phone=1; the reply is parsed into DataOne without a guard.
		String resultData = Utils.getPostHttpResponse(url, "phone=1", mcontext);
		DataOne data;
		Gson gson = new Gson();
		data = gson.fromJson(resultData, DataOne.class);
		Log.d("额鹅鹅鹅--", resultData);
		return data;
	}
}
