/*
 * Checks the frames screen with a gray 100x80 photo in PhotoEditor.currentBitmap. Choosing a frame
 * must draw that frame's border around a new bitmap of the photo's size, and a later choice
 * replaces the earlier one. Holding the compare view shows the untouched photo and releasing it
 * brings back the framed one. Done stores the framed bitmap and finishes; back finishes and leaves
 * the photo in place.
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest
{
	static Bitmap shown(Activity activity)
	{
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	static void touch(Activity activity, int action)
	{
		// The touch goes straight to the compare view at (0, 0); only the action matters.
		activity.findViewById(R.id.compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static int ring(Activity activity, int frame)
	{
		// Decodes the frame resource itself and reads (5, 5), taken as the colour of its border.
		return BitmapFactory.decodeResource(activity.getResources(), frame).getPixel(5, 5);
	}

	@Test
	public void chosenFrameRingsThePhotoAndOnlyDoneKeepsIt()
	{
		Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GRAY);
		PhotoEditor.currentBitmap = photo;
		Activity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();

		activity.findViewById(R.id.f2).performClick();
		// Choosing f2 and then f1 shows that a new choice replaces the old frame rather than
		// adding to it.
		assertEquals(ring(activity, R.drawable.frame2), shown(activity).getPixel(0, 0));
		activity.findViewById(R.id.f1).performClick();
		Bitmap framed = shown(activity);
		int ring = ring(activity, R.drawable.frame1);
		// The two frames must differ at that point, or the check of f1 replacing f2 would prove
		// nothing.
		assertTrue(ring != ring(activity, R.drawable.frame2));
		assertEquals(100, framed.getWidth());
		assertEquals(80, framed.getHeight());
		assertEquals(ring, framed.getPixel(0, 0));
		// The top-left corner, the middle of the right edge and the middle of the bottom edge all
		// carry the border, while the centre (50, 40) stays gray.
		assertEquals(ring, framed.getPixel(99, 40));
		assertEquals(ring, framed.getPixel(50, 79));
		assertEquals(Color.GRAY, framed.getPixel(50, 40));
		// The photo itself stays gray, so the frame was drawn onto a separate bitmap.
		assertEquals(Color.GRAY, photo.getPixel(0, 0));

		touch(activity, MotionEvent.ACTION_DOWN);
		// While the compare view is held the image view shows the photo object itself, and after
		// release the same framed object returns.
		assertSame(photo, shown(activity));
		touch(activity, MotionEvent.ACTION_UP);
		assertSame(framed, shown(activity));

		activity.findViewById(R.id.done).performClick();
		assertSame(framed, PhotoEditor.currentBitmap);
		assertTrue(activity.isFinishing());

		// A fresh screen on the same photo, where f1 is chosen but back is pressed, so the photo
		// must remain current.
		PhotoEditor.currentBitmap = photo;
		activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
		activity.findViewById(R.id.f1).performClick();
		activity.findViewById(R.id.btn_bck).performClick();
		assertSame(photo, PhotoEditor.currentBitmap);
		assertTrue(activity.isFinishing());
	}
}
