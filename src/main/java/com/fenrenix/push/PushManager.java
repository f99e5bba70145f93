/*
 * Static facade for the push SDK that forwards each call to PushController, except two: getPushId
 * reads PushUtils and setUpdateOnlyWifi writes PreferenceStore directly. Listener methods differ
 * only in the position they pass into PushController's receiver list. The two-argument start
 * registers its listener before PushController.init runs.
 */
package com.fenrenix.push;

import android.app.Activity;
import android.content.Context;

import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.PushController;
import com.fenrenix.push.service.PushNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.util.PreferenceStore;
import com.fenrenix.push.util.PushUtils;

import java.util.Map;

public class PushManager
{
    /**
     * 开启推送服务
     */
    public static void startPushService(Context context)
    {
        PushController.init(context);
    }

    /**
     * 开启推送服务
     */
    public static void startPushService(Context context, PushReceiverListener pushReceiverListener)
    {
        // The listener is added with onlyNotify true, so it gets the same -1 position that
        // addReceiverListener uses, before initialisation starts.
        setReceiverListener(pushReceiverListener, true);
        
        PushController.init(context);
    }

    /**
     * 打开日志开关，上架前一定要关闭。
     */
    public static void setDebugMode(boolean debugMode)
    {
        PushController.setDebug(debugMode);
    }
    
    /**
     * 添加推送回调
     */
    public static void addReceiverListener(PushReceiverListener pushReceiverListener)
    {
        // -1 is also the position setReceiverListener passes when onlyNotify is true.
        PushController.addReceiver(pushReceiverListener, -1);
    }

    /**
     * 插入推送回调
     */
    public static void insertReceiverListener(PushReceiverListener pushReceiverListener, int position)
    {
        // The caller's position is forwarded unchanged, with no range check here.
        PushController.addReceiver(pushReceiverListener, position);
    }

    /**
     * 设置推送回调
     */
    public static void setReceiverListener(PushReceiverListener pushReceiverListener, boolean onlyNotify)
    {
        // onlyNotify true maps to -1, like addReceiverListener; false maps to 0, the same as
        // insertReceiverListener with position 0.
        PushController.addReceiver(pushReceiverListener, onlyNotify ? -1 : 0);
    }

    /**
     * 设置自定义 通知样式
     */
    public static void setCustomViews(Map<String, Class> customViews)
    {
        PushController.saveCustomViews(customViews);
    }

    /**
     * 设置自定义 通知样式
     */
    public static void setNotificationBuilder(PushNotificationBuilder builder)
    {
    	PushController.setNotificationBuilder(builder);
    }

    /**
     * 获取pushId
     */
    public static String getPushId(Context context)
    {
        // The ID comes from PushUtils.getDeviceId for this context; PushController is not
        // consulted.
        return PushUtils.getDeviceId(context);
    }

    /**
     * 设置别名
     */
    public static void setAlias(String alias)
    {
        PushController.setAlias(alias);
    }

    /**
     * 打标签
     */
    public static void tag(boolean tagCover, String... tags)
    {
        // tagCover and the varargs array go to PushController as given; calling with no tags
        // passes an empty array.
        PushController.setTags(tagCover, tags);
    }

    /**
     * 开启测试号码模式
     */
    public static void makeTestPhone(boolean open)
    {
        PushController.setTesting(open);
    }


    /**
     * 设置更新仅限wifi
     */
    public static void setUpdateOnlyWifi(boolean wifi)
    {
        // Written straight to PreferenceStore under mpush_is_only_wifi, so PreferenceStore.prefs
        // must already be assigned; the value is committed synchronously.
        PreferenceStore.put("mpush_is_only_wifi",wifi);
    }
    
    /**
     * 检查更新
     */
    public static void update(Activity activity,boolean isOnline)
    {
    	PushController.checkUpdate(activity,isOnline);
    }


    /**
     * 在每一个Activity中调用
     */
    public static void onResume(Activity activity)
    {
        // onResume maps to onActivityStart and onPause to onActivityStop, so the controller's
        // names differ from the lifecycle names.
        PushController.onActivityStart(activity);
    }

    /**
     * 在每一个Activity中调用
     */
    public static void onPause(Activity activity)
    {
        PushController.onActivityStop(activity);
    }

    /**
     * 发送本地通知
     */
    public static String sendLocalPushMsg(String title, String content, LocalPushAction action, Map<String, String> map, long triggerAtMillis)
    {
    	// The title, content, action, extra map and trigger time are forwarded unchanged; the
    	// returned string comes from PushController.
    	return PushController.scheduleLocalPush(title, content, action, map, triggerAtMillis);
    }
    
    /**
     * 根据key删除对应的本地通知
     */
    public static void cancelLocalPushForKey(String key)
    {
    	PushController.cancelLocalPush(key);
    }
    
    
    /**
     * 删除所有的本地通知
     */
    public static void cancelAllLocalPush()
    {
    	PushController.cancelAllLocalPush();
    }
}
