/*
 * Tracks the device heading from the accelerometer and the magnetic field sensor. The constructor
 * registers this object for both sensors at UI rate. Each event stores the latest reading of its
 * own type, then rebuilds a rotation matrix and orientation from both stored readings and keeps
 * the azimuth in degrees for getAzimuth. Until both sensors have reported, the other reading is
 * still its zero-filled initial array.
 */
package com.d.a.navigation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassSensor implements SensorEventListener{
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    /**
     * Degrees: the orientation azimuth (radians in -π..π) is converted and lifted by 360 when
     * negative, so it ends up in 0..360.
     */
    private float azimuth;//方位角
    public CompassSensor(Context context){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速度传感器
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//地磁场传感器
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The event's own array is stored, not copied into the existing one.
            accelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = event.values;
        }
        //这一步就是进行矩阵的相关运算，得到需要的数据

        float[] values = new float[3];
        // R is the 3x3 rotation matrix as 9 floats; the inclination matrix is not requested, hence
        // the null argument.
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues);
        //经过SensorManager.getRotationMatrix函数得到矩阵R，在经过SensorManager.getOrientation(R, values)就可得到其他的值
        SensorManager.getOrientation(R, values);
        // Only index 0 (azimuth) is used; pitch and roll in values[1] and values[2] stay in
        // radians and are dropped.
        values[0] = (float) Math.toDegrees(values[0]);
        azimuth=values[0];
        if(azimuth<0){
            azimuth+=360;
        }
        if(azimuth>360){
            azimuth-=360;
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    public float getAzimuth(){
        return azimuth;
    }
}
