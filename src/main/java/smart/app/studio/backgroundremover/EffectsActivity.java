/*
 * Lets the user apply one GPU filter to the shared photo in PhotoEditor.currentBitmap and hand the
 * result back. onCreate loads that bitmap into a GPUImageView and pairs 24 buttons with filter
 * types by index. It then starts FilterTask, which renders a small bordered preview of every
 * filter off the UI thread and sets each preview as its button's background. Clicking a button
 * installs that filter and a FilterAdjuster, which the seek bar then drives. Done captures the
 * rendered view into PhotoEditor.currentBitmap, and back closes without writing anything.
 */
package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import unnamed.FilterHelper;
import unnamed.ImageFilterRenderer;

public class EffectsActivity extends Activity {
    /**
     * Loaded from R.anim in onCreate; bottomUpAnimation is the one that slides the footer in when
     * the screen opens.
     */
    Animation bottomUpAnimation, bottomDownAnimation;

    /**
     * The photo read from PhotoEditor.currentBitmap; it feeds the GPU view, the compare image and
     * the 200 by 200 thumbnails that FilterTask scales from it.
     */
    Bitmap photoBitmap;

    /**
     * Null until FilterTask.onPreExecute creates it; the on-screen image is filtered by
     * gpuImageView itself, through the effect buttons.
     */
    ImageFilterRenderer filterEngine;

    GPUImageView gpuImageView;
    /**
     * Holds the unfiltered photo and is made visible only while the compare button is pressed.
     */
    ImageView compareImageView;
    /**
     * Null until the first effect button is clicked, so until then the seek bar only re-renders;
     * each click replaces it with an adjuster for the filter just created.
     */
    private FilterHelper.FilterAdjuster filterAdjuster;

    Button doneButton;
    SeekBar intensitySeekBar;
    TextView headerText;
    Button compareButton;

    Button effectButton2, effectButton3, effectButton4, effectButton5, effectButton6, effectButton7, effectButton8, effectButton9, effectButton10, effectButton11, effectButton12, effectButton13, effectButton14, effectButton15, effectButton16, effectButton17, effectButton18, effectButton19, effectButton20, effectButton21, effectButton22, effectButton23, effectButton24, effectButton25;
    /**
     * e2 to e25 in the order FilterTask renders the thumbnails; the last, levels, has no button.
     */
    Button[] effectButtons;

    RelativeLayout headerLayout, contentLayout, footerLayout;


