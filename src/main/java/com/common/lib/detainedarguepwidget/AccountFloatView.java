/*
 * Shows a draggable floating icon in its own window and tells a tap from a drag. A tap opens the
 * HaggleTrembling screen. A drag moves the window through updatePosition. On release the icon
 * jumps to the nearer side and schedules snapRunnable for 3 seconds later. snapRunnable plays a
 * slide animation, then asks FloatWindowManager to show the edge view and remove this view. State
 * is shared with other classes through FloatWindowManager.initialX/initialY, the static animating
 * flag and FloatMenuView.enabled. setParams must run before any drag, because updatePosition
 * writes into windowParams.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.leetboxesimmpui.HaggleTrembling;
import com.common.lib.util.ResourceUtils;

public class AccountFloatView extends LinearLayout {
    private WindowManager windowManager;

    private float pressRawX=0;
    private float pressRawY=0;
    public boolean dragging=false;
    private boolean hidden = false;
    /**
     * Static, so it is shared by every instance and can be reset by FloatWindowManager. While it
     * is true, another edge animation is refused and a tap does nothing.
     */
    public static boolean animating = false; //是否正在执行贴边动画
    private WindowManager.LayoutParams windowParams;

    private float  touchRawX,  touchRawY;
    private float touchOffsetX, touchOffsetY;

     View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent rawEvent) {
            // Every touch event cancels a pending snap, so the icon never tucks away while a
            // finger is on it. Only a drag release posts the snap again.
            handler.removeCallbacks(snapRunnable);

            // Y 坐标以可见区域顶部（状态栏下方）为原点
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            int stautsHeight = rect.top;
            touchRawX = rawEvent.getRawX();
            touchRawY = rawEvent.getRawY()-stautsHeight;

            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int x;
            int y;
            switch (rawEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // getX/getY give the touch point inside the view. Subtracting them later keeps
                    // that same point of the icon under the finger, so the icon's corner does not
                    // jump to the finger.
                    touchOffsetX = rawEvent.getX();
                    touchOffsetY = rawEvent.getY();

                    pressRawX=touchRawX;
                    pressRawY=touchRawY;
                    dragging=false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) touchRawX;
                    y = (int) touchRawY;
                    // Straight-line distance from the press point. For example, a press at
                    // (100,200) and a move to (103,204) gives 5. Once past the touch slop,
                    // dragging stays true until ACTION_UP, so later small moves still move the
                    // window.
                    if (Math.sqrt(Math.abs((pressRawX-x)*(pressRawX-x)+(pressRawY-y)*(pressRawY-y)))
                            >= ViewConfiguration.getTouchSlop()) {
                        dragging=true;
                        updatePosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:


                    if (dragging) {
                        dragging=false;
                        // With a screen 1080 wide, the middle is 540. Releasing at x 600 sets
                        // touchRawX to 1080, and updatePosition then clamps the window back inside
                        // the right edge.
                        int middle = screenWidth / 2;
                        if (touchRawX <= middle ) {
                            touchRawX = 0;
                        }else{
                            touchRawX = screenWidth;
                        }
                        // These statics are read by snapRunnable to pick a side and by
                        // FloatWindowManager when the views are shown again.
                        FloatWindowManager.initialX = touchRawX - touchOffsetX;
                        FloatWindowManager.initialY = touchRawY - touchOffsetY;
                        updatePosition();
                        handler.postDelayed(snapRunnable,3 * 1000); //3秒后贴边

                    } else {
                        // A tap opens the detail only while FloatMenuView.enabled is false and no
                        // edge animation is running.
                        if (!FloatMenuView.enabled && !animating) {
                            if (handler != null) {
                                handler.removeCallbacks(snapRunnable);
                            }
                            openDetail();
                        }
                    }
                    touchOffsetX = touchOffsetY = 0;
                    break;
                default:
                    break;
            }
            // Returning true consumes the event, which is needed for ACTION_MOVE and ACTION_UP to
            // keep arriving.
            return true;
        }
    };



    private ImageView icon;

    private Context context;
    public AccountFloatView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The layout and the icon id are looked up by name at run time through ResourceUtils.
        int mLabelViewResId = ResourceUtils.getResourceId(context, "transactioncontract", "layout");
        this.context = context;

        LayoutInflater.from(context).inflate(mLabelViewResId, this);

        icon = (ImageView) findViewById(ResourceUtils.getResourceId(context, "sy_samll_float_iv", "id"));
        int iconWidth = icon.getLayoutParams().width;
        int iconHeight = icon.getLayoutParams().height;
        this.setOnTouchListener(touchListener);
    }

    private void openDetail() {
        Intent it=new Intent(this.context, HaggleTrembling.class);
        context.startActivity(it);
    }
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();

    /**
     * Uses the stored drop position rather than the live window position: side 0 when it is in the
     * left half, side 1 otherwise.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            // 贴向离得更近的一侧
            if(FloatWindowManager.initialX <= FloatWindowManager.getScreenWidth()/2)
            {
                animateToSide(0);
            }
            else
            {
                animateToSide(1);
            }

        }
    };

    /**
     * Only ever called with 0 or 1, which choose the left or the right slide animation.
     */
    private void animateToSide(int side) {
        if (animating) return;
        animating = true;
        Animation animation = null;

        if(side == 0)
        {
            animation = AnimationUtils.loadAnimation(this.context, ResourceUtils.getResourceId(this.context, "whackedschemes", "anim"));
        }
        else if(side == 1)
        {
            animation = AnimationUtils.loadAnimation(this.context, ResourceUtils.getResourceId(this.context, "mottoirrational", "anim"));
        }

        icon.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {



            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The order matters. showEdgeView measures the float view when it creates the edge
                // view, so it has to run before removeFloatView clears that view.
                animating = false;
                FloatWindowManager.showEdgeView(context);
                FloatWindowManager.removeFloatView(context);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void updatePosition() {
        // The window's top-left is the finger's raw position minus the offset recorded on
        // ACTION_DOWN.
        windowParams.x = (int) (touchRawX - touchOffsetX);
        windowParams.y = (int) (touchRawY - touchOffsetY);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int middle = screenWidth / 2 ;
        icon.setImageResource(ResourceUtils.getResourceId(getContext(), "hemei_img_float", "drawable"));

        // Only the right edge is clamped, to screen width minus the navigation bar value minus
        // this view's width. For example, 1080 - 0 - 150 gives a highest x of 930.
        if(windowParams.x > FloatWindowManager.getScreenWidth()-( FloatWindowManager.getNavigationBarHeight(context)) - getWidth())
        {
            windowParams.x = FloatWindowManager.getScreenWidth()-(FloatWindowManager.getNavigationBarHeight(context)) - getWidth();
        }

        windowManager.updateViewLayout(this, windowParams);
        this.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /**
     * Called by FloatWindowManager.removeFloatView so that a pending snap cannot animate a view
     * that has been removed.
     */
    public void cancelSnap ()
    {
        if (handler != null) {
            handler.removeCallbacks(snapRunnable);
        }
    }

    /**
     * Each call posts another delayed snap; touch events and cancelSnap remove them.
     */
    public void scheduleSnap()
    {
        handler.postDelayed(snapRunnable,3 * 1000); //3秒后贴边
    }

    public WindowManager.LayoutParams getParams() {
        return windowParams;
    }

    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }


    public void setVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
