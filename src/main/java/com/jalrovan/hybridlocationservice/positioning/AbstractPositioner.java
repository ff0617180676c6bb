/*
 * Turns one access-point scan measurement into a smoothed position. calculatePosition filters and
 * sorts the scans, drops APs the fingerprint database does not list, matches the rest to a
 * candidate floor fingerprint, and gets a building/floor key and a range list from RangeEstimator.
 * It then trims the scans to APs with ranges on that floor and hands them to calculateInFloor,
 * which subclasses override and which otherwise defers to calculateFallback. The raw result passes
 * through the device's AreaAverager from CacheManager, is stored in the report cache and is
 * converted to the database's coordinate system. Each stage that finds nothing ends the call with
 * null.
 */
package com.jalrovan.hybridlocationservice.positioning;

import com.jalrovan.hybridlocationservice.common.LocationConfig;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.common.model.Measurement;
import com.jalrovan.hybridlocationservice.common.model.Position;
import com.jalrovan.hybridlocationservice.data.ApSignal;
import com.jalrovan.hybridlocationservice.data.FloorFingerprint;
import com.jalrovan.hybridlocationservice.positioning.algorithm.fingerprint.FingerprintMatcher;
import com.jalrovan.hybridlocationservice.positioning.algorithm.fingerprint.RangeEstimator;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPositioner
{
  protected CacheManager cacheManager;
  /**
   * Fraction of filtered scans known to the database, overwritten by each calculatePosition call
   * whatever device the measurement came from.
   */
  protected double apRate = 0.0D;
  protected FingerprintDatabase database;
  protected FingerprintMatcher fingerprintMatcher;
  protected RangeEstimator rangeEstimator;

  /**
   * The helpers are wired only when a database is given; with null, every reference field stays
   * null.
   */
  public AbstractPositioner(FingerprintDatabase database) {
    if (database != null) {
      this.database = database;
      this.cacheManager = CacheManager.getInstance();
      this.fingerprintMatcher = new FingerprintMatcher(database);
      this.rangeEstimator = new RangeEstimator();
    }
  }

  /**
   * Removes, in place, each scan whose BSSID is not in the database's AP list and returns kept
   * over original, e.g. 6 known of 8 gives 0.75; an empty list gives 0.0/0, which is NaN in double
   * arithmetic.
   */
  private double computeApRate(List scanResult) {
    List aps = this.database.getApList();
    Logger.record("aps:" + aps.toString());
    int numAps = scanResult.size();
    Iterator it = scanResult.iterator();
    while (it.hasNext()) {
      ApSignal scan = (ApSignal)it.next();
      String bssid = scan.getBssid();
      if (!aps.contains(bssid)) {
        Logger.record(bssid + "," + scan.getRssi() + "\t removed");
        it.remove();
      }
    }
    Logger.record("before:" + numAps + ",after:" + scanResult.size());
    return (double) scanResult.size() / numAps;
  }

  /**
   * Keeps only scans for which the database returns at least one range for that BSSID among the
   * estimated ranges under the given floor path; a null or empty lookup drops the scan.
   */
  private void removeUnmatchedAps(List scanResult, List ranges, String dataPackFloorPrefix) {
    Logger.record("removeAP deal dataPackPath:" + dataPackFloorPrefix);
    Iterator it = scanResult.iterator();
    while (it.hasNext()) {
      String bssid = ((ApSignal)it.next()).getBssid();
      List apRanges = this.database.findApRanges(bssid, ranges, dataPackFloorPrefix);
      if ((apRanges == null) || (apRanges.size() == 0))
        it.remove();
    }
  }

  public abstract Position calculateFallback();

  public final Position calculatePosition(Measurement measurement, String dataPackPathFormat) {
    Logger.log("LocationServer", "calculate position");
    Logger.record("Calculate position");

    Position p = null;
    // The time is stamped before any work, so the timestamp later copied onto the report marks
    // when calculation started.
    measurement.setTimestamp(System.currentTimeMillis());
    List measurements = Arrays.asList(measurement.getScans());
    if (measurements.isEmpty())
    {
      p = null;
      Logger.log("LocationServer", "empty measurement, return");
      Logger.record("empty measurement, return");
    } else {
      String deviceId = measurement.getDeviceId();
      List filteredAPs = Logger.filterScans(new ArrayList(measurements), LocationConfig.scanFilterThreshold);
      // This copy is taken before sorting and before computeApRate prunes filteredAPs, so it still
      // holds scans unknown to the database; removeUnmatchedAps trims it later instead.
      List filteredAPsUnsorted = new ArrayList(filteredAPs);
      AreaAverager areaAverager = this.cacheManager.getAreaAverager(deviceId);
      // The connectivity map is refreshed from this database on every call, ahead of locate, which
      // reads it.
      areaAverager.setConnectivityCache(this.database);
      Collections.sort(filteredAPs);
      Logger.printScans(filteredAPs);
      this.apRate = computeApRate(filteredAPs);
      Logger.log("LocationServer", "rate:" + this.apRate);
      FloorFingerprint candidate = this.fingerprintMatcher.match(filteredAPs);//指纹匹配
      if (candidate == null) {
        p = null;
        Logger.log("LocationServer", "Building null, return");
        Logger.record("Building null, return");
      }
      else {
        // dataPackPathFormat is a format string whose one integer argument is the matched floor
        // number.
        String dataPackPathForFloor = String.format(dataPackPathFormat, candidate.getFloorNumber());

        StringBuilder sb = new StringBuilder();
        sb.append("APs which in DB FingerPrint_allap :\n");
        for (Iterator it = filteredAPs.iterator(); it.hasNext(); ) {
          Object ap = it.next();
          sb.append("\t").append(ap);
          if (it.hasNext())
            sb.append("\n");
        }
        Logger.log("LocationServer", sb.toString());
        Logger.record(sb.toString());

        // The split below reads the result as "<bid>_<range>,<range>,...": the part before the
        // first underscore is the building/floor key and the segment after it the comma-separated
        // ranges, e.g. "B1F2_r1,r2" gives bid "B1F2" and ranges [r1, r2].
        String bidRanges = RangeEstimator.estimate(this.database, candidate, filteredAPs, LocationConfig.rangeAlpha, LocationConfig.rangeBeta, LocationConfig.rangeGamma);//范围估算
        Logger.log("LocationServer", "==================final bid and ranges == " + bidRanges);
        Logger.record("==================final bid and ranges == " + bidRanges);
        if (bidRanges == null) {
          p = null;
        }
        else {
          String bid = bidRanges.split("_")[0];
          String ranges = bidRanges.split("_")[1];
          List apRangeEntryList = new ArrayList();
          for (int i = 0; i < ranges.split(",").length; i++) {
            apRangeEntryList.add(ranges.split(",")[i]);
          }
          Logger.log("LocationServer", "bid == " + bid);
          Logger.record("bid == " + bid);
          List aps = new ArrayList(filteredAPsUnsorted);

          Logger.prepareScans(aps);
          removeUnmatchedAps(aps, apRangeEntryList, dataPackPathForFloor);
          if (aps.isEmpty()) {
            p = null;
            Logger.log("LocationServer", "The measurement wasn't found in the floor " + bid);
            Logger.record("The measurement wasn't found in the floor " + bid);
          }
          else {
            // The base calculateInFloor ignores its arguments and returns calculateFallback().
            Position r = calculateInFloor(aps, bid, apRangeEntryList, dataPackPathForFloor);
            if (r == null) {
              p = null;
              Logger.log("LocationServer", "null position report");
              Logger.record("null position report");
            } else {
              // The floor name is looked up by building id concatenated with floor id, the same
              // key AreaAverager uses for its bids.
              r.setFloorName(this.database.getFloorName(r.getBuildingId() + r.getFloorId()));
              r.setDeviceId(measurement.getDeviceId());
              r.setTimestamp(measurement.getTimestamp());
              r.setSource(Logger.getSource());
              // locate returns null while the averager waits for a floor or area change to be
              // confirmed, and this call then yields null.
              Position pr = areaAverager.locate(r);
              if (pr != null) {
                // Only x, y and area come from the smoothed position; building, floor, name,
                // device and timestamp stay those of r, while the geographic coordinates come from
                // pr's building.
                r.setX(pr.getX());
                r.setY(pr.getY());
                r.setArea(pr.getArea());
                r.setLongitude(this.database.getBuildingInfo(pr.getBuildingId()).getLongitude());
                r.setLatitude(this.database.getBuildingInfo(pr.getBuildingId()).getLatitude());
                r.setAltitude(this.database.getBuildingInfo(pr.getBuildingId()).getAltitude());
                areaAverager.setLastReport(r);
                this.cacheManager.getReportCache(deviceId).update(r, System.currentTimeMillis());
                p = Logger.convertPosition(r, this.database.getCoordinateSystem());
              } else {
                p = null;
                Logger.log("LocationServer", "pr null");
                Logger.record("pr null");
              }
            }
          }
        }
      }
    } 
    return p;
  }

  public Position calculateInFloor(List scans, String bid, List ranges, String dataPackPathForFloor) {
    return calculateFallback();
  }

  /**
   * Returns the rate from the most recent non-empty calculatePosition call on this instance, or
   * 0.0 before any, even when that call ended with null.
   */
  public final double getRate() {
    return this.apRate;
  }
}
