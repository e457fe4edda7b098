// Stand-in for AppCompat's AppCompatActivity (AndroidX is not served here): the activity base that MainActivity extends.
package unnamed;

public class CompatActivity extends androidx.activity.ComponentActivity {
}
