/*
 * A road segment between two GraphNodes, used for routing and turn prompts. Direction, the one-way
 * flag and the skippable flag are fixed at construction. The foot point, the turn at the end, the
 * remaining distance and the match time are set later by map matching. Length, distance to the end
 * and bearing are worked out on demand from the endpoints through AMapUtils and BearingUtils, so
 * moving a node changes them.
 */
package com.d.a.navigation;

import com.amap.api.maps.AMapUtils;

/**
 * 路段：两个顶点之间的一段道路
 * Equality and hash use only the start and end coordinates, so a copy equals its original.
 */
public class RoadSegment {
    private GraphNode startPoint;//起点
    private GraphNode endPoint;//终点
    private boolean oneWay;//是否单行
    private boolean skippable;//是否可忽略（弯道），转向提示时跳过
    private GraphNode footPoint;//当前位置在路段上的垂足
    private TurnType turnType;//路段末端的转向
    private float remainDistance;//到路线终点的剩余距离（米）
    private long timestamp;//匹配时间

    public RoadSegment(GraphNode startPoint, GraphNode endPoint) {
        this(startPoint, endPoint, false, false);
    }

    public RoadSegment(GraphNode startPoint, GraphNode endPoint, boolean oneWay, boolean skippable) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.oneWay = oneWay;
        this.skippable = skippable;
    }

    public GraphNode getStartPoint() {
        return startPoint;
    }

    public GraphNode getEndPoint() {
        return endPoint;
    }

    public boolean isOneWay() {
        return oneWay;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public GraphNode getFootPoint() {
        return footPoint;
    }

    public void setFootPoint(GraphNode footPoint) {
        this.footPoint = footPoint;
    }

    public TurnType getTurnType() {
        return turnType;
    }

    public void setTurnType(TurnType turnType) {
        this.turnType = turnType;
    }

    public int getRemainDistance() {
        // The float is truncated toward zero: 152.9 metres reads as 152.
        return (int) remainDistance;
    }

    public void setRemainDistance(float remainDistance) {
        this.remainDistance = remainDistance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 复制路段：顶点也被复制，规划时建图不会改动原路段的顶点
     */
    public RoadSegment copy() {
        // Only the endpoints are duplicated through copyNode. footPoint is the same GraphNode
        // instance in both segments.
        RoadSegment copy = new RoadSegment(startPoint.copyNode(), endPoint.copyNode(), oneWay, skippable);
        copy.footPoint = footPoint;
        copy.turnType = turnType;
        copy.remainDistance = remainDistance;
        copy.timestamp = timestamp;
        return copy;
    }

    /**
     * 该路段是否连接a到b（双向路段两个方向均可）
     */
    public boolean matches(GraphNode a, GraphNode b) {
        // A one-way A→B segment matches (A, B) but not (B, A). A two-way A→B segment matches both.
        return (startPoint.equals(a) && endPoint.equals(b)) || (!oneWay && startPoint.equals(b) && endPoint.equals(a));
    }

    /**
     * 路段长度（米）
     */
    public float getLength() {
        return AMapUtils.calculateLineDistance(startPoint.toLatLng(), endPoint.toLatLng());
    }

    /**
     * 垂足到路段终点的距离（米），未匹配时为整个路段长度
     */
    public float getDistanceToEnd() {
        // With no foot point yet, the distance runs from the start, so it equals getLength.
        GraphNode from = footPoint != null ? footPoint : startPoint;
        return AMapUtils.calculateLineDistance(from.toLatLng(), endPoint.toLatLng());
    }

    /**
     * 路段方向（度）
     */
    public float getBearing() {
        return BearingUtils.calculateBearing(startPoint.getLatitude(), startPoint.getLongitude(), endPoint.getLatitude(), endPoint.getLongitude());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoadSegment that = (RoadSegment) o;
        // oneWay and skippable are ignored, so one-way and two-way A→B segments are equal. Order
        // counts: B→A never equals A→B, even where matches accepts both.
        return startPoint.equals(that.startPoint) && endPoint.equals(that.endPoint);
    }

    @Override
    public int hashCode() {
        // Order-sensitive like equals, so A→B and B→A usually hash differently.
        return 31 * startPoint.hashCode() + endPoint.hashCode();
    }
}
