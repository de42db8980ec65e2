/*
 * Connects the location SDK to a Unity scene. A single shared controller builds a request with a
 * 3000 ms interval and starts updates on the main looper. Each successful fix is sent to a named
 * Unity object as a comma-separated string, and fixes that fail the accuracy or distance filter
 * are dropped. The filter limits, their flags and the last sent position are static fields shared
 * by every call. Call init before StartLocation, and StartLocation before StopLocation, since the
 * manager is only assigned in StartLocation.
 */
package com.tencent.tencentlocation;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationManagerOptions;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.unity3d.player.UnityPlayer;

public class TencentLocationController implements TencentLocationListener {

    private TencentLocationRequest mRequest;
    private TencentLocationManager mLocationManager;

    private static final String TAG = TencentLocationController.class.getSimpleName();
    public static String mUnityGameObjectName = "Main Camera";      //Unity层的场景中至少要有一个物体名为该值，否则消息接收不到

    private static TencentLocationController sInstance = null;

    public static float desiredAccuracyInMeters  =  -1;       //这个值应该是和定位的精度相关的
    public static float updateDistanceInMeters   =  -1;       //这个值应该是和Location的距离差的变化有关联

    /**
     * These flags, not the limit values, decide which filters isShouldSendMessageToUnity applies.
     */
    public static boolean isSetDesiredAccuracyInMeters   =  false;
    public static boolean isSetUpdateDistanceInMeters    =  false;

    /**
     * Position of the last fix sent to Unity, reset to 0,0 on start and stop, so the first fix
     * after either is measured from 0,0.
     */
    public static double mLastLat = 0;
    public static double mLastLng = 0;

    private TencentLocationController() {

    }

    /**
     * Creates the controller on the first call; every later call returns that same object.
     */
    public static TencentLocationController GetInstance() {
        if (sInstance == null) {
            sInstance = new TencentLocationController();
        }
        return sInstance;
    }

    public void init() {
        //声明用户已同意隐私协议
        TencentLocationManager.setUserAgreePrivacy(true);
        // StartLocation passes this request to the manager, so it stays null until init has run.
        mRequest = TencentLocationRequest.create();
        mRequest.setInterval(3000);     //配置发送内部位置回调的事件间隔
    }

    public void BindGameObjectName(String gameObjectName){
        mUnityGameObjectName = gameObjectName;
    }

    public void SetApiKey(String ApiKey) {
        TencentLocationManagerOptions.setKey(ApiKey);
    }

    /**
     * Example: with the stored values at -1 and -1, StartLocation(50, -1) turns on the accuracy
     * filter with a 50 m limit and leaves the distance filter off because -1 matches the stored
     * value.
     */
    public void StartLocation(float DesiredAccuracyInMeters, float UpdateDistanceInMeters){

        mLastLat = 0;
        mLastLng = 0;

        // A value that differs from the stored one turns its filter on with that limit, or off
        // when it is -1, which means no limit.
        if (Math.abs(DesiredAccuracyInMeters - desiredAccuracyInMeters )> 0){
            isSetDesiredAccuracyInMeters = DesiredAccuracyInMeters != -1;
            desiredAccuracyInMeters = DesiredAccuracyInMeters;
        }

        if( Math.abs(UpdateDistanceInMeters - updateDistanceInMeters) > 0){
            isSetUpdateDistanceInMeters = UpdateDistanceInMeters != -1;
            updateDistanceInMeters = UpdateDistanceInMeters;
        }

        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Gives the calling thread a looper if it has none, while updates are still delivered on
        // the main looper.
        if(Looper.myLooper() == null) {
            Looper.prepare();
        }
        mLocationManager = TencentLocationManager.getInstance(context);
        //获取到errorcode
        int errorCode = mLocationManager.requestLocationUpdates(
                mRequest, this,Looper.getMainLooper());

        //把启动定位的错误码返回给Unity，用于检查key等是否有问题
        UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnAndroidStartLocationErrorCodeGet", errorCode + "");
    }

    public void StopLocation(){
        mLocationManager.removeUpdates(this);
        mLastLat = 0;
        mLastLng = 0;
    }


    /**
     * With both filters on, a fix passes only when its accuracy value is at most the limit and its
     * distance from the last sent fix is at least the distance limit. With one filter on, only
     * that test applies, and with none on every fix passes. Example: limits of 30 and 10, accuracy
     * 25 and distance 12 give true; accuracy 40 gives false.
     */
    public static boolean isShouldSendMessageToUnity(double horizontalAccuracy,double curLat,double curLng){

        boolean result = true;

        if(isSetDesiredAccuracyInMeters && isSetUpdateDistanceInMeters )
        {
            if (desiredAccuracyInMeters >= horizontalAccuracy
                    && Util.CalUpdateDistance(mLastLat,mLastLng,curLat,curLng) >= updateDistanceInMeters)
                result = true;
            else
                result = false;
        }
        else if (isSetDesiredAccuracyInMeters)
        {
            if (desiredAccuracyInMeters < horizontalAccuracy) result = false;
        }
        else if (isSetUpdateDistanceInMeters)
        {
            if (Util.CalUpdateDistance(mLastLat,mLastLng,curLat,curLng) < updateDistanceInMeters) result = false;
        }
        else                                                    result = true;

        return result;
    }
    /**
     * 监听位置变化，一般App至少要在每一次冷启动的时候获取一次位置，不能完全依赖位置变化的回调
     *
     * @param tencentLocation 位置信息
     * @param error           错误码
     *                        {@link  TencentLocation#ERROR_OK}             成功
     *                        {@link  TencentLocation#ERROR_NETWORK}        网络错误
     *                        {@link  TencentLocation#ERROR_WGS84}          WGS84坐标转GCJ02坐标时的错误
     *                        {@link  TencentLocation#ERROR_BAD_JSON}       服务器返回JSON错误
     *                        {@link  TencentLocation#ERROR_NO_KEY}         没有设置或者错误设置KEY值
     *                        {@link  TencentLocation#ERROR_NO_LOCATION}    无法获取初始化位置
     * @param reason
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

        if(TencentLocation.ERROR_OK == error){//没有错误，就直接返回位置信息

            double lat = tencentLocation.getLatitude();
            double lng = tencentLocation.getLongitude();
            double Altitude = tencentLocation.getAltitude();
            double horizontalAccuracy = tencentLocation.getAccuracy();
            // The SDK reading here gives no vertical accuracy, so Unity always receives -1.0 in
            // that field.
            double verticalAccuracy = -1.0;
            double timeStamp = tencentLocation.getTime();

            //然后把位置信息回调给Unity，接下来就是过滤的问题了
            String locInfo = lat + "," + lng +"," + Altitude +
                    "," + horizontalAccuracy + "," + verticalAccuracy +"," + timeStamp;

            // The stored position moves only when a fix is sent, so distance is measured from the
            // last fix Unity received, not the last one seen.
            if (isShouldSendMessageToUnity(horizontalAccuracy,lat,lng)) {
                UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnLocationUpdate", locInfo);
                mLastLat = lat;
                mLastLng = lng;
            }
        }
        else{
            // Update errors go to a different Unity method than the startup error code, so the two
            // can be told apart.
            UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnAndroidErrorCodeGet", error + "");
        }
    }

    /**
     * GPS、Wi-Fi或基站等Provider的状态变化，此处不做处理
     *
     * @param name   位置提供器的名字
     * @param status Provider的状态
     * @param desc
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}
