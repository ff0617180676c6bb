/*
 * Drives route guidance on a map. loadRoute must run first to supply road segments, guide entries
 * and offsets from a NaviRoute. startNavigation then matches start and target onto roads, splits
 * the matched roads at the foot points, builds a node graph, runs a recursive relaxation from the
 * start foot point and draws the resulting polyline. Each location fix goes to onLocationChanged,
 * which matches it against the planned segments, updates remaining distance, turn text and icon,
 * speaks each prompt once per segment, detects arrival and moves the camera and car marker.
 * MapTouchListener and ContinueClickListener toggle followCamera, which decides whether the camera
 * tracks.
 */
package com.d.a.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.third.ifly.IflyNaviManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 导航控制器
 */
public class NavigationController {
    /**
     * Metres; a road is a match candidate only when the perpendicular foot on its line is at most
     * this far from the location. Being static, a change affects every controller.
     */
    public static int maxOffset = 15;// 最大允许偏移量
    private AMap aMap;//地图控件
    private Marker marker;//小车标记
    private Activity activity;//当前用户界面

    /**
     * 引导点信息
     */
    private Map<String, GuideInfo> guides;
    private float offsetLng;//经度偏移
    private float offsetLat;//纬度偏移
    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    private StopListener stopListener=null;

    public boolean isIndoor() {
        return indoor;
    }

