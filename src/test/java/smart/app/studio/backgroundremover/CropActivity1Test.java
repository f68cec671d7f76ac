/*
 * Checks the cropping screen under Robolectric by writing an 80x60 picture in four coloured
 * quarters to the app cache and opening CropActivity1 with its path in the "uri" extra. It then
 * drags across the crop view and presses done. The tests read the result from the static
 * CropActivity1.croppedBitmap and judge it by its size and corner colours. Pressing done without a
 * drag must return the whole picture, and back must cancel.
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivity1Test
{
	private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

	/** Opens the cropper on an 80x60 picture whose four quarters have the colours above. */
	private CropActivity1 open() throws Exception
	{
		Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 80; x++)
		{
			for (int y = 0; y < 60; y++)
			{
				// x / 40 picks the column (0 or 1) and 2 * (y / 30) picks the row (0 or 2), so
				// (50, 10) gives index 1, GREEN, and (10, 40) gives 2, BLUE; red is top left and
				// yellow bottom right.
				b.setPixel(x, y, QUARTERS[x / 40 + 2 * (y / 30)]);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "MUS.png");
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent().putExtra("uri", file.getPath());
		// setup() takes the activity through create, start and resume, and the idle below then
		// runs whatever it posted to the main looper.
		CropActivity1 activity = Robolectric.buildActivity(CropActivity1.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Drags between two points given in bitmap coordinates, then presses done. */
	private Bitmap crop(CropActivity1 activity, float... bitmapPoints)
	{
		View view = activity.findViewById(R.id.crop_image);
		if (bitmapPoints.length > 0)
		{
			// mapPoints writes over its argument, so the clone keeps the caller's bitmap
			// coordinates intact while p becomes view coordinates.
			float[] p = bitmapPoints.clone();
			((CropActivity1.CropImageView) view).getImageMatrix().mapPoints(p);
			long t = SystemClock.uptimeMillis();
			int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
			for (int i = 0; i < 3; i++)
			{
				// DOWN lands on the first point (p[0], p[1]); MOVE and UP both land on the second
				// (p[2], p[3]).
				int k = i == 0 ? 0 : 2;
				// The events go straight to the crop view and not through the window, so view
				// coordinates need no offset.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], p[k], p[k + 1], 0));
			}
		}
		activity.findViewById(R.id.btn_crop_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		return CropActivity1.croppedBitmap;
	}

	private static void assertPart(Bitmap part, int width, int height, int color)
	{
		assertEquals(width, part.getWidth());
		assertEquals(height, part.getHeight());
		assertEquals(color, part.getPixel(0, 0));
		// A 40x30 part whose two opposite corners share one quarter's colour can only be that
		// quarter, because the quarters meet at x 40 and y 30.
		assertEquals(color, part.getPixel(width - 1, height - 1));
	}

	@Test
	public void handsBackMarkedPartOrWholePictureAndCancelsOnBack() throws Exception
	{
		// A drag from (0, 0) to (40, 30) marks exactly the top-left quarter, so the part is red.
		assertPart(crop(open(), 0, 0, 40, 30), 40, 30, Color.RED);

		// With no points no touch is sent, and done hands back the full 80x60 picture; (79, 59)
		// lies in the yellow quarter.
		Bitmap whole = crop(open());
		assertEquals(80, whole.getWidth());
		assertEquals(60, whole.getHeight());
		assertEquals(Color.YELLOW, whole.getPixel(79, 59));

		CropActivity1 activity = open();
		activity.findViewById(R.id.btn_crop_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dragMarksSamePartInEitherDirection() throws Exception
	{
		// Each drag starts at a different corner of a quarter and ends at the picture's centre
		// (or, for blue, on its left edge), so the crop must come out the same whatever the drag
		// direction: bottom right is yellow, bottom left blue, top right green.
		assertPart(crop(open(), 80, 60, 40, 30), 40, 30, Color.YELLOW);
		assertPart(crop(open(), 40, 60, 0, 30), 40, 30, Color.BLUE);
		assertPart(crop(open(), 80, 0, 40, 30), 40, 30, Color.GREEN);
	}
}