    Typeface compareTypeface, headerTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the title
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effects);


        headerLayout = (RelativeLayout) findViewById(R.id.header);
        contentLayout = (RelativeLayout) findViewById(R.id.rel);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        // Hidden here so the footer does not show before the slide-up animation below starts.
        footerLayout.setVisibility(View.INVISIBLE);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        doneButton = (Button) findViewById(R.id.done);
        intensitySeekBar = (SeekBar) findViewById(R.id.seek);
        // The change listener is attached later in onCreate, so setting 50 here triggers no
        // callback and adjusts nothing.
        intensitySeekBar.setProgress(50);
        headerText = (TextView) findViewById(R.id.headertext);
        compareButton = (Button) findViewById(R.id.compare);

        compareImageView = (ImageView) findViewById(R.id.image1);

        effectButton2 = (Button) findViewById(R.id.e2);
        effectButton3 = (Button) findViewById(R.id.e3);
        effectButton4 = (Button) findViewById(R.id.e4);
        effectButton5 = (Button) findViewById(R.id.e5);
        effectButton6 = (Button) findViewById(R.id.e6);
        effectButton7 = (Button) findViewById(R.id.e7);
        effectButton8 = (Button) findViewById(R.id.e8);
        effectButton9 = (Button) findViewById(R.id.e9);
        effectButton10 = (Button) findViewById(R.id.e10);
        effectButton11 = (Button) findViewById(R.id.e11);
        effectButton12 = (Button) findViewById(R.id.e12);
        effectButton13 = (Button) findViewById(R.id.e13);
        effectButton14 = (Button) findViewById(R.id.e14);
        effectButton15 = (Button) findViewById(R.id.e15);
        effectButton16 = (Button) findViewById(R.id.e16);
        effectButton17 = (Button) findViewById(R.id.e17);
        effectButton18 = (Button) findViewById(R.id.e18);
        effectButton19 = (Button) findViewById(R.id.e19);
        effectButton20 = (Button) findViewById(R.id.e20);
        effectButton21 = (Button) findViewById(R.id.e21);
        effectButton22 = (Button) findViewById(R.id.e22);
        effectButton23 = (Button) findViewById(R.id.e23);
        effectButton24 = (Button) findViewById(R.id.e24);
        effectButton25 = (Button) findViewById(R.id.e25);
        // The order here must match effectTypes and the thumbnails array in FilterTask, because
        // all three are paired only by index.
        effectButtons = new Button[] {effectButton2, effectButton3, effectButton4, effectButton5, effectButton6, effectButton7, effectButton8, effectButton9, effectButton10, effectButton11, effectButton12, effectButton13, effectButton14, effectButton15, effectButton16, effectButton17, effectButton18, effectButton19, effectButton20, effectButton21, effectButton22, effectButton23, effectButton24, effectButton25};
        // 24 entries, one per button: effectTypes[0], SEPIA, goes to e2 and effectTypes[23],
        // COLOR_BALANCE, goes to e25.
        final FilterHelper.FilterType[] effectTypes = {FilterHelper.FilterType.SEPIA, FilterHelper.FilterType.HUE,
                FilterHelper.FilterType.PIXELATION, FilterHelper.FilterType.GRAYSCALE, FilterHelper.FilterType.GAMMA,
                FilterHelper.FilterType.POSTERIZE, FilterHelper.FilterType.EMBOSS, FilterHelper.FilterType.HIGHLIGHT_SHADOW,
                FilterHelper.FilterType.RGB, FilterHelper.FilterType.MONOCHROME, FilterHelper.FilterType.WHITE_BALANCE,
                FilterHelper.FilterType.VIGNETTE, FilterHelper.FilterType.TONE_CURVE, FilterHelper.FilterType.LOOKUP_AMATORKA,
                FilterHelper.FilterType.GAUSSIAN_BLUR, FilterHelper.FilterType.DILATION, FilterHelper.FilterType.KUWAHARA,
                FilterHelper.FilterType.RGB_DILATION,
                FilterHelper.FilterType.TOON, FilterHelper.FilterType.BULGE_DISTORTION, FilterHelper.FilterType.EXPOSURE,
                FilterHelper.FilterType.SWIRL, FilterHelper.FilterType.FALSE_COLOR, FilterHelper.FilterType.COLOR_BALANCE};
        for (int i = 0; i < effectButtons.length; i++) {
            // Copied into a final local so each anonymous listener captures its own iteration's
            // type.
            final FilterHelper.FilterType effectType = effectTypes[i];
            effectButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a fresh filter, so a strength set earlier with the seek
                    // bar does not carry over; the new filter keeps whatever createFilter gives it
                    // until the bar moves again.
                    GPUImageFilter filter = FilterHelper.createFilter(EffectsActivity.this, effectType);
                    gpuImageView.setFilter(filter);
                    // Re-pointing the adjuster makes the seek bar act on the filter just installed
                    // rather than the previous one.
                    filterAdjuster = new FilterHelper.FilterAdjuster(filter);
                    gpuImageView.requestRender();
                }
            });
        }

        bottomUpAnimation = AnimationUtils.
                loadAnimation(getApplicationContext(), R.anim.bottom_up);

        bottomDownAnimation = AnimationUtils.
                loadAnimation(getApplicationContext(), R.anim.bottom_down);

        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(bottomUpAnimation);


        // Must already be set by the screen that opens this one; a null bitmap fails at getWidth
        // just below.
        photoBitmap = PhotoEditor.currentBitmap;

        // The float cast keeps the fraction: a 1200 by 800 photo gives 1.5, where integer division
        // would give 1.
        gpuImageView.setRatio((float) photoBitmap.getWidth() / photoBitmap.getHeight());
        gpuImageView.setImage(photoBitmap);
        // The same unfiltered bitmap backs the compare view, which stays hidden until compare is
        // pressed.
        compareImageView.setImageBitmap(photoBitmap);
        compareImageView.setVisibility(View.INVISIBLE);

        compareTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");


        headerTypeface = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        headerText.setTypeface(headerTypeface);
        compareButton.setTypeface(compareTypeface, Typeface.BOLD);


        // Started only after photoBitmap is assigned, because onPreExecute scales it; the buttons
        // already have their listeners, so they work before their thumbnails arrive.
        new FilterTask().execute();


        findViewById(R.id.btn_bck).setOnClickListener(new EffectsBackClickListener());

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Null until an effect is chosen, in which case moving the bar only requests a
                // render.
                if (filterAdjuster != null) {
                    // i is passed on unchanged; how it maps to filter strength is up to
                    // FilterAdjuster.
                    filterAdjuster.adjust(i);
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // capture() waits for the GL view to render and returns its contents as a
                    // bitmap, so what is written back carries the current filter at its current
                    // strength.
                    PhotoEditor.currentBitmap = gpuImageView.capture();
                    finish();

                } catch (InterruptedException e) {
                    // On interruption the trace is printed and the activity stays open, with
                    // PhotoEditor.currentBitmap unchanged because finish is never reached.
                    e.printStackTrace();
                }

            }
        });


        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only DOWN and UP are handled; other actions such as MOVE leave the compare view
                // as it is.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImageView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        compareImageView.setVisibility(View.INVISIBLE);
                        break;
                }
                // Returning true consumes DOWN, which is what makes this view receive the later
                // UP.
                return true;
            }
        });


    }

    /**
     * Returns a new bitmap larger by borderSize on every side, filled with borderColor and with
     * bmp drawn at (borderSize, borderSize); bmp itself is left as it was. A 200 by 200 thumbnail
     * with borderSize 3 becomes 206 by 206 with a 3-pixel frame.
     */
    private Bitmap addBorder(Bitmap bmp, int borderSize, int borderColor) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        // Filling the whole canvas first means the color is left showing only in the margin once
        // bmp is drawn over the middle.
        canvas.drawColor(borderColor);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    /**
     * Runs in three steps. onPreExecute, on the UI thread, scales the photo and creates the
     * renderer. doInBackground filters and borders each thumbnail. onPostExecute, back on the UI
     * thread, puts the thumbnails on the buttons. The deprecation suppression covers
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    class FilterTask extends AsyncTask<Void, Void, Void> {

        /**
         * All 25 fields start as the same scaled bitmap, and doInBackground replaces each one with
         * its own filtered, bordered result.
         */
        Bitmap sepiaBitmap, whiteBalanceBitmap, lookupAmatorkaBitmap, gaussianBlurBitmap,
                vignetteBitmap, toneCurveBitmap, monochromeBitmap, dilationBitmap, bulgeDistortionBitmap,
                hueBitmap, rgbDilationBitmap, toonBitmap, kuwaharaBitmap, gammaBitmap, posterizeBitmap,
                highlightShadowBitmap, rgbBitmap, embossBitmap, exposureBitmap, swirlBitmap, falseColorBitmap,
                colorBalanceBitmap, levelsFilterMinBitmap, pixelationBitmap, grayscaleBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Always 200 by 200 whatever the photo's shape, so a 1200 by 800 photo loses its 3:2
            // proportions; passing false selects nearest-neighbour sampling.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(photoBitmap, 200, 200, false);

            sepiaBitmap = scaledBitmap;
            hueBitmap = scaledBitmap;
            pixelationBitmap = scaledBitmap;
            grayscaleBitmap = scaledBitmap;
            gammaBitmap = scaledBitmap;
            posterizeBitmap = scaledBitmap;
            embossBitmap = scaledBitmap;
            highlightShadowBitmap = scaledBitmap;
            rgbBitmap = scaledBitmap;
            monochromeBitmap = scaledBitmap;
            whiteBalanceBitmap = scaledBitmap;
            vignetteBitmap = scaledBitmap;
            toneCurveBitmap = scaledBitmap;
            lookupAmatorkaBitmap = scaledBitmap;
            gaussianBlurBitmap = scaledBitmap;
            dilationBitmap = scaledBitmap;
            kuwaharaBitmap = scaledBitmap;
            rgbDilationBitmap = scaledBitmap;
            toonBitmap = scaledBitmap;
            bulgeDistortionBitmap = scaledBitmap;
            exposureBitmap = scaledBitmap;
            swirlBitmap = scaledBitmap;
            falseColorBitmap = scaledBitmap;
            colorBalanceBitmap = scaledBitmap;
            levelsFilterMinBitmap = scaledBitmap;

            // engine that renders the filter previews
            filterEngine = new ImageFilterRenderer(getApplicationContext());

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Every block below repeats three steps in effectTypes order: install the filter,
            // render the field through it, then add a 3-pixel white border, leaving a 206 by 206
            // thumbnail.
            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.SEPIA));
            sepiaBitmap = filterEngine.applyFilter(sepiaBitmap);
            sepiaBitmap = addBorder(sepiaBitmap, 3, Color.WHITE);


            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.HUE));
            hueBitmap = filterEngine.applyFilter(hueBitmap);
            hueBitmap = addBorder(hueBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.PIXELATION));
            pixelationBitmap = filterEngine.applyFilter(pixelationBitmap);
            pixelationBitmap = addBorder(pixelationBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.GRAYSCALE));
            grayscaleBitmap = filterEngine.applyFilter(grayscaleBitmap);
            grayscaleBitmap = addBorder(grayscaleBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.GAMMA));
            gammaBitmap = filterEngine.applyFilter(gammaBitmap);
            gammaBitmap = addBorder(gammaBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.POSTERIZE));
            posterizeBitmap = filterEngine.applyFilter(posterizeBitmap);
            posterizeBitmap = addBorder(posterizeBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.EMBOSS));
            embossBitmap = filterEngine.applyFilter(embossBitmap);
            embossBitmap = addBorder(embossBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.HIGHLIGHT_SHADOW));
            highlightShadowBitmap = filterEngine.applyFilter(highlightShadowBitmap);
            highlightShadowBitmap = addBorder(highlightShadowBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.RGB));
            rgbBitmap = filterEngine.applyFilter(rgbBitmap);
            rgbBitmap = addBorder(rgbBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.MONOCHROME));
            monochromeBitmap = filterEngine.applyFilter(monochromeBitmap);
            monochromeBitmap = addBorder(monochromeBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.WHITE_BALANCE));
            whiteBalanceBitmap = filterEngine.applyFilter(whiteBalanceBitmap);
            whiteBalanceBitmap = addBorder(whiteBalanceBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.VIGNETTE));
            vignetteBitmap = filterEngine.applyFilter(vignetteBitmap);
            vignetteBitmap = addBorder(vignetteBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.TONE_CURVE));
            toneCurveBitmap = filterEngine.applyFilter(toneCurveBitmap);
            toneCurveBitmap = addBorder(toneCurveBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.LOOKUP_AMATORKA));
            lookupAmatorkaBitmap = filterEngine.applyFilter(lookupAmatorkaBitmap);
            lookupAmatorkaBitmap = addBorder(lookupAmatorkaBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.GAUSSIAN_BLUR));
            gaussianBlurBitmap = filterEngine.applyFilter(gaussianBlurBitmap);
            gaussianBlurBitmap = addBorder(gaussianBlurBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.DILATION));
            dilationBitmap = filterEngine.applyFilter(dilationBitmap);
            dilationBitmap = addBorder(dilationBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.KUWAHARA));
            kuwaharaBitmap = filterEngine.applyFilter(kuwaharaBitmap);
            kuwaharaBitmap = addBorder(kuwaharaBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.RGB_DILATION));
            rgbDilationBitmap = filterEngine.applyFilter(rgbDilationBitmap);
            rgbDilationBitmap = addBorder(rgbDilationBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.TOON));
            toonBitmap = filterEngine.applyFilter(toonBitmap);
            toonBitmap = addBorder(toonBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.BULGE_DISTORTION));
            bulgeDistortionBitmap = filterEngine.applyFilter(bulgeDistortionBitmap);
            bulgeDistortionBitmap = addBorder(bulgeDistortionBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.EXPOSURE));
            exposureBitmap = filterEngine.applyFilter(exposureBitmap);
            exposureBitmap = addBorder(exposureBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.SWIRL));
            swirlBitmap = filterEngine.applyFilter(swirlBitmap);
            swirlBitmap = addBorder(swirlBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.FALSE_COLOR));
            falseColorBitmap = filterEngine.applyFilter(falseColorBitmap);
            falseColorBitmap = addBorder(falseColorBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.COLOR_BALANCE));
            colorBalanceBitmap = filterEngine.applyFilter(colorBalanceBitmap);
            colorBalanceBitmap = addBorder(colorBalanceBitmap, 3, Color.WHITE);

            filterEngine.setFilter(FilterHelper.createFilter(EffectsActivity.this, FilterHelper.FilterType.LEVELS_FILTER_MIN));
            levelsFilterMinBitmap = filterEngine.applyFilter(levelsFilterMinBitmap);
            levelsFilterMinBitmap = addBorder(levelsFilterMinBitmap, 3, Color.WHITE);


            // Results travel through the fields rather than the return value, which is why the
            // result type is Void.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Same 24-entry order as effectTypes and effectButtons, so thumbnails[i] is the
            // preview for effectButtons[i].
            Bitmap[] thumbnails = {sepiaBitmap, hueBitmap, pixelationBitmap, grayscaleBitmap, gammaBitmap,
                    posterizeBitmap, embossBitmap, highlightShadowBitmap, rgbBitmap, monochromeBitmap,
                    whiteBalanceBitmap, vignetteBitmap, toneCurveBitmap, lookupAmatorkaBitmap, gaussianBlurBitmap,
                    dilationBitmap, kuwaharaBitmap, rgbDilationBitmap, toonBitmap, bulgeDistortionBitmap,
                    exposureBitmap, swirlBitmap, falseColorBitmap, colorBalanceBitmap};
            for (int i = 0; i < effectButtons.length; i++) {
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    effectButtons[i].setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnails[i]));
                } else {
                    effectButtons[i].setBackground(new BitmapDrawable(getResources(), thumbnails[i]));
                }
            }

        }

    }


    /**
     * Closes without touching PhotoEditor.currentBitmap, so a filter chosen on this screen is
     * dropped.
     */
    class EffectsBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }


}
