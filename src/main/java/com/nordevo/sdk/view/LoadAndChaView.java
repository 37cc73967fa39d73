/*
 * Custom view that draws a filled background circle, a pie wedge sized by a 0–100 progress value
 * and, once requested, a cross at the center. onSizeChanged derives the radius, arc bounds and
 * center from the new size. setProgress and showCha store state and invalidate, so onDraw repaints
 * from these fields.
 */
package com.nordevo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nordevo.sdk.R;
import com.nordevo.sdk.common.utils.DisplayUtil;

/**
 * 圆形进度视图：按进度绘制扇形，可在圆心显示叉号
 */

public class LoadAndChaView extends View {
    private Paint titlePaint;
    private Paint progressPaint;
    /**
     * Stays 0 until the first onSizeChanged, so nothing visible is drawn before layout.
     */
    private float radius;
    private Paint strokePaint;
    private int progress=0;
    private boolean showCross=false;
    private RectF arcBounds=new RectF();
    private int centerX;
    private int centerY;
    public LoadAndChaView(Context context) {
        this(context,null);
    }

    public LoadAndChaView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadAndChaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints(){
        titlePaint=new Paint();
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(getContext().getResources().getColor(R.color.main_title_color));
        titlePaint.setAntiAlias(true);

        progressPaint=new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        progressPaint.setAntiAlias(true);


        strokePaint=new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(),1));
        strokePaint.setColor(getContext().getResources().getColor(R.color.main_dark_bg_color));
        strokePaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,titlePaint);
        // Progress maps to 3.6 degrees per point, so 25 gives a 90° wedge. The wedge starts at the
        // 3 o'clock position and sweeps clockwise, and useCenter true closes it into a pie slice.
        canvas.drawArc(arcBounds,0,progress*3.6f,true,progressPaint);

        if(showCross){
            // Each stroke joins opposite corners of a square reaching 0.4 of the radius from the
            // center, e.g. ±20px for a radius of 50.
            canvas.drawLine(centerX-radius*0.4f,centerY-radius*0.4f,centerX+radius*0.4f,centerY+radius*0.4f,strokePaint);

            canvas.drawLine(centerX-radius*0.4f,centerY+radius*0.4f,centerX+radius*0.4f,centerY-radius*0.4f,strokePaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
         // Leaves a 5px margin on each side, so w = 110 gives radius 50. Only the width sets the
         // radius, while arcBounds also uses the height, so a non-square view gets an oval wedge
         // over a circle sized by its width.
         radius=(w-10)/2.0f;
        arcBounds.set(5, 5, w-5, h-5);
        centerX=w/2;
        centerY =h/2;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. -5 becomes 0 and 150 becomes 100.
        if(progress<0){
            progress=0;
        }
        if(progress>100){
            progress=100;
        }
        this.progress=progress;
        invalidate();
    }
    /**
     * Turns the cross on for good; nothing here clears showCross.
     */
    public void showCha(){
        this.showCross=true;
        invalidate();
    }
}
