package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import unnamed.BitmapLoader;

/**
 * Shows the picture at the "uri" path and hands back the part marked by a drag, or the whole
 * picture when nothing was marked, through the static croppedBitmap.
 */
public class CropActivity1 extends Activity
{
	/**
	 * The result: MainActivity reads it on RESULT_OK instead of the returned intent.
	 */
	public static Bitmap croppedBitmap;
	private Bitmap bitmap;
	private CropImageView cropImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);
		bitmap = BitmapLoader.load(getIntent().getStringExtra("uri"));
		cropImage = (CropImageView) findViewById(R.id.crop_image);
		cropImage.setImageBitmap(bitmap);
		findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				croppedBitmap = cropMarked();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Maps the marked rectangle from view to bitmap coordinates through the inverse of the image
	 * matrix and cuts that part out. With no mark, or one of no area on the picture, the whole
	 * picture is returned.
	 */
	private Bitmap cropMarked()
	{
		if (cropImage.mark == null)
		{
			return bitmap;
		}
		RectF marked = new RectF(cropImage.mark);
		Matrix inverse = new Matrix();
		cropImage.getImageMatrix().invert(inverse);
		inverse.mapRect(marked);
		Rect part = new Rect();
		marked.round(part);
		if (!part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || part.isEmpty())
		{
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
	}

	/**
	 * Shows the picture and draws the rectangle that a drag marks, in view coordinates.
	 */
	public static class CropImageView extends ImageView
	{
		RectF mark;
		private float startX, startY;
		private final Paint paint = new Paint();

		public CropImageView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				startX = event.getX();
				startY = event.getY();
			}
			else
			{
				// sort() orders the corners, so a drag in any direction marks the same rectangle.
				mark = new RectF(startX, startY, event.getX(), event.getY());
				mark.sort();
			}
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			if (mark != null)
			{
				canvas.drawRect(mark, paint);
			}
		}
	}
}
