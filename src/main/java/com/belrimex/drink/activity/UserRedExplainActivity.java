/*
 * Shows a usage-instructions screen with three collapsible sections: tapping header layer1, layer3
 * or layer5 expands or collapses body layer2, layer4 or layer6 by animating its top padding
 * between minus its height and zero, and turns that section's icon by 180 degrees. On the first
 * layout pass each body's height is measured once and the body is collapsed with negative padding.
 * isOpen1 to isOpen3 track each section's state. initView must run before initShowHide, which
 * reads the views it finds.
 */
package com.belrimex.drink.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

public class UserRedExplainActivity extends BaseActivity {
    private LinearLayout  layer1;
    private   LinearLayout   layer2;
    private ImageView  icon1;
    private   LinearLayout   layer3;
    private   LinearLayout   layer4;
    private ImageView  icon2;
    private   LinearLayout   layer5;
    private   LinearLayout   layer6;
    private ImageView  icon3;
    /**
     * Measured height of each body; it stays 0 until the first layout pass, so a tap before then
     * animates from 0 to 0.
     */
    private   int   mLayoutHeight1 = 0;
    private   int   mLayoutHeight2 = 0;
    private   int   mLayoutHeight3 = 0;
    /**
     * False means collapsed, which matches the negative padding set after measurement.
     */
    private   boolean isOpen1 = false;
    private   boolean isOpen2 = false;
    private   boolean isOpen3 = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       initView();
        TextView name = (TextView) findViewById(R.id.titlebar_name);
        ImageView back = (ImageView) findViewById(R.id.titlebar_back);
        name.setText("使用说明");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initShowHide();
    }

    private  void  initShowHide(){
        layer2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // Removed at once so the measurement runs a single time; changing the padding
                // triggers new layouts that would otherwise re-measure the body with the negative
                // padding applied.
                layer2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLayoutHeight1 = layer2.getHeight();
                System.out.println("得到的高度：" + mLayoutHeight1);
                Log.v("mLayoutHeight", mLayoutHeight1+"");
                // A top padding equal to minus the height pushes the content above the view's top
                // edge; for a 300 px body, padding is -300.
                layer2.setPadding(0, -mLayoutHeight1, 0, 0);
            }
        });
        layer4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                layer4.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLayoutHeight2 = layer4.getHeight();
                Log.v("mLayoutHeight", mLayoutHeight2+"");
                System.out.println("得到的高度：" + mLayoutHeight2);
                layer4.setPadding(0, -mLayoutHeight2, 0, 0);
            }
        });
        layer6.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                layer6.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLayoutHeight3 = layer6.getHeight();
                System.out.println("得到的高度：" + mLayoutHeight3);
                layer6.setPadding(0, -mLayoutHeight3, 0, 0);
            }
        });
        layer1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ValueAnimator animator = new ValueAnimator();
                // Open sections animate 0 to -300 (collapse); closed ones animate -300 to 0
                // (expand), for a 300 px body.
                if(isOpen1){
                    animator.setIntValues(0, -mLayoutHeight1);
                }else{
                    animator.setIntValues(-mLayoutHeight1, 0);
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        // Applies each animated value as top padding, which slides the body's
                        // content in or out.
                        layer2.setPadding(0, value, 0, 0);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Blocks taps while the animation runs so a second animator can't start on
                        // the same body midway.
                        layer1.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layer1.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(500);
                animator.start();
                // Flipped as soon as the animation starts, so the flag already shows the target
                // state.
                isOpen1 = !isOpen1;
                // Rotates relative to the current angle, so the icon alternates on each toggle and
                // stays in step with isOpen1.
                ViewCompat.animate(icon1).rotationBy(180).setDuration(500).start();
            }
        });
        // Same toggle as layer1, acting on layer4 with mLayoutHeight2, isOpen2 and icon2.
        layer3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ValueAnimator animator = new ValueAnimator();
                if(isOpen2){
                    animator.setIntValues(0, -mLayoutHeight2);
                }else{
                    animator.setIntValues(-mLayoutHeight2, 0);
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        layer4.setPadding(0, value, 0, 0);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        layer3.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layer3.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(500);
                animator.start();
                isOpen2 = !isOpen2;
                ViewCompat.animate(icon2).rotationBy(180).setDuration(500).start();
            }
        });
        // Same toggle as layer1, acting on layer6 with mLayoutHeight3, isOpen3 and icon3.
        layer5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ValueAnimator animator = new ValueAnimator();
                if(isOpen3){
                    animator.setIntValues(0, -mLayoutHeight3);
                }else{
                    animator.setIntValues(-mLayoutHeight3, 0);
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        layer6.setPadding(0, value, 0, 0);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        layer5.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layer5.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(500);
                animator.start();
                isOpen3 = !isOpen3;
                ViewCompat.animate(icon3).rotationBy(180).setDuration(500).start();
            }
        });

    }
/**
 * icon2 and icon3 come from the ids icon11 and icon12; each of the nine fields must be found here
 * before initShowHide registers listeners on them.
 */
private  void  initView(){
     layer1 = (LinearLayout)findViewById(R.id.layer1);
     layer2 = (LinearLayout)findViewById(R.id.layer2);
     icon1 = (ImageView)findViewById(R.id.icon1);
     layer3 = (LinearLayout)findViewById(R.id.layer3);
     layer4 =(LinearLayout) findViewById(R.id.layer4);
     icon2 =(ImageView) findViewById(R.id.icon11);
     layer5 =(LinearLayout) findViewById(R.id.layer5);
     layer6 = (LinearLayout)findViewById(R.id.layer6);
    icon3 = (ImageView)findViewById(R.id.icon12);
}

    @Override
    public int setView() {
        return R.layout.activity_user_red_explain;
    }
}
