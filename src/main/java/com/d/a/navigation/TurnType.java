/*
 * Classifies the turn between consecutive road segments by wrapping the difference of their
 * bearings into 0 to 360. Each kind of turn carries a spoken prompt template, a short turn label
 * and an icon resource. Most templates hold a %s slot for a distance. fromSegments classifies one
 * turn between two segments. fromSegmentPair classifies the two turns along three segments and
 * combines them into a compound kind.
 */
package com.d.a.navigation;

import com.selvevex.selvevex.R;

public enum TurnType {
    LEFT("前方%s米左转", "左转", R.mipmap.ic_navigation_left_turn),
    RIGHT("前方%s米右转", "右转", R.mipmap.ic_navigation_right_turn),
    /**
     * Unlike the other prompts, this one has no %s slot, so any distance passed to format is not
     * shown.
     */
    STRAIGHT("保持直行", "直行通过", R.mipmap.ic_navigation_line_turn),
    LEFT_RIGHT("前方%s米左转后右转", "左转", R.mipmap.ic_navigation_left_right),
    RIGHT_LEFT("前方%s米右转后左转", "右转", R.mipmap.ic_navigation_right_left),
    LEFT_LEFT("前方%s米左转后左转", "左转", R.mipmap.ic_navigation_left_left),
    RIGHT_RIGHT("前方%s米右转后右转", "右转", R.mipmap.ic_navigation_right_right);

    private String promptText;
    private String turnText;
    private int iconRes;

    TurnType(String promptText, String turnText, int iconRes) {
        this.promptText = promptText;
        this.turnText = turnText;
        this.iconRes = iconRes;
    }

    public String getPromptText() {
        return promptText;
    }

    public String getTurnText() {
        return turnText;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * For example, bearings of 90 and 0 give a difference of 90, which reads as LEFT. The result
     * is null when the difference is exactly 180.
     */
    public static TurnType fromSegments(RoadSegment segment1, RoadSegment segment2) {
        return fromAngle(angleBetween(segment1, segment2));
    }

    /**
     * The segments run in the order lastRoad1, lastRoad2, currRoad. The result is null unless both
     * turns are LEFT or RIGHT, so a straight part in either turn gives null.
     */
    public static TurnType fromSegmentPair(RoadSegment lastRoad1, RoadSegment lastRoad2, RoadSegment currRoad) {
        TurnType result = null;
        TurnType firstTurn = fromAngle(angleBetween(lastRoad1, lastRoad2));
        TurnType lastTurn = fromAngle(angleBetween(lastRoad2, currRoad));

        if (firstTurn == LEFT) {
            if (lastTurn == LEFT)
                result = LEFT_LEFT;
            else if (lastTurn == RIGHT)
                result = LEFT_RIGHT;
        } else if (firstTurn == RIGHT) {
            if (lastTurn == LEFT)
                result = RIGHT_LEFT;
            else if (lastTurn == RIGHT)
                result = RIGHT_RIGHT;
        }

        return result;
    }

    private static TurnType fromAngle(float angle) {
        TurnType turnType = null;
        // Differences within 15 of zero on either side count as straight. Exactly 180 matches no
        // branch and stays null.
        if (angle <= 15f || angle >= 345f)
            turnType = STRAIGHT;
        else if (angle < 180f)
            turnType = LEFT;
        else if (angle > 180f)
            turnType = RIGHT;

        return turnType;
    }

    private static float bearingOf(RoadSegment segment) {
        // The bearing runs from the segment's start node to its end node, so swapping the two
        // nodes reverses the direction.
        GraphNode from = segment.getStartPoint();
        GraphNode to = segment.getEndPoint();
        return BearingUtils.calculateBearing(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    /**
     * Wraps the first bearing minus the second (the turn counter-clockwise) into 0 to 360. For
     * example, 10 minus 350 is -340, which becomes 20 and reads as a left turn.
     */
    private static float angleBetween(RoadSegment segment1, RoadSegment segment2) {
        float bearing1 = bearingOf(segment1);
        float bearing2 = bearingOf(segment2);
        float diff = bearing1 - bearing2;
        if (diff < 0)
            diff += 360;
        return diff;
    }
}
