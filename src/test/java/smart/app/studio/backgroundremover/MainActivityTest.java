/*
 * Drives the composing screen, MainActivity, under Robolectric, with most touches sent through the
 * activity window at positions on the canvas view rel1. Each child of rel1 is one layer group:
 * child 0 holds an image of the source bitmap and child 1 the EraserImageView that is shown and
 * edited. start() writes the tutorial step "tut" and the "main" extra before building the
 * activity. Static fields of MainActivity, CropActivity1, EraserActivity and PhotoEditor carry
 * pictures and state between the screen and the tests, so tests set them before use. The tests
 * cover choosing a background, adding layers through the cropper, selecting, dragging and pinching
 * layers, the sliders, erasing with undo and redo, delete, start over, done and the tutorial
 * hints.
 */
package smart.app.studio.backgroundremover;

import static android.app.Activity.RESULT_OK;
import static android.app.AlertDialog.*;
import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;
import smart.app.studio.backgroundremover.eraser.EraserActivity;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity a;

	void start(int tut, String main) {
		// commit() writes at once, so the step is already stored when the activity reads it during
		// creation.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", tut).commit();
		// Mounted storage lets ext() paths be written by the tests and read by the screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric has no media scanner for the file Uri that a camera intent of a target-22 app
		// has turned into a content Uri on API 30+; target 30 keeps the Uri as the code wrote it.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
		// setup() creates, starts and resumes the activity and makes it visible, so views get
		// sizes that w() and h() read.
		a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("main", main)).setup().get();
		idle();
	}

	static void idle() {
		// Runs everything queued on the paused main looper, such as posted layout work and dialog
		// actions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends View> T v(int id) {
		return a.findViewById(id);
	}

	int vis(int id) {
		return v(id).getVisibility();
	}

	int tut() {
		return MainActivity.prefs.getInt("tut", -1);
	}

	// A tap at the middle of the view, through the window.
	void click(int id) {
		View b = v(id);
		// Coordinates are relative to the view; touch(View, ...) adds the view's window offset.
		touch(b, ACTION_DOWN, b.getWidth() / 2f, b.getHeight() / 2f);
		touch(b, ACTION_UP, b.getWidth() / 2f, b.getHeight() / 2f);
		idle();
	}

	static Bitmap bmp(int w, int h, int c) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(c);
		return b;
	}

	static File png(String path, Bitmap b) throws Exception {
		File f = new File(path);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	static String ext(String name) {
		return new File(Environment.getExternalStorageDirectory(), name).getPath();
	}

	static Bitmap shown(View iv) {
		return ((BitmapDrawable) ((ImageView) iv).getDrawable()).getBitmap();
	}

	static int alpha(Bitmap b, int x, int y) {
		return Color.alpha(b.getPixel(x, y));
	}

	ViewGroup layer(int i) {
		// Layers are rel1's children in the order they were added, so index 0 is the lowest.
		return (ViewGroup) this.<ViewGroup>v(R.id.rel1).getChildAt(i);
	}

	int w() {
		return v(R.id.rel1).getWidth();
	}

	// The height scaleToFit fits to: the canvas less the panel strip.
	int h() {
		return v(R.id.rel1).getHeight() - v(R.id.forcalrel).getHeight();
	}

	int layers() {
		return this.<ViewGroup>v(R.id.rel1).getChildCount();
	}

	void addLayer(Bitmap b) {
		CropActivity1.croppedBitmap = b;
		// Request 5 is the cropper's result; the screen takes the picture from
		// CropActivity1.croppedBitmap, which is why no data Intent is passed.
		a.onActivityResult(5, RESULT_OK, null);
		idle();
	}

	// Sends a touch on the canvas through the window, pointer i at xy[2i], xy[2i+1].
	void touch(int action, float... xy) {
		touch(v(R.id.rel1), action, xy);
	}

	void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pc[i] = new PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Builds an n-pointer event with zero times, meta and button state, precision 1 and no
		// device, edge flags, source or flags.
		MotionEvent e = obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		// The event is built in view coordinates and shifted by the view's window position, so
		// that dispatching from the activity reaches that spot of the view after hit testing.
		e.offsetLocation(at[0], at[1]);
		a.dispatchTouchEvent(e);
	}

	void tap(float x, float y) {
		touch(ACTION_DOWN, x, y);
		touch(ACTION_UP, x, y);
	}

	ColorPickerDialog picker() {
		click(R.id.backs);
		click(R.id.colorback);
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	// Slider i of the picker: hue, saturation, value.
	static SeekBar slider(android.app.Dialog d, int i) {
		// Inside the dialog's custom panel the first group holds the sliders after one leading
		// child, so slider i is child i + 1.
		return (SeekBar) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(i + 1);
	}

	void pickBlue() {
		ColorPickerDialog d = picker();
		// Hue 240 at full saturation gives the pure blue the tests expect.
		slider(d, 0).setProgress(240);
		slider(d, 1).setProgress(100);
		d.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	int bg() {
		return ((ColorDrawable) v(R.id.rel).getBackground()).getColor();
	}

	void result(ShadowActivity.IntentForResult r, int request, Intent data) {
		assertEquals(request, r.requestCode);
		// Delivers RESULT_OK with the given data for the started Intent, which reaches the
		// activity's onActivityResult.
		shadowOf(a).receiveResult(r.intent, RESULT_OK, data);
		idle();
	}

	@Test
	public void backgroundColour() {
		start(0, "");
		pickBlue();
		assertEquals(BLUE, bg());
		// Picking a background colour at step 0 moves the tutorial to step 1: the photo hint
		// appears, camgal is enabled and backs is disabled.
		assertEquals(1, tut());
		assertEquals(VISIBLE, vis(R.id.clickphoto));
		assertTrue(v(R.id.camgal).isEnabled());
		assertFalse(v(R.id.backs).isEnabled());
		ColorPickerDialog d = picker();
		// The picker reopens on the current colour's hue, and cancelling after moving a slider
		// keeps BLUE.
		assertEquals(240, slider(d, 0).getProgress());
		slider(d, 0).setProgress(0);
		d.getButton(BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(BLUE, bg());
	}

	@Test
	public void backgroundPhoto() throws Exception {
		start(5, "");
		click(R.id.gal1);
		File f = png(ext("g.png"), bmp(200, 100, RED));
		// Request 3 is a gallery background; the 200x100 picture is scaled to the canvas width w
		// with height w / 2, and rel is sized to match.
		result(shadowOf(a).getNextStartedActivityForResult(), 3, new Intent().setData(Uri.fromFile(f)));
		Bitmap b = shown(v(R.id.image));
		int w = w();
		assertEquals(RED, b.getPixel(160, 80));
		assertEquals(w, b.getWidth());
		assertEquals(w / 2, b.getHeight());
		assertEquals(w, v(R.id.rel).getLayoutParams().width);
		assertEquals(w / 2, v(R.id.rel).getLayoutParams().height);
		start(5, "");
		click(R.id.cam1);
		var r = shadowOf(a).getNextStartedActivityForResult();
		// The camera Intent names an output file, and the test writes a 300x200 picture there;
		// request 4 needs no data, and the 3:2 ratio gives height w * 2 / 3.
		png(r.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), bmp(300, 200, GREEN));
		result(r, 4, null);
		b = shown(v(R.id.image));
		assertEquals(GREEN, b.getPixel(160, 100));
		assertEquals(w * 2 / 3, b.getHeight());
		assertEquals(w * 2 / 3, v(R.id.rel).getLayoutParams().height);
	}

	@Test
	public void addPhotoLayer() throws Exception {
		start(1, "");
		click(R.id.camgal);
		ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
		File f = png(ext("p.png"), bmp(40, 30, RED));
		result(shadowOf(a).getNextStartedActivityForResult(), 1, new Intent().setData(Uri.fromFile(f)));
		// Request 1 is a gallery layer; the screen copies the picture to MUS.png and opens the
		// cropper, which crop() answers.
		crop(40);
		assertEquals(1, layers());
		assertEquals(RED, shown(layer(0).getChildAt(0)).getPixel(160, 120));
		// Adding the first layer at step 1 moves to step 2, shows the adjust hint, enables opacity
		// and disables camgal.
		assertEquals(2, tut());
		assertEquals(VISIBLE, vis(R.id.clickadjust));
		assertTrue(v(R.id.opacity).isEnabled());
		assertFalse(v(R.id.camgal).isEnabled());
		click(R.id.camgal);
		ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
		var r = shadowOf(a).getNextStartedActivityForResult();
		png(r.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), bmp(60, 30, BLUE));
		// Request 2 is a camera layer.
		result(r, 2, null);
		crop(60);
		assertEquals(2, layers());
	}

	// The cropper gets the copy of the picture; it hands back that picture.
	void crop(int width) {
		var r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CropActivity1.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(ext("MUS.png"), r.intent.getStringExtra("uri"));
		// Reading MUS.png back and checking its width shows that the copy holds the picked
		// picture.
		CropActivity1.croppedBitmap = BitmapLoader.load(ext("MUS.png"));
		assertEquals(width, CropActivity1.croppedBitmap.getWidth());
		result(r, 5, null);
	}

	// A pick from a provider without the file-path column can't be read: the screen says so and
	// stays as it was, for a background (request 3) and for a layer (request 1).
	@Test
	public void unreadablePickLeavesScreenAsItWas() {
		start(5, "");
		Uri uri = Uri.parse("content://pictures/1");
		RoboCursor c = new RoboCursor();
		// The provider offers only a display name and no file-path column.
		c.setColumnNames(List.of(MediaStore.Images.ImageColumns.DISPLAY_NAME));
		c.setResults(new Object[][] { { "1.png" } });
		shadowOf(a.getContentResolver()).setCursor(uri, c);
		click(R.id.gal1);
		result(shadowOf(a).getNextStartedActivityForResult(), 3, new Intent().setData(uri));
		// The cursor is closed even though reading failed.
		assertTrue(c.getCloseWasCalled());
		assertEquals(a.getString(R.string.read_failed), ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) v(R.id.image)).getDrawable());
		click(R.id.camgal);
		ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
		result(shadowOf(a).getNextStartedActivityForResult(), 1, new Intent().setData(uri));
		// The failed layer pick starts no cropper, and each of the two failures shows one toast.
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void selectMoveScale() {
		start(5, "");
		addLayer(bmp(160, 120, RED));
		addLayer(bmp(80, 160, GREEN));
		EraserImageView low = (EraserImageView) layer(0).getChildAt(1);
		Drawable d = low.getDrawable();
		// The tap falls on both layers, and the upper one, added last, is selected.
		tap(50, 50);
		assertSame(layer(1).getChildAt(1), MainActivity.currentImage);
		assertSame(shown(layer(1).getChildAt(0)), MainActivity.sourceBitmap);
		assertEquals(VISIBLE, vis(R.id.delete));
		assertEquals(130, MainActivity.alphaSeek.getProgress());
		// The blur slider starts at half its maximum, which is a third of the selected layer's
		// source height, the same rule as m below.
		assertEquals(h() / 2 / 3 / 2, MainActivity.sideBlurSeek.getProgress());
		// Right of the upper layer, on the lower one.
		float x = layer(1).getWidth() + 50;
		int m = shown(layer(0).getChildAt(0)).getHeight() / 3;
		// A down alone is enough to select the lower layer.
		touch(ACTION_DOWN, x, 100);
		assertSame(low, MainActivity.currentImage);
		assertEquals(m / 2, MainActivity.sideBlurSeek.getProgress());
		assertEquals(m, MainActivity.sideBlurSeek.getMax());
		// The drawable is the same object, so selecting does not redraw the layer.
		assertSame(d, low.getDrawable());
		assertEquals("" + m / 2, low.getContentDescription());
		// 125 is 255 minus the alpha slider's 130 above, the same rule that gives 55 at progress
		// 200 in sliders().
		assertEquals(125, low.getImageAlpha());
		View l = layer(0);
		// Moving the single pointer by (30, 20) translates the layer by the same amount at scale
		// 1.
		touch(ACTION_MOVE, x + 30, 120);
		assertEquals(30, l.getTranslationX(), 0.01);
		assertEquals(20, l.getTranslationY(), 0.01);
		// A second pointer goes down 60 px from the first; the moves then spread them 120 px
		// apart, which doubles the scale.
		touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, x + 30, 120, x + 90, 120);
		touch(ACTION_MOVE, x + 30, 120, x + 150, 120);
		// The same move is sent again and the scale must stay 2, so it does not build up with each
		// event.
		touch(ACTION_MOVE, x + 30, 120, x + 150, 120);
		assertEquals(2, l.getScaleX(), 0.01);
		assertEquals(2, l.getScaleY(), 0.01);
	}

	@Test
	public void sliders() {
		start(3, "");
		addLayer(bmp(160, 120, RED));
		tap(100, 100);
		click(R.id.opacity);
		EraserImageView im = MainActivity.currentImage;
		SeekBar seek = v(R.id.seek);
		// A touch at x 0 sets the seek bar to 0, which gives full alpha 255; the tutorial only
		// advances on release.
		touch(seek, ACTION_DOWN, 0, 10);
		assertEquals(255, im.getImageAlpha());
		assertEquals(3, tut());
		touch(seek, ACTION_UP, 0, 10);
		// Releasing moves the tutorial from 3 to 4, shows the clear hint, enables clear and
		// disables opacity.
		assertEquals(4, tut());
		assertEquals(VISIBLE, vis(R.id.clickclear));
		assertTrue(v(R.id.btn_clear).isEnabled());
		assertFalse(v(R.id.opacity).isEnabled());
		seek.setProgress(200);
		assertEquals(55, im.getImageAlpha());
		MainActivity.sideBlurSeek.setProgress(80);
		assertEquals("80", im.getContentDescription());
		// At blur 80 the left edge (2, 120) is nearly transparent, while at 0 the content
		// description reads "1" and the edge stays nearly opaque.
		assertTrue(alpha(shown(im), 2, 120) < 40);
		MainActivity.sideBlurSeek.setProgress(0);
		assertEquals("1", im.getContentDescription());
		assertTrue(alpha(shown(im), 3, 120) > 200);
		assertEquals(255, alpha(shown(im), 160, 120));
	}

	@Test
	public void clear() {
		start(4, "");
		click(R.id.btn_clear);
		// Clear with no layer selected only shows a toast.
		assertEquals(a.getString(R.string.selectim), ShadowToast.getTextOfLatestToast());
		addLayer(bmp(160, 120, RED));
		tap(100, 100);
		click(R.id.btn_clear);
		EraserImageView im = MainActivity.currentImage;
		assertTrue(im.isEraserEnabled());
		assertEquals(VISIBLE, vis(R.id.clear_rel));
		assertEquals(VISIBLE, vis(R.id.touchtoclear));
		MainActivity.clearSeek.setProgress(10);
		// Across the middle, clear of the faded edges.
		int x = layer(0).getWidth() / 2, y = layer(0).getHeight() / 2;
		touch(ACTION_DOWN, x - 20, y);
		touch(ACTION_MOVE, x + 20, y);
		touch(ACTION_UP, x + 20, y);
		// The drag erases and does not move the layer.
		assertEquals(0, layer(0).getTranslationX(), 0);
		assertEquals(0, alpha(shown(im), x, y + 8));
		// At size 10 the stroke clears 8 px from its line but not 13 px.
		assertEquals(255, alpha(shown(im), x, y + 13));
		assertEquals(5, tut());
		assertEquals(VISIBLE, vis(R.id.clickstartover));
		assertEquals(VISIBLE, vis(R.id.clickdelete));
		click(R.id.undo);
		// Undo restores the stroke's pixels and redo erases them again.
		assertEquals(255, alpha(shown(im), x, y));
		click(R.id.redo);
		assertEquals(0, alpha(shown(im), x, y));
	}

	@Test
	public void deleteAndStartOver() {
		start(5, "");
		pickBlue();
		addLayer(bmp(160, 120, RED));
		addLayer(bmp(100, 200, GREEN));
		tap(50, 50);
		click(R.id.delete);
		// Delete empties the selected layer's group but leaves the group itself, so layers() still
		// counts 2 below.
		assertEquals(0, layer(1).getChildCount());
		assertEquals(2, layer(0).getChildCount());
		assertNull(MainActivity.currentImage);
		assertEquals(INVISIBLE, vis(R.id.delete));
		click(R.id.startover);
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, layers());
		// Declining start over keeps the layers and the blue background; accepting removes all
		// layers and makes the background transparent.
		assertEquals(BLUE, bg());
		click(R.id.startover);
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, layers());
		assertEquals(TRANSPARENT, bg());
	}

	@Test
	public void done() {
		start(5, "");
		pickBlue();
		addLayer(bmp(160, 120, RED));
		click(R.id.done);
		assertEquals(PhotoEditor.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Bitmap r = MainActivity.resultBitmap;
		// The result is as tall as the canvas less the panel strip.
		assertEquals(h(), r.getHeight());
		// The layer fills the width and the upper three quarters.
		assertEquals(BLUE, r.getPixel(r.getWidth() / 2, r.getHeight() - 5));
		int p = r.getPixel(r.getWidth() / 2, r.getHeight() / 3);
		// The layer is half transparent over blue: an alpha near 125 of 255 gives about 125 red
		// and 130 blue.
		assertTrue(red(p) > 120 && blue(p) < 140 && blue(p) > 100);
	}

	// A second visit, as ShareActivity's "new background" opens it: the saved cut-out is a layer,
	// and no layer is selected until one is touched.
	@Test
	public void secondVisitStartsWithSavedCutOutUnselected() throws Exception {
		start(5, "");
		addLayer(bmp(160, 120, RED));
		tap(100, 100);
		EraserImageView first = MainActivity.currentImage;
		// The cut-out path is set before the second start and cleared afterwards, so later tests
		// do not load it.
		EraserActivity.savedPath = png(ext("cut.png"), bmp(80, 60, GREEN)).getPath();
		start(5, "no");
		EraserActivity.savedPath = null;
		assertEquals(1, layers());
		assertEquals(w(), shown(layer(0).getChildAt(0)).getWidth());
		// The 80x60 cut-out is scaled to width w and height 3w/4, so (w/2, 3w/8) is its centre.
		assertEquals(GREEN, shown(layer(0).getChildAt(1)).getPixel(w() / 2, w() * 3 / 8));
		click(R.id.btn_clear);
		assertEquals(a.getString(R.string.selectim), ShadowToast.getTextOfLatestToast());
		// The new screen has no selection, and neither the old screen's layer nor the new one has
		// its eraser on.
		assertFalse(first.isEraserEnabled());
		assertFalse(((EraserImageView) layer(0).getChildAt(1)).isEraserEnabled());
	}

	@Test
	public void scaleToFit() {
		start(5, "");
		int w = v(R.id.rel1).getWidth(), h = h();
		// Too wide, too tall, small and wide, small and tall, in between.
		int[][] c = { { 2000, 1500, w, w * 3 / 4 }, { 40, 320, h / 8, h }, { 160, 80, w, w / 2 }, { 80, 160, h / 2, h },
				{ 40, 60, w, w * 3 / 2 } };
		for (int[] k : c) {
			Bitmap b = a.scaleToFit(bmp(k[0], k[1], RED));
			assertEquals(k[2], b.getWidth());
			assertEquals(k[3], b.getHeight());
		}
	}

	@Test
	public void blurMaskFades() {
		start(5, "");
		Bitmap b = a.applyBlurMask(bmp(90, 60, RED), 10);
		assertEquals(90, b.getWidth());
		assertEquals(RED, b.getPixel(45, 30));
		int edge = alpha(b, 10, 30);
		// At radius 10 the alpha 10 px in from the edge is about half, rising inward from the
		// corner while the colour stays red.
		assertTrue(edge > 80 && edge < 180);
		assertTrue(red(b.getPixel(10, 30)) > 200);
		assertTrue(alpha(b, 0, 0) < 30 && alpha(b, 2, 30) < edge && edge < alpha(b, 20, 30));
	}

	@Test
	public void tutorialSteps() {
		start(0, "");
		assertEquals(VISIBLE, vis(R.id.clickback));
		assertFalse(v(R.id.camgal).isEnabled());
		start(1, "");
		assertEquals(VISIBLE, vis(R.id.clickphoto));
		assertFalse(v(R.id.backs).isEnabled());
		start(2, "");
		addLayer(bmp(160, 120, RED));
		click(R.id.opacity);
		assertEquals(VISIBLE, vis(R.id.clickonphoto));
		// At step 2 a touch on the canvas moves to step 3, hides the photo hint, shows the seek
		// hint and panel, and disables opacity.
		touch(ACTION_DOWN, 100, 100);
		assertEquals(3, tut());
		assertEquals(GONE, vis(R.id.clickonphoto));
		assertEquals(VISIBLE, vis(R.id.clickseek));
		assertEquals(VISIBLE, vis(R.id.seek_rel));
		assertFalse(MainActivity.adjustPanelClosed);
		assertFalse(v(R.id.opacity).isEnabled());
		// At step 3 startTutorialPhase changes nothing; at step 4 it moves to 5 and keeps done
		// disabled until the overlay is touched.
		MainActivity.startTutorialPhase();
		assertEquals(3, tut());
		MainActivity.prefs.edit().putInt("tut", 4).commit();
		MainActivity.startTutorialPhase();
		assertEquals(5, tut());
		assertFalse(v(R.id.done).isEnabled());
		idle();
		// Touching the first overlay enables done, hides it and shows the next hint, whose overlay
		// goes away on its own touch.
		touch(v(R.id.tutrel), ACTION_DOWN, 5, 5);
		assertTrue(v(R.id.done).isEnabled());
		assertEquals(GONE, vis(R.id.tutrel));
		assertEquals(VISIBLE, vis(R.id.clickphoto1));
		idle();
		touch(v(R.id.tutrel1), ACTION_DOWN, 5, 5);
		assertEquals(GONE, vis(R.id.tutrel1));
	}
}
