package com.brilavan.ad.common;

import com.brilavan.core.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad framework's hub: creates the ad source adapters by name and holds the listeners that hear
 * every ADParam's status.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final ADManager INSTANCE = new ADManager();

    /** Ad source name to adapter class. */
    private static final Map<String, String> ADAPTER_CLASSES = new HashMap<>();

    static {
        // The class is created by name at runtime. It needs a no-arg constructor, and its class
        // name must stay as written here.
        ADAPTER_CLASSES.put("vivo", "com.norneVio.vivo.adapter.VivoAdapter");
    }

    /**
     * Copy-on-write, so a callback can add a callback during a broadcast without breaking the loop
     * over the list.
     */
    private final List<ADParamCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Not synchronized. Call getAdapter from one thread.
     */
    private final Map<String, BaseAdapter> adapters = new HashMap<>();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void addADParamCallback(ADParamCallback callback) {
        callbacks.add(callback);
    }

    List<ADParamCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * The adapter of the ad source with this name, created on first use; null for an unknown name.
     */
    public BaseAdapter getAdapter(String name) {
        BaseAdapter adapter = adapters.get(name);
        if (adapter == null && ADAPTER_CLASSES.containsKey(name)) {
            try {
                // A failed creation is logged and not cached. This call returns null, and the next
                // call tries again.
                adapter = (BaseAdapter) Class.forName(ADAPTER_CLASSES.get(name)).getDeclaredConstructor().newInstance();
                adapters.put(name, adapter);
            } catch (ReflectiveOperationException e) {
                LogUtil.e(TAG, "adapter " + name + " can't be created", e);
            }
        }
        return adapter;
    }

    public interface ADParamCallback {
        void onStatusChanged(ADParam param, int status);

        void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error);

        void onClicked(ADParam param);

        void onNativeLoaded(ADParam param);
    }
}
