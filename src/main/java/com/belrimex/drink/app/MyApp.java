/*
 * Initialises the third-party SDKs at start-up, rebuilds the current user from shared preferences
 * and keeps an in-memory stack of live activities. A lifecycle callback pushes each activity as it
 * is created and pops it when it is destroyed, so index 0 holds the oldest activity and the end
 * holds the newest. The finish helpers walk that stack to close activities from the top, above an
 * anchor, by class or all at once, and exit also kills the process.
 */
package com.belrimex.drink.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.belrimex.drink.MyEventBusIndex;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.data.bean.User;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class MyApp extends MultiDexApplication {
    private static final String TAG = "BaseApplication";
    private DataManager mDataManager;
    private RefWatcher refWatcher;
    private static MyApp instance;
    private User user;

    /**
     * Reads the watcher from the context's application object; it stays null in the LeakCanary
     * analysis process, because initUtils returns before installing it there.
     */
    public static RefWatcher getRefWatcher(Context context) {
        MyApp androidApplication = (MyApp) context.getApplicationContext();
        return androidApplication.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that later static lookups through getInstance find this
        // object instead of building a new one.
        instance = this;
        initUtils();
        mActivitys = new LinkedList<Activity>();
        user = initUserInfo();
        mDataManager = DataManager.newInstance();
    }
    /**
     * Builds the user from the "loginUser" preferences. A stored ID means a signed-in user with
     * the saved AK, SN and numeric ID; without one, the user is signed out with default keys and
     * ID 0. A stored ID that is not a number makes parseInt throw NumberFormatException.
     */
    private User initUserInfo() {
        User user = new User();
        SharedPreferences preferences = getSharedPreferences("loginUser",MODE_PRIVATE);
        if(preferences.getString(User.ID,null)!=null){
            User.DataBean dataBean = new User.DataBean();
            dataBean.setAk(preferences.getString(User.AK,null));
            dataBean.setSn(preferences.getString(User.SN,null));
            dataBean.setLogIn(true);
            dataBean.setId(Integer.parseInt(preferences.getString(User.ID,"0")));
            user.setData(dataBean);
        }else {
            User.DataBean dataBean = new User.DataBean();
            dataBean.setAk("YOUR_DEFAULT_AK");
            dataBean.setSn("YOUR_DEFAULT_SN");
            dataBean.setLogIn(false);
            dataBean.setId(Integer.parseInt("0"));
            user.setData(dataBean);
        }
        return user;
    }
    private void initUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 输出xUtils3调试日志, 发行时记得关闭
        // In the LeakCanary heap-analysis process everything after this is skipped, including the
        // activity listener, so the activity list stays empty there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        refWatcher = LeakCanary.install(this);
        registerActivityListener();

        SDKInitializer.initialize(this);

        JPushInterface.init(this);     		// 初始化 JPush
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        //mob share init
        MobSDK.init(this);
        EventBus.builder().addIndex(new MyEventBusIndex()).build();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }
    public DataManager getDataManager() {
        return mDataManager;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Never returns null, because a cleared user is rebuilt from preferences on first access.
     */
    public User getUser_2() {
        if(user == null) user = initUserInfo();
        return user;
    }

    /**
     * Needs a user with data already set, and writes straight into the shared user object, so
     * every screen that reads getUser_2 sees the new position.
     */
    public void updateLocation(double lat,double lng,String info){
        user.getData().setLocaInfo(info);
        user.getData().setLat(lat);
        user.getData().setLng(lng);
    }
    public void updateLocation(double lat,double lng,String info,String city){
        user.getData().setLocaInfo(info);
        user.getData().setLat(lat);
        user.getData().setLng(lng);
        user.getData().setCity(city);
    }
    public static MyApp getInstance(){
        if(instance == null) instance = new MyApp();
        return instance;
    }
    private List<Activity> mActivitys;
    public List<Activity> getAllActivitys(){return mActivitys;}

    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
    }

    public void popActivity(Activity activity) {
        if (mActivitys.contains(activity)) {
            mActivitys.remove(activity);
        }
    }

    /**
     * Finishes all but the bottom activity. With four on the stack it finishes the top three and
     * leaves index 0; with an empty list size-1 is -1 and the loop does nothing.
     */
    public void finishOthersActivities() {
        finishTopActivitiesByNum(mActivitys.size() - 1);
    }

    /**
     * Finishes every activity but leaves them in the list; they are removed later through
     * onActivityDestroyed.
     */
    public void finishAllActivities() {
        for (Activity activity : mActivitys) {
            activity.finish();
        }
    }

    /**
     * Finishes and removes every activity whose class is exactly clz; subclasses do not match
     * because equals is used.
     */
    public void finishTopActivitiesByNum(Class<?> clz) {
        if(mActivitys == null || mActivitys.isEmpty()) return;
        // iterate over a copy, matching activities are removed from the list
        for(Activity activity:new ArrayList<Activity>(mActivitys)){
            if(activity.getClass().equals(clz)){
                finishTopActivitiesByNum(activity);
            }
        }
    }
    public void finishTopActivitiesByNum(Activity activity) {
        if(mActivitys == null || mActivitys.isEmpty()) return;
        if (activity != null) {
            activity.finish();
            popActivity(activity);
        }
    }
    /**
     * The loop keeps overwriting the match, so the most recently added activity of that class
     * becomes the anchor; with no match the anchor is null and nothing is finished.
     */
    public void finishActivitiesOnActivity(Class<?> clz) {
        if(mActivitys == null || mActivitys.isEmpty()) return;
        Activity activity = null;
        for(Activity a:mActivitys){
            if(a.getClass().equals(clz)){
                activity = a;
            }
        }
        _finishActivitiesOnActivity(activity);
    }

    public void finishActivitiesOnActivity(Activity activity) {
        if(mActivitys == null || mActivitys.isEmpty()) return;
        _finishActivitiesOnActivity(activity);
    }

    // finishes every activity above the given one
    private void _finishActivitiesOnActivity(Activity activity){
        if (activity != null && mActivitys.contains(activity)) {
            int index = mActivitys.indexOf(activity);
            // Always finishes the entry just above the anchor, which shifts the rest down. With
            // [A, B, C, D] and anchor B at index 1, C is removed, then D, leaving [A, B].
            while (mActivitys.size() > index + 1) {
                Activity cache = mActivitys.get(index + 1);
                cache.finish();
                mActivitys.remove(index + 1);
            }
        }
    }
    public void finishTopActivitiesByNum(int nums) {
        int sum = mActivitys.size();
        // Asking for more than the stack holds throws before anything is finished; otherwise the
        // top nums entries are finished and removed, newest first.
        if (nums > sum) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            for (int i = 0; i < nums; i++) {
                Activity activity = mActivitys.get(mActivitys.size() - 1);
                activity.finish();
                mActivitys.remove(mActivitys.size() - 1);
            }
        }
    }

    public void exit() {
        for (Activity activity : mActivitys) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Each activity is asked to finish first, and then the whole process is ended.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void registerActivityListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(mActivitys == null || mActivitys.isEmpty()) return;
                popActivity(activity);
            }
        });
    }
}
