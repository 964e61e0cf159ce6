// Stands in for what Kotlin Android Extensions generated for layout activity_disclaimer (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.activity_disclaimer

import android.app.Activity
import android.widget.TextView
import com.telbenix.mihua.R
import com.telbenix.mihua.common.CommonTitle

// Like the plugin's, each property finds its view in the activity by id and has a platform
// type (null when the activity has no such view).
val Activity.title_us get() = CommonTitle::class.java.cast(findViewById(R.id.title_us))
val Activity.version_tv get() = TextView::class.java.cast(findViewById(R.id.version_tv))
