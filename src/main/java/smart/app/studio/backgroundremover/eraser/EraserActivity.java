/*
 * Hosts the background-erasing editor. It loads a picture into one MaskEditorView and keeps a
 * green-tinted copy in a second one, which shows behind it for the restore tool. Toolbar buttons
 * and seek bars are mapped onto editor modes and settings. onCreate binds the views and posts
 * LoadImageTask, so loadImage runs once the main layout has a size, and every button then goes
 * through onClick. A first-run tutorial, tracked by the needForTut preference, enables one tool at
 * a time and advances through showModeUi as the editor reports actions. Saving runs on a worker
 * thread that writes the editor's final bitmap under DCIM and then opens the share screen, after
 * an interstitial ad if one is ready.
 */
package smart.app.studio.backgroundremover.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import smart.app.studio.backgroundremover.OptionActivity;
import smart.app.studio.backgroundremover.R;
import smart.app.studio.backgroundremover.ShareActivity;

import unnamed.BitmapLoader;
import unnamed.MaskEditorView;
import unnamed.ZoomTouchListener;

public class EraserActivity extends Activity implements View.OnClickListener
{
    private LinearLayout offsetSeekLayout;
    private LinearLayout thresholdSeekLayout;
    private LinearLayout autoLayout;
    private LinearLayout restoreLayout;
    private LinearLayout lassoCutLayout;
    private RelativeLayout outsideCutLayout;
    private RelativeLayout insideCutLayout;
    /**
     * upButtonsLayout is the full tool bar that slides up; downButtonsLayout is the collapsed bar
     * shown in its place. setUpButtonsVisible swaps the two with the slide animations.
     */
    private RelativeLayout upButtonsLayout;
    private RelativeLayout downButtonsLayout;
    
    private ImageButton autoButton;
    private ImageButton eraseButton;
    private ImageButton lassoButton;
    private ImageButton restoreButton;
    private ImageButton zoomButton;
    
    private RelativeLayout zoomLayout;
    private LinearLayout instructionLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout descLayout;
    private RelativeLayout lassoLayout;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    private SeekBar lassoOffsetSeekBar;
    private SeekBar autoOffsetSeekBar;
    private SeekBar eraseOffsetSeekBar;
    private RelativeLayout offsetSeekbarLayout;
    private RelativeLayout mainLayout;
    private LinearLayout logoLayout;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    /**
     * Read once in onCreate from needForTut. While it is true, tools are enabled one at a time,
     * setUpButtonsVisible never hides the tool bar, and back asks whether to skip instead of
     * leaving.
     */
    private boolean inTutorial;
    private RelativeLayout upLayout;
    private RelativeLayout downLayout;
    private RelativeLayout arrowUpLayout;
    TextView eraseLabel;
    TextView autoLabel;
    TextView lassoLabel;
    TextView restoreLabel;
    TextView zoomLabel;
    
