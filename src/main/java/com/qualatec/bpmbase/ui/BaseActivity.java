/*
 * Base for the app's screens. onCreate registers the activity in ActivityStack, sets the layout
 * from getLayoutId and then calls initViews, so subclasses can use their views once super.onCreate
 * returns. Touch events are screened to hide the soft keyboard when a press lands outside the
 * focused view and outside every exempt view. One lazily created progress dialog is shared by show
 * and dismiss calls. Back, exitActivity and onDestroy each remove the activity from ActivityStack.
 */
package com.qualatec.bpmbase.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualatec.bpmbase.util.ActivityStack;
import com.qualatec.bpmbase.util.ToastUtil;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {

    protected final String className = getClass().getSimpleName();
    /**
     * 点击背景时隐藏键盘。默认为true
     */
    protected boolean hideKeyboardOnTouch = true;
    /**
     * Counts successful show calls. dismissProgressDialog resets it to zero and closes the dialog
     * whatever the count.
     */
    private int progressCount = 0;

    /**
     * Views whose area keeps the keyboard open even when a press falls outside the focused view.
     */
    protected ArrayList<View> touchExemptViews = new ArrayList<View>();

    /**
     * 布局界面
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    //进度条
    private ProgressDialog progressDialog;

    protected void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compares the event's raw screen coordinates with the view's position in its window, using
     * strict bounds so edges count as outside. Example: left 100 and width 200 give right 300, so
     * rawX 300 is outside. A null view never counts as outside.
     */
    protected boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !((event.getRawX() > left && event.getRawX() < right)
                    && (event.getRawY() > top && event.getRawY() < bottom));
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN with hideKeyboardOnTouch is screened. No focus, a press inside the
        // focused view or a press inside any exempt view is dispatched at once. Otherwise the
        // keyboard is hidden and the event still falls through to the dispatch below.
        if((event.getAction()==MotionEvent.ACTION_DOWN)&&(hideKeyboardOnTouch)){
            View currentFocus=getCurrentFocus();
            if(currentFocus==null){
                return super.dispatchTouchEvent(event);
            }else if(isTouchOutside(currentFocus,event)){
                boolean touchOutSide=true;
                for(int i=0;i<touchExemptViews.size();i++){
                    if(!isTouchOutside(touchExemptViews.get(i),event)){
                        touchOutSide=false;
                        break;
                    }
                }
                if(touchOutSide){
                    hideKeyboard(currentFocus.getWindowToken());
                }else{
                    return super.dispatchTouchEvent(event);
                }
            }else{
                return super.dispatchTouchEvent(event);
            }
        }

        // Only this final dispatch catches IllegalArgumentException, returning false as if the
        // event went unhandled. The early returns above do not catch it.
        try{
            return super.dispatchTouchEvent(event);
        }catch(IllegalArgumentException e){
            return false;
        }
    }

    /**
     * 弹出Toast
     * @param message 消息字符串
     */
    public void showToast(String message){
        ToastUtil.showToast(message);
    }

    /**
     * 显示或更新进度条
     * @param message 进度条文字信息
     * @return 进度条
     */

    public Dialog showProgressDialog(String message){
        // One dialog is created on first use and reused, so repeated calls only replace the
        // message. It cannot be cancelled by outside touch or back.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);

        // If show throws, the error is swallowed and the counter is not raised.
        try {
            progressDialog.show();
            progressCount++;
        } catch (Exception e) {}

        return progressDialog;
    }

    /**
     * 关闭当前界面，返回上个界面
     * @param backButton 返回按钮
     */
    public void closeSelf(View backButton) {
        exitActivity();
    }

    public void exitActivity() {
        ActivityStack.getInstance().finishActivity(this);
    }


    /**
     * 关闭进度条
     */
    public void dismissProgressDialog(){
        progressCount = 0;

        if(progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling. It removes this activity from ActivityStack and
        // calls finish only if the activity is still on the stack.
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //入栈
        ActivityStack.getInstance().push(this);
        // The layout is set before initViews so the findViewById calls there resolve.
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // Removes the destroyed activity from ActivityStack so the stack stops holding a reference
        // to it.
        ActivityStack.getInstance().finishActivity(this);
    }
}
