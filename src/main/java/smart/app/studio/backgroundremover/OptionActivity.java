/*
 * Two flows start here. The erase button sends a pick request, and only a successful answer to
 * that request reaches onActivityResult's branch, which opens EraserActivity on the chosen
 * picture. The change button opens MainActivity straight away with no picture.
 */
package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

/**
 * Launcher screen with two choices: erase a picked photo's background, or change a background.
 */
public class OptionActivity extends Activity
{
	/**
	 * Request code that ties the picker's answer in onActivityResult back to the erase button.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_option);
		findViewById(R.id.btn_erase_bg).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});
		findViewById(R.id.btn_change_bg).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// MainActivity's LoadInitialImageTask needs the "main" extra; empty starts a blank
				// canvas.
				Intent intent = new Intent(OptionActivity.this, MainActivity.class);
				intent.putExtra("main", "");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or an answer to any other request, is ignored and the user stays on
		// this screen.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK)
		{
			Intent intent = new Intent(this, EraserActivity.class);
			// The picked picture's Uri is forwarded unchanged as the new intent's data, not as an
			// extra.
			intent.setData(data.getData());
			startActivity(intent);
		}
	}
}
