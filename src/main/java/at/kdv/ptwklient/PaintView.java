/*
 * Provides a drawing surface that keeps one Path per pen (black, red, blue, and a wide white
 * eraser) plus a path for ruled lines, and paints them over an optional background bitmap.
 * onTouchEvent appends each touch to the path that matches the colour set by setcolor or rewind.
 * onDraw repaints in a fixed order: white, then the bitmap, the lines, and the four pen paths, so
 * white eraser strokes cover everything painted before them. Strokes stay as paths until the owner
 * flattens the view into bitmapint and calls setcolor while radierer is 1, which clears them.
 */
package at.kdv.ptwklient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PaintView extends View {

    /**
     * The owner sets this to 1 when eraser mode starts. setcolor resets it to 0 after clearing the
     * paths.
     */
    public int radierer;
    private Path path = new Path();
    private Path pathlines = new Path();
    private Path pathred=new Path();
    private Path pathblue=new Path();
    private Path pathwhite=new Path();
    private  Paint brush = new Paint();
    private  Paint brushlines = new Paint();
    private  Paint brushred=new Paint();
    private  Paint brushblue=new Paint();
    private  Paint brushwhite=new Paint();
    private Canvas canvasint = new Canvas();
    /**
     * Only BLACK, RED, BLUE and WHITE route touches to a path. Any other value makes onTouchEvent
     * ignore the stroke.
     */
    private int selcColor = Color.BLACK;
    /**
     * 0 hides the ruled lines and 1 shows them. The owner flips it before calling zeilen().
     */
    public int zeilen=0;
    /**
     * Background picture painted beneath all paths; null means no background.
     */
    public Bitmap bitmapint;
    public ViewGroup.LayoutParams params;



    public PaintView(Context context) {
        super(context);
        brush.setAntiAlias(true);
        brush.setColor(Color.BLACK);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeJoin(Paint.Join.ROUND);
        // A stroke width of 0 draws one-pixel hairlines regardless of canvas scale. Every pen uses
        // it except the white eraser, which is 20 wide.
        brush.setStrokeWidth(0);

        brushlines.setAntiAlias(true);
        brushlines.setColor(Color.BLUE);
        brushlines.setStyle(Paint.Style.STROKE);
        brushlines.setStrokeJoin(Paint.Join.ROUND);
        brushlines.setStrokeWidth(0);

        brushred.setAntiAlias(true);
        brushred.setColor(Color.RED);
        brushred.setStyle(Paint.Style.STROKE);
        brushred.setStrokeJoin(Paint.Join.ROUND);
        brushred.setStrokeWidth(0);

        brushblue.setAntiAlias(true);
        brushblue.setColor(Color.BLUE);
        brushblue.setStyle(Paint.Style.STROKE);
        brushblue.setStrokeJoin(Paint.Join.ROUND);
        brushblue.setStrokeWidth(0);

        brushwhite.setAntiAlias(true);
        brushwhite.setColor(Color.WHITE);
        brushwhite.setStyle(Paint.Style.STROKE);
        brushwhite.setStrokeJoin(Paint.Join.ROUND);
        brushwhite.setStrokeWidth(20f);

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        //Set Layoutparams
        params = new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pointX = event.getX();
        float pointY = event.getY();
        // ACTION_DOWN starts a new subpath and returns true, so the view keeps receiving the
        // gesture. ACTION_MOVE extends the path and falls through to postInvalidate. ACTION_UP and
        // every other action return false without a redraw. Only one block can match, because
        // selcColor holds a single value.
        if (selcColor==Color.BLACK)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(pointX, pointY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(pointX, pointY);
                    break;
                default:return false;
            }
        }
        if (selcColor==Color.RED)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    pathred.moveTo(pointX, pointY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    pathred.lineTo(pointX, pointY);
                    break;
                default:return false;
            }
        }
        if (selcColor==Color.BLUE)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    pathblue.moveTo(pointX, pointY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    pathblue.lineTo(pointX, pointY);
                    break;
                default:return false;
            }
        }
        if (selcColor==Color.WHITE)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    pathwhite.moveTo(pointX, pointY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    pathwhite.lineTo(pointX, pointY);
                    break;
                default:return false;
            }
        }

        // Reached after a move or when no colour block matched. Returning false here does not end
        // the gesture, because ACTION_DOWN already returned true.
        postInvalidate();
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //Set Background white
        canvas.drawColor(Color.WHITE);

        //Bitmap zeichnen
        if(bitmapint!=null)canvas.drawBitmap(bitmapint, new Rect(0, 0, bitmapint.getWidth(), bitmapint.getHeight()),new Rect(0, 0, bitmapint.getWidth(), bitmapint.getHeight()), null);
        //Zeilen zeichnen
        canvas.drawPath(pathlines, brushlines);
        //Paths und Pens zeichnen
        canvas.drawPath(path, brush);
        canvas.drawPath(pathred, brushred);
        canvas.drawPath(pathblue, brushblue);
        // Painted last, so eraser strokes hide the bitmap, lines and coloured strokes under them.
        canvas.drawPath(pathwhite, brushwhite);

    }
    public void setcolor(int color)
    {
        // Leaving eraser mode discards every stroke path. The caller must already have copied the
        // view into bitmapint, or those strokes are lost.
        if (radierer==1)
        {
            radierer=0;
            path.reset();
            pathred.reset();
            pathblue.reset();
            pathwhite.reset();
        }
        selcColor=color;
    }
    public void rewind()
    {
        // Does not change radierer; the caller sets it.
        selcColor=Color.WHITE;
    }
    public void zeilen()
    {
        // Switching on adds 24 horizontal lines from x 10 to 1400, every 75 units starting at y
        // 75, so the last one is at 23*75+75 = 1800. Switching off resets the path, so turning the
        // lines on again does not stack duplicates.
        if (zeilen==0) pathlines.reset();
        else
        {
            brushlines.setColor(Color.BLUE);
            for (int i = 0; i < 24; i++) {
                pathlines.moveTo(10, (i * 75) + 75);
                pathlines.lineTo(1400, (i * 75) + 75);
            }
        }
        postInvalidate();
    }
    public void deltedrawing()
    {
        // Clears the strokes and the background bitmap. pathlines is kept, so ruled lines stay
        // visible.
        path.reset();
        pathred.reset();
        pathblue.reset();
        pathwhite.reset();
        bitmapint=null;
        // canvasint is the view's own canvas: the one handed to onDraw is only valid while it
        // runs. postInvalidate below shows the cleared view.
        canvasint.drawColor(Color.WHITE);
        canvasint.drawPath(path, brush);
        canvasint.drawPath(pathred, brushred);
        canvasint.drawPath(pathblue, brushblue);
        canvasint.drawPath(pathwhite, brushwhite);

        postInvalidate();

    }

}
