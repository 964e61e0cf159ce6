// Stands in for what Kotlin Android Extensions generated for layout activity_forget (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.activity_forget

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telbenix.mihua.R
import com.telbenix.mihua.widget.LoadingProgress

// Like the plugin's, each property finds its view in the activity by id and has a platform
// type (null when the activity has no such view).
val Activity.email_et get() = EditText::class.java.cast(findViewById(R.id.email_et))
val Activity.resetTv get() = TextView::class.java.cast(findViewById(R.id.resetTv))
val Activity.contact_user get() = TextView::class.java.cast(findViewById(R.id.contact_user))
val Activity.back_iv get() = ImageView::class.java.cast(findViewById(R.id.back_iv))
val Activity.loadingView get() = LoadingProgress::class.java.cast(findViewById(R.id.loadingView))
