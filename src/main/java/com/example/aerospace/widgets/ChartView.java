/*
 * Draws a line chart on an Android view: two axes with arrowheads, a dashed grid, axis labels, and
 * dots joined by a polyline for each LineChartCircleInfo in the list. onMeasure stores the view
 * size, and nothing is drawn until both sides are non-zero. onDraw hands off to drawWeek when XMax
 * is 7, which labels columns with the weekdays of the last seven days ending today; otherwise
 * columns are numbered 1..XMax. Both paths write the axis geometry into a FrameOfAxes, read it
 * back into the origin, max and step fields, and then map each point onto that grid. setList and
 * setinvalidate redraw at once, while margin and XMax changes only take effect on the next draw.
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

public class ChartView extends View{
    private float margin_left = 40;
    private float margin_bottom = 40;
    private int width;
    private int height;

    private Paint xyPaint = new Paint();
    private Paint xygridPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint pointtextPaint = new Paint();

    private float origin_x;

    private float origin_y;

    private float max_x;

    private float max_y;

    /**
     * Pixel distance between neighbouring columns, recomputed on every draw from the current width
     * and XMax.
     */
    private float delt_x;

    private float delt_y;

    /**
     * Half-size of each axis arrowhead; initData replaces this with a quarter of the margin.
     */
    private float triangle_delt = 10;

    private float textSize;

    private FrameOfAxes frameOfAxes = new FrameOfAxes();

    /**
     * Number of columns; the value 7 also switches drawing to weekday labels.
     */
    private int XMax = 7;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) maps to element 0.
     */
    private String[] weekShow = new String[]{"周日","周一","周二","周三","周四","周五","周六"};

    private List<LineChartCircleInfo> list;

    public ChartView(Context context) {
        super(context);
        // initData must run before initTextPaint and initPointtextPaint, because they read
        // textSize.
        initData();
        initXygridPaint();
        initTextPaint();
        initXyPaint();
        initPointPaint();
        initPointtextPaint();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initXygridPaint();
        initTextPaint();
        initXyPaint();
        initPointPaint();
        initPointtextPaint();
    }

    public void setXYMargin(float x , float y){
        margin_left = x ;
        margin_bottom = y;
    }

    public void setXMax(int max){
        XMax = max;
    }

    /**
     * The list is kept by reference and read again on each redraw.
     */
    public void setList(List<LineChartCircleInfo> list) {
        this.list = list;
        invalidate();
    }

    public void setinvalidate(){
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until onMeasure has recorded a size.
        if(width == 0 || height == 0){
            return;
        }
        if(XMax == 7){
            drawWeek(canvas);
            return;
        }
        frameOfAxes.setFOA_X(margin_left);
        frameOfAxes.setFOA_Y(height - margin_bottom);
        frameOfAxes.setFOA_XMax(XMax);
        frameOfAxes.setFOA_YMax(5);

        origin_x = frameOfAxes.getFOA_X();

        origin_y = frameOfAxes.getFOA_Y();

        max_x = frameOfAxes.getFOA_XMax();

        max_y = frameOfAxes.getFOA_YMax();

        // Leaves half a step of space after the last column, or a full step when there are 10 or
        // more columns. Example: width 1080, origin 40, 7 columns gives 1040/6.5 = 160, so the
        // last column sits at 1000, 80 px before the arrowhead.
        frameOfAxes.setFOA_XMargin((float) ((width - origin_x)/((max_x-1)+(max_x>=10f?1f:0.5))));

        // Five rows plus half a step of space. Example: origin_y 560 gives a step of about 101.8,
        // so the top grid line sits near y=51, below the arrowhead at y=0.
        frameOfAxes.setFOA_YMargin((float) (origin_y/(max_y + 0.5)));

        delt_x = frameOfAxes.getFOA_XMargin();

        delt_y = frameOfAxes.getFOA_YMargin();

        System.err.println(origin_x +"=="+origin_y);

        //坐标系
        canvas.drawLine(origin_x,origin_y,width,origin_y,xyPaint);

        canvas.drawLine(origin_x,origin_y,origin_x,0,xyPaint);

        canvas.drawLine(width,origin_y,width - triangle_delt,origin_y - triangle_delt,xyPaint);

        canvas.drawLine(width,origin_y,width - triangle_delt,origin_y + triangle_delt,xyPaint);

        canvas.drawLine(origin_x,0,origin_x - triangle_delt,0+triangle_delt,xyPaint);

        canvas.drawLine(origin_x,0,origin_x + triangle_delt,0+triangle_delt,xyPaint);

        //x轴
        Rect r = new Rect();

        for (int i = 0; i < max_x; i++){
            textPaint.getTextBounds(i+1+"",0,(i+1+"").length(),r);
            // Centres each label on its column and places its baseline one text height plus 10 px
            // below the x axis.
            canvas.drawText(i+1+"",origin_x+i*delt_x - r.centerX(),origin_y + (r.bottom - r.top)+10,textPaint);
            Path xyGridPath = new Path();
            xyGridPath.moveTo(origin_x+i*delt_x,origin_y);
            xyGridPath.lineTo(origin_x + i * delt_x,origin_y - delt_y * max_y);
            canvas.drawPath(xyGridPath,xygridPaint);
        }
        //y轴
        for (int i = 1; i <= max_y; i++){
            textPaint.getTextBounds("5",0,"5".length(),r);
            // Bounds of "5" right-align the digits 10 px left of the axis; centerY is negative
            // relative to the baseline, so subtracting it centres the digit vertically on the grid
            // line.
            canvas.drawText(i+0+"",origin_x - r.right-10,origin_y - (i+0)*delt_y - r.centerY(),textPaint);
            Path xyGridPath = new Path();
            xyGridPath.moveTo(origin_x,origin_y - delt_y * i);
            // Horizontal grid lines extend one full column step past the last column.
            xyGridPath.lineTo(origin_x + delt_x * max_x,origin_y - delt_y * i);
            canvas.drawPath(xyGridPath,xygridPaint);
        }

        // point text
        Path pointPath = new Path();
        pointPaint.setStyle(Paint.Style.FILL);
        // With no list, only the axes and grid are drawn.
        if (list == null) return;
        for (int i =0; i < list.size(); i++){
            LineChartCircleInfo point = list.get(i);
            // circleX is 1-based (1 lands on the y axis), and circleY counts row steps above the x
            // axis: a value of 3 sits 3*delt_y up.
            float x = origin_x+(point.getCircleX()-1) * delt_x;
            float y = origin_y - (point.getCircleY()-0) * delt_y;
            canvas.drawCircle(x,y,8,pointPaint);
            canvas.drawText(point.getCircleY()+"",x-10,y + 25,pointtextPaint);
            // The first point starts the path and each later point adds a segment, so points join
            // in list order, not sorted by x.
            if (i == 0) pointPath.moveTo(x,y);
            else pointPath.lineTo(x,y);
        }
        // Stroke style draws the path as a line instead of a filled shape; the fill style is set
        // again before the next set of dots.
        pointPaint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(pointPath,pointPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size directly, so in AT_MOST mode this is the upper bound, not the size
        // passed to super.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    private void initData(){
        // Replaces the field defaults, so both margins come from the same dimension resource.
        margin_left = margin_bottom = getResources().getDimensionPixelSize(R.dimen.chart_view_xy_point);
        triangle_delt = margin_bottom/4f;
        textSize = getResources().getDimensionPixelSize(R.dimen.chart_view_text_size);
    }

    private void initXygridPaint(){
        // Dashes alternate 4 px on and 4 px off.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{4,4,4,4},1);
        xygridPaint.setStyle(Paint.Style.STROKE);
        xygridPaint.setStrokeWidth(1);
        xygridPaint.setColor(Color.parseColor("#DDDDDD"));
        xygridPaint.setPathEffect(dashPathEffect);
    }

    private void initTextPaint(){
        textPaint.setTextSize(textSize);
    }

    private void initXyPaint(){
        xyPaint.setStrokeWidth(2);
        xyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    private void initPointPaint(){
        pointPaint.setStrokeWidth(1);
        pointPaint.setColor(Color.parseColor("#5AB1B6"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
    }

    private void initPointtextPaint(){
        pointtextPaint.setColor(Color.parseColor("#F2C62C"));
        pointtextPaint.setTextSize(textSize);
    }

    /**
     * Returns the weekday name for d days into a window ending today: d=6 is today and d=0 is six
     * days ago.
     */
    private String getWeek(int d){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR,d-6);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        String message = weekShow[w-1];
        return message;
    }

    /**
     * Returns the month number 1-12 that lies m-11 months from now, so m=11 is the current month.
     */
    private String getMonth(int m){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH,m-11);
        return (calendar.get(Calendar.MONTH)+1)+"";
    }

    /**
     * Lays out the same geometry as onDraw; only the x labels differ.
     */
    private void drawWeek(Canvas canvas){
        frameOfAxes.setFOA_X(margin_left);
        frameOfAxes.setFOA_Y(height - margin_bottom);
        frameOfAxes.setFOA_XMax(XMax);
        frameOfAxes.setFOA_YMax(5);

        origin_x = frameOfAxes.getFOA_X();

        origin_y = frameOfAxes.getFOA_Y();

        max_x = frameOfAxes.getFOA_XMax();

        max_y = frameOfAxes.getFOA_YMax();

        frameOfAxes.setFOA_XMargin((float) ((width - origin_x)/((max_x-1)+(max_x>=10f?1f:0.5))));

        frameOfAxes.setFOA_YMargin((float) (origin_y/(max_y + 0.5)));

        delt_x = frameOfAxes.getFOA_XMargin();

        delt_y = frameOfAxes.getFOA_YMargin();

        System.err.println(origin_x +"=="+origin_y);

        //坐标系
        canvas.drawLine(origin_x,origin_y,width,origin_y,xyPaint);

        canvas.drawLine(origin_x,origin_y,origin_x,0,xyPaint);

        canvas.drawLine(width,origin_y,width - triangle_delt,origin_y - triangle_delt,xyPaint);

        canvas.drawLine(width,origin_y,width - triangle_delt,origin_y + triangle_delt,xyPaint);

        canvas.drawLine(origin_x,0,origin_x - triangle_delt,0+triangle_delt,xyPaint);

        canvas.drawLine(origin_x,0,origin_x + triangle_delt,0+triangle_delt,xyPaint);

        //x轴
        Rect r = new Rect();

        // Bounds are measured once from the first name, and since every name in weekShow has equal
        // length, the same centring offset serves all columns.
        textPaint.getTextBounds(weekShow[0],0,weekShow[0].length(),r);

        for (int i = 0; i < max_x; i++){
            canvas.drawText(getWeek(i)+"",origin_x+i*delt_x - r.centerX() ,origin_y + (r.bottom - r.top)+10,textPaint);
            Path xyGridPath = new Path();
            xyGridPath.moveTo(origin_x+i*delt_x,origin_y);
            xyGridPath.lineTo(origin_x + i * delt_x,origin_y - delt_y * max_y);
            canvas.drawPath(xyGridPath,xygridPaint);
        }
        //y轴
        Rect y = new Rect();
        textPaint.getTextBounds("5",0,"5".length(),y);

        for (int i = 1; i <= max_y; i++){
            canvas.drawText(i+0+"",origin_x - y.right-10,origin_y - (i+0)*delt_y - y.centerY(),textPaint);
            Path xyGridPath = new Path();
            xyGridPath.moveTo(origin_x,origin_y - delt_y * i);
            xyGridPath.lineTo(origin_x + delt_x * max_x,origin_y - delt_y * i);
            canvas.drawPath(xyGridPath,xygridPaint);
        }

        // point text
        Path pointPath = new Path();
        pointPaint.setStyle(Paint.Style.FILL);
        if (list == null) return;
        // Points are placed exactly as in onDraw, with circleX 1 falling on the oldest day's
        // column.
        for (int i =0; i < list.size(); i++){
            LineChartCircleInfo point = list.get(i);
            float x = origin_x+(point.getCircleX()-1) * delt_x;
            float ys = origin_y - (point.getCircleY()-0) * delt_y;
            canvas.drawCircle(x,ys,8,pointPaint);
            canvas.drawText(point.getCircleY()+"",x-10,ys + 25,pointtextPaint);
            if (i == 0) pointPath.moveTo(x,ys);
            else pointPath.lineTo(x,ys);
        }
        pointPaint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(pointPath,pointPaint);
    }
}
