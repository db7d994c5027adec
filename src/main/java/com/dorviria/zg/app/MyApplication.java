/*
 * Application subclass that starts the app's outside services once per process and acts as a
 * global store for login data. onCreate sets the static instance, registers the WeChat and QQ
 * APIs, installs the crash screen, takes one network snapshot and then wires up push handling and
 * share-platform keys. Most static getters and setters read or write one key in the private
 * "system" preferences file through SPResolver, so they depend on instance having been set by
 * onCreate. Activities recorded through addActivity are finished by exit before the process ends.
 */
package com.dorviria.zg.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.iflytek.cloud.SpeechUtility;
import com.dorviria.zg.R;
import com.dorviria.zg.store.SPResolver;
import com.dorviria.zg.util.FormatUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.message.MiPushRegistar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class MyApplication extends Application {

    public static final String TAG = "MyApplication";
    public static final String PICASSO_CACHE = "picasso-cache";
    public static String desc;
    public static String down_url;

    /**
     * Assigned in onCreate; every static preference helper dereferences it, so calling them before
     * onCreate has run throws a NullPointerException.
     */
    public static MyApplication instance;

    private String sessionId = "";
    public static String token = "";
    /**
     * Filled once from getNetworkState in onCreate; nothing in this class refreshes it afterwards.
     */
    public static boolean networkConntivective;

    //用来存放所有activity
    private Stack<Activity> activities = new Stack<Activity>();
    //下载应用 本地存储
    public static final String downloadDir = "sjy/";
    public static String cacheDir = null;

    private PushAgent mPushAgent;//umeng推送管理

    public static Tencent mTencent;//qq
    public static IWXAPI api;//微信
    /**
     * getPushable overwrites this with the stored "umeng_push" value on each call, while
     * setPushable writes only the preference.
     */
    public static boolean pushable=true;//控制umeng推送开关

    @Override
    public void onCreate() {
        // The speech utility is created with this object directly, before super.onCreate and
        // before instance is assigned, using the app id from the string resources.
        SpeechUtility.createUtility(MyApplication.this, "appid=" + getString(R.string.app_id));

        //公用数据
        super.onCreate();
        // Set right after super.onCreate and before any registration, so the static helpers below
        // can already reach the application context.
        instance = this;
        registerToWx();
        registerToQQ();


        //捕获异常
        CustomActivityOnCrash.install(this);

        //设置是否在行动记录里显示出详细错误信息。设置为true时用户可以看到完整的堆栈跟踪
        CustomActivityOnCrash.setShowErrorDetails(true);
        CustomActivityOnCrash.setDefaultErrorActivityDrawable(R.drawable.logo);

        // Connectivity is captured here once at startup, before push registration begins.
        networkConntivective = getNetworkState();
        // Push and share setup comes last, after the crash handler is installed.
        registerToUM();


    }

    private void registerToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");


    }

    private void registerToQQ() {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * 注册到友盟推送
     *
     */
    private void registerToUM() {

        // One PushAgent per context; both handlers created below are attached to it, and it runs
        // with debug logging on.
        mPushAgent = PushAgent.getInstance(MyApplication.this);
        mPushAgent.setDebugMode(true);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage msg) {
                // new Handler() binds to the Looper of the thread that delivers the message, so
                // the tracking call and the Toast run later as a task on that thread's queue
                // rather than inside the callback.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        // msg.custom holds the message's custom payload, shown as a long toast
                        // after the tracking call.
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                Notification mNotification = null;
                // Only builder_id 1 gets the custom layout; a message sent with builder_id 0 or
                // any other value falls through to the SDK's default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        // Title, text and both icons come from the message and from the SDK's icon
                        // helpers, so the custom view shows the same content as the standard
                        // fields set below.
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        // setAutoCancel(true) removes the notification once the user taps it.
                        mNotification = builder.build();
                        // Assigning contentView after build makes the built notification use the
                        // custom RemoteViews as its view.
                        mNotification.contentView = myNotificationView;


                        break;
                    default:
                        //其他builder_id使用默认样式
                        mNotification = super.getNotification(context, msg);
                        break;

                }
                return mNotification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A custom click action only shows the message's custom payload as a toast; no
                // activity is opened here.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();


            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // The Xiaomi push channel is set up only on devices that MiPushRegistar accepts; on other
        // devices cheackMIUI is never called.
        if (MiPushRegistar.checkDevice(MyApplication.this)) {
            cheackMIUI();//小米
        }

        //新浪微博授权回调地址
        Config.REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        // The WeChat, Weibo and QQ keys are registered with the share SDK's static PlatformConfig
        // for the whole process.
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }


    //小米推送
    private void cheackMIUI() {

        // Registration runs only in the main process; the logger below is installed in every
        // process that reaches this method.
        if (shouldInit()) {

            MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }
        //打开Log
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                // Push SDK log lines go to logcat at debug level under this class's TAG, with the
                // throwable's stack trace when one is given.
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(this, newLogger);
    }

    /**
     * Returns true only when the running process whose pid equals this one is named exactly like
     * the package, the default name of the main process. A secondary process whose name adds a
     * suffix to the package name has the same pid match but fails the equals check, so it gets
     * false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 添加activity。
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Nothing in this class removes entries except exit, and adding the same activity twice
        // stores it twice.
        activities.add(activity);
    }


    /**
     * 退出方法
     */
    public void exit() {
        ActivityManager activityMgr = (ActivityManager) this
                .getSystemService(Activity.ACTIVITY_SERVICE);
        try {
            // Entries that are null or already finishing are skipped, so calling finish twice on
            // one activity is avoided.
            for (Activity activity : activities) {
                if (activity != null) {
                    if (!activity.isFinishing())
                        activity.finish();
                }
            }
            activities.clear();
            int currentVersion = android.os.Build.VERSION.SDK_INT;
            // Above SDK level 7 the app sends the user to the home screen and then kills the
            // process; on older levels it restarts the package through ActivityManager instead.
            if (currentVersion > 7) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_NEW_TASK is required because this activity is started from the
                // Application context, not from an Activity.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                // Status 0 marks the normal path; the catch block below repeats the same steps but
                // exits with status 1.
                System.exit(0);
            } else {// android2.1
                activityMgr.restartPackage(getPackageName());
            }
        } catch (Exception e) {
            Log.d(TAG, "exception");
            e.printStackTrace();
            int currentVersion = android.os.Build.VERSION.SDK_INT;
            if (currentVersion > 7) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                System.exit(1);
            } else {// android2.1
                activityMgr.restartPackage(getPackageName());
            }
        }
    }


    /**
     * Returns true as soon as one non-null entry reports isConnected; an empty array or
     * all-disconnected entries give false.
     */
    private boolean getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo[] infos = cm.getAllNetworkInfo();

        for (NetworkInfo info : infos) {
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }

        return false;

    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Besides returning the stored token, this also refreshes the static token field; an absent
     * key yields the empty string.
     */
    public static String getTokenString() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        token = spr.getValue("token", "");
        spr.closeEditor();
        return token;
    }

    /**
     * Writes only the preference; the static token field keeps its old value until getTokenString
     * is called.
     */
    public static void initToken(String tokenString) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("token", tokenString);
        spr.commitEditor();
        spr.closeEditor();
    }

    /**
     * token_time is stored in seconds and compared against the current time in milliseconds.
     * Example: token_time 2,000 gives 2,000,000 ms; at a current time of 1,999,000 ms the distance
     * is 1,000, so the token counts as valid. A missing token_time reads as 0, making the distance
     * negative and the result false.
     */
    public static boolean getTokenState() {
        Date date = new Date();
        long distance = getToken_time() * 1000 - date.getTime();
        String time1 = FormatUtil.formatLongDateToString_1000(getToken_time());
        String time2 = FormatUtil.formatLongDateToString(date.getTime());

        if (distance > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void setTokenState(boolean isChanged) {

    }

    /**
     * Uses this object rather than the static instance as context and loads "sessionid" into the
     * instance field, or the empty string when the key is absent.
     */
    public void initSessionId() {
        SPResolver spr = new SPResolver(this, "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        sessionId = spr.getValue("sessionid", "");
        spr.closeEditor();
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }


    /**
     * A missing "login_state" key reads as logged out.
     */
    public static boolean getLoginState() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        boolean login_state = spr.getValue("login_state", false);
        spr.closeEditor();
        return login_state;
    }

    public static void setLoginState(boolean isLogin) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("login_state", isLogin);
        spr.commitEditor();
        spr.closeEditor();
    }

    /**
     * The value is in seconds, because getTokenState multiplies it by 1000 before comparing; 0 is
     * returned when nothing is stored.
     */
    public static long getToken_time() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        long token_time = spr.getValue("token_time", 0L);
        spr.closeEditor();
        return token_time;
    }

    public static void setToken_time(long expires_in) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("token_time", expires_in);
        spr.commitEditor();
        spr.closeEditor();
    }


    /**
     * When no name is stored the result is the four-letter string "null", not a null reference.
     */
    public static String getUser_name() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        String username = spr.getValue("user_name", "null");
        spr.closeEditor();
        return username;
    }

    public static void setUser_name(String mUser_name) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("user_name", mUser_name);
        spr.commitEditor();
        spr.closeEditor();
    }

    // The password is kept in memory for this run only, never in the preferences: the login
    // itself is kept by uid and authkey.
    private String password = "null";

    public static String getPassword() {
        return instance.password;
    }

    public static void setPassword(String mPassword) {
        instance.password = mPassword;
    }

    /**
     * A missing uid reads as "555555"; getAuthkey below uses the same default.
     */
    public static String getUid() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        String uid = spr.getValue("uid", "555555");
        spr.closeEditor();
        return uid;
    }

    public static void setUid(String mUid) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("uid", mUid);
        spr.commitEditor();
        spr.closeEditor();
    }

    public static String getAuthkey() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        String authkey = spr.getValue("authkey", "555555");
        spr.closeEditor();
        return authkey;
    }

    public static void setAuthkey(String mAuthkey) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("authkey", mAuthkey);
        spr.commitEditor();
        spr.closeEditor();
    }

    /**
     * Returns the display size in pixels through a fresh Point, which stays (0, 0) below SDK level
     * 15.
     */
    public static Point getScreenSize() {
        WindowManager windowManager = (WindowManager) instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getWidth();
        display.getHeight();
        if (Build.VERSION.SDK_INT >= 15) {
            try {
                // getSize fills in the area available to the app first, so outPoint still holds
                // that value if the reflective call below fails.
                display.getSize(outPoint);
                // 包含虚拟按键在内的实际屏幕尺寸
                Method method = display.getClass().getMethod("getRealSize", Point.class);
                // getRealSize is looked up by reflection and, when present, overwrites outPoint
                // with the full size; any exception is only printed, leaving the getSize result.
                method.invoke(display, outPoint);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outPoint;
    }


    public static boolean getPushable() {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
         // Push is treated as enabled when "umeng_push" has never been stored.
         pushable = spr.getValue("umeng_push", true);
        spr.closeEditor();
        return pushable;
    }

    /**
     * The new value takes effect in the static pushable field only on the next getPushable call.
     */
    public static void setPushable(boolean  push) {
        SPResolver spr = new SPResolver(instance.getApplicationContext(), "system", Context.MODE_PRIVATE);
        spr.OpenEditor();
        spr.putValue("umeng_push", push);
        spr.commitEditor();
        spr.closeEditor();
    }


}
