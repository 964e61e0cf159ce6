// Stands in for what Kotlin Android Extensions generated for layout fragment_home_tab (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.fragment_home_tab

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telbenix.mihua.R
import com.telbenix.mihua.widget.LoadingProgress

// Like the plugin's, each property finds its view in the fragment's view by id and has a
// platform type: it is null while the fragment has no view.
val Fragment.loadingView get() = LoadingProgress::class.java.cast(view?.findViewById(R.id.loadingView))
val Fragment.smartLayout get() = SmartRefreshLayout::class.java.cast(view?.findViewById(R.id.smartLayout))
val Fragment.recyclerView get() = RecyclerView::class.java.cast(view?.findViewById(R.id.recyclerView))
