/*
 * Connects the shared payment manager to the vivo union SDK: init starts the SDK once and
 * registers an exit hook and a handler for missed orders, and pay looks up the fee item.
 * PayStarter then makes sure a vivo account openId is stored, signs the order and calls payV2.
 * Results come back through vivoPayCallback, onActivityResult or the missed-order handler, and
 * each ends in onPayFinish, which clears mPayStates. onResume schedules a one-time missed-order
 * query and ends a payment that is still pending as failed. mPayParams holds the payment in
 * progress and is shared by all these paths.
 */
package com.brilavan.pay.vivo.agents;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.FeeInfo;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.brilavan.pay.vivo.VivoSignUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VivoAgent extends BasePayAgent {
    public static final String PAYFILE = "feedata_vivo.xml";
    public static final int PAYTYPE = 107;
    public static final int PAYATTR = 3;
    /**
     * True from the start of pay until onPayFinish; onResume uses it to detect a payment still
     * open after the user returns to the game.
     */
    public Boolean mPayStates = false;
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    public static final String TAG = "VivoAgent";
    /**
     * The payment in progress, overwritten by each pay call that finds a fee item and read by
     * PayStarter and by every result path.
     */
    public PayParams mPayParams = null;
    public List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Chooses what the missed-order handler does on a price match: false, its initial value, sends
     * a new inventory result to the manager, while true marks mPayParams as paid.
     */
    public boolean queryFromOrder = false;

    @Override
    public int getPayType() {
        return PAYTYPE;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public boolean init(Context context) {
        // mIsInited is set before the SDK and fee info load, so a later call returns true even
        // when this first attempt returned false.
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        initSDK(context);
        // onInitFinish is reported only when the fee info loads.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        } else {
            return false;
        }
    }

    private void checkAndRequestPermissions() {
        // Runtime permission checks apply only from API 23, and the request is asynchronous, so
        // pay carries on without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(CoreManager.getInstance().getActivity(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(CoreManager.getInstance().getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (mNeedRequestPMSList.size() > 0) {
                String[] permissions = new String[mNeedRequestPMSList.size()];
                mNeedRequestPMSList.toArray(permissions);
                ActivityCompat.requestPermissions(CoreManager.getInstance().getActivity(), permissions,
                        REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        checkAndRequestPermissions();
        // Set before the init check; the early-finish paths below go through onPayFinish, which
        // clears it again.
        mPayStates = true;
        if (!isInited()) {
            payParams.setPayResult(-2);
            onPayFinish(payParams);
            return;
        }
        // The fee item must match both the pay id and the price; with no match the payment ends
        // with result -3 and the SDK is never called.
        FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItem(payParams.getPayId(), payParams.getPayPrice());
        if (feeItem != null) {
            String feeCode = feeItem.getCode();
            String desc = feeItem.getDesc();
            payParams.setPayCode(feeCode);
            payParams.setPayDesc(desc);
            // Stored before PayStarter is built, because its constructor and genOrderNum read
            // mPayParams.
            mPayParams = payParams;
            new PayStarter().startPay();
        } else {
            payParams.setPayResult(-3);
            onPayFinish(payParams);
        }
    }

    /**
     * Holds one order's values for the vivo SDK; the three credentials are read from meta data
     * each time a PayStarter is created.
     */
    public class PayStarter {
        public String appId = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
        public String cpId = PayManagerImpl.getInstance().modifyMeta("wb_vivo_cp_id");
        public String cpKey = PayManagerImpl.getInstance().modifyMeta("wb_vivo_cp_key");
        public String orderNumber;
        public double payPrice;
        public ProgressDialog progressDialog;
        public String amountText;
        public String productName;
        public String signature;
        public String productDesc;
        public String extraInfo;


        /**
         * Derives the order number and price from mPayParams, so it can only be built after pay
         * has set that field.
         */
        public PayStarter() {
            orderNumber = genOrderNum();
            // Order numbers of 64 or more characters are cut to their first 60; shorter ones are
            // kept whole.
            if (orderNumber.length() >= 64) {
                orderNumber = orderNumber.substring(0, 60);
            }
            // payPrice holds the integer price divided by 100, e.g. 1234 becomes 12.34, while the
            // SDK request below sends the raw integer price as orderAmount.
            payPrice = Double.parseDouble(formatPrice(mPayParams.getPayPrice()));
            amountText = mPayParams.getPayPrice() + "";
            productName = mPayParams.getPayDesc();
            productDesc = mPayParams.getPayDesc();
            extraInfo = null;
            signature = null;
        }


        /**
         * Without a stored openId it logs in first and retries from the login callback; with one
         * it shows a dialog, waits 500 ms, then signs the order and launches the payment.
         */
        public void startPay() {
            LogUtil.i(TAG, "openId=" + getOpenId());
            if (TextUtils.isEmpty(getOpenId())) {
                // The callback is registered before login so that a successful login saves the
                // openId and runs startPay again, this time taking the payment branch; cancel and
                // logout only log, leaving the payment open.
                VivoUnionSDK.registerAccountCallback(CoreManager.getInstance().getActivity(),
                        new VivoAccountCallback() {
                            @Override
                            public void onVivoAccountLogin(String name, String openId, String authToken) {
                                saveOpenId(openId);
                                //登录后再去支付
                                startPay();
                            }

                            @Override
                            public void onVivoAccountLogout(int code) {
                                LogUtil.i(TAG, "登录退出回调->logoutCode= " + code);
                            }

                            @Override
                            public void onVivoAccountLoginCancel() {
                                LogUtil.i(TAG, "登录取消回调->");
                            }
                        });
                VivoUnionSDK.login(CoreManager.getInstance().getActivity());
            } else {
                progressDialog = ProgressDialog.show(CoreManager.getInstance().getContext(), "提示",
                        "正在获取预支付订单...");
                // new Handler() binds to the calling thread's Looper, so startPay must run on a
                // thread that has one, such as the main thread; the dialog is dismissed when the
                // task runs, about 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String openid = getOpenId();
                        // Only these five values are signed with cpKey; the builder below sends
                        // the same values plus the openId as extUid, which is not part of the
                        // signed map.
                        Map<String, String> params = new HashMap<>();
                        params.put("appId", appId);
                        params.put("cpOrderNumber", orderNumber);
                        params.put("orderAmount", mPayParams.getPayPrice() + "");
                        params.put("productDesc", mPayParams.getPayDesc());
                        params.put("productName", mPayParams.getPayDesc());

                        //生成签名
                        signature = VivoSignUtils.getVivoSign(params, cpKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(mPayParams.getPayDesc())
                                .setProductDesc(mPayParams.getPayDesc())
                                .setCpOrderNo(orderNumber)
                                .setOrderAmount(mPayParams.getPayPrice() + "")
                                .setVivoSignature(signature)
                                .setAppId(appId)
                                .setExtUid(openid);
                        VivoPayInfo vivoPayInfo = builder.build();
                        LogUtil.e(TAG, vivoPayInfo.toMapParams().toString());
                        //启动统一支付sdk
                        VivoUnionSDK.payV2(CoreManager.getInstance().getActivity(), vivoPayInfo, vivoPayCallback);
                    }
                }, 500);


            }
        }

        /**
         * Turns an integer amount in hundredths into a two-decimal string: 5 gives "0.05", 45
         * gives "0.45", and 1234 gives 12 + "." + 3 + 4 = "12.34"; zero or a negative amount gives
         * "0".
         */
        private String formatPrice(int payPrice) {
            String str;
            if (payPrice > 0 && payPrice < 10) {
                str = "0.0" + payPrice;
            } else if (payPrice >= 10 && payPrice < 100) {
                str = "0." + payPrice;
            } else if (payPrice >= 100) {
                str = (payPrice / 100) + "." + (payPrice % 100 / 10) + (payPrice % 10);
            } else {
                str = "0";
            }
            return str;
        }

    }

    /**
     * Builds the order number from the 14-digit local time, the last three digits of the
     * millisecond clock and four random digits, then joins the project id, the IMEI and any
     * userdata with underscores.
     */
    private String genOrderNum() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long myTime = System.currentTimeMillis();
        String timeStr = String.valueOf(myTime);
        String orderId = "";
        orderId += simpleDateFormat.format(new Date(myTime));
        orderId += timeStr.substring(timeStr.length() - 3, timeStr.length());
        Random random = new Random();
        // Masking with 0xFFFFFFFFL turns the int into a non-negative long, so %04d yields at least
        // four digits and the first four are kept, e.g. 7 gives "0007" and 123456789 gives "1234".
        orderId += String.format("%04d", random.nextInt() & 0xFFFFFFFFL).substring(0, 4);
        orderId += "_";
        orderId += Utils.get_prjid();
        orderId += "_";
        orderId += Utils.get_imei();
        // Userdata is appended only when it is non-null and non-empty, so it travels inside the
        // order number.
        if (mPayParams.getUserdata() != null && !mPayParams.getUserdata().equals("")) {
            orderId += "_";
            orderId += mPayParams.getUserdata();
        }
        return orderId;
    }

    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }


    /**
     * Reads the same app id meta value as PayStarter; VivoInit skips starting the SDK when the id
     * is empty or the SDK has already started.
     */
    private void initSDK(Context context) {
        String app_id = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
        //初始化sdk
        VivoInit.getInstance().initSDK(context, app_id);
        // The exit hook runs on the UI thread and shows the SDK exit dialog; only a confirm
        // finishes the activity and then tells the manager, and cancel does nothing.
        PayManagerImpl.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(CoreManager.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                            }

                            @Override
                            public void onExitConfirm() {
                                CoreManager.getInstance().getActivity().finish();
                                PayManagerImpl.getInstance().onConfirmExitGame();
                            }
                        });
                    }
                });
            }
        });
        //orderResultInfos即为所有需要补单成功的列表
        if (!VivoInit.getInstance().isSdkInit()) {
            // Without an initialised SDK the missed-order handler is not registered at all.
            return;
        }
        // Any failure while registering is logged, and init carries on.
        try {
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> orderResultInfos) {
                    // Each reported order is matched to fee items by price, with the product price
                    // parsed as an integer; every matching item gets its own success report, so
                    // two items sharing a price both report.
                    if (orderResultInfos != null && orderResultInfos.size() > 0) {
                        List<String> transNos = new ArrayList<String>();
                        for (int i = 0; i < orderResultInfos.size(); i++) {
                            Log.i(TAG, "process: " + orderResultInfos.get(i).getCpOrderNumber());
                            for (FeeInfo.FeeItem feeItem : mFeeInfo.getFeeItemList()) {
                                if (feeItem.getPrice() == Integer.parseInt(orderResultInfos.get(i).getProductPrice())) {
                                    if (!queryFromOrder) {
                                        PayParams payParams = new PayParams();
                                        payParams.setPayId(feeItem.getID());
                                        payParams.setPayCode(feeItem.getCode());
                                        payParams.setPayPrice(feeItem.getPrice());
                                        payParams.setPayDesc(feeItem.getDesc());
                                        payParams.setPayResult(0);
                                        PayManagerImpl.getInstance().onGotInventoryFinish(payParams);
                                    } else {
                                        mPayParams.setPayResult(0);
                                        mPayParams.setReason("支付成功");
                                        onPayFinish(mPayParams);
                                    }
                                }
                            }
                            // Each order's trans number is collected whether or not a fee item
                            // matched, and all of them are reported complete in a single call.
                            transNos.add(orderResultInfos.get(i).getTransNo());
                        }
                        //告知sdk订单已完成
                        VivoUnionSDK.reportOrderComplete(transNos, true);
                    }
                }
            });
        } catch (Throwable e) {
            LogUtil.e(TAG, "vivo pay sdk registerMissOrderEventHandler error", e);
        }
    }

    /**
     * An empty openId is only logged; the query still runs with the empty string.
     */
    private void queryMissOrder() {
        String openId = getOpenId();
        if (TextUtils.isEmpty(openId)) {
            LogUtil.i(TAG, "openId is empty");
        }
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    /**
     * The openId persists in MMKV under vivo_openid and defaults to an empty string, which
     * startPay treats as not logged in.
     */
    private String getOpenId() {
        return MMKVUtils.getMMKV().getString("vivo_openid", "");
    }

    private void saveOpenId(String openId) {
        MMKVUtils.getMMKV().putString("vivo_openid", openId);
    }

    /**
     * Only roleId, level as text and roleName reach the SDK; the two other role fields are sent
     * empty and the remaining arguments are ignored.
     */
    @Override
    public void reportUserGameInfo(String roleId, String roleName, int level, String serverId, String serverName,
                                   String partyName, int career, int power, String vipStr) {
        //角色信息上报
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(roleId, level + "", roleName, "", "");
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request code 10086 is handled; the outcome is read from the pay_info bundle, where
        // a true pay_result maps to 0, result_code 6001 maps to 2 (cancel) and anything else maps
        // to 1.
        if (requestCode == 10086) {
            Bundle extras = data.getBundleExtra("pay_info");
            boolean result = extras.getBoolean("pay_result");
            String payResultCode = extras.getString("result_code");
            if (result) {
                mPayParams.setPayResult(0);
                mPayParams.setReason("支付成功");
                onPayFinish(mPayParams);
            } else {
                if ("6001".equals(payResultCode)) {
                    mPayParams.setPayResult(2);
                    mPayParams.setReason("支付取消");
                } else {
                    mPayParams.setPayResult(1);
                    mPayParams.setReason("支付失败");
                }
                onPayFinish(mPayParams);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayParams payParams) {
        // Clearing mPayStates here keeps the onResume timeout from finishing the same payment a
        // second time.
        mPayStates = false;
        super.onPayFinish(payParams);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // onResumeTime counts every resume, so the missed-order query is scheduled only on the
        // first one, 8000 ms later.
        onResumeTime++;
        //首次恢复时延迟补单
        if (onResumeTime == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryMissOrder();
                }
            }, 8000);
        }
        //返回游戏1秒后支付仍未结束，则按失败结束本次支付
        if (mPayStates) {
            // The check runs on a worker thread after 1000 ms and reads mPayStates and mPayParams
            // again at that point, so a result arriving within that second takes precedence;
            // otherwise the payment ends with -2 from the worker thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (mPayStates && mPayParams != null) {
                            mPayParams.setPayResult(-2);
                            onPayFinish(mPayParams);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public int onResumeTime = 0;
    //充值回调接口
    public VivoPayCallback vivoPayCallback = new VivoPayCallback() {

        // Code 0 reports success and marks the trans number complete, -1 maps to 2 (cancel), -100
        // starts a missed-order query, and any other code maps to 1.
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
            Log.i(TAG, "CpOrderNumber: " + orderResultInfo.getCpOrderNumber() + " code = " + resultCode);
            if (resultCode == 0) {
                mPayParams.setPayResult(0);
                mPayParams.setReason("支付成功");
                //告知sdk订单已完成
                List<String> transNos = new ArrayList<String>();
                transNos.add(orderResultInfo.getTransNo());
                VivoUnionSDK.reportOrderComplete(transNos, true);
            } else if (resultCode == -1) {
                mPayParams.setPayResult(2);
                mPayParams.setReason("支付取消");
            } else if (resultCode == -100) {
                // Returning here leaves mPayParams unfinished and mPayStates true, so the onResume
                // timeout or the missed-order handler settles this payment.
                queryMissOrder();
                return;
            } else {
                //非常规支付失败情况时
                mPayParams.setPayResult(1);
                mPayParams.setReason("支付失败");
            }
            onPayFinish(mPayParams);
        }

    };
}
