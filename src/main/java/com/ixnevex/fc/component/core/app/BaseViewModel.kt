/*
 * Base ViewModel that only passes the Application to AndroidViewModel.
 */
package com.ixnevex.fc.component.core.app

import android.app.Application

import androidx.lifecycle.AndroidViewModel

abstract class BaseViewModel(application: Application) : AndroidViewModel(application)
