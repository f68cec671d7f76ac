/*
 * Overlays one of 30 frame images on the shared photo from PhotoEditor.currentBitmap. All frame
 * buttons share one listener, which uses the clicked button's own background bitmap as the frame,
 * composites it over a fresh copy of the photo and shows the result. photoBitmap is only read
 * after onCreate, while framedBitmap holds the latest composite. Compare swaps between the two
 * while held, and back closes without writing anything.
 */
package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

/**
 * Screen for choosing frames over the shared photo. Done writes framedBitmap back to
 * PhotoEditor.currentBitmap.
 */
public class FramesActivity extends Activity {
    Animation bottomUpAnimation, bottomDownAnimation;

    /**
     * photoBitmap is only read after onCreate; framedBitmap is the one the frame listener
     * replaces.
     */
    Bitmap framedBitmap, photoBitmap;

    ImageView photoImageView;

    Button doneButton;
    SeekBar intensitySeekBar;
    TextView headerText;
    Button compareButton;

    Button frameButton1, frameButton2, frameButton3, frameButton4, frameButton5, frameButton6, frameButton7, frameButton8, frameButton9, frameButton10, frameButton11, frameButton12, frameButton13, frameButton14, frameButton15, frameButton16, frameButton17, frameButton18, frameButton19, frameButton20, frameButton21, frameButton22, frameButton23, frameButton24, frameButton25, frameButton26, frameButton27, frameButton28, frameButton29, frameButton30;

    RelativeLayout headerLayout, contentLayout, footerLayout;

    Typeface compareTypeface, headerTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames);


        headerLayout = (RelativeLayout) findViewById(R.id.header);
        contentLayout = (RelativeLayout) findViewById(R.id.rel);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        // Hidden so the footer does not show before the slide-up animation below starts.
        footerLayout.setVisibility(View.INVISIBLE);

        photoImageView = (ImageView) findViewById(R.id.image);
        doneButton = (Button) findViewById(R.id.done);
        intensitySeekBar = (SeekBar) findViewById(R.id.seek);
        headerText = (TextView) findViewById(R.id.headertext);
        compareButton = (Button) findViewById(R.id.compare);

        frameButton1 = (Button) findViewById(R.id.f1);
        frameButton2 = (Button) findViewById(R.id.f2);
        frameButton3 = (Button) findViewById(R.id.f3);
        frameButton4 = (Button) findViewById(R.id.f4);
        frameButton5 = (Button) findViewById(R.id.f5);
        frameButton6 = (Button) findViewById(R.id.f6);
        frameButton7 = (Button) findViewById(R.id.f7);
        frameButton8 = (Button) findViewById(R.id.f8);
        frameButton9 = (Button) findViewById(R.id.f9);
        frameButton10 = (Button) findViewById(R.id.f10);
        frameButton11 = (Button) findViewById(R.id.f11);
        frameButton12 = (Button) findViewById(R.id.f12);
        frameButton13 = (Button) findViewById(R.id.f13);
        frameButton14 = (Button) findViewById(R.id.f14);
        frameButton15 = (Button) findViewById(R.id.f15);
        frameButton16 = (Button) findViewById(R.id.f16);
        frameButton17 = (Button) findViewById(R.id.f17);
        frameButton18 = (Button) findViewById(R.id.f18);
        frameButton19 = (Button) findViewById(R.id.f19);
        frameButton20 = (Button) findViewById(R.id.f20);
        frameButton21 = (Button) findViewById(R.id.f21);
        frameButton22 = (Button) findViewById(R.id.f22);
        frameButton23 = (Button) findViewById(R.id.f23);
        frameButton24 = (Button) findViewById(R.id.f24);
        frameButton25 = (Button) findViewById(R.id.f25);
        frameButton26 = (Button) findViewById(R.id.f26);
        frameButton27 = (Button) findViewById(R.id.f27);
        frameButton28 = (Button) findViewById(R.id.f28);
        frameButton29 = (Button) findViewById(R.id.f29);
        frameButton30 = (Button) findViewById(R.id.f30);

        bottomUpAnimation = AnimationUtils.
                loadAnimation(getApplicationContext(), R.anim.bottom_up);

        bottomDownAnimation = AnimationUtils.
                loadAnimation(getApplicationContext(), R.anim.bottom_down);

        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(bottomUpAnimation);


        // Must already hold the photo when this screen opens; a null would fail on the first frame
        // click, at copy.
        photoBitmap = PhotoEditor.currentBitmap;
        // Starts as the very same object as photoBitmap, so pressing Done before picking any frame
        // hands back the unchanged photo.
        framedBitmap = PhotoEditor.currentBitmap;

        photoImageView.setImageBitmap(photoBitmap);

        compareTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");


        headerTypeface = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        headerText.setTypeface(headerTypeface);
        compareButton.setTypeface(compareTypeface, Typeface.BOLD);

        findViewById(R.id.btn_bck).setOnClickListener(new FramesBackClickListener());

        // Each frame button's background is its frame: draws it over a copy of the photo, stretched
        // to the photo's size, so photoBitmap stays the bare photo.
        View.OnClickListener frameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Canvas needs a mutable bitmap, hence the copy with mutable set to true. Copying
                // from photoBitmap on each click keeps frames from piling up, so tapping f3 and
                // then f7 shows only f7 over the photo.
                framedBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The button's background has to be a BitmapDrawable, or the cast throws
                // ClassCastException. The null source rect takes the whole frame image, and the
                // destination rect stretches it to the copy's size, so a 500 by 500 frame lands as
                // 1200 by 800 on a 1200 by 800 photo.
                new Canvas(framedBitmap).drawBitmap(((BitmapDrawable) view.getBackground()).getBitmap(), null,
                        new Rect(0, 0, framedBitmap.getWidth(), framedBitmap.getHeight()), null);
                photoImageView.setImageBitmap(framedBitmap);
            }
        };
        // One listener serves all 30 buttons and tells them apart only by the background each
        // button carries.
        for (Button frameButton : new Button[]{frameButton1, frameButton2, frameButton3, frameButton4, frameButton5, frameButton6, frameButton7, frameButton8, frameButton9, frameButton10, frameButton11, frameButton12, frameButton13, frameButton14, frameButton15, frameButton16, frameButton17, frameButton18, frameButton19, frameButton20, frameButton21, frameButton22, frameButton23, frameButton24, frameButton25, frameButton26, frameButton27, frameButton28, frameButton29, frameButton30}) {
            frameButton.setOnClickListener(frameClickListener);
        }

        // Writes framedBitmap, not photoBitmap, back to the shared slot before closing.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditor.currentBitmap = framedBitmap;
                finish();
            }
        });


        // Holding compare shows photoBitmap and releasing it shows framedBitmap.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only DOWN and UP change the image; until a frame is chosen, both show the same
                // bitmap.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        photoImageView.setImageBitmap(photoBitmap);
                        break;
                    case MotionEvent.ACTION_UP:
                        photoImageView.setImageBitmap(framedBitmap);
                        break;
                }
                // Consuming DOWN is what keeps the later UP coming to this listener.
                return true;
            }
        });


    }

    /**
     * Closes without writing framedBitmap, so any frame chosen here is dropped and
     * PhotoEditor.currentBitmap stays as it was.
     */
    class FramesBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

}
