// Stand-in for the indoor map SDK's map view (com.jalrovan.tdmap.map.MapView); not the renderer.
// It loads a map's floors, POIs and walkable network from the stand-in server (/tdmap/map), keeps
// the shown floor, camera, location, marks and route, draws them plainly, and plans routes over
// the walkable network (shortest path; links between floors are the lifts and ramps).
package com.jalrovan.tdmap.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrovan.tdmap.bean.BuildingFloor;
import com.jalrovan.tdmap.bean.Poi;
import com.jalrovan.tdmap.bean.RouteSegment;
import com.jalrovan.tdmap.bean.location.LocationPoint;
import com.jalrovan.tdmap.config.ZoomLimits;
import com.jalrovan.tdmap.map.b.c;
import com.jalrovan.tdmap.map.b.d;
import com.jalrovan.tdmap.map.listener.MapLoadCallback;
import com.jalrovan.tdmap.map.listener.MapStateListener;
import com.jalrovan.tdmap.map.listener.OnMapTapListener;
import com.jalrovan.tdnavigationmodule.render.AreaDrawer;
import com.selvevex.selvevex.datatransfer.HttpClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public class MapView extends View {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Map units per pixel at zoom 1. */
    private static final float SCALE = 8F;
    private static int locationCircleRadius = 2;

    /** A point of the walkable network. */
    static class Node {
        String id;
        String floor;
        float x;
        float y;
        final List<Node> links = new ArrayList<>();
    }

    private final List<BuildingFloor> floors = new ArrayList<>();
    private final List<Poi> pois = new ArrayList<>();
    private final Map<String, Node> nodes = new HashMap<>();
    private final List<Poi> marks = new ArrayList<>();
    private String shownFloor;
    private float cameraX;
    private float cameraY;
    private float zoom = 1F;
    private LocationPoint location;
    private JSONArray route;
    private String[] routeIds;
    private Paint routePaint;
    private MapStateListener stateListener;
    private OnMapTapListener gestureListener;
    private AreaDrawer areaDrawer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Map data version check. This stand-in keeps no map data on the device (it reads the map
     * from the server each time it loads one), so there is never anything to update: answers
     * "keep" (0) on the main thread.
     */
    public void a(final int mapId, final d callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(0);
            }
        });
    }

    /** Map data update: nothing is kept on the device, so it is done at once. */
    public void a(String mapId, final c callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }

    /** Fetches the map from the server; the floors come back later on the main thread. */
    public void loadMap(String mapId, final MapLoadCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mapId", mapId);
        HttpClient.get("/tdmap/map", params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 != 1) {
                    callback.onFloorsLoadFailed();
                    return;
                }
                read(JSON.parseObject((String) msg.obj));
                callback.onFloorsLoaded(new ArrayList<>(floors));
            }
        }, 1);
    }

    private void read(JSONObject map) {
        floors.clear();
        pois.clear();
        nodes.clear();
        for (JSONObject f : map.getJSONArray("floors").toJavaList(JSONObject.class)) {
            floors.add(new BuildingFloor(f.getString("floor"), f.getString("name")));
        }
        for (JSONObject p : map.getJSONArray("pois").toJavaList(JSONObject.class)) {
            Poi poi = new Poi(p.getString("floor"), p.getFloatValue("x"), p.getFloatValue("y"));
            poi.setName(p.getString("name"));
            poi.setType(p.getString("type"));
            pois.add(poi);
        }
        for (JSONObject n : map.getJSONArray("nodes").toJavaList(JSONObject.class)) {
            Node node = new Node();
            node.id = n.getString("id");
            node.floor = n.getString("floor");
            node.x = n.getFloatValue("x");
            node.y = n.getFloatValue("y");
            nodes.put(node.id, node);
        }
        for (com.alibaba.fastjson.JSONArray link : map.getJSONArray("links").toJavaList(com.alibaba.fastjson.JSONArray.class)) {
            Node a = nodes.get(link.getString(0));
            Node b = nodes.get(link.getString(1));
            a.links.add(b);
            b.links.add(a);
        }
    }

    /** Shows a floor of the loaded map; the state listener hears of it later on the main thread. */
    public void switchFloor(String mapId, final String floor) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener == null) {
                    return;
                }
                stateListener.onMapLoadStart();
                for (BuildingFloor f : floors) {
                    if (f.getFloor().equals(floor)) {
                        shownFloor = floor;
                        invalidate();
                        stateListener.onMapLoaded();
                        return;
                    }
                }
                stateListener.onMapLoadFailed(MapStateListener.ErrorType.NO_FLOOR);
            }
        });
    }

    public String getShownFloor() {
        return shownFloor;
    }

    /** All POIs of the map, every floor. */
    public List<Poi> getMerchantByAreaId() {
        return new ArrayList<>(pois);
    }

    /**
     * Shortest walk from start to end over the network: each end joins the network at the nearest
     * node of its floor. Returns the points [{id, floor, x, y}] from start to end, or null when
     * there is no way.
     */
    public JSONArray planRoute(Poi start, Poi end, String options) {
        JSONArray result = new JSONArray();
        if (start.getFloor().equals(end.getFloor()) && start.getX() == end.getX() && start.getY() == end.getY()) {
            result.put(point("start", start.getFloor(), start.getX(), start.getY()));
            return result;
        }
        Node from = nearest(start);
        Node to = nearest(end);
        if (from == null || to == null) {
            return null;
        }
        Map<Node, Float> dist = new HashMap<>();
        final Map<Node, Float> queued = dist;
        Map<Node, Node> previous = new HashMap<>();
        PriorityQueue<Node> queue = new PriorityQueue<>(11, (p, q) -> Float.compare(queued.get(p), queued.get(q)));
        dist.put(from, 0F);
        queue.add(from);
        Set<Node> done = new HashSet<>();
        while (!queue.isEmpty()) {
            Node n = queue.poll();
            if (!done.add(n)) {
                continue;
            }
            if (n == to) {
                break;
            }
            for (Node m : n.links) {
                float d = dist.get(n) + length(n, m);
                if (!dist.containsKey(m) || d < dist.get(m)) {
                    dist.put(m, d);
                    previous.put(m, n);
                    queue.add(m);
                }
            }
        }
        if (!dist.containsKey(to)) {
            return null;
        }
        List<Node> path = new ArrayList<>();
        for (Node n = to; n != null; n = previous.get(n)) {
            path.add(0, n);
        }
        result.put(point("start", start.getFloor(), start.getX(), start.getY()));
        for (Node n : path) {
            result.put(point(n.id, n.floor, n.x, n.y));
        }
        result.put(point("end", end.getFloor(), end.getX(), end.getY()));
        return result;
    }

    /** Walking length of a link; a change of floor counts 20 units on top of the flat distance. */
    private static float length(Node a, Node b) {
        float d = (float) Math.hypot(a.x - b.x, a.y - b.y);
        return a.floor.equals(b.floor) ? d : d + 20;
    }

    private Node nearest(Poi poi) {
        Node best = null;
        for (Node n : nodes.values()) {
            if (n.floor.equals(poi.getFloor()) && (best == null
                    || Math.hypot(n.x - poi.getX(), n.y - poi.getY()) < Math.hypot(best.x - poi.getX(), best.y - poi.getY()))) {
                best = n;
            }
        }
        return best;
    }

    private static org.json.JSONObject point(String id, String floor, float x, float y) {
        try {
            return new org.json.JSONObject().put("id", id).put("floor", floor).put("x", x).put("y", y);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The floors a route passes through, in route order. */
    public List<String> getRouteFloors(JSONArray route) {
        Set<String> result = new LinkedHashSet<>();
        for (int i = 0; i < route.length(); i++) {
            result.add(route.optJSONObject(i).optString("floor"));
        }
        return new ArrayList<>(result);
    }

    /** The bounds of the part of a route on one floor, or null when it does not pass there. */
    public RouteSegment getRouteSegment(JSONArray route, int floor) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < route.length(); i++) {
            org.json.JSONObject p = route.optJSONObject(i);
            if (p.optString("floor").equals("" + floor)) {
                float x = (float) p.optDouble("x"), y = (float) p.optDouble("y");
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
        return minX > maxX ? null : new RouteSegment("" + floor, minX, minY, maxX, maxY);
    }

    public void drawRoute(Bitmap start, Bitmap end, Bitmap floorChange, Bitmap change, Paint paint, JSONArray route) {
        this.route = route;
        this.routePaint = paint;
        invalidate();
    }

    /** Draws the route through the network nodes with these ids (as planned) on a floor. */
    public void showRoute(String[] routeIds, String floor) {
        if (routeIds != null) {
            this.routeIds = routeIds;
            if (routePaint == null) {
                routePaint = new Paint(paint);
                routePaint.setColor(Color.MAGENTA);
                routePaint.setStrokeWidth(4);
            }
            invalidate();
        }
    }

    public void clearRoute() {
        route = null;
        routeIds = null;
        invalidate();
    }

    public void addMark(Poi poi) {
        marks.add(poi);
        invalidate();
    }

    public void clearMarks() {
        marks.clear();
        invalidate();
    }

    public void setPoiStatus(Poi.PoiStatus status) {
    }

    public void moveTo(float x, float y) {
        cameraX = x;
        cameraY = y;
        invalidate();
    }

    /** Centres and zooms so that a part of a route fills the view. */
    public void zoomTo(RouteSegment segment) {
        moveTo((segment.minX + segment.maxX) / 2, (segment.minY + segment.maxY) / 2);
        float span = Math.max(segment.maxX - segment.minX, segment.maxY - segment.minY) * SCALE;
        if (span > 0 && getWidth() > 0) {
            zoom = Math.max(ZoomLimits.getMinZoomLevel(), Math.min(ZoomLimits.getMaxZoomLevel(), getWidth() / span));
        }
    }

    public void zoomIn() {
        zoom = Math.min(ZoomLimits.getMaxZoomLevel(), zoom * 2);
        invalidate();
    }

    public void zoomOut() {
        zoom = Math.max(ZoomLimits.getMinZoomLevel(), zoom / 2);
        invalidate();
    }

    public float getZoomLevel() {
        return zoom;
    }

    public void setMapMinZoomLevel(float level) {
        ZoomLimits.set(level, ZoomLimits.getMaxZoomLevel());
    }

    public void setMapMaxZoomLevel(float level) {
        ZoomLimits.set(ZoomLimits.getMinZoomLevel(), level);
    }

    public static void setLocationCircleRadius(int radius) {
        locationCircleRadius = radius;
    }

    /** May be called off the main thread. */
    public void setLocation(LocationPoint location) {
        this.location = location;
        postInvalidate();
    }

    public LocationPoint getLocation() {
        return location;
    }

    public void setOnMapLoadListener(MapStateListener listener) {
        stateListener = listener;
    }

    public void setOnGestureListener(OnMapTapListener listener) {
        gestureListener = listener;
    }

    public void setAreaDrawer(AreaDrawer drawer) {
        areaDrawer = drawer;
    }

    public void setCompass(int resId, float size) {
    }

    public void setCompassHigh(int high) {
    }

    public void setLocationIconResId(int resId) {
    }

    public void setMarkBmpById(int resId) {
    }

    public void setLocationMode(int mode) {
    }

    public void setRotateEnabled(boolean enabled) {
    }

    public void setRotationDegrees(float degrees) {
        setRotation(degrees);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private float screenX(float x) {
        return (x - cameraX) * zoom * SCALE + getWidth() / 2F;
    }

    private float screenY(float y) {
        return (y - cameraY) * zoom * SCALE + getHeight() / 2F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint area = areaDrawer == null ? paint : areaDrawer.getAreaPaint();
        for (Node n : nodes.values()) {
            for (Node m : n.links) {
                if (n.floor.equals(shownFloor) && m.floor.equals(shownFloor)) {
                    canvas.drawLine(screenX(n.x), screenY(n.y), screenX(m.x), screenY(m.y), area);
                }
            }
        }
        paint.setColor(Color.DKGRAY);
        for (Poi p : pois) {
            if (p.getFloor().equals(shownFloor)) {
                canvas.drawText(p.getName(), screenX(p.getX()), screenY(p.getY()), paint);
            }
        }
        if (route != null && routePaint != null) {
            for (int i = 1; i < route.length(); i++) {
                org.json.JSONObject a = route.optJSONObject(i - 1), b = route.optJSONObject(i);
                if (a.optString("floor").equals(shownFloor) && b.optString("floor").equals(shownFloor)) {
                    canvas.drawLine(screenX((float) a.optDouble("x")), screenY((float) a.optDouble("y")),
                            screenX((float) b.optDouble("x")), screenY((float) b.optDouble("y")), routePaint);
                }
            }
        }
        if (route == null && routeIds != null && routePaint != null) {
            for (int i = 1; i < routeIds.length; i++) {
                Node a = nodes.get(routeIds[i - 1]), b = nodes.get(routeIds[i]);
                if (a != null && b != null && a.floor.equals(shownFloor) && b.floor.equals(shownFloor)) {
                    canvas.drawLine(screenX(a.x), screenY(a.y), screenX(b.x), screenY(b.y), routePaint);
                }
            }
        }
        paint.setColor(Color.RED);
        for (Poi p : marks) {
            if (p.getFloor().equals(shownFloor)) {
                canvas.drawCircle(screenX(p.getX()), screenY(p.getY()), 8, paint);
            }
        }
        if (location != null && location.getFloor().equals(shownFloor)) {
            paint.setColor(Color.BLUE);
            canvas.drawCircle(screenX(location.getX()), screenY(location.getY()), locationCircleRadius * zoom * SCALE, paint);
        }
    }

    /** A drag moves the map; a tap hands the POI under it (or null) to the gesture listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (dragged || Math.hypot(dx, dy) > 10) {
                    dragged = true;
                    moveTo(cameraX - dx / (zoom * SCALE), cameraY - dy / (zoom * SCALE));
                    downX = event.getX();
                    downY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && gestureListener != null) {
                    gestureListener.onTap(poiAt(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The POI of the shown floor within 2 map units of a screen point. */
    public Poi poiAt(float sx, float sy) {
        float x = (sx - getWidth() / 2F) / (zoom * SCALE) + cameraX;
        float y = (sy - getHeight() / 2F) / (zoom * SCALE) + cameraY;
        Poi best = null;
        for (Poi p : pois) {
            double d = Math.hypot(p.getX() - x, p.getY() - y);
            if (p.getFloor().equals(shownFloor) && d < 2 && (best == null || d < Math.hypot(best.getX() - x, best.getY() - y))) {
                best = p;
            }
        }
        return best;
    }
}
