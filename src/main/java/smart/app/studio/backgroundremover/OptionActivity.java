package smart.app.studio.backgroundremover;
// TEMPORARY skeleton: replaced by the real class
import android.app.Activity;
public class OptionActivity extends Activity
{
}
