/*
 * Exercises the effects screen and FilterHelper under Robolectric. start() puts a red 300x200
 * photo into PhotoEditor.currentBitmap and makes AsyncTasks run inline, so the activity's
 * thumbnails are finished once setup returns. The tests then read private settings out of GPUImage
 * library filters by reflection, to check which filter each button or FilterType produces. CLASSES
 * must follow FilterType's declaration order because it is indexed by ordinal. MAPPING drives the
 * check that seek-bar progress 0 and 100 land on each filter's end values.
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.FilterHelper;
import unnamed.FilterHelper.FilterType;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest
{
	// Library filter class of each FilterType, in the enum's order.
	static final String[] CLASSES = ("SepiaTone Hue Pixelation Grayscale Gamma Posterize Emboss HighlightShadow RGB"
			+ " Monochrome WhiteBalance Vignette ToneCurve Lookup GaussianBlur Dilation Kuwahara RGBDilation Toon"
			+ " BulgeDistortion Exposure Swirl FalseColor ColorBalance Levels").split(" ");
	// Main setting, its value at progress 0 and at 100.
	static final String MAPPING = "SEPIA intensity 0 2,HUE hue 0 360,PIXELATION pixel 1 100,GAMMA gamma 0 3,"
			+ "POSTERIZE colorLevels 1 50,EMBOSS intensity 0 4,HIGHLIGHT_SHADOW shadows 0 1,RGB red 0 1,"
			+ "MONOCHROME intensity 0 1,WHITE_BALANCE temperature 2000 8000,VIGNETTE vignetteStart 0 1,"
			+ "LOOKUP_AMATORKA intensity 0 1,GAUSSIAN_BLUR blurSize 0 1,KUWAHARA radius 1 10,TOON threshold 0 1,"
			+ "BULGE_DISTORTION scale -1 1,EXPOSURE exposure -10 10,SWIRL angle 0 2,COLOR_BALANCE midtones -1 1,"
			+ "LEVELS_FILTER_MIN mid 0.5 2";

	/**
	 * One bitmap per test instance, erased to red on every start() so a second start in the same
	 * test sees the same photo again.
	 */
	Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

	EffectsActivity start()
	{
		photo.eraseColor(Color.RED);
		PhotoEditor.currentBitmap = photo;
		// Makes every AsyncTask run its work at once on the calling thread, so thumbnail
		// generation has finished before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Object field(Object object, String name) throws Exception
	{
		// Walks up from the object's class until some class declares the name, so private fields
		// kept in a library superclass are still reached.
		for (Class<?> c = object.getClass(); ; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
	}

	static float setting(GPUImageFilter filter, String name) throws Exception
	{
		Object value = field(filter, name);
		// Some settings are stored as an array, and then its first element is read; otherwise the
		// field is a boxed Number.
		return ((Number) (value.getClass().isArray() ? Array.get(value, 0) : value)).floatValue();
	}

	@Test
	public void opensOnPhotoAndGivesEveryButtonItsThumbnail() throws Exception
	{
		EffectsActivity activity = start();
		// assertSame checks identity: the view must capture the very photo object, meaning nothing
		// alters it on open.
		assertSame(photo, ((GPUImageView) activity.findViewById(R.id.gpuimage)).capture());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.image1).getVisibility());
		// Buttons e2 to e25, 24 in all, each look up by resource name because their ids are
		// numbered.
		for (int i = 2; i <= 25; i++)
		{
			View button = activity.findViewById(activity.getResources().getIdentifier("e" + i, "id", activity.getPackageName()));
			Bitmap thumbnail = ((BitmapDrawable) button.getBackground()).getBitmap();
			// Each thumbnail is 206 pixels wide, with white at (1, 204) near its lower-left edge
			// and the red photo at its centre (103, 103).
			assertEquals(206, thumbnail.getWidth());
			assertEquals(Color.WHITE, thumbnail.getPixel(1, 204));
			assertEquals(Color.RED, thumbnail.getPixel(103, 103));
		}
	}

	@Test
	public void effectButtonSetsItsFilterAndSeekBarAdjustsIt() throws Exception
	{
		EffectsActivity activity = start();
		GPUImageView view = activity.findViewById(R.id.gpuimage);
		SeekBar seek = activity.findViewById(R.id.seek);
		// e2..e25 follow the thumbnails in order; the last, levels, has no button.
		for (int i = 2; i <= 25; i++)
		{
			activity.findViewById(activity.getResources().getIdentifier("e" + i, "id", activity.getPackageName())).performClick();
			// Button ei selects the filter at CLASSES[i - 2], so e2 gives the first entry,
			// SepiaTone, and e25 the 24th, FalseColor.
			assertEquals("GPUImage" + CLASSES[i - 2] + "Filter", view.getFilter().getClass().getSimpleName());
		}
		// e3 is the second entry, Hue, whose MAPPING row "HUE hue 0 360" says progress 100 gives
		// 360 and progress 0 gives 0.
		activity.findViewById(R.id.e3).performClick();
		seek.setProgress(100);
		assertEquals(360f, setting(view.getFilter(), "hue"), 1e-3f);
		seek.setProgress(0);
		assertEquals(0f, setting(view.getFilter(), "hue"), 1e-3f);
	}

	@Test
	public void doneWritesCaptureBackLeavesItCompareShowsPhotoWhileHeld()
	{
		EffectsActivity activity = start();
		Bitmap other = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		View compare = activity.findViewById(R.id.compare);
		// The compare view shows image1 only while it is pressed and hides it again on release.
		compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image1).getVisibility());
		compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.image1).getVisibility());
		// currentBitmap is swapped for another bitmap first, so the check after done shows that
		// done writes the captured photo back over whatever is there.
		PhotoEditor.currentBitmap = other;
		activity.findViewById(R.id.done).performClick();
		assertSame(photo, PhotoEditor.currentBitmap);
		assertTrue(activity.isFinishing());

		activity = start();
		PhotoEditor.currentBitmap = other;
		activity.findViewById(R.id.btn_bck).performClick();
		assertSame(other, PhotoEditor.currentBitmap);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachTypeGivesItsOwnLibraryFilter() throws Exception
	{
		// Every FilterType must create the library class named at its ordinal in CLASSES.
		for (FilterType type : FilterType.values())
		{
			GPUImageFilter filter = FilterHelper.createFilter(RuntimeEnvironment.getApplication(), type);
			assertEquals("GPUImage" + CLASSES[type.ordinal()] + "Filter", filter.getClass().getSimpleName());
		}
		// The lookup filter's private "bitmap" field holds its colour table, which must be
		// 512x512.
		Bitmap table = (Bitmap) field(FilterHelper.createFilter(RuntimeEnvironment.getApplication(), FilterType.LOOKUP_AMATORKA), "bitmap");
		assertEquals(512, table.getWidth());
		assertEquals(512, table.getHeight());
	}

	@Test
	public void adjusterMapsBothEndsOfTheBarOntoTheMainSetting() throws Exception
	{
		// Each row reads "TYPE field low high": "KUWAHARA radius 1 10", for example, means
		// adjust(0) must set radius to 1 and adjust(100) must set it to 10.
		for (String row : MAPPING.split(","))
		{
			String[] cell = row.split(" ");
			GPUImageFilter filter = FilterHelper.createFilter(RuntimeEnvironment.getApplication(), FilterType.valueOf(cell[0]));
			FilterHelper.FilterAdjuster adjuster = new FilterHelper.FilterAdjuster(filter);
			adjuster.adjust(0);
			// The row is passed as the message so that a failure names the filter; 1e-3 absorbs
			// float rounding.
			assertEquals(row, Float.parseFloat(cell[2]), setting(filter, cell[1]), 1e-3f);
			adjuster.adjust(100);
			assertEquals(row, Float.parseFloat(cell[3]), setting(filter, cell[1]), 1e-3f);
		}
		// Filters with no main setting take any progress and stay as they are.
		for (FilterType type : new FilterType[] {FilterType.GRAYSCALE, FilterType.TONE_CURVE, FilterType.DILATION, FilterType.RGB_DILATION, FilterType.FALSE_COLOR})
		{
			// No assertion is made: adjust(100) only has to return without throwing for these
			// filters.
			new FilterHelper.FilterAdjuster(FilterHelper.createFilter(RuntimeEnvironment.getApplication(), type)).adjust(100);
		}
	}
}
