// Stands in for what Kotlin Android Extensions generated for layout activity_love (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.activity_love

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.R
import com.telbenix.mihua.common.CommonTitle

// Like the plugin's, each property finds its view in the activity by id and has a platform
// type (null when the activity has no such view).
val Activity.common_title_love get() = CommonTitle::class.java.cast(findViewById(R.id.common_title_love))
val Activity.all_tv_love get() = TextView::class.java.cast(findViewById(R.id.all_tv_love))
val Activity.love_rv get() = RecyclerView::class.java.cast(findViewById(R.id.love_rv))
val Activity.delete_tv_love get() = TextView::class.java.cast(findViewById(R.id.delete_tv_love))
val Activity.edit_ll_love get() = LinearLayout::class.java.cast(findViewById(R.id.edit_ll_love))
val Activity.empty_ll_love get() = LinearLayout::class.java.cast(findViewById(R.id.empty_ll_love))
