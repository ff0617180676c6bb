/*
 * Maps a recognized phrase to a command type. instanceOf scans the constants in declaration order
 * and returns the first one whose value equals the input exactly, or UNDEFINED if none does.
 */
package com.selvevex.selvevex.datatransfer.domain;

public enum VoiceType {

    UNDEFINED(""),
    NAV("导航"),
    NAV_INDOOR("停车标记"),
    BOOK_CAR("预定车位"),
    RELEASE_CAR("发布车位"),

    MY_MONEY("我的钱包"),
    MY_CAR("我的车辆"),
    MY_COLLECT("我的收藏"),
    MY_PARK_HISTORY("停车记录"),
    MY_BOOK_HISTORY("预定记录"),
    MY_SPACE_CAR("剩余车位"),
    BOOK_CAR_2("预约车位"),
    BOOK_CAR_3("预定"),
    BOOK_CAR_1("预约");



    private String value;

    VoiceType(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }

    /**
     * Values are compared whole and case-sensitively, with no trimming. A null argument equals no
     * value, so it falls through to UNDEFINED.
     */
    public static VoiceType instanceOf(String value) {
        for (VoiceType t : VoiceType.values()) {
            if (t.getValue().equals(value)) {
                return t;
            }
        }

        return UNDEFINED;
    }

}
