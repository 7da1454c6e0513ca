/*
 * Sends shield add, remove and id-list requests. Each method builds a fresh MediaAPI proxy and
 * hands the call, the page context and the listener to RequestManager. getShieldIds and
 * loadShieldIds send the same getBlockIds request and differ only in which RetrofitAdapter
 * instance creates the proxy.
 */
package app.net.request.api;

import android.content.Context;

import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.MediaAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.ShieldIdsBean;

import app.net.request.RequestManager;

/**
 * 屏蔽相关请求，按页面(Context)登记以便页面关闭时取消
 */
public class ApiRequestHelper {

    public static ApiRequestHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * type and ids pass through unchanged, and the listener is typed to an untyped Object result.
     */
    public void addShield(Context context, String type, String ids, BaseApiListener<Object> listener) {
        MediaAPI api = RetrofitAdapter.getInstance().create(MediaAPI.class);
        RequestManager.getInstance().enqueueCall(context, api.addBlocks(type, ids), listener);
    }

    public void removeShields(Context context, String type, String ids, BaseApiListener<Object> listener) {
        MediaAPI api = RetrofitAdapter.getInstance().create(MediaAPI.class);
        RequestManager.getInstance().enqueueCall(context, api.removeBlocks(type, ids), listener);
    }

    /**
     * 获取屏蔽id，回调在主线程
     */
    public void getShieldIds(Context context, BaseApiListener<ShieldIdsBean> listener) {
        MediaAPI api = RetrofitAdapter.getInstance().create(MediaAPI.class);
        RequestManager.getInstance().enqueueCall(context, api.getBlockIds(), listener);
    }

    /**
     * 后台加载屏蔽id，回调在后台线程
     */
    public void loadShieldIds(Context context, BaseApiListener<ShieldIdsBean> listener) {
        MediaAPI api = RetrofitAdapter.getThreadInstance().create(MediaAPI.class);
        RequestManager.getInstance().enqueueCall(context, api.getBlockIds(), listener);
    }

    /**
     * Holder class: its static field is built when InstanceHolder is first used, normally through
     * getInstance, which gives lazy creation without explicit locking.
     */
    public static class InstanceHolder {
        public static ApiRequestHelper instance = new ApiRequestHelper();
    }
}