    /**
     * The arrival threshold becomes 20 m indoors and 15 m outdoors; the flag also picks the
     * arrival message and whether the stop listener fires.
     */
    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
        if(indoor){
            arriveDistance = 20;
        }else{
            arriveDistance = 15;
        }
    }

    private boolean indoor;//是否进入室内导航


    public float getOffsetLng() {
        return offsetLng;
    }

    public float getOffsetLat() {
        return offsetLat;
    }

    /**
     *配置导航地图控件
     * @param aMap
     */
    private void configureMap(AMap aMap) {
        UiSettings settings = aMap.getUiSettings();
        aMap.showIndoorMap(false);
        settings.setCompassEnabled(true);
        settings.setScaleControlsEnabled(true);
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
    }

    private TextView remainDistanceView;//剩余距离文本
    private ImageView directionIcon;//转向图标
    private TextView directionText;//路线说明（转向描述）
    private LinearLayout directionTitleLayout;//导航路线说明控件
    /**
     * Compared with the remaining route distance in onLocationChanged; setIndoor overwrites it.
     */
    private int arriveDistance=15;//到达目的地阈值：距离目的地的距离小于该值则表示到达
    private List<RoadSegment> roads;//所有道路
    /**
     * Package-private because MapTouchListener and ContinueClickListener change its visibility
     * directly.
     */
    TextView continueNaviButton;//继续导航按钮（当用户手工操作地图后，将暂时停止自动跟随，用户可通过该按钮继续自动导航）
    private CompassSensor compassSensor;
    private IflyNaviManager speaker;

    /**
     * 创建导航控制器
     * @param activity 导航所在用户界面
     * @param aMap 地图对象
     * @param speaker 语音播报
     * @param guideType 引导类型
     */
    public NavigationController(Activity activity, AMap aMap, IflyNaviManager speaker, String guideType) {
        this.activity= activity;
        // The sensor listeners are registered here, so compass readings start before navigation
        // does.
        this.compassSensor = new CompassSensor(activity);
        this.directionTitleLayout = activity.findViewById(R.id.llDirectionTitle);
        this.remainDistanceView = activity.findViewById(R.id.remainDistance);
        this.directionIcon = activity.findViewById(R.id.ivDirection);
        this.directionText = activity.findViewById(R.id.tvDirection);
        // Views come from the activity's current layout, so that layout must be set before this
        // constructor runs.
        this.continueNaviButton = activity.findViewById(R.id.tvContinueNavi);
        this.aMap = aMap;
        configureMap(this.aMap);

        //设置地图触摸监听，如果触摸则暂时关闭自动跟随功能，以便用户拖动地图
        aMap.setOnMapTouchListener(new MapTouchListener(this));

        //设置继续导航按钮的点击事件
        continueNaviButton.setOnClickListener(new ContinueClickListener(this));

        this.speaker = speaker;
    }

    /**
     * 加载导航数据
     * @param routeJson
     */
    public void loadRoute(JSONObject routeJson){
        // Replaces all loaded route data; planned segments and nodes from an earlier planRoute
        // stay until the next plan.
        NaviRoute route=new NaviRoute(routeJson);
        //路线
        this.guides=route.getPoiMap();
        this.roads=route.getRoads();
        this.offsetLng=route.getOffsetLng();
        this.offsetLat=route.getOffsetLat();
    }

    /**
     * 克隆所有路段
     * @param segments
     * @return
     */
    private List<RoadSegment> cloneSegments(List<RoadSegment> segments){
        // Stays null when no roads are loaded, so matching then finds no segment.
        List<RoadSegment> clones=null;
        if(segments!=null) {
            clones = new ArrayList<RoadSegment>();
            for (RoadSegment segment : segments) {
                // Each segment is copied, so the foot point that findNearestSegment sets on a
                // matched segment lands on the copy, not on the loaded road.
                clones.add(segment.copy());
            }
        }
        return clones;
    }
    private Set<GraphNode> settledNodes=new HashSet<>();
    /**
     * Shortest known distance from the start foot point, keyed by node name, so names must be
     * unique within one graph; internNode names unnamed nodes for this.
     */
    private Map<String,Float> distances=new HashMap<>();
    /**
     * Node path from the start foot point to each node name; planRoute reads the end foot point's
     * entry.
     */
    private Map<String, List<GraphNode>> paths=new HashMap<String, List<GraphNode>>();
    /**
     * Not reassigned when either point fails to match, so planRoute then returns the previous
     * value.
     */
    private List<GraphNode> routeNodes;
    /**
     * Planned segments with turn types; every location fix is matched against these.
     */
    private List<RoadSegment> segments;
    /**
     * 规划路线
     * @param start 起点
     * @param to 终点
     * @return 规划结果
     */
    public List<GraphNode> planRoute(LatLng start, LatLng to){
        //复制道路
        List<RoadSegment> clonedRoads=cloneSegments(roads);
        //匹配路段
        RoadSegment startSegment=matchOnRoute(clonedRoads,start);//当前路段
        // matchOnRoute also sets a remaining distance, but planning uses only the matched segment
        // and its foot point.
        RoadSegment endSegment=matchOnRoute(clonedRoads,to);//目标路段
        //如果匹配到路段
        if(startSegment!=null&&endSegment!=null) {
            GraphNode startFoot=startSegment.getFootPoint();
            GraphNode endFoot=endSegment.getFootPoint();
            //如果是在同一路段则直接简单地在路径中添加两个点即可
            if (startSegment.equals(endSegment)) {
                segments=new ArrayList<RoadSegment>(1);
                RoadSegment segment;
                //通过判断起点在该路段的位置和方向判断行驶的有效方向
                if((startSegment.getStartPoint().getLatitude()-startSegment.getEndPoint().getLatitude())*(startFoot.getLatitude() - endFoot.getLatitude())>=0){
                    segment=new RoadSegment(startSegment.getStartPoint(),endFoot);
                }else{
                    segment=new RoadSegment(startSegment.getEndPoint(),endFoot);
                }
                //设置当前路段的转向：直行
                segment.setTurnType(TurnType.STRAIGHT);
                segments.add(segment);

                // On one road the route is just the two foot points.
                routeNodes=new ArrayList<GraphNode>(2);
                routeNodes.add(startFoot);
                routeNodes.add(endFoot);
            }//如果不在同一路段，则进行路线规划
            else {
                //根据到路上的投影点对道路进行分段，这样可以保持Dijkstra的连通性
                splitSegment(clonedRoads, startSegment);
                // Each foot point becomes a graph node between the two halves of its road.
                // splitSegment also names it from the road's end names, and that name is the key
                // paths.get(endFoot.getName()) reads below.
                splitSegment(clonedRoads, endSegment);
                //依据道路生成图，
                buildGraph(clonedRoads, startFoot);
                //清空计算标记
                settledNodes.clear();
                //执行Dijkstra算法，计算最短路径
                relaxNode(startFoot);
                //获取终点节点
                //根据路径得到最短路线
                routeNodes = paths.get(endFoot.getName());
                //清除路径计算信息
                distances.clear();
                // routeNodes was read from paths before this and is null if the end foot point was
                // never reached, and then there are no segments either. Clearing the map leaves that
                // list intact.
                paths.clear();
                //根据（节点之间）路径查询对应的（路线之间）路段，并生成转向信息
                segments = routeNodes == null ? null : buildSegments(startSegment, routeNodes, clonedRoads);
            }
        }
        // Null when the end foot point was not reached in the graph.
        return routeNodes;
    }

    /**
     * 根据（节点之间）路径查询对应的（路线之间）路段
     * @param startSegment
     * @param routeNodes
     * @param clonedRoads
     * @return
     */
    private List<RoadSegment>buildSegments(RoadSegment startSegment, List<GraphNode> routeNodes, List<RoadSegment>clonedRoads){
        // Needs at least two nodes; capacity is one segment per pair of consecutive nodes.
        List<RoadSegment> route=new ArrayList<RoadSegment>(routeNodes.size()-1);

        //第一个路段点
        RoadSegment seg;
        // The first segment covers the whole matched road in travel direction: if the second node
        // is the road's start point, travel heads toward it, so the lookup runs end to start. It
        // searches this.roads, which still holds the road unsplit.
        if(startSegment.getStartPoint().equals(routeNodes.get(1))){
            seg=findSegment(startSegment.getEndPoint(),startSegment.getStartPoint(),this.roads);
        }else{
            seg=findSegment(startSegment.getStartPoint(), startSegment.getEndPoint(),this.roads);
        }
        route.add(seg);

        //生成其它路段
        int size=routeNodes.size()-1;
        for(int i=1;i<size;i++){
            // Later segments come from the cloned list, where split halves end at the foot points.
            seg= findSegment(routeNodes.get(i),routeNodes.get(i+1),clonedRoads);
            route.add(seg);
        }

        //生成对应的转向信息
        //依据当前路段和下一个路段的角度判断当前路段的转向
        size=route.size();
        RoadSegment nextSegment;
        for(int i=0;i<size;i++){
            seg=route.get(i);
            //跳过后面可忽略的路段
            while((i+1)<size&&route.get(i+1).isSkippable()){
                i++;
            }
            if((i+1)>=size){
                break;
            }
            //如果下一个路段小于30米且还有下下个路段，
            // 此时需要参考下下个路段生成组合转向信息
            nextSegment=route.get(i + 1);
            // Example: current segment, a 20 m link, then a third segment gives a turn derived
            // from all three, and the loop steps past the link, which gets no turn type of its
            // own; with a 40 m link only the pair is used.
            if(nextSegment.getLength()<30 && (i+2)<size){
                nextSegment=route.get(i + 2);
                seg.setTurnType(TurnType.fromSegmentPair(seg,route.get(i + 1),nextSegment));
                i++;
            }
            else {
                seg.setTurnType(TurnType.fromSegments(seg, route.get(i + 1)));
            }

        }
        //最后一个点
        seg=route.get(route.size()-1);
        seg.setTurnType(TurnType.STRAIGHT);

        return route;
    }

    /**
     * 查找连接两个顶点的路段
     * @param node1 起始顶点
     * @param node2 结束顶点
     * @param segments 路段列表
     * @return 新生成的路段，未找到则返回null
     */
    private RoadSegment findSegment(GraphNode node1,GraphNode node2,List<RoadSegment> segments){
        for(RoadSegment segment:segments){
            if(segment.matches(node1,node2)){
                // The result is oriented from node1 to node2 and keeps the found road's one-way
                // and skippable flags.
                return new RoadSegment(node1,node2,segment.isOneWay(),segment.isSkippable());
            }
        }
        return null;
    }
    /**
     * 根据匹配点对应的道路进行分段
     * @param roads
     * @param matched
     */
    private void splitSegment(List<RoadSegment> roads, RoadSegment matched){
        //匹配的点，包括路段的起始点和路段上的垂足点
        GraphNode start=matched.getStartPoint();
        GraphNode end=matched.getEndPoint();
        GraphNode foot=matched.getFootPoint();
        // The foot name joins the end names, e.g. ends "A" and "B" give "AB"; unnamed ends give
        // "nullnull". relaxNode uses this name as its key.
        foot.setName(start.getName()+end.getName());

        // The road is replaced by two halves meeting at the foot point, with its one-way and
        // skippable flags, so the foot point becomes a vertex the search can start from or reach.
        roads.remove(matched);
        RoadSegment seg1=new RoadSegment(start,foot,matched.isOneWay(),matched.isSkippable());
        roads.add(seg1);
        RoadSegment seg2=new RoadSegment(foot,end,matched.isOneWay(),matched.isSkippable());
        roads.add(seg2);
    }

    /**
     * 构建图
     * @param roads
     */
    private void buildGraph(List<RoadSegment> roads,GraphNode root){
        GraphNode node1;
        GraphNode node2;
        // Maps each coordinate to the single node object standing for it, since equality is by
        // coordinates. The root goes in first so the start foot point object that relaxNode begins
        // from is the one that collects neighbors.
        Map<GraphNode,GraphNode> nodes=new HashMap<GraphNode, GraphNode>();
        nodes.put(root,root);
        for(RoadSegment rawSegment: roads){
            node1=internNode(rawSegment.getStartPoint(),nodes);
            node2=internNode(rawSegment.getEndPoint(),nodes);
            // Edges always run start to end, and back only for two-way roads.
            node1.addNeighbor(node2);

            if(!rawSegment.isOneWay()){
                node2.addNeighbor(node1);
            }
        }
    }
    /**
     * Returns the node already registered at these coordinates, otherwise registers this one and
     * names it "P" plus the current count if unnamed; e.g. with the root and one other node
     * registered, the next unnamed node becomes "P2".
     */
    private GraphNode internNode(GraphNode node,Map<GraphNode,GraphNode> nodes){
        if(nodes.containsKey(node)){
            node=nodes.get(node);
        }else{
            if(node.getName()==null){
                node.setName("P"+nodes.size());
            }
            nodes.put(node,node);
        }
        return node;
    }

    /**
     * 地图匹配
     * @param location
     * @return
     */
    public RoadSegment matchSegment(LatLng location){
        // Uses the loaded roads directly, so the foot point is set on a loaded road before it is
        // copied.
        return findNearestSegment(roads,location);
    }

    /**
     * 根据当前位置计算最可能匹配的道路（计算最短距离）
     * @param location
     * @return
     */
    private RoadSegment findNearestSegment(List<RoadSegment> roads,LatLng location){
        RoadSegment matched=null;
        if(roads!=null) {
            // Each road's distance is measured to the foot on its infinite line. Roads farther
            // than maxOffset, or whose foot lies outside the road's bounding box, are skipped; the
            // closest remaining road wins.
            float dist, minDist=Float.MAX_VALUE;
            LatLng footfall,nearestFoot=null;
            GraphNode start,end;
            for (RoadSegment segment : roads) {
                start = segment.getStartPoint();
                end = segment.getEndPoint();
                //计算当前位置在该所属线段的垂足
                footfall=projectPoint(location, start, end);
                //计算当前位置到该线段垂足的距离
                dist=AMapUtils.calculateLineDistance(location,footfall);

                StringBuilder sb=new StringBuilder();
                sb.append("Road start:"+start.getName());
                sb.append(" end:"+end.getName());
                sb.append(" distance:"+dist);
                sb.append(" MAX_OFFSET:"+maxOffset);
                sb.append(" location:"+location);
                sb.append(" footfall:"+footfall);
                AppLog.info(sb.toString());
                if (dist>maxOffset) {
                    continue;
                }
                //验证该垂足是否落在该线段上
                if(isOnSegment(start,end,footfall)){
                    AppLog.info("In Line "+sb);
                    if(minDist>dist){
                        minDist=dist;
                        matched=segment;
                        nearestFoot=footfall;
                    }
                }
            }
            // The foot point is set before copying, and the copy is what callers receive.
            if(matched!=null){
                GraphNode footPoint=new GraphNode(nearestFoot.longitude, nearestFoot.latitude);
                matched.setFootPoint(footPoint);
                matched=matched.copy();
            }

        }
        return matched;
    }

    /**
     * 根据当前位置匹配道路，并计算到路线终点的剩余距离
     * @param roads
     * @param location
     * @return
     */
    private RoadSegment matchOnRoute(List<RoadSegment> roads,LatLng location){
        // Remaining distance is the matched segment's distance to its end plus the lengths of
        // every segment after it in list order, so the list must be in travel order, as planned
        // segments are. Example: 40 m to the end followed by 100 m and 60 m segments gives 200.
        RoadSegment matched;
        //根据当前位置匹配道路
        matched=findNearestSegment(roads,location);
        if(matched!=null){
            //累加匹配路段及其后所有路段的剩余距离
            boolean pastMatched=false;
            float remaining=0,segmentLength;
            for(RoadSegment segment:roads){
                if(segment.equals(matched)){
                    pastMatched=true;
                    // Earlier segments are ignored; if no entry equals the match, the total stays
                    // 0.
                    remaining=matched.getDistanceToEnd();
                }else if(pastMatched){
                    segmentLength=segment.getLength();
                    remaining=remaining+segmentLength;
                }
            }
            matched.setRemainDistance(remaining);
        }
        return matched;
    }

    /**
     * 当前点是否落在线段的范围内
     * @param start
     * @param end
     * @param location
     * @return
     */
    private boolean isOnSegment(GraphNode start, GraphNode end, LatLng location){
        // Each coordinate must lie between the ends inclusive, since a product of differences ≤ 0
        // means opposite sides or touching. The point is already on the line, so this bounds it to
        // the segment.
        return (start.getLatitude()-location.latitude)*(end.getLatitude()-location.latitude)<=0 && (start.getLongitude()-location.longitude)*(end.getLongitude()-location.longitude)<=0;

    }

    /**
     * 计算当前位置到指定线段的垂足
     * @param location 当前位置
     * @param start 线段起点
     * @param end  线段终点
     * @return 返回垂足点
     */
    private LatLng projectPoint(LatLng location, GraphNode start, GraphNode end){
        double x0=location.longitude;
        double y0=location.latitude;

        double x1=start.getLongitude();
        double y1=start.getLatitude();

        double x2=end.getLongitude();
        double y2=end.getLatitude();

        // k is the projection parameter: 0 at start, 1 at end, outside 0..1 beyond the ends, using
        // longitude as x and latitude as y. Example: start (0,0), end (2,0), point (1,1) give
        // k=0.5 and foot (1,0). Coinciding ends give 0/0, i.e. NaN.
        double k= ((x0 -x1)*(x2-x1)+(y0-y1)*(y2-y1))/(Math.pow(x2-x1,2)+ Math.pow(y2-y1,2));
        double x=x1+(x2-x1)*k;
        double y=y1+(y2-y1)*k;
        return new LatLng(y, x);
    }
    /**
     * Dijkstra算法计算路径（放松顶点）
     * @param parent  父级顶点
     */
    private void relaxNode(GraphNode parent){
        // The first call, with settledNodes empty, seeds the parent with distance 0 and a one-node
        // path. Each call then sets or lowers every neighbor's distance through the parent, marks
        // the parent settled and recurses into unsettled neighbors. A neighbor whose distance
        // drops is unsettled, so it is visited again and passes the improvement on.
        Map<GraphNode, Float > neighbors=parent.getNeighbors();
        Float gap,total;
        List<GraphNode> path;
        // A node without outgoing edges returns before seeding; if that is the start, nothing is
        // recorded and planRoute gets null.
        if(neighbors==null)return;
        String parentName=parent.getName();
        // planRoute clears settledNodes before the first call; recursive calls always see it
        // non-empty because the parent is added before recursing.
        if(settledNodes.isEmpty()) {
            distances.put(parentName, 0f);
            path=new ArrayList<GraphNode>(1);
            path.add(parent);
            paths.put(parentName, path);
        }
        for (GraphNode child: neighbors.keySet()){
            String childName=child.getName();
            Float dist = distances.get(childName);
            if(dist==null){
                gap = neighbors.get(child);
                total=distances.get(parent.getName())+gap;
                distances.put(childName,total);
                updatePath(childName,parent,child);
            }else {
                total=distances.get(parent.getName());
                gap=neighbors.get(child);
                dist= total + gap;
                // Only strictly shorter distances replace a path, so of equal-length routes the
                // first found is kept.
                if(dist<distances.get(childName)){
                    updatePath(childName,parent,child);
                    distances.put(childName,dist);
                    unsettle(child);
                }
            }
        }

        settledNodes.add(parent);
        // Recursion depth grows with the length of the explored path.
        for (GraphNode child: neighbors.keySet()){
            if(!settledNodes.contains(child)){
                relaxNode(child);
            }
        }
    }

    /**
     * 从计算结果列表中剔除顶点
     * @param node 需要剔除的顶点
     */
    private void unsettle(GraphNode node){
        if(settledNodes.contains(node)){
            settledNodes.remove(node);
        }
    }

    /**
     * 更新到指定顶点的最短路径
     * @param childName 目标顶点的名称
     * @param parent 父顶点
     * @param child 子顶点
     */
    private void updatePath(String childName,GraphNode parent, GraphNode child){
        // Reuses the child's existing list, replacing its contents with the parent's path plus the
        // child; e.g. parent path [S, P1] gives [S, P1, P3] for child P3.
        List<GraphNode> path=paths.get(childName);
        if (path==null){
            path=new ArrayList<GraphNode>();
        }else{
            path.clear();
        }
        path.addAll(paths.get(parent.getName()));
        path.add(child);
        paths.put(childName,path);
    }

    /**
     * Last match accepted by isSpeedAnomaly, the reference for the next speed check.
     */
    private RoadSegment lastSegment=null;
    /**
     * 更新车辆位置Marker
     * @param location
     * @param angle
     */
    private void updateMarker(LatLng location,float angle){
        //在定位第一次回来时添加一个位置标志
        if(this.marker==null){
            MarkerOptions options=new MarkerOptions();
            options.visible(true);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_navigation_arrow));
            options.anchor(0.5f,0.5f);
            this.marker=aMap.addMarker(options);
        }
        // An angle of exactly 0 leaves the marker's rotation unchanged.
        if(angle!=0) {
            this.marker.setRotateAngle(angle);
        }
        marker.setPosition(location);
    }
    /**
     * Once true, fixes no longer update turn prompts or speech; startNavigation resets it.
     */
    public boolean arrived=false;//到达与否
    /**
     * 当前已播报过转向提示的线路
     */
    private Set<RoadSegment> announcedRoads = new HashSet<>();
    /**
     * 当前已经过距离转向点小于50米提示的线路
     */
    private Set<RoadSegment> warnedRoads = new HashSet<>();
    private boolean nearDestinationWarned = false;

    /**
     * 定位变化后的导航处理
     * @param aMapLocation
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null segment list matches nothing, so every fix then takes the off-route branch.
        RoadSegment matched = matchOnRoute(segments, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        LatLng location = null;
        //新角度
        float angle=aMap.getCameraPosition().bearing;
        // After arrival only the remaining distance is refreshed and the raw fix is used; prompts,
        // speech and speed checks stop.
        if(arrived){
            location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if(matched!=null) {
                remainDistanceView.setText(String.format("全程剩余%s米",matched.getRemainDistance()));
            }
        }
        else if(matched!=null){
            matched.setTimestamp(System.currentTimeMillis());
            // A rejected fix returns before camera and marker updates, so the marker stays where
            // it was.
            if(isSpeedAnomaly(matched,aMapLocation))return;
            //获取地图匹配的剩余距离
            int remainDistance=matched.getRemainDistance();
            remainDistanceView.setText(String.format("全程剩余%s米",remainDistance));
            //如果未到达目的地
            if(!arrived){
                TurnType currentPromptTurnType = matched.getTurnType();
                if(currentPromptTurnType!=null){
                    // Above 15 m the template gets whole metres to the turn, e.g. 123.7 m shows
                    // 123; at 15 m or less the "%s米" placeholder is removed instead.
                    if (matched.getDistanceToEnd() > 15) {
                        directionText.setText(String.format(currentPromptTurnType.getPromptText(),(int) matched.getDistanceToEnd()));
                    } else {
                        directionText.setText(currentPromptTurnType.getPromptText().replace("%s米", ""));
                    }
                    directionIcon.setVisibility(View.VISIBLE);
                    directionText.setVisibility(View.VISIBLE);
                    directionIcon.setImageResource(currentPromptTurnType.getIconRes());
                    // 如果未进行过本次转向，且当前转向距离大于15米，则播报转向信息
                    if (!announcedRoads.contains(matched)) {
                        if (matched.getDistanceToEnd() > 15) {
                            String promptText=String.format(currentPromptTurnType.getPromptText(), (int) matched.getDistanceToEnd());
                            speaker.speak(promptText);
                            announcedRoads.add(matched);
                        }
                    }
                    // 如果未进行短途提示，且距离50米，则播报转向信息
                    if (!warnedRoads.contains(matched)) {
                        // The short warning applies only to segments longer than 50 m, while 15 to
                        // 50 m remain to their end.
                        if (matched.getDistanceToEnd() < 50 && matched.getLength() > 50 && matched.getDistanceToEnd() > 15) {
                            speaker.speak(currentPromptTurnType.getTurnText());
                            warnedRoads.add(matched);
                        }
                    }
                }
                // Camera and marker snap to the foot point on the road rather than the raw fix.
                location=matched.getFootPoint().toLatLng();
                // Example: 14 m remaining with the outdoor threshold of 15 counts as arrival.
                if (remainDistance < arriveDistance) {
                    arrived = true;
                    directionIcon.setVisibility(View.GONE);
                    if(indoor){
                        speaker.speak("室内导航继续为您服务");
                        directionText.setText("室内导航继续为您服务");
                    }else{
                        // The stop listener fires only for outdoor arrival, before the arrival
                        // speech.
                        if(stopListener!=null){
                            stopListener.onNavigationStop();
                        }
                        speaker.speak("到达目的地附近，导航结束");
                        directionText.setText("到达目的地附近，导航结束");
                    }
                    if(arriveListener!=null)arriveListener.onArrive();
                }else if(!nearDestinationWarned && remainDistance<50){
                    nearDestinationWarned=true;
                    speaker.speak("即将到达，请减速");
                }
            }
            //使用路段方向作为地图角度
            if(!matched.isSkippable() && matched.getLength()>50){
                angle=matched.getBearing();
            }

        }
        else {
            //偏离路线
            location=new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            remainDistanceView.setText("已偏离导航路径");
            directionIcon.setVisibility(View.GONE);
            directionText.setVisibility(View.GONE);
        }
        //如果自动跟踪，则更新相机
        if (followCamera) {
            // Zoom 19 after arrival and 18 while navigating, tilt 0, animated over 800 ms.
            int zoom = arrived ? 19 : 18;
            CameraUpdate cu= CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    location, zoom, 0, angle));
            aMap.animateCamera(cu, 800, null);
        }
        // Marker rotation is map bearing minus compass azimuth, e.g. bearing 90 and azimuth 120
        // give -30, normalized to 330.
        updateMarker(location,normalizeAngle(angle - compassSensor.getAzimuth()));

    }
    /**
     * Speed in m/s is the drop in remaining distance since the last accepted match times 1000 over
     * the elapsed milliseconds. Above 60 km/h (about 16.7 m/s) the fix is rejected and lastSegment
     * is kept, so the next fix is compared with the same reference. Example: 40 m over 2000 ms is
     * 20 m/s, rejected.
     */
    private boolean isSpeedAnomaly(RoadSegment matched,AMapLocation location){
        float speed;
        if(lastSegment!=null){
            long matchedTime=matched.getTimestamp();
            long lastTime=lastSegment.getTimestamp();
            speed=(lastSegment.getRemainDistance()-matched.getRemainDistance())*1000/(matchedTime-lastTime);
            if(speed>60.0*1000.0/3600.0){
                return true;
            }else{
                lastSegment=matched;
                AppLog.info("speed:"+speed+" location speed:"+location.getSpeed());
            }
        }else{
            lastSegment=matched;
        }
        return false;
    }
    /**
     * 对角度进行标准化处理
     * @param angle
     * @return
     */
    private float normalizeAngle(float angle){
        float newAngle=angle;
        // Negative angles are lifted by 360, e.g. -30 becomes 330.
        if(newAngle<0){
            newAngle+=360;
        }
        if(newAngle>360){
            newAngle=360-newAngle;
        }
        return newAngle;
    }

    /**
     * 根据当前位置对应的描述信息
     * @param key
     * @return
     */
    public GuideInfo getGuide(String key){
        // Null when no route is loaded or the key is absent.
        return guides!=null?guides.get(key):null;
    }
    /**
     * 开始导航任务
     * @param current
     * @param target
     */
    public void startNavigation(LatLng current,LatLng target){
        // Clearing the flag lets onLocationChanged resume prompts; the route is then planned and
        // drawn.
        arrived=false;
        directionTitleLayout.setVisibility(View.VISIBLE);
        //绘制线路
        drawRoute(current,target);
    }

    /**
     * 是否需要跟随摄像机
     */
    boolean followCamera=true;
    /**
     * 绘制路线
     * @param start
     * @param to
     */
    private void drawRoute(LatLng start, LatLng to) {
        List<LatLng> lls = new ArrayList<LatLng>();
        // Planned nodes are drawn followed by the target itself; with no plan only the target
        // point is added.
        List<GraphNode> nodes=planRoute(start,to);
        if(nodes!=null){
            for (GraphNode node : nodes) {
                lls.add(new LatLng(node.getLatitude(), node.getLongitude()));
            }
        }
        lls.add(to);
        // Width is 50 with a custom texture from resources.
        aMap.addPolyline(new PolylineOptions().
                addAll(lls).width(50)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture)));
    }

    /**
     * Called from onLocationChanged on arrival, indoors or outdoors.
     */
    public interface ArriveListener{
        void onArrive();
    }
    private ArriveListener arriveListener;
    /**
     * Called only when arrival happens outdoors.
     */
    public interface StopListener{
        void onNavigationStop();
    }
}
