/*
 * Renders each entry of a list of category lists as one row of radio buttons, with one button per
 * CategoryCommon, and reports a pick through FilterSelectListener. onBindViewHolder passes the
 * row's list and the adapter's current listener to ItemHolder. ItemHolder builds the buttons and
 * attaches a CheckChangeListener that maps the checked button id back to a position in that list.
 * A row captures the listener only when its buttons are built, so setOnSelected should run before
 * rows are first bound.
 */
package com.telbenix.mihua.cagegory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.CategoryCommon
import com.telbenix.mihua.databinding.CategoryBindingImpl

class CategoryAdapter(private val categories: ArrayList<ArrayList<CategoryCommon>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: CategoryBindingImpl? = DataBindingUtil.bind(itemView)
        fun bindCategories(data: ArrayList<CategoryCommon>, listener: FilterSelectListener?) {
            // Buttons are only built once per recycled row
            if (binding?.categoryRadioGroup?.childCount == 0) {
                data.forEachIndexed { index, category ->
                    val radioButton = LayoutInflater.from(App.app)
                        .inflate(R.layout.item_category_k, null) as RadioButton
                    radioButton.text = data[index].nameStr
                    // The button id is its index in data, so onCheckedChanged can look up data
                    // directly with checkedId. Ids restart at 0 in every row.
                    radioButton.id = index
                    // The first button is checked before the change listener is attached below, so
                    // this default selection does not call onFilterSelected.
                    if(index==0) radioButton.isChecked = true
                    val layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                    )
                    // Converts 3dp to pixels, rounding by adding 0.5 and then truncating: at
                    // density 2.0 that gives 6.5, which becomes 6px. The first button also gets an
                    // 8dp left inset, which at density 3.0 gives 24.5, so 24px.
                    layoutParams.rightMargin =
                        (3 * App.app.resources.displayMetrics.density + 0.5f).toInt()
                    if (index == 0)
                        layoutParams.leftMargin =
                            (8 * App.app.resources.displayMetrics.density + 0.5f).toInt()
                    binding?.categoryRadioGroup?.addView(radioButton, layoutParams)
                }

                // binding is non-null here because the childCount check above passes only when it
                // is. The listener keeps this bind's data and listener, and later binds of the
                // same holder do not replace it.
                binding.categoryRadioGroup.setOnCheckedChangeListener(
                    CheckChangeListener(
                        data, listener
                    )
                )
            }
        }

        class CheckChangeListener(
            private val data: ArrayList<CategoryCommon>,
            private val listener: FilterSelectListener?,
        ) : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // checkedId is -1 when the group's selection is cleared. The size check keeps ids
                // outside data from indexing into it.
                if (data.size > checkedId && checkedId != -1) {
                    data[checkedId].apply {
                        listener?.onFilterSelected(which,id)
                    }
                }
            }

        }
    }

    private var filterSelectListener: FilterSelectListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_sku, parent, false)
        return ItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bindCategories(categories[position], filterSelectListener)
    }

    override fun getItemCount(): Int {
        return categories.size
    }


    fun setOnSelected(listener: FilterSelectListener?) {
        filterSelectListener = listener
    }
}
