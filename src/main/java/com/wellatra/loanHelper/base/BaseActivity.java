/*
 * Subclasses return a layout id from getLayoutResID to have it set and initUI called during
 * onCreate. The default of -1 skips both steps, so the subclass must set its own content. On
 * destroy, the activity unregisters itself and walks its view tree dropping drawable references.
 * The IUIController hooks are left empty, and the identification string distinguishes instances.
 */
package com.wellatra.loanHelper.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.loanHelper.application.LoanApplication;
import com.wellatra.loanHelper.utils.L;

/**
 * Base for all screens. It locks portrait, hides the action bar and registers with LoanApplication
 * from create to destroy.
 */
public class BaseActivity extends AppCompatActivity implements IUIController {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout check, so an activity that returns -1 is still
        // listed.
        LoanApplication.getInstance().addActivity(this);
        L.e("className========================> " + getClass().getSimpleName());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        int resid = getLayoutResID();
        if (resid != -1) {
            setContentView(resid);
            initUI();
        }
    }

    @Override
    public void initUI() {

    }

    protected int getLayoutResID() {
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept until destroy, so exitAllActivity and popStackActivity also reach background screens.
        LoanApplication.getInstance().removeActivity(this);
        //recycle bitmap 回收
        recycleBitmap((ViewGroup) this.getWindow().getDecorView());
    }

    @Override
    public String getIdentification() {
        // Joins the class string with the instance's toString, so two instances of one class get
        // different ids whenever their toString values differ.
        return getClass().toString() + this;
    }

    @Override
    public void refreshUI(int actionId, MSG msg) {

    }

    /**
     * Depth-first walk from the decor view. Every child's background is cleared, and non-group
     * ImageViews also lose their image. The drawables are released by reference only, not
     * recycled. A null group does nothing.
     */
    private void recycleBitmap(ViewGroup viewGroup) {
        if (null != viewGroup) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                childView.setBackgroundDrawable(null);
                if (childView instanceof ViewGroup) {
                    recycleBitmap((ViewGroup) childView);
                } else if (childView instanceof ImageView) {
                    ((ImageView) childView).setImageDrawable(null);
                }
            }
        }
    }

}
