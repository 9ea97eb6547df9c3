/*
 * A fragment base: the binding is made when the view is created, and the ViewModel and initView
 * follow once the view exists. Loading-dialog and toast calls go through a ScreenHelper that reads
 * the fragment's context only when they run. While the fragment is detached that context is null,
 * and show and toast do nothing.
 */
package com.evraria.lib_base.model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseViewModelFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {
    lateinit var binding: VB
    lateinit var viewModel: VM
    private val screenHelper = ScreenHelper { context }

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView(view: View)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // createViewBinding gets no inflater or container, so a subclass inflates on its own and
        // must not attach the root, because the returned view is added to the container by the
        // fragment manager.
        binding = createViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs again for each new view, after the binding exists, so initView can use both
        // the binding and the ViewModel.
        viewModel = createViewModel()
        initView(view)
    }

    override fun onDestroyView() {
        // An open dialog is dismissed along with the view, before the fragment's view state is
        // torn down.
        screenHelper.hideLoadingDialog()
        super.onDestroyView()
    }

    fun showLoadingDialog(msg: String = "加载中...") = screenHelper.showLoadingDialog(msg)

    fun hideLoadingDialog() = screenHelper.hideLoadingDialog()

    fun toastShort(msg: String) = screenHelper.toastShort(msg)

    fun post(block: () -> Unit) = postOnMain(block)
}
