package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The editable layer of the eraser: an ImageView over an editable copy of its picture. Modes: 0 no
 * tool, 1 erase, 2 auto (flood fill within the threshold), 3 lasso, 4 restore, 5 display only.
 * The brush acts offset pixels above the finger; undo and redo step through snapshots.
 */
public class MaskEditorView extends ImageView
{
	public interface ActionListener
	{
		void onAction(int mode);
	}
	
	public interface UndoRedoListener
	{
		void onUndoAvailable(boolean available);
		
		void onRedoAvailable(boolean available);
	}
	
	private Bitmap original;
	private Bitmap bitmap;
	private Canvas canvas;
	private final List<Bitmap> history = new ArrayList<Bitmap>();
	private int step;
	private int mode;
	private boolean touchEnabled;
	private int radius;
	private int offset;
	// The bar under the auto tool shows progress 20, that is threshold 30, until it is moved.
	private int threshold = 30;
	private float scale = 1;
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path lassoPath = new Path();
	private boolean fingerDown;
	private float lastX, lastY;
	private ActionListener actionListener;
	private UndoRedoListener undoRedoListener;
	
	public MaskEditorView(Context context)
	{
		super(context);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		restorePaint.setStrokeCap(Paint.Cap.ROUND);
		guidePaint.setStyle(Paint.Style.STROKE);
		guidePaint.setColor(Color.RED);
		guidePaint.setStrokeWidth(3);
	}
	
	/**
	 * Shows an editable copy of bm and keeps bm as the original that restore brings back.
	 */
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		original = bm;
		bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
		// A photo without alpha (JPEG) must still show and save its erased parts as transparent.
		bitmap.setHasAlpha(true);
		canvas = new Canvas(bitmap);
		restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		history.clear();
		history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
		step = 0;
		super.setImageBitmap(bitmap);
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public void setTouchEnabled(boolean enabled)
	{
		touchEnabled = enabled;
	}
	
	public void setRadius(int radius)
	{
		this.radius = radius;
	}
	
	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	public int getOffset()
	{
		return offset;
	}
	
	public void setThreshold(int threshold)
	{
		this.threshold = threshold;
	}
	
	/**
	 * The zoom of the parent: brush radius and offset are divided by it to keep their size on
	 * screen.
	 */
	public void updateScale(float scale)
	{
		this.scale = scale;
	}
	
	public void setActionListener(ActionListener listener)
	{
		actionListener = listener;
	}
	
	public void setUndoRedoListener(UndoRedoListener listener)
	{
		undoRedoListener = listener;
	}
	
