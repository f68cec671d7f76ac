package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.Deque;

import smart.app.studio.backgroundremover.MainActivity;

/**
 * The picture of a layer. While the eraser is enabled, a drag makes the pixels under the finger
 * transparent with a brush whose radius is MainActivity.clearSeek's progress; each stroke can be
 * undone and redone. While it is not enabled, touches go on to the layer.
 */
public class EraserImageView extends ImageView
{
	private final Paint brush = new Paint();
	private final Deque<Bitmap> undoStack = new ArrayDeque<Bitmap>();
	private final Deque<Bitmap> redoStack = new ArrayDeque<Bitmap>();
	private boolean eraserEnabled;
	private Canvas canvas;
	private float lastX, lastY;

	public EraserImageView(Context context)
	{
		super(context);
		brush.setAntiAlias(true);
		brush.setStyle(Paint.Style.STROKE);
		brush.setStrokeCap(Paint.Cap.ROUND);
		brush.setStrokeJoin(Paint.Join.ROUND);
		brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setEraserEnabled(boolean enabled)
	{
		eraserEnabled = enabled;
	}

	public boolean isEraserEnabled()
	{
		return eraserEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!eraserEnabled)
		{
			return false;
		}
		// Touch points and the brush are mapped from the view into the bitmap.
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		float[] point = { event.getX(), event.getY() };
		inverse.mapPoints(point);
		brush.setStrokeWidth(2 * inverse.mapRadius(MainActivity.clearSeek.getProgress()));
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// Each stroke draws on a fresh copy, so the bitmap before it stays as its undo step.
			Bitmap shown = currentBitmap();
			undoStack.push(shown);
			redoStack.clear();
			Bitmap copy = shown.copy(Bitmap.Config.ARGB_8888, true);
			canvas = new Canvas(copy);
			setImageBitmap(copy);
			canvas.drawPoint(point[0], point[1], brush);
			break;
		case MotionEvent.ACTION_MOVE:
			canvas.drawLine(lastX, lastY, point[0], point[1], brush);
			break;
		case MotionEvent.ACTION_UP:
			MainActivity.startTutorialPhase();
			break;
		}
		lastX = point[0];
		lastY = point[1];
		invalidate();
		return true;
	}

	public void undo()
	{
		step(undoStack, redoStack);
	}

	public void redo()
	{
		step(redoStack, undoStack);
	}

	/**
	 * Shows the latest bitmap of from, keeping the one shown now in to.
	 */
	private void step(Deque<Bitmap> from, Deque<Bitmap> to)
	{
		if (!from.isEmpty())
		{
			to.push(currentBitmap());
			setImageBitmap(from.pop());
		}
	}

	private Bitmap currentBitmap()
	{
		return ((BitmapDrawable) getDrawable()).getBitmap();
	}
}
