// Stands in for what Kotlin Android Extensions generated for layout activity_setting (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telbenix.mihua.R

// Like the plugin's, each property finds its view in the activity by id and has a platform
// type (null when the activity has no such view).
val Activity.clear_rl get() = RelativeLayout::class.java.cast(findViewById(R.id.clear_rl))
val Activity.logout_tv get() = TextView::class.java.cast(findViewById(R.id.logout_tv))
val Activity.disclaimer_rl get() = RelativeLayout::class.java.cast(findViewById(R.id.disclaimer_rl))
val Activity.app_share_rl get() = RelativeLayout::class.java.cast(findViewById(R.id.app_share_rl))
val Activity.back_iv get() = ImageView::class.java.cast(findViewById(R.id.back_iv))
