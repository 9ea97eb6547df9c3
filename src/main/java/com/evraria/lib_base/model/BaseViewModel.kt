/*
 * The common parent that the base screens' type bounds require every screen ViewModel to extend.
 */
package com.evraria.lib_base.model

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
