package smart.app.studio.backgroundremover;
// TEMPORARY skeleton: replaced by the real class
import android.app.Activity;
import android.graphics.Bitmap;
public class CropActivity1 extends Activity
{
	public static Bitmap croppedBitmap;
}
