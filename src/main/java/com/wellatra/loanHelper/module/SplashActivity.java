/*
 * Splash screen that mounts the React Native module "App" hidden inside rootView. It waits for
 * RNLifeCycleManager to report componentDidMount, then starts a countdown. When the countdown
 * finishes, it closes any open MainActivity, starts a new one and finishes itself. The mount
 * listener is held in a shared singleton slot, so it is released both after mounting and on
 * destroy. That way the slot does not keep this activity alive.
 */
package com.wellatra.loanHelper.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.facebook.react.ReactRootView;
import com.wellatra.loanHelper.R;
import com.wellatra.loanHelper.application.LoanApplication;
import com.wellatra.loanHelper.base.BaseActivity;
import com.wellatra.loanHelper.rn.ReactDelegate;
import com.wellatra.loanHelper.rn.module.RNLifeCycleManager;
import com.wellatra.loanHelper.utils.CountDownTimerUtil;

public class SplashActivity extends BaseActivity {


    private RelativeLayout rootView;
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // getLayoutResID stays at -1 here, so BaseActivity sets no layout and never calls initUI;
        // the layout is set here instead.
        setContentView(R.layout.activity_splash_layout);
        initRN();
    }

    private void initRN() {
        rootView = findViewById(R.id.rootView);
        // RN 创建完成之后的回调
        RNLifeCycleManager.getInstance().setRnLifeCycleListener(new RNLifeCycleManager.RNLifeCycleListener() {
            /**
             * RN 组件挂载完成回调
             */
            @Override
            public void componentDidMount() {
                //释放RNLifeCycleManager的listener内存
                RNLifeCycleManager.getInstance().release();
                //开始倒计时
                startDelay();

            }
        });
        String moduleName = "App";
        ReactDelegate mReactDelegate = new ReactDelegate(SplashActivity.this, moduleName,getIntent().getExtras());
        ReactRootView mReactRootView = mReactDelegate.loadApp(moduleName, false);
        // Kept GONE so only the splash layout is visible while the module loads.
        mReactRootView.setVisibility(View.GONE);
        rootView.addView(mReactRootView);
    }


    private void startDelay() {
        // The first call creates the timer. Any later call cancels the running countdown and
        // restarts it, so only one countdown runs at a time.
        if(countDownTimerUtil == null) {
            countDownTimerUtil = new CountDownTimerUtil(0, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Finishes any MainActivity that is still open.
                    LoanApplication.getInstance().popStackActivity(MainActivity.class);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing after startActivity removes the splash from the back stack.
                    finish();
                }
            };
        }else{
            countDownTimerUtil.cancel();
        }
        countDownTimerUtil.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //防止泄漏 手动释放 listener 引用
        RNLifeCycleManager.getInstance().release();
        //终止倒计时
        if(countDownTimerUtil != null) {
            // Stops a countdown that is still running once the splash is destroyed, and drops the
            // reference.
            countDownTimerUtil.cancel();
            countDownTimerUtil = null;
        }
    }

}
