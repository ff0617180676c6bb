/*
 * Models a parking lot as a serializable bean and builds lists of them from JSON text with
 * fastjson. parseList reads a JSON array and maps each element onto Park by property name. It then
 * separately maps the element's chargeStandardDto object onto ChargeStandard and attaches it,
 * because that key does not match the chargeStandard property. Coordinates are stored as strings
 * and converted to doubles only on request. A parse failure is logged, and the result keeps
 * whatever parks were collected before it.
 */
package com.selvevex.selvevex.datatransfer.domain;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Park implements Serializable {

    /**
     * These are the known parkType values; the parkType field itself is a free string and is never
     * checked against them.
     */
    public static final String TYPE_ROADSIDE_PARK = "ROADSIDE_PARK";
    public static final String TYPE_INDOOR_PARK = "INDOOR_PARK";
    private String id;

    private String mapId;
    private String name;
    private String address;

    private String lon;
    private String lat;

    private String parkType; //室内地下停车场：INDOOR_PARK
    private int parkCollection; //是否收藏

    private String remark;

    private int payWay;
    private String chargeDetail; // 详细收费说明
    private String freeMinutes;
    private boolean navigation = false;


    private boolean isFree;
    /**
     * This is a primitive float, so it is 0 until set; getDistance boxes it into a Float that is
     * therefore never null.
     */
    private float distance; //车位到目的地的距离
    private String spaceNum; //车位总数
    private String emptySpaceNum; //空闲车位
    private String maxCharge; //停车上限
    private String runStartTime; //营业开始时间
    private String runEndTime;

    private boolean expand; //列表是否展开
    /**
     * parseList fills this from the chargeStandardDto key rather than through the ordinary
     * property mapping.
     */
    private ChargeStandard chargeStandard;

    private String from;

    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either are shared; it stays null until set.
     */
    private List<ParkSpace> parkSpaceList;

    public boolean getNavigation() {
        return navigation;
    }

    public void setNavigation(boolean navigation) {
        this.navigation = navigation;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public String getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(String freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParkCollection() {
        return parkCollection;
    }

    public void setParkCollection(int parkCollection) {
        this.parkCollection = parkCollection;
    }

    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public String getRunStartTime() {
        return runStartTime;
    }

    public void setRunStartTime(String runStartTime) {
        this.runStartTime = runStartTime;
    }

    public String getRunEndTime() {
        return runEndTime;
    }

    public void setRunEndTime(String runEndTime) {
        this.runEndTime = runEndTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSpaceNum() {
        return spaceNum;
    }

    public void setSpaceNum(String spaceNum) {
        this.spaceNum = spaceNum;
    }

    public String getEmptySpaceNum() {
        return emptySpaceNum;
    }

    public void setEmptySpaceNum(String emptySpaceNum) {
        this.emptySpaceNum = emptySpaceNum;
    }

    public String getMaxCharge() {
        return maxCharge;
    }

    public void setMaxCharge(String maxCharge) {
        this.maxCharge = maxCharge;
    }

    public String getLon() {
        return lon;
    }

    /**
     * A null lon gives 0. Any other text must parse as a double, or Double.parseDouble throws
     * NumberFormatException; for example "116.4" yields 116.4.
     */
    public double getLonDouble() {
        return this.lon != null ? Double.parseDouble(lon) : 0;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Follows the same rule as getLonDouble: a null lat gives 0, and any other text must be
     * numeric or parsing throws.
     */
    public double getLatDouble() {
        return this.lat != null ? Double.parseDouble(lat) : 0;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * The primitive field is autoboxed, so callers unboxing the result never hit a null.
     */
    public Float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public ChargeStandard getChargeStandard() {
        return chargeStandard;
    }

    public void setChargeStandard(ChargeStandard chargeStandard) {
        this.chargeStandard = chargeStandard;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ParkSpace> getParkSpaceList() {
        return parkSpaceList;
    }

    public void setParkSpaceList(List<ParkSpace> parkSpaceList) {
        this.parkSpaceList = parkSpaceList;
    }

    /**
     * Always returns a new list and never null. Empty or absent input, or a failure on the first
     * element, gives an empty list; a failure partway keeps the parks already added.
     */
    public static List<Park> parseList(String json) {

        List<Park> result = new ArrayList<Park>();

        try {
            // Parsing only runs when StringUtils.isNotEmpty accepts the input; otherwise the empty list is returned
            // as is.
            if (StringUtils.isNotEmpty(json)) {
                // Text that is not a JSON array throws here, and the catch below turns that into a
                // logged error and an empty result.
                JSONArray array = JSONArray.parseArray(json);
                // The size is read once up front; the array is not changed inside the loop, so the
                // cached bound stays valid.
                for (int i = 0, len = array.size(); i < len; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Each element is serialized back to a string and then bean-mapped, so every
                    // top-level key that matches a Park property is copied onto the new object.
                    Park park = JSONObject.parseObject(jsonObject.toJSONString(), Park.class);
                    // The nested charge data is taken from the chargeStandardDto key and then set
                    // on the park, overriding whatever the bean mapping put into chargeStandard.
                    ChargeStandard chargeStandard = JSONObject.parseObject(jsonObject.getString("chargeStandardDto"), ChargeStandard.class);
                    park.setChargeStandard(chargeStandard);

                    result.add(park);
                }
            }

        } catch (Exception e) {
            // Swallowing the exception keeps parse errors away from callers, so they only ever see
            // a list, possibly shorter than the input.
            AppLog.logException(e);
        }

        return result;
    }



}
