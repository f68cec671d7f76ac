/*
 * Lets the user lay one of thirty bundled overlay images over the photo held in
 * PhotoEditor.currentBitmap and set the overlay's opacity with a slider. onCreate binds the views
 * and listeners and starts OverlayLoadTask, which decodes the overlays, wires each button to its
 * overlay, and builds white-framed previews that become the button backgrounds. Every change, from
 * a button or the slider, goes through blendBitmaps on the full-size original and lands in
 * blendedBitmap. The compare button swaps that result with the original while it is held, and Done
 * writes it back to PhotoEditor.currentBitmap.
 */
package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class OverlaysActivity extends Activity {

	/**
	 * originalBitmap is set once in onCreate and is the base of every blend. overlayBitmap stays
	 * null until an overlay button is pressed. blendedBitmap is what the image view shows after
	 * each change and what Done hands back.
	 */
	Bitmap originalBitmap, blendedBitmap, overlayBitmap;
	Typeface aspergitTypeface, headerTypeface;
	/**
	 * Opacity of the overlay layer, on the 0 to 255 scale that Drawable.setAlpha takes. The start
	 * value 80 matches the slider's initial progress, and 80 of 255 is about 31% opacity.
	 */
	int overlayAlpha=80;

	RelativeLayout headerLayout, contentLayout, footerLayout;
	ImageView imageView;
	Button doneButton;
	SeekBar seekBar;
	TextView headerText;
	Button compareButton;
	Animation slideUpAnimation,slideDownAnimation;
	/**
	 * One button per overlay resource. onPreExecute pairs them by index with overlayImage1 to
	 * overlayImage30, and onPostExecute gives each one its preview.
	 */
	Button overlayButton1, overlayButton2, overlayButton3, overlayButton4, overlayButton5, overlayButton6, overlayButton7, overlayButton8, overlayButton9, overlayButton10, overlayButton11, overlayButton12, overlayButton13, overlayButton14, overlayButton15, overlayButton16, overlayButton17,
	overlayButton18, overlayButton19, overlayButton20, overlayButton21, overlayButton22, overlayButton23, overlayButton24, overlayButton25, overlayButton26, overlayButton27, overlayButton28, overlayButton29, overlayButton30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws. The
		// fullscreen flag then hides the status bar for this screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_overlays);

		headerLayout = (RelativeLayout)findViewById(R.id.header);
		contentLayout = (RelativeLayout)findViewById(R.id.rel);
		footerLayout = (RelativeLayout)findViewById(R.id.footer);
		footerLayout.setVisibility(View.INVISIBLE);
		imageView = (ImageView)findViewById(R.id.image);
		doneButton = (Button) findViewById(R.id.done);
		seekBar = (SeekBar) findViewById(R.id.seek);
		headerText = (TextView)findViewById(R.id.headertext);
		compareButton = (Button)findViewById(R.id.compare);
		overlayButton1 = (Button)findViewById(R.id.o1);
		overlayButton2 = (Button)findViewById(R.id.o2);
		overlayButton3 = (Button)findViewById(R.id.o3);
		overlayButton4 = (Button)findViewById(R.id.o4);
		overlayButton5 = (Button)findViewById(R.id.o5);
		overlayButton6 = (Button)findViewById(R.id.o6);
		overlayButton7 = (Button)findViewById(R.id.o7);
		overlayButton8 = (Button)findViewById(R.id.o8);
		overlayButton9 = (Button)findViewById(R.id.o9);
		overlayButton10 = (Button)findViewById(R.id.o10);
		overlayButton11 = (Button)findViewById(R.id.o11);
		overlayButton12 = (Button)findViewById(R.id.o12);
		overlayButton13 = (Button)findViewById(R.id.o13);
		overlayButton14 = (Button)findViewById(R.id.o14);
		overlayButton15 = (Button)findViewById(R.id.o15);
		overlayButton16 = (Button)findViewById(R.id.o16);
		overlayButton17 = (Button)findViewById(R.id.o17);
		overlayButton18 = (Button)findViewById(R.id.o18);
		overlayButton19 = (Button)findViewById(R.id.o19);
		overlayButton20 = (Button)findViewById(R.id.o20);
		overlayButton21 = (Button)findViewById(R.id.o21);
		overlayButton22 = (Button)findViewById(R.id.o22);
		overlayButton23 = (Button)findViewById(R.id.o23);
		overlayButton24 = (Button)findViewById(R.id.o24);
		overlayButton25 = (Button)findViewById(R.id.o25);
		overlayButton26 = (Button)findViewById(R.id.o26);
		overlayButton27 = (Button)findViewById(R.id.o27);
		overlayButton28 = (Button)findViewById(R.id.o28);
		overlayButton29 = (Button)findViewById(R.id.o29);
		overlayButton30 = (Button)findViewById(R.id.o30);
        
		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
	            R.anim.bottom_up);
		slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
	            R.anim.bottom_down);

		// The footer is hidden just above and shown again here together with the slide-up
		// animation, so it appears by sliding in rather than popping into place.
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(slideUpAnimation);
		
		//original bitmap
		originalBitmap = PhotoEditor.currentBitmap;
		// Both fields start as the same reference as PhotoEditor.currentBitmap. Until an overlay is chosen
		// or the slider moves, Done hands that same reference back.
		blendedBitmap=PhotoEditor.currentBitmap;

		//show bitmap on imageview
		imageView.setImageBitmap(originalBitmap);

		// A maximum of 255 lines the slider up with the alpha range used by blendBitmaps. The
		// progress is set before the listener below is attached, so this initial value triggers no
		// blend.
		seekBar.setMax(255);
		seekBar.setProgress(80);

		//fonts
		aspergitTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		headerTypeface = Typeface.createFromAsset(getAssets(), "Decorative_Inline.ttf");

		//apply fonts and styles
		headerText.setTypeface(headerTypeface);
		compareButton.setTypeface(aspergitTypeface, Typeface.BOLD);

		//build the overlay preview buttons
		new OverlayLoadTask().execute();


		//finish current activity
		findViewById(R.id.btn_bck).setOnClickListener(new FinishClickListener());

		// Each progress step reblends the full-size original with the current overlay at the new
		// opacity. A drag therefore pays for one whole-image blend per step.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// The interface requires the start and stop callbacks, but they do nothing here; all
			// the work happens in onProgressChanged.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				
				// fromUser is not checked, so a progress change made in code blends exactly like
				// one made by dragging.
				overlayAlpha = progressValue;
				blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap, overlayAlpha);
				imageView.setImageBitmap(blendedBitmap);

			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only this path writes a result back. The btn_bck listener finishes without
				// touching PhotoEditor.currentBitmap, so leaving that way drops the blend.
				PhotoEditor.currentBitmap = blendedBitmap;
				finish();

			}
		});

		// Holding the button shows the untouched original, and releasing it shows the current
		// blend again.
		compareButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Only down and up are handled. Any other action, such as a move or a cancel,
				// leaves whichever image is currently showing.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					imageView.setImageBitmap(originalBitmap);
					break;
				case MotionEvent.ACTION_UP:

					imageView.setImageBitmap(blendedBitmap);
					break;
				default:
					break;
				}

				// Returning true consumes ACTION_DOWN, which is what lets this view receive the
				// matching ACTION_UP that restores the blend.
				return true;
			}
		});
	}

	/**
	 * Returns a new bitmap the size of bitmap1, with bitmap1 drawn first and bitmap2 drawn over it
	 * at alphaValue out of 255. Neither input bitmap is changed. Each call allocates a full
	 * ARGB_8888 bitmap at 4 bytes per pixel, so a 1000x1000 photo costs about 4 MB per blend.
	 */
	private Bitmap blendBitmaps(Bitmap bitmap1, Bitmap bitmap2, int alphaValue)
	{
		// The output takes its size from bitmap1 alone, so the result always matches the photo or
		// preview being blended, never the overlay.
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);

		//combine bitmap1 with bitmap2
		Drawable[] layers = new Drawable[2];
		layers[0] = new BitmapDrawable(bitmap1);
		layers[1] = new BitmapDrawable(bitmap2);

		//apply alpha to bitmap2
		layers[1].setAlpha(alphaValue);

		// LayerDrawable draws its layers in array order, so index 0 is the base and index 1 sits
		// on top of it.
		LayerDrawable layerDrawable = new LayerDrawable(layers);

		Canvas canvas = new Canvas(bmOverlay);
		// Both layers get the full canvas as bounds, so bitmap2 is stretched or squeezed to
		// bitmap1's size. Without these bounds a drawable draws into an empty rectangle and the
		// output would stay blank.
		layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		layerDrawable.draw(canvas);

		return bmOverlay;

	}


	/**
	 * Works in three steps with the usual AsyncTask threading. onPreExecute runs on the UI thread
	 * and decodes the overlays and wires the buttons. doInBackground runs off the UI thread and
	 * builds the thirty previews. onPostExecute runs back on the UI thread and installs them. The
	 * fields carry data from one step to the next, so each step depends on the one before it.
	 */
	class OverlayLoadTask extends AsyncTask<Void, Void, Void>{

		//overlay layers, loaded in onPreExecute
		Bitmap scaledSource, overlayImage1, overlayImage2, overlayImage3, overlayImage4, overlayImage5, overlayImage6, overlayImage7, overlayImage8, overlayImage9, overlayImage10, overlayImage11, overlayImage12, overlayImage13, overlayImage14, overlayImage15, overlayImage16, overlayImage17, overlayImage18, overlayImage19, overlayImage20, overlayImage21, overlayImage22, overlayImage23, overlayImage24, overlayImage25, overlayImage26, overlayImage27, overlayImage28, overlayImage29,  overlayImage30;
		/**
		 * Preview N is scaledSource blended with overlayImageN and then framed. It is filled in
		 * doInBackground and read only in onPostExecute.
		 */
		Bitmap previewOverlay1, previewOverlay2,previewOverlay3,previewOverlay4,previewOverlay5,previewOverlay6,previewOverlay7, previewOverlay8, previewOverlay9,previewOverlay10,previewOverlay11,previewOverlay12,previewOverlay13,previewOverlay14,previewOverlay15;
		Bitmap previewOverlay16, previewOverlay17,previewOverlay18,previewOverlay19,previewOverlay20,previewOverlay21,previewOverlay22,previewOverlay23, previewOverlay24,previewOverlay25,previewOverlay26,previewOverlay27,previewOverlay28,previewOverlay29,previewOverlay30;

		/**
		 * Reads overlayAlpha when it runs, so if the slider has already moved, the previews use
		 * that opacity instead of 80. Each preview starts from the 200x200 scaledSource and gains
		 * a 3-pixel white frame on every side, giving 206x206.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			previewOverlay1 = blendBitmaps(scaledSource, overlayImage1, overlayAlpha);
			previewOverlay1= addBorder(previewOverlay1, 3,Color.WHITE );

			previewOverlay2 = blendBitmaps(scaledSource, overlayImage2, overlayAlpha);
			previewOverlay2= addBorder(previewOverlay2, 3,Color.WHITE );

			previewOverlay3 = blendBitmaps(scaledSource, overlayImage3, overlayAlpha);
			previewOverlay3= addBorder(previewOverlay3, 3,Color.WHITE );

			previewOverlay4 = blendBitmaps(scaledSource, overlayImage4, overlayAlpha);
			previewOverlay4= addBorder(previewOverlay4, 3,Color.WHITE );

			previewOverlay5 = blendBitmaps(scaledSource, overlayImage5, overlayAlpha);
			previewOverlay5= addBorder(previewOverlay5, 3,Color.WHITE );

			previewOverlay6 = blendBitmaps(scaledSource, overlayImage6, overlayAlpha);
			previewOverlay6= addBorder(previewOverlay6, 3,Color.WHITE );

			previewOverlay7 = blendBitmaps(scaledSource, overlayImage7, overlayAlpha);
			previewOverlay7= addBorder(previewOverlay7, 3,Color.WHITE );

			previewOverlay8 = blendBitmaps(scaledSource, overlayImage8, overlayAlpha);
			previewOverlay8= addBorder(previewOverlay8, 3,Color.WHITE );

			previewOverlay9 = blendBitmaps(scaledSource, overlayImage9, overlayAlpha);
			previewOverlay9= addBorder(previewOverlay9, 3,Color.WHITE );

			previewOverlay10 = blendBitmaps(scaledSource, overlayImage10, overlayAlpha);
			previewOverlay10= addBorder(previewOverlay10, 3,Color.WHITE );

			previewOverlay11 = blendBitmaps(scaledSource, overlayImage11, overlayAlpha);
			previewOverlay11= addBorder(previewOverlay11, 3,Color.WHITE );

			previewOverlay12 = blendBitmaps(scaledSource, overlayImage12, overlayAlpha);
			previewOverlay12= addBorder(previewOverlay12, 3,Color.WHITE );

			previewOverlay13 = blendBitmaps(scaledSource, overlayImage13, overlayAlpha);
			previewOverlay13= addBorder(previewOverlay13, 3,Color.WHITE );

			previewOverlay14 = blendBitmaps(scaledSource, overlayImage14, overlayAlpha);
			previewOverlay14= addBorder(previewOverlay14, 3,Color.WHITE );

			previewOverlay15 = blendBitmaps(scaledSource, overlayImage15, overlayAlpha);
			previewOverlay15= addBorder(previewOverlay15, 3,Color.WHITE );

			previewOverlay16 = blendBitmaps(scaledSource, overlayImage16, overlayAlpha);
			previewOverlay16= addBorder(previewOverlay16, 3,Color.WHITE );

			previewOverlay17 = blendBitmaps(scaledSource, overlayImage17, overlayAlpha);
			previewOverlay17= addBorder(previewOverlay17, 3,Color.WHITE );

			previewOverlay18 = blendBitmaps(scaledSource, overlayImage18, overlayAlpha);
			previewOverlay18= addBorder(previewOverlay18, 3,Color.WHITE );

			previewOverlay19 = blendBitmaps(scaledSource, overlayImage19, overlayAlpha);
			previewOverlay19= addBorder(previewOverlay19, 3,Color.WHITE );

			previewOverlay20 = blendBitmaps(scaledSource, overlayImage20, overlayAlpha);
			previewOverlay20= addBorder(previewOverlay20, 3,Color.WHITE );

			previewOverlay21 = blendBitmaps(scaledSource, overlayImage21, overlayAlpha);
			previewOverlay21= addBorder(previewOverlay21, 3,Color.WHITE );

			previewOverlay22 = blendBitmaps(scaledSource, overlayImage22, overlayAlpha);
			previewOverlay22= addBorder(previewOverlay22, 3,Color.WHITE );

			previewOverlay23 = blendBitmaps(scaledSource, overlayImage23, overlayAlpha);
			previewOverlay23= addBorder(previewOverlay23, 3,Color.WHITE );

			previewOverlay24 = blendBitmaps(scaledSource, overlayImage24, overlayAlpha);
			previewOverlay24= addBorder(previewOverlay24, 3,Color.WHITE );

			previewOverlay25 = blendBitmaps(scaledSource, overlayImage25, overlayAlpha);
			previewOverlay25= addBorder(previewOverlay25, 3,Color.WHITE );

			previewOverlay26 = blendBitmaps(scaledSource, overlayImage26, overlayAlpha);
			previewOverlay26= addBorder(previewOverlay26, 3,Color.WHITE );

			previewOverlay27 = blendBitmaps(scaledSource, overlayImage27, overlayAlpha);
			previewOverlay27= addBorder(previewOverlay27, 3,Color.WHITE );

			previewOverlay28 = blendBitmaps(scaledSource, overlayImage28, overlayAlpha);
			previewOverlay28= addBorder(previewOverlay28, 3,Color.WHITE );

			previewOverlay29 = blendBitmaps(scaledSource, overlayImage29, overlayAlpha);
			previewOverlay29= addBorder(previewOverlay29, 3,Color.WHITE );

			previewOverlay30 = blendBitmaps(scaledSource, overlayImage30, overlayAlpha);
			previewOverlay30= addBorder(previewOverlay30, 3,Color.WHITE );

			// The result type is Void, so the previews reach onPostExecute through the fields
			// rather than through the return value.
			return null;
		}



		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shrinks the photo to a fixed 200x200 for the previews, ignoring its aspect ratio.
			// For example, a 1000x500 photo is scaled by 0.2 across and 0.4 down. The false
			// argument turns off filtering, so pixels are sampled without smoothing.
			scaledSource = Bitmap.createScaledBitmap(originalBitmap, 200, 200, false);

			// These overlays decode at full resource size on the UI thread. The buttons later
			// blend these full-size bitmaps onto the photo, not the small previews.
			overlayImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay1);
			overlayImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay2);
			overlayImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay3);
			overlayImage4 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay4);
			overlayImage5 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay5);
			overlayImage6 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay6);
			overlayImage7 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay7);
			overlayImage8 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay8);
			overlayImage9 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay9);
			overlayImage10 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay10);
			overlayImage11 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay11);
			overlayImage12 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay12);
			overlayImage13 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay13);
			overlayImage14 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay14);
			overlayImage15 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay15);
			overlayImage16 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay16);
			overlayImage17 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay17);
			overlayImage18 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay18);
			overlayImage19 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay19);
			overlayImage20 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay20);
			overlayImage21 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay21);
			overlayImage22 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay22);
			overlayImage23 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay23);
			overlayImage24 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay24);
			overlayImage25 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay25);
			overlayImage26 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay26);
			overlayImage27 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay27);
			overlayImage28 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay28);
			overlayImage29 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay29);
			overlayImage30 = BitmapFactory.decodeResource(getResources(), R.drawable.overlay30);

			// Pressing a button lays its overlay over the photo at the slider's opacity.
			Bitmap[] overlayImages = {overlayImage1, overlayImage2, overlayImage3, overlayImage4, overlayImage5, overlayImage6, overlayImage7, overlayImage8, overlayImage9, overlayImage10, overlayImage11, overlayImage12, overlayImage13, overlayImage14, overlayImage15, overlayImage16, overlayImage17, overlayImage18, overlayImage19, overlayImage20, overlayImage21, overlayImage22, overlayImage23, overlayImage24, overlayImage25, overlayImage26, overlayImage27, overlayImage28, overlayImage29, overlayImage30};
			Button[] overlayButtons = {overlayButton1, overlayButton2, overlayButton3, overlayButton4, overlayButton5, overlayButton6, overlayButton7, overlayButton8, overlayButton9, overlayButton10, overlayButton11, overlayButton12, overlayButton13, overlayButton14, overlayButton15, overlayButton16, overlayButton17, overlayButton18, overlayButton19, overlayButton20, overlayButton21, overlayButton22, overlayButton23, overlayButton24, overlayButton25, overlayButton26, overlayButton27, overlayButton28, overlayButton29, overlayButton30};
			// Button i gets overlayImages[i]. The listeners are attached here, before
			// doInBackground runs, so a button can already apply its overlay before its preview
			// background appears.
			for (int i = 0; i < overlayButtons.length; i++) {
				// A fresh local on each pass gives every listener its own effectively final bitmap
				// to capture. The anonymous class could not capture the changing loop counter i.
				Bitmap overlayImage = overlayImages[i];
				overlayButtons[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Storing the choice in overlayBitmap lets later slider moves reblend with
						// this same overlay.
						overlayBitmap = overlayImage;
						blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap, overlayAlpha);
						imageView.setImageBitmap(blendedBitmap);
					}
				});
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// setBackground exists only from API 16, JELLY_BEAN, so older devices use the
			// equivalent setBackgroundDrawable. Both branches install the same preview on the same
			// button.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				overlayButton1.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay1));
				overlayButton2.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay2));
				overlayButton3.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay3));
				overlayButton4.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay4));
				overlayButton5.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay5));
				overlayButton6.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay6));
				overlayButton7.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay7));
				overlayButton8.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay8));
				overlayButton9.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay9));
				overlayButton10.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay10));
				overlayButton11.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay11));
				overlayButton12.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay12));
				overlayButton13.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay13));
				overlayButton14.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay14));
				overlayButton15.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay15));
				overlayButton16.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay16));
				overlayButton17.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay17));
				overlayButton18.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay18));
				overlayButton19.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay19));
				overlayButton20.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay20));
				overlayButton21.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay21));
				overlayButton22.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay22));
				overlayButton23.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay23));
				overlayButton24.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay24));
				overlayButton25.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay25));
				overlayButton26.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay26));
				overlayButton27.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay27));
				overlayButton28.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay28));
				overlayButton29.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay29));
				overlayButton30.setBackgroundDrawable(new BitmapDrawable(getResources(),previewOverlay30));

			} else{
				overlayButton1.setBackground(new BitmapDrawable(getResources(), previewOverlay1));
				overlayButton2.setBackground(new BitmapDrawable(getResources(), previewOverlay2));
				overlayButton3.setBackground(new BitmapDrawable(getResources(), previewOverlay3));
				overlayButton4.setBackground(new BitmapDrawable(getResources(), previewOverlay4));
				overlayButton5.setBackground(new BitmapDrawable(getResources(), previewOverlay5));
				overlayButton6.setBackground(new BitmapDrawable(getResources(), previewOverlay6));
				overlayButton7.setBackground(new BitmapDrawable(getResources(), previewOverlay7));
				overlayButton8.setBackground(new BitmapDrawable(getResources(), previewOverlay8));
				overlayButton9.setBackground(new BitmapDrawable(getResources(), previewOverlay9));
				overlayButton10.setBackground(new BitmapDrawable(getResources(), previewOverlay10));
				overlayButton11.setBackground(new BitmapDrawable(getResources(), previewOverlay11));
				overlayButton12.setBackground(new BitmapDrawable(getResources(), previewOverlay12));
				overlayButton13.setBackground(new BitmapDrawable(getResources(), previewOverlay13));
				overlayButton14.setBackground(new BitmapDrawable(getResources(), previewOverlay14));
				overlayButton15.setBackground(new BitmapDrawable(getResources(), previewOverlay15));
				overlayButton16.setBackground(new BitmapDrawable(getResources(), previewOverlay16));
				overlayButton17.setBackground(new BitmapDrawable(getResources(), previewOverlay17));
				overlayButton18.setBackground(new BitmapDrawable(getResources(), previewOverlay18));
				overlayButton19.setBackground(new BitmapDrawable(getResources(), previewOverlay19));
				overlayButton20.setBackground(new BitmapDrawable(getResources(), previewOverlay20));
				overlayButton21.setBackground(new BitmapDrawable(getResources(), previewOverlay21));
				overlayButton22.setBackground(new BitmapDrawable(getResources(), previewOverlay22));
				overlayButton23.setBackground(new BitmapDrawable(getResources(), previewOverlay23));
				overlayButton24.setBackground(new BitmapDrawable(getResources(), previewOverlay24));
				overlayButton25.setBackground(new BitmapDrawable(getResources(), previewOverlay25));
				overlayButton26.setBackground(new BitmapDrawable(getResources(), previewOverlay26));
				overlayButton27.setBackground(new BitmapDrawable(getResources(), previewOverlay27));
				overlayButton28.setBackground(new BitmapDrawable(getResources(), previewOverlay28));
				overlayButton29.setBackground(new BitmapDrawable(getResources(), previewOverlay29));
				overlayButton30.setBackground(new BitmapDrawable(getResources(), previewOverlay30));


			}




		}

	}


	//finish class
	class FinishClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			finish();
		}
	}


	//create border around the preview pictures
	private Bitmap addBorder(Bitmap resource, int borderWidth, int color) 
	{
		// The output is the source plus borderWidth on each side, in the source's own config. A
		// 200x200 ARGB_8888 preview with borderWidth 3 becomes a 206x206 ARGB_8888 bitmap.
		Bitmap bitmapWithBorder = Bitmap.createBitmap(resource.getWidth()+ borderWidth*2, resource.getHeight() + borderWidth*2, resource.getConfig());
		Canvas canvas = new Canvas(bitmapWithBorder);
		// The whole canvas is filled with the border colour first. Drawing the source at
		// (borderWidth, borderWidth) then covers everything except a strip borderWidth wide on
		// each edge. The null paint draws the source unaltered.
		canvas.drawColor(color);
		canvas.drawBitmap(resource, borderWidth, borderWidth, null);
		return bitmapWithBorder;

	}
}
