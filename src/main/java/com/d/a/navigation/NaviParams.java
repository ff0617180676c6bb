/*
 * Carries the parameters of one navigation request: string identifiers, a longitude/latitude pair
 * and two flags. They travel either through Java serialization or as JSON text. toJsonString
 * writes every field under a key equal to its field name, and fromJsonString reads those same keys
 * into a new instance, so the two round-trip each other.
 */
package com.d.a.navigation;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class NaviParams implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -7095991210512884152L;
    private String mapId;
    private String code;
    private String plateNum;
    private double lng;
    private double lat;
    private boolean hasIndoorNavigation;

    public boolean isFindCar() {
        return findCar;
    }

    public void setFindCar(boolean findCar) {
        this.findCar = findCar;
    }

    private boolean findCar;

    public String getParkSpaceId() {
        return parkSpaceId;
    }

    public void setParkSpaceId(String parkSpaceId) {
        this.parkSpaceId = parkSpaceId;
    }

    private String parkSpaceId;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isHasIndoorNavigation() {
        return hasIndoorNavigation;
    }

    public void setHasIndoorNavigation(boolean hasIndoorNavigation) {
        this.hasIndoorNavigation = hasIndoorNavigation;
    }
    /**
     * Keys are the field names; fromJsonString expects exactly these.
     */
    public String toJsonString(){
        JSONObject obj=new JSONObject();
        obj.put("mapId",mapId);
        obj.put("code",code);
        obj.put("plateNum",plateNum);
        obj.put("parkSpaceId",parkSpaceId);
        obj.put("lng",lng);
        obj.put("lat",lat);
        obj.put("hasIndoorNavigation",hasIndoorNavigation);
        obj.put("findCar",findCar);
        return obj.toJSONString();
    }
    /**
     * Inverse of toJsonString, reading the same eight keys into a fresh instance.
     */
    public static NaviParams fromJsonString(String text){
        JSONObject obj=JSONObject.parseObject(text);
        NaviParams np=new NaviParams();
        np.setMapId(obj.getString("mapId"));
        np.setCode(obj.getString("code"));
        np.setPlateNum(obj.getString("plateNum"));
        np.setParkSpaceId(obj.getString("parkSpaceId"));
        // getDoubleValue and getBooleanValue give 0 and false for a missing key, and getString
        // gives null, so absent values become defaults rather than errors.
        np.setLat(obj.getDoubleValue("lat"));
        np.setLng(obj.getDoubleValue("lng"));
        np.setHasIndoorNavigation(obj.getBooleanValue("hasIndoorNavigation"));
        np.setFindCar(obj.getBooleanValue("findCar"));
        return np;
    }
}
