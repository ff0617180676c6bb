/*
 * A road-graph vertex: a longitude/latitude point with an optional name and a map from neighbor
 * node to straight-line distance in metres. Equality and hashing use only the two coordinates, so
 * two nodes at the same point are interchangeable as map keys, whatever their names or neighbors.
 * addNeighbor adds one directed edge at a time, measuring it with AMapUtils. copyNode, which clone
 * delegates to, gives a node with the same fields and a new neighbor map holding the same neighbor
 * objects.
 */
package com.d.a.navigation;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GraphNode implements Cloneable{
    @Override
    protected Object clone() {
        return copyNode();
    }

    private double latitude;//纬度
    private double longitude;//经度
    private String name;
    /**
     * Null until the first addNeighbor call, so getNeighbors can return null.
     */
    private Map<GraphNode,Float> neighbors;//邻居顶点
    public GraphNode(){

    }
    /**
     * Takes longitude first, then latitude.
     */
    public GraphNode(double longitude,double latitude){
        this.latitude=latitude;
        this.longitude=longitude;
    }

    /**
     * 顶点名称
     * @return 顶点名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置顶点名称
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 纬度
     * @return 纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置纬度
     * @param latitude 纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 经度
     * @return  经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置经度
     * @param longitude 经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Map<GraphNode, Float> getNeighbors() {
        return neighbors;
    }

    public void addNeighbor(GraphNode neighbor) {
        if(this.neighbors==null){
            this.neighbors=new HashMap<>();
        }
        LatLng from=new LatLng(this.latitude,this.longitude);
        LatLng to=new LatLng(neighbor.latitude,neighbor.longitude);
        // Metres between the two points; adding a neighbor at the same coordinates again replaces
        // its stored distance rather than adding an entry.
        float distance=AMapUtils.calculateLineDistance(from, to);
        this.neighbors.put(neighbor,distance);
    }
    public LatLng toLatLng(){
        return new LatLng(latitude,longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GraphNode graphNode = (GraphNode) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the doubleToLongBits hash below.
        if (Double.compare(graphNode.latitude, latitude) != 0) return false;
        return Double.compare(graphNode.longitude, longitude) == 0;

    }

    @Override
    public int hashCode() {
        long temp;
        temp = Double.doubleToLongBits(latitude);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    protected GraphNode copyNode(){
        GraphNode node=new GraphNode();
        node.name=this.name;
        node.longitude=this.longitude;
        node.latitude=this.latitude;
        // The copy gets a non-null map, empty when the source had none; the neighbor nodes
        // themselves are shared.
        node.neighbors=new HashMap<>();
        if(this.neighbors!=null){
            for(GraphNode n:this.neighbors.keySet()){
                node.neighbors.put(n,this.neighbors.get(n));
            }
        }
        return node;
    }
}
