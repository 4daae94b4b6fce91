/*
 * Shows a vivo splash ad full-screen before the app moves on, taking the app id, ad code and an
 * optional ADParam from the launching intent. onCreate starts the SDK if needed, requests the ad
 * and arms a 6 s timer. SDK callbacks, the timer, a post-click handler message and onResume then
 * race to end the splash, and each path reports an outcome and calls toNextActivity. Outcomes go
 * to the ADParam when one was passed, otherwise to ADParam.splashTrack under the ad code.
 */
package com.norneVio.vivo.ADAgents;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norneVio.vivo.VivoUtils.VivoADAPI;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.config.ConfigVigame;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VivoSplashActivity extends Activity implements SplashAdListener {

    public static final String TAG = "Splash -- ";
    public static final String AD_CODE = "ad_code";
    public static final String AD_PARAM = "ad_param";
    public static final String AD_APPID = "ad_appid";
    /**
     * Set by a click or a dismissal; while it is set, returning to onResume ends the splash as
     * shown.
     */
    public boolean canJump = false;
    /**
     * Set only by onADDismissed and read by the post-click handler message.
     */
    public boolean isDismissed = false;
    public VivoSplashAd vivoSplashAd;
    public String mAppid;
    public String mAdCode = "";
    public ADParam mADParam = null;
    /**
     * The 6 s cap from onCreate; it stays null when onCreate left without requesting an ad.
     */
    public Timer timer = null;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs one second after a click; only a splash already dismissed by then is reported
            // as a failed open and left, and canJump is cleared either way.
            if (isDismissed) {
                LogUtil.d(TAG, "vivo测试 -- handleMessage -- toNextActivity");
                if (mADParam != null) {
                    mADParam.openFail("-10", "Unknown error, click no response");
                } else {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
                }
                toNextActivity();
            }
            canJump = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ConfigVigame.getInstance().getScreenOrientation());
        ConfigVigame.getInstance().setFullScreen(this);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // The background drawable is found by name at run time; getIdentifier returns 0 when no
        // such drawable exists.
        int id = getResources().getIdentifier("bg_splash_vigame", "drawable", getPackageName());
        decorView.setBackgroundResource(id);
        mAppid = getIntent().getStringExtra(AD_APPID);
        mAdCode = getIntent().getStringExtra(AD_CODE);
        mADParam = (ADParam) getIntent().getSerializableExtra(AD_PARAM);
        // The SDK is started here only when an app id came in and it is not yet running.
        if (mAppid != null && !VivoADAPI.getInstance().isInited()) {
            VivoADAPI.getInstance().init(getApplication(), mAppid);
        }
        // With no app id, or a null or empty ad code, no ad is requested: the failure is reported
        // and the splash ends at once, with no timer.
        if (mAppid == null || TextUtils.isEmpty(mAdCode)) {
            if (mADParam != null) {
                mADParam.openFail("-10", "ad code is null");
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
            }
            toNextActivity();
        } else {
            ConfigVigame.getInstance().setFullScreen(this);
            fetchSplashAD(this, mAdCode, this);
            timer = new Timer();
            // This is a hard 6 s cap: if no callback has ended the splash, it is reported as shown
            // and the activity leaves. It is handed from the Timer thread to the UI thread, where
            // the ad callbacks run, and does nothing once they have ended the splash.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A splash already finishing through another path is skipped, so its
                            // outcome is not reported twice.
                            if (isFinishing()) {
                                return;
                            }
                            if (mADParam != null) {
                                mADParam.openSuccess();
                            } else {
                                ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, mAdCode);
                            }
                            toNextActivity();
                        }
                    });
                }
            }, 6000);
        }
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a click, the pending one-second message is dropped while paused; onResume ends the
        // splash instead.
        if (handler != null && canJump) {
            handler.removeMessages(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A click or dismissal happened before this resume, so the splash is reported as shown and
        // left.
        if (canJump) {
            LogUtil.d(TAG, "vivo测试 -- onResume");
            if (mADParam != null) {
                mADParam.openSuccess();
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, mAdCode);
            }
            toNextActivity();
        }
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD(final Activity activity, final String adCode, final SplashAdListener splashAdLis) {
        // Runs on the UI thread; the SDK gets 3000 ms to fetch, the app label as title and the
        // version name as description. If the package lookup fails or the sleep is interrupted,
        // only a stack trace is printed and no ad is requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 构建开屏广告参数
                SplashAdParams.Builder builder = new SplashAdParams.Builder(adCode);
                builder.setFetchTimeout(3000);
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // A 0 labelRes is an app with a plain string label, which the package manager loads.
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    String appName = labelRes != 0 ? getResources().getString(labelRes) : packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                    String versionName = packageInfo.versionName;
                    builder.setAppTitle(appName);
                    builder.setAppDesc(versionName);
                    // Landscape asks for orientation 2, portrait for 1.
                    if (!UIConmentUtil.isScreenPortrait(activity)) {
                        // 设置期望使用的开屏方向
                        builder.setSplashOrientation(2);
                    } else {
                        builder.setSplashOrientation(1);
                    }
                    // This 150 ms pause blocks the UI thread before the ad is built.
                    Thread.sleep(150);
                    vivoSplashAd = new VivoSplashAd(activity, splashAdLis, builder.build());
                    vivoSplashAd.loadAd();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError adError) {
        // The ad is closed before leaving; toNextActivity cancels the timer.
        LogUtil.d(TAG, "vivo测试 -- onNoAD:" + adError.getErrorMsg());
        if (mADParam != null) {
            mADParam.openFail(adError.getErrorCode() + "", adError.getErrorMsg());
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
        }
        if (vivoSplashAd != null) {
            vivoSplashAd.close();
        }
        toNextActivity();
    }

    /**
     * 广告展示完毕
     */
    @Override
    public void onADDismissed() {
        Log.d(TAG, "vivo测试 -- onADDismissed");
        // Dismissal is reported as a successful open; the flags set here are read by the
        // post-click handler and onResume.
        isDismissed = true;
        canJump = true;
        if (mADParam != null) {
            mADParam.openSuccess();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, mAdCode);
        }
        toNextActivity();
    }

    /**
     * 广告展示
     */
    @Override
    public void onADPresent() {
        LogUtil.d(TAG, "vivo测试 -- onADPresent");
        if (mADParam != null) {
            mADParam.onADShow();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, mAdCode);
        }
    }

    /**
     * 广告点击
     */
    @Override
    public void onADClicked() {
        // Cancelling the timer lifts the 6 s cap once the ad is clicked, leaving the exit to the
        // one-second message or to onResume.
        if (timer != null) {
            timer.cancel();
        }
        LogUtil.d(TAG, "vivo测试 -- onADClicked");
        if (mADParam != null) {
            mADParam.onClicked();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, mAdCode);
        }
        canJump = true;
        //点击后延迟发送消息，若广告已关闭则跳转
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 检查权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects missing phone-state and storage permissions; with none missing the ad is
        // fetched at once, else they are requested under code 1024, which
        // onRequestPermissionsResult checks.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, mAdCode, this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty results array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, ends the splash as a failed open with
        // code -5.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, mAdCode, this);
        } else {
            // 如果用户没有授权,进入下一个页面
            if (mADParam != null) {
                mADParam.openFail("-5", "No permission has been applied");
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
            }
            toNextActivity();
        }
    }

    /**
     * 跳转页面
     */
    private void toNextActivity() {
        // Every exit path ends here: the timer is cancelled, the close is reported, VivoADAPI is
        // told the splash closed, and the activity finishes with no transition animation.
        if (timer != null) {
            timer.cancel();
        }
        if (mADParam != null) {
            mADParam.setStatusClosed();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLOSE, mAdCode);
        }
        VivoADAPI.getInstance().setSplashClose(true);
        finish();
        overridePendingTransition(0, 0);
    }
}
