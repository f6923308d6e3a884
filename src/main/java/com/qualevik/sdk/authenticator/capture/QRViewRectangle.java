/*
 * Draws a white outline made of four L-shaped corner brackets inset from the view edges. The dp
 * sizes are converted to pixels once in init from the display density. The outline is built as one
 * Path on the first onDraw and reused on every later draw.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class QRViewRectangle extends View {

    /**
     * Built on the first onDraw from the size at that moment and never rebuilt, so later size
     * changes keep the old outline.
     */
    Path path;
    Paint paint;
    float strokeWidth;

    float density;
    /**
     * The margin is in dp; at density 2.0, marginX and marginY become 6 px.
     */
    final double ratioX = 3.0;
    final double ratioY = 3.0;
    int marginX;
    int marginY;

    int innerWidth;
    int innerHeight;

    /**
     * Each bracket arm is 20 dp long, which is 40 px at density 2.0.
     */
    int cornerLength;


    public QRViewRectangle(Context context) {
        super(context);
        init(context);
    }

    public QRViewRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QRViewRectangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){
        // Ensures that onDraw is called for this View.
        setWillNotDraw(false);

        paint = new Paint();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        density = metrics.density;

        marginX = (int) (ratioX *density);
        marginY = (int) (ratioY *density);


        cornerLength = (int) (20*density);

        strokeWidth = 3*density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);


        // Moves each corner point outward by this many pixels. At density 2.0 strokeWidth is 6, so
        // offset is round(3.5) = 4.
        int offset = Math.round((strokeWidth+1)/2);

        // Width and height are read here rather than in init, because the view has no size until
        // it is laid out.
        if(path == null) {

            innerWidth = getWidth() - marginX * 2;
            innerHeight = getHeight() - marginY * 2;

            path = new Path();
            // Each corner is one moveTo and two lineTo calls: start at one arm end, go to the
            // corner point, then go out along the other arm. The sign of offset on each axis
            // points away from the frame centre, and the arms stay cornerLength long.
            path.moveTo(marginX - offset, marginY + cornerLength - offset);
            path.lineTo(marginX - offset, marginY - offset);
            path.lineTo(marginX + cornerLength - offset, marginY - offset);

            path.moveTo(marginX + innerWidth - cornerLength + offset, marginY - offset);
            path.lineTo(marginX + innerWidth + offset, marginY - offset);
            path.lineTo(marginX + innerWidth + offset, marginY + cornerLength - offset);

            path.moveTo(marginX + innerWidth + offset, marginY + innerHeight - cornerLength + offset);
            path.lineTo(marginX + innerWidth + offset, marginY + innerHeight + offset);
            path.lineTo(marginX + innerWidth - cornerLength + offset, marginY + innerHeight + offset);

            path.moveTo(marginX + cornerLength - offset, marginY + innerHeight + offset);
            path.lineTo(marginX - offset, marginY +innerHeight + offset);
            path.lineTo(marginX - offset, marginY + innerHeight - cornerLength + offset);
        }

        // The paint is reset each time before the cached path is drawn.
        canvas.drawPath(path,paint);
    }
}
