/*
 * Static wrappers for the account, captcha, wallet and profile endpoints. Each builds its
 * parameters, calls HttpClient, and the reply reaches the given handler tagged with a fixed code.
 * Several calls share a code: 2 for every captcha request and the avatar upload, 1 for register,
 * captcha login and password change, and 223 for nickname, bill records and balance. A handler
 * serving more than one of them therefore needs more than the code to tell the replies apart.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.datatransfer.HttpClient;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class UserApi {


    /**
     * 更改昵称
     */
    public static void modifyNickname(Handler handler, String nickname) {

        JSONObject params = new JSONObject();
        params.put("nickname", nickname);
        HttpClient.post("/user/nickname/modify", params, handler, 223);
    }


    /**
     * 注册用户
     */
    public static void register(Handler handler, JSONObject params) {
        // The caller's params object is sent as built; no fields are added here.
        HttpClient.post("/user/register", params, handler, 1);
    }

    /**
     * 重设密码
     */
    public static void resetPassword(Handler handler, String phone, String newPwd, String captcha) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("newPwd", newPwd);
        params.put("captcha", captcha);
        HttpClient.post("/user/pwd/reset", params, handler, 224);
    }

    /**
     * 注册阶段-发送短信验证码
     */
    public static void sendRegisterCaptcha(Handler handler, String phone) {
        // The phone number is appended as-is as the last path segment, and no parameters object is
        // sent.
        HttpClient.get("/captcha/register/" + phone, null, handler, 2);
    }

    /**
     * 发送短信验证码-登录阶段
     */
    public static void sendLoginCaptcha(Handler handler, String phone) {
        HttpClient.get("/captcha/login/" + phone, null, handler, 2);
    }

    /**
     * 发送短信验证码-忘记密码阶段
     */
    public static void sendForgotPwdCaptcha(Handler handler, String phone) {
        HttpClient.get("/captcha/forgotpwd/" + phone, null, handler, 2);
    }

    public static void loginByCaptcha(Handler handler, String phone, String captcha) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("captcha", captcha);
        HttpClient.post("/user/captcha/login", params, handler, 1);
    }

    /**
     * 上传头像
     *
     * @param filePathName 文件路径名
     */
    public static void uploadAvatar(String filePathName, Handler handler) {
        // The file is attached by path under the part name file; this method does not check that
        // the file exists.
        MultipartEntity entity = new MultipartEntity();
        File file = new File(filePathName);
        FileBody body = new FileBody(file);
        entity.addPart("file", body);
        HttpClient.upload("/user/avatar/upload?", entity, handler, 2);
    }


    public static void payByWallet(String plateNum, Handler handler) {
        JSONObject params = new JSONObject();
        params.put("plateNum", plateNum);
        HttpClient.post("/fee/payByWallet", params, handler, 218);
    }


    public static void getBillRecords(Handler handler, int start) {
        JSONObject params = new JSONObject();
        params.put("start", start);
        // The page size is fixed at 15, and start is passed through unchanged beside it; both go
        // as GET parameters.
        params.put("size", 15);
        HttpClient.get("/bill/record", params, handler, 223);

    }

    public static void getBalance(Handler handler) {

        HttpClient.get("/user/balance/remaining", null, handler, 223);
    }

    /**
     * The amount is sent as the caller's string, unparsed, under withDrawMoney, and the payment
     * method goes under payWay.
     */
    public static void withdraw(Handler handler, String money, String paype) {
        JSONObject params = new JSONObject();
        params.put("withDrawMoney", money);
        params.put("payWay", paype);
        HttpClient.post("/withdraw/create", params, handler, 231);
    }

    public static void modifyPassword(Handler handler, String oldpwd, String newPwd) {
        JSONObject params = new JSONObject();
        params.put("oldPwd", oldpwd);
        params.put("newPwd", newPwd);

        HttpClient.post("/user/pwd/modify", params, handler, 1);
    }

    public static void getUserInfo(Handler handler) {
        // The reply is tagged 900, a code no other call in this class uses.
        HttpClient.get("/user/personal/data", null, handler, 900);
    }

    /**
     * The username is sent under the key phone, so this login takes a phone number; the reply uses
     * code 902.
     */
    public static void login(String username, String password, Handler handler) {
        JSONObject params = new JSONObject();
        params.put("phone", username);
        params.put("pwd", password);
        HttpClient.post("/user/pwd/login", params, handler, 902);
    }
}
