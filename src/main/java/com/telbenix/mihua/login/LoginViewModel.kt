/*
 * View model for the login screen that adds nothing to VideoNetViewModel.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.net.VideoNetViewModel

class LoginViewModel : VideoNetViewModel()
