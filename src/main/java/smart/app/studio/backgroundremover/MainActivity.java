/*
 * Runs the background-removal screen. A background (a solid colour, a camera shot or a gallery
 * photo) sits in contentLayout, and each photo added on top becomes a layer in canvasLayout: an
 * invisible source ImageView with a feathered EraserImageView above it. Pictures arrive through
 * startActivityForResult. Codes 1 and 2 copy a gallery or camera image to MUS.png and open
 * CropActivity1, whose code 5 result goes to addImageLayer; codes 3 and 4 copy an image to MUS.png
 * and show it as the background. The static currentImage is the layer that undo, redo, erase,
 * opacity and side-blur act on, and a "tut" preference steps a first-run tutorial forward.
 */
package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

import unnamed.EraserImageView;
import unnamed.BitmapLoader;
import unnamed.ImageFileCopier;
import unnamed.LayerTouchListener;
import unnamed.ColorPickerDialog;

/**
 * Also listens to its own footer slide-up animation, so that the end of that animation can open
 * the backgrounds panel.
 */
public class MainActivity extends Activity implements AnimationListener {
	/**
	 * Public statics so code outside this activity can enable, restyle or read them; every
	 * onCreate rebinds them to the views of the new screen.
	 */
	public static Button backsButton, opacityButton, deleteButton;
	static Button doneButton, camGalButton, startOverButton, undoButton,
			redoButton;
	Button colorBackButton, cameraButton, galleryButton;
	RelativeLayout contentLayout, canvasLayout;
	ImageView imageView;
	public static Button clearButton;
	/**
	 * clearSeek runs 0 to 30 and starts at 18; sideBlurSeek's range is rebuilt for each new layer
	 * by addImageLayer.
	 */
	public static SeekBar clearSeek, sideBlurSeek;
	/**
	 * Its progress is inverted into layer alpha by OpacitySeekListener, so a higher progress makes
	 * the layer more transparent.
	 */
	public static SeekBar alphaSeek;
	/**
	 * photoBitmap is the scaled background photo from codes 3 and 4; loadedBitmap is the bitmap
	 * most recently handed to addImageLayer.
	 */
	Bitmap photoBitmap, loadedBitmap;
	static TextView clickPhotoText, clickPhoto1Text, clickBackText,
			clickClearText, touchToClearText, clickStartOverText,
			clickDoneText, clickDeleteText;
	public static TextView clickAdjustText;
	public static TextView clickSeekText, clickOnPhotoText;
	static RelativeLayout tutorialLayout, tutorialLayout2;
	TextView appNameText;
	RelativeLayout forcalLayout, headerLayout;
	LinearLayout footerLayout;
	/**
	 * sourceUri feeds the crop paths (codes 1 and 2) and outputUri feeds the background paths
	 * (codes 3 and 4); each is set just before or on return from its activity.
	 */
	Uri sourceUri, outputUri;
	/**
	 * This class only clears it in onCreate; SideBlurSeekListener re-feathers this bitmap on every
	 * progress change.
	 */
	public static Bitmap sourceBitmap;
	/**
	 * Snapshot of contentLayout taken by the Done button, scaled with scaleToFit, and kept in this
	 * static before PhotoEditor starts.
	 */
	static Bitmap resultBitmap;
	int selectedColor = Color.WHITE;
	/**
	 * true while the backgrounds panel is hidden; every place that hides or shows backsLayout also
	 * updates this flag and the backs icon together.
	 */
	public static Boolean backsPanelClosed = true;

	/**
	 * Same convention for the adjust (seek) panel and the adjust/adjust1 icons.
	 */
	public static Boolean adjustPanelClosed = true;
	public static RelativeLayout backsLayout, seekLayout, clearLayout;
	Animation slideUpAnimation;
	/**
	 * The selected layer; null means no layer is selected, and undo, redo, clear, opacity and
	 * delete check for that before acting.
	 */
	public static EraserImageView currentImage = null;
	public static SharedPreferences prefs;
	/**
	 * Feather radius in pixels; the default 150 matches sideBlurSeek's initial progress, and
	 * addImageLayer replaces it with a value based on the new bitmap's size.
	 */
	int blurRadius = 150;
	/**
	 * Kept in a field so addImageLayer can detach it while it resets the seek bar's range and then
	 * attach the same instance again.
	 */
	OnSeekBarChangeListener sideBlurListener;
	Typeface boldFont, displayFont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// A new screen has no layer selected yet; the statics may still hold an earlier screen's.
		currentImage = null;
		sourceBitmap = null;