	/**
	 * A copy of the edited picture at the bitmap's size, erased parts transparent.
	 */
	public Bitmap getFinalBitmap()
	{
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
	
	/**
	 * Maps bitmap pixels to view pixels: the image matrix, after the drawable's density scaling.
	 */
	private Matrix bitmapToView()
	{
		Drawable d = getDrawable();
		Matrix m = new Matrix(getImageMatrix());
		m.preScale((float) d.getIntrinsicWidth() / bitmap.getWidth(), (float) d.getIntrinsicHeight() / bitmap.getHeight());
		return m;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!touchEnabled || mode < 1 || mode > 4)
		{
			return false;
		}
		Matrix inverse = new Matrix();
		bitmapToView().invert(inverse);
		// The brush acts offset screen pixels above the finger.
		float[] p = {event.getX(), event.getY() - offset / scale};
		inverse.mapPoints(p);
		float r = radius / scale;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			fingerDown = true;
			if (mode == 3)
			{
				lassoPath.reset();
				lassoPath.moveTo(p[0], p[1]);
			}
			else
			{
				lastX = p[0];
				lastY = p[1];
			}
		}
		if (mode == 3 && action != MotionEvent.ACTION_DOWN)
		{
			lassoPath.lineTo(p[0], p[1]);
		}
		if (mode == 1 || mode == 4)
		{
			Paint paint = mode == 1 ? clearPaint : restorePaint;
			paint.setStrokeWidth(2 * r);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(p[0], p[1], r, paint);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(lastX, lastY, p[0], p[1], paint);
		}
		lastX = p[0];
		lastY = p[1];
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			fingerDown = false;
			if (mode == 2)
			{
				floodFill((int) p[0], (int) p[1]);
			}
			if (mode == 3)
			{
				lassoPath.close();
				notifyAction(5);
			}
			else
			{
				commit(mode);
			}
		}
		invalidate();
		return true;
	}
	
	/**
	 * Makes transparent the region connected to (x, y) whose colour is within the threshold of
	 * that pixel's, channel by channel.
	 */
	private void floodFill(int x, int y)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (x < 0 || y < 0 || x >= w || y >= h)
		{
			return;
		}
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int seed = pixels[y * w + x];
		boolean[] seen = new boolean[w * h];
		int[] stack = new int[w * h];
		int top = 0;
		stack[top++] = y * w + x;
		seen[y * w + x] = true;
		while (top > 0)
		{
			int i = stack[--top];
			int c = pixels[i];
			if (Math.abs(Color.alpha(c) - Color.alpha(seed)) > threshold || Math.abs(Color.red(c) - Color.red(seed)) > threshold
					|| Math.abs(Color.green(c) - Color.green(seed)) > threshold || Math.abs(Color.blue(c) - Color.blue(seed)) > threshold)
			{
				continue;
			}
			pixels[i] = Color.TRANSPARENT;
			int px = i % w;
			int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w};
			for (int n : next)
			{
				if (n >= 0 && n < w * h && !seen[n])
				{
					seen[n] = true;
					stack[top++] = n;
				}
			}
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}
	
	/**
	 * Clears the inside (true) or the outside (false) of the closed lasso, then reports action 3.
	 */
	public void lassoCut(boolean inside)
	{
		if (lassoPath.isEmpty())
		{
			return;
		}
		lassoPath.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
		clearPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(lassoPath, clearPaint);
		lassoPath.reset();
		commit(3);
		invalidate();
	}
	
	/**
	 * Stores the picture as a new step, dropping the steps that were undone, and reports the
	 * action.
	 */
	private void commit(int action)
	{
		while (history.size() > step + 1)
		{
			history.remove(history.size() - 1);
		}
		history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
		step++;
		notifyUndoRedo();
		notifyAction(action);
	}
	
	public void undo()
	{
		if (step > 0)
		{
			showStep(step - 1);
		}
	}
	
	public void redo()
	{
		if (step < history.size() - 1)
		{
			showStep(step + 1);
		}
	}
	
	private void showStep(int s)
	{
		step = s;
		bitmap.eraseColor(Color.TRANSPARENT);
		canvas.drawBitmap(history.get(s), 0, 0, null);
		notifyUndoRedo();
		invalidate();
	}
	
	private void notifyUndoRedo()
	{
		if (undoRedoListener != null)
		{
			undoRedoListener.onUndoAvailable(step > 0);
			undoRedoListener.onRedoAvailable(step < history.size() - 1);
		}
	}
	
	private void notifyAction(int action)
	{
		if (actionListener != null)
		{
			actionListener.onAction(action);
		}
	}
	
	/**
	 * Over the picture: the lasso being drawn or waiting for a cut, and the brush where it acts
	 * while a finger is down.
	 */
	@Override
	protected void onDraw(Canvas viewCanvas)
	{
		super.onDraw(viewCanvas);
		if (bitmap == null)
		{
			return;
		}
		viewCanvas.save();
		viewCanvas.concat(bitmapToView());
		viewCanvas.drawPath(lassoPath, guidePaint);
		if (fingerDown && mode != 3)
		{
			viewCanvas.drawCircle(lastX, lastY, radius / scale, guidePaint);
		}
		viewCanvas.restore();
	}
}
