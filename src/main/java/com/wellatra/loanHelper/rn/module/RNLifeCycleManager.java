/*
 * Keeps a process-wide flag that JavaScript has reported componentDidMount, and forwards that
 * report to at most one listener. The single instance is held by an enum, so it is built once, on
 * first access. release only drops the listener and leaves the flag set.
 */
package com.wellatra.loanHelper.rn.module;

/**
 * @description: RN生命周期管理类
 */

public class RNLifeCycleManager {
    /**
     * Nothing in this class sets the flag back to false.
     */
    private boolean isComponentDidMount;//在RN生命周期componentDidMount中一般标记界面已初始化完成，但是在有些情况下，需要实时获取这个状态

    private RNLifeCycleManager() {
    }

    public static RNLifeCycleManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private enum Singleton {
        INSTANCE;
        private RNLifeCycleManager mInstance;

        Singleton() {
            mInstance = new RNLifeCycleManager();
        }

        public RNLifeCycleManager getInstance() {
            return mInstance;
        }
    }

    public interface RNLifeCycleListener {
        //生命周期componentDidMount
        void componentDidMount();
    }

    private RNLifeCycleListener rnLifeCycleListener;

    public void componentDidMount() {
        isComponentDidMount = true;
        if (rnLifeCycleListener != null) {
            rnLifeCycleListener.componentDidMount();
        }
    }

    public void release() {
        rnLifeCycleListener = null;
    }

    public boolean isComponentDidMount() {
        return isComponentDidMount;
    }

    public void setRnLifeCycleListener(RNLifeCycleListener rnLifeCycleListener) {
        this.rnLifeCycleListener = rnLifeCycleListener;
    }
}
