/*
 * Exercises OptionActivity under Robolectric: the erase choice must launch an image pick, whose
 * result decides what starts next. The change choice must open MainActivity. pick() clicks the
 * erase button, checks the pick intent and returns it, so each test can then feed it a result
 * through receiveResult. The started-activity queue is consumed in order: one call per launch.
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest
{
	/**
	 * A field initialiser, so JUnit's fresh instance per test gives each test its own activity,
	 * already taken through create, start and resume by setup().
	 */
	private final OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
	private final ShadowActivity shadow = shadowOf(activity);

	private Intent pick()
	{
		activity.findViewById(R.id.btn_erase_bg).performClick();
		// Taking the pick intent off the queue here means the next getNextStartedActivity call
		// returns only what the result handler starts.
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		return pick;
	}

	@Test
	public void choicesLeadToEraserWithPickedUriAndToEmptyMain()
	{
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Delivers the picked URI as if the gallery answered, which runs the activity's result
		// handling for this request.
		shadow.receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(picked));
		Intent eraser = shadow.getNextStartedActivity();
		assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
		assertEquals(picked, eraser.getData());

		activity.findViewById(R.id.btn_change_bg).performClick();
		Intent main = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Checks an empty extra rather than null. ShareActivityTest expects "no" for the same key,
		// so the two screens open MainActivity differently.
		assertEquals("", main.getStringExtra("main"));
	}

	@Test
	public void cancelledPickStartsNothing()
	{
		shadow.receiveResult(pick(), Activity.RESULT_CANCELED, null);
		// Null means that after the pick was consumed, a cancelled result queued no further
		// launch.
		assertNull(shadow.getNextStartedActivity());
	}
}
