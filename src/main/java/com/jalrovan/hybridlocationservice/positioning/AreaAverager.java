/*
 * Smooths successive position reports for one device and holds back jumps that the area
 * connectivity map does not support. locate handles its first call apart, seeding lastPosition and
 * lastBidKey. Later calls go through resolveBidQueue, which accepts a new building/floor key only
 * after it arrives twice in a row. partitionByNormalArea then checks the report's area against the
 * areas connected to the last accepted one, pickPosition averages where needed, and applyResult
 * decides whether to accept. A report outside the connected areas is parked in pendingPosition and
 * accepted only if the next report lies in an area connected to it.
 */
package com.jalrovan.hybridlocationservice.positioning;

import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.common.model.Position;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class AreaAverager
{
  /**
   * Maps an area to the list of areas reachable from it; applyResult and partitionByNormalArea
   * append the key area to the stored lists in place.
   */
  private HashMap connectivityCache;
  /**
   * Both queues hold at most one position and are drained right after each offer; normalQueue
   * serves only the first locate call and pendingQueue every later one.
   */
  private final LinkedBlockingQueue normalQueue = new LinkedBlockingQueue(1);
  private final LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue(1);
  /**
   * Counts locate calls; the value 0 before incrementing marks the first call.
   */
  private final AtomicInteger counter = new AtomicInteger(0);
  /**
   * Report whose area lay outside the connected areas, waiting for the next abnormal report to
   * confirm it.
   */
  private Position pendingPosition;
  /**
   * Building-plus-floor key of the last accepted report.
   */
  private String lastBidKey;
  private Position reportedPosition;
  private Position lastPosition;
  /**
   * Building-plus-floor key seen once but not yet accepted; cleared whenever a report is accepted
   * under a key.
   */
  private String anomalyBidKey;

  /**
   * In the normal case a non-null position is accepted, becomes lastPosition and clears the
   * pending one, while null leaves state untouched. In the abnormal case a report is accepted only
   * when its area is the pending area or connected to it, e.g. pending in D with D mapped to [E]
   * accepts a report in D or E but parks one in F in place of D.
   */
  private Position applyResult(Position position, boolean isNormal)
  {
    if (isNormal) {
      //常态
      if (lastPosition != null)
    	  Logger.log("ConnectAreaAverage", "Normal: " + lastPosition.getArea() + " X: " + lastPosition.getX() + " Y : " + lastPosition.getY());
      if (position != null) {
        this.pendingPosition = null;
        this.lastPosition = position;
        return position;
      }
      return null;
    } 
    //非常态
    if (pendingPosition != null) {
    	  Logger.log("ConnectAreaAverage", "Abnormal: " + pendingPosition.getArea() + " X: " + pendingPosition.getX() + " Y : " + pendingPosition.getY());
      Logger.record("Abnormal: " + pendingPosition.getArea() + " X: " + pendingPosition.getX() + " Y : " + pendingPosition.getY());
    }

    Position result;
    List areas;
    if (pendingPosition != null) {
      String pendingArea = pendingPosition.getArea();
      areas = (List)this.connectivityCache.get(pendingArea);
      if (areas == null) {
        areas = new ArrayList();
      }
      // Appending to the list fetched from connectivityCache changes the stored entry, so later
      // lookups of this area include it too.
      if (!areas.contains(pendingArea)) {
        areas.add(pendingArea);
      }
      // A report without an area (averaging gave null) is not accepted and replaces the parked one.
      if (position != null && areas.contains(position.getArea())) {
        result = position;
        this.lastPosition = position;
        this.pendingPosition = null;
      } else {
        this.pendingPosition = position;
        result = null;
      Logger.log("ConnectAreaAverage", "prpt range not in areas");
      }
    } else {
      // With nothing parked, the abnormal report becomes the pending one and waits for a
      // confirming successor.
      this.pendingPosition = position;
      result = null;
      
      Logger.log("ConnectAreaAverage", "anomal position null");
      Logger.record("anomal position null");
      //预测异常
    }

    return result;
  }

  /**
   * Needs a non-empty list. Averages x, y and z over positions whose area is among the most
   * frequent, ties counted together; building, floor and area come from the first position, even
   * when its area is not among the most frequent, e.g. areas [A, B, B] with x 1, 4, 6 give x 5 and
   * area A. Returns null when no position has a non-null matching area, such as a single report
   * with a null area.
   */
  private static Position averagePosition(List positions)
  {
    Position averagePosition = new Position();
    averagePosition.setBuildingId(((Position)positions.get(0)).getBuildingId());
    averagePosition.setFloorId(((Position)positions.get(0)).getFloorId());

    final List matchedList = new ArrayList();
    Position resultPosition = new Position();
    float xSum = 0.0F;
    float ySum = 0.0F;
    float averageX = 0.0F;
    float averageY = 0.0F;
    float averageZ = 0.0F; 
    float zSum = 0.0F;
    List frequentAreaList = mostFrequentAreas(countByArea(positions));
    for (Iterator positionIterator = positions.iterator(); positionIterator.hasNext();) {
      Position p = (Position)positionIterator.next();
      String positionArea = p.getArea();
      Iterator areaIterator = frequentAreaList.iterator();
      while (areaIterator.hasNext()) {
        String area = (String)areaIterator.next();
        if ((area != null) && (positionArea != null) && (area.equals(positionArea)))
          matchedList.add(p);
      }
    }
    for (Position p : (List<Position>) matchedList) {
    	xSum += p.getX();
		ySum += p.getY();
		zSum += p.getZ();
	}
    if (matchedList.size() == 0) {
      Logger.log("ConnectAreaAverage", "range position list size 0");
      return null;
    }
    averageX = xSum / matchedList.size();
    averageY = ySum / matchedList.size();
    averageZ = zSum / matchedList.size();

    resultPosition.setX(averageX);
    resultPosition.setY(averageY);
    resultPosition.setZ(averageZ);

    resultPosition.setBuildingId(averagePosition.getBuildingId());
    resultPosition.setFloorId(averagePosition.getFloorId());
    resultPosition.setArea(((Position)positions.get(0)).getArea());

    return resultPosition;
    
  }

  /**
   * A single normal report comes back as the same object, while the abnormal path always builds a
   * new averaged Position carrying only coordinates, building, floor and area.
   */
  private static Position pickPosition(List positions, boolean isNormalArea)
  {
    Position p = null;  
	if (isNormalArea) {
      if (positions.size() == 1) {
        Logger.log("ConnectAreaAverage", "one report");
        p = (Position)positions.get(0);
      } else {
        p = averagePosition(positions);
        Logger.log("ConnectAreaAverage", "multi reports");
      }
    }
    else {
      p = averagePosition(positions);
      Logger.log("ConnectAreaAverage", "type false");
      Logger.record("type false");
    }

    return p;
  }

  /**
   * Finds the highest count in one pass and collects every area with that count in a second, so
   * {A:2, B:2, C:1} yields A and B in the map's iteration order; an empty map gives an empty list.
   */
  private static List mostFrequentAreas(HashMap areaMap)
  {
    int maxCount = -1;
    List areaList = new ArrayList();
    for (Map.Entry entry : (Set<Map.Entry>) areaMap.entrySet()) {
      int count = (Integer) entry.getValue();
      maxCount = count < maxCount ? maxCount : count;
    }
    for (Map.Entry entry : (Set<Map.Entry>) areaMap.entrySet()) {
      String area = (String)entry.getKey();
      int count = (Integer) entry.getValue();
      if (count == maxCount)
        areaList.add(area);
    }
    return areaList;
  }

  /**
   * 判断当前位置是否属于相邻区域
   * 传入的位置和当前位置作比较
   * @param positions
   * @param currentPosition
   * @return 分为两部分，第一部分是boolean，true代表属于相邻区域，false代表不属于相邻区域
   * @return 如果属于相邻区域，第二部分返回在相邻区域内的数据集合
   * @return 如果不属于相邻区域，第二部分返回不在相邻区域内的数据集合
   */
  private List partitionByNormalArea(List positions, Position currentPosition) {
    List areaList = null;
    // Without a last position every area known to the connectivity map counts as allowed;
    // otherwise the allowed set is the last area plus the areas connected to it.
    if (currentPosition == null)
    {
      Logger.record("isNormalArea()| correntPosition == null");
      areaList = new ArrayList();
      for (String area : (Set<String>) this.connectivityCache.keySet())
      {
        areaList.add(area);
      }
      
      Logger.record("isNormalArea()| areas:" + areaList);
    }
    else {
      Logger.record("isNormalArea()| correntPosition != null");
      areaList = (List)this.connectivityCache.get(currentPosition.getArea());
      Logger.record("isNormalArea()| areas:" + areaList);
      if (areaList == null) {
        Logger.record("isNormalArea()| correntPosition != null");
        areaList = new ArrayList();
      }
      // As in applyResult, this appends to the list stored in connectivityCache.
      if (!areaList.contains(currentPosition.getArea())) {
        areaList.add(currentPosition.getArea());
      }
    }
    List notInRangeList = new ArrayList(1);
    List inRangeList = new ArrayList(1);
    for (Position position : (List<Position>) positions) {
      String currentPositionArea = position.getArea();
      Logger.record("isNormalArea()| corrarea:" + currentPositionArea);
      if (!areaList.contains(currentPositionArea)) 
        notInRangeList.add(position);
      else
        inRangeList.add(position);
    }
    List listResult = new ArrayList(2);
    if (inRangeList.size() > 0) {
      listResult.add(true);
      listResult.add(inRangeList);
    }
    else {
      listResult.add(false);
      listResult.add(notInRangeList);
    }
    return listResult;
  }

  /**
   * A null area is counted under a null key, which HashMap permits.
   */
  private static HashMap countByArea(List positions)
  {
    HashMap areaMap = new HashMap();
    for (Position position : (List<Position>) positions) {
      String area = position.getArea();
      if (!areaMap.containsKey(area))
        areaMap.put(area, 1);
      else
        areaMap.put(area, (Integer) areaMap.get(area) + 1);
    }
    return areaMap;
  }

  /**
   * Drains the queued report, builds its building-plus-floor key and runs a small state machine
   * over lastBidKey and anomalyBidKey: a key equal to lastBidKey goes straight to partitioning, a
   * new key is remembered and the call returns null, and a key equal to the remembered one is
   * accepted and becomes lastBidKey. With lastBidKey B1F2, reports on F3 then F3 give null then a
   * result; F3 then F4 give null twice, with F4 remembered.
   */
  private Position resolveBidQueue(Position report)
  {
    Position resultPosition = null;
    boolean offer = this.pendingQueue.offer(report);
    // With capacity one, a failed offer leaves the earlier report queued, and that report, not the
    // new one, is drained below.
    if ((this.pendingQueue.size() != 1) && (offer)) {
      Logger.log("ConnectAreaAverage", "Calculate position return null");
      return null;
    }
    
    List positionList = new ArrayList();
    pendingQueue.drainTo(positionList);
    List bidList = new ArrayList();
    for (Position position : (List<Position>) positionList) {
      bidList.add(position.getBuildingId() + position.getFloorId());
    }
    String bid0 = (String)bidList.get(0);//获取position列表中的第一个bid
    for (String bid : (List<String>) bidList) {//遍历bidlist
      if (!bid.equals(bid0)) {//预测bid和当前bid比较
        Logger.log("ConnectAreaAverage", "bidi not equal to bid0, return");//不相等，预测bid不正确
        return null;
      }
    }

    List applyResultList;
    // lastBidKey is null when the first call of locate yielded no position; the key then takes
    // the anomaly path below, which takes it up on its second arrival.
    if (bid0.equals(this.lastBidKey)) {//预测bid和上一次bid作比较
      applyResultList = partitionByNormalArea(positionList, this.lastPosition);
      boolean isNormalArea = (Boolean) applyResultList.get(0);
      report = pickPosition((List)applyResultList.get(1), isNormalArea);
      resultPosition = applyResult(report, isNormalArea);

      this.lastBidKey = bid0;
      this.anomalyBidKey = null;
      Logger.log("ConnectAreaAverage", "normal bid equals bid0");
    } else if (this.anomalyBidKey == null) {//预测异常
      this.anomalyBidKey = bid0;
      Logger.log("ConnectAreaAverage", "anomal bid null");
      return null;
    } else if (this.anomalyBidKey.equals(bid0)) {//与上一次异常bid相同
      // The partition still compares against lastPosition, which was accepted under the previous
      // key.
      applyResultList = partitionByNormalArea(positionList, this.lastPosition);
      boolean isNormalArea = (Boolean) applyResultList.get(0);
      report = pickPosition((List)applyResultList.get(1), isNormalArea);
      resultPosition = applyResult(report, isNormalArea);
      
      this.anomalyBidKey = null;
      this.lastBidKey = bid0;
      Logger.log("ConnectAreaAverage", "anomal bid equals bid0");
    } else {//预测异常
      this.anomalyBidKey = bid0;
      Logger.log("ConnectAreaAverage", "anomal bid not equal to bid0");
      Logger.record("anomal bid not equal to bid0");
      return null;
    }
    return resultPosition;
  }

  /**
   * The first call averages its single report and, when that gives a position, seeds lastPosition
   * and lastBidKey; each later call goes through resolveBidQueue. Once the counter passes
   * Integer.MAX_VALUE its value turns negative and the first-call branch runs again.
   */
  public final Position locate(Position report)
  {
    Position resultPosition = null;

    int counterNum = this.counter.getAndIncrement();//counter从0开始，每调用一次加1并且返回加1以前的值
    Logger.log("ConnectAreaAverage", "num == " + counterNum);
    Logger.record("num == " + counterNum);
    
    if ((counterNum != 0) && (counterNum > 0)) {//非首次定位，解析bid队列
      resultPosition = resolveBidQueue(report);
    } else {//首次定位时运行的语句
      boolean offer = this.normalQueue.offer(report);
      if ((this.normalQueue.size() != 1) && (offer)) {
        return null;
      }

      ArrayList list = new ArrayList();
      normalQueue.drainTo(list);
      resultPosition = averagePosition(list);
      if (resultPosition != null) {
        lastPosition = resultPosition;
        lastBidKey = (resultPosition.getBuildingId() + resultPosition.getFloorId());
      }
    }
    return resultPosition;
  }

  /**
   * Must run before locate, since partitionByNormalArea and applyResult read the map;
   * calculatePosition refreshes it on each call.
   */
  public final void setConnectivityCache(FingerprintDatabase database)
  {
    this.connectivityCache = database.getConnectivity();
    Logger.record("setConnectivityCache:" + this.connectivityCache);
  }

  /**
   * Holds the report that calculatePosition finished with after smoothing.
   */
  public final void setLastReport(Position report)
  {
    this.reportedPosition = report;
  }
}
