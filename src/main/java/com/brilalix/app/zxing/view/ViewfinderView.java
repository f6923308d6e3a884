package com.brilalix.app.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixdario.uaf.offlineauth.CameraManager;
import com.google.zxing.ResultPoint;
import com.ncb.com.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the corner marks,
 * hint text and result points.
 * 
 */
public final class ViewfinderView
  extends View
{
  
  /**
   * Set on the first draw that has a framing rect, so scanLineY and frameBottom are seeded only
   * once. Nothing here clears it, so a later change of rect does not reseed them.
   */
  boolean initialized;
  
  /**
   * Static, so all instances share it, and each constructor overwrites it with its own context's
   * density.
   */
  private static float density;
  
  private Context context;
  
  private final int maskColor;
  
  private final int resultColor;
  
  private final int resultPointColor;
  
  private int scanLineY;
  
  private int frameBottom;
  
  private Collection<ResultPoint> possibleResultPoints;
  
  private Collection<ResultPoint> lastResultPoints;
  
  private Paint paint;
  
  private Bitmap resultBitmap;
  
  /**
   * 四个边角对应的长度
   */
  private int cornerLength;
  
  /**
   * 描述信息
   */
  private int hintTextId;
  
  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    
    // At density 3.0, for example, corner marks are 45 px long, hint text is 48 px, and the hint
    // baseline sits 150 px below the frame.
    density = context.getResources().getDisplayMetrics().density;
    
    // 将dp转换成像素
    cornerLength = (int)(15 * density);
    
    // Initialize these once for performance rather than calling them every
    // time in onDraw().
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    // Replaced by a fresh set on each draw that finds points, so each batch of points is shown for
    // one frame only.
    possibleResultPoints = new HashSet<ResultPoint>(5);
    hintTextId = R.string.scan_tips;
  }
  
  public void setHintTextId(int hintTextId)
  {
    this.hintTextId = hintTextId;
  }
  
  @Override
  public synchronized void onDraw(Canvas canvas)
  {
    // With no framing rect, nothing is drawn and no redraw is posted, so the view stays blank
    // until something else invalidates it.
    Rect frame = CameraManager.getInstance()
      .getFramingRect();
    if (frame == null)
    {
      return;
    }
    if (!initialized)
    {
      initialized = true;
      scanLineY = frame.top;
      frameBottom = frame.bottom;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    
    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // Used as a pixel inset: the inner edges of the left, right and bottom mask strips, and all
    // corner marks, move inward by this amount. The top strip is not inset.
    int cameraState = CameraManager.getCameraState();
    canvas.drawRect(0, 0, width, frame.top, paint);
    // With an inset of 0, the +1 leaves column frame.right and row frame.bottom unmasked; a frame
    // spanning 100..400 puts the right strip's start at 401.
    canvas.drawRect(0, frame.top, frame.left + cameraState, frame.bottom + 1
      - cameraState, paint);
    canvas.drawRect(frame.right + 1 - cameraState, frame.top, width,
      frame.bottom + 1 - cameraState, paint);
    canvas.drawRect(0, frame.bottom + 1 - cameraState, width, height, paint);
    
    if (resultBitmap != null)
    {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    }
    else
    {
      
      paint.setColor(Color.RED);
      // Each corner is an L made of two bars, 5 px thick and cornerLength long, drawn inside the
      // inset frame.
      canvas.drawRect(frame.left + cameraState, frame.top, frame.left
        + cameraState + cornerLength, frame.top + 5, paint);
      canvas.drawRect(frame.left + cameraState, frame.top, frame.left
        + cameraState + 5, frame.top + cornerLength, paint);
      canvas.drawRect(frame.right - cameraState - cornerLength, frame.top,
        frame.right - cameraState, frame.top + 5, paint);
      canvas.drawRect(frame.right - cameraState - 5, frame.top, frame.right
        - cameraState, frame.top + cornerLength, paint);
      canvas.drawRect(frame.left + cameraState, frame.bottom - cameraState - 5,
        frame.left + cameraState + cornerLength, frame.bottom - cameraState,
        paint);
      canvas.drawRect(frame.left + cameraState,
        frame.bottom - cameraState - cornerLength, frame.left + cameraState + 5,
        frame.bottom - cameraState, paint);
      canvas.drawRect(frame.right - cameraState - cornerLength, frame.bottom
        - cameraState - 5, frame.right - cameraState, frame.bottom
        - cameraState, paint);
      canvas.drawRect(frame.right - cameraState - 5, frame.bottom
        - cameraState - cornerLength, frame.right - cameraState, frame.bottom
        - cameraState, paint);
      
      // 下移扫描线
      scanLineY += 5;
      // Wraps back to the top once the frame bottom is reached; the line moves 5 px per frame,
      // with redraws posted every 10 ms.
      if (scanLineY >= frame.bottom)
      {
        scanLineY = frame.top;
      }
      
      paint.setColor(Color.WHITE);
      paint.setTextSize(16 * density);
      // The family name is rebuilt from decodeChars on every frame.
      paint.setTypeface(Typeface.create(new String(decodeChars(464624575 - -1636716473
        - 23))
        .intern(), Typeface.BOLD));
      
      // Looked up on every draw, so a setHintTextId call shows on the next frame.
      String hinString = context.getString(hintTextId); 
      
      // Centred on the canvas width, not the frame, with the baseline 50 dp below the frame's
      // bottom edge.
      canvas.drawText(hinString, (width - (float) paint.measureText(hinString)) / 2,
        frame.bottom + 50 * density, paint);
      
      // Points that the decoder thread reports while drawing wait for the draw and go into the
      // new set. The drawn ones become lastResultPoints, and a frame with no points sets it to null.
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastResultPoints;
      if (currentPossible.isEmpty())
      {
        lastResultPoints = null;
      }
      else
      {
        possibleResultPoints = new HashSet<ResultPoint>(5);
        lastResultPoints = currentPossible;
        paint.setAlpha(255);
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentPossible)
        {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
            6.0f, paint);
        }
      }
      if (currentLast != null)
      {
        paint.setAlpha(127);
        paint.setColor(resultPointColor);
      }
      // Request another update at the animation interval, repainting only
      // the framing rect, not the entire viewfinder mask.
      postInvalidateDelayed(10L, frame.left, frame.top, frame.right,
        frame.bottom);
    }
  }
  
  public void clearResultBitmap()
  {
    resultBitmap = null;
    invalidate();
  }
  
  /**
   * Coordinates are treated as relative to the frame, because onDraw offsets them by frame.left
   * and frame.top. Called on the decoder thread, so it locks the view as onDraw does.
   */
  public synchronized void addPossibleResultPoint(ResultPoint point)
  {
    possibleResultPoints.add(point);
  }
  
  /**
   * Slot 2 comes from the key, and every other slot derives from one set before it, so the
   * assignment order must stay. The char cast keeps only the low 16 bits.
   */
  private static char[] decodeChars(int key)
  {
    char[] data = new char[6];
    data[2] = (char) (0xffffeb12 ^ key);
    data[5] = (char) (data[2] ^ 0x1e);
    data[4] = (char) (data[5] ^ 8);
    data[3] = (char) (data[4] ^ 0x11);
    data[1] = (char) (data[3] ^ 0xd);
    data[0] = (char) (data[1] ^ 0x2a);
    return data;
  }
}
