/*
 * Empty marker class that RegisterNavigationAction posts on EventBus. It carries no data.
 */
package com.telbenix.mihua.login

class RegisterSuccessEvent {
}
