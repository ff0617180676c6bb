package com.d.a.navigation;

public class BearingUtils{

    /**
     * Clockwise from north (0 north, 90 east) and always within [0, 360); identical points give 0.
     * Latitude and longitude are treated as plane coordinates without spherical correction.
     */
    public static float calculateBearing(double lat1, double lon1, double lat2, double lon2) {
        Double angle;
        if(lon1 != lon2&&lat1 != lat2) {
            Double tan = (lat2 - lat1) / (lon2 - lon1);
            angle = Math.toDegrees(Math.atan(tan));
            if(lon2 > lon1) {
                if(!(lat2 > lat1)) {
                    angle = 360 + angle;
                }
            } else {
                angle = 180 + angle;
            }
            angle = 90 - angle;
            if(angle < 0) {
                angle = 360 + angle;
            }
        } else {
            if(lon1 == lon2) {
                angle = (lat2 >= lat1) ? 0d : 180d;
            } else {
                angle = (lon2 >= lon1) ? 90d : 270d;
            }
        }
        return angle.floatValue();
    }

}
