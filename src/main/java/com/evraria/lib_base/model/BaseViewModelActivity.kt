/*
 * An activity base that builds a screen in a fixed order: binding, content view, ViewModel, then
 * initView, so initView can use both. It gets strings, ints and serializable values from the
 * launching intent, and passes loading-dialog and toast calls to a ScreenHelper that runs them on
 * the main thread.
 */
package com.evraria.lib_base.model

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseViewModelActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var binding: VB
    lateinit var viewModel: VM
    /**
     * The lambda hands the activity itself to the helper only when a dialog or toast is actually
     * shown.
     */
    private val screenHelper = ScreenHelper { this }

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        // The root view must be set as content before initView looks up or changes views.
        setContentView(binding.root)
        viewModel = createViewModel()
        initView()
    }

    override fun onDestroy() {
        // Dismissing before super keeps an open dialog from outliving the activity's window.
        screenHelper.hideLoadingDialog()
        super.onDestroy()
    }

    fun getString(key: String): String? = intent.getStringExtra(key)

    fun getInt(key: String, default: Int): Int = intent.getIntExtra(key, default)

    /**
     * The unchecked cast only checks the type when the caller uses the value, so a wrong T fails
     * there with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getSerializable(key: String): T? = intent.getSerializableExtra(key) as T?

    fun showLoadingDialog(msg: String = "加载中...") = screenHelper.showLoadingDialog(msg)

    fun hideLoadingDialog() = screenHelper.hideLoadingDialog()

    fun toastShort(msg: String) = screenHelper.toastShort(msg)

    /**
     * Always queues block on the main looper, even from the main thread, so it runs after the
     * current work ends.
     */
    fun post(block: () -> Unit) = postOnMain(block)
}
