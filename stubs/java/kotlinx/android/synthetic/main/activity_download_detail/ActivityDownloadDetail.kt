// Stands in for what Kotlin Android Extensions generated for layout activity_download_detail (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.activity_download_detail

import android.app.Activity
import com.telbenix.mihua.R
import com.telbenix.mihua.widget.LoadingProgress

// Like the plugin's, each property finds its view in the activity by id and has a platform
// type (null when the activity has no such view).
val Activity.loadingView get() = LoadingProgress::class.java.cast(findViewById(R.id.loadingView))
