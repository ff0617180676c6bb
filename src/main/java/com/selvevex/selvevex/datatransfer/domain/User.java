/*
 * Plain holder for the signed-in user's token, contact, display details, plate and cars, filled
 * through setters. Nothing is parsed here: carInfos stays text until a caller turns it into
 * CarInfo objects, for example with fastjson's JSON.parseArray(text, CarInfo.class).
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The signed-in user as the backend sends it; carInfos is the JSON text of an array of {plateNum}.
 */
public class User {

    /**
     * The token as received; this class neither stores it anywhere nor sends it.
     */
    private String jwt;
    private String phone;
    private String nickname;
    private String avatar;
    private String plateNum;
    private String carInfos;

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getCarInfos() {
        return carInfos;
    }

    public void setCarInfos(String carInfos) {
        this.carInfos = carInfos;
    }
}