    /**
     * Undo and redo start disabled in bindViews and change only through the editor's
     * UndoRedoListener set in loadImage.
     */
    private ImageButton undoButton, redoButton, saveButton, addImageButton, upButton;
    private TextView headerText;
    private TextView descText;
    Typeface headerFont;
    SharedPreferences prefs;
    /**
     * Public and static, so another class can read the last saved image without this instance.
     * onClick sets it before saveImage starts, and saveImage's worker thread sets savedPath.
     */
    public static Bitmap savedBitmap;
    public static String savedPath;
    /**
     * The four arrays below are index-aligned as filled in bindViews: slot 0 erase, 1 auto, 2
     * lasso, 3 restore, 4 zoom. selectTool walks them together, so all four must keep the same
     * order and length.
     */
    private View[] primaryButtonLayouts = new View[5];
    private View[] secondaryButtonLayouts = new View[5];
    private TextView[] labelTexts = new TextView[5];
    private Animation scaleAnimation;
    TextView zoomLabelAlt;
    TextView restoreLabelAlt;
    TextView lassoLabelAlt;
    TextView autoLabelAlt;
    TextView eraseLabelAlt;
    private TextView[] altLabelTexts = new TextView[5];
    /**
     * Forwarded the activity's pause, resume and destroy calls in the lifecycle methods at the
     * end.
     */
    private AdView adView;
    /**
     * Replaced by a newly created, loading instance whenever loadInterstitialAd runs, which
     * happens at start and after each shown ad is closed.
     */
    private InterstitialAd interstitialAd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);
        // Admob
 	 	adView = (AdView) this.findViewById(R.id.adView);
 	 	// The banner starts loading at once, and the first interstitial is requested here so that
 	 	// one may be ready by the time the user saves or presses back.
 	 	AdRequest adRequest = new AdRequest.Builder().build();
 	 	adView.loadAd(adRequest);
 	 	loadInterstitialAd();
        // These animations are shared objects. setUpButtonsVisible attaches a new listener to the
        // slide ones on each use, and the scale one pulses whichever button the tutorial
        // highlights next.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);
        headerFont = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        // Has to run before the typeface and tutorial code below, which use the fields it assigns.
        bindViews();
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        
        headerText.setTypeface(headerFont);
        ((TextView) findViewById(R.id.txt_offset)).setTypeface(typeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_offset1)).setTypeface(typeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_offset2)).setTypeface(typeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_radius)).setTypeface(typeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_threshold)).setTypeface(typeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_inside)).setTypeface(typeface, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_outside)).setTypeface(typeface, Typeface.BOLD);
        // These are the same views that bindViews stored in labelTexts and altLabelTexts; here
        // they only get the bold face.
        eraseLabel = (TextView) findViewById(R.id.txt_erase);
        autoLabel = (TextView) findViewById(R.id.txt_auto);
        lassoLabel = (TextView) findViewById(R.id.txt_lasso);
        restoreLabel = (TextView) findViewById(R.id.txt_restore);
        zoomLabel = (TextView) findViewById(R.id.txt_zoom);
        eraseLabelAlt = (TextView) findViewById(R.id.txt_erase1);
        autoLabelAlt = (TextView) findViewById(R.id.txt_auto1);
        lassoLabelAlt = (TextView) findViewById(R.id.txt_lasso1);
        restoreLabelAlt = (TextView) findViewById(R.id.txt_restore1);
        zoomLabelAlt = (TextView) findViewById(R.id.txt_zoom1);
        eraseLabel.setTypeface(typeface, Typeface.BOLD);
        autoLabel.setTypeface(typeface, Typeface.BOLD);
        lassoLabel.setTypeface(typeface, Typeface.BOLD);
        restoreLabel.setTypeface(typeface, Typeface.BOLD);
        zoomLabel.setTypeface(typeface, Typeface.BOLD);
        eraseLabelAlt.setTypeface(typeface, Typeface.BOLD);
        autoLabelAlt.setTypeface(typeface, Typeface.BOLD);
        lassoLabelAlt.setTypeface(typeface, Typeface.BOLD);
        restoreLabelAlt.setTypeface(typeface, Typeface.BOLD);
        zoomLabelAlt.setTypeface(typeface, Typeface.BOLD);
        
        // needForTut defaults to true, so the first run starts in the tutorial. Only finishing the
        // tutorial or skipping it from the back dialog stores false.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        inTutorial = prefs.getBoolean("needForTut", true);
        // Posted rather than called directly, so it runs after the layout pass, when mainLayout
        // has the width and height that loadImage scales the picture to.
        mainLayout.post(new LoadImageTask());
        if (inTutorial)
        {
            // Tutorial start: the tool bar stays hidden behind the down bar with an arrow pointing
            // up, and every tool, save and add-image are disabled. setUpButtonsVisible and
            // showModeUi re-enable them step by step.
            upButtonsLayout.setVisibility(View.GONE);
            downButtonsLayout.setVisibility(View.VISIBLE);
            arrowUpLayout.setVisibility(View.VISIBLE);
            autoButton.setEnabled(false);
            eraseButton.setEnabled(false);
            restoreButton.setEnabled(false);
            lassoButton.setEnabled(false);
            zoomButton.setEnabled(false);
            upButtonsLayout.setEnabled(false);
            addImageButton.setEnabled(false);
            saveButton.setEnabled(false);
            headerText.setText(getResources().getString(R.string.tutorial));
        }
    }
    
    /**
     * Looks up every view, makes this activity the click listener, and creates both editor views,
     * which are only attached to mainLayout in loadImage.
     */
    private void bindViews()
    {
        arrowUpLayout = (RelativeLayout) findViewById(R.id.rel_arrow_up);
        autoLayout = (LinearLayout) findViewById(R.id.rel_auto);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        restoreLayout = (LinearLayout) findViewById(R.id.rel_restore);
        lassoLayout = (RelativeLayout) findViewById(R.id.rel_lasso);
        zoomLayout = (RelativeLayout) findViewById(R.id.rel_zoom);
        descLayout = (RelativeLayout) findViewById(R.id.rel_desc);
        instructionLayout = (LinearLayout) findViewById(R.id.rel_instr);
        offsetSeekbarLayout = (RelativeLayout) findViewById(R.id.offset_seekbar_lay);
        headerText = (TextView) findViewById(R.id.headertext);
        descText = (TextView) findViewById(R.id.txt_desc);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        lassoCutLayout = (LinearLayout) findViewById(R.id.lay_lasso_cut);
        insideCutLayout = (RelativeLayout) findViewById(R.id.inside_cut_lay);
        outsideCutLayout = (RelativeLayout) findViewById(R.id.outside_cut_lay);
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        redoButton = (ImageButton) findViewById(R.id.btn_redo);
        upButton = (ImageButton) findViewById(R.id.btn_up);
        upButtonsLayout = (RelativeLayout) findViewById(R.id.rel_up_btns);
        downButtonsLayout = (RelativeLayout) findViewById(R.id.rel_down_btns);
        downLayout = (RelativeLayout) findViewById(R.id.rel_down);
        upLayout = (RelativeLayout) findViewById(R.id.rel_up);
        autoButton = (ImageButton) findViewById(R.id.auto_btn);
        eraseButton = (ImageButton) findViewById(R.id.erase_btn);
        restoreButton = (ImageButton) findViewById(R.id.restore_btn);
        lassoButton = (ImageButton) findViewById(R.id.lasso_btn);
        zoomButton = (ImageButton) findViewById(R.id.zoom_btn);
        addImageButton = (ImageButton) findViewById(R.id.add_image_btn);
        saveButton = (ImageButton) findViewById(R.id.save_image_btn);
        upLayout.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        primaryButtonLayouts[0] = findViewById(R.id.erase_btn_lay);
        primaryButtonLayouts[1] = findViewById(R.id.auto_btn_lay);
        primaryButtonLayouts[2] = findViewById(R.id.lasso_btn_lay);
        primaryButtonLayouts[3] = findViewById(R.id.restore_btn_lay);
        primaryButtonLayouts[4] = findViewById(R.id.zoom_btn_lay);
        secondaryButtonLayouts[0] = findViewById(R.id.erase_btn_lay1);
        secondaryButtonLayouts[1] = findViewById(R.id.auto_btn_lay1);
        secondaryButtonLayouts[2] = findViewById(R.id.lasso_btn_lay1);
        secondaryButtonLayouts[3] = findViewById(R.id.restore_btn_lay1);
        secondaryButtonLayouts[4] = findViewById(R.id.zoom_btn_lay1);
        labelTexts[0] = (TextView) findViewById(R.id.txt_erase);
        labelTexts[1] = (TextView) findViewById(R.id.txt_auto);
        labelTexts[2] = (TextView) findViewById(R.id.txt_lasso);
        labelTexts[3] = (TextView) findViewById(R.id.txt_restore);
        labelTexts[4] = (TextView) findViewById(R.id.txt_zoom);
        altLabelTexts[0] = (TextView) findViewById(R.id.txt_erase1);
        altLabelTexts[1] = (TextView) findViewById(R.id.txt_auto1);
        altLabelTexts[2] = (TextView) findViewById(R.id.txt_lasso1);
        altLabelTexts[3] = (TextView) findViewById(R.id.txt_restore1);
        altLabelTexts[4] = (TextView) findViewById(R.id.txt_zoom1);
        eraseOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        lassoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar2);
        // Starts with no image, so onClick's null-drawable check blocks every tool until loadImage
        // gives it a bitmap.
        editorView = new MaskEditorView(this);
        originalView = new MaskEditorView(this);
        // One listener serves all three offset bars, so whichever bar moves writes the same editor
        // offset.
        OffsetSeekListener offsetListener = new OffsetSeekListener();
        eraseOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        autoOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        lassoOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener());
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());
    }
    
    /**
     * editorView is the view the user edits. originalView holds the green-tinted copy and is
     * shown, behind the editor, only while restore is selected.
     */
    private MaskEditorView editorView;
    private MaskEditorView originalView;
    
    /**
     * Attached only in the tutorial's zoom step. When a pinch or drag on mainLayout ends, it
     * restores the collapsed bar, hides the hint and shows the closing instruction dialog.
     */
    class ZoomTutorialListener implements ZoomTouchListener.ZoomCallback
    {
        @Override
        public void onManipulationStarted(View view)
        {
        }
        
        @Override
        public void onManipulationEnded(View view)
        {
            downButtonsLayout.setVisibility(View.VISIBLE);
            upButtonsLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            Dialog dialog = new Dialog(EraserActivity.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.instructiondialog);
            Button done = (Button) dialog.findViewById(R.id.ok);
            done.setOnClickListener(new FinishTutorialListener());
            dialog.show();
        }
        
        /**
         * commit writes synchronously, so the flag is stored before finish, and the next start of
         * this activity skips the tutorial.
         */
        class FinishTutorialListener implements View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("needForTut", false);
                editor.commit();
                finish();
            }
        }
    }
    
    /**
     * Handles every button and bar wired in bindViews. Until an image is loaded, only add-image
     * does anything; any other click shows a warning toast and returns.
     */
    @Override
    public void onClick(View v)
    {
        if (editorView.getDrawable() == null && v.getId() != R.id.add_image_btn)
        {
            Toast.makeText(EraserActivity.this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId())
        {
            // Tapping the collapsed bar or the up arrow slides the tool bar in; tapping the bar's
            // own area slides it out.
            case R.id.rel_up:
            case R.id.btn_up:
                setUpButtonsVisible(true);
                break;
            
            case R.id.rel_down:
                setUpButtonsVisible(false);
                break;
            
            // Each tool case follows the same order. It highlights the tool and sets its panel
            // with selectTool, turns editor touch back on, removes any zoom listener from
            // mainLayout, sets the editor mode, redraws and collapses the bar. The modes are erase
            // 1, auto 2, lasso 3, restore 4 and zoom 0.
            case R.id.erase_btn:
                selectTool(R.id.erase_btn_lay, true);
                editorView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editorView.setMode(1);
                editorView.invalidate();
                setUpButtonsVisible(false);
                // In the tutorial, the tool's hint panel is swapped for its usage text and the
                // pulse stops. showModeUi moves on once the editor reports the action.
                if (inTutorial)
                {
                    colorLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.drag_color));
                    descLayout.setVisibility(View.VISIBLE);
                    eraseButton.clearAnimation();
                }
                break;
            
            case R.id.auto_btn:
                selectTool(R.id.auto_btn_lay, true);
                editorView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editorView.setMode(2);
                editorView.invalidate();
                setUpButtonsVisible(false);
                if (inTutorial)
                {
                    autoLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.targate_drag));
                    descLayout.setVisibility(View.VISIBLE);
                    autoButton.clearAnimation();
                }
                break;
            
            case R.id.lasso_btn:
                selectTool(R.id.lasso_btn_lay, true);
                editorView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editorView.setMode(3);
                editorView.invalidate();
                setUpButtonsVisible(false);
                if (inTutorial)
                {
                    lassoLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.draw_lasso));
                    descLayout.setVisibility(View.VISIBLE);
                    lassoButton.clearAnimation();
                }
                break;
            
            case R.id.restore_btn:
                selectTool(R.id.restore_btn_lay, true);
                editorView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editorView.setMode(4);
                editorView.invalidate();
                setUpButtonsVisible(false);
                if (inTutorial)
                {
                    restoreLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.drag_bw));
                    descLayout.setVisibility(View.VISIBLE);
                    restoreButton.clearAnimation();
                }
                break;
            
            // Zoom turns editor touch off so that gestures reach mainLayout, where a new
            // ZoomTouchListener moves and scales the whole layout. selectTool later passes that
            // scale to the editor.
            case R.id.zoom_btn:
                editorView.setTouchEnabled(false);
                ZoomTouchListener zoomListener = new ZoomTouchListener();
                mainLayout.setOnTouchListener(zoomListener);
                selectTool(R.id.zoom_btn_lay, true);
                editorView.setMode(0);
                editorView.invalidate();
                setUpButtonsVisible(false);
                if (inTutorial)
                {
                    zoomLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.zoom_pinch));
                    descLayout.setVisibility(View.VISIBLE);
                    zoomButton.clearAnimation();
                    // Only the tutorial listens for the end of the gesture, which leads to the
                    // closing dialog.
                    zoomListener.setCallback(new ZoomTutorialListener());
                }
                break;
            
            case R.id.btn_undo:
                // The undo itself runs on the UI thread through runOnUiThread. The worker thread
                // only keeps the non-cancelable dialog up for about 500 ms before dismissing it.
                final ProgressDialog undoProgress = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoProgress.setCancelable(false);
                final Thread t = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            runOnUiThread(new UndoRunnable());
                            Thread.sleep(500);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        undoProgress.dismiss();
                    }
                    
                    class UndoRunnable implements Runnable
                    {
                        @Override
                        public void run()
                        {
                            editorView.undo();
                        }
                    }
                });
                t.start();
                break;
            
            case R.id.btn_redo:
                // Works like undo: redo is posted to the UI thread while the worker holds the
                // progress dialog for about half a second.
                final ProgressDialog redoProgress = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoProgress.setCancelable(false);
                final Thread t1 = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            runOnUiThread(new RedoRunnable());
                            Thread.sleep(500);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        redoProgress.dismiss();
                    }
                    
                    class RedoRunnable implements Runnable
                    {
                        @Override
                        public void run()
                        {
                            editorView.redo();
                        }
                    }
                });
                t1.start();
                break;
            
            case R.id.save_image_btn:
                // The final bitmap goes into the static field before the worker thread starts,
                // because saveImage's thread reads it from there. Only PNG output is requested
                // here.
                savedBitmap = editorView.getFinalBitmap();
                saveImage(true);
                break;
            
            case R.id.add_image_btn:
                // Finishing returns to whatever started this activity, where another picture can
                // be picked.
                finish();
                break;
            
            case R.id.inside_cut_lay:
                // Inside and outside cut apply the drawn lasso with true or false. They show the
                // offset bar that an action of 5 hides and stop the tutorial's pulse on both
                // choices.
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                editorView.lassoCut(true);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                break;
            
            case R.id.outside_cut_lay:
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                editorView.lassoCut(false);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Writes savedBitmap on a worker thread to DCIM/Background Eraser as Photo_ followed by the
     * current millis and the extension. On success, the dialog stays about one more second, and
     * dismissing it fires the listener set below, which leads to the share screen. On failure,
     * that listener is cleared first, so only the error toast shows.
     */
    private void saveImage(final boolean savePNG)
    {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.save_image_), true);
        progressDialog.setCancelable(false);
        final Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The child name's leading slash does no harm, because File joins it under the
                    // parent directory.
                    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Background Eraser");
                    boolean success = true;
                    // mkdirs runs only when the folder is missing. If it fails, nothing is
                    // written, and the catch below says why.
                    if (!folder.exists())
                    {
                        success = folder.mkdirs();
                    }
                    if (!success)
                    {
                        Log.d("", "Can't create directory to save image.");
                        throw new IOException("Can't create directory to save image.");
                    }
                    String imageFormat;
                    // The millisecond timestamp gives distinct names to saves made at least a
                    // millisecond apart.
                    String fileName = "Photo_" + System.currentTimeMillis();
                    if (savePNG)
                    {
                        imageFormat = ".png";
                        fileName += imageFormat;
                    }
                    else
                    {
                        imageFormat = ".jpg";
                        fileName += imageFormat;
                    }
                    savedPath = folder.getPath() + File.separator + fileName;
                    File imageFile = new File(savedPath);
                    FileOutputStream out = null;
                    try
                    {
                        // createNewFile runs only for a missing file; FileOutputStream would also
                        // create it, and it truncates an existing file.
                        if (!imageFile.exists())
                        {
                            imageFile.createNewFile();
                        }
                        out = new FileOutputStream(imageFile);
                        if (savePNG)
                        {
                            // PNG is lossless, so the quality value is ignored and erased areas
                            // keep their transparency.
                            savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        else
                        {
                            // JPEG has no alpha, so the image is first drawn over a white canvas
                            // of the same size and config. Only that copy is compressed, then
                            // recycled; savedBitmap itself is left untouched.
                            Bitmap newBitmap = Bitmap.createBitmap(savedBitmap.getWidth(), savedBitmap.getHeight(), savedBitmap.getConfig());
                            Canvas canvas = new Canvas(newBitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(savedBitmap, 0, 0, null);
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            newBitmap.recycle();
                        }
                        out.flush();
                        out.close();
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // Closes the stream if it was opened, then rethrows, so the outer catch
                        // shows the message and the share screen is skipped.
                        if (out != null)
                        {
                            out.close();
                        }
                        throw e;
                    }
                    // The extra second keeps the progress dialog on screen before the dismiss
                    // triggers the listener below.
                    Thread.sleep(1000);
                    progressDialog.dismiss();
                }
                catch (final Exception e)
                {
                    // A failed save closes the dialog on the UI thread without going on to the
                    // share screen, and says why.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressDialog.setOnDismissListener(null);
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        t.start();

        // Set after the thread starts, but it is only reached on success. It either shows a loaded
        // interstitial and opens ShareActivity when the ad is closed, or opens ShareActivity at
        // once; both paths toast savedPath.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (interstitialAd.isLoaded())
                {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener()
                    {

                        @Override
                        public void onAdClosed()
                        {
                            super.onAdClosed();
                            // A new interstitial is loaded for the next save or back press.
                            loadInterstitialAd();
                            Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + savedPath, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                        }

                    });
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + savedPath, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                }

            }

        });

    }
    
    @Override
    public void onBackPressed()
    {
        if (inTutorial)
        {
            // During the tutorial, back asks whether to skip. Skipping stores needForTut as false
            // and finishes, while continue only closes the dialog.
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tut_ext_title))
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(getResources().getString(R.string.tut_ext_msg))
                    .setPositiveButton(getResources().getString(R.string.skip), new DialogInterface.OnClickListener()
                    {
        
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("needForTut", false);
                            editor.commit();
                            finish();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cont), null).show();
        }
        else
        {
            
            // Outside the tutorial, back opens OptionActivity, after the interstitial is closed if
            // one was loaded, and does not finish this activity.
            if (interstitialAd.isLoaded())
            {

                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener()
                {

                    @Override
                    public void onAdClosed()
                    {
                        super.onAdClosed();
                        loadInterstitialAd();
                        startActivity(new Intent(getApplicationContext(), OptionActivity.class));
                    }

                });
            }
            else
            {
                startActivity(new Intent(getApplicationContext(), OptionActivity.class));
            }

        }
    }
    
    /**
     * Slides the tool bar in when b is true or out when b is false, doing nothing if it is already
     * in that state. During the tutorial it is never hidden, so the slide-in happens once and
     * starts the first step: erase is enabled and pulses, and the color hint shows.
     */
    private void setUpButtonsVisible(boolean b)
    {
        if (b)
        {
            if (upButtonsLayout.getVisibility() != View.VISIBLE)
            {
                upButtonsLayout.setVisibility(View.VISIBLE);
                upButtonsLayout.startAnimation(slideUpAnimation);
                slideUpAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // INVISIBLE rather than GONE, so the down bar keeps its space in the
                        // layout.
                        downButtonsLayout.setVisibility(View.INVISIBLE);
                        if (inTutorial)
                        {
                            arrowUpLayout.setVisibility(View.GONE);
                            colorLayout.setVisibility(View.VISIBLE);
                            eraseButton.setEnabled(true);
                            eraseButton.startAnimation(scaleAnimation);
                        }
                    }
                });
            }
        }
        else
        {
            // During the tutorial, hiding is skipped, so the tool bar stays in view for each step.
            if (!inTutorial)
            {
                if (upButtonsLayout.getVisibility() == View.VISIBLE)
                {
                    upButtonsLayout.startAnimation(slideDownAnimation);
                    slideDownAnimation.setAnimationListener(new Animation.AnimationListener()
                    {
                        
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                            // The down bar reappears as the slide-out begins, so it is already in
                            // place when the tool bar is removed at the end.
                            downButtonsLayout.setVisibility(View.VISIBLE);
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            upButtonsLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Reads the picture Uri from the starting Intent. loadImage ignores it during the tutorial and
     * uses the bundled demo image instead.
     */
    class LoadImageTask implements Runnable
    {
        @Override
        public void run()
        {
            loadImage(getIntent().getData());
        }
    }
    
    /**
     * Scales the picture to mainLayout's size, gives it to editorView and a tinted copy to
     * originalView, then resets the bars. Offset progress 500 becomes offset 500 − 300 = 200
     * through OffsetSeekListener, and radius progress 18 becomes radius 28. Threshold progress 20
     * only moves the thumb, since ThresholdSeekListener passes values on only when the user
     * releases the bar.
     */
    private void loadImage(Uri img)
    {
        try
        {
            Bitmap bitmap = null;
            if (inTutorial)
            {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.demo_img);
                bitmap = BitmapLoader.scaleBitmap(bitmap, mainLayout.getWidth(), mainLayout.getHeight());
            }
            else
            {
                Bitmap selectedBitmap = BitmapLoader.loadBitmap(img, this);
                bitmap = BitmapLoader.scaleBitmap(selectedBitmap, mainLayout.getWidth(), mainLayout.getHeight());
            }
            editorView.setImageBitmap(bitmap);
            originalView.setImageBitmap(tintBitmap(bitmap));
            // The editor starts in mode 0 with touch off, so nothing is edited until a tool is
            // chosen.
            editorView.setTouchEnabled(false);
            editorView.setMode(0);
            editorView.invalidate();
            eraseOffsetSeekBar.setProgress(500);
            radiusSeekBar.setProgress(18);
            thresholdSeekBar.setProgress(20);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        // Both editors are placed in mainLayout whether or not the load succeeded. originalView is
        // added first, so editorView draws on top of it. Resetting the scale undoes any earlier
        // zoom, and reassigning the parent's own layout params asks it to lay out again.
        RelativeLayout mainLayoutParent = (RelativeLayout) findViewById(R.id.main_rel_parent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayoutParent.getLayoutParams();
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);
        mainLayout.addView(originalView);
        mainLayout.addView(editorView);
        mainLayoutParent.setLayoutParams(layoutParams);
        // originalView is display-only: it is in mode 5, takes no touch and stays hidden until
        // restore is selected.
        originalView.setMode(5);
        originalView.setTouchEnabled(false);
        editorView.invalidate();
        originalView.setVisibility(View.GONE);
        // The editor reports whether undo and redo are possible. Each report swaps the button to
        // its active or dimmed icon and enables or disables it to match.
        editorView.setUndoRedoListener(new MaskEditorView.UndoRedoListener()
        {
            @Override
            public void onUndoAvailable(boolean isUndoAvailable)
            {
                if (isUndoAvailable)
                {
                    setButtonIcon(undoButton, R.drawable.ic_undo, isUndoAvailable);
                }
                else
                {
                    setButtonIcon(undoButton, R.drawable.ic_undo_1, isUndoAvailable);
                }
            }
            
            @Override
            public void onRedoAvailable(boolean isRedoAvailable)
            {
                if (isRedoAvailable)
                {
                    setButtonIcon(redoButton, R.drawable.ic_redo, isRedoAvailable);
                }
                else
                {
                    setButtonIcon(redoButton, R.drawable.ic_redo_1, isRedoAvailable);
                }
            }
        });
        // In the tutorial, every editor action goes to showModeUi. Outside it, only an action of 5
        // matters: it hides the offset bar until an inside or outside cut shows it again. Both
        // post to the UI thread, so they work from whichever thread the editor calls.
        if (inTutorial)
        {
            editorView.setActionListener(new MaskEditorView.ActionListener()
            {
                
                @Override
                public void onAction(int mode)
                {
                    showModeUi(mode);
                }
            });
        }
        else
        {
            editorView.setActionListener(new MaskEditorView.ActionListener()
            {
                @Override
                public void onAction(final int mode)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mode == 5)
                            {
                                offsetSeekbarLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }
    
    // Advances the tutorial to the next tool after the editor reports an action
    private void showModeUi(final int mode)
    {
        // The steps form a chain. Erase (1) enables auto, auto (2) enables lasso, and 5 shows the
        // inside and outside cut instructions. 3 hides those and enables restore, and restore (4)
        // enables zoom. Each step disables the tool just used.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mode == 2)
                {
                    descLayout.setVisibility(View.GONE);
                    lassoLayout.setVisibility(View.VISIBLE);
                    lassoButton.startAnimation(scaleAnimation);
                    lassoButton.setEnabled(true);
                    autoButton.setEnabled(false);
                }
                if (mode == 1)
                {
                    descLayout.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.VISIBLE);
                    autoButton.startAnimation(scaleAnimation);
                    autoButton.setEnabled(true);
                    eraseButton.setEnabled(false);
                }
                if (mode == 4)
                {
                    descLayout.setVisibility(View.GONE);
                    zoomLayout.setVisibility(View.VISIBLE);
                    zoomButton.startAnimation(scaleAnimation);
                    zoomButton.setEnabled(true);
                    restoreButton.setEnabled(false);
                }
                if (mode == 3)
                {
                    instructionLayout.setVisibility(View.GONE);
                    restoreLayout.setVisibility(View.VISIBLE);
                    restoreButton.startAnimation(scaleAnimation);
                    restoreButton.setEnabled(true);
                    lassoButton.setEnabled(false);
                }
                if (mode == 5)
                {
                    descLayout.setVisibility(View.GONE);
                    instructionLayout.setVisibility(View.VISIBLE);
                    outsideCutLayout.startAnimation(scaleAnimation);
                    insideCutLayout.startAnimation(scaleAnimation);
                    offsetSeekbarLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    
    /**
     * Posted to the UI thread, so the undo and redo listener may call it from any thread.
     */
    public void setButtonIcon(final ImageView button, final int icon, final boolean isEnabled)
    {
        runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                button.setBackgroundResource(icon);
                button.setEnabled(isEnabled);
            }
        });
    }
    
    /**
     * Returns a new bitmap with the same size and config, and leaves the source unchanged. The
     * source is drawn first, then drawPaint covers the whole canvas with green at alpha 80 of 255,
     * about 31% opacity, including pixels that were transparent.
     */
    public Bitmap tintBitmap(Bitmap bmp)
    {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(result);
        Paint colorPaint = new Paint();
        colorPaint.setColor(Color.GREEN);
        colorPaint.setAlpha(80);
        canvas.drawBitmap(bmp, 0, 0, null);
        canvas.drawPaint(colorPaint);
        return result;
    }
    
    /**
     * Highlights the chosen tool in both button rows with the selected color and white labels, or
     * clears it when isChecked is false, and resets every other slot to transparent with black
     * labels. It then shows that tool's panel and header and sets its offset bar to the editor
     * offset plus 300. For example, an offset of −50 shows as progress 250 and passes through
     * OffsetSeekListener back to −50.
     */
    public void selectTool(int layout, boolean isChecked)
    {
        for (int s = 0; s < primaryButtonLayouts.length; s++)
        {
            if (primaryButtonLayouts[s].getId() != layout)
            {
                primaryButtonLayouts[s].setBackgroundColor(Color.TRANSPARENT);
                secondaryButtonLayouts[s].setBackgroundColor(Color.TRANSPARENT);
                labelTexts[s].setTextColor(Color.BLACK);
                altLabelTexts[s].setTextColor(Color.BLACK);
            }
            else
            {
                if (isChecked)
                {
                    primaryButtonLayouts[s].setBackgroundColor(getResources().getColor(R.color.selected));
                    secondaryButtonLayouts[s].setBackgroundColor(getResources().getColor(R.color.selected));
                    labelTexts[s].setTextColor(Color.WHITE);
                    altLabelTexts[s].setTextColor(Color.WHITE);
                }
                else
                {
                    primaryButtonLayouts[s].setBackgroundColor(Color.TRANSPARENT);
                    secondaryButtonLayouts[s].setBackgroundColor(Color.TRANSPARENT);
                    labelTexts[s].setTextColor(Color.BLACK);
                    altLabelTexts[s].setTextColor(Color.BLACK);
                }
            }
        }
        if (layout == R.id.erase_btn_lay)
        {
            eraseOffsetSeekBar.setProgress(editorView.getOffset() + 300);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.erase));
        }
        // Auto and lasso each have their own offset bar, though auto's visible panel is the
        // threshold one.
        if (layout == R.id.auto_btn_lay)
        {
            autoOffsetSeekBar.setProgress(editorView.getOffset() + 300);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.VISIBLE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.auto));
        }
        if (layout == R.id.lasso_btn_lay)
        {
            lassoOffsetSeekBar.setProgress(editorView.getOffset() + 300);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(R.string.lasso));
        }
        // Restore reuses the erase panel and its offset bar.
        if (layout == R.id.restore_btn_lay)
        {
            eraseOffsetSeekBar.setProgress(editorView.getOffset() + 300);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.restore));
        }
        if (layout == R.id.zoom_btn_lay)
        {
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.zoom));
        }
        // The tinted original shows behind the editor only under restore.
        if (layout == R.id.restore_btn_lay)
        {
            originalView.setVisibility(View.VISIBLE);
        }
        else
        {
            originalView.setVisibility(View.GONE);
        }
        // Every tool except zoom passes mainLayout's current scale to the editor, so its drawing
        // follows an earlier zoom. After zooming, choosing a tool is what applies the new scale.
        if (layout != R.id.zoom_btn_lay)
        {
            editorView.updateScale(mainLayout.getScaleX());
        }
    }
    
    /**
     * Applies every change, from the user or from setProgress, as progress + 10, so the smallest
     * radius is 10 at progress 0.
     */
    class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        
        @Override
        public void onStopTrackingTouch(SeekBar arg0)
        {
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar arg0)
        {
        }
        
        @Override
        public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser)
        {
            editorView.setRadius(progress + 10);
            editorView.invalidate();
        }
    }
    
    /**
     * Sends the threshold only when the user lifts off the bar, as progress + 10, so progress 20
     * gives 30. setProgress calls alone never reach the editor.
     */
    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        
        @Override
        public void onStopTrackingTouch(SeekBar arg0)
        {
            editorView.setThreshold(arg0.getProgress() + 10);
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar arg0)
        {
        }
        
        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
        {
        }
    }
    
    /**
     * Shared by all three offset bars. Progress maps linearly to offset, so 500 gives 200 and 250
     * gives −50.
     */
    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onStopTrackingTouch(SeekBar arg0)
        {
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar arg0)
        {
        }
        
        @Override
        public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser)
        {
            // seek bar progress 300 means no offset
            progress = progress - 300;
            editorView.setOffset(progress);
            editorView.invalidate();
        }
    }
    
    /**
     * Creates a new InterstitialAd with the unit id from the full string resource and starts
     * loading it. Until the load completes, isLoaded is false, and callers go on without showing
     * an ad.
     */
    private void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));

        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInter);

    }

    /**
     * The banner is destroyed, paused and resumed together with the activity's own lifecycle.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    }
}
