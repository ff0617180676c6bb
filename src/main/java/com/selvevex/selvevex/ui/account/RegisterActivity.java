/*
 * Lets a user sign up with phone, SMS captcha and password. Tapping the captcha button checks the
 * phone and stores it, posts the phone to aliasHandler as a JPush alias, and asks the server for a
 * captcha. Tapping next reads the captcha and password and, if the protocol box is ticked,
 * validates and sends the registration. registerHandler, RegisterPhoneWatcher and the alias
 * callback all reach back into the package-private fields here.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.AliasValidator;
import com.selvevex.selvevex.common.util.FormatValidator;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.ui.ServiceActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 注册用户
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * phone is set only in the captcha branch of onClick, while captcha and password are set only
	 * in the next branch.
	 */
	private EditText etPhone, etPassword, etIdCode;
	private ImageView ivPassword;
	/**
	 * Package-private so RegisterPhoneWatcher and RegisterHandler can enable the button and run
	 * its countdown.
	 */
	TextView tvIdCode;
	private CheckBox cbProtocol;
	private TextView tvService;
	private TextView ibtNext;
	/**
	 * Starts true, so the first eye tap takes the branch that shows the password as plain text.
	 */
	boolean passwordVisible = true;

	private String phone ,captcha,password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToolbarHelper.setup(this,getSupportActionBar(), R.string.usr_reg);

		// initViews has to run first because setListeners uses the views it looks up; otherwise
		// those fields are null.
		initViews();
		setListeners();
	}

	private void setListeners() {
		etPhone.setOnClickListener(this);
		etIdCode.setOnClickListener(this);
		tvIdCode.setOnClickListener(this);
		ivPassword.setOnClickListener(this);
		ibtNext.setOnClickListener(this);
		tvService.setOnClickListener(this);
		// This comes after the listeners are set because setOnClickListener makes a view clickable
		// again. From here on, RegisterPhoneWatcher decides when the button is clickable.
		tvIdCode.setClickable(false);   //初始设置为不可点击;
	}


	private void initViews() {
		// The layout is set before any findViewById, which returns null without it.
		setContentView(R.layout.activity_register);
		etIdCode = findViewById(R.id.et_idcode);
		etPassword = findViewById(R.id.et_pwd);
		etPhone = findViewById(R.id.et_phone);
		etPhone.addTextChangedListener(new RegisterPhoneWatcher(this));
		ivPassword = findViewById(R.id.iv_pwd);
		tvIdCode = findViewById(R.id.tv_idcode);
		tvService = findViewById(R.id.tv_service);
		ibtNext = findViewById(R.id.ibt_next);
		cbProtocol = findViewById(R.id.cb_protect);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ibt_next:       //注册用户
				// phone is not re-read here, so registration uses the number from the last captcha
				// tap. If there was none, phone is null and register() asks for a phone number.
				captcha = etIdCode.getText().toString();
				password = etPassword.getText().toString();
				// Field checks in register() run only once the protocol box is ticked.
				if(!cbProtocol.isChecked()) {
					showMessage(getString(R.string.please_accept_pro));
				} else {
					register();
				}
				break;
			case R.id.iv_pwd:
				// When passwordVisible is true, the field shows plain text and the flag is
				// cleared; otherwise it goes back to a text-password input type.
				if (passwordVisible) {
					passwordVisible = false;
					ivPassword.setImageResource(R.drawable.ic_login_btn_password_visible);
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordVisible = true;
					ivPassword.setImageResource(R.drawable.ic_login_btn_password_unvisible);
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.tv_idcode:                                                //发送验证码
				// The phone is stored on the activity here so register() and setAliasIfValid() can
				// use it.
				phone = etPhone.getText().toString();
				//检查手机号格式
				if(!FormatValidator.isMobileNumber(phone) && !FormatValidator.isPhoneNumber(phone)) {
					showMessage(getString(R.string.phone_fromat_error));
				} else {
					// The alias is posted before the captcha request; the alias goes through
					// aliasHandler and its JPush callback, while the captcha reply arrives on
					// registerHandler as what 2.
					setAliasIfValid();
					requestCaptcha();
				}
				break;
			case R.id.tv_service:                                                //服务协议
				intent = new Intent(RegisterActivity.this, ServiceActivity.class);
				intent.putExtra("data", "我是要传递的字符串");
				startActivity(intent);
				break;
		}
	}


	/**
	 * Checks run in order: empty phone, empty password, phone format, password format. Only the
	 * first failure is shown, and nothing is sent until all pass.
	 */
	private void register() {
		if (StringUtils.isEmpty(phone)) {
			showMessage("请输入手机号");
		} else if (StringUtils.isEmpty(password)) {
			showMessage("请输入密码");
		} else if (!FormatValidator.isMobileNumber(phone)  && !FormatValidator.isPhoneNumber(phone)) {
			showMessage(getString(R.string.phone_fromat_error));
		} else if (!FormatValidator.isPasswordValid(password)) {
			showMessage(getString(R.string.password_format_error));
		} else {
			// The loading indicator is hidden by RegisterHandler when the reply arrives, whatever
			// its outcome.
			showLoading();
			JSONObject param = new JSONObject();
			param.put("pwd", password);
			param.put("phone", phone);
			param.put("captcha", captcha);
			// The reply arrives on registerHandler as what 1.
			UserApi.register(registerHandler, param);
		}
	}

	/**
	 * Built at construction, before onCreate, so it is tied to the main thread's Looper and exists
	 * before any request is sent.
	 */
	Handler registerHandler = new RegisterHandler(this);

	/**
	 *  请求服务器获取短信验证码
	 */
	private void requestCaptcha() {
		showLoading();
		// Shares registerHandler with register(); the what value (2 here, 1 for registration)
		// tells the replies apart.
		UserApi.sendRegisterCaptcha(registerHandler, phone);
	}


	final TagAliasCallback tagAliasCallback = new RegisterTagAliasCallback(this);
	/**
	 * RegisterTagAliasCallback re-posts to this handler on a timeout, so both must stay on the
	 * same activity.
	 */
	final Handler aliasHandler = new RegisterAliasHandler(this);

	private void setAliasIfValid() {
		String alias = phone;
		// An empty phone stops here with a toast, and no alias message is posted.
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, "alias不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!AliasValidator.isValidAlias(alias)) {
			Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
			return;
		}
		// 1001 is the what value RegisterAliasHandler acts on. The alias travels as msg.obj.
		aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, alias));
	}
}
