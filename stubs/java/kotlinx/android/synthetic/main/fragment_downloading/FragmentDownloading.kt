// Stands in for what Kotlin Android Extensions generated for layout fragment_downloading (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.fragment_downloading

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telbenix.mihua.R
import com.telbenix.mihua.common.CommonTitle

// Like the plugin's, each property finds its view in the fragment's view by id and has a
// platform type: it is null while the fragment has no view.
val Fragment.top_title get() = CommonTitle::class.java.cast(view?.findViewById(R.id.top_title))
val Fragment.edit_ll get() = LinearLayout::class.java.cast(view?.findViewById(R.id.edit_ll))
val Fragment.download_tips_tv get() = TextView::class.java.cast(view?.findViewById(R.id.download_tips_tv))
val Fragment.all_tv get() = TextView::class.java.cast(view?.findViewById(R.id.all_tv))
val Fragment.start_download_tv get() = TextView::class.java.cast(view?.findViewById(R.id.start_download_tv))
val Fragment.delete_tv get() = TextView::class.java.cast(view?.findViewById(R.id.delete_tv))
val Fragment.empty_ll get() = LinearLayout::class.java.cast(view?.findViewById(R.id.empty_ll))
