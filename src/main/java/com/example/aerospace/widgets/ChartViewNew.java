/*
 * Draws a line chart directly on the canvas, for either a week of days or a run of months. The X
 * range comes from XMax and the points come from setList. onMeasure records the size. Each onDraw
 * then derives the origin, the axis ranges and the tick spacing through frameOfAxes, and draws the
 * axes, the labels and the vertical grid lines. It maps every LineChartCircleInfo to pixels and
 * draws a dot and a polyline through the points in list order. An XMax of 7 goes to drawWeek,
 * which labels the last seven days ending today; any other value labels months 1月 to XMax月.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.FrameOfAxes;
import com.example.aerospace.bean.LineChartCircleInfo;

import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ChartViewNew extends View {
    /**
     * Recomputed at the start of every draw from margin_left and height - margin_bottom, so
     * setting it directly has no lasting effect.
     */
    private float origin_x;//左下角坐标
    private float origin_y;
    private float max_x;//坐标系xy的最大范围
    private float max_y;
    private float delt_x;//坐标系xy量度间的间隔
    private float delt_y;
    private float margin_left = 40;//坐标系xy轴留出的宽度
    private float margin_bottom = 40;

    private float triangle_delt = 10;//三角形的长度

    private Paint xyPaint = new Paint();//坐标系刻度画笔
    private Paint xygridPaint = new Paint();//坐标系网格画笔
    private Paint textPaint = new Paint();//坐标系文字画笔
    private Paint pointPaint = new Paint();//坐标点画笔
    private int width, height;//控件宽高
    private float textSize;//坐标轴字号
    private Paint pointtextPaint = new Paint();//坐标点文字画笔
    /**
     * Holds the reference passed to setList, so changes the caller makes to that list show on the
     * next redraw.
     */
    private List<LineChartCircleInfo> list;
    /**
     * Holder for the axis values; each draw writes the values into it and reads them back into the
     * fields above.
     */
    private FrameOfAxes frameOfAxes = new FrameOfAxes();
    //7 为周，其他为月
    private int XMax = 7;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    private String[] weekShow = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public ChartViewNew(Context context) {
        super(context);
        // initData must run before initTextPaint and initPointtextPaint, because they read
        // textSize from it.
        initData();
        initXygridPaint();
        initTextPaint();
        initXyPaint();
        initPointPaint();
        initPointtextPaint();
    }

    public ChartViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initXygridPaint();
        initTextPaint();
        initXyPaint();
        initPointPaint();
        initPointtextPaint();
    }

    /**
     * Replaces the resource margins set in initData. onMeasure subtracts margin_left from width,
     * so call this before layout or the stored width stays stale until the next measure.
     */
    public void setXYMargin(float width, float height) {
        this.margin_left = width;
        this.margin_bottom = height;
    }

    /**
     * Changes only the field; the new range appears at the next draw, for example after
     * setinvalidate.
     */
    public void setXMax(int max) {
        this.XMax = max;
    }

    public void setList(List<LineChartCircleInfo> list) {
        this.list = list;
        invalidate();
        LogUtil.i("size----------" + list.size());
    }

    public void setinvalidate() {
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first measure both sizes are zero, and the spacing divisions would give zero
        // or degenerate steps.
        if (width == 0 || height == 0) {
            return;
        }
        //如果是周
        if (XMax == 7) {
            drawWeek(canvas);
        } else {
            //如果是月
            frameOfAxes.setFOA_X(margin_left);
            frameOfAxes.setFOA_Y(height - margin_bottom);
            //x轴重数
            frameOfAxes.setFOA_XMax(XMax);
            //y轴重数
            frameOfAxes.setFOA_YMax((float) 5);
            origin_x = frameOfAxes.getFOA_X();
            origin_y = frameOfAxes.getFOA_Y();
            max_x = frameOfAxes.getFOA_XMax();
            max_y = frameOfAxes.getFOA_YMax();
            //x轴间隔
            frameOfAxes.setFOA_XMargin((float) ((width - origin_x) / (max_x - 1 + (max_x < 10 ? 0.5 : 1))));
            //y轴间隔
            frameOfAxes.setFOA_YMargin((float) (origin_y / (max_y + 0.5)));
            delt_x = frameOfAxes.getFOA_XMargin();
            delt_y = frameOfAxes.getFOA_YMargin();

            LogUtil.i(origin_x + "==" + origin_y);
            //绘制轴
            //x
            canvas.drawLine(origin_x, origin_y, width, origin_y, xyPaint);
            //y
            canvas.drawLine(origin_x, origin_y, origin_x, 0, xyPaint);
            Rect rect = new Rect();
            for (int i = 0; i < max_x; i++) {
                String s = (i + 1) + "月";
                textPaint.getTextBounds(s, 0, s.length(), rect);
                // Subtracting rect.centerX() centres each label on its tick, and the baseline sits
                // one text height plus 10 px below the X axis.
                canvas.drawText(s, origin_x + delt_x * i - rect.centerX(), origin_y + (rect.bottom - rect.top) + 10, textPaint);
                {
                    Path path = new Path();
                    //画线
                    path.moveTo(origin_x + delt_x * i, origin_y);
                    path.lineTo(origin_x + delt_x * i, origin_y - delt_y * max_y);
                    canvas.drawPath(path, xygridPaint);
                }
            }
            Path path = new Path();
            pointPaint.setStyle(Paint.Style.FILL);
            // The axes and grid are already drawn at this point, so an unset list still shows an
            // empty frame.
            if (list == null)//LIST没被赋值是空，不能遍历
                return;
            for (int i = 0; i < list.size(); i++) {//画坐标点
                LineChartCircleInfo lineChartBean = list.get(i);
                //绘制点
                float circleX = origin_x + (lineChartBean.getCircleX() - 1) * delt_x;
                float circleY = origin_y - (lineChartBean.getCircleY() - 0) * delt_y;
                canvas.drawCircle(circleX, circleY, 8, pointPaint);
                if (i == 0) {
                    path.moveTo(circleX, circleY);
                } else {
                    path.lineTo(circleX, circleY);
                }
            }
            // Drawn after the dots in this branch, so the line passes over them. drawWeek draws
            // the line first and the dots last.
            canvas.drawPath(path, linePaint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Stores the measured width minus margin_left. The X axis and spacing then end that far
        // short of the right edge.
        width = (int) (width - margin_left);
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        textSize = getResources().getDimensionPixelSize(R.dimen.chart_view_text_size);
        margin_left = getResources().getDimensionPixelSize(R.dimen.chart_view_xy_point);
        margin_bottom = getResources().getDimensionPixelSize(R.dimen.chart_view_xy_point);
        // Both margins come from the same dimension. triangle_delt is set to a quarter of it.
        triangle_delt = getResources().getDimensionPixelSize(R.dimen.chart_view_xy_point) / 4f;
    }

    /**
     * 初始化网格画笔
     */
    private void initXygridPaint() {
        new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
        xygridPaint.setStyle(Paint.Style.STROKE);
        xygridPaint.setStrokeWidth(1);
        xygridPaint.setColor(Color.parseColor("#b6b6b6"));
    }

    /**
     * 初始化字体画笔
     */
    private void initTextPaint() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#d9dada"));

    }

    /**
     * 初始化坐标轴画笔
     */
    private void initXyPaint() {
        xyPaint.setStrokeWidth(2);
        xyPaint.setColor(Color.parseColor("#b6b6b6"));
    }

    private Paint linePaint = new Paint();//折线画笔

    /**
     * 初始化坐标点画笔
     */
    private void initPointPaint() {
        pointPaint.setStrokeWidth(1);
        pointPaint.setColor(Color.parseColor("#ff2366"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);

        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.parseColor("#56b2ba"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
    }

    /**
     * 初始化坐标点文本画笔
     */
    private void initPointtextPaint() {
        pointtextPaint.setColor(Color.parseColor("#F2C62C"));
        pointtextPaint.setTextSize(textSize);
    }


    /**
     * delaty 0 maps to six days ago and delaty 6 maps to today, so looping i from 0 to 6 puts
     * today at the right end.
     */
    private String getWeek(int delaty) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, delaty - 6); //delaty 向前走几天
        int day_week = calendar.get(Calendar.DAY_OF_WEEK);
        return weekShow[day_week - 1];
    }

    /**
     * delaty 11 maps to the current month and lower values count back. The result is the 1-based
     * month number as text, for example "3" for March.
     */
    private String getMonth(int delaty) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, delaty - 11); //delaty 向前走几个月
        int day_week = calendar.get(Calendar.MONTH) + 1;
        return "" + day_week;
    }

    private void drawWeek(Canvas canvas) {
        frameOfAxes.setFOA_X(margin_left);
        frameOfAxes.setFOA_Y(height - margin_bottom);
        //x轴重数
        frameOfAxes.setFOA_XMax(XMax);
        //y轴重数
        frameOfAxes.setFOA_YMax((float) 5);
        origin_x = frameOfAxes.getFOA_X();
        origin_y = frameOfAxes.getFOA_Y();
        max_x = frameOfAxes.getFOA_XMax();
        max_y = frameOfAxes.getFOA_YMax();
        //x轴间隔
        frameOfAxes.setFOA_XMargin((float) ((width - origin_x) / (max_x - 1 + (max_x < 10 ? 0.5 : 1))));
        //y轴间隔
        frameOfAxes.setFOA_YMargin((float) (origin_y / (max_y + 0.5)));
        delt_x = frameOfAxes.getFOA_XMargin();
        delt_y = frameOfAxes.getFOA_YMargin();

        System.err.println(origin_x + "==" + origin_y);

        //绘制轴
        //x
        canvas.drawLine(origin_x, origin_y, width, origin_y, xyPaint);
        //y
        canvas.drawLine(origin_x, origin_y, origin_x, 0, xyPaint);
        String s = "" + weekShow[0];
        Rect rect = new Rect();
        // Bounds are measured once from "周日" and reused for every label, since each weekShow entry
        // has the same two-character length.
        textPaint.getTextBounds(s, 0, s.length(), rect);
        for (int i = 0; i < max_x; i++) {
            s = "" + getWeek(i);
            canvas.drawText(s, origin_x + delt_x * i - rect.centerX(), origin_y + (rect.bottom - rect.top) + 10, textPaint);
            {
                Path path = new Path();
                //画线
                path.moveTo(origin_x + delt_x * i, origin_y);
                path.lineTo(origin_x + delt_x * i, origin_y - delt_y * max_y);
                canvas.drawPath(path, xygridPaint);
            }
        }
        Path path = new Path();
        pointPaint.setStyle(Paint.Style.FILL);
        if (list == null)//LIST没被赋值是空，不能遍历
            return;
        for (int i = 0; i < list.size(); i++) {//画折线
            LineChartCircleInfo lineChartBean = list.get(i);
            float circleX = origin_x + (lineChartBean.getCircleX() - 1) * delt_x;
            float circleY = origin_y - (lineChartBean.getCircleY() - 0) * delt_y;
            if (i == 0) {
                path.moveTo(circleX, circleY);
            } else {
                path.lineTo(circleX, circleY);
            }
        }
        // The polyline is drawn before the dots so the dots stay on top of it.
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < list.size(); i++) {//画坐标点
            LineChartCircleInfo lineChartBean = list.get(i);
            //绘制点
            float circleX = origin_x + (lineChartBean.getCircleX() - 1) * delt_x;
            float circleY = origin_y - (lineChartBean.getCircleY() - 0) * delt_y;
            canvas.drawCircle(circleX, circleY, 8, pointPaint);
        }
    }
}
