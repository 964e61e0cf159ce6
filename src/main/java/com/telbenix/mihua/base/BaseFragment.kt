/*
 * Base for fragments that fixes the setup order: onCreateView delegates to createContentView,
 * onViewCreated runs initViews then initListeners, and onActivityCreated, which comes after both,
 * runs initData. Subclasses may supply a LoadingProgress and get view models through the Android
 * view-model factory. The two error dialogs appear only while the fragment is added, not detached,
 * not being removed and resumed; in any other state the request is silently dropped.
 */
package com.telbenix.mihua.base

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.widget.LoadingProgress
import com.kongzue.dialog.v3.MessageDialog

abstract class BaseFragment : Fragment() {
    open var fragmentName: String? = null

    open fun onFragmentDestroyed() {

    }

    protected open fun initData() {}

    protected open fun getLoadingProgress(): LoadingProgress? = null

    protected open fun initListeners() {}

    protected open fun initViews(rootView: View) {}

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View?

    protected fun showLoading() {
        // Both loading helpers do nothing when getLoadingProgress returns null.
        getLoadingProgress()?.show()
    }

    protected fun hideLoading() {
        getLoadingProgress()?.hide()
    }

    /**
     * Uses the fragment's own store, so the instance lives as long as the fragment; passing the
     * activity's store to getViewModelFromStore shares one instance instead.
     */
    open fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        return getViewModelFromStore(viewModelStore, modelClass)
    }

    open fun <T : ViewModel> getViewModelFromStore(
        store: ViewModelStore,
        modelClass: Class<T>
    ): T {
        // ViewModelProvider returns the existing modelClass instance in that store, creating it
        // with App.app only on the first request.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(App.app)
        return ViewModelProvider(store, factory).get(modelClass)
    }

    protected fun showDataErrorDialog(click: () -> Unit) {
        if (!isAdded || isDetached || isRemoving || !isResumed) {
            return
        }
        // The cast fails if the host activity is not an AppCompatActivity.
        MessageDialog.show(
            requireActivity() as AppCompatActivity,
            getString(R.string.dialog_title),
            getString(R.string.data_error),
            getString(R.string.confirm),
            getString(R.string.cancel)
        ).also {
            it.setOnOkButtonClickListener { baseDialog, v ->
                click()
                false
            }
            it.setOnCancelButtonClickListener { dialog, view -> false }
        }
    }

    protected fun showTimeErrorDialog() {
        if (!isAdded || isDetached || isRemoving || !isResumed) {
            return
        }
        MessageDialog.show(
            requireActivity() as AppCompatActivity,
            getString(R.string.dialog_title),
            getString(R.string.time_error),
            getString(R.string.confirm)
        ).also {
            it.setCancelable(false)
            // The OK button opens the system date and time settings.
            it.setOnOkButtonClickListener { dialog, v ->
                true.also { startActivity(Intent(Settings.ACTION_DATE_SETTINGS)) }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View? = createContentView(inflater, container)

    override fun onViewCreated(
        view: View,
        savedInstanceState: android.os.Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onFragmentDestroyed runs after the view is torn down, not when the fragment itself is
        // destroyed.
        onFragmentDestroyed()
    }
}