		appNameText = (TextView) findViewById(R.id.appname);
		contentLayout = (RelativeLayout) findViewById(R.id.rel);
		canvasLayout = (RelativeLayout) findViewById(R.id.rel1);
		backsLayout = (RelativeLayout) findViewById(R.id.backs_rel);
		seekLayout = (RelativeLayout) findViewById(R.id.seek_rel);
		clearLayout = (RelativeLayout) findViewById(R.id.clear_rel);
		imageView = (ImageView) findViewById(R.id.image);
		camGalButton = (Button) findViewById(R.id.camgal);
		backsButton = (Button) findViewById(R.id.backs);
		opacityButton = (Button) findViewById(R.id.opacity);
		doneButton = (Button) findViewById(R.id.done);
		deleteButton = (Button) findViewById(R.id.delete);
		startOverButton = (Button) findViewById(R.id.startover);
		undoButton = (Button) findViewById(R.id.undo);
		redoButton = (Button) findViewById(R.id.redo);
		colorBackButton = (Button) findViewById(R.id.colorback);
		cameraButton = (Button) findViewById(R.id.cam1);
		galleryButton = (Button) findViewById(R.id.gal1);
		forcalLayout = (RelativeLayout) findViewById(R.id.forcalrel);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		footerLayout = (LinearLayout) findViewById(R.id.footer);
		footerLayout.setVisibility(View.INVISIBLE);
		alphaSeek = (SeekBar) findViewById(R.id.seek);
		// The listener is attached further down, so setting progress 125 here changes no layer;
		// once attached, 125 would map to alpha 255 - 125 = 130.
		alphaSeek.setMax(255);
		alphaSeek.setProgress(125);
		sideBlurSeek = (SeekBar) findViewById(R.id.sideblur_seek);
		sideBlurSeek.setMax(300);
		sideBlurSeek.setProgress(blurRadius);
		clearSeek = (SeekBar) findViewById(R.id.clear_seek);
		clearSeek.setMax(30);
		clearSeek.setProgress(18);
		// Posted so the first layer is built after layout; before that canvasLayout reports width
		// and height 0, which scaleToFit would turn into a 0-wide bitmap.
		canvasLayout.post(new LoadInitialImageTask());
		// erase option
		clearButton = (Button) findViewById(R.id.btn_clear);
		tutorialLayout = (RelativeLayout) findViewById(R.id.tutrel);
		tutorialLayout2 = (RelativeLayout) findViewById(R.id.tutrel1);
		clickBackText = (TextView) findViewById(R.id.clickback);
		clickPhotoText = (TextView) findViewById(R.id.clickphoto);
		clickPhoto1Text = (TextView) findViewById(R.id.clickphoto1);
		clickAdjustText = (TextView) findViewById(R.id.clickadjust);
		clickClearText = (TextView) findViewById(R.id.clickclear);
		touchToClearText = (TextView) findViewById(R.id.touchtoclear);
		clickStartOverText = (TextView) findViewById(R.id.clickstartover);
		clickDeleteText = (TextView) findViewById(R.id.clickdelete);
		clickDoneText = (TextView) findViewById(R.id.clickdone);
		clickOnPhotoText = (TextView) findViewById(R.id.clickonphoto);
		clickSeekText = (TextView) findViewById(R.id.clickseek);
		boldFont = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		displayFont = Typeface.createFromAsset(getAssets(),
				"AdamGorry_Inline.ttf");
		appNameText.setTypeface(displayFont);
		doneButton.setTypeface(boldFont, Typeface.BOLD);
		((TextView) findViewById(R.id.txt_bkgnd)).setTypeface(boldFont,
				Typeface.BOLD);
		((TextView) findViewById(R.id.txt_photo)).setTypeface(boldFont,
				Typeface.BOLD);
		((TextView) findViewById(R.id.txt_adjust)).setTypeface(boldFont,
				Typeface.BOLD);
		((TextView) findViewById(R.id.txt_clear)).setTypeface(boldFont,
				Typeface.BOLD);
		clickBackText.setTypeface(boldFont, Typeface.BOLD);
		clickPhotoText.setTypeface(boldFont, Typeface.BOLD);
		clickPhoto1Text.setTypeface(boldFont, Typeface.BOLD);
		clickAdjustText.setTypeface(boldFont, Typeface.BOLD);
		clickClearText.setTypeface(boldFont, Typeface.BOLD);
		touchToClearText.setTypeface(boldFont, Typeface.BOLD);
		clickStartOverText.setTypeface(boldFont, Typeface.BOLD);
		clickDeleteText.setTypeface(boldFont, Typeface.BOLD);
		clickDoneText.setTypeface(boldFont, Typeface.BOLD);
		clickOnPhotoText.setTypeface(boldFont, Typeface.BOLD);
		clickSeekText.setTypeface(boldFont, Typeface.BOLD);
		slideUpAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bottom_up);
		slideUpAnimation.setAnimationListener(this);
		// Shown just before the slide-up starts; onAnimationEnd then opens the backgrounds panel.
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(slideUpAnimation);

		// The "tut" integer is the tutorial step. In this class it moves 0 to 1 when a background
		// is chosen, 1 to 2 when a cropped photo is added, 3 to 4 when a slider is released and 4
		// to 5 in startTutorialPhase.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Step 0 leaves only the backgrounds button usable and shows its hint; step 1 leaves only
		// the camera/gallery button. Later steps enable every button as laid out.
		if (prefs.getInt("tut", 0) == 0) {
			clickBackText.setVisibility(View.VISIBLE);
			backsButton.setEnabled(true);
			camGalButton.setEnabled(false);
			opacityButton.setEnabled(false);
			clearButton.setEnabled(false);
			startOverButton.setEnabled(false);
			deleteButton.setEnabled(false);
			doneButton.setEnabled(false);
		} else if (prefs.getInt("tut", 0) == 1) {
			clickPhotoText.setVisibility(View.VISIBLE);
			backsButton.setEnabled(false);
			camGalButton.setEnabled(true);
			opacityButton.setEnabled(false);
			clearButton.setEnabled(false);
			startOverButton.setEnabled(false);
			deleteButton.setEnabled(false);
			doneButton.setEnabled(false);
		}
		// Listeners---------------
		clearButton.setOnClickListener(new ClearClickListener());
		undoButton.setOnClickListener(new UndoClickListener());
		redoButton.setOnClickListener(new RedoClickListener());
		camGalButton.setOnClickListener(new CamGalClickListener());
		backsButton.setOnClickListener(new BacksClickListener());
		opacityButton.setOnClickListener(new OpacityClickListener());
		alphaSeek.setOnSeekBarChangeListener(new OpacitySeekListener());
		// The assignment keeps the instance so addImageLayer can reattach it.
		sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener = new SideBlurSeekListener());
		colorBackButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The picker opens on the colour chosen last time, starting from white.
				ColorPickerDialog colorPicker = new ColorPickerDialog(
						MainActivity.this, selectedColor,
						new ColorPickedListener());
				colorPicker.show();
			}
			class ColorPickedListener implements ColorPickerDialog.OnColorSelectedListener {
				@Override
				public void onColorSelected(ColorPickerDialog dialog, int color) {
					// A colour replaces any photo background: the image is cleared and
					// contentLayout is stretched back to fill its parent, since loading a photo
					// shrinks it to the photo's size.
					contentLayout.setBackgroundColor(color);
					selectedColor = color;
					contentLayout.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					imageView.setImageBitmap(null);
					seekLayout.setVisibility(View.INVISIBLE);
					adjustPanelClosed = true;
					opacityButton
							.setBackgroundResource(R.drawable.adjust);
					backsLayout.setVisibility(View.GONE);
					backsPanelClosed = true;
					backsButton.setBackgroundResource(R.drawable.backs);
					// Choosing any background finishes tutorial step 0: the photo hint appears,
					// only camera/gallery stays enabled and the step becomes 1.
					if (prefs.getInt("tut", 0) == 0) {
						backsLayout.setVisibility(View.GONE);
						backsPanelClosed = true;
						clickBackText.setVisibility(View.GONE);
						clickPhotoText.setVisibility(View.VISIBLE);
						backsButton.setEnabled(false);
						camGalButton.setEnabled(true);
						opacityButton.setEnabled(false);
						clearButton.setEnabled(false);
						startOverButton.setEnabled(false);
						deleteButton.setEnabled(false);
						doneButton.setEnabled(false);
						Editor editor = prefs.edit();
						editor.putInt("tut", 1);
						// commit writes the preference synchronously, so the new step is stored
						// before the handler returns.
						editor.commit();
					}
				}

				@Override
				public void onCancel(ColorPickerDialog dialog) {
				}
			}
		});
		cameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes MUS.png, UPM.jpg and DCIM/share.png before a new capture. Each file is
				// deleted by path, then by canonical path if it still exists, then as an
				// app-private file of the same name, and its MediaStore row is removed so the
				// gallery no longer lists it.
				try {
					File musFile = new File(Uri.parse(Environment
							.getExternalStorageDirectory() + "/MUS.png")
							.getPath());
					musFile.delete();
					if (musFile.exists()) {
						musFile.getCanonicalFile().delete();
						if (musFile.exists()) {
							getApplicationContext().deleteFile(
									musFile.getName());
						}
					}
					deleteMediaEntry(musFile);
					File upmFile = new File(Uri.parse(Environment
							.getExternalStorageDirectory() + "/UPM.jpg")
							.getPath());
					upmFile.delete();
					if (upmFile.exists()) {
						upmFile.getCanonicalFile().delete();
						if (upmFile.exists()) {
							getApplicationContext().deleteFile(
									upmFile.getName());
						}
					}
					deleteMediaEntry(upmFile);
					File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
					shareFile.delete();
					if (shareFile.exists()) {
						shareFile.getCanonicalFile().delete();
						if (shareFile.exists()) {
							getApplicationContext().deleteFile(shareFile.getName());
						}
					}
					deleteMediaEntry(shareFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// The camera writes straight to UPM.jpg; outputUri records it so loadCameraPhoto
				// can find the shot under request code 4.
				Intent CamIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri output = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "UPM.jpg"));
				CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				outputUri = output;
				MainActivity.this.startActivityForResult(CamIntent, 4);
			}
		});
		galleryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same three-file clean-up as the camera button.
				try {
					File musFile = new File(Uri.parse(Environment
							.getExternalStorageDirectory() + "/MUS.png")
							.getPath());
					musFile.delete();
					if (musFile.exists()) {
						musFile.getCanonicalFile().delete();
						if (musFile.exists()) {
							getApplicationContext().deleteFile(
									musFile.getName());
						}
					}
					deleteMediaEntry(musFile);
					File upmFile = new File(Uri.parse(Environment
							.getExternalStorageDirectory() + "/UPM.jpg")
							.getPath());
					upmFile.delete();
					if (upmFile.exists()) {
						upmFile.getCanonicalFile().delete();
						if (upmFile.exists()) {
							getApplicationContext().deleteFile(
									upmFile.getName());
						}
					}
					deleteMediaEntry(upmFile);
					File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
					shareFile.delete();
					if (shareFile.exists()) {
						shareFile.getCanonicalFile().delete();
						if (shareFile.exists()) {
							getApplicationContext().deleteFile(
									shareFile.getName());
						}
					}
					deleteMediaEntry(shareFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// The picker opens only when external storage is mounted, otherwise the tap does
				// nothing; its result arrives as request code 3.
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					Intent galintent = new Intent();
					galintent.setType("image/*");
					galintent.setAction(Intent.ACTION_PICK);
					MainActivity.this.startActivityForResult(
							Intent.createChooser(
									galintent,
									MainActivity.this
											.getApplicationContext()
											.getString(
													R.string.selectfrom)),
							3);
				}
			}
		});
		startOverButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start over asks first; only the yes button runs the reset below.
				AlertDialog dialog = new AlertDialog.Builder(
						MainActivity.this).create();
				dialog.setTitle(getResources().getString(
						R.string.startover_alert));
				dialog.setMessage(getResources().getString(
						R.string.startover_msg));
				dialog.setButton(
						getResources().getString(R.string.yes),
						new StartOverConfirmListener());
				dialog.setButton2(
						getResources().getString(R.string.no),
						new CancelDialogListener());
				dialog.show();
			}

			class CancelDialogListener implements
					DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}

			class StartOverConfirmListener implements
					DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Closes both panels and erase mode, removes every layer view, clears the
					// background image and colour, and deselects the layer.
					seekLayout.setVisibility(View.INVISIBLE);
					adjustPanelClosed = true;
					opacityButton
							.setBackgroundResource(R.drawable.adjust);
					backsLayout.setVisibility(View.GONE);
					backsPanelClosed = true;
					backsButton.setBackgroundResource(R.drawable.backs);
					setEraserMode(false);
					deleteButton.setVisibility(View.INVISIBLE);
					canvasLayout.removeAllViews();
					imageView.setImageBitmap(null);
					contentLayout.setBackgroundColor(Color.TRANSPARENT);
					currentImage = null;
					dialog.cancel();
				}
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes every child of the selected layer's container and detaches its touch
				// listener; the emptied container itself stays inside canvasLayout.
				if (currentImage != null) {
					currentImage.setImageBitmap(null);
					RelativeLayout topView = (RelativeLayout) currentImage.getParent();
					topView.removeAllViews();
					topView.setOnTouchListener(null);
					currentImage = null;
					deleteButton.setVisibility(View.INVISIBLE);
					seekLayout.setVisibility(View.INVISIBLE);
					adjustPanelClosed = true;
					opacityButton
							.setBackgroundResource(R.drawable.adjust);
					setEraserMode(false);
				}
			}
		});
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seekLayout.setVisibility(View.INVISIBLE);
				adjustPanelClosed = true;
				opacityButton.setBackgroundResource(R.drawable.adjust);
				backsLayout.setVisibility(View.GONE);
				backsPanelClosed = true;
				backsButton.setBackgroundResource(R.drawable.backs);
				setEraserMode(false);
				// The drawing cache is copied with createBitmap before it is switched off, because
				// turning the cache off releases the cached bitmap.
				contentLayout.setDrawingCacheEnabled(true);
				resultBitmap = Bitmap.createBitmap(contentLayout
						.getDrawingCache());
				contentLayout.setDrawingCacheEnabled(false);
				// Rescales the snapshot to the canvas area with the same rules used for
				// backgrounds and layers.
				resultBitmap = scaleToFit(resultBitmap);
				Intent intent = new Intent(MainActivity.this,
						PhotoEditor.class);
				intent.setAction(Intent.ACTION_MAIN);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Codes 1 and 2 lead to cropping, 3 and 4 to a
		// background photo, and 5 to a new layer; each call's exceptions are logged and swallowed
		// so a bad image cannot close the screen.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // cropping to gallery pic
				try {
					cropPickedPhoto(resultCode, data);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				break;
			case 2: // cropping from camera
				try {
					cropCapturedPhoto(resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3: // loading from gallery
				try {
					loadGalleryPhoto(resultCode, data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 4: // loading from camera
				try {
					loadCameraPhoto(resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5: // cropping camera and gallery photo
				try {
					// The cropped image is read from CropActivity1's static field rather than from
					// the result intent.
					loadedBitmap = CropActivity1.croppedBitmap;
					addImageLayer(loadedBitmap);
					// Adding the first photo finishes step 1: only the adjust button stays
					// enabled, its hint appears and the step becomes 2.
					if (prefs.getInt("tut", 0) == 1) {
						clickBackText.setVisibility(View.GONE);
						clickPhotoText.setVisibility(View.GONE);
						clickAdjustText.setVisibility(View.VISIBLE);
						backsButton.setEnabled(false);
						camGalButton.setEnabled(false);
						opacityButton.setEnabled(true);
						clearButton.setEnabled(false);
						startOverButton.setEnabled(false);
						deleteButton.setEnabled(false);
						doneButton.setEnabled(false);
						Editor editor = prefs.edit();
						editor.putInt("tut", 2);
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Acts only at tutorial step 4. It shows the start-over and delete hints with most buttons
	 * disabled; the first touch on the tutorial overlay re-enables every button and swaps to the
	 * second overlay, and a touch there hides it.
	 */
	public static void startTutorialPhase() {
		if (prefs.getInt("tut", 0) == 4) {
			clickBackText.setVisibility(View.GONE);
			clickPhotoText.setVisibility(View.GONE);
			clickAdjustText.setVisibility(View.GONE);
			clickOnPhotoText.setVisibility(View.GONE);
			clickSeekText.setVisibility(View.GONE);
			clickClearText.setVisibility(View.GONE);
			touchToClearText.setVisibility(View.GONE);
			clickStartOverText.setVisibility(View.VISIBLE);
			clickDeleteText.setVisibility(View.VISIBLE);
			backsButton.setEnabled(false);
			camGalButton.setEnabled(false);
			opacityButton.setEnabled(false);
			startOverButton.setEnabled(false);
			deleteButton.setEnabled(false);
			doneButton.setEnabled(false);
			tutorialLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					backsButton.setEnabled(true);
					camGalButton.setEnabled(true);
					opacityButton.setEnabled(true);
					clearButton.setEnabled(true);
					startOverButton.setEnabled(true);
					deleteButton.setEnabled(true);
					doneButton.setEnabled(true);
					clickBackText.setVisibility(View.GONE);
					clickPhotoText.setVisibility(View.GONE);
					clickAdjustText.setVisibility(View.GONE);
					clickOnPhotoText.setVisibility(View.GONE);
					clickStartOverText.setVisibility(View.GONE);
					clickDoneText.setVisibility(View.GONE);
					clickDeleteText.setVisibility(View.GONE);
					clickSeekText.setVisibility(View.GONE);
					touchToClearText.setVisibility(View.GONE);
					tutorialLayout.setVisibility(View.GONE);
					tutorialLayout2.setVisibility(View.VISIBLE);
					clickPhoto1Text.setVisibility(View.VISIBLE);
					tutorialLayout2
							.setOnTouchListener(new TutorialDismissListener());
					return true;
				}
				class TutorialDismissListener implements OnTouchListener {
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						tutorialLayout2.setVisibility(View.GONE);
						return true;
					}
				}
			});
			// The step becomes 5 at once rather than on the touch, so this branch runs once and
			// later calls do nothing.
			Editor editor = prefs.edit();
			editor.putInt("tut", 5);
			editor.commit();

		}
	}

	/**
	 * Switches the clear icon, the clear panel and erasing on the selected layer together; with no
	 * layer selected only the icon and panel change.
	 */
	public void setEraserMode(boolean eraseMode) {
		if (eraseMode) {
			clearButton.setBackgroundResource(R.drawable.ic_clear1);
			clearLayout.setVisibility(View.VISIBLE);
			if (currentImage != null)
				currentImage.setEraserEnabled(true);
		} else {
			clearButton.setBackgroundResource(R.drawable.ic_clear);
			clearLayout.setVisibility(View.INVISIBLE);
			if (currentImage != null)
				currentImage.setEraserEnabled(false);
		}
	}

	/**
	 * Crops the camera shot saved at sourceUri, which the camera/gallery dialog sets to UPM.jpg.
	 * The result code is unused.
	 */
	private void cropCapturedPhoto(int resultCode, Intent data) {
		String sourcePath = getRealPath(sourceUri);
		String destPath = Environment.getExternalStorageDirectory()
				+ "/MUS.png";
		try {
			// On a failed copy the user sees a toast and the crop screen is not opened, so
			// CropActivity1 is never started without a fresh MUS.png.
			ImageFileCopier.copy(sourcePath, destPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.read_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		// The copy's path goes to CropActivity1 as the "uri" extra, and its result comes back as
		// request code 5.
		Intent i = new Intent(MainActivity.this,
				CropActivity1.class);
		i.putExtra("uri", destPath);
		startActivityForResult(i, 5);
	}
	/**
	 * Gallery counterpart of cropCapturedPhoto: the picked Uri is stored in sourceUri, resolved to
	 * a file path and copied to MUS.png before cropping.
	 */
	private void cropPickedPhoto(int resultCode, Intent data) throws IOException {
		sourceUri = data.getData();
		String sourcePath = getRealPath(sourceUri);
		String destPath = Environment.getExternalStorageDirectory()
				+ "/MUS.png";
		try {
			ImageFileCopier.copy(sourcePath, destPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.read_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(MainActivity.this,
				CropActivity1.class);
		i.putExtra("uri", destPath);
		startActivityForResult(i, 5);
	}
	/**
	 * Builds one layer: the scaled bitmap goes into an invisible ImageView, and a feathered copy
	 * goes into an EraserImageView at alpha 125, both inside a new RelativeLayout that is added to
	 * canvasLayout.
	 */
	public void addImageLayer(Bitmap bitmap) {
		Log.e("size",bitmap.getWidth() + " ," + bitmap.getHeight());
		bitmap = scaleToFit(bitmap);
		RelativeLayout layerLayout = new RelativeLayout(
				getApplicationContext());
		ImageView sourceView = new ImageView(getApplicationContext());
		sourceView.setImageBitmap(bitmap);
		sourceView.setVisibility(View.INVISIBLE);
		layerLayout.addView(sourceView);
		// Detached so the setMax and setProgress calls below do not run SideBlurSeekListener,
		// which would redraw the currently selected layer.
		sideBlurSeek.setOnSeekBarChangeListener(null);
		int bmWidth = bitmap.getWidth();
		int bmHeight = bitmap.getHeight();
		// The seek range is a third of the shorter side and the radius starts at half of that. For
		// 1080x720 the max is 720 / 3 = 240 and the radius 120; a square uses its width.
		if (bmHeight < bmWidth) {
			sideBlurSeek.setMax(bmHeight / 3);
			sideBlurSeek.setProgress((bmHeight / 3) / 2);
			blurRadius = (bmHeight / 3) / 2;
		} else if (bmWidth < bmHeight) {
			sideBlurSeek.setMax(bmWidth / 3);
			sideBlurSeek.setProgress((bmWidth / 3) / 2);
			blurRadius = (bmWidth / 3) / 2;
		} else {
			sideBlurSeek.setMax(bmWidth / 3);
			sideBlurSeek.setProgress((bmWidth / 3) / 2);
			blurRadius = (bmWidth / 3) / 2;
		}
		EraserImageView blurImage = new EraserImageView(getApplicationContext());
		// The layer's radius is also written into the view's content description, the same way
		// SideBlurSeekListener records later changes.
		blurImage.setImageBitmap(applyBlurMask(bitmap, blurRadius));
		blurImage.setContentDescription("" + blurRadius);
		// ImageView.setImageAlpha exists from API 16; the older setAlpha(int) is used up to and
		// including Jelly Bean.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
			blurImage.setAlpha(125);
		else
			blurImage.setImageAlpha(125);
		layerLayout.addView(blurImage);
		sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener);
		// Each layer container gets its own LayerTouchListener; delete later detaches it.
		layerLayout.setOnTouchListener(new LayerTouchListener());
		canvasLayout.addView(layerLayout);
	}
	/**
	 * Handles request code 4: the shot at outputUri is copied to MUS.png, decoded, scaled and
	 * shown as the background.
	 */
	private void loadCameraPhoto(int resultCode, Intent data) {
		String sourcePath = getRealPath(outputUri);
		String destPath = Environment.getExternalStorageDirectory()
				+ "/MUS.png";
		try {
			ImageFileCopier.copy(sourcePath, destPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.read_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		photoBitmap = BitmapFactory.decodeFile(destPath);
		photoBitmap = scaleToFit(photoBitmap);
		imageView.setImageBitmap(photoBitmap);
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		// contentLayout shrinks to the scaled photo's size, so the Done snapshot covers the photo
		// and not the whole screen.
		contentLayout.setLayoutParams(new LayoutParams(photoBitmap
				.getWidth(), photoBitmap.getHeight()));
		seekLayout.setVisibility(View.INVISIBLE);
		adjustPanelClosed = true;
		opacityButton.setBackgroundResource(R.drawable.adjust);
		backsLayout.setVisibility(View.GONE);
		backsPanelClosed = true;
		backsButton.setBackgroundResource(R.drawable.backs);
		// Setting a photo background also finishes tutorial step 0, as choosing a colour does.
		if (prefs.getInt("tut", 0) == 0) {
			backsLayout.setVisibility(View.GONE);
			backsPanelClosed = true;
			backsButton.setBackgroundResource(R.drawable.backs);
			clickBackText.setVisibility(View.GONE);
			clickPhotoText.setVisibility(View.VISIBLE);
			backsButton.setEnabled(false);
			camGalButton.setEnabled(true);
			opacityButton.setEnabled(false);
			startOverButton.setEnabled(false);
			deleteButton.setEnabled(false);
			doneButton.setEnabled(false);
			Editor editor = prefs.edit();
			editor.putInt("tut", 1);
			editor.commit();
		}
	}
	/**
	 * Handles request code 3, the same as loadCameraPhoto except that the picked Uri comes from
	 * the result intent.
	 */
	private void loadGalleryPhoto(int resultCode, Intent data) throws IOException {
		outputUri = data.getData();
		String sourcePath = getRealPath(outputUri);
		String destPath = Environment.getExternalStorageDirectory()
				+ "/MUS.png";
		try {
			ImageFileCopier.copy(sourcePath, destPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.read_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		photoBitmap = BitmapFactory.decodeFile(destPath);
		photoBitmap = scaleToFit(photoBitmap);
		imageView.setImageBitmap(photoBitmap);
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		contentLayout.setLayoutParams(new LayoutParams(photoBitmap
				.getWidth(), photoBitmap.getHeight()));
		seekLayout.setVisibility(View.INVISIBLE);
		adjustPanelClosed = true;
		opacityButton.setBackgroundResource(R.drawable.adjust);
		backsLayout.setVisibility(View.GONE);
		backsPanelClosed = true;
		backsButton.setBackgroundResource(R.drawable.backs);
		if (prefs.getInt("tut", 0) == 0) {
			backsLayout.setVisibility(View.GONE);
			backsPanelClosed = true;
			backsButton.setBackgroundResource(R.drawable.backs);
			clickBackText.setVisibility(View.GONE);
			clickPhotoText.setVisibility(View.VISIBLE);
			backsButton.setEnabled(false);
			camGalButton.setEnabled(true);
			opacityButton.setEnabled(false);
			startOverButton.setEnabled(false);
			deleteButton.setEnabled(false);
			doneButton.setEnabled(false);
			Editor editor = prefs.edit();
			editor.putInt("tut", 1);
			editor.commit();
		}
	}
	/**
	 * Asks the content resolver for the Uri's file path. With no cursor, the Uri's own path is
	 * used; otherwise the path is read from the first row's DATA column.
	 */
	private String getRealPath(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		String path = "";
		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			// A provider without the file-path column gives the Uri's own path, as no cursor does.
			path = idx < 0 ? contentUri.getPath() : cursor.getString(idx);
			cursor.close();
		}
		return path;
	}
	/**
	 * Feathers a bitmap's edges. A rectangle inset by radius is drawn with a blur of that radius,
	 * then the subject is drawn with SRC_IN, which keeps subject pixels only as far as the blurred
	 * rectangle is opaque. For 900x600 and radius 100 the rectangle spans (100,100) to (800,500),
	 * and the photo fades to transparent toward every border.
	 */
	Bitmap applyBlurMask(Bitmap subject, int radius) {
		Bitmap result = Bitmap.createBitmap(subject.getWidth(),
				subject.getHeight(), subject.getConfig());
		Canvas c = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// BlurMaskFilter requires a radius above 0; NORMAL spreads the blur both inside and
		// outside the path edge.
		paint.setMaskFilter(new BlurMaskFilter(radius, Blur.NORMAL));
		Path p = new Path();
		p.moveTo(radius, radius);
		p.lineTo(c.getWidth() - radius, radius);
		p.lineTo(c.getWidth() - radius, c.getHeight() - radius);
		p.lineTo(radius, c.getHeight() - radius);
		p.lineTo(radius, radius);
		p.close();
		c.drawPath(p, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		c.drawBitmap(subject, 0f, 0f, paint);
		return result;
	}
	/**
	 * Scales an image to the canvas width, or to the canvas height minus forcalLayout's height,
	 * keeping its aspect ratio. Example with a 1080 target width and 1300 target height: 2000x1500
	 * is wider than 1080, so it becomes 1080x810. 400x700 has a width ratio of 0.57 and a height
	 * ratio of 1.75, so it falls to the height branch and becomes 742x1300.
	 */
	Bitmap scaleToFit(Bitmap image) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Log.e("aaaaaa",canvasLayout.getWidth() + " ," + canvasLayout.getHeight());
		float targetWidth = canvasLayout.getWidth();
		float targetHeight = (float) canvasLayout.getHeight()
				- forcalLayout.getHeight();
		float u = image.getWidth(), v = image.getHeight();
		float wR = u / v, hR = v / u;
		// Branches are tried in order. Only the first one that matches applies, so a too-wide
		// image is scaled by width alone.
		if (u > targetWidth) {
			u = targetWidth;
			v = u * hR;
		} else if (v > targetHeight) {
			v = targetHeight;
			u = v * wR;
		} else if (wR > (float) 3 / 4) {
			u = targetWidth;
			v = u * hR;
		} else if (hR > (float) 3 / 2) {
			v = targetHeight;
			u = v * wR;
		} else {
			u = targetWidth;
			v = u * hR;
		}
		// Sizes are truncated to whole pixels, and filtering is off.
		return Bitmap.createScaledBitmap(image, (int) u, (int) v, false);
	}
	/**
	 * Deletes MediaStore image rows whose DATA equals the file's path; a failing delete is only
	 * logged.
	 */
	private void deleteMediaEntry(File file) {
		try {
			getContentResolver().delete(Media.EXTERNAL_CONTENT_URI,
					Media.DATA + "=?", new String[] { file.getPath() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the "main" extra. Only "no" loads the bitmap saved by EraserActivity as the first
	 * layer; any other value leaves the canvas empty.
	 */
	class LoadInitialImageTask implements Runnable {
		@Override
		public void run() {
			Bundle b = getIntent().getExtras();
			if (!b.getString("main").equals("")) {
				if (b.getString("main").equals("no")) {
					loadedBitmap = BitmapLoader.load(EraserActivity.savedPath);
					addImageLayer(loadedBitmap);
				}
			}
		}
	}
	// Listeners-----------------
	class RedoClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Undo and redo are passed to the selected layer and do nothing when none is selected.
			if (currentImage != null)
				currentImage.redo();
		}
	}
	class UndoClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (currentImage != null)
				currentImage.undo();
		}
	}
	/**
	 * Toggles erase mode on the selected layer. Turning it on also closes both panels, and at
	 * tutorial step 4 it disables the clear button and replaces the clear hint with the
	 * touch-to-clear hint.
	 */
	class ClearClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (currentImage == null) {
				Toast.makeText(MainActivity.this.getApplicationContext(),
						getResources().getString(R.string.selectim),
						Toast.LENGTH_SHORT).show();
			} else if (currentImage.isEraserEnabled()) {
				setEraserMode(false);
			} else {
				setEraserMode(true);
				seekLayout.setVisibility(View.INVISIBLE);
				adjustPanelClosed = true;
				opacityButton.setBackgroundResource(R.drawable.adjust);
				backsLayout.setVisibility(View.GONE);
				backsPanelClosed = true;
				backsButton.setBackgroundResource(R.drawable.backs);
				if (prefs.getInt("tut", 0) == 4) {
					clearButton.setEnabled(false);
					clickClearText.setVisibility(View.INVISIBLE);
					touchToClearText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	class CamGalClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes erase mode and both panels, removes the same three files as the camera and
			// gallery buttons, then offers camera or gallery in a dialog that leads to cropping.
			setEraserMode(false);
			seekLayout.setVisibility(View.INVISIBLE);
			adjustPanelClosed = true;
			opacityButton.setBackgroundResource(R.drawable.adjust);
			backsLayout.setVisibility(View.GONE);
			backsPanelClosed = true;
			backsButton.setBackgroundResource(R.drawable.backs);
			try {
				File musFile = new File(Uri.parse(Environment
						.getExternalStorageDirectory() + "/MUS.png")
						.getPath());
				musFile.delete();
				if (musFile.exists()) {
					musFile.getCanonicalFile().delete();
					if (musFile.exists()) {
						getApplicationContext().deleteFile(
								musFile.getName());
					}
				}
				deleteMediaEntry(musFile);
				File upmFile = new File(Uri.parse(Environment
						.getExternalStorageDirectory() + "/UPM.jpg")
						.getPath());
				upmFile.delete();
				if (upmFile.exists()) {
					upmFile.getCanonicalFile().delete();
					if (upmFile.exists()) {
						getApplicationContext().deleteFile(
								upmFile.getName());
					}
				}
				deleteMediaEntry(upmFile);
				File shareFile = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
				shareFile.delete();
				if (shareFile.exists()) {
					shareFile.getCanonicalFile().delete();
					if (shareFile.exists()) {
						getApplicationContext().deleteFile(
								shareFile.getName());
					}
				}
				deleteMediaEntry(shareFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.camgal_dialog);
			((TextView) dialog.findViewById(R.id.headertext))
					.setTypeface(displayFont);
			((Button) dialog.findViewById(R.id.cam))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent CamIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Uri output = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"UPM.jpg"));
							CamIntent.putExtra(
									MediaStore.EXTRA_OUTPUT, output);
							// cropCapturedPhoto reads this Uri when the camera returns under
							// request code 2.
							sourceUri = output;
							MainActivity.this.startActivityForResult(
									CamIntent, 2);
							dialog.dismiss();
						}
					});
			((Button) dialog.findViewById(R.id.gal))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String state = Environment
									.getExternalStorageState();
							if (state.equals(Environment.MEDIA_MOUNTED)) {
								Intent galintent = new Intent();
								galintent.setType("image/*");
								galintent.setAction(Intent.ACTION_PICK);
								// Gallery picks from this dialog return as request code 1 and are
								// cropped into a layer.
								MainActivity.this.startActivityForResult(
										Intent.createChooser(
												galintent,
												MainActivity.this
														.getApplicationContext()
														.getString(
																R.string.selectfrom)),
										1);
							}
							// The dialog closes even when storage is not mounted and no picker was
							// opened.
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}
	/**
	 * Toggles the backgrounds panel; opening it closes the adjust panel, so at most one of the two
	 * is visible.
	 */
	class BacksClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			setEraserMode(false);
			if (backsPanelClosed) {
				backsLayout.setVisibility(View.VISIBLE);
				backsPanelClosed = false;
				backsButton.setBackgroundResource(R.drawable.backs1);
				seekLayout.setVisibility(View.INVISIBLE);
				adjustPanelClosed = true;
				opacityButton.setBackgroundResource(R.drawable.adjust);
			} else {
				backsLayout.setVisibility(View.GONE);
				backsPanelClosed = true;
				backsButton.setBackgroundResource(R.drawable.backs);
			}
			// The backgrounds hint is hidden on any tap, whether the panel opens or closes.
			clickBackText.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Toggles the adjust panel for the selected layer, or shows a toast when none is selected;
	 * opening it closes the backgrounds panel.
	 */
	class OpacityClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			setEraserMode(false);
			if (currentImage == null) {
				Toast.makeText(MainActivity.this.getApplicationContext(),
						getResources().getString(R.string.selectim),
						Toast.LENGTH_SHORT).show();
			} else {
				if (adjustPanelClosed) {
					seekLayout.setVisibility(View.VISIBLE);
					adjustPanelClosed = false;
					opacityButton
							.setBackgroundResource(R.drawable.adjust1);
					backsLayout.setVisibility(View.GONE);
					backsPanelClosed = true;
					backsButton.setBackgroundResource(R.drawable.backs);
				} else {
					seekLayout.setVisibility(View.INVISIBLE);
					adjustPanelClosed = true;
					opacityButton
							.setBackgroundResource(R.drawable.adjust);
				}
			}
			// At tutorial step 2 the tap-on-photo hint is shown, even when no layer is selected.
			if (prefs.getInt("tut", 0) == 2)
				clickOnPhotoText.setVisibility(View.VISIBLE);
		}
	}
	class SideBlurSeekListener implements OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Releasing the slider at step 3 moves the tutorial to step 4: only the clear button
			// stays enabled and its hint appears.
			if (prefs.getInt("tut", 0) == 3) {
				clickBackText.setVisibility(View.GONE);
				clickPhotoText.setVisibility(View.GONE);
				clickAdjustText.setVisibility(View.GONE);
				clickOnPhotoText.setVisibility(View.GONE);
				clickSeekText.setVisibility(View.GONE);
				clickClearText.setVisibility(View.VISIBLE);
				backsButton.setEnabled(false);
				camGalButton.setEnabled(false);
				opacityButton.setEnabled(false);
				startOverButton.setEnabled(false);
				deleteButton.setEnabled(false);
				doneButton.setEnabled(false);
				clearButton.setEnabled(true);
				Editor editor = prefs.edit();
				editor.putInt("tut", 4);
				editor.commit();
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			// Progress 0 is raised to radius 1, because BlurMaskFilter needs a radius above 0. Any
			// other progress is used as the radius in pixels, and the result is recorded in
			// blurRadius and the content description.
			if (progress == 0) {
				currentImage.setImageBitmap(applyBlurMask(sourceBitmap, 1));
				currentImage.setContentDescription("1");
				blurRadius = 1;
			} else {
				Bitmap newBitmap = applyBlurMask(sourceBitmap, progress);
				Log.i("testings", (newBitmap == null) + " "
						+ (sourceBitmap == null));
				currentImage.setImageBitmap(newBitmap);
				currentImage.setContentDescription("" + progress);
				blurRadius = progress;
			}
		}
	}
	class OpacitySeekListener implements OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Same step 3 to 4 handling as SideBlurSeekListener, so releasing either slider
			// advances the tutorial.
			if (prefs.getInt("tut", 0) == 3) {
				clickBackText.setVisibility(View.GONE);
				clickPhotoText.setVisibility(View.GONE);
				clickAdjustText.setVisibility(View.GONE);
				clickOnPhotoText.setVisibility(View.GONE);
				clickSeekText.setVisibility(View.GONE);
				clickClearText.setVisibility(View.VISIBLE);
				backsButton.setEnabled(false);
				camGalButton.setEnabled(false);
				opacityButton.setEnabled(false);
				startOverButton.setEnabled(false);
				deleteButton.setEnabled(false);
				doneButton.setEnabled(false);
				clearButton.setEnabled(true);
				Editor editor = prefs.edit();
				editor.putInt("tut", 4);
				editor.commit();
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			// Alpha is the inverse of progress. Progress 0 gives 255 (opaque), progress 255 gives
			// 0 (invisible), and progress 125 gives 130.
			int alpha = alphaSeek.getMax() - progress;
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
				currentImage.setAlpha(alpha);
			else
				currentImage.setImageAlpha(alpha);
		}
	}
	@Override
	public void onAnimationEnd(Animation arg0) {
		// The footer's slide-up ends with the backgrounds panel visible and its open icon set.
		backsLayout.setVisibility(View.VISIBLE);
		backsButton.setBackgroundResource(R.drawable.backs1);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
